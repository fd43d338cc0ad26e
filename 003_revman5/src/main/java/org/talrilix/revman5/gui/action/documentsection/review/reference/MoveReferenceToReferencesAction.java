package org.talrilix.revman5.gui.action.documentsection.review.reference;

import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.reference.CntMoveReferenceAction;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;

/**
 * This action moves references from one review object (Characteristics of Included Studies or 
 * Characteristics of Excluded Studies) to another.
 * The actual work is done by a CntAction class.
 */
public class MoveReferenceToReferencesAction extends MoveToAction {
	private Reference reference;
	private References references;
	
	/**
	 * The target list is both the destination passed to the superclass and the list given to the
	 * move action.
	 */
	public MoveReferenceToReferencesAction(Reference reference, References references) {
		super(references);
		this.reference = reference;
		this.references = references;
	}

	public MoveAction getAction() {
        return new CntMoveReferenceAction(reference, references);
    }
}
