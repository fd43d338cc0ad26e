package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup;

import java.util.Collection;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.StudyCentricOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditResultsAction;

/** The purpose of this class is to facilitate inclusion of subgroup data in the study centric view. 
 *  This class is titled "subgroup", because that is how the data is eventually presented, however
 *  it is actually a wrapper for the outcome data, as it appears in the study centric view. 
 *  This class is a wrapper for outcome data, as this view organizes the outcome data according to study.
 */
public class StudyCentricSubgroup extends ReviewSection {

	/**
	 * Creates the wrapper below the given parent.
	 * @param parent the parent section
	 */
	public StudyCentricSubgroup(ReviewSection parent)
	{
		super(parent);
	}
	
	/**
	 * Returns null when the parent is missing or is not a StudyCentricOutcome.
	 */
	public StudyCentricOutcome getStudyCentricOutcome()
	{
		if (getParent() != null && getParent() instanceof StudyCentricOutcome)
			return (StudyCentricOutcome)getParent();
		return null;
		
		
		
	}

	/* 
	 * This method simply returns whether the underlying subgroup is a dummy subgroup. 
	 */
	public boolean isDummy()
	{
		// Unlike getStudyCentricOutcome, this cast assumes the parent is a StudyCentricOutcome, so
		// a wrong or missing parent throws here.
		StudyCentricOutcome studyCentricOutcome = (StudyCentricOutcome)getParent();

		return studyCentricOutcome.getSubgroup(this).isDummy();
	}

	/**
	 * Only the data of the outcome's own study in the underlying subgroup is returned, so each
	 * study-centric node lists just one study's entries.
	 */
	public Vector<StudyData> getStudyData()
	{
		StudyCentricOutcome studyCentricOutcome = (StudyCentricOutcome)getParent();

		Subgroup subgroup = studyCentricOutcome.getSubgroup(this);
		Study study = studyCentricOutcome.getStudy();
		return subgroup.getStudyData(study);
	}
	

	public String getSectionName() {
		return Application.getString("ANL_SUBGROUP");
	}

	public EditDocumentSectionAction getEditAction() {
		return new EditResultsAction(this);
	}

	public boolean isRenameable() {
		return true;
	}

	/**
	 * Renaming this wrapper edits the underlying subgroup's name field, so the change appears in
	 * both views.
	 */
	public DocumentField getRenameableField() {
		StudyCentricOutcome studyCentricOutcome = (StudyCentricOutcome)getParent();

		Subgroup subgroup = studyCentricOutcome.getSubgroup(this);
		return subgroup.getName();
	}
	
	/**
	 * Returns an empty string rather than throwing while the parent or the underlying subgroup is
	 * not yet present.
	 */
	public String toString() {
		StudyCentricOutcome studyCentricOutcome = (StudyCentricOutcome)getParent();

		if (studyCentricOutcome != null) {
			Subgroup subgroup = studyCentricOutcome.getSubgroup(this);
			if (subgroup != null) {
				return subgroup.toString();
			}
		}
		return "";
	}
	
	/**
	 * Throws NullPointerException if there is no parent, but may return null when the outcome
	 * holds no matching subgroup.
	 */
	public Subgroup getSubgroup()
	{
		StudyCentricOutcome studyCentricOutcome = (StudyCentricOutcome)getParent();

		//return a reference to the underlying Subgroup
		return studyCentricOutcome.getSubgroup(this);

	}
	
	public Collection<ValidateableSection> getValidateableChildren()
	{
		/*
		 * When running the validation rules, all nodes need to make the reference to the subgroup 
		 * in order to invoke its validation rules
		 */
		Subgroup subgroup = getSubgroup();
		// Returns null rather than an empty collection when there is no underlying subgroup.
		if (subgroup != null)
			return subgroup.getValidateableChildren();
		else
			return null;
	}
}
