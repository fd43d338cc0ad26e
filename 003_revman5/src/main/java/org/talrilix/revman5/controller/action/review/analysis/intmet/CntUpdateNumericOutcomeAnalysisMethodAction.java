/*
 * Switches a numeric outcome between random-effects and fixed-effects analysis (the random flag)
 * as an undoable step. performAction swaps the requested flag with the outcome's current flag, so
 * each call toggles back to the previous value, and undo is simply another call.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;

public class CntUpdateNumericOutcomeAnalysisMethodAction extends UndoableAction {
	
	private NumericOutcome outcome;
	private boolean random;
	
	public CntUpdateNumericOutcomeAnalysisMethodAction(NumericOutcome outcome, boolean random) {
		super(outcome.getDocument());
		this.outcome = outcome;
		this.random = random;
	}
	
	@Override
	public Object performAction(boolean reverseContentChange) throws ActionException {
		// Reads the old flag before overwriting it, so the field can hold the value to restore.
		boolean randomTmp = outcome.isRandom();
		outcome.setRandom(random);
		random = randomTmp;
		return null;
	}

	@Override
	public void undo() throws CannotUndoException {
		// Any ActionException from the swap is reported to the Swing undo framework as a
		// CannotUndoException.
		try {
			this.performAction(false);
		}
		catch(ActionException actionException) {
			throw new CannotUndoException();
		}
	}

	@Override
	public String getPresentationName() {
		return Application.getString("ACT_EDIT")+" "+Application.getString("ANL_MODEL");
	}
}
