/*
 * Builds a Test in the given tests list from a name, an optional full name and an optional
 * description, and adds it with a CntAddTestAction through finishAdding. All three values are read
 * as HTML with getHtml.
 */
package org.talrilix.revman5.gui.wizard;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddTestAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Tests;
import org.talrilix.revman5.gui.Help;

/**
 * Adds a diagnostic test with its name (required), full name and description.
 */
public class TestWizard extends DocumentWizard {
    private JTextField nameField;
    private JTextField fullNameField;
    private JTextField descriptionField;
    private Tests tests;

    public TestWizard(Tests tests) {
        // The frame icon is taken from the tests list that the new test will join.
        super(tests, Application.getString("ACT_ADD") + " " + Application.getString("DIA_TEST"), tests.getIcon());
        this.tests = tests;
        nameField = createTextField();
        fullNameField = createTextField();
        descriptionField = createTextField();
        JPanel page = addFormPage(Application.getString("DIA_TEST"), nameField, nameField);
        addRow(page, Application.getString("LBL_NAME"), nameField);
        addRow(page, Application.getString("LBL_FULL_NAME"), fullNameField);
        addRow(page, Application.getString("LBL_DESCRIPTION"), descriptionField);
    }

    protected void onFinish() {
        // id 0 lets the action give the test the next free id
        Test test = new Test(tests, 0);
        // The name is set whatever the field holds. The two optional values are set only when
        // their fields are filled, so empty fields leave those properties untouched.
        test.setName(getHtml(nameField));
        if (isFilled(fullNameField)) {
            test.setFullName(getHtml(fullNameField));
        }
        if (isFilled(descriptionField)) {
            test.setDescription(getHtml(descriptionField));
        }
        // The Test is complete before the action is created, so the action receives all of its
        // values at once.
        finishAdding(new CntAddTestAction(tests, test), false);
    }

    protected String getHelpId() {
        return Help.TEST_WIZARD_HELP_ID != null ? Help.TEST_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_TEST_WIZARD_HELP_ID;
    }
}
