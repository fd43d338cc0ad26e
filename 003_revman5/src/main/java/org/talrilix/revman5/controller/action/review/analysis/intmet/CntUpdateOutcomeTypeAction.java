/*
 * Changes an outcome's type as an undoable step. performAction asks Outcome.changeOutcomeType for
 * the result and keeps it in newOutcome. Unlike the swap-based actions, undo does not call
 * performAction: it removes that result from its parent comparison and adds the original outcome
 * back.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;

public class CntUpdateOutcomeTypeAction extends UndoableAction {

    /**
     * outcome is the outcome before the change; newOutcome is the one returned by
     * changeOutcomeType and is null until performAction has run.
     */
    private Outcome outcome, newOutcome;
    private Outcome.Type type;

    public CntUpdateOutcomeTypeAction(Outcome outcome, Outcome.Type type) {
        super(outcome.getDocument());
        this.outcome = outcome;
        this.type = type;
    }

    @Override
    public Object performAction(boolean reverseContentChange) throws ActionException {
        // Each call replaces newOutcome, so undo works only on the result of the latest call.
        newOutcome = Outcome.changeOutcomeType(outcome, type);
        return null;
    }

    @Override
    public void undo() throws CannotUndoException {
        // The parent of the new outcome is cast to Comparison, because undo needs removeOutcome
        // and addOutcome from that type.
        Comparison comparison = (Comparison) newOutcome.getParent();

        // If the comparison or either outcome is missing, nothing is changed and a
        // CannotUndoException is thrown.
        if (comparison != null && outcome != null && newOutcome != null) {
            comparison.removeOutcome(newOutcome);
            comparison.addOutcome(outcome);
        } else {
            throw new CannotUndoException();
        }
    }


    @Override
    public String getPresentationName() {
        return Application.getString("ACT_EDIT") + " " + Application.getString("ANL_OUTCOME");
    }
}
