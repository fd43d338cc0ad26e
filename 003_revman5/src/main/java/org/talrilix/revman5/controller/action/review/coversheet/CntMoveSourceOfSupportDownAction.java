/*
 * Moves a source of support one place down by swapping its order value with the next source. Undo
 * swaps it with the source now before it, which after the move is that same neighbour.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;

public class CntMoveSourceOfSupportDownAction extends UndoableAction {
	private SourceOfSupport sourceOfSupport;

	public CntMoveSourceOfSupportDownAction(SourceOfSupport sourceOfSupport) {
		super(sourceOfSupport.getDocument());
		this.sourceOfSupport = sourceOfSupport;
	}

	@Override
    public Object performAction(boolean redo) throws ActionException {
		SourceOfSupport nextSource = sourceOfSupport.getNext();
		if (nextSource != null) {
			int order = sourceOfSupport.getOrder();
			// Both orders are read before either setter runs, so neither write changes what the
			// other read sees. Example: orders 1 and 2 become 2 and 1.
			int nextOrder = nextSource.getOrder();
			sourceOfSupport.setOrder(nextOrder);
			nextSource.setOrder(order);
			return null;
		}
		// The last source has no next, so the move fails with ActionException.
		throw new ActionException(this);
	}

	@Override
    public void undo() throws CannotUndoException {
		SourceOfSupport previousSource = sourceOfSupport.getPrevious();
		if (previousSource != null) {
			int order = sourceOfSupport.getOrder();
			int previousOrder = previousSource.getOrder();
			sourceOfSupport.setOrder(previousOrder);
			previousSource.setOrder(order);
		}
		else {
			// Undo throws when the source has no previous neighbour.
			throw new CannotUndoException();
		}
	}

	@Override
    public String getPresentationName() {
	    return Application.getString("ACT_MOVE_DOWN");
	    }
}
