/*
 * Copy-to action that targets an intervention analyses-and-data section. The base CopyToAction
 * gets only the target, and getAction builds a CntCopyComparisonAction from both the comparison
 * and the target.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntCopyComparisonAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;

public class CopyComparisonToAnalysesAndDataAction extends CopyToAction {

	private Comparison comparison;

	private IntMetAnalysesAndData analysesAndData;

	// Constructors
	public CopyComparisonToAnalysesAndDataAction(Comparison comparison, IntMetAnalysesAndData analysesAndData) {
		// Only the destination reaches the base class; the comparison is used in getAction alone.
		super(analysesAndData);
		this.comparison = comparison;
		this.analysesAndData = analysesAndData;
	}

	// Method from CopyToAction to implement
	public CopyAction getAction(){
		return new CntCopyComparisonAction(comparison, analysesAndData);
	}
}
