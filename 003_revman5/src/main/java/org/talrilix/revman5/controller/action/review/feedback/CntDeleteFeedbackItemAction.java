/*
 * Deletes a feedback item from its parent Feedback after deleting the links under it. It keeps the
 * parent so that undo can put the same item back.
 */
package org.talrilix.revman5.controller.action.review.feedback;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;

public class CntDeleteFeedbackItemAction extends UndoableAction {
	private FeedbackItem feedbackItem;

	private Feedback feedback;

	public CntDeleteFeedbackItemAction(FeedbackItem feedbackItem) {
		super(feedbackItem.getDocument());
		this.feedbackItem = feedbackItem;
	}

	public Object performAction(boolean redo) throws ActionException {
		if (feedbackItem != null) {
			// The parent is read here, at delete time; if performAction never succeeded, feedback
			// stays null and undo fails.
			feedback = (Feedback) feedbackItem.getParent();
			// Links under the item are deleted before the item is removed.
			Link.deleteLinks(feedbackItem, redo);
			if (feedback != null && feedback.removeItem(feedbackItem)) {
				return null;
			}
		}
		throw new ActionException(this);
	}

	public void undo() throws CannotUndoException {
		// Undo refuses when the parent already holds an item with this id, for instance one added
		// after the delete, so two items never share an id.
		if (feedback == null || feedbackItem == null || feedback.containsItem(feedbackItem.getId()) || !feedback.addItem(feedbackItem)) {
			throw new CannotUndoException();
		}
	}

	public String getPresentationName() {
		return Application.getString("ACT_DELETE") + " " + Application.getString("FEEDBACK_ITEM");
	}
}
