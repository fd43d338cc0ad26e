/*
 * Edits the properties of one covariate by supplying a covariate-specific properties dialog to the
 * generic properties action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.CovariatePropertiesDialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

public class EditCovariatePropertiesAction extends EditPropertiesAction {

	private Covariate covariate;

	public EditCovariatePropertiesAction(Covariate covariate) {
		super(covariate);
		this.covariate = covariate;
	}

	/**
	 * Creates a new dialog on each call, bound to the stored covariate.
	 */
	public PropertiesDialog getPropertiesDialog() {
		return new CovariatePropertiesDialog(covariate);
	}
}
