/*
 * Removes a creator from its parent creators list as an undoable step. The parent is looked up
 * when the action runs and remembered, so undo can put the creator back into the same list.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creators;

public class CntDeleteCreatorAction extends UndoableAction {
	private Creator creator;
	private Creators creators;

	public CntDeleteCreatorAction(Creator creator) {
		super(creator.getDocument());
		this.creator = creator;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		if (creator != null) {
			// The parent is cast to Creators, so a parent of another type throws
			// ClassCastException here rather than ActionException.
			creators = (Creators) creator.getParent();
			if (creators != null && creators.removeCreator(creator)) {
				return null;
			}
		}
		throw new ActionException(this);
	}

	@Override
    public void undo() throws CannotUndoException {
		// Re-adding follows the same rule as CntAddCreatorAction. It is blocked when another
		// creator in the list now holds the same id, except for the id "????".
		if (creators != null && creator != null && (creator.getId().equals("????") || !creators.containsCreator(creator.getId())) && creators.addCreator(creator)) {
			return;
		}
		throw new CannotUndoException();
	}

	@Override
    public String getPresentationName() {
	    return Application.getString("ACT_DELETE")+" "+
		Application.getString("CREATOR");
	    }
}
