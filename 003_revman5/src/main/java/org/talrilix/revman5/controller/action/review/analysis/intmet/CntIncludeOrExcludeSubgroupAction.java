/*
 * Sets the included flag of one numeric subgroup to a chosen value. Undo sets the flag to the
 * opposite value. Each time, the subgroup's outcome is marked modified.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.utility.Text;

public class CntIncludeOrExcludeSubgroupAction extends UndoableAction
{
	private NumericSubgroup subgroup;
	/**
	 * The value performAction writes. Undo writes its negation, not a value saved from before.
	 */
	private boolean include;
	
	public CntIncludeOrExcludeSubgroupAction(NumericSubgroup subgroup, boolean include)
	{
		super(subgroup.getDocument());
		
		this.subgroup = subgroup;
		this.include = include;
	}

	public Object performAction(boolean redo) throws ActionException
	{
		subgroup.setIncluded(include);
		// The redo flag goes straight to markModified, while undo always passes true.
		subgroup.getOutcome().markModified(redo);
		
		return null;
	}
	
	public void undo() throws CannotUndoException
	{
		subgroup.setIncluded(!include);
		subgroup.getOutcome().markModified(true);
	}
	
	public String getPresentationName()
	{
		// The label is the include or exclude word followed by the subgroup's section name in
		// title case.
		return ((include)?Application.getString("ACT_INCLUDE"):Application.getString("ACT_EXCLUDE")) + " " + Text.titleCase(subgroup.getSectionName());
	}
}
