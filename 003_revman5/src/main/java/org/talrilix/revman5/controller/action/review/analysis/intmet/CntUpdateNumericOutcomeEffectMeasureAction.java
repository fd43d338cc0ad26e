/*
 * Changes only the effect measure of a numeric outcome as an undoable step. performAction
 * exchanges the stored measure with the outcome's current one, so a second call (which is what
 * undo does) restores the earlier measure. The custom text for an OTHER measure is neither read
 * nor written here.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;

public class CntUpdateNumericOutcomeEffectMeasureAction extends UndoableAction {
	
	private NumericOutcome outcome;
	private NumericOutcome.EffectMeasure effectMeasure;
	
	public CntUpdateNumericOutcomeEffectMeasureAction(NumericOutcome outcome, NumericOutcome.EffectMeasure effectMeasure) {
		super(outcome.getDocument());
		this.outcome = outcome;
		this.effectMeasure = effectMeasure;
	}
	
	@Override
	public Object performAction(boolean reverseContentChange) throws ActionException {
		// The current measure is captured first; after the swap the field holds it for the reverse
		// step.
		NumericOutcome.EffectMeasure effectMeasureTmp = outcome.getEffectMeasure();
		outcome.setEffectMeasure(effectMeasure);
		effectMeasure = effectMeasureTmp;
		return null;
	}

	@Override
	public void undo() throws CannotUndoException {
		// Undo repeats the swap; an ActionException is rethrown as a CannotUndoException.
		try {
			this.performAction(false);
		}
		catch(ActionException actionException) {
			throw new CannotUndoException();
		}
	}

	@Override
	public String getPresentationName() {
		return Application.getString("ACT_EDIT")+" "+Application.getString("ANL_EFFECT_MEASURE");
	}
}
