/*
 * Builds one form page with a title field. The field is not required, so the wizard may finish
 * blank, and getHtml then passes null to the adding action. finishAdding performs the action,
 * closes the wizard and opens the new appendix.
 */
package org.talrilix.revman5.gui.wizard;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.appendix.CntAddAppendixAction;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.gui.Help;

/**
 * Adds an appendix with the title given; without one it gets the default title.
 */
public class AppendixWizard extends DocumentWizard {
    private JTextField titleField;
    private Appendices appendices;

    public AppendixWizard(Appendices appendices) {
        super(appendices, Application.getString("ACT_ADD") + " " + Application.getString("APPENDIX"), appendices.getIcon());
        this.appendices = appendices;
        titleField = createTextField();
        JPanel page = addFormPage(Application.getString("APPENDIX"), titleField, null);
        addRow(page, Application.getString("LBL_TITLE"), titleField);
    }

    protected void onFinish() {
        // A failed add shows its error and returns null, so nothing is opened; the wizard still
        // closes.
        finishAdding(new CntAddAppendixAction(appendices, getHtml(titleField)), false);
    }

    protected String getHelpId() {
        // Uses the parent's help id when this wizard has none.
        return Help.APPENDIX_WIZARD_HELP_ID != null ? Help.APPENDIX_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_APPENDIX_WIZARD_HELP_ID;
    }
}
