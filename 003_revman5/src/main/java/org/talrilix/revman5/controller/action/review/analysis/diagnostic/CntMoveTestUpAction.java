package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;

/**
 * Undoable action that moves a Test one place up by swapping its id with the id of the Test before
 * it.
 */
public class CntMoveTestUpAction extends UndoableAction {

    private Test test = null;


    /**
     * Creates a new CntMoveTestUpAction.
     *
     * @param test  Test to be moved
     */
    public CntMoveTestUpAction(Test test) {
        super(test.getDocument());
        this.test = test;
    }


    /**
     * Moves the Test up.
     *
     * @param  redo  boolean - true if redo action
     * @return null
     * @throws ActionException if there is no previous Test
     */
    public Object performAction(boolean redo) throws ActionException {
        // The first Test has no previous one, so moving it up raises an ActionException and
        // nothing is changed.
        Test t2  = test.getPrevious();
        if (t2 != null) {
            int id1 = test.getId();
            int id2 = t2.getId();
            
            // clear the id first so the two ids never clash while swapping
            t2.setId(0);

            // Example: ids 5 and 4 become 4 and 5, which puts this Test ahead of its old
            // neighbour.
            test.setId(id2);
            t2.setId(id1);
        }
        else {
            throw new ActionException(this);
        }
        return null;
    }


    /**
     * Moves the Test back down.
     *
     * @throws  CannotUndoException
     */
    public void undo() throws CannotUndoException {
        // After moving up, the old neighbour is now the next Test, so undo swaps with it to
        // restore both ids.
        Test t2  = test.getNext();
        if (t2 != null) {
            int id1 = test.getId();
            int id2 = t2.getId();

            // clear the id first so the two ids never clash while swapping
            t2.setId(0);
            
            test.setId(id2);
            t2.setId(id1);
        }
        else {
            throw new CannotUndoException();
        }
    }


    /**
     * Returns a short description of the action.
     *
     * @return  the description of the action
     */
    public String getPresentationName() {
        return Application.getString("ACT_MOVE_UP");
    }
}
