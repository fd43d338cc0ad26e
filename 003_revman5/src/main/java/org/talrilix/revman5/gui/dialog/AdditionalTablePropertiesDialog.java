package org.talrilix.revman5.gui.dialog;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.addtable.CntUpdateAdditionalTableAction;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;

/**
 * Properties dialog of an additional table: edits its title, which is written through one update action
 * when OK is pressed.
 */
public class AdditionalTablePropertiesDialog extends PropertiesDialog {
    private AdditionalTable additionalTable;
    private JTabbedPane mainPanel;
    private RevManNonWrapHTMLEditor titleEditor;

    public AdditionalTablePropertiesDialog(AdditionalTable additionalTable) {
        super(additionalTable);
        this.additionalTable = additionalTable;

        titleEditor = new RevManNonWrapHTMLEditor();
        titleEditor.setDocumentField(additionalTable.getTitle());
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
            actionManager.performAction(new CntUpdateAdditionalTableAction(additionalTable, titleEditor.getDocumentFieldText(additionalTable.getTitle())));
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
        return Help.ADDITIONAL_TABLE_PROPERTIES_DIALOG_HELP_ID != null ? Help.ADDITIONAL_TABLE_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_ADDITIONAL_TABLE_PROPERTIES_DIALOG_HELP_ID;
    }
}
