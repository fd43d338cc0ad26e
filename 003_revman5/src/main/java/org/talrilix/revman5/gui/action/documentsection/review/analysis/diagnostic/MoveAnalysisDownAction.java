/*
 * Move-down action for a diagnostic analysis. The base MoveDownAction receives the analysis, and
 * getAction wraps that same analysis in a new CntMoveAnalysisDownAction on each call.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntMoveAnalysisDownAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;

public class MoveAnalysisDownAction extends MoveDownAction {

	private Analysis analysis;

	// Constructors
	public MoveAnalysisDownAction(Analysis analysis){
		super(analysis);
		this.analysis = analysis;
	}

	// Abstract method implementation ****************************************************************************************************

	public DocumentAction getAction() {
		// A fresh controller action is created on every call, so no instance is shared between
		// runs.
		return new CntMoveAnalysisDownAction(analysis);
	}
}
