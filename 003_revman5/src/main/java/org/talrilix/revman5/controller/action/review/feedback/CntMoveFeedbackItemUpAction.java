/*
 * Moves a feedback item one place earlier by swapping its id with the id of the item that
 * findPreviousFeedbackItem returns. The ids act as positions. undo swaps with the item that
 * findNextFeedbackItem returns, which after a move is the same partner. The parent cast requires
 * the item to sit under a Feedback.
 */
package org.talrilix.revman5.controller.action.review.feedback;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;

public class CntMoveFeedbackItemUpAction extends UndoableAction {
	private FeedbackItem feedbackItem;

	public CntMoveFeedbackItemUpAction(FeedbackItem feedbackItem) {
		super(feedbackItem.getDocument());
		this.feedbackItem = feedbackItem;
	}

	/**
	 * The redo flag is unused; a redo performs the same swap against the current predecessor.
	 */
	public Object performAction(boolean redo) throws ActionException {
		Feedback feedback = (Feedback) feedbackItem.getParent();
		FeedbackItem previousFeedbackItem = feedback.findPreviousFeedbackItem(feedbackItem);
		if (previousFeedbackItem != null) {
			// Swap ids (0 serves as temporary placeholder)
			int id = feedbackItem.getId();
			int previousId = previousFeedbackItem.getId();
			previousFeedbackItem.setId(0);
			feedbackItem.setId(previousId);
			previousFeedbackItem.setId(id);
		} else {
			// The first item has no predecessor, so the move fails and nothing changes.
			throw new ActionException(this);
		}
		return null;
	}

	public void undo() throws CannotUndoException {
		Feedback feedback = (Feedback) feedbackItem.getParent();
		// After a move up, the next item is the former predecessor, so swapping again returns both
		// ids.
		FeedbackItem nextFeedbackItem = feedback.findNextFeedbackItem(feedbackItem);
		if (nextFeedbackItem != null) {
			// Swap ids (0 serves as temporary placeholder)
			int id = feedbackItem.getId();
			int nextId = nextFeedbackItem.getId();
			nextFeedbackItem.setId(0);
			feedbackItem.setId(nextId);
			nextFeedbackItem.setId(id);
		} else {
			throw new CannotUndoException();
		}
	}

	public String getPresentationName() {
		return Application.getString("ACT_MOVE_UP");
	}
}
