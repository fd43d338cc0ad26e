package org.talrilix.revman5.gui.dialog;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.appendix.CntUpdateAppendixAction;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;

/**
 * Properties dialog of an appendix: edits its title, which is written through one update action
 * when OK is pressed.
 */
public class AppendixPropertiesDialog extends PropertiesDialog {
    private Appendix appendix;
    private JTabbedPane mainPanel;
    private RevManNonWrapHTMLEditor titleEditor;

    public AppendixPropertiesDialog(Appendix appendix) {
        super(appendix);
        this.appendix = appendix;

        titleEditor = new RevManNonWrapHTMLEditor();
        titleEditor.setDocumentField(appendix.getTitle());
        titleEditor.addUndoableEditListener(undoManager);
        mainPanel = createTabbedPane(createFormPanel("LBL_TITLE", titleEditor));
    }

    protected JComponent getMainComponent() {
        return mainPanel;
    }

    public void init() {
        super.init();
        titleEditor.requestFocusInWindow();
    }

    protected void onOK() {
        try {
            actionManager.performAction(new CntUpdateAppendixAction(appendix, titleEditor.getDocumentFieldText(appendix.getTitle())));
        } catch (ActionException e) {
            windowManager.showError(e.getMessage());
        }
        super.onOK();
    }

    protected void onClose() {
        undoManager.discardUndoableEdits(getDocument(), titleEditor.getDocument());
        super.onClose();
    }

    protected String getHelpId() {
        return Help.APPENDIX_PROPERTIES_DIALOG_HELP_ID != null ? Help.APPENDIX_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_APPENDIX_PROPERTIES_DIALOG_HELP_ID;
    }
}
