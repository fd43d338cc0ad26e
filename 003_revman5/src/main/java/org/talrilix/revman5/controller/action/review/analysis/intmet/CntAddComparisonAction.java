/*
 * Adds a comparison to an IntMetAnalysesAndData section as an undoable step. The comparison is
 * either built new from an optional name or supplied by the caller. performAction first makes sure
 * the comparison has an id that is nonzero and not yet used in the section, taking one from
 * getUnusedId when needed, and then adds it; undo removes that same object. The resolved
 * comparison is kept in a field, so a redo re-adds that object instead of building another.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;

public class CntAddComparisonAction extends UndoableAction {

	/**
	 * Null until performAction builds it when the name constructor was used; after that it is the
	 * object that undo removes and redo re-adds.
	 */
	private Comparison comparison;
	private IntMetAnalysesAndData analysesAndData;
	private String name;
	
	public CntAddComparisonAction(IntMetAnalysesAndData analysesAndData, String name) {
		super(analysesAndData.getDocument());
		this.analysesAndData = analysesAndData;
		this.name = name;
	}

	public CntAddComparisonAction(IntMetAnalysesAndData analysesAndData, Comparison comparison) {
		super(analysesAndData.getDocument());
		this.analysesAndData = analysesAndData;
		this.comparison = comparison;
	}
	
	public Object performAction(boolean redo) throws ActionException {			
		// A zero id and an id already present both lead to reassignment; getUnusedId returning 0
		// means no free id, which nulls the comparison and ends in ActionException below.
		if (comparison == null || comparison.getId() == 0 || analysesAndData.containsComparison(comparison.getId())) {
			//the comparison has no id (==0) or its id is already used
			int id = analysesAndData.getUnusedId();
			if (id != 0) {
				if (comparison == null) {
					comparison = new Comparison(analysesAndData, id);
					// A null or empty name falls back to the NEW_PREFIX string, a space and the
					// section name.
					comparison.setName((name == null  || name.length() <= 0  ? 
															Application.getString("NEW_PREFIX") + " " + comparison.getSectionName() : 
															name));						
				} else { 
					comparison.setId(id, false);
				}
			}
			else comparison = null; //could not find an id
		}
		
		
		if (comparison == null || !analysesAndData.addComparison(comparison)) 
			throw new ActionException(this);
				
		return comparison;
	}

	public void undo() throws CannotUndoException {
		if (analysesAndData == null || comparison == null || !analysesAndData.removeComparison(comparison))
			throw new CannotUndoException();
	}
	
	public String getPresentationName() {
		return Application.getString("ACT_ADD") + " " + Application.getString("ANL_COMPARISON");
	}

}
