package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.utility.Formatting;

/**
 * Action for swapping two Comparisons
 *
 */
public class CntSwapComparisonsAction extends MoveAction {

    // the two comparisons that are to be swaped
    private Comparison comparison1, comparison2;

    /**
     * Creates a new CntSwapComparisonsAction.
     *
     * @param comparison1 The first comparison.
     * @param comparison2 The second comparison.
     */
    public CntSwapComparisonsAction(Comparison comparison1, Comparison comparison2) {
        super(comparison1, comparison2);
        this.comparison1 = comparison1;
        this.comparison2 = comparison2;
    }

    /**
     * Swaps the two Comparisons.
     *
     * @param redo Whether or not the action was redone.
     * @throws ActionException If there was an error swapping the comparisons.
     */
    public Object performAction(boolean redo) throws ActionException {
        // A null partner, such as one built from a missing neighbour, makes the swap fail here.
        if (comparison1 == null || comparison2 == null) {
            throw new ActionException(this);
        }

        int id1 = comparison1.getId();
        int id2 = comparison2.getId();

        // swap Comparisons using a temporary dummy id value
        comparison1.setId(0);
        comparison2.setId(id1);
        comparison1.setId(id2);

        return null;
    }

    /**
     * A swap reverses itself, so undo just swaps again; it relies on both comparisons still being
     * present.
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
        return Formatting.formatMessage(Application.getString("ACT_SWAP"), comparison1.getPluralSectionName());
    }
}
