package org.talrilix.revman5.gui.action.documentsection.review.reference;

import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.reference.CntCopyReferenceAction;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;

/**
 * This action copies references from one review object (Characteristics of Included Studies or 
 * Characteristics of Excluded Studies or Characteristics of Studies Awaiting Classification) to another.
 * The actual work is done by a CntAction class.
 */
public class CopyReferenceToReferencesAction extends CopyToAction {
	private Reference reference;
	private References references;
	
	/**
	 * The target list is both the destination passed to the superclass and the list given to the
	 * copy action.
	 */
	public CopyReferenceToReferencesAction(Reference reference, References references) {
		super(references);
		this.reference = reference;
		this.references = references;
	}

	/**
	 * A new controller action is built on each call; this class only holds the source reference
	 * and target.
	 */
	public CopyAction getAction() {
        return new CntCopyReferenceAction(reference, references);
    }
}
