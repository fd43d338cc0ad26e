/*
 * Links a feedback item to its own properties dialog. The item goes to EditPropertiesAction, and
 * getPropertiesDialog wraps the stored item in a FeedbackItemPropertiesDialog.
 */
package org.talrilix.revman5.gui.action.documentsection.review.feedback;

import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.FeedbackItemPropertiesDialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

/**
 * Edits the properties of a feedback item in the properties dialog.
 * 
 */
public class EditFeedbackItemPropertiesAction extends EditPropertiesAction {
	/**
	 * Typed reference to the item, needed because the dialog takes a FeedbackItem.
	 */
	private FeedbackItem feedbackItem;

	public EditFeedbackItemPropertiesAction(FeedbackItem feedbackItem) {
		super(feedbackItem);
		this.feedbackItem = feedbackItem;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction#getPropertiesDialog()
	 */
	public PropertiesDialog getPropertiesDialog() {
		// A new dialog is built on each call, so no dialog state carries over between calls.
		return new FeedbackItemPropertiesDialog(feedbackItem);
	}
}
