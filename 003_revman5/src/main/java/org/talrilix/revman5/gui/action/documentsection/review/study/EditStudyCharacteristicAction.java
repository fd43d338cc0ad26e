/*
 * Edits one StudyCharacteristic in the main editor form; the constructor only forwards it, so all
 * behaviour comes from the superclass.
 */
package org.talrilix.revman5.gui.action.documentsection.review.study;

import org.talrilix.revman5.document.review.reviewsection.study.StudyCharacteristic;
import org.talrilix.revman5.gui.action.documentsection.EditInMainEditorFormAction;

public class EditStudyCharacteristicAction extends EditInMainEditorFormAction
{
  public EditStudyCharacteristicAction(StudyCharacteristic studyCharacteristic)
  {
    super(studyCharacteristic);
  }
}
