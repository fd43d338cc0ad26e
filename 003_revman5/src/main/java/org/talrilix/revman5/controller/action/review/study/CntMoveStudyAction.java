/*
 * Moves studies into another Studies list by queuing four sub-actions per Study source, which
 * MoveAction's performAction then runs in order. The sub-actions rename the original to an unused
 * id, add a copy to the destination, copy the characteristic from the original to the copy, and
 * delete the original. Sources that are not Study objects are skipped, and a destination that is
 * not a Studies list throws.
 */
package org.talrilix.revman5.controller.action.review.study;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

public class CntMoveStudyAction extends MoveAction {

    public CntMoveStudyAction(DocumentSection source, DocumentSection destination) {
        super(source, destination);
    }

    public CntMoveStudyAction(Collection<DocumentSection> sources, DocumentSection destination) {
        super(sources, destination);
    }

    public Object performAction(boolean redo) throws ActionException {
        if (destination instanceof Studies) {
            actions = new Vector<>();
            Studies studiesDestination = (Studies) destination;
            for (DocumentSection documentSection : sources) {
                if (documentSection instanceof Study) {
                    Study study = (Study) documentSection;
                    // The copy is made before any queued action runs, so it is built from the
                    // study as it is now.
                    Study newStudy = new Study(study);

                    // If any value in this chain is null, the method returns null at once, and no
                    // queued action runs, including those queued for earlier sources.
                    if (study == null || study.getId() == null || study.getReview() == null || study.getReview().getStudiesSection() == null || study.getReview().getStudiesSection().getUnusedId(study.getId()) == null)
                        return null;

                    // The original is renamed first, so its old id is free when the add action
                    // runs; getUnusedId is called a second time here to get the new name.
                    actions.add(new CntRenameStudyAction(study, study.getReview().getStudiesSection().getUnusedId(study.getId())));
                    actions.add(new CntAddStudyAction(studiesDestination, newStudy));
                    actions.add(new CntCopyCharacteristicAction(study, newStudy));
                    // The delete comes last, after the characteristic has been copied from the
                    // original.
                    actions.add(new CntDeleteStudyAction(study));
                }
            }
            // The queued actions are run by the MoveAction base class.
            return super.performAction(redo);
        }

        throw new ActionException(this);
    }

    public String getPresentationName() {
        // The plural label is used when there is more than one source, counting sources that are
        // not studies as well.
        return Application.getString("ACT_MOVE") + " " +
                (sources.size() > 1 ? Application.getString("STUDIES") : Application.getString("STUDY"));
    }
}
