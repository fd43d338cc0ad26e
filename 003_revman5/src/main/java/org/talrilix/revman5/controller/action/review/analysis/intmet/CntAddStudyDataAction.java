/*
 * Adds a StudyData entry to a subgroup as an undoable step. The four constructors pair a target,
 * an outcome or a subgroup, with a source, either a study to build data for or ready-made study
 * data. With an outcome target, the data goes into that outcome's dummy subgroup, which is created
 * and attached to the outcome when it is missing. Undo then removes the data from whichever
 * subgroup was used.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

public class CntAddStudyDataAction extends UndoableAction {

	private Outcome outcome; // new subgroup is added here, if not null
	/**
	 * Set directly by the subgroup constructors, or resolved from the outcome on the first
	 * performAction and kept, so redo and undo use the same subgroup.
	 */
	private Subgroup subgroup;
	private Study study; // study to create data for, if no study data is given
	private StudyData studyData;
	
	public CntAddStudyDataAction (Outcome outcome, Study study) {
		super(outcome.getDocument());
		this.outcome = outcome;
		this.study = study;
	}
	
	public CntAddStudyDataAction(Subgroup subgroup, Study study) {
		super(subgroup.getDocument());
		this.subgroup = subgroup;
		this.study = study;
	}
	
	public CntAddStudyDataAction(Outcome outcome, StudyData studyData) {
		super(outcome.getDocument());
		this.outcome = outcome;
		this.studyData = studyData;
	}
	
	public CntAddStudyDataAction(Subgroup subgroup, StudyData studyData) {
		super(subgroup.getDocument());
		this.subgroup = subgroup;
		this.studyData = studyData;
	}

	public Object performAction(boolean redo) throws ActionException {
		// Skipped once subgroup is set, so a redo neither looks up nor creates a dummy again.
		if (outcome != null && subgroup==null) {
			subgroup= outcome.getDummySubgroup(); // this will return a dummy if there is one
			if(subgroup==null){ // no dummy, create one
				// Created with id 0 and the dummy flag set to true. Undo only removes the study
				// data, so this subgroup stays in the outcome.
				subgroup = Subgroup.createSubgroup(outcome, 0, true);
				outcome.addSubgroup(subgroup);
			}
		}
		// Built once from the study; later calls reuse the same object.
		if (studyData == null) 
			studyData = StudyData.createStudyData(subgroup,  study);
		
		// A null from createStudyData or a rejected add ends in ActionException.
		if (studyData == null || !subgroup.addStudyData(studyData)) 
			throw new ActionException(this);
		
		return studyData;
	}
	
	public void undo() throws CannotUndoException {
		if (subgroup == null || studyData == null || !subgroup.removeStudyData(studyData))
			throw new CannotUndoException();
	}
	
	public String getPresentationName() {
		return Application.getString("ACT_ADD") + " " + Application.getString("ANL_STUDY_DATA");
	}
	
}
