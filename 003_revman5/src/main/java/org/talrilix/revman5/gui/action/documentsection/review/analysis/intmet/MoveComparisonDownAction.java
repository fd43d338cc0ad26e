/*
 * Moves a comparison down. The comparison goes to MoveDownAction and is also kept here, so
 * getAction can return a CntMoveComparisonDownAction built on it.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveComparisonDownAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;

public class MoveComparisonDownAction extends MoveDownAction {
  
  /**
   * Held typed so the controller action gets a Comparison.
   */
  private Comparison comparison;

  public MoveComparisonDownAction(Comparison comparison) {
    super(comparison);
    this.comparison = comparison;
  }

  /**
   * Returns a new controller action on each call.
   */
  public DocumentAction getAction() {
    return new CntMoveComparisonDownAction(
      comparison);
  }
}
