/*
 * Moves a comparison one place up by passing it and the previous comparison to
 * CntSwapComparisonsAction.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;

public class CntMoveComparisonUpAction extends CntSwapComparisonsAction
{
	public CntMoveComparisonUpAction(Comparison comparison)
	{
		// The parent is cast to IntMetAnalysesAndData; the previous comparison is looked up once,
		// here at construction.
		super(comparison, ((IntMetAnalysesAndData)comparison.getParent()).findPreviousComparison(comparison));
	}
	
	public String getPresentationName()
	{
		return Application.getString("ACT_MOVE_UP");
	}
}
