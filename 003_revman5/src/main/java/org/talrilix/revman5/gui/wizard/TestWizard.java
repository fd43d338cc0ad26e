package org.talrilix.revman5.gui.wizard;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddTestAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Tests;
import org.talrilix.revman5.gui.Help;

/**
 * Adds a diagnostic test with its name (required), full name and description.
 */
public class TestWizard extends DocumentWizard {
    private JTabbedPane mainPane = new JTabbedPane();
    private JTextField nameField;
    private JTextField fullNameField;
    private JTextField descriptionField;
    private Tests tests;

    public TestWizard(Tests tests) {
        super(tests, Application.getString("ACT_ADD") + " " + Application.getString("DIA_TEST"), tests.getIcon());
        this.tests = tests;
        nameField = createTextField();
        fullNameField = createTextField();
        descriptionField = createTextField();
        JPanel page = addPage(mainPane, Application.getString("DIA_TEST"));
        addRow(page, Application.getString("LBL_NAME"), nameField);
        addRow(page, Application.getString("LBL_FULL_NAME"), fullNameField);
        addRow(page, Application.getString("LBL_DESCRIPTION"), descriptionField);
    }

    protected JTabbedPane getMainPane() {
        return mainPane;
    }

    protected void onPageChange(int page) {
        super.onPageChange(page);
        nameField.requestFocusInWindow();
    }

    protected boolean mayProceed(int page) {
        return isFilled(nameField) && super.mayProceed(page);
    }

    protected void onFinish() {
        // id 0 lets the action give the test the next free id
        Test test = new Test(tests, 0);
        test.setName(getHtml(nameField));
        if (isFilled(fullNameField)) {
            test.setFullName(getHtml(fullNameField));
        }
        if (isFilled(descriptionField)) {
            test.setDescription(getHtml(descriptionField));
        }
        DocumentSection added = addDocumentSection(new CntAddTestAction(tests, test));
        super.onFinish();
        editDocumentSection(added);
    }

    protected String getHelpId() {
        return Help.TEST_WIZARD_HELP_ID != null ? Help.TEST_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_TEST_WIZARD_HELP_ID;
    }
}
