/*
 * Add action for an outcome under a comparison, labelled with the localized ANL_OUTCOME string.
 * getAction builds a controller action with a fixed dichotomous type and no further data.
 * getWizard builds an OutcomeWizard for the same comparison and an optional study.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddOutcomeAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.OutcomeWizard;

public class AddOutcomeAction extends AddDocumentSectionAction {

	private	Comparison comparison;

	/**
	 * Optional study passed on to the wizard; it stays null when only the comparison is given.
	 */
	private Study study;

	// Constructors
	public AddOutcomeAction(Comparison comparison) {
		this(comparison, null);
	}

	public AddOutcomeAction(Comparison comparison, Study study) {
		super(comparison, Application.getString("ANL_OUTCOME"));
		this.comparison = comparison;
		this.study = study;
	}

	@Override
	protected DocumentAction getAction() {
		// The outcome type is fixed to DICHOTOMOUS and the last argument is null, so this route
		// allows no other choice.
		return new CntAddOutcomeAction(comparison, Outcome.Type.DICHOTOMOUS, null);
	}

	@Override
	protected DocumentWizard getWizard() {
		return new OutcomeWizard(comparison, study);
	}
}
