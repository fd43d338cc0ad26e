package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analyses;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;

/**
 * Undoable action that adds an Analysis to an Analyses container, either a new one or a given one.
 */
public class CntAddAnalysisAction extends UndoableAction
{
	private Analyses analyses;
	private Analysis analysis;
	
	/**
	 * @param analyses		The Analyses container we will add the Analysis to
	 */
	public CntAddAnalysisAction(Analyses analyses)
	{
		super(analyses.getDocument());
		
		this.analyses = analyses;
	}
	
	/**
	 * @param analyses		The Analyses container we will add the Analysis to
	 * @param analysis		If this isn't null it will be used instead of creating a new one
	 */
	public CntAddAnalysisAction(Analyses analyses, Analysis analysis)
	{
		super(analyses.getDocument());
		
		this.analyses = analyses;
		this.analysis = analysis;
	}
	
/* (non-Javadoc)
 * @see org.talrilix.revman5.controller.action.UndoableAction#performAction(boolean)
 */
public Object performAction(boolean redo) throws ActionException
	{
		// We have to renumber the new Analysis if it has no ID or its ID is already in use
		if ((analysis == null || analysis.getId() == 0) || analyses.containsAnalysis(analysis.getId()))
		{
			// A null result means no free ID is available; analysis is then cleared so the add
			// below fails with an ActionException.
			Integer id = analyses.getUnusedId();
			if (id != null)
			{
				if (analysis == null)
					analysis = new Analysis(analyses, id);
				else 
				{
					// A given analysis is moved under this container before it is renumbered.
					analysis.setParent(analyses);
					analysis.setId(id);
				}
				// An analysis with no name gets a default name built from the new-item prefix and
				// its section name.
				if (analysis.getName().getText() == null || analysis.getName().getText().length() == 0)
					analysis.setName(Application.getString("NEW_PREFIX") + " " + analysis.getSectionName());
			}
			else
				analysis = null;
		}
				
				// If we have one to add, add it otherwise throw an exception
				if (analysis != null && analyses.addAnalysis(analysis))
					return analysis;
				else
					throw new ActionException(this);
	}
	
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.controller.action.UndoableAction#undo()
	 */
	public void undo() throws CannotUndoException
	{
		// Undo only succeeds if the container actually held and removed this analysis.
		if (this.analyses != null && analysis != null && analyses.removeAnalysis(analysis))
			return;
		else
			throw new CannotUndoException();
	}
	
/* (non-Javadoc)
 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
 */
public String getPresentationName()
	{
		return Application.getString("ACT_ADD") + " " + Application.getString("ANALYSIS");
	}

}
