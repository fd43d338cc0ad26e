/*
 * Turns a renumber request for one figures into a CntRenumberFiguresAction. The figures and a
 * label looked up under the FIGURES key go to RenumberAction, and the figures is kept for
 * getAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.figure;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.figure.CntRenumberFiguresAction;
import org.talrilix.revman5.document.review.reviewsection.figure.Figures;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;

/**
 * Renumbers all the figures in a figures.
 * 
 */
public class RenumberFiguresAction extends RenumberAction {
	/**
	 * The figures whose members are renumbered, kept typed for the controller action.
	 */
	private Figures figures;

	public RenumberFiguresAction(Figures figures) {
		// The label comes from the application's string lookup, not from the figures.
		super(figures, Application.getString("FIGURES"));
		this.figures = figures;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.RenumberAction#getAction()
	 */
	public DocumentAction getAction() {
		// Each call returns a new controller action for the stored figures.
		return new CntRenumberFiguresAction(figures);
	}
}
