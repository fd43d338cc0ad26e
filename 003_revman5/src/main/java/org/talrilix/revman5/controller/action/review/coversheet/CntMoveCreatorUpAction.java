/*
 * Moves a creator one place up by swapping its order value with the previous creator. Undo swaps
 * it with the creator now after it, the same neighbour, restoring both values.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;

public class CntMoveCreatorUpAction extends UndoableAction {
	private Creator creator;

	public CntMoveCreatorUpAction(Creator creator) {
		super(creator.getDocument());
		this.creator = creator;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		Creator previousCreator = creator.getPrevious();
		if (previousCreator != null) {
			// Example: the previous creator has order 4 and this creator has 5. After the swap the
			// creator has 4 and the neighbour 5, so getNext returns that neighbour on undo.
			int order = creator.getOrder();
			creator.setOrder(previousCreator.getOrder());
			previousCreator.setOrder(order);
			return null;
		}
		// The first creator has no previous, so the move fails.
		throw new ActionException(this);
	}

	@Override
    public void undo() throws CannotUndoException {
		Creator nextCreator = creator.getNext();
		if (nextCreator != null) {
			int order = creator.getOrder();
			creator.setOrder(nextCreator.getOrder());
			nextCreator.setOrder(order);
		}
		else {
			throw new CannotUndoException();
		}
	}

	@Override
    public String getPresentationName() {
	    return Application.getString("ACT_MOVE_UP");
	    }
}
