/*
 * Wraps deletion of one reference: the superclass gets the reference as the section to act on, and
 * getAction hands the same reference to the controller action that performs the removal.
 */
package org.talrilix.revman5.gui.action.documentsection.review.reference;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.reference.CntDeleteReferenceAction;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteReferenceAction extends DeleteDocumentSectionAction {
	private Reference reference;
	
	public DeleteReferenceAction(Reference reference) {
		super(reference);
		this.reference = reference;
	}

	public DocumentAction getAction() {
        return new CntDeleteReferenceAction(reference);
    }
}
