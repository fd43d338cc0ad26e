/*
 * Move-down action for a diagnostic test. The base MoveDownAction receives the test, and getAction
 * returns a new CntMoveTestDownAction for that same test each time it is called.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntMoveTestDownAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;

public class MoveTestDownAction extends MoveDownAction {

	private Test test;

	// Constructors
	public MoveTestDownAction(Test test){
		super (test);
		this.test = test;
	}

	// Abstract method implementation ****************************************************************************************************

	public DocumentAction getAction() {
		// Builds a new controller action on every call, from the test kept at construction.
		return new CntMoveTestDownAction(test);
	}
}
