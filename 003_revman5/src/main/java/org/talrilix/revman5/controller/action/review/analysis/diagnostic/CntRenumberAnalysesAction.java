/*
 * Renumbers the analyses of a collection to the gapless sequence 1, 2, 3 and so on, in the order
 * getAllSorted returns them, and keeps enough to undo it. performAction gives each analysis its
 * position as id and records an {old id, new id} pair only where the id changed. undo replays
 * those pairs backwards, finding each analysis by its new id and restoring the old one, so it
 * depends on the list built by the last performAction.
 */
package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import java.util.ArrayList;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analyses;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;

public class CntRenumberAnalysesAction extends UndoableAction {

    /**
     * Pairs of {old id, new id} in the order they were assigned; null until performAction runs.
     */
    private ArrayList<int[]> changes;
    private Analyses analyses;


    /**
     * Creates a new CntRenumberAnalysesAction.
     *
     * @param analyses  Analyses collection
     */
    public CntRenumberAnalysesAction(Analyses analyses) {
        super(analyses.getDocument());
        this.analyses = analyses;
    }


    /**
     * Renumbers analyses.
     *
     * @param  redo  boolean - true if redo action
     * @return null
     * @throws ActionException if there is nothing to renumber
     */
    public Object performAction(boolean redo) throws ActionException {
        changes = new ArrayList<>();

        int index = 1;
        for (Analysis a : analyses.getAllSorted()) {
            // Example: sorted ids 1, 3, 7 give positions 1, 2, 3, so 3 becomes 2 and 7 becomes 3,
            // recording {3,2} and {7,3}; id 1 is left alone and not recorded.
            if (a.getId() != index) {
                changes.add(new int[] { a.getId(), index });
                a.setId(index);
            }
            ++index;
        }

        // An empty list means every id already matched its position, so the action reports that
        // there was nothing to renumber.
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
        // Without a prior performAction the list is null, and undo fails instead of doing nothing.
        if (analyses != null && changes != null) {
            for (int i = changes.size() - 1; i >= 0; --i) {
                int[] change = changes.get(i);
                Analysis a = analyses.getAnalysis(change[1]);
                // Lookup by the new id fails if no analysis holds that id any more, and the undo
                // stops there with the earlier pairs already restored.
                if (a == null) {
                    throw new CannotUndoException();
                }
                a.setId(change[0]);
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
        return Application.getString("ACT_RENUMBER") + " " + Application.getString("ANALYSES");
    }
}
