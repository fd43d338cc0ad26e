package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.utility.Formatting;

/**
 * Action for swapping two subgroups
 *
 */
public class CntSwapSubgroupsAction extends MoveAction {

    private Subgroup subgroup1, subgroup2;

    /**
     * Creates a new CntSwapSubgroupsAction.
     *
     * @param subgroup1 The first subgroup.
     * @param subgroup2 The second subgroup.
     */
    public CntSwapSubgroupsAction(Subgroup subgroup1, Subgroup subgroup2) {
        super(subgroup1, subgroup2);
        this.subgroup1 = subgroup1;
        this.subgroup2 = subgroup2;
    }

    /**
     * Swaps the two Subgroups.
     *
     * @param redo Whether or not the action was redone.
     * @throws ActionException If there is an error swapping the subgroups.
     * @see javax.swing.undo.UndoableEdit
     */
    @Override
    public Object performAction(boolean redo) throws ActionException {
        // A null subgroup, such as the missing neighbour of the first or last subgroup, makes the
        // swap fail here.
        if (subgroup1 == null || subgroup2 == null) {
            throw new ActionException(this);
        }

        int id1 = subgroup1.getId();
        int id2 = subgroup2.getId();

        // swap subgroups using a temporary dummy id value
        subgroup1.setId(0);
        subgroup2.setId(id1);
        subgroup1.setId(id2);

        return null;
    }

    /**
     * The swap reverses itself, so undo repeats it; any failure is reported as
     * CannotUndoException.
     */
    @Override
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
    @Override
    public String getPresentationName() {
        return Formatting.formatMessage(Application.getString("ACT_SWAP"), subgroup1.getPluralSectionName());
    }
}
