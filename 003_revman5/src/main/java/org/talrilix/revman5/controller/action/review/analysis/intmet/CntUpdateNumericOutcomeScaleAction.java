/*
 * Changes the scale value of a numeric outcome as an undoable step. Each call to performAction
 * exchanges the stored scale with the outcome's current scale, so undo just calls it again.
 * Example: a current scale of 1.0 and a requested 2.0 leave the outcome at 2.0 and the field at
 * 1.0.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;

public class CntUpdateNumericOutcomeScaleAction extends UndoableAction {
	
	private NumericOutcome outcome;
	private double scale;
	
	public CntUpdateNumericOutcomeScaleAction(NumericOutcome outcome, double scale) { 
		super(outcome.getDocument());
		this.outcome = outcome;
		this.scale = scale;
	}
	
	@Override
	public Object performAction(boolean reverseContentChange) throws ActionException {
		// The old scale is read before setScale overwrites it.
		double scaleTmp = outcome.getScale();
		outcome.setScale(scale);
		scale = scaleTmp;
		return null;
	}

	@Override
	public void undo() throws CannotUndoException {
		// Undo repeats the exchange; a failure surfaces as a CannotUndoException.
		try {
			this.performAction(false);
		}
		catch(ActionException actionException) {
			throw new CannotUndoException();
		}
	}

	@Override
	public String getPresentationName() {
		return Application.getString("ACT_EDIT")+" "+Application.getString("ANL_SCALE");
	}
}
