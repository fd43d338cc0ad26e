/*
 * Move-up action for a diagnostic analysis. The base MoveUpAction receives the analysis, and
 * getAction wraps that same analysis in a new CntMoveAnalysisUpAction on each call.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntMoveAnalysisUpAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;

public class MoveAnalysisUpAction extends MoveUpAction {

	private Analysis analysis;

	// Constructors
	public MoveAnalysisUpAction(Analysis analysis){
		super(analysis);
		this.analysis = analysis;
	}

	// Abstract method implementation ****************************************************************************************************

	public DocumentAction getAction() {
		// A fresh controller action is created on every call, so no instance is shared between
		// runs.
		return new CntMoveAnalysisUpAction(analysis);
	}
}
