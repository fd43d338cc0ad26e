/*
 * Adds a figure to a figures only through a FigureWizard. Unlike the feedback item action, it
 * overrides getWizard alone, and it passes a label looked up under the FIGURE key to
 * AddDocumentSectionAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.figure;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.figure.Figures;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.FigureWizard;

/**
 * Adds a blank figure to a figures.
 * 
 */
public class AddFigureAction extends AddDocumentSectionAction {
	/**
	 * The target figures, kept so the wizard can be built for it.
	 */
	private Figures figures;

	public AddFigureAction(Figures figures) {
		super(figures, Application.getString("FIGURE"));
		this.figures = figures;
	}

	/**
	 * @see org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction#getWizard()
	 */
	protected DocumentWizard getWizard() {
		// Returns a new wizard bound to the same figures on each call.
		return new FigureWizard(figures);
	}
}
