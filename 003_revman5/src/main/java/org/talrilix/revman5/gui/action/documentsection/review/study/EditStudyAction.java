/*
 * Opens a study in a StudyForm, either as a plain edit or as a next/previous step from one study
 * to another.
 */
package org.talrilix.revman5.gui.action.documentsection.review.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.StudyForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

/**
 * Action to edit a study in a study form.
 */
public class EditStudyAction extends EditDocumentSectionAction
{
  public EditStudyAction(Study study)
  {
    super(Application.getString("ACT_EDIT") + ((study != null && study.getSectionName() != null) ? (" " + Text.titleCase(study.getSectionName())) : ""), Images.EDIT_ICON, null, study);
  }

  public EditStudyAction(boolean next, Study removeableStudy, Study study)
  {
    // The next flag picks both the ACT_NEXT or ACT_PREVIOUS text and the matching icon. When the
    // study has a name, the label adds its title-cased name and, in parentheses, its toString().
    // The whole label is then HTML-enclosed. removeableStudy goes to the superclass in the slot
    // where the plain edit passes null.
    super(Html.htmlEnclose((next ? Application.getString("ACT_NEXT") : Application.getString("ACT_PREVIOUS")) + ((study != null && study.getSectionName() != null) ? (" " + Text.titleCase(study.getSectionName()) + " (" + study.toString() + ")") : "")), (next ? Images.NEXT_ICON : Images.PREVIOUS_ICON), removeableStudy, study);
  }

  public DocumentEditorForm getDocumentEditorForm(DocumentSection documentSection)
  {
    return new StudyForm((Study)documentSection);
  }
}
