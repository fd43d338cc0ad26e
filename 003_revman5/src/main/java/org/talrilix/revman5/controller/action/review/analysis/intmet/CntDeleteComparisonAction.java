/*
 * Deletes a comparison as an undoable composite. It first runs a CntDeleteOutcomeAction for each
 * of its outcomes, then removes the comparison from its parent section. Undo works in the opposite
 * order, putting the comparison back before the outcome deletions are undone.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CompositeAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;

public class CntDeleteComparisonAction extends CompositeAction {

	private Comparison comparison;
	/**
	 * Resolved from comparison.getParent() during performAction; undo needs it to be set.
	 */
	private IntMetAnalysesAndData analysesAndData;
	
	public CntDeleteComparisonAction(Comparison comparison) { 
		super(comparison.getDocument());
		this.comparison = comparison;
	}
	
	public Object performAction(boolean redo) throws ActionException {
		if (comparison != null && (analysesAndData = (IntMetAnalysesAndData) comparison.getParent()) != null) {			
			//delete outcomes of comparison
			actions = new Vector<>();
			for (Outcome outcome : comparison.getOutcomes()) actions.add(new CntDeleteOutcomeAction(outcome));
						
			// The outcome deletions run first; if removing the comparison then fails,
			// ActionException follows with those deletions already performed.
			super.performAction(redo);
			
			if (analysesAndData.removeComparison(comparison)) return null;
		}
		
		throw new ActionException(this);
	}
	
	public void undo() throws CannotUndoException {
		// Undo is refused when a comparison with the same id is already in the section, for
		// example one added after the delete.
		if (analysesAndData == null || comparison == null || analysesAndData.containsComparison(comparison.getId()) || !analysesAndData.addComparison(comparison))
			throw new CannotUndoException();
		
		//undo outcome deletions
		super.undo();		
	}
	
	public String getPresentationName() {
		return Application.getString("ACT_DELETE") + " " + Application.getString("ANL_COMPARISON");
	}
}
