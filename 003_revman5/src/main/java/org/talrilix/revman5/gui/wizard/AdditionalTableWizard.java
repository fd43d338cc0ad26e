/*
 * Builds one form page holding a title field. The field gets no focus and is not required, since
 * addFormPage gets null for the required field, so the wizard may finish with a blank title.
 * Finishing passes the title through getHtml, which gives null when it is blank, and then through
 * finishAdding.
 */
package org.talrilix.revman5.gui.wizard;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.addtable.CntAddAdditionalTableAction;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.gui.Help;

/**
 * Adds an additional table with the title given; it starts with three columns and three rows,
 * like a table added without the wizard.
 */
public class AdditionalTableWizard extends DocumentWizard {
    private JTextField titleField;
    private AdditionalTables additionalTables;

    public AdditionalTableWizard(AdditionalTables additionalTables) {
        super(additionalTables, Application.getString("ACT_ADD") + " " + Application.getString("ADDITIONAL_TABLE"), additionalTables.getIcon());
        this.additionalTables = additionalTables;
        titleField = createTextField();
        JPanel page = addFormPage(Application.getString("ADDITIONAL_TABLE"), titleField, null);
        addRow(page, Application.getString("WIZ_ADDITIONAL_TABLE_TITLE"), titleField);
    }

    protected void onFinish() {
        // finishAdding adds the table, closes the wizard and opens the new table's editor; the
        // false means a table without an editor is selected in the content tree rather than
        // getting its properties. A failed add shows the error and leaves nothing open.
        finishAdding(new CntAddAdditionalTableAction(additionalTables, getHtml(titleField), 3, 3, null, false, false), false);
    }

    protected String getHelpId() {
        // Falls back to the parent's help id when no id is set for this wizard.
        return Help.ADDITIONAL_TABLE_WIZARD_HELP_ID != null ? Help.ADDITIONAL_TABLE_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_ADDITIONAL_TABLE_WIZARD_HELP_ID;
    }
}
