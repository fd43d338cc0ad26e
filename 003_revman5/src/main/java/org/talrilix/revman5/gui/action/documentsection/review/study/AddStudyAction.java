/*
 * Offers adding a study to a review, starting from either a Studies list or a StudiesSection. Each
 * constructor sets only its own field and leaves the other null, and both the controller action
 * and the wizard branch on which one is set.
 */
package org.talrilix.revman5.gui.action.documentsection.review.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.StudiesSection;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.StudyWizard;

public class AddStudyAction extends AddDocumentSectionAction
{
  private Studies studies;
  private StudiesSection studiesSection;


  public AddStudyAction(Studies studies)
  {
    super(studies, Application.getString("STUDY"));
    this.studies = studies;
  }

  public AddStudyAction(StudiesSection studiesSection)
  {
    super(studiesSection, Application.getString("STUDY"));
    this.studiesSection = studiesSection;
  }

  public DocumentAction getAction()
  {
    // When only a StudiesSection was given, the new study goes into that section's included
    // studies. The two trailing arguments are passed as null.
    return new CntAddStudyAction(studies != null ? studies : studiesSection.getIncludedStudies(), null, null);
  }

  protected DocumentWizard getWizard()
  {
    if (studies != null) {
      return new StudyWizard(studies);
    } else {
      return new StudyWizard(studiesSection);
    }
  }
}
