/*
 * Moves an appendix one place up by swapping its id with the id of the previous appendix. Undo
 * swaps it back with the next appendix. It mirrors the move-down action, using the same temporary
 * id 0 during each swap.
 */
package org.talrilix.revman5.controller.action.review.appendix;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;

public class CntMoveAppendixUpAction extends UndoableAction {

	private Appendix appendix;

	public CntMoveAppendixUpAction(Appendix appendix) {
		super(appendix.getDocument());
		this.appendix = appendix;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {

		Appendices appendices = (Appendices) appendix.getParent();
		Appendix previousAppendix = appendices.findPreviousAppendix(appendix);
		
		if (previousAppendix != null) {
            int id = appendix.getId();
            int previousId = previousAppendix.getId();
			// Id 0 holds the neighbour aside so the two never share an id; ids 5 and 4 become 0
			// and 4, then the neighbour takes 5.
			previousAppendix.setId(0);
			appendix.setId(previousId);
            previousAppendix.setId(id);
            return null;
		} else {
			// The first appendix has no previous one, so it cannot move up.
			throw new ActionException(this);
		}
	}

	@Override
    public void undo() throws CannotUndoException {

		Appendices appendices = (Appendices) appendix.getParent();
		// After a move up, the next appendix is the one just swapped, so swapping with it again
		// restores both ids.
		Appendix nextAppendix = appendices.findNextAppendix(appendix);
		
		if (nextAppendix != null) {
            int id = appendix.getId();
            int nextId = nextAppendix.getId();
			nextAppendix.setId(0);
			appendix.setId(nextId);
            nextAppendix.setId(id);
		} else {
			throw new CannotUndoException();
		}
	}

	@Override
    public String getPresentationName() {
		return Application.getString("ACT_MOVE_UP");
	}
}
