/*
 * Removes study data from its parent subgroup as an undoable step, and puts the same objects back
 * on undo. The constructor captures the parent subgroup. The first performAction works out which
 * entries to remove and keeps them in studyDataList. Redo removes that same list and undo re-adds
 * it. When the parent is an OtherSubgroup, every entry it returns for the same study is removed,
 * not only the entry passed in.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.OtherSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;

public class CntDeleteStudyDataAction extends UndoableAction
{
	private Subgroup subgroup;
	/**
	 * Set on the first perform only and reused by redo and undo; undo throws CannotUndoException
	 * while it is still null.
	 */
	private Vector<StudyData> studyDataList;
	private StudyData studyData;
	
	public CntDeleteStudyDataAction(StudyData studyData)
	{
		super(studyData.getDocument());
		
		this.studyData = studyData;
		// The parent is cast to Subgroup; if the parent is null, performAction throws
		// ActionException.
		subgroup = (Subgroup)studyData.getParent();
	}

	public Object performAction(boolean redo) throws ActionException
	{
		if (subgroup != null)
		{
			if (studyDataList == null)
			{
				if (subgroup instanceof OtherSubgroup)
				{
					OtherSubgroup otherSubgroup = (OtherSubgroup)subgroup;
					// The OtherSubgroup is asked for all of its entries for this study, so several
					// entries can be removed as one step.
					studyDataList = otherSubgroup.getStudyData(studyData.getStudy());
				}
				else
				{
					studyDataList = new Vector<StudyData>();
					studyDataList.add(studyData);
				}
			}
			
			if (studyDataList != null)
			{
				Iterator<StudyData> iterator = studyDataList.iterator();
				StudyData studyData;
				while (iterator.hasNext())
				{
					studyData = iterator.next();
				
					// Each removal must succeed; the first one the subgroup refuses ends the loop
					// with ActionException.
					if (!subgroup.removeStudyData(studyData)) throw new ActionException(this);
				}
			}
		}
		else throw new ActionException(this);
		
		return null;
	}
	
	public void undo() throws CannotUndoException
	{
		if (subgroup != null && studyDataList != null)
		{
			Iterator<StudyData> iterator = studyDataList.iterator();
			StudyData studyData;
			while (iterator.hasNext())
			{
				studyData = iterator.next();
			
				// Entries are re-added in list order; the first refused add ends undo with
				// CannotUndoException.
				if (!subgroup.addStudyData(studyData)) throw new CannotUndoException();
			}
		}
		else throw new CannotUndoException();
	}
	
	public String getPresentationName()
	{
		return Application.getString("ACT_DELETE") + " " + Application.getString("ANL_STUDY_DATA");
	}
}
