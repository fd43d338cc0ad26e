package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.ArrayList;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;

/**
 * Action for renumbering subgroups.
 *
 */
public class CntRenumberSubgroupsAction extends UndoableAction {

    private Outcome outcome;

    /**
     * Each entry holds {old id, new id}, recorded only for subgroups whose id actually changed.
     */
    private ArrayList<int[]> changes;

    /**
     * Creates a new CntRenumberSubgroupsAction.
     *
     * @param outcome The Outcome whose Subgroups should be renumbered.
     */
    public CntRenumberSubgroupsAction(Outcome outcome) {
        super(outcome.getDocument());
        this.outcome = outcome;
    }

    /**
     * Renumber Subgroups physically. This will not change the actual order
     * of Subgroups, just the id numbers. Implements the UndoableEdit
     * interface.
     *
     * @param redo Whether or not the action was redone.
     * @throws ActionException If there is nothing to renumber.
     * @see javax.swing.undo.UndoableEdit
     */
    @Override
    public Object performAction(boolean redo) throws ActionException {
        // The list is rebuilt on each perform, so a redo does not add to changes left over from an
        // earlier run.
        changes = new ArrayList<int[]>();

        // Sorted subgroups get ids 1, 2, 3, and so on. For example, ids 1, 4 become 1, 2,
        // recording only {4,2}.
        int i = 1;
        // for all sorted subgroups
        for (Subgroup s : outcome.getSubgroupsSorted()) {
            // if ids differ substitute actual number for the id
            if (s.getId() != i) {
                changes.add(new int[]{s.getId(), i});
                s.setId(i);
            }
            i++;
        }
        // If the ids are already consecutive from 1, the action fails instead of adding an empty
        // undo step.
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
        if (outcome == null || changes == null) {
            throw new CannotUndoException();
        }

        // Reverse order restores the latest change first, so each lookup by new id finds the
        // subgroup this action renumbered.
        for (int i = changes.size() - 1; i >= 0; i--) {
            int[] change = changes.get(i);

            Subgroup s = outcome.getSubgroup(change[1]);

            if (s != null) {
                s.setId(change[0]);
            } else {
                // If the subgroup cannot be found, undo stops partway through, and the ids already
                // restored stay restored.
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
        return Application.getString("ACT_RENUMBER") + " " + Application.getString("ANL_SUBGROUPS");
    }
}
