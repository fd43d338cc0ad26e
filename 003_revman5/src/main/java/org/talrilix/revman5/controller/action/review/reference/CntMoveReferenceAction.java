/*
 * Moves references by queueing, for each source reference, an add of a copy at the destination
 * followed by deletion of the original, all run together through MoveAction. For a non-study
 * reference going into a non-study section, a rename of the original to an unused id comes first,
 * so the copy can keep the old id. A Studies destination turns each reference into a new study
 * instead, and other destinations raise ActionException.
 */
package org.talrilix.revman5.controller.action.review.reference;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

public class CntMoveReferenceAction extends MoveAction {

    public CntMoveReferenceAction(DocumentSection source, DocumentSection destination) {
        super(source, destination);
    }

    public CntMoveReferenceAction(Collection<DocumentSection> sources, DocumentSection destination) {
        super(sources, destination);
    }

    @Override
    public Object performAction(boolean redo) throws ActionException {
        if (destination instanceof References || destination instanceof Study) {
            // Rebuilt on each run from the current sources, so repeated runs do not add duplicate
            // steps.
            actions = new Vector<>();
            References referencesDestination;
            if (destination instanceof References) {
                referencesDestination = (References) destination;
            } else {
                referencesDestination = ((Study) destination).getReferences();
            }
            for (DocumentSection documentSection : sources) {
                if (documentSection instanceof Reference) {
                    Reference reference = (Reference) documentSection;
                    Reference newReference = new Reference(reference);
                    // Free the id of the original so the copy can take it
                    if (!reference.isStudyReference() && referencesDestination.getSection() != References.Section.STUDY_REFERENCES) {
                        // The unused id is chosen while the list is built, from the same
                        // document-wide list the add action checks, with no preferred id passed.
                        actions.add(new CntRenameReferenceAction(reference, reference.getReview() instanceof UmbrellaReview
                                ? ((UmbrellaReview) reference.getReview()).getReviewsAndReferences().getUnusedId(null)
                                : reference.getReview().getOtherReferences().getUnusedId(null)));
                    }
                    // Queued after the rename and before the delete, so the copy exists before the
                    // original leaves its section.
                    actions.add(new CntAddReferenceAction(referencesDestination, newReference));
                    // The delete works on the original object, so it is not affected by the id the
                    // rename gave it.
                    actions.add(new CntDeleteReferenceAction(reference));
                }
            }
            return super.performAction(redo);
        } else if (destination instanceof Studies) {
            actions = new Vector<>();
            Studies studiesDestination = (Studies) destination;
            for (DocumentSection documentSection : sources) {
                if (documentSection instanceof Reference) {
                    Reference reference = (Reference) documentSection;
                    Reference newReference = new Reference(reference);
                    // Studies destinations need no rename; the new study is keyed by the
                    // original's id, and the original is deleted after it.
                    actions.add(new CntAddStudyAction(studiesDestination, reference.getId(), newReference));
                    actions.add(new CntDeleteReferenceAction(reference));
                }
            }
            return super.performAction(redo);
        }
        throw new ActionException(this);
    }

    @Override
    public String getPresentationName() {
        // Plural label when more than one source is selected.
        return Application.getString("ACT_MOVE") + " " + (sources.size() > 1 ? Application.getString("REFERENCES") : Application.getString("REFERENCE"));
    }
}
