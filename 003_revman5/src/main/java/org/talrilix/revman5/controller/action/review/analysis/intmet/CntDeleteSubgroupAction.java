/*
 * Removes a subgroup from its outcome and can put it back. The outcome is read from the subgroup's
 * parent at perform time and kept for undo.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;

public class CntDeleteSubgroupAction extends UndoableAction
{
	private Outcome outcome;
	private Subgroup subgroup;
	
	public CntDeleteSubgroupAction(Subgroup subgroup)
	{
		super(subgroup.getDocument());
		
		this.subgroup = subgroup;
	}

	public Object performAction(boolean redo) throws ActionException
	{
		if (subgroup != null)
		{
			// Stored here so that undo re-adds the subgroup to the outcome it was removed from.
			outcome = (Outcome)subgroup.getParent();			
			if (outcome != null && outcome.removeSubgroup(subgroup)) return null;
			else throw new ActionException(this);
		}
		else throw new ActionException(this);
	}
	
	public void undo() throws CannotUndoException
	{
		// Undo fails if there was no perform, or if the outcome already holds a subgroup with this
		// id, so the same id is never added twice; a refused add also throws.
		if (outcome != null && subgroup != null
			&& !outcome.containsSubgroup(subgroup.getId())
			&& outcome.addSubgroup(subgroup)) return;
		else throw new CannotUndoException();
	}
	
	public String getPresentationName()
	{
		return Application.getString("ACT_DELETE") + " " + Application.getString("ANL_SUBGROUP");
	}
}
