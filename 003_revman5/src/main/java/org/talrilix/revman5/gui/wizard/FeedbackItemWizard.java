/*
 * Collects a title on a single form page; on finish it passes the feedback section, the title as
 * HTML and the current time to a CntAddFeedbackItemAction through finishAdding.
 */
package org.talrilix.revman5.gui.wizard;

import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.feedback.CntAddFeedbackItemAction;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.gui.Help;

/**
 * Adds a feedback item with the title given, submitted today.
 */
public class FeedbackItemWizard extends DocumentWizard {
    private JTextField titleField;
    private Feedback feedback;

    public FeedbackItemWizard(Feedback feedback) {
        super(feedback, Application.getString("ACT_ADD") + " " + Application.getString("FEEDBACK_ITEM"), feedback.getIcon());
        this.feedback = feedback;
        titleField = createTextField();
        JPanel page = addFormPage(Application.getString("FEEDBACK_ITEM"), titleField, null);
        addRow(page, Application.getString("LBL_TITLE"), titleField);
    }

    protected void onFinish() {
        // new Date() stamps the item with the moment Finish is pressed, not the moment the wizard
        // opened.
        finishAdding(new CntAddFeedbackItemAction(feedback, getHtml(titleField), new Date()), false);
    }

    protected String getHelpId() {
        return Help.FEEDBACK_ITEM_WIZARD_HELP_ID != null ? Help.FEEDBACK_ITEM_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_FEEDBACK_ITEM_WIZARD_HELP_ID;
    }
}
