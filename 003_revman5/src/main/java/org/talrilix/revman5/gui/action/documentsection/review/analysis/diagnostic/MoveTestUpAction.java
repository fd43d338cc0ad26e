/*
 * Move-up action for a diagnostic test. The base MoveUpAction receives the test, and getAction
 * returns a new CntMoveTestUpAction for that same test each time it is called.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntMoveTestUpAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;

public class MoveTestUpAction extends MoveUpAction {

	private Test test;

	// Constructors
	public MoveTestUpAction(Test test){
		super(test);
		this.test = test;
	}

	// Abstract method implementation ****************************************************************************************************

	public DocumentAction getAction() {
		// Builds a new controller action on every call, from the test kept at construction.
		return new CntMoveTestUpAction(test);
	}
}
