/*
 * Collects a source of support's name, country and description on one form page and, on Finish,
 * hands them to a CntAddSourceOfSupportAction through finishAdding. The name and description go
 * over as HTML read with getHtml. The country goes over as the Countries.Country object selected
 * in the combo box.
 */
package org.talrilix.revman5.gui.wizard;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.coversheet.CntAddSourceOfSupportAction;
import org.talrilix.revman5.document.Countries;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;
import org.talrilix.revman5.gui.Help;

/**
 * Adds a source of support with its name (required), country and description.
 */
public class SourceOfSupportWizard extends DocumentWizard {
    private JTextField nameField;
    private JComboBox<Countries.Country> countryComboBox = new JComboBox<Countries.Country>();
    private JTextField descriptionField;
    private SourcesOfSupport sourcesOfSupport;

    public SourceOfSupportWizard(SourcesOfSupport sourcesOfSupport) {
        // The title joins two localized strings with a space. The frame icon is the one of the
        // sources-of-support section the entry joins.
        super(sourcesOfSupport, Application.getString("ACT_ADD") + " " + Application.getString("SOURCE_OF_SUPPORT"), sourcesOfSupport.getIcon());
        this.sourcesOfSupport = sourcesOfSupport;
        nameField = createTextField();
        descriptionField = createTextField();
        // NONE comes first, so no country is chosen at the start
        for (Countries.Country country : Countries.values()) {
            countryComboBox.addItem(country);
        }

        JPanel page = addFormPage(Application.getString("SOURCE_OF_SUPPORT"), nameField, nameField);
        addRow(page, Application.getString("LBL_NAME"), nameField);
        addRow(page, Application.getString("LBL_COUNTRY"), countryComboBox);
        addRow(page, Application.getString("LBL_DESCRIPTION"), descriptionField);
    }

    protected void onFinish() {
        finishAdding(new CntAddSourceOfSupportAction(sourcesOfSupport, getHtml(nameField),
                (Countries.Country) countryComboBox.getSelectedItem(), getHtml(descriptionField)), true);
    }

    protected String getHelpId() {
        // Wizard's constructor calls getHelpId before this subclass's fields are set, so it reads
        // only the static Help constant. It falls back to the inherited id when that constant is
        // null.
        return Help.SOURCE_OF_SUPPORT_WIZARD_HELP_ID != null ? Help.SOURCE_OF_SUPPORT_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_SOURCE_OF_SUPPORT_WIZARD_HELP_ID;
    }
}
