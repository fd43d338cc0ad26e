/*
 * Wraps a copy of one figure into a given figures as a GUI action. The constructor stores the
 * figure and its destination, and getAction turns the pair into a CntCopyFigureAction. Only the
 * destination reaches CopyToAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.figure;

import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.figure.CntCopyFigureAction;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figures;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;

/**
 * Copies a figure to the given figures.
 * 
 */
public class CopyFigureToFiguresAction extends CopyToAction {
	/**
	 * The figure being copied; the superclass is not given it.
	 */
	private Figure figure;
	/**
	 * The destination, also passed to super.
	 */
	private Figures figures;

	public CopyFigureToFiguresAction(Figure figure, Figures figures) {
		super(figures);
		this.figure = figure;
		this.figures = figures;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.CopyToAction#getAction()
	 */
	public CopyAction getAction() {
		// A new controller action is built on each call from the constructor's pair.
		return new CntCopyFigureAction(figure, figures);
	}
}
