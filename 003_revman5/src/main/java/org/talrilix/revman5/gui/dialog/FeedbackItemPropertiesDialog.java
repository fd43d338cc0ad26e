/*
 * Edits a feedback item's title and submission date. The constructor fills an editor and a date
 * spinner from the item, and onOK passes both new values to a single update action before calling
 * the base onOK.
 */
package org.talrilix.revman5.gui.dialog;

import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import org.talrilix.revman5.controller.action.review.feedback.CntUpdateFeedbackItemAction;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;

/**
 * Properties dialog of a feedback item: edits its title and the date it was submitted, both
 * written through one update action when OK is pressed.
 */
public class FeedbackItemPropertiesDialog extends PropertiesDialog {
    private FeedbackItem feedbackItem;
    private RevManNonWrapHTMLEditor titleEditor;
    private JSpinner dateSpinner;

    public FeedbackItemPropertiesDialog(FeedbackItem feedbackItem) {
        super(feedbackItem);
        this.feedbackItem = feedbackItem;

        titleEditor = createEditor(feedbackItem.getTitle());

        // An item without a date starts from today
        Date date = feedbackItem.getDateSubmitted().getDate();
        // With no bounds any date can be chosen, and the spinner steps by whole days. An item
        // without a stored date shows the current date and time, and that value is saved on OK
        // unless the user changes it.
        dateSpinner = new JSpinner(new SpinnerDateModel(date != null ? date : new Date(), null, null, java.util.Calendar.DAY_OF_MONTH));
        // The pattern shows only year, month and day, so any time of day held in the value is not
        // visible.
        dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, "yyyy-MM-dd"));

        createMainPanel("LBL_TITLE", titleEditor, "TIT_DATE", dateSpinner);
    }

    protected void onOK() {
        // SpinnerDateModel holds only Date values, so this cast matches what the spinner returns.
        performUpdate(new CntUpdateFeedbackItemAction(
                feedbackItem,
                titleEditor.getDocumentFieldText(feedbackItem.getTitle()),
                (Date) dateSpinner.getValue()));
        super.onOK();
    }

    protected String getHelpId() {
        return Help.FEEDBACK_ITEM_PROPERTIES_DIALOG_HELP_ID != null ? Help.FEEDBACK_ITEM_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_FEEDBACK_ITEM_PROPERTIES_DIALOG_HELP_ID;
    }
}
