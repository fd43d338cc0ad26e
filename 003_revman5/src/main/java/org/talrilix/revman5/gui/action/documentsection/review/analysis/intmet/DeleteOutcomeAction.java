/*
 * Delete action for an outcome. The base DeleteDocumentSectionAction gets the outcome, and
 * getAction returns a new CntDeleteOutcomeAction for that same outcome on each call.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntDeleteOutcomeAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteOutcomeAction extends DeleteDocumentSectionAction {

	private Outcome outcome;

	// Constructors
	public DeleteOutcomeAction(Outcome outcome) {
		super(outcome);
		this.outcome = outcome;
	}

	// Method to implement
	public DocumentAction getAction(){
		// The field holds the object given to super, so both refer to one outcome.
		return new CntDeleteOutcomeAction(outcome);
	}
}
