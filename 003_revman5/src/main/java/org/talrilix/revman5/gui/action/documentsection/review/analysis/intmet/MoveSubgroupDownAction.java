/*
 * Moves a subgroup down. MoveDownAction gets the subgroup, and the copy kept here is wrapped in a
 * CntMoveSubgroupDownAction by getAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveSubgroupDownAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;

public class MoveSubgroupDownAction extends MoveDownAction {

  /**
   * Typed copy of the subgroup passed to super.
   */
  private Subgroup subgroup;

  public MoveSubgroupDownAction(Subgroup subgroup) {
    super(subgroup);
    this.subgroup = subgroup;
  }

  /**
   * Returns a new controller action on every call.
   */
  public DocumentAction getAction() {
    return new CntMoveSubgroupDownAction(
      subgroup);
  }
}
