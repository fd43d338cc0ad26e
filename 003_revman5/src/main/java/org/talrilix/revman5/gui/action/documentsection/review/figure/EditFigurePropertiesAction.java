/*
 * Links a figure to its properties dialog. The figure goes to EditPropertiesAction, and
 * getPropertiesDialog wraps the stored figure in a FigurePropertiesDialog.
 */
package org.talrilix.revman5.gui.action.documentsection.review.figure;

import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.FigurePropertiesDialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

/**
 * Edits the properties of a figure in the properties dialog.
 * 
 */
public class EditFigurePropertiesAction extends EditPropertiesAction {
	/**
	 * Typed reference to the figure given to super, read by the dialog factory.
	 */
	private Figure figure;

	public EditFigurePropertiesAction(Figure figure) {
		super(figure);
		this.figure = figure;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction#getPropertiesDialog()
	 */
	public PropertiesDialog getPropertiesDialog() {
		// A new dialog is built on each call for the same figure.
		return new FigurePropertiesDialog(figure);
	}
}
