/*
 * Opens a test in an editor form, either as a plain edit or as a next or previous step. The
 * constructors build the label and icon, and getDocumentEditorForm turns the section into a
 * TestForm.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.TestForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

public class EditTestAction extends EditDocumentSectionAction {

    public EditTestAction(Test test) {
        // The label is the ACT_EDIT text, plus a space and the title-cased section name when both
        // the test and its name are non-null; otherwise only the edit text is shown.
        super(Application.getString("ACT_EDIT") + (((test != null) && (test.getSectionName() != null) ? " " + Text.titleCase(test.getSectionName()) : "")), Images.EDIT_ICON, null, test);   
    }

    public EditTestAction(boolean next, Test removeableTest, Test test) {
        // next picks both the ACT_NEXT or ACT_PREVIOUS text and the matching icon. A named test
        // adds its title-cased name and its toString in brackets, and the whole label is wrapped
        // as HTML.
        super(Html.htmlEnclose((next ? Application.getString("ACT_NEXT") : Application.getString("ACT_PREVIOUS")) + (((test != null) && (test.getSectionName() != null) ? " " + Text.titleCase(test.getSectionName()) + " (" + test.toString() + ")" : ""))), (next ? Images.NEXT_ICON : Images.PREVIOUS_ICON), removeableTest, test);
    }

    public DocumentEditorForm getDocumentEditorForm(DocumentSection documentSection) {
        // The cast throws ClassCastException if the section is not a Test.
        return new TestForm((Test) documentSection);
    }
}
