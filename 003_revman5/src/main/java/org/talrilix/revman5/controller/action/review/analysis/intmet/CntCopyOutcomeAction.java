/*
 * Copies outcomes into a comparison by queuing child actions for the inherited
 * CopyAction.performAction. Each source outcome is duplicated by Outcome.createOutcome(outcome),
 * and an add action for the duplicate is queued. Then one CntCopySubgroupAction is queued per
 * subgroup, in getSubgroupsSorted order, pointing at the duplicate rather than the source.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;

public class CntCopyOutcomeAction extends CopyAction {

	public CntCopyOutcomeAction (DocumentSection source, DocumentSection destination) {
		super(source, destination);
	}
	
	public CntCopyOutcomeAction (Collection<DocumentSection> sources, DocumentSection destination) {
		super(sources, destination);
	}

	public Object performAction(boolean redo) throws ActionException {
		if(destination instanceof Comparison)	{
			actions = new Vector<>();
	
			Comparison comparisonDestination = (Comparison)destination;
			for (DocumentSection source : sources) {
				if (source instanceof Outcome) {
					Outcome outcome = (Outcome) source;
					// The duplicate's id is settled by CntAddOutcomeAction when it runs, so a
					// clash with an outcome already in the destination is resolved there.
					Outcome newOutcome = Outcome.createOutcome(outcome);
					actions.add(new CntAddOutcomeAction(comparisonDestination, newOutcome));
					for (Subgroup subgroup : outcome.getSubgroupsSorted()) actions.add(new CntCopySubgroupAction(subgroup, newOutcome));
				}
			}
			 
			return super.performAction(redo);
		}
		
		// A destination that is not a comparison ends in ActionException.
		throw new ActionException(this);
	}

	public String getPresentationName() {
		// More than one source selects the plural label.
		return Application.getString("ACT_COPY") + " " + (sources.size() > 1 ? Application.getString("ANL_OUTCOMES") : Application.getString("ANL_OUTCOME"));
	}
}
