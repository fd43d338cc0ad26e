package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.ArrayList;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;

/**
 * Action for renumbering an Outcome.
 *
 */
public class CntRenumberOutcomesAction extends UndoableAction {

    private Comparison comparison;
    /**
     * Each entry holds {old id, new id}. undo replays them in reverse order.
     */
    private ArrayList<int[]> changes;

    /**
     * Creates a new CntRenumberOutcomesAction.
     *
     * @param comparison The Comparison whose Outcomes should be renumbered.
     */
    public CntRenumberOutcomesAction(Comparison comparison) {
        super(comparison.getDocument());
        this.comparison = comparison;
    }

    /**
     * Renumber Outcomes physically. This will not change the actual order
     * of Outcomes, just the id numbers. Implements the UndoableEdit
     * interface.
     *
     * @see javax.swing.undo.UndoableEdit
     */
    @Override
    public Object performAction(boolean redo) throws ActionException {
        // The list is rebuilt on each perform, so a redo records only its own id changes.
        changes = new ArrayList<int[]>();

        // Sorted outcomes get ids 1, 2, 3, and so on. For example, ids 3 and 4 become 1 and 2,
        // recording {3,1} and {4,2}.
        int i = 1;
        // for all sorted outcomes
        for (Outcome c : comparison.getOutcomesSorted()) {
            // if ids differ substitute actual number for the id
            if (c.getId() != i) {
                changes.add(new int[]{c.getId(), i});
                c.setId(i);
            }
            i++;
        }
        // If every id already matches its position, the action fails instead of adding an empty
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
        if (comparison == null || changes == null) {
            throw new CannotUndoException();
        }

        // Reverse order makes each lookup by new id find the outcome this action renumbered before
        // that id could be reused.
        for (int i = changes.size() - 1; i >= 0; i--) {
            int[] change = changes.get(i);

            Outcome c = comparison.getOutcome(change[1]);

            if (c != null) {
                c.setId(change[0]);
            } else {
                // If an outcome is missing, undo stops partway through, and the ids already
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
        return Application.getString("ACT_RENUMBER") + " " + Application.getString("ANL_OUTCOMES");
    }
}
