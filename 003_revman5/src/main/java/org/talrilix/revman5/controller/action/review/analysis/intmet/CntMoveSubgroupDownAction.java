package org.talrilix.revman5.controller.action.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;

/**
 * Action for swapping two subgroups
 *
 */
public class CntMoveSubgroupDownAction extends CntSwapSubgroupsAction {

    /**
     * Creates a new CntMoveSubgroupDownAction.
     *
     * @param subgroup The subgroup.
     */
    public CntMoveSubgroupDownAction(Subgroup subgroup) {
        // getNext() may give null for the last subgroup; the swap then throws ActionException when
        // it is performed.
        super(subgroup, subgroup.getNext());
    }

    /**
     * Returns the name that will be presented to the user, e.g. in
     * menu entries. This is implemented by returning a localised
     * description of the action.
     */
    @Override
    public String getPresentationName() {
        return Application.getString("ACT_MOVE_DOWN");
    }
}
