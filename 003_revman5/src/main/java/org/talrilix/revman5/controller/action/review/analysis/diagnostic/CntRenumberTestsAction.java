package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import java.util.ArrayList;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Tests;

/**
 * Undoable action that gives the tests consecutive ids starting at 1 in their sorted order and
 * records each id it changes.
 */
public class CntRenumberTestsAction extends UndoableAction {

    private ArrayList<int[]> changes;
    private Tests tests;


    /**
     * Creates a new CntRenumberTestsAction.
     *
     * @param tests  Tests collection
     */
    public CntRenumberTestsAction(Tests tests) {
        super(tests.getDocument());
        this.tests = tests;
    }


    /**
     * Renumbers tests.
     *
     * @param  redo  boolean - true if redo action
     * @return null
     * @throws ActionException if there is nothing to renumber
     */
    public Object performAction(boolean redo) throws ActionException {
        // A fresh list on every run, so a redo records only the changes of that run.
        changes = new ArrayList<>();

        int index = 1;
        for (Test t : tests.getAllSorted()) {
            // Each entry holds the old and the new id; for example sorted ids 2, 5 become 1, 2 and
            // record both changes.
            if (t.getId() != index) {
                changes.add(new int[] { t.getId(), index });
                t.setId(index);
            }
            ++index;
        }

        // Already consecutive ids mean nothing changed, so the action fails instead of adding an
        // empty undo step.
        if (changes.size() == 0) {
            throw new ActionException(this, Application.getString("ERR_NOTHING_TO_RENUMBER"));
        }
        return null;
    }


    /**
     * Undoes renumbering.
     *
     * @throws  CannotUndoException
     */
    public void undo() throws CannotUndoException {
        if (tests != null && changes != null) {
            // Walks the changes backwards and finds each test by its new id; a missing test makes
            // the undo fail.
            for (int i = changes.size() - 1; i >= 0; --i) {
                int[] change = changes.get(i);
                Test t = tests.getTest(change[1]);
                if (t == null) {
                    throw new CannotUndoException();
                }
                t.setId(change[0]);
            }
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
        return Application.getString("ACT_RENUMBER") + " " + Application.getString("DIA_TESTS");
    }
}
