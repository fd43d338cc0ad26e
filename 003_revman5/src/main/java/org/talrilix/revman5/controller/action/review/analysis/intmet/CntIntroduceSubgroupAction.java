/*
 * Turns an outcome's dummy subgroup into a real subgroup and reverses that on undo. performAction
 * takes the outcome's dummy, clears its dummy flag, gives it id 1 and a default name, and returns
 * it; with no dummy it throws. undo keeps the first subgroup in the outcome's list and adds to it
 * the study data of every later subgroup. It then makes that first subgroup the dummy again, with
 * id 0 and an empty name.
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

public class CntIntroduceSubgroupAction extends UndoableAction
{
	private Outcome outcome;
	
	public CntIntroduceSubgroupAction(Outcome outcome)
	{
		super(outcome.getDocument());
		
		this.outcome = outcome;
	}

	public Object performAction(boolean redo) throws ActionException
	{
		Subgroup subgroup = outcome.getDummySubgroup();
		if (subgroup != null)
		{
			subgroup.setDummy(false);
			// The dismantle action creates the dummy with id 0 and undo resets it to 0; here it
			// becomes 1.
			subgroup.setId(1);
			subgroup.setName(Application.getString("NEW_PREFIX") + " " + Application.getString("ANL_SUBGROUP"));
			
			return subgroup;
		}
		else throw new ActionException(this);
	}
	
	public void undo() throws CannotUndoException
	{
		Vector<Subgroup> subgroups = outcome.getSubgroups();
		if (subgroups.size() > 0)
		{
			// The first subgroup is the one kept; with subgroups A, B and C, the study data of B
			// and C are added to A.
			Subgroup subgroup = subgroups.get(0);
			Subgroup otherSubgroup;
			for (int i = 1; i < subgroups.size(); i++)
			{
				otherSubgroup = subgroups.get(i);
				Iterator<StudyData> studyDataIterator = otherSubgroup.getStudyData().iterator();
				while (studyDataIterator.hasNext())
				{
					// Each entry is added to the kept subgroup; the later subgroups are not
					// removed from the outcome in this method.
					subgroup.addStudyData(studyDataIterator.next());
				}
			}
			
			subgroup.setDummy(true);
			subgroup.setId(0);
			// An empty name together with id 0 and the dummy flag matches the state performAction
			// started from.
			subgroup.setName("");
		}
		else throw new CannotUndoException();
	}
	
	public String getPresentationName()
	{
		return Application.getString("ACT_INTRODUCE_SUBGROUP");
	}	
}
