/*
 * Builds a list of child actions for each Outcome among the sources, then has
 * MoveAction.performAction run them. For each outcome the list holds, in order, an add of a new
 * Outcome created from the original to the destination comparison, then a copy of each original
 * subgroup in sorted order into that new outcome, then a delete of the original. Sources that are
 * not outcomes are skipped. A destination that is not a Comparison throws ActionException.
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
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;

/*
 * Moving an outcome adds a copy of it (with copies of its subgroups) to the destination
 * and then deletes the original.
 */

public class CntMoveOutcomeAction extends MoveAction
{
	public CntMoveOutcomeAction(DocumentSection source, DocumentSection destination)
	{
		super(source, destination);
	}
	public CntMoveOutcomeAction(Collection<DocumentSection> sources, DocumentSection destination)
	{
		super(sources, destination);
	}

	public Object performAction(boolean redo) throws ActionException
	{
		if (destination instanceof Comparison)
		{
			// Rebuilt on every call, including redo, so each run creates fresh outcomes and fresh
			// child actions.
			actions = new Vector<>();

			Comparison comparisonDestination = (Comparison)destination;
			Outcome outcome;
			Iterator<DocumentSection> sourcesIterator = sources.iterator();
			while (sourcesIterator.hasNext())
			{
				DocumentSection source = sourcesIterator.next();
				if (source instanceof Outcome)
				{
					outcome = (Outcome)source;
					Outcome newOutcome = Outcome.createOutcome(outcome);
					actions.add(new CntAddOutcomeAction(comparisonDestination, newOutcome));

					// The sorted subgroup list is read now, so the set of subgroups to copy is
					// fixed before the queued actions run.
					Iterator<Subgroup> subgroupsIterator = outcome.getSubgroupsSorted().iterator();
					while (subgroupsIterator.hasNext())
					{
						actions.add(new CntCopySubgroupAction(subgroupsIterator.next(), newOutcome));
					}

					// Queued last, so the original outcome still exists while its subgroups are
					// being copied.
					actions.add(new CntDeleteOutcomeAction(outcome));
				}
			}
			
			return super.performAction(redo);
		}
		else throw new ActionException(this);
	}
	
	public String getPresentationName()
	{
		// The plural word is chosen by counting all sources, including any that were skipped.
		return Application.getString("ACT_MOVE") + " " + ((sources.size() > 1)?Application.getString("ANL_OUTCOMES"):Application.getString("ANL_OUTCOME"));
	}
}
