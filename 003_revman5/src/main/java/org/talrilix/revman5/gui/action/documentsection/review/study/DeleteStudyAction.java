/*
 * Turns deleting one study into a controller action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.study;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.study.CntDeleteStudyAction;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteStudyAction extends DeleteDocumentSectionAction
{
  private Study study;

  public DeleteStudyAction(Study study)
  {
    super(study);
    this.study = study;
  }

  /**
   * Each call builds a fresh CntDeleteStudyAction for the study captured at construction, which is
   * the same section handed to the superclass.
   */
  public DocumentAction getAction()
  {
    return new CntDeleteStudyAction(study);
  }
}
