/*
 * Add action for a subgroup under an outcome, labelled with the localized ANL_SUBGROUP string.
 * getAction builds a controller action with a null name, and getWizard builds a SubgroupWizard for
 * the same outcome and an optional study.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddSubgroupAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.SubgroupWizard;

public class AddSubgroupAction extends AddDocumentSectionAction {

	private	Outcome outcome;
	/**
	 * Optional study passed on to the wizard; it is null when the one-argument constructor is
	 * used.
	 */
	private Study study;

	// Constructors
	public AddSubgroupAction(Outcome outcome){
		this(outcome, null);
	}

	public AddSubgroupAction(Outcome outcome, Study study){
		super(outcome, Application.getString("ANL_SUBGROUP"));
		this.outcome = outcome;
		this.study = study;
	}

	@Override
	protected DocumentAction getAction() {
		// The (String) cast fixes which constructor overload receives the null name.
		return new CntAddSubgroupAction(outcome, (String) null);
	}

	@Override
	protected DocumentWizard getWizard() {
		return new SubgroupWizard(outcome, study);
	}
}
