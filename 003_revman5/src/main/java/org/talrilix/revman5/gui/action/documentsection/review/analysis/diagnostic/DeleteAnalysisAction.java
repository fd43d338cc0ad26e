/*
 * Deletes one analysis. The base class receives the analysis, and getAction wraps that same
 * analysis in a controller delete action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntDeleteAnalysisAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteAnalysisAction extends DeleteDocumentSectionAction {

	private Analysis analysis;

	public DeleteAnalysisAction(Analysis analysis) {
		super(analysis);
		this.analysis = analysis;
	}

	/**
	 * Returns a new action per call, built from the stored analysis.
	 */
	public DocumentAction getAction() {
		return new CntDeleteAnalysisAction(analysis);
	}

}
