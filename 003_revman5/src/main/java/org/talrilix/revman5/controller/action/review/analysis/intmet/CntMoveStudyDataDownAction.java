/*
 * Moves a study data entry one place down by swapping its order value with that of the entry
 * returned by getNext(). Undo swaps order values with the entry returned by getPrevious().
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;

public class CntMoveStudyDataDownAction extends UndoableAction
{
	private StudyData studyData;

	public CntMoveStudyDataDownAction(StudyData studyData)
	{
		super(studyData.getDocument());
		
		this.studyData = studyData;
	}

	public Object performAction(boolean redo) throws ActionException
	{
		StudyData otherStudyData = studyData.getNext();
		// With no next entry, the entry is already last and the action throws ActionException.
		if (otherStudyData != null)
		{
			// With orders 3 and 4, the entry takes 4 and its neighbour takes 3.
			int order = studyData.getOrder();
			studyData.setOrder(otherStudyData.getOrder());
			otherStudyData.setOrder(order);
		}
		else throw new ActionException(this);
		
		return null;
	}
	
	public void undo() throws CannotUndoException
	{
		// The neighbour is looked up again here rather than saved from performAction; with no
		// previous entry, undo throws CannotUndoException.
		StudyData otherStudyData = studyData.getPrevious();
		if (otherStudyData != null)
		{
			int order = studyData.getOrder();
			studyData.setOrder(otherStudyData.getOrder());
			otherStudyData.setOrder(order);
		}
		else throw new CannotUndoException();
	}
	
	public String getPresentationName()
	{
		return Application.getString("ACT_MOVE_DOWN");
	}
}
