/*
 * Builds the actions that open an editor on a study-data entry, passing a label, an icon and the
 * sections to EditDocumentSectionAction. Study data has no form of its own. getDocumentEditorForm
 * either hands numeric study data straight to NumericOutcomeForm, or opens an OtherOutcomeForm on
 * the outcome that owns the entry.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.NumericOutcomeForm;
import org.talrilix.revman5.gui.editorform.OtherOutcomeForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

public class EditStudyDataAction extends EditDocumentSectionAction {

  /**
   * Label is ACT_EDIT plus a space and the title-cased section name; if the study data or its name
   * is null, the bare ACT_EDIT text is used.
   */
  public EditStudyDataAction(StudyData studyData) {
    super(
      Application.getString("ACT_EDIT")
        + (studyData != null && studyData.getSectionName() != null
          ? " " + Text.titleCase(studyData.getSectionName())
          : ""),
      Images.EDIT_ICON,
      null,
      studyData);
  }

  /**
   * The next flag chooses the ACT_NEXT or ACT_PREVIOUS text and the matching icon, and the label
   * appends the section name and the entry's toString in parentheses inside Html.htmlEnclose.
   */
  public EditStudyDataAction(
    boolean next,
    StudyData removeableStudyData,
    StudyData studyData) {
    super(
      Html.htmlEnclose(
        (next
          ? Application.getString("ACT_NEXT")
          : Application.getString("ACT_PREVIOUS"))
          + (studyData != null && studyData.getSectionName() != null
            ? " " + Text.titleCase(studyData.getSectionName())
              + " (" + studyData.toString() + ")"
            : "")),
      next ? Images.NEXT_ICON : Images.PREVIOUS_ICON,
      removeableStudyData,
      studyData);
  }

  public DocumentEditorForm getDocumentEditorForm(
    DocumentSection documentMember) {
    // The study data object itself, not its outcome, is given to the numeric form.
    if(documentMember instanceof NumericStudyData)
      return new NumericOutcomeForm((NumericStudyData) documentMember);

    // Any other entry is cast to StudyData, and its getOutcome result is cast to OtherOutcome. A
    // null member throws NullPointerException at getOutcome. An entry whose outcome is not an
    // OtherOutcome throws ClassCastException.
    return new OtherOutcomeForm(
      (OtherOutcome) ((StudyData) documentMember).getOutcome());
  }
}
