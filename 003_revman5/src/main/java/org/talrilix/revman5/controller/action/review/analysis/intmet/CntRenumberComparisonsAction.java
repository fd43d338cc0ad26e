package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.ArrayList;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;

/**
 * Action for renumbering a Comparison
 *
 */
public class CntRenumberComparisonsAction extends UndoableAction {

    private IntMetAnalysesAndData analysesAndData;

    /**
     * Each entry holds {old id, new id}. undo reads it back in reverse order to restore the old
     * ids.
     */
    private ArrayList<int[]> changes;

    /**
     * Creates a new CntRenumberComparisonsAction.
     *
     * @param analysesAndData The IntMetAnalysesAndData whose Comparisons should be renumbered
     */
    public CntRenumberComparisonsAction(IntMetAnalysesAndData analysesAndData) {
        super(analysesAndData.getDocument());
        this.analysesAndData = analysesAndData;
    }

    /**
     * Renumber Comparisons physically. This will not change the actual order
     * of Comparisons, just the id numbers. Implements the UndoableEdit
     * interface.
     *
     * @param redo Whether or not the action was redone.
     * @throws ActionException If there was nothing to renumber.
     * @see javax.swing.undo.UndoableEdit
     */
    @Override
    public Object performAction(boolean redo) throws ActionException {
        // The list is rebuilt on every perform, so a redo records only the ids it actually
        // changed.
        changes = new ArrayList<int[]>();

        // Ids are made consecutive from 1 in sorted order. For example, sorted ids 2, 5, 7 become
        // 1, 2, 3 and record {2,1}, {5,2}, {7,3}.
        int i = 1;
        // for all sorted comparisons
        for (Comparison c : analysesAndData.getComparisonsSorted()) {
            // if ids differ substitute actual number for the id
            if (c.getId() != i) {
                changes.add(new int[]{c.getId(), i});
                c.setId(i);
            }
            i++;
        }
        // If the ids are already 1..n, nothing has changed, so the action fails instead of adding
        // an empty undo step.
        if (changes.size() == 0) {
            throw new ActionException(this, Application.getString("ERR_NOTHING_TO_RENUMBER"));
        }
        return null;
    }

    /**
     * Undoes the changes for this action.
     *
     * @throws CannotUndoException If the changes could not be undone.
     */
    public void undo() throws CannotUndoException {
        if (analysesAndData == null || changes == null) {
            throw new CannotUndoException();
        }

        // Running in reverse undoes the later changes first, so each lookup by new id finds the
        // item that this action renumbered.
        for (int i = changes.size() - 1; i >= 0; i--) {
            int[] change = changes.get(i);

            Comparison c = analysesAndData.getComparison(change[1]);

            if (c != null) {
                c.setId(change[0]);
            } else {
                // If a renumbered comparison can no longer be found by its new id, undo stops
                // partway through, and the changes already reverted stay reverted.
                throw new CannotUndoException();
            }
        }
    }

    /**
     * Returns the name that will be presented to the user, e.g. in
     * menu entries. This is implemented by returning a localised
     * description of the action.
     */
    @Override
    public String getPresentationName() {
        return Application.getString("ACT_RENUMBER") + " " + Application.getString("ANL_COMPARISONS");
    }
}
