/*
 * Moves a diagnostic analysis one place later by swapping its ID with that of the analysis after
 * it. Undo swaps back with the analysis before it, which after a successful perform is the one it
 * traded IDs with.
 */
package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;

public class CntMoveAnalysisDownAction extends UndoableAction
{
	private Analysis analysis;
	
	/**
	 * @param analysis		The Analysis to move down 1 place in ID value
	 */
	public CntMoveAnalysisDownAction(Analysis analysis)
	{
		super(analysis.getDocument());
		
		this.analysis = analysis;
	}
	
/* (non-Javadoc)
 * @see org.talrilix.revman5.controller.action.UndoableAction#performAction(boolean)
 */
public Object performAction(boolean redo) throws ActionException
	{
		// No next analysis means this one is already last, so the action fails.
		Analysis nextAnalysis = analysis.getNext();
		if (nextAnalysis != null)
		{
			int id = analysis.getId();
			int nextId = nextAnalysis.getId();
			// The neighbour is parked at ID 0 first so the two never hold the same ID at once; for
			// IDs 2 and 3 the steps give 0, then 3, then 2.
			nextAnalysis.setId(0);
			analysis.setId(nextId);
			nextAnalysis.setId(id);
			
			return null;
		}
		else
			throw new ActionException(this);
	}
	
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.controller.action.UndoableAction#undo()
	 */
	public void undo() throws CannotUndoException
	{
		Analysis previousAnalysis = analysis.getPrevious();
		if (analysis != null)
		{
			int id = analysis.getId();
			int previousId = previousAnalysis.getId();
			previousAnalysis.setId(0);
			analysis.setId(previousId);
			previousAnalysis.setId(id);
			
			return;
		}
		else
			throw new CannotUndoException();
	}
	
/* (non-Javadoc)
 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
 */
public String getPresentationName()
	{
		return Application.getString("ACT_MOVE_DOWN");
	}

}
