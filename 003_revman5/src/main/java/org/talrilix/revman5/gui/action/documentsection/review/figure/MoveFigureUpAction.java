/*
 * Maps a move-up request for one figure onto a CntMoveFigureUpAction. The figure goes to
 * MoveUpAction and is kept here for getAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.figure;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.figure.CntMoveFigureUpAction;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;

/**
 * Moves a figure up in a figures.
 * 
 */
public class MoveFigureUpAction extends MoveUpAction {
	/**
	 * Typed copy of the figure given to super, read only by getAction.
	 */
	private Figure figure;

	public MoveFigureUpAction(Figure figure) {
		super(figure);
		this.figure = figure;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.MoveUpAction#getAction()
	 */
	public DocumentAction getAction() {
		// Each call builds a new controller action for the same figure.
		return new CntMoveFigureUpAction(figure);
	}
}
