/*
 * Exchanges the ids of two figures. Undo runs the same exchange again, because a swap is its own
 * inverse. A null figure on either side makes perform, and so undo, fail.
 */
package org.talrilix.revman5.controller.action.review.figure;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.utility.Formatting;

public class CntSwapFiguresAction extends MoveAction {

    private Figure figure1;
    private Figure figure2;

    public CntSwapFiguresAction(Figure figure1, Figure figure2) {
        super(figure1, figure2);
        this.figure1 = figure1;
        this.figure2 = figure2;
    }

    public Object performAction(boolean redo) throws ActionException {
        if (figure1 != null && figure2 != null) {
            int id1 = figure1.getId();
            int id2 = figure2.getId();
            // Figure1 is parked at 0 so the two figures never hold the same id at once. With ids 4
            // and 5 the steps are 0 and 5, then 0 and 4, then 5 and 4.
            figure1.setId(0);
            figure2.setId(id1);
            figure1.setId(id2);
            return null;
        }
        throw new ActionException(this);
    }

    public void undo() throws CannotUndoException {
        try {
            // A second exchange restores the original ids.
            performAction(false);
        } catch (ActionException e) {
            throw new CannotUndoException();
        }
    }

    public String getPresentationName() {
        // The label is filled in with figure1's plural section name.
        return Formatting.formatMessage(Application.getString("ACT_SWAP"), figure1.getPluralSectionName());
    }
}
