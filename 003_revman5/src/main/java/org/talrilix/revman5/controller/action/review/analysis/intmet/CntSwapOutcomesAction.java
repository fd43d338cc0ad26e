package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.utility.Formatting;

/**
 * Action for swapping two Outcomes.
 *
 */
public class CntSwapOutcomesAction extends MoveAction {

    // the two outcomes that are to be swaped
    private Outcome outcome1, outcome2;

    /**
     * Creates a new CntSwapOutcomesAction.
     *
     * @param outcome1 The first Outcome.
     * @param outcome2 The second Outcome.
     */
    public CntSwapOutcomesAction(Outcome outcome1, Outcome outcome2) {
        super(outcome1, outcome2);
        this.outcome1 = outcome1;
        this.outcome2 = outcome2;
    }

    /**
     * Swaps the two Outcomes.
     *
     * @param redo Whether or not the action was redone.
     * @throws ActionException If there is an error swapping the outcomes.
     */
    public Object performAction(boolean redo) throws ActionException {
        // A null outcome makes the swap fail here instead of throwing a NullPointerException
        // partway through.
        if (outcome1 == null || outcome2 == null) {
            throw new ActionException(this);
        }

        int id1 = outcome1.getId();
        int id2 = outcome2.getId();

        // swap outcomes using a temporary dummy id value
        outcome1.setId(0);
        outcome2.setId(id1);
        outcome1.setId(id2);

        return null;
    }

    /**
     * Swapping a second time puts back the original ids, so undo reuses performAction.
     */
    public void undo() throws CannotUndoException {
        try {
            // swapping again reverts the previous swapping
            performAction(false);
        } catch (ActionException ex) {
            throw new CannotUndoException();
        }
    }

    /**
     * Returns the name that will be presented to the user, e.g. in
     * menu entries. This is implemented by returning a localised
     * description of the action.
     */
    public String getPresentationName() {
        return Formatting.formatMessage(Application.getString("ACT_SWAP"), outcome1.getPluralSectionName());
    }
}
