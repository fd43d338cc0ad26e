/*
 * Renumbers the outcomes inside one comparison. RenumberAction gets the comparison and the
 * localized ANL_OUTCOMES name, and getAction wraps the comparison in a CntRenumberOutcomesAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntRenumberOutcomesAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;

public class RenumberOutcomesAction extends RenumberAction {
  
  /**
   * Typed copy of the comparison passed to super.
   */
  private Comparison comparison;

  public RenumberOutcomesAction(Comparison comparison) {
    // The ANL_OUTCOMES string is looked up once, at construction.
    super(comparison, Application.getString("ANL_OUTCOMES"));
    this.comparison = comparison;
  }

  /**
   * Returns a fresh controller action per call.
   */
  public DocumentAction getAction() {
    return new CntRenumberOutcomesAction(
      comparison);
  }
}
