/*
 * Maps a move-up request for one feedback item onto a CntMoveFeedbackItemUpAction. The item goes
 * to MoveUpAction and is kept here for getAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.feedback;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.feedback.CntMoveFeedbackItemUpAction;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;

/**
 * Moves a feedback item up in a feedback.
 * 
 */
public class MoveFeedbackItemUpAction extends MoveUpAction {
	/**
	 * Typed copy of the item given to super, read only by getAction.
	 */
	private FeedbackItem feedbackItem;

	public MoveFeedbackItemUpAction(FeedbackItem feedbackItem) {
		super(feedbackItem);
		this.feedbackItem = feedbackItem;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.MoveUpAction#getAction()
	 */
	public DocumentAction getAction() {
		// Each call builds a new controller action for the same item.
		return new CntMoveFeedbackItemUpAction(feedbackItem);
	}
}
