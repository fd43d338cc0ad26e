package org.talrilix.revman5.gui.wizard;

import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.feedback.CntAddFeedbackItemAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.gui.Help;

/**
 * Adds a feedback item with the title given, submitted today.
 */
public class FeedbackItemWizard extends DocumentWizard {
    private JTabbedPane mainPane = new JTabbedPane();
    private JTextField titleField;
    private Feedback feedback;

    public FeedbackItemWizard(Feedback feedback) {
        super(feedback, Application.getString("ACT_ADD") + " " + Application.getString("FEEDBACK_ITEM"), feedback.getIcon());
        this.feedback = feedback;
        titleField = createTextField();
        JPanel page = addPage(mainPane, Application.getString("FEEDBACK_ITEM"));
        addRow(page, Application.getString("LBL_TITLE"), titleField);
    }

    protected JTabbedPane getMainPane() {
        return mainPane;
    }

    protected void onPageChange(int page) {
        super.onPageChange(page);
        titleField.requestFocusInWindow();
    }

    protected void onFinish() {
        DocumentSection added = addDocumentSection(new CntAddFeedbackItemAction(feedback, getHtml(titleField), new Date()));
        super.onFinish();
        editDocumentSection(added);
    }

    protected String getHelpId() {
        return Help.FEEDBACK_ITEM_WIZARD_HELP_ID != null ? Help.FEEDBACK_ITEM_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_FEEDBACK_ITEM_WIZARD_HELP_ID;
    }
}
