/*
 * Merges all subgroups of an outcome into one dummy subgroup and restores them on undo.
 * performAction saves the outcome's current subgroups and adds a new dummy subgroup. It then
 * removes each saved subgroup and adds an entry for each of its study data to the dummy. undo
 * finds the dummy through the outcome, removes it, and re-adds the saved subgroup objects in their
 * saved order.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;

public class CntDismantleSubgroupsAction extends UndoableAction
{
	private Outcome outcome;
	private Vector<Subgroup> subgroups;
	
	public CntDismantleSubgroupsAction(Outcome outcome)
	{
		super(outcome.getDocument());
		
		this.outcome = outcome;
	}

	public Object performAction(boolean redo) throws ActionException
	{
		// Saved for undo; an outcome with no subgroups makes the action throw ActionException and
		// changes nothing.
		subgroups = outcome.getSubgroups();
		if (subgroups.size() > 0) 
		{
			// Create a dummy sub group.
			Subgroup dummySubgroup = Subgroup.createSubgroup(outcome, 0, true);
			// The dummy is in the outcome before any original is removed, so the outcome always
			// has at least one subgroup during the loop.
			outcome.addSubgroup(dummySubgroup);
			
			Subgroup subgroup;
			Iterator<Subgroup> subgroupsIterator = subgroups.iterator();
			while (subgroupsIterator.hasNext())
			{
				subgroup = subgroupsIterator.next();
				outcome.removeSubgroup(subgroup);
				
				Iterator<StudyData> studyDataIterator = subgroup.getStudyData().iterator();
				while (studyDataIterator.hasNext())
				{
					// createStudyData builds each dummy entry from the original entry and the
					// outcome; the original entry is not added to the dummy.
					dummySubgroup.addStudyData(StudyData.createStudyData(studyDataIterator.next(), outcome));
				}
			}
		}
		else throw new ActionException(this);
		
		return null;
	}
	
	public void undo() throws CannotUndoException
	{
		// A null list means performAction never ran or threw before saving it, so there is nothing
		// to restore.
		if (subgroups != null)
		{
			Subgroup dummySubgroup = outcome.getDummySubgroup();
			if (dummySubgroup != null)
			{
				// The dummy is removed first, so the outcome ends up holding only the restored
				// subgroups.
				outcome.removeSubgroup(dummySubgroup);
				
				Iterator<Subgroup> iterator = subgroups.iterator();
				while (iterator.hasNext())
				{
					outcome.addSubgroup(iterator.next());
				}
			}
			else throw new CannotUndoException();
		}
		else throw new CannotUndoException();
	}
	
	public String getPresentationName()
	{
		return Application.getString("ACT_DISMANTLE_SUBGROUPS");
	}	
}
