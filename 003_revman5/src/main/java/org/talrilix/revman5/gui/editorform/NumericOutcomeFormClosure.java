/*
 * On mouse release, clears the owner's outcome dynamic scale, then runs an action that sets its
 * scale from the converted slider value, showing any ActionException message as an error.
 */
package org.talrilix.revman5.gui.editorform;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateNumericOutcomeScaleAction;

class NumericOutcomeFormClosure extends MouseAdapter {
	final NumericOutcomeForm owner;
	
	NumericOutcomeFormClosure(final NumericOutcomeForm owner) {
		this.owner = owner;
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		try {
			owner.outcome.clearDynamicScale();
			// The slider's integer position goes through valueToScale before the action receives
			// it.
			DocumentEditorForm.actionManager.performAction(new CntUpdateNumericOutcomeScaleAction(owner.outcome, owner.valueToScale(owner.scaleSlider.getValue())));
		} catch (ActionException ex) {
			DocumentEditorForm.windowManager.showError(ex.getMessage());
		}
	}
}
