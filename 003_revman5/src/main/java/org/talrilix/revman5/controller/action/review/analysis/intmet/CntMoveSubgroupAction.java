package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;

/**
 * Action for moving Subgroups.
 *
 */
public class CntMoveSubgroupAction extends MoveAction {

    /**
     * Creates a new move action that can move Subgroup.
     *
     * @param source      The source document section.
     * @param destination The document section to move to.
     */
    public CntMoveSubgroupAction(DocumentSection source, DocumentSection destination) {
        super(source, destination);
    }

    /**
     * Creates a new move action that can move Subgroup.
     *
     * @param sources     The sources document sections.
     * @param destination The document section to move to.
     */
    public CntMoveSubgroupAction(Collection<DocumentSection> sources, DocumentSection destination) {
        super(sources, destination);
    }

    /**
     * Moves the Subgroup.
     *
     * @param redo Whether or not this action has been redone.
     */
    @Override
    public Object performAction(boolean redo) throws ActionException {
        // Only an Outcome can take subgroups; any other destination fails the whole move before
        // any sub-action is built.
        if (destination instanceof Outcome) {
            // The sub-actions are rebuilt on every call, so a redo builds a fresh sequence that
            // super.performAction then runs in list order.
            actions = new Vector<>();
            Outcome outcomeDestination = (Outcome) destination;

            for (DocumentSection source : sources) {
                // Sources that are not subgroups are skipped silently instead of failing the move.
                if (source instanceof Subgroup) {
                    Subgroup subgroup = (Subgroup) source;
                    // add a new subgroup including the scalar elements
                    Subgroup newSubgroup = Subgroup.createSubgroup(subgroup);
                    // The add must come before the study data copies, so the copies have a
                    // subgroup in the destination to land in.
                    actions.add(new CntAddSubgroupAction(outcomeDestination, newSubgroup));

                    // The study data is read from the old subgroup, so its delete has to come
                    // after every copy.
                    for (StudyData studyData : subgroup.getStudyData()) {
                        // copy study data
                        actions.add(new CntCopyStudyDataAction(studyData, newSubgroup));
                    }
                    // delete old Subgroup
                    actions.add(new CntDeleteSubgroupAction(subgroup));
                }
            }
            // If no source was a Subgroup, the sub-action list is empty and nothing is moved.
            return super.performAction(redo);
        } else {
            throw new ActionException(this);
        }
    }

    /**
     * Returns the name that will be presented to the user, e.g. in
     * menu entries. This is implemented by returning a localised
     * description of the action.
     */
    @Override
    public String getPresentationName() {
        // One source gives the singular label and several give the plural, for example "Move" plus
        // the subgroups label.
        return Application.getString("ACT_MOVE") + " " + (sources.size() > 1 ? Application.getString("ANL_SUBGROUPS") : Application.getString("ANL_SUBGROUP"));
    }
}
