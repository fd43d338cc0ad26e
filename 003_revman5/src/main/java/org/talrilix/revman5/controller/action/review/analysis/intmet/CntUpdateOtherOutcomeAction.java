/*
 * Updates the name, column count and rows-per-study of an "other" outcome as one undoable step.
 * performAction swaps each of the three stored values with the outcome's current value, in that
 * order. A second call, made by undo, therefore puts all three back.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;

public class CntUpdateOtherOutcomeAction extends UndoableAction {

    private OtherOutcome outcome;

    private String name;
    private int cols;
    private int rowsPerStudy;

    public CntUpdateOtherOutcomeAction(OtherOutcome outcome, String name, int cols, int rowsPerStudy) {
        super(outcome.getDocument());
        this.outcome = outcome;
        this.name = name;
        this.cols = cols;
        this.rowsPerStudy = rowsPerStudy;
    }

    /**
     * Implements the abstract parent method.
     */
    @Override
    public Object performAction(boolean reverseContentChange) throws ActionException {
        // The name is read as text through getText() and written back as a plain string.
        String tmpName = outcome.getName().getText();
        outcome.setName(name);
        name = tmpName;

        // The column count and the rows per study are swapped separately. The three setters run
        // one after another, so the outcome passes through mixed states between them.
        int tmpCols = outcome.getCols();
        outcome.setCols(cols);
        cols = tmpCols;

        int tmpRoswPerStudy = outcome.getRowsPerStudy();
        outcome.setRowsPerStudy(rowsPerStudy);
        rowsPerStudy = tmpRoswPerStudy;

        return null;
    }

    /**
     * Implements the abstract parent method.
     */
    @Override
    public void undo() throws CannotUndoException {
        // Undo repeats the three swaps; an ActionException is rethrown as a CannotUndoException.
        try {
            this.performAction(false);
        } catch (ActionException actionException) {
            throw new CannotUndoException();
        }
    }

    @Override
    public String getPresentationName() {
        return Application.getString("ACT_EDIT") + " " + Application.getString("ANL_OUTCOME");
    }
}
