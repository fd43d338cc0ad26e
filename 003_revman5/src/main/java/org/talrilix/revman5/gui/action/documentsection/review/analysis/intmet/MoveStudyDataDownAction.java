/*
 * Moves a study-data entry down. The entry goes to MoveDownAction and is also stored here, so
 * getAction can wrap it in a new CntMoveStudyDataDownAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveStudyDataDownAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;

public class MoveStudyDataDownAction extends MoveDownAction {
  
  /**
   * Typed copy of the entry given to super.
   */
  private StudyData studyData;

  public MoveStudyDataDownAction(StudyData studyData) {
    super(studyData);
    this.studyData = studyData;
  }

  /**
   * Builds a new controller action on each call.
   */
  public DocumentAction getAction() {
    return new CntMoveStudyDataDownAction(studyData);
  }
}
