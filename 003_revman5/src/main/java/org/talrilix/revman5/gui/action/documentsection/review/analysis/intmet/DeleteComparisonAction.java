/*
 * Delete action for a comparison. The base DeleteDocumentSectionAction gets the comparison, and
 * getAction returns a new CntDeleteComparisonAction for that same comparison on each call.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntDeleteComparisonAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteComparisonAction extends DeleteDocumentSectionAction {

	private Comparison comparison;

	// Constructors
	public DeleteComparisonAction(Comparison comparison) {
		super(comparison);
		this.comparison = comparison;
	}

	// Method to implement
	public DocumentAction getAction(){
		// The field holds the object given to super, so the base class and the controller action
		// refer to one comparison.
		return new CntDeleteComparisonAction(comparison);
	}
}
