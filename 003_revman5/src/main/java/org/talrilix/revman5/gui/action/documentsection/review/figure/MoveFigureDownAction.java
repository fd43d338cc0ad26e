/*
 * Maps a move-down request for one figure onto a CntMoveFigureDownAction. The figure goes to
 * MoveDownAction and is kept here for getAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.figure;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.figure.CntMoveFigureDownAction;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;

/**
 * Moves a figure down in a figures.
 * 
 */
public class MoveFigureDownAction extends MoveDownAction {
	/**
	 * Typed copy of the figure given to super, read only by getAction.
	 */
	private Figure figure;

	public MoveFigureDownAction(Figure figure) {
		super(figure);
		this.figure = figure;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.MoveDownAction#getAction()
	 */
	public DocumentAction getAction() {
		// Each call returns a new controller action for the stored figure.
		return new CntMoveFigureDownAction(figure);
	}
}
