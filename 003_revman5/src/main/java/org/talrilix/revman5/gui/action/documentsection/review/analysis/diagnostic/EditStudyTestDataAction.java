/*
 * Opens study test data in an editor form, either as a plain edit or as a next or previous step.
 * The constructors build the label and icon, and getDocumentEditorForm turns the section into a
 * StudyTestDataForm.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyTestData;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.StudyTestDataForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

public class EditStudyTestDataAction extends EditDocumentSectionAction {

    public EditStudyTestDataAction(StudyTestData studyTestData) {
        // The label is the ACT_EDIT text, plus a space and the title-cased section name when both
        // the data and its name are non-null; otherwise only the edit text is shown.
        super(Application.getString("ACT_EDIT") + (((studyTestData != null) && (studyTestData.getSectionName() != null) ? " " + Text.titleCase(studyTestData.getSectionName()) : "")), Images.EDIT_ICON, null, studyTestData);
    }

    /**
     * The third argument is passed to the base class next to the target; the plain-edit
     * constructor passes null in its place.
     */
    public EditStudyTestDataAction(boolean next, StudyTestData removeableStudyTestData, StudyTestData studyTestData) {
        // With next false, the label begins with ACT_PREVIOUS and gets the previous icon. A named
        // section then adds its title-cased name and its toString in brackets, for example the
        // previous text, a space, the name and "(" toString ")", all wrapped as HTML.
        super(Html.htmlEnclose((next ? Application.getString("ACT_NEXT") : Application.getString("ACT_PREVIOUS")) + (((studyTestData != null) && (studyTestData.getSectionName() != null) ? " " + Text.titleCase(studyTestData.getSectionName()) + " (" + studyTestData.toString() + ")" : ""))), (next ? Images.NEXT_ICON : Images.PREVIOUS_ICON), removeableStudyTestData, studyTestData);
    }

    public DocumentEditorForm getDocumentEditorForm(DocumentSection documentSection) {
        // The cast throws ClassCastException if the section is not StudyTestData.
        return new StudyTestDataForm((StudyTestData) documentSection);
    }
}
