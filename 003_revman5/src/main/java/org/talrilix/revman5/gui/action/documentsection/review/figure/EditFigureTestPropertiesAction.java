/*
 * Links a quality plot figure to its own properties dialog. The constructor takes the
 * DiaQualityPlotFigure type, so only such figures reach DiaQualityPlotFigurePropertiesDialog in
 * getPropertiesDialog.
 */
package org.talrilix.revman5.gui.action.documentsection.review.figure;

import org.talrilix.revman5.document.review.reviewsection.figure.DiaQualityPlotFigure;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.DiaQualityPlotFigurePropertiesDialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

/**
 * Edits the properties of a quality plot figure in the properties dialog.
 *
 */
public class EditFigureTestPropertiesAction extends EditPropertiesAction {
	/**
	 * Narrower than Figure, because the dialog needs a DiaQualityPlotFigure.
	 */
	private DiaQualityPlotFigure figure;

	public EditFigureTestPropertiesAction(DiaQualityPlotFigure figure) {
		super(figure);
		this.figure = figure;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction#getPropertiesDialog()
	 */
	public PropertiesDialog getPropertiesDialog() {
		// A new dialog is built on each call for the stored figure.
		return new DiaQualityPlotFigurePropertiesDialog(figure);
	}
}
