/*
 * Deletes a diagnostic analysis together with every figure that shows it. performAction collects
 * one CntDeleteFigureAction per matching figure into the inherited actions list and hands them to
 * the CompositeAction perform. It then removes the analysis from its parent container, and undo
 * goes through these steps in reverse order.
 */
package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CompositeAction;
import org.talrilix.revman5.controller.action.review.figure.CntDeleteFigureAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analyses;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;

public class CntDeleteAnalysisAction extends CompositeAction
{
	private Analysis analysis;
	private Analyses analyses;
	
	/**
	 * @param analysis		The Analysis to remove from the Analyses container on <code>perform</code> and add back on <code>undo</code>
	 */
	public CntDeleteAnalysisAction(Analysis analysis)
	{
		super(analysis.getDocument());
		
		this.analysis = analysis;
	}
	
/* (non-Javadoc)
 * @see org.talrilix.revman5.controller.action.UndoableAction#performAction(boolean)
 */
public Object performAction(boolean redo) throws ActionException
	{
		// The parent container is captured here so undo knows where to put the analysis back; with
		// no parent the action fails.
		if (analysis != null && (analyses = (Analyses)analysis.getParent()) != null)
		{
			// Rebuilt on every call, including redo, so a figure list from an earlier run is never
			// reused.
			actions = new Vector<>();
			// Delete all the figures that contain this analysis
			for (Figure figure : analysis.getReview().getFigures().getAll())
				if (figure.getAnalysis() == analysis)
					actions.add(new CntDeleteFigureAction(figure));
			
			super.performAction(redo);
			
			if (analyses.removeAnalysis(analysis))
				return null;
		}
		
		throw new ActionException(this);
	}
	
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.controller.action.UndoableAction#undo()
	 */
	public void undo() throws CannotUndoException
	{
		// Undo refuses when an analysis with the same ID is already in the container, since
		// re-adding it would clash. The figures are restored before the analysis goes back.
		if (analyses == null || analysis == null || analyses.containsAnalysis(analysis.getId()))
			throw new CannotUndoException();
					
		super.undo();
		
		if (!analyses.addAnalysis(analysis))
			throw new CannotUndoException();
	}
	
/* (non-Javadoc)
 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
 */
public String getPresentationName()
	{
		return Application.getString("ACT_DELETE") + " " + Application.getString("ANALYSIS");
	}

}
