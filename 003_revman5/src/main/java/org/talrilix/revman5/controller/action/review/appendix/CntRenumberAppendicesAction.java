/*
 * Renumbers the appendices of a collection to 1, 2, 3 and so on in their sorted order, recording
 * each change as an old-id and new-id pair. Undo walks the recorded pairs backwards, finding each
 * appendix by its new id and giving it back its old one. A run that changes nothing throws
 * ActionException with a message.
 */
package org.talrilix.revman5.controller.action.review.appendix;

import java.util.ArrayList;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;

public class CntRenumberAppendicesAction extends UndoableAction {

	private Appendices appendices;
	/**
	 * Each entry is {old id, new id}; performAction fills the list and undo reads it.
	 */
	private ArrayList<int[]> changes;

	public CntRenumberAppendicesAction(Appendices appendices) {
		super(appendices.getDocument());
		this.appendices = appendices;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {

		// Reset on each run, so a redo records the changes made from the state at that time.
		changes = new ArrayList<int[]>();
		
		// renumber according to the sorted ordering
		int i = 1;
		// Example: sorted ids 2, 5, 6 give the changes {2,1}, {5,2}, {6,3}, while an appendix
		// already at its position is left alone and not recorded.
		for (Appendix appendix : appendices.getAllSorted()) {

			// check if the id has changed
			if (appendix.getId() != i) {
				// line will map old id -> new id
				changes.add(new int[] { appendix.getId(), i });
				// assign new id
				appendix.setId(i);
			}
			i++;
		}
		
		// check if anything changed
		if (changes.size() == 0) {
			// An empty change list means the ids were already 1 to n in order.
			throw new ActionException(this, Application.getString("ERR_NOTHING_TO_RENUMBER"));
		}
        return null;
	}

	@Override
    public void undo() throws CannotUndoException {

		// Undo before any run has no recorded changes to revert.
		if (appendices == null || changes == null) {
			throw new CannotUndoException();
		}
		
		// revert changes
		for (int i = changes.size() - 1; i >= 0; i--) {

			// assign old id
			int[] line = changes.get(i);
			// The lookup uses the new id, so undo fails if some later step has changed that id
			// again.
			Appendix appendix = appendices.getAppendix(line[1]);
			if (appendix == null) {
				throw new CannotUndoException();
			}
			appendix.setId(line[0]);
		}
	}

	@Override
    public String getPresentationName() {
		return Application.getString("ACT_RENUMBER") + " " + Application.getString("APPENDICES");
	}
}
