/*
 * Maps a delete request for one feedback item onto a CntDeleteFeedbackItemAction. The item goes
 * both to DeleteDocumentSectionAction and to the controller action that getAction creates.
 */
package org.talrilix.revman5.gui.action.documentsection.review.feedback;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.feedback.CntDeleteFeedbackItemAction;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

/**
 * Deletes a feedback item.
 * 
 */
public class DeleteFeedbackItemAction extends DeleteDocumentSectionAction {
	/**
	 * Typed copy of the item given to super, needed to build the controller action.
	 */
	private FeedbackItem feedbackItem;

	public DeleteFeedbackItemAction(FeedbackItem feedbackItem) {
		super(feedbackItem);
		this.feedbackItem = feedbackItem;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction#getAction()
	 */
	public DocumentAction getAction() {
		// Each call returns a new controller action for the same stored item.
		return new CntDeleteFeedbackItemAction(feedbackItem);
	}
}
