/*
 * Gives the feedback items ids 1, 2, 3 and so on, in the order getAllSorted returns. Each id it
 * changes is recorded as an old and new pair. undo uses these pairs to look each item up by its
 * new id and restore the old one.
 */
package org.talrilix.revman5.controller.action.review.feedback;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;

public class CntRenumberFeedbackAction extends UndoableAction {
	private Feedback feedback;

	private ArrayList<int[]> changes;

	/**
	 * Renumbers the feedback to follow in a number sequence (starting from 1).
	 */
	public CntRenumberFeedbackAction(Feedback feedback) {
		super(feedback.getDocument());
		this.feedback = feedback;
	}

	public Object performAction(boolean redo) throws ActionException {
		// The change list is started afresh on each run, so a redo records only the changes it
		// makes itself.
		changes = new ArrayList<int[]>();
		int i = 1;
		for (Iterator iterator = feedback.getAllSorted().iterator(); iterator.hasNext();) {
			FeedbackItem feedbackItem = (FeedbackItem) iterator.next();
			// Only items whose id differs are recorded: sorted ids 2, 5, 6 give pairs [2,1],
			// [5,2], [6,3].
			if (feedbackItem.getId() != i) {
				changes.add(new int[] { feedbackItem.getId(), i });
				feedbackItem.setId(i);
			}
			i++;
		}
		// When every id already matches its position, for example 1, 2, 3, nothing was changed and
		// the action fails with ERR_NOTHING_TO_RENUMBER.
		if (changes.size() == 0) {
			throw new ActionException(this, Application.getString("ERR_NOTHING_TO_RENUMBER"));
		}
		return null;
	}

	public void undo() throws CannotUndoException {
		if (feedback == null || changes == null) {
			throw new CannotUndoException();
		}
		// Restoring in reverse avoids clashes. Ids 2, 3 were renumbered to 1, 2. Undo first turns
		// item 2 back into 3, then item 1 into 2. Going forwards would briefly leave two items
		// with id 2.
		for (int i = changes.size() - 1; i >= 0; i--) {
			int change[] = changes.get(i);
			FeedbackItem feedbackItem = feedback.getItem(change[1]);
			if (feedbackItem != null) {
				feedbackItem.setId(change[0]);
			} else {
				// Ids restored before a missing item is met keep their old values when this
				// exception is thrown.
				throw new CannotUndoException();
			}
		}
	}

	public String getPresentationName() {
		return Application.getString("ACT_RENUMBER") + " " + Application.getString("FEEDBACK");
	}
}
