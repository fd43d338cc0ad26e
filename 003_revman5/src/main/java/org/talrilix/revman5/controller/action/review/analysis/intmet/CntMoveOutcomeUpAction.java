/*
 * Moves an outcome one place up by passing it and the outcome returned by getPrevious() to
 * CntSwapOutcomesAction.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;

public class CntMoveOutcomeUpAction extends CntSwapOutcomesAction
{
	public CntMoveOutcomeUpAction(Outcome outcome)
	{
		// The neighbour is read once, at construction.
		super(outcome, outcome.getPrevious());
	}
	
	public String getPresentationName()
	{
		return Application.getString("ACT_MOVE_UP");
	}
}
