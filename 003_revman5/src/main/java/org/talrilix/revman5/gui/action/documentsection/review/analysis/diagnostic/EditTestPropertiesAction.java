/*
 * Edit-properties action for a diagnostic test. The test goes to the base class and is also kept
 * here, so that each call to getPropertiesDialog builds a new TestPropertiesDialog for it.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;
import org.talrilix.revman5.gui.dialog.TestPropertiesDialog;

public class EditTestPropertiesAction extends EditPropertiesAction {

	/**
	 * Holds the same object given to the base constructor; the dialog is built from it.
	 */
	private Test test;

	// Constructors
	public EditTestPropertiesAction(Test test) {
		super(test);
		this.test = test;
	}

	// Implemented abstract methods ****************************************************************************************************

	public PropertiesDialog getPropertiesDialog() {
		return new TestPropertiesDialog(test);
	}
}
