/*
 * Lets the user edit an additional table's title in a properties dialog. The constructor fills an
 * editor from the table's current title and lays it out under one label. On OK the editor's
 * content becomes the new title, which one update action applies through performUpdate before the
 * base onOK runs.
 */
package org.talrilix.revman5.gui.dialog;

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
    private RevManNonWrapHTMLEditor titleEditor;

    public AdditionalTablePropertiesDialog(AdditionalTable additionalTable) {
        super(additionalTable);
        this.additionalTable = additionalTable;

        titleEditor = createEditor(additionalTable.getTitle());
        createMainPanel("LBL_TITLE", titleEditor);
    }

    protected void onOK() {
        // The table's current title field is passed so the editor text is turned into a value of
        // that field's kind; nothing is written before OK.
        performUpdate(new CntUpdateAdditionalTableAction(additionalTable, titleEditor.getDocumentFieldText(additionalTable.getTitle())));
        super.onOK();
    }

    protected String getHelpId() {
        // A null help id for this dialog falls back to the base class's id.
        return Help.ADDITIONAL_TABLE_PROPERTIES_DIALOG_HELP_ID != null ? Help.ADDITIONAL_TABLE_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_ADDITIONAL_TABLE_PROPERTIES_DIALOG_HELP_ID;
    }
}
