/*
 * Renumber action for the diagnostic analyses list. The base RenumberAction gets the list and a
 * localized text, and getAction returns a new CntRenumberAnalysesAction for that same list each
 * time it is called.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntRenumberAnalysesAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analyses;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;

public class RenumberAnalysesAction extends RenumberAction {

	private Analyses analyses;

	// Constructors
	public RenumberAnalysesAction(Analyses analyses){
		// The second argument is the localized string for the "ANALYSES" key, looked up through
		// Application.getString.
		super(analyses, Application.getString("ANALYSES"));
		this.analyses = analyses;
	}

	// Abstract method implementation ****************************************************************************************************

	public DocumentAction getAction() {
		return new CntRenumberAnalysesAction(analyses);
	}
}
