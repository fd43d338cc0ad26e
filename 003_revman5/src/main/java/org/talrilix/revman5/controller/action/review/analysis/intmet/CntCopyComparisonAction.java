/*
 * Copies comparisons into an IntMetAnalysesAndData section by building a list of child actions and
 * passing it to the inherited CopyAction.performAction. Each source comparison is duplicated with
 * the Comparison copy constructor. An add action for the duplicate is queued, followed by one
 * CntCopyOutcomeAction per outcome that targets the duplicate. Each of those in turn queues
 * subgroup and study data copies.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;

public class CntCopyComparisonAction extends CopyAction {

	public CntCopyComparisonAction (DocumentSection source, DocumentSection destination) {
		super(source, destination);
	}
	
	public CntCopyComparisonAction (Collection<DocumentSection> sources, DocumentSection destination) {
		super(sources, destination);
	}

	public Object performAction(boolean redo) throws ActionException {
		if(destination instanceof IntMetAnalysesAndData)	{
			// The list is rebuilt on each call, including redo, so each call makes new duplicates.
			actions = new Vector<>();
	
			IntMetAnalysesAndData analysesAndDataDestination = (IntMetAnalysesAndData)destination;
			
			for (DocumentSection source : sources) {
				// Sources that are not comparisons are skipped without error.
				if (source instanceof Comparison) {
					Comparison comparison = (Comparison) source;
					Comparison newComparison = new Comparison(comparison);
					actions.add(new CntAddComparisonAction(analysesAndDataDestination, newComparison));
					//add outcomes of comparison
					for (Outcome outcome : comparison.getOutcomesSorted()) actions.add(new CntCopyOutcomeAction(outcome, newComparison));
				}
			}
			 
			return super.performAction(redo);
		}
		
		// A destination that is not an analyses section ends in ActionException.
		throw new ActionException(this);
	}

	public String getPresentationName() {
		return Application.getString("ACT_COPY") + " " + (sources.size() > 1 ? Application.getString("ANL_COMPARISONS") : Application.getString("ANL_COMPARISON"));
	}
}
