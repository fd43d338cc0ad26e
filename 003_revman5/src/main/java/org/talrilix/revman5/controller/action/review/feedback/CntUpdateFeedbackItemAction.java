/*
 * Edits a feedback item's title and submission date. It swaps the item's current values into this
 * action's fields as it writes the new ones. Because of that swap, one performAction call applies
 * the edit and the next call reverts it. undo simply calls performAction again, so undo and redo
 * must alternate.
 */
package org.talrilix.revman5.controller.action.review.feedback;

import java.util.Date;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;

public class CntUpdateFeedbackItemAction extends UndoableAction {
	private FeedbackItem feedbackItem;

	private String title;

	private Date dateSubmitted;

	public CntUpdateFeedbackItemAction(FeedbackItem feedbackItem, String title, Date dateSubmitted) {
		super(feedbackItem.getDocument());
		this.feedbackItem = feedbackItem;
		this.title = title;
		this.dateSubmitted = dateSubmitted;
	}

	public Object performAction(boolean redo) throws ActionException {
		// Each value is swapped through a temporary: with field title A and item title B, the item
		// gets A and the field keeps B for the next call.
		String tmpTitle = feedbackItem.getTitle().getText();
		feedbackItem.setTitle(title);
		title = tmpTitle;
		Date tmpDate = feedbackItem.getDateSubmitted().getDate();
		feedbackItem.setDateSubmitted(dateSubmitted);
		dateSubmitted = tmpDate;
		return null;
	}

	public void undo() throws CannotUndoException {
		try {
			// Calling performAction again writes the stored old values back and stores the edited
			// ones for a later redo.
			performAction(false);
		} catch (ActionException e) {
			throw new CannotUndoException();
		}
	}

	public String getPresentationName() {
		return Application.getString("ACT_EDIT") + " " + Application.getString("FEEDBACK_ITEM");
	}
}
