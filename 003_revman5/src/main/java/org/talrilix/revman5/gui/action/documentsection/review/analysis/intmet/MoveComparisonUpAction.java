/*
 * Moves a comparison up. MoveUpAction gets the comparison, and the copy kept here builds a
 * CntMoveComparisonUpAction whenever getAction is called.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveComparisonUpAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;

public class MoveComparisonUpAction extends MoveUpAction {

  /**
   * Same comparison as passed to super, kept with its type.
   */
  private Comparison comparison;

  public MoveComparisonUpAction(Comparison comparison) {
    super(comparison);
    this.comparison = comparison;
  }

  /**
   * A new controller action is created on each call.
   */
  public DocumentAction getAction() {
    return new CntMoveComparisonUpAction(comparison);
  }
}
