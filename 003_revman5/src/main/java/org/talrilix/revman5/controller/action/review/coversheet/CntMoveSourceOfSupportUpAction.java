/*
 * Moves a source of support one place earlier by swapping its order value with that of the entry
 * returned by getPrevious. undo swaps it back with the entry returned by getNext. So undo reverses
 * the move only while the entry now following it is the one it was swapped with. Both directions
 * raise an exception when there is no neighbour to swap with.
 */
package org.talrilix.revman5.controller.action.review.coversheet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;

public class CntMoveSourceOfSupportUpAction extends UndoableAction {
	private SourceOfSupport sourceOfSupport;

	public CntMoveSourceOfSupportUpAction(SourceOfSupport sourceOfSupport) {
		super(sourceOfSupport.getDocument());
		this.sourceOfSupport = sourceOfSupport;
	}

	/**
	 * The redo flag is not read, so a first run and a redo take the same swap path.
	 */
	public Object performAction(boolean redo) throws ActionException {
		//get previous
        SourceOfSupport previousSource = sourceOfSupport.getPrevious();
        //swap if possible
        if (previousSource != null) {
            // The order values are swapped, not shifted: with order 3 and a predecessor at 2, this
            // entry becomes 2 and the predecessor becomes 3.
            int order = sourceOfSupport.getOrder();
            int previousOrder = previousSource.getOrder();
            sourceOfSupport.setOrder(previousOrder);
            previousSource.setOrder(order);
        }
        else {
            //if not possible raise exception
            throw new ActionException(this);
        }

        return null;
    }

	public void undo() throws CannotUndoException {
		//get next
		SourceOfSupport nextSource = sourceOfSupport.getNext();
		//swap if possible
		if (nextSource != null) {
			// Mirrors performAction: after a move from 3 to 2, the next entry holds 3, so swapping
			// restores 3 and 2.
			int order = sourceOfSupport.getOrder();
			int nextOrder = nextSource.getOrder();
			sourceOfSupport.setOrder(nextOrder);
			nextSource.setOrder(order);
		} 
		else {
			//if not possible raise exception
			throw new CannotUndoException(); 
		}
	}

	public String getPresentationName() {
		return Application.getString("ACT_MOVE_UP");
	}
}
