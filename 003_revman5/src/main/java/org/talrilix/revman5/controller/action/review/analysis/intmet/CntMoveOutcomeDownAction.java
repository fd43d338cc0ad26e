/*
 * Moves an outcome one place down by passing it and the outcome returned by getNext() to
 * CntSwapOutcomesAction.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;

public class CntMoveOutcomeDownAction extends CntSwapOutcomesAction
{
	public CntMoveOutcomeDownAction(Outcome outcome)
	{
		// The neighbour is read once, at construction.
		super(outcome, outcome.getNext());
	}
	
	public String getPresentationName()
	{
		return Application.getString("ACT_MOVE_DOWN");
	}
}
