/*
 * Moves a study into a chosen Studies list through a CntMoveStudyAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.study;

import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.study.CntMoveStudyAction;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;

public class MoveStudyToStudiesAction extends MoveToAction
{
  private Study study;
  private Studies studies;

  public MoveStudyToStudiesAction(Study study, Studies studies)
  {
    // Only the target list goes to the superclass. The study being moved is kept here and paired
    // with that target when getAction builds the move.
    super(studies);
    this.study = study;
    this.studies = studies;
  }

  public MoveAction getAction()
  {
    return new CntMoveStudyAction(study, studies);
  }
}
