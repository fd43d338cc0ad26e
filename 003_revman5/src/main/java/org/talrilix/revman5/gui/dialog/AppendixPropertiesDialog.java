/*
 * Edits an appendix's title. The editor starts from the current title, and on OK its text is
 * turned into a value of the title field's kind and applied by one update action through
 * performUpdate before the base onOK runs.
 */
package org.talrilix.revman5.gui.dialog;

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
    private RevManNonWrapHTMLEditor titleEditor;

    public AppendixPropertiesDialog(Appendix appendix) {
        super(appendix);
        this.appendix = appendix;

        titleEditor = createEditor(appendix.getTitle());
        createMainPanel("LBL_TITLE", titleEditor);
    }

    protected void onOK() {
        performUpdate(new CntUpdateAppendixAction(appendix, titleEditor.getDocumentFieldText(appendix.getTitle())));
        super.onOK();
    }

    protected String getHelpId() {
        // A null help id for this dialog falls back to the base class's id.
        return Help.APPENDIX_PROPERTIES_DIALOG_HELP_ID != null ? Help.APPENDIX_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_APPENDIX_PROPERTIES_DIALOG_HELP_ID;
    }
}
