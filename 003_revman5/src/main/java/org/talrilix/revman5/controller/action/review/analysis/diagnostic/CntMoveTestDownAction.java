package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;

/**
 * Undoable action that moves a Test one place down by swapping its id with the id of the Test that
 * follows it, so order follows the ids.
 */
public class CntMoveTestDownAction extends UndoableAction {

    private Test test = null;


    /**
     * Creates a new CntMoveTestDownAction.
     *
     * @param test  Test to be moved
     */
    public CntMoveTestDownAction(Test test) {
        super(test.getDocument());
        this.test = test;
    }


    /**
     * Moves the Test down.
     *
     * @param  redo  boolean - true if redo action
     * @return null
     * @throws ActionException if there is no next Test
     */
    public Object performAction(boolean redo) throws ActionException {
        // The move is only possible when a following Test exists; the last Test has nowhere to go
        // and the action fails instead.
        Test t2 = test.getNext();
        if (t2 != null) {
            int id1 = test.getId();
            int id2 = t2.getId();
            
            // clear the id first so the two ids never clash while swapping
            t2.setId(0);
            
            // Example: ids 3 and 4 become 4 and 3; only the ids change, the two Test objects keep
            // their other content.
            test.setId(id2);
            t2.setId(id1);
        }
        else {
            throw new ActionException(this);
        }
        return null;
    }


    /**
     * Moves the Test back up.
     *
     * @throws  CannotUndoException
     */
    public void undo() throws CannotUndoException {
        // After the swap the moved Test sits below its old neighbour, so undo swaps with the
        // previous Test to put both ids back.
        Test t2 = test.getPrevious();
        if (t2 != null) {
            int id1 = test.getId();
            int id2 = t2.getId();
            
            // clear the id first so the two ids never clash while swapping
            t2.setId(0);
            
            test.setId(id2);
            t2.setId(id1);
        }
        else {
            // Undo fails if no previous Test exists, which means the order changed since the move
            // was done.
            throw new CannotUndoException();
        }
    }


    /**
     * Returns a short description of the action.
     *
     * @return  the description of the action
     */
    public String getPresentationName() {
        return Application.getString("ACT_MOVE_DOWN");
    }
}
