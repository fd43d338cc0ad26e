/*
 * Moves an appendix one place down by swapping its id with the id of the next appendix. Undo does
 * the reverse swap with the previous appendix, which after a successful move is the appendix it
 * was swapped with.
 */
package org.talrilix.revman5.controller.action.review.appendix;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;

public class CntMoveAppendixDownAction extends UndoableAction {

	private Appendix appendix;

	public CntMoveAppendixDownAction(Appendix appendix) {
		super(appendix.getDocument());
		this.appendix = appendix;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {

		// The parent is read again on every call, and it must be an Appendices collection.
		Appendices appendices = (Appendices) appendix.getParent();
		Appendix nextAppendix = appendices.findNextAppendix(appendix);
		
		if (nextAppendix != null) {
            int id = appendix.getId();
            int nextId = nextAppendix.getId();
			// Parking the neighbour at id 0 keeps the two appendices from sharing an id during the
			// swap; with ids 2 and 3, the next goes to 0, this one to 3, then the next to 2.
			nextAppendix.setId(0);
			appendix.setId(nextId);
            nextAppendix.setId(id);
            return null;
		} else {
			// The last appendix has no next one, so moving it down fails.
			throw new ActionException(this);
		}
	}

	@Override
    public void undo() throws CannotUndoException {

		Appendices appendices = (Appendices) appendix.getParent();
		// Swapping with the previous appendix restores both ids only if nothing reordered them
		// since performAction.
		Appendix previousAppendix = appendices.findPreviousAppendix(appendix);
		
		if (previousAppendix != null) {
            int id = appendix.getId();
            int previousId = previousAppendix.getId();
			previousAppendix.setId(0);
			appendix.setId(previousId);
            previousAppendix.setId(id);
		} else {
			throw new CannotUndoException();
		}
	}

	@Override
    public String getPresentationName() {
		return Application.getString("ACT_MOVE_DOWN");
	}

}
