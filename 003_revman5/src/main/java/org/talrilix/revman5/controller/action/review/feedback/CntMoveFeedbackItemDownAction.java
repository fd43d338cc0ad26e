/*
 * Moves a feedback item one place later by swapping its id with the id of the item that
 * findNextFeedbackItem returns. The ids serve as the ordering. undo swaps with the item that
 * findPreviousFeedbackItem returns, which after a move is the same partner. The item must have a
 * Feedback parent, because of the cast.
 */
package org.talrilix.revman5.controller.action.review.feedback;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;

public class CntMoveFeedbackItemDownAction extends UndoableAction {
	private FeedbackItem feedbackItem;

	public CntMoveFeedbackItemDownAction(FeedbackItem feedbackItem) {
		super(feedbackItem.getDocument());
		this.feedbackItem = feedbackItem;
	}

	/**
	 * The redo flag is not read; a redo repeats the same swap with whatever item now follows.
	 */
	public Object performAction(boolean redo) throws ActionException {
		Feedback feedback = (Feedback) feedbackItem.getParent();
		FeedbackItem nextFeedbackItem = feedback.findNextFeedbackItem(feedbackItem);
		if (nextFeedbackItem != null) {
			// Swap ids (0 serves as temporary placeholder)
			int id = feedbackItem.getId();
			int nextId = nextFeedbackItem.getId();
			nextFeedbackItem.setId(0);
			feedbackItem.setId(nextId);
			nextFeedbackItem.setId(id);
		} else {
			// The last item has no successor, so the move fails and no id changes.
			throw new ActionException(this);
		}
		return null;
	}

	public void undo() throws CannotUndoException {
		Feedback feedback = (Feedback) feedbackItem.getParent();
		// After a move down, the previous item is the one that was swapped, so swapping again
		// restores both ids.
		FeedbackItem previousFeedbackItem = feedback.findPreviousFeedbackItem(feedbackItem);
		if (previousFeedbackItem != null) {
			// Swap ids (0 serves as temporary placeholder)
			int id = feedbackItem.getId();
			int previousId = previousFeedbackItem.getId();
			previousFeedbackItem.setId(0);
			feedbackItem.setId(previousId);
			previousFeedbackItem.setId(id);
		} else {
			throw new CannotUndoException();
		}
	}

	public String getPresentationName() {
		return Application.getString("ACT_MOVE_UP");
	}
}
