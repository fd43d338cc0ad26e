/*
 * Edit-properties action for a comparison. The comparison goes to the base class and is also kept
 * here, so that each call to getPropertiesDialog builds a new ComparisonPropertiesDialog for it.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.ComparisonPropertiesDialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

public class EditComparisonPropertiesAction extends EditPropertiesAction {

	/**
	 * Holds the same object given to the base constructor; the dialog is built from it.
	 */
	private Comparison comparison;

	// Constructors
	public EditComparisonPropertiesAction(Comparison comparison) {
		super(comparison);
		this.comparison = comparison;
	}

	// Implemented abstract methods ****************************************************************************************************

	public PropertiesDialog getPropertiesDialog() {
		return new ComparisonPropertiesDialog(comparison);
	}
}
