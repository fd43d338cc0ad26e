/*
 * Maps a move-down request for one feedback item onto a CntMoveFeedbackItemDownAction. The item
 * goes to MoveDownAction and is kept here to build the controller action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.feedback;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.feedback.CntMoveFeedbackItemDownAction;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;

/**
 * Moves a feedback item down in a feedback.
 * 
 */
public class MoveFeedbackItemDownAction extends MoveDownAction {
	/**
	 * Typed copy of the item given to super, read only by getAction.
	 */
	private FeedbackItem feedbackItem;

	public MoveFeedbackItemDownAction(FeedbackItem feedbackItem) {
		super(feedbackItem);
		this.feedbackItem = feedbackItem;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.MoveDownAction#getAction()
	 */
	public DocumentAction getAction() {
		// Each call returns a new controller action for the stored item.
		return new CntMoveFeedbackItemDownAction(feedbackItem);
	}
}
