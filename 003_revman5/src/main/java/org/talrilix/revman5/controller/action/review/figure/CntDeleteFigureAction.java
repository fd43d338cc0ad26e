/*
 * Deletes a figure from its parent Figures container and removes links to it. The parent is
 * recorded at perform time so that undo can put the same figure back.
 */
package org.talrilix.revman5.controller.action.review.figure;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figures;

public class CntDeleteFigureAction extends UndoableAction {

    private Figure figure;
    private Figures figures;

    public CntDeleteFigureAction(Figure figure) {
        super(figure.getDocument());
        this.figure = figure;
    }

    public Object performAction(boolean redo) throws ActionException {
        if (figure != null) {
            // The parent is found at perform time and kept for undo. The cast expects the parent
            // to be a Figures.
            figures = (Figures) figure.getParent();
            if (figures != null) {
                // Links are deleted before the figure is removed, and the redo flag is passed on.
                Link.deleteLinks(figure, redo);
                if (figures.removeFigure(figure)) {
                    return null;
                }
            }
        }
        throw new ActionException(this);
    }

    public void undo() throws CannotUndoException {
        // Undo refuses if another figure has taken this id since the delete, or if addFigure
        // returns false.
        if (figures == null || figure == null || figures.containsFigure(figure.getId()) || !figures.addFigure(figure)) {
            throw new CannotUndoException();
        }
    }

    public String getPresentationName() {
        return Application.getString("ACT_DELETE") + " " + Application.getString("FIGURE");
    }
}
