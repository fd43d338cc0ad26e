/*
 * Maps a delete request for one figure onto a CntDeleteFigureAction. The figure goes to
 * DeleteDocumentSectionAction and is kept here for getAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.figure;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.figure.CntDeleteFigureAction;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

/**
 * Deletes a figure.
 * 
 */
public class DeleteFigureAction extends DeleteDocumentSectionAction {
	/**
	 * Typed copy of the figure given to super, read only by getAction.
	 */
	private Figure figure;

	public DeleteFigureAction(Figure figure) {
		super(figure);
		this.figure = figure;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction#getAction()
	 */
	public DocumentAction getAction() {
		// Each call returns a new controller action for the stored figure.
		return new CntDeleteFigureAction(figure);
	}
}
