/*
 * Add action for a comparison under an intervention analyses-and-data section, labelled with the
 * localized ANL_COMPARISON string. It offers two routes. getAction builds a controller action with
 * a null name, and getWizard builds a ComparisonWizard for the same parent and an optional study.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddComparisonAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.ComparisonWizard;
import org.talrilix.revman5.gui.wizard.DocumentWizard;

public class AddComparisonAction extends AddDocumentSectionAction {

	private IntMetAnalysesAndData analysesAndData;

	/**
	 * Optional study passed on to the wizard; it is null when the one-argument constructor is
	 * used.
	 */
	private Study study;

	// Constructors
	public AddComparisonAction(IntMetAnalysesAndData analysesAndData) {
		this(analysesAndData, null);
	}

	public AddComparisonAction(IntMetAnalysesAndData analysesAndData, Study study) {
		super(analysesAndData, Application.getString("ANL_COMPARISON"));
		this.analysesAndData = analysesAndData;
		this.study = study;
	}

	@Override
	protected DocumentAction getAction() {
		// The (String) cast fixes which constructor overload receives the null name argument.
		return new CntAddComparisonAction(analysesAndData, (String) null);
	}

	@Override
	protected DocumentWizard getWizard() {
		return new ComparisonWizard(analysesAndData, study);
	}
}
