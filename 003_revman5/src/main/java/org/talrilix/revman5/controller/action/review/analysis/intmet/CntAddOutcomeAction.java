/*
 * Adds an outcome to a comparison as an undoable step, either creating one of the given type or
 * taking a supplied outcome. It uses the same id scheme as comparisons: a missing or clashing id
 * is replaced from the comparison's getUnusedId, and the outcome is then added. Undo removes it
 * from the comparison.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;

public class CntAddOutcomeAction extends UndoableAction {

	private Comparison comparison;
	/**
	 * Read only when no outcome is supplied, to choose the kind of outcome that
	 * Outcome.createOutcome builds.
	 */
	private Outcome.Type type;
	private String name;
	private Outcome outcome;
	
	public CntAddOutcomeAction(Comparison comparison, Outcome.Type type, String name) {
		super(comparison.getDocument());
		this.comparison = comparison;
		this.type = type;
		this.name = name;
	}

	
	public CntAddOutcomeAction(Comparison comparison, Outcome outcome) {
		super(comparison.getDocument());
		this.comparison = comparison;
		this.outcome = outcome;
	}
	
	public Object performAction(boolean redo) throws ActionException {	
		if (outcome == null || outcome.getId() == 0 || comparison.containsOutcome(outcome.getId())) {
			//the outcome has no id or its id is already used 
			int id = comparison.getUnusedId();
			if (id != 0) { //found an unused id			
				if (outcome == null) 
					outcome = Outcome.createOutcome(comparison, id, type);				
				else outcome.setId(id, false);
				
				// Naming also applies to a supplied outcome whose name text is null or empty, but
				// only on this reassign path; a supplied outcome that already has a free id keeps
				// its name untouched.
				if (outcome.getName().getText() == null || outcome.getName().getText().length() == 0) 
					outcome.setName(name != null && name.length() > 0 ? name : Application.getString("NEW_PREFIX") + " " + outcome.getSectionName());				
			}
			else outcome = null; //could not find an id
		}
		
		// Either failure, no id available or addOutcome returning false, surfaces as
		// ActionException.
		if (outcome == null || !comparison.addOutcome(outcome)) 
			throw new ActionException(this);
		
		return outcome;
	}

	public void undo() throws CannotUndoException {
		if (comparison == null || outcome == null || !comparison.removeOutcome(outcome))
			throw new CannotUndoException();
	}
	
	public String getPresentationName() {
		return Application.getString("ACT_ADD") + " " + Application.getString("ANL_OUTCOME");
	}

}
