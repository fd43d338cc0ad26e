/*
 * Moves a creator one place down by swapping its order value with the next creator. Undo swaps it
 * with the creator now before it, which is that same neighbour.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;

public class CntMoveCreatorDownAction extends UndoableAction {
	private Creator creator;

	public CntMoveCreatorDownAction(Creator creator) {
		super(creator.getDocument());
		this.creator = creator;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		Creator nextCreator = creator.getNext();
		if (nextCreator != null) {
			// Example: the creator has order 2 and the next one has 3. After the swap the creator
			// has 3 and its neighbour 2, so undo finds that neighbour as previous and swaps back.
			int order = creator.getOrder();
			creator.setOrder(nextCreator.getOrder());
			nextCreator.setOrder(order);
			return null;
		}
		// The last creator has no next, so the move fails.
		throw new ActionException(this);
	}

	@Override
    public void undo() throws CannotUndoException {
		Creator previousCreator = creator.getPrevious();
		if (previousCreator != null) {
			int order = creator.getOrder();
			creator.setOrder(previousCreator.getOrder());
			previousCreator.setOrder(order);
		}
		else {
			throw new CannotUndoException();
		}
	}

	@Override
    public String getPresentationName() {
	    return Application.getString("ACT_MOVE_DOWN");
	    }
}
