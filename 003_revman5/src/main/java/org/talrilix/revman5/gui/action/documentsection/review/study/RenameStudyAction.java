/*
 * Renames a study, reached either directly or through a study-centric characteristic.
 */
package org.talrilix.revman5.gui.action.documentsection.review.study;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.study.CntRenameStudyAction;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCentricCharacteristic;
import org.talrilix.revman5.gui.action.documentsection.RenameDocumentSectionAction;

public class RenameStudyAction extends RenameDocumentSectionAction
{
  private Study study;

  public RenameStudyAction(StudyCentricCharacteristic studyCentricCharacteristic)
  {
    super(studyCentricCharacteristic);
    // The superclass receives the characteristic, but the rename applies to the study it belongs
    // to.
    study = studyCentricCharacteristic.getStudy();
  }

  public RenameStudyAction(Study study)
  {
    super(study);
    this.study = study;
  }

  public DocumentAction getAction(String newName)
  {
    // The new name is compared with the study's id. When they are equal, no action is built and
    // null is returned.
    if (!study.getId().equals(newName)) {
      return new CntRenameStudyAction(study, newName);
    }

    return null;
  }
}
