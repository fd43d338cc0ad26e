/*
 * Renames a reference's ID by giving the superclass the reference and returning a controller
 * rename action from getAction(id).
 */
package org.talrilix.revman5.gui.action.documentsection.review.reference;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.reference.CntRenameReferenceAction;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.gui.action.documentsection.RenameDocumentSectionAction;

public class RenameReferenceAction extends RenameDocumentSectionAction {
    private Reference reference;
    
    public RenameReferenceAction(Reference reference) {
        super(reference);
        this.reference = reference;
    }

    public DocumentAction getAction(String id) {
        // Returns null when the new id equals the current one, so an unchanged ID yields no
        // action; getId() must not return null or this throws NullPointerException.
        if (!reference.getId().equals(id)) {
            return new CntRenameReferenceAction(reference, id);
        } else return null;
    }
}
