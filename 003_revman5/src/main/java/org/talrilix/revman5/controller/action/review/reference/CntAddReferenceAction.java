/*
 * Adds one reference to a References section as an undoable step, either building a new reference
 * from an id or inserting a reference it is given. performAction first settles the id and the
 * reference, then, in study-reference sections, clears out empty placeholder entries, then adds.
 * Outside study-reference sections, the id is checked against the document-wide reference list and
 * swapped for an unused id on a clash. undo removes the added reference and puts back the saved
 * placeholder.
 */
package org.talrilix.revman5.controller.action.review.reference;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;

public class CntAddReferenceAction extends UndoableAction {

    private References references;
    /**
     * Target id; performAction may replace it with an unused id when it is null or already taken.
     */
    private String id;
    private Reference reference;
    /**
     * Placeholder removed by performAction in a study-reference section; it stays null when none
     * was removed, and then undo restores nothing.
     */
    private Reference emptyReference;

    /**
     * Leaves reference null so performAction builds it from the id; a later run reuses the object
     * built the first time.
     */
    public CntAddReferenceAction(References references, String id) {
        super(references.getDocument());
        this.references = references;
        this.id = id;
    }

    public CntAddReferenceAction(References references, Reference reference) {
        super(references.getDocument());
        this.references = references;
        this.reference = reference;
        // The id is read from the reference so that performAction checks the reference's current
        // id for clashes.
        this.id = reference.getId();
    }

    /**
     * Lookup scope is the whole document: umbrella reviews check their reviews-and-references
     * list, and any other document is cast to Review and checked against its other references.
     */
    private boolean containsReference() {
        if (document instanceof UmbrellaReview) {
            return ((UmbrellaReview) document).getReviewsAndReferences().containsReference(id);
        } else {
            return ((Review) document).getOtherReferences().containsReference(id);
        }
    }

    /**
     * Asks the same document-wide list used by containsReference for a free id, so a new id never
     * clashes with what that check sees.
     */
    private String getUnusedId(String preferredId) {
        if (document instanceof UmbrellaReview) {
            return ((UmbrellaReview) document).getReviewsAndReferences().getUnusedId(preferredId);
        } else {
            return ((Review) document).getOtherReferences().getUnusedId(preferredId);
        }
    }

    @Override
    public Object performAction(boolean redo) throws ActionException {
        // Study references skip the id clash check entirely and only need a reference object.
        if (references.getSection() == References.Section.STUDY_REFERENCES) {
            if (reference == null) {
                reference = new Reference(references, id, references.getSection().getDefaultReferenceType(), false);
            }
        } else if ((reference == null) || (id == null) || containsReference()) {
            // Example: a given reference with a null id passes its preferred id as the hint, while
            // a taken id such as "X" passes "X" itself.
            if (id == null || containsReference()) {
                id = getUnusedId((reference != null && id == null) ? reference.getPreferredId() : id);
            }
            if (id != null) {
                if (reference == null) {
                    reference = new Reference(references, id, references.getSection().getDefaultReferenceType(), false);
                } else {
                    reference.setId(id);
                }
            } else {
                reference = null;
            }
        }

        if (reference != null) {
            if (references.getSection() == References.Section.STUDY_REFERENCES) {
                // Drop empty placeholder references; the last one removed is restored on undo
                for (Reference tmpReference : references.getAll()) {
                    // The reference being added is skipped so that an empty new reference does not
                    // remove itself.
                    if (tmpReference != reference && tmpReference.isEmpty()) {
                        if (references.removeReference(tmpReference)) {
                            this.emptyReference = tmpReference;
                        }
                    }
                }
            }
            // Returns the added reference on success; a null reference or a refused add ends in
            // ActionException.
            if (references.addReference(reference)) {
                return reference;
            }
        }
        throw new ActionException(this);
    }

    @Override
    public void undo() throws CannotUndoException {
        // Undo only proceeds when the added reference is actually removed; a never-performed
        // action has a null reference and fails here.
        if (reference != null && references != null && references.removeReference(reference)) {
            if (references.getSection() == References.Section.STUDY_REFERENCES && emptyReference != null) {
                references.addReference(emptyReference);
            }
        } else {
            throw new CannotUndoException();
        }
    }

    @Override
    public String getPresentationName() {
        return Application.getString("ACT_ADD") + " " + Application.getString("REFERENCE");
    }
}
