/*
 * Adds a subgroup to an outcome as an undoable step, either creating a named non-dummy subgroup or
 * taking a supplied one. As with comparisons and outcomes, an id that is 0 or already present in
 * the outcome is replaced by outcome.getUnusedId before the add. Undo removes the subgroup again.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;

public class CntAddSubgroupAction extends UndoableAction {

	private Outcome outcome;
	private String name;
	private Subgroup subgroup;
	
	public CntAddSubgroupAction(Outcome outcome, String name) {
		super(outcome.getDocument());
		this.outcome = outcome;
		this.name = name;
	}

	public CntAddSubgroupAction(Outcome outcome, Subgroup subgroup) {
		super(outcome.getDocument());
		this.outcome = outcome;
		this.subgroup = subgroup;
	}
	
	public Object performAction(boolean redo) throws ActionException {	
		// Example: a copied subgroup carrying id 3 into an outcome that already holds id 3 is
		// given an unused id instead; if getUnusedId returns 0, the action fails.
		if (subgroup == null || subgroup.getId() == 0 || outcome.containsSubgroup(subgroup.getId())) {
			//the subgroup has no id or its id is already used
			int id = outcome.getUnusedId();
			if (id != 0) { //found an unused id 
				if (subgroup == null) { 
					// Passes false for the dummy flag, unlike the id-0 dummy subgroup that
					// CntAddStudyDataAction creates.
					subgroup = Subgroup.createSubgroup(outcome, id, false);
					subgroup.setName((name == null || name.length() <= 0 ? Application.getString("NEW_PREFIX") + " " + subgroup.getSectionName() : name));
				} else {
					// A supplied subgroup keeps its name; only its id changes.
					subgroup.setId(id);
				}
			}
			else subgroup = null; //could not find an id
		}
		
		if (subgroup == null || !outcome.addSubgroup(subgroup)) 
			throw new ActionException(this);
		
		return subgroup;
	}

	public void undo() throws CannotUndoException {
		if (outcome == null || subgroup == null || !outcome.removeSubgroup(subgroup))
			throw new CannotUndoException();
	}
	
	public String getPresentationName() {
		return Application.getString("ACT_ADD") + " " + Application.getString("ANL_SUBGROUP");
	}

}
