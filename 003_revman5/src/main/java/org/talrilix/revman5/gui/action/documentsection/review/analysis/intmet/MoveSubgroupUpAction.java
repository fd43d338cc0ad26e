/*
 * Moves a subgroup up. The subgroup goes to MoveUpAction and is stored here for getAction, which
 * wraps it in a CntMoveSubgroupUpAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveSubgroupUpAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;

public class MoveSubgroupUpAction extends MoveUpAction {

  /**
   * Same subgroup as given to super.
   */
  private Subgroup subgroup;

  public MoveSubgroupUpAction(Subgroup subgroup) {
    super(subgroup);
    this.subgroup = subgroup;
  }

  /**
   * Builds a fresh controller action per call.
   */
  public DocumentAction getAction() {
    return new CntMoveSubgroupUpAction(subgroup);
  }
}
