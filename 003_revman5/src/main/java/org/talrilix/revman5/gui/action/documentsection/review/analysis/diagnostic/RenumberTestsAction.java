/*
 * Renumber action for the diagnostic tests list. The base RenumberAction gets the list and a
 * localized text, and getAction returns a new CntRenumberTestsAction for that same list on each
 * call.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntRenumberTestsAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Tests;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;

public class RenumberTestsAction extends RenumberAction {

	private Tests tests;

	// Constructors
	public RenumberTestsAction(Tests tests){
		// The second argument is the localized string for the "DIA_TESTS" key.
		super(tests, Application.getString("DIA_TESTS"));
		this.tests = tests;
	}

	// Abstract method implementation ****************************************************************************************************

	public DocumentAction getAction() {
		return new CntRenumberTestsAction(tests);
	}
}
