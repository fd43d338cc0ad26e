/*
 * Moves a diagnostic analysis one place earlier by swapping its ID with that of the analysis
 * before it. Undo swaps it with the analysis now after it, which after a successful perform is the
 * same neighbour.
 */
package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;

public class CntMoveAnalysisUpAction extends UndoableAction
{
	private Analysis analysis;
	
	/**
	 * @param analysis		The Analysis to move up 1 place in ID value
	 */
	public CntMoveAnalysisUpAction(Analysis analysis)
	{
		super(analysis.getDocument());
		
		this.analysis = analysis;
	}
	
/* (non-Javadoc)
 * @see org.talrilix.revman5.controller.action.UndoableAction#performAction(boolean)
 */
public Object performAction(boolean redo) throws ActionException
	{
		// No previous analysis means this one is already first, so the action fails.
		Analysis previousAnalysis = analysis.getPrevious();
		if (previousAnalysis != null)
		{
			int id = analysis.getId();
			int previousId = previousAnalysis.getId();
			// Parking the neighbour at 0 keeps both IDs distinct during the swap. With this
			// analysis at 5 and the previous one at 4, the previous becomes 0, this one becomes 4,
			// and the previous becomes 5.
			previousAnalysis.setId(0);
			analysis.setId(previousId);
			previousAnalysis.setId(id);
			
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
		Analysis nextAnalysis = analysis.getNext();
		if (nextAnalysis != null)
		{
			int id = analysis.getId();
			int nextId = nextAnalysis.getId();
			nextAnalysis.setId(0);
			analysis.setId(nextId);
			nextAnalysis.setId(id);
			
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
		return Application.getString("ACT_MOVE_UP");
	}

}
