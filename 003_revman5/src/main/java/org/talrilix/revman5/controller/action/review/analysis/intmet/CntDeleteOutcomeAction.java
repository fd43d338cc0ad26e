/*
 * Deletes an outcome as an undoable composite with three kinds of side effects. Links to and from
 * the outcome are deleted, it is taken out of each quality item data entry group that held it, and
 * each figure whose outcome is this one is deleted through queued CntDeleteFigureAction children.
 * Only then is the outcome removed from its parent comparison. Undo puts it back into the recorded
 * groups, undoes the figure deletions, and finally re-adds it to the comparison.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CompositeAction;
import org.talrilix.revman5.controller.action.review.figure.CntDeleteFigureAction;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;

public class CntDeleteOutcomeAction extends CompositeAction {

	private Comparison comparison;
	private Outcome outcome;
	
	/**
	 * Holds the groups the outcome was actually removed from, so undo restores only those.
	 */
	private Vector<QualityItemDataEntryGroup> dataEntryGroups;
	
	public CntDeleteOutcomeAction(Outcome outcome) {
		super(outcome.getDocument());
		this.outcome = outcome;
	}
	
	public Object performAction(boolean redo) throws ActionException {		
		if (outcome != null && (comparison = (Comparison) outcome.getParent())!= null) {
			//remove links to and from this outcome
			Link.deleteLinks(outcome, redo);
			
			//remove outcome from all quality item data entry groups
			//remember the groups containing this outcome, in order to enable undo
			dataEntryGroups = new Vector<QualityItemDataEntryGroup>();
			for (QualityItem qualityItems : outcome.getReview().getQualityItems().getAllQualityItems()) {
				for (QualityItemDataEntryGroup dataEntryGroup : qualityItems.getDataEntryGroups()) {
					// A true result from removeOutcome marks a group that held the outcome; groups
					// that did not hold it stay out of the list.
					if (dataEntryGroup.removeOutcome(outcome)) dataEntryGroups.add(dataEntryGroup);
				}
			}
			
			//delete figures of this outcome
			actions = new Vector<>();
			for (Figure figure : outcome.getReview().getFigures().getAll()) {
				// Figures are matched by reference identity, not by equals.
				if (figure.getOutcome() == outcome) actions.add(new CntDeleteFigureAction(figure));
			}
		
			// Figure deletions run before the outcome leaves its comparison.
			super.performAction(redo); //performs delete figure actions
			
			if (comparison.removeOutcome(outcome)) {
				return null;
			}
		}
		
		throw new ActionException(this);
	}
	
	public void undo() throws CannotUndoException {
		// A comparison already holding an outcome with this id blocks undo before any group or
		// figure is restored.
		if (comparison == null || outcome == null || comparison.containsOutcome(outcome.getId())) throw new CannotUndoException();
				
		//restore outcome in quality item data entry groups
		for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups) dataEntryGroup.addOutcome(outcome);
		
		//undo figure deletions
		super.undo();	
		
		// The outcome is re-added last, after groups and figures are restored; if the add is
		// rejected, the exception is thrown with those restores already done.
		if (!comparison.addOutcome(outcome)) throw new CannotUndoException();
	}
	
	public String getPresentationName() {
		return Application.getString("ACT_DELETE") + " " + Application.getString("ANL_OUTCOME");
	}
}
