/*
 * Sets the included flag of one numeric study data entry to a chosen value. Undo sets the flag to
 * the opposite value. Each time, the entry's outcome is marked modified.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.utility.Text;

public class CntIncludeOrExcludeStudyDataAction extends UndoableAction
{
	private NumericStudyData studyData;
	/**
	 * The value performAction writes. Undo writes its negation, not a value saved from before.
	 */
	private boolean include;
	
	public CntIncludeOrExcludeStudyDataAction(NumericStudyData studyData, boolean include)
	{
		super(studyData.getDocument());
		
		this.studyData = studyData;
		this.include = include;
	}

	public Object performAction(boolean redo) throws ActionException
	{
		studyData.setIncluded(include);
		// The redo flag is passed straight to markModified, while undo always passes true.
		studyData.getOutcome().markModified(redo);
		
		return null;
	}
	
	public void undo() throws CannotUndoException
	{
		studyData.setIncluded(!include);
		studyData.getOutcome().markModified(true);
	}
	
	public String getPresentationName()
	{
		// The label is the include or exclude word followed by the entry's section name in title
		// case.
		return ((include)?Application.getString("ACT_INCLUDE"):Application.getString("ACT_EXCLUDE")) + " " + Text.titleCase(studyData.getSectionName());
	}
}
