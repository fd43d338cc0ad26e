/*
 * Holds a diagnostic test's three texts in editors. The name uses a single-line editor from
 * createEditor, and the full name and description use wrapping editors filled through editField.
 * On OK the name must be given. Then the three edited texts go to one CntUpdateTestAction run by
 * performUpdate, and only after that does the parent's onOK run.
 */
package org.talrilix.revman5.gui.dialog;

import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntUpdateTestAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManWrappingHTMLEditor;

/**
 * Properties dialog of a diagnostic test: edits its name, full name and description, written
 * through one update action when OK is pressed.
 */
public class TestPropertiesDialog extends PropertiesDialog {
    private Test test;
    private RevManNonWrapHTMLEditor nameEditor;
    private RevManWrappingHTMLEditor fullNameEditor;
    private RevManWrappingHTMLEditor descriptionEditor;

    public TestPropertiesDialog(Test test) {
        super(test);
        this.test = test;

        nameEditor = createEditor(test.getName());
        fullNameEditor = new RevManWrappingHTMLEditor();
        editField(fullNameEditor.getEditor(), test.getFullName());
        descriptionEditor = new RevManWrappingHTMLEditor();
        editField(descriptionEditor.getEditor(), test.getDescription());

        createMainPanel(
                "LBL_NAME", nameEditor,
                "LBL_FULL_NAME", fullNameEditor,
                "LBL_DESCRIPTION", descriptionEditor);
    }

    protected void onOK() {
        String name = nameEditor.getDocumentFieldText(test.getName());
        // With no name given, the method returns before super.onOK, so nothing is written and the
        // parent's OK handling is skipped.
        if (!isNameGiven(nameEditor)) {
            return;
        }
        performUpdate(new CntUpdateTestAction(
                test,
                name,
                fullNameEditor.getDocumentFieldText(test.getFullName()),
                descriptionEditor.getDocumentFieldText(test.getDescription())));
        super.onOK();
    }

    protected String getHelpId() {
        // A null help id constant falls back to the parent's help id.
        return Help.TEST_PROPERTIES_DIALOG_HELP_ID != null ? Help.TEST_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_TEST_PROPERTIES_DIALOG_HELP_ID;
    }
}
