/*
 * Opens a feedback item in the main editor form; all behaviour comes from
 * EditInMainEditorFormAction, which receives the item unchanged.
 */
package org.talrilix.revman5.gui.action.documentsection.review.feedback;

import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.gui.action.documentsection.EditInMainEditorFormAction;

/**
 * Edits a feedback item in the editor form.
 *
 */
public class EditFeedbackItemAction extends EditInMainEditorFormAction {
	public EditFeedbackItemAction(FeedbackItem feedbackItem) {
		super(feedbackItem);
	}
}
