/*
 * Builds a list of child actions for each Comparison among the sources, then has
 * MoveAction.performAction run them. For each comparison the list holds, in order, an add of a new
 * Comparison built from the original to the destination, then a copy of each original outcome in
 * sorted order into that new comparison, then a delete of the original. Sources that are not
 * comparisons are skipped. A destination that is not an IntMetAnalysesAndData makes the action
 * throw ActionException.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;

/*
 * Moving a comparison adds a copy of it (with copies of its outcomes) to the destination
 * and then deletes the original.
 */

public class CntMoveComparisonAction extends MoveAction
{
	public CntMoveComparisonAction(DocumentSection source, DocumentSection destination)
	{
		super(source, destination);
	}
	public CntMoveComparisonAction(Collection<DocumentSection> sources, DocumentSection destination)
	{
		super(sources, destination);
	}

	public Object performAction(boolean redo) throws ActionException
	{
		if (destination instanceof IntMetAnalysesAndData)
		{
			// Rebuilt on every call, including redo, so each run builds fresh Comparison objects
			// and fresh child actions.
			actions = new Vector<>();
			
			IntMetAnalysesAndData analysesAndDataDestination = (IntMetAnalysesAndData)destination;
			Iterator<DocumentSection> iterator = sources.iterator();
			Comparison comparison;
			while (iterator.hasNext())
			{
				DocumentSection source = iterator.next();
				if (source instanceof Comparison)
				{
					comparison = (Comparison)source;
					
					// Each new comparison gets its own add action, and the outcome copies that
					// follow target it.
					Comparison newComparison = new Comparison(comparison);
					actions.add(new CntAddComparisonAction(analysesAndDataDestination, newComparison));

					// getOutcomesSorted is read when the list is built, so the set of outcomes to
					// copy is fixed before any child action runs.
					Iterator<Outcome> outcomesIterator = comparison.getOutcomesSorted().iterator();
					while (outcomesIterator.hasNext())
					{
						actions.add(new CntCopyOutcomeAction(outcomesIterator.next(), newComparison));
					}
					
					// Queued after the copies, so the original still exists while its outcomes are
					// being copied.
					actions.add(new CntDeleteComparisonAction(comparison));
				}
			}
			
			return super.performAction(redo);
		}
		else throw new ActionException(this);
	}
	
	public String getPresentationName()
	{
		// The plural word is chosen by counting all sources, including any skipped sources that
		// are not comparisons.
		return Application.getString("ACT_MOVE") + " " + ((sources.size() > 1)?Application.getString("ANL_COMPARISONS"):Application.getString("ANL_COMPARISON"));
	}
}
