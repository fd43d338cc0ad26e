/*
 * Adds a feedback item to a Feedback. The item is built once, on the first run, with an unused id,
 * a title and a submission date. A redo re-adds that same object with the same id, and undo
 * removes it.
 */
package org.talrilix.revman5.controller.action.review.feedback;

import java.util.Date;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;

public class CntAddFeedbackItemAction extends UndoableAction {
	private Feedback feedback;

	private String title;

	private Date dateSubmitted;

	private FeedbackItem feedbackItem;

	public CntAddFeedbackItemAction(Feedback feedback, String title, Date dateSubmitted) {
		super(feedback.getDocument());
		this.feedback = feedback;
		this.title = title;
		this.dateSubmitted = dateSubmitted;
	}

	public Object performAction(boolean redo) throws ActionException {
		// Creating the item only when the field is null keeps redo from taking a second unused id.
		if (feedbackItem == null) {
			Integer id = feedback.getUnusedId();
			// A null id from getUnusedId leaves feedbackItem null, which falls through to the
			// ActionException below.
			if (id != null) {
				feedbackItem = new FeedbackItem(feedback, id.intValue());
				// A null or empty title is replaced by the NEW_PREFIX string, a space and the
				// item's section name.
				feedbackItem.setTitle(title != null && title.length() > 0 ? title : Application.getString("NEW_PREFIX") + " " + feedbackItem.getSectionName());
				feedbackItem.setDateSubmitted(dateSubmitted);
			}
		}
		// The item is returned to the caller only if addItem reports success; a refused add raises
		// ActionException.
		if (feedbackItem != null && feedback.addItem(feedbackItem)) {
			return feedbackItem;
		}
		throw new ActionException(this);
	}

	public void undo() throws CannotUndoException {
		if (feedback == null || feedbackItem == null || !feedback.removeItem(feedbackItem)) {
			throw new CannotUndoException();
		}
	}

	public String getPresentationName() {
		return Application.getString("ACT_ADD") + " " + Application.getString("FEEDBACK_ITEM");
	}
}
