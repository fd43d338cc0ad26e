/*
 * Swaps a figure's id with that of the figure before it, through CntSwapFiguresAction, and labels
 * the step as a move up.
 */
package org.talrilix.revman5.controller.action.review.figure;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;

public class CntMoveFigureUpAction extends CntSwapFiguresAction {

    public CntMoveFigureUpAction(Figure figure) {
        super(figure, figure.getPrevious());
    }

    public String getPresentationName() {
        return Application.getString("ACT_MOVE_UP");
    }
}
