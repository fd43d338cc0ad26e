/*
 * Supplies copy and move targets for a Reference. Copies are offered only for study references,
 * into the additional, other-versions and pending reference lists. Moves build a list whose length
 * depends on the review kind and on whether the reference belongs to a study, with null entries
 * between the groups.
 */
package org.talrilix.revman5.gui.menu.context.review;

import java.util.ArrayList;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;
import org.talrilix.revman5.gui.action.documentsection.review.reference.CopyReferenceToReferencesAction;
import org.talrilix.revman5.gui.action.documentsection.review.reference.MoveReferenceToReferencesAction;
import org.talrilix.revman5.gui.action.documentsection.review.reference.MoveReferenceToStudiesAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;

public class ReferenceContextMenu extends DocumentSectionContextMenu {
    /**
     * Constructs a <code>ReferenceContextMenu</code> for the given
     * <code>Reference</code>.
     *
     * @param reference the <code>Reference</code>
     */
    public ReferenceContextMenu(Reference reference) {
        super(reference);
    }

    //
    // DocumentSectionContextMenu methods
    //

    /**
     * Creates the <code>CopyToActions</code> that are available for the document
     * section.
     *
     * @return the available <code>CopyToActions</code>
     */
    protected CopyToAction[] getCopyToActions() {
        Reference reference = (Reference) documentSection;
        // Only a reference tied to a study gets copy targets; any other reference gets null.
        if (reference.isStudyReference()) {
            Review review = reference.getReview();
            return new CopyToAction[]{
                    new CopyReferenceToReferencesAction(reference, review.getAdditionalReferences()),
                    new CopyReferenceToReferencesAction(reference, review.getOtherVersionsReferences()),
                    new CopyReferenceToReferencesAction(reference, review.getPendingReferences())
            };
        }
        return null;
    }

    /**
     * Creates the <code>MoveToActions</code> that are available for the document
     * section.
     *
     * @return the available <code>MoveToActions</code>
     */
    protected MoveToAction[] getMoveToActions() {
        Reference reference = (Reference) documentSection;
        Review review = reference.getReview();
        if (review != null) {
            // A list is used because the number of move entries varies with the review kind and
            // the reference kind.
            ArrayList<MoveToAction> actions = new ArrayList<>();
            // In an umbrella review the reference can move to the included or excluded reviews,
            // and study lists are never offered.
            if (review instanceof UmbrellaReview) {
                actions.add(new MoveReferenceToReferencesAction(reference, ((UmbrellaReview) review).getIncludedReviews()));
                actions.add(new MoveReferenceToReferencesAction(reference, ((UmbrellaReview) review).getExcludedReviews()));
                // A null entry is placed between the review targets and the reference-list
                // targets, and it stays in the returned array.
                actions.add(null);
            } else {
                // Only a reference not tied to a study gets the four study lists. For example, in
                // a plain review a loose reference yields 4 + 1 null + 3 = 8 entries, while a
                // study reference yields just the 3 reference-list targets.
                if (!reference.isStudyReference()) {
                    actions.add(new MoveReferenceToStudiesAction(reference, review.getIncludedStudies()));
                    actions.add(new MoveReferenceToStudiesAction(reference, review.getExcludedStudies()));
                    actions.add(new MoveReferenceToStudiesAction(reference, review.getAwaitingStudies()));
                    actions.add(new MoveReferenceToStudiesAction(reference, review.getOngoingStudies()));
                    actions.add(null);
                }
            }
            // These three reference-list targets close every non-null result.
            actions.add(new MoveReferenceToReferencesAction(reference, review.getAdditionalReferences()));
            actions.add(new MoveReferenceToReferencesAction(reference, review.getOtherVersionsReferences()));
            actions.add(new MoveReferenceToReferencesAction(reference, review.getPendingReferences()));
            return actions.toArray(new MoveToAction[actions.size()]);
        }
        return null;
    }
}
