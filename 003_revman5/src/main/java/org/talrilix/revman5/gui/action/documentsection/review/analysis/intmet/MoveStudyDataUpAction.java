/*
 * Moves a study-data entry up. MoveUpAction receives the entry, and the stored copy builds a
 * CntMoveStudyDataUpAction whenever getAction is called.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveStudyDataUpAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;

public class MoveStudyDataUpAction extends MoveUpAction {

  /**
   * Same entry as passed to super, kept with its type.
   */
  private StudyData studyData;

  public MoveStudyDataUpAction(StudyData studyData) {
    super(studyData);
    this.studyData = studyData;
  }

  /**
   * A new controller action is created per call.
   */
  public DocumentAction getAction() {
    return new CntMoveStudyDataUpAction(studyData);
  }
}
