/*
 * Removes one reference from its parent References section as an undoable step. For non-study
 * references, links pointing at it are deleted first through Link.deleteLinks. undo re-adds the
 * reference to the same section, and refuses when its id has meanwhile been taken in the
 * document-wide list.
 */
package org.talrilix.revman5.controller.action.review.reference;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;

public class CntDeleteReferenceAction extends UndoableAction {

    private  Reference reference;
    private  References references;
    
    public CntDeleteReferenceAction(Reference reference) {
        super(reference.getDocument());
        this.reference = reference;
    }

    @Override
    public Object performAction(boolean redo) throws ActionException {
        if (reference != null) {
            // The parent is captured at perform time and kept for undo; it must be a References
            // section, and a null parent fails the action.
            references = (References) reference.getParent();
            if (references != null) {
                if (!reference.isStudyReference()) {
                    // The redo flag is handed on so link deletion can tell a first run from a
                    // repeat.
                    Link.deleteLinks(reference,redo);
                }
                if (references.removeReference(reference)) {
                    return null;
                }
            }
        }
        throw new ActionException(this);
    }

    private boolean containsReference(String id){
        if (document instanceof UmbrellaReview) {
            return ((UmbrellaReview) document).getReviewsAndReferences().containsReference(id);
        } else {
            return ((Review)document).getOtherReferences().containsReference(id);
        }
    }

    @Override
    public void undo() throws CannotUndoException {
        // Undo fails when the action never ran, when a non-study reference's id is now used
        // elsewhere in the document, or when the section refuses the add.
        if ((reference == null) || (references == null) || (!reference.isStudyReference()&&containsReference(reference.getId()))
            || (!references.addReference(reference))) {
            throw new CannotUndoException();
        }
    }

    @Override
    public String getPresentationName() {
        return Application.getString("ACT_DELETE") + " " + Application.getString("REFERENCE");
    }
}
