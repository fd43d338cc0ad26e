/*
 * Moves a comparison one place down by passing it and the next comparison to
 * CntSwapComparisonsAction.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;

public class CntMoveComparisonDownAction extends CntSwapComparisonsAction
{
	public CntMoveComparisonDownAction(Comparison comparison)
	{
		// The parent is cast to IntMetAnalysesAndData; the next comparison is looked up once, here
		// at construction.
		super(comparison, ((IntMetAnalysesAndData)comparison.getParent()).findNextComparison(comparison));
	}
	
	public String getPresentationName()
	{
		return Application.getString("ACT_MOVE_DOWN");
	}
}
