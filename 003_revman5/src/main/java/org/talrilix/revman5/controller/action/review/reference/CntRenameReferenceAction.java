/*
 * Changes the id of a non-study reference as an undoable step, checking the new id against the
 * document-wide reference list of an umbrella review or an ordinary review. undo puts the previous
 * id back, provided nothing has taken it in the meantime.
 */
package org.talrilix.revman5.controller.action.review.reference;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.utility.Formatting;

public class CntRenameReferenceAction extends UndoableAction {

    Reference reference;
    String newId;
    /**
     * Set only by a successful perform; while it is null, undo fails.
     */
    String oldId;

    public CntRenameReferenceAction(Reference reference, String newId) {
        super(reference.getDocument());
        this.reference = reference;
        this.newId = newId;
    }

    private boolean containsReference(String id){
        if (document instanceof UmbrellaReview) {
            UmbrellaReview umbrellaReview = (UmbrellaReview) document;
            return umbrellaReview.getReviewsAndReferences().containsReference(id);
        } else {
            return ((Review)document).getOtherReferences().containsReference(id);
        }
    }

    @Override
    public Object performAction(boolean redo) throws ActionException {
        // Study references cannot be renamed, and the new id must be 1 to 49 characters long; for
        // example, a 50-character id is refused.
        if (reference.isStudyReference() || newId == null || newId.length() <= 0 || newId.length() >= 50) {
            throw new ActionException(this);
        }
        // The clash check uses containsReference, which also handles
        // umbrella reviews.
        if (!containsReference(newId)) {
            oldId = reference.getId();
            reference.setId(newId);
            return null;
        }
        // A taken id fails with a message naming the reference id as already in use.
        throw new ActionException(this, Formatting.formatMessage(Application.getString("ERR_X_ALREADY_IN_USE"), Application.getString("REFERENCE_ID")));
    }

    @Override
    public void undo() throws CannotUndoException {
        // Undo refuses when the old id has been claimed since the rename, so ids stay unique in
        // the document.
        if (reference == null || reference.isStudyReference() || oldId == null|| containsReference(oldId)) {
            throw new CannotUndoException();
        }
        reference.setId(oldId);
    }

    @Override
    public String getPresentationName() {
        return Application.getString("ACT_RENAME") + " " + Application.getString("REFERENCE");
    }
}
