package org.talrilix.revman5.gui.action.documentsection.review.reference;

import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.reference.CntCopyReferenceAction;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;

/**
 * This action copies a reference from a review objects (Characteristics of Included Studies or 
 * Characteristics of Excluded Studies) to Data and Analyses via Studies (Included Studies object).
 * This creates a Study object which references that object (Reference).
 * The actual work is done by a CntAction class.
 */
public class CopyReferenceToStudiesAction extends CopyToAction {
	private Reference reference;	
	private Studies studies;
	
	/**
	 * The studies object is the copy target; the reference itself is left where it is.
	 */
	public CopyReferenceToStudiesAction(Reference reference, Studies studies) {
		super(studies);
		this.reference = reference;
		this.studies = studies;		
	}

	/**
	 * Same controller class as the copy to references, chosen here by the Studies argument.
	 */
	public CopyAction getAction() {
        return new CntCopyReferenceAction(reference, studies);
    }
}
