/*
 * Edits the properties of one analysis by supplying an analysis-specific properties dialog to the
 * generic properties action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.AnalysisPropertiesDialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

public class EditAnalysisPropertiesAction extends EditPropertiesAction {

	private Analysis analysis;

	public EditAnalysisPropertiesAction(Analysis analysis) {
		super(analysis);
		this.analysis = analysis;
	}

	/**
	 * Creates a new dialog on each call, bound to the stored analysis.
	 */
	public PropertiesDialog getPropertiesDialog() {
		return new AnalysisPropertiesDialog(analysis);
	}
}
