/*
 * Swaps a figure's id with that of the figure after it, through CntSwapFiguresAction, and labels
 * the step as a move down.
 */
package org.talrilix.revman5.controller.action.review.figure;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;

public class CntMoveFigureDownAction extends CntSwapFiguresAction {

    public CntMoveFigureDownAction(Figure figure) {
        super(figure, figure.getNext());
    }

    public String getPresentationName() {
        return Application.getString("ACT_MOVE_DOWN");
    }
}
