package org.talrilix.revman5.gui.dialog;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntUpdateTestAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManWrappingHTMLEditor;
import org.talrilix.revman5.utility.Formatting;

/**
 * Properties dialog of a diagnostic test: edits its name, full name and description, written
 * through one update action when OK is pressed.
 */
public class TestPropertiesDialog extends PropertiesDialog {
    private Test test;
    private JTabbedPane mainPanel;
    private RevManNonWrapHTMLEditor nameEditor;
    private RevManWrappingHTMLEditor fullNameEditor;
    private RevManWrappingHTMLEditor descriptionEditor;

    public TestPropertiesDialog(Test test) {
        super(test);
        this.test = test;

        nameEditor = new RevManNonWrapHTMLEditor();
        nameEditor.setDocumentField(test.getName());
        nameEditor.addUndoableEditListener(undoManager);
        fullNameEditor = new RevManWrappingHTMLEditor();
        fullNameEditor.setDocumentField(test.getFullName());
        fullNameEditor.addUndoableEditListener(undoManager);
        descriptionEditor = new RevManWrappingHTMLEditor();
        descriptionEditor.setDocumentField(test.getDescription());
        descriptionEditor.addUndoableEditListener(undoManager);

        mainPanel = createTabbedPane(createFormPanel(
                "LBL_NAME", nameEditor,
                "LBL_FULL_NAME", fullNameEditor,
                "LBL_DESCRIPTION", descriptionEditor));
    }

    protected JComponent getMainComponent() {
        return mainPanel;
    }

    public void init() {
        super.init();
        nameEditor.requestFocusInWindow();
    }

    protected void onOK() {
        String name = nameEditor.getDocumentFieldText(test.getName());
        if (nameEditor.getPlainText().trim().length() == 0) {
            windowManager.showError(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), Application.getString("NAME")));
            nameEditor.requestFocusInWindow();
            return;
        }
        try {
            actionManager.performAction(new CntUpdateTestAction(
                    test,
                    name,
                    fullNameEditor.getDocumentFieldText(test.getFullName()),
                    descriptionEditor.getDocumentFieldText(test.getDescription())));
        } catch (ActionException e) {
            windowManager.showError(e.getMessage());
        }
        super.onOK();
    }

    protected void onClose() {
        undoManager.discardUndoableEdits(getDocument(), nameEditor.getDocument());
        undoManager.discardUndoableEdits(getDocument(), fullNameEditor.getDocument());
        undoManager.discardUndoableEdits(getDocument(), descriptionEditor.getDocument());
        super.onClose();
    }

    protected String getHelpId() {
        return Help.TEST_PROPERTIES_DIALOG_HELP_ID != null ? Help.TEST_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_TEST_PROPERTIES_DIALOG_HELP_ID;
    }
}
