/*
 * Renumbers the subgroups inside one outcome. RenumberAction gets the outcome and the localized
 * ANL_SUBGROUPS name, and getAction wraps the outcome in a CntRenumberSubgroupsAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntRenumberSubgroupsAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;

public class RenumberSubgroupsAction extends RenumberAction {

  /**
   * Same outcome as passed to super, kept with its type.
   */
  private Outcome outcome;

  public RenumberSubgroupsAction(Outcome outcome) {
    // The ANL_SUBGROUPS string is resolved once, when the action is built.
    super(outcome, Application.getString("ANL_SUBGROUPS"));
    this.outcome = outcome;
  }

  /**
   * Builds a new controller action on each call.
   */
  public DocumentAction getAction() {
    return new CntRenumberSubgroupsAction(
      outcome);
  }
}
