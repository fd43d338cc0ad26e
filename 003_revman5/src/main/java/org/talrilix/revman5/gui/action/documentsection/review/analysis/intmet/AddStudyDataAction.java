/*
 * Add action for study data under either an outcome or a subgroup, labelled with the localized
 * ANL_STUDY_DATA string. Each constructor pair fills exactly one of outcome or subgroup. getWizard
 * checks them in that order and builds a StudyDataWizard for whichever one is set, with the
 * optional study.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.StudyDataWizard;

public class AddStudyDataAction extends AddDocumentSectionAction {

	private	Outcome outcome;
	/**
	 * Left null by the outcome constructors, just as outcome is left null by the subgroup
	 * constructors.
	 */
	private Subgroup subgroup;

	/**
	 * Optional study given to the wizard; it is null from the one-argument constructors.
	 */
	private Study study;

	// Constructors
	public AddStudyDataAction(Outcome outcome) {
		this(outcome, null);
	}

	public AddStudyDataAction(Outcome outcome, Study study) {
		super(outcome, Application.getString("ANL_STUDY_DATA"));
		this.outcome = outcome;
		this.study = study;
	}

	public AddStudyDataAction(Subgroup subgroup) {
		this(subgroup, null);
	}

	public AddStudyDataAction(Subgroup subgroup, Study study) {
		super(subgroup, Application.getString("ANL_STUDY_DATA"));
		this.subgroup = subgroup;
		this.study = study;
	}

	@Override
	protected DocumentWizard getWizard() {
		// If the parent passed to the constructor was null, neither branch applies and no wizard
		// is returned.
		if(outcome != null){
			return new StudyDataWizard(outcome, study);
		} else if(subgroup != null){
			return new StudyDataWizard(subgroup, study);
		}
		return null;
	}
}
