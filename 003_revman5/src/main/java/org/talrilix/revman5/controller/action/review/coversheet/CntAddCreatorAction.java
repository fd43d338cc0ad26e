/*
 * Adds one given creator to a creators list as an undoable step, and removes that same object
 * again on undo. The caller builds the creator, so a redo re-adds the identical instance.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creators;

public class CntAddCreatorAction extends UndoableAction {
	private Creators creators;
	private Creator creator;

	public CntAddCreatorAction(Creators creators, Creator creator) {
		super(creators.getDocument());
		this.creators = creators;
		this.creator = creator;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		// The action fails unless the add succeeds. The id "????" bypasses the duplicate-id check,
		// so several creators with that id can coexist. Any other id already in the list makes the
		// action throw.
		if (creator != null && creators != null && (creator.getId().equals("????") || !creators.containsCreator(creator.getId())) && creators.addCreator(creator)) {
			return creator;
		}
		throw new ActionException(this);
	}

	@Override
    public void undo() throws CannotUndoException {
		// Undo needs removeCreator to report a removal; otherwise it throws CannotUndoException.
		if (creators != null && creator != null && creators.removeCreator(creator)) {
			return;
		}
		throw new CannotUndoException();
	}

	@Override
    public String getPresentationName() {
	    return Application.getString("ACT_ADD")+" "+
		Application.getString("CREATOR");
	    }
}
