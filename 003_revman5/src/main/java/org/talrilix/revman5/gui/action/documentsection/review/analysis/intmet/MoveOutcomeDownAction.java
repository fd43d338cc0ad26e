/*
 * Moves an outcome down. MoveDownAction receives the outcome, and the copy kept here feeds a
 * CntMoveOutcomeDownAction each time getAction is called.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveOutcomeDownAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;

public class MoveOutcomeDownAction extends MoveDownAction {

  /**
   * Typed copy of the object given to super.
   */
  private Outcome outcome;

  public MoveOutcomeDownAction(Outcome outcome) {
    super(outcome);
    this.outcome = outcome;
  }

  /**
   * Creates a new controller action on every call.
   */
  public DocumentAction getAction() {
    return new CntMoveOutcomeDownAction(outcome);
  }
}
