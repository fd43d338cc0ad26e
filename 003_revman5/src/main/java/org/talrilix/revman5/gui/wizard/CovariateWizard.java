/*
 * Lays out a form page whose name field gets the focus and is required, followed by a full name
 * field, a data type box and a study level check box. On finish a Covariate is built with its
 * level and type given to the constructor, then named, and it is added through finishAdding. With
 * true passed there, a covariate that has no editor gets its properties dialog.
 */
package org.talrilix.revman5.gui.wizard;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddCovariateAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariates;
import org.talrilix.revman5.gui.Help;

/**
 * Adds a covariate with its name (required), full name, type and level (study or test data).
 */
public class CovariateWizard extends DocumentWizard {
    private JTextField nameField;
    private JTextField fullNameField;
    private JComboBox<Covariate.Type> typeComboBox = new JComboBox<Covariate.Type>(Covariate.Type.values());
    /**
     * Checked at start, so a new covariate is at study level unless the user clears it.
     */
    private JCheckBox studyLevelCheckBox = new JCheckBox(Application.getString("DIA_STUDY_LEVEL"), true);
    private Covariates covariates;

    public CovariateWizard(Covariates covariates) {
        super(covariates, Application.getString("ACT_ADD") + " " + Application.getString("DIA_COVARIATE"), covariates.getIcon());
        this.covariates = covariates;
        nameField = createTextField();
        fullNameField = createTextField();
        JPanel page = addFormPage(Application.getString("DIA_COVARIATE"), nameField, nameField);
        addRow(page, Application.getString("LBL_NAME"), nameField);
        addRow(page, Application.getString("LBL_FULL_NAME"), fullNameField);
        addRow(page, Application.getString("LBL_DATA_TYPE"), typeComboBox);
        addRow(page, null, studyLevelCheckBox);
    }

    protected void onFinish() {
        // id 0 lets the action give the covariate the next free id and create its data
        Covariate covariate = new Covariate(covariates, 0, studyLevelCheckBox.isSelected(), (Covariate.Type) typeComboBox.getSelectedItem());
        covariate.setName(getHtml(nameField));
        // A blank full name is not set here at all, rather than being set to null.
        if (isFilled(fullNameField)) {
            covariate.setFullName(getHtml(fullNameField));
        }
        // Adds the covariate, closes the wizard, then opens the editor of the new covariate or
        // else its properties.
        finishAdding(new CntAddCovariateAction(covariates, covariate), true);
    }

    protected String getHelpId() {
        // Falls back to the parent's help id when none is set.
        return Help.COVARIATE_WIZARD_HELP_ID != null ? Help.COVARIATE_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_COVARIATE_WIZARD_HELP_ID;
    }
}
