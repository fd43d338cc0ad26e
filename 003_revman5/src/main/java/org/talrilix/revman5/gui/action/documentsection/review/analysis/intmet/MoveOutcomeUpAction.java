/*
 * Moves an outcome up. MoveUpAction gets the outcome, and this class keeps it to build a
 * CntMoveOutcomeUpAction in getAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveOutcomeUpAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;

public class MoveOutcomeUpAction extends MoveUpAction {

  /**
   * Same outcome passed to super.
   */
  private Outcome outcome;

  public MoveOutcomeUpAction(Outcome outcome) {
    super(outcome);
    this.outcome = outcome;
  }

  /**
   * Returns a fresh controller action per call.
   */
  public DocumentAction getAction() {
    return new CntMoveOutcomeUpAction(outcome);
  }
}
