package org.talrilix.revman5.gui.action.documentsection.review.reference;

import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.reference.CntMoveReferenceAction;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;

/**
 * This action moves a reference from a review objects (Characteristics of Included Studies or 
 * Characteristics of Excluded Studies) to Data and Analyses via Studies (Included Studies object).
 * This creates a Study object which references that object (Reference).
 * The actual work is done by a CntAction class.
 */
public class MoveReferenceToStudiesAction extends MoveToAction {
	private Reference reference;	
	private Studies studies;
	
	/**
	 * Moving into studies makes a Study object that refers to this reference.
	 */
	public MoveReferenceToStudiesAction(Reference reference, Studies studies) {
		super(studies);
		this.reference = reference;
		this.studies = studies;		
	}

	/**
	 * Same controller class as the move to references, chosen here by the Studies argument.
	 */
	public MoveAction getAction() {
        return new CntMoveReferenceAction(reference, studies);
    }
}
