package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariates;

/**
 * Undoable action that adds a Covariate to a Covariates container, either a new one or a given
 * one.
 */
public class CntAddCovariateAction extends UndoableAction
{
	/**
	 * The covariates will remove this covariate on <code>undo</code>
	 */
	private Covariates covariates;
	/**
	 * The covariate to add
	 */
	private Covariate covariate;
	
	/**
	 * @param covariates		The covariates container to add a new covariate to
	 */
	public CntAddCovariateAction(Covariates covariates)
	{
		super(covariates.getDocument());
		this.covariates = covariates;
	}
	
	/**
	 * @param covariates		The covariates container to remove a new covariate in on <code>undo</code>.
	 * @param covariate			The covariate to use instead of creating a new one
	 */
	public CntAddCovariateAction(Covariates covariates, Covariate covariate)
	{
		super(covariates.getDocument());
		
		this.covariates = covariates;
		this.covariate = covariate;
	}
	
/* (non-Javadoc)
 * @see org.talrilix.revman5.controller.action.UndoableAction#performAction(boolean)
 */
public Object performAction(boolean redo) throws ActionException
	{
		// We have to renumber the new covariate if it has no ID or its ID is already in use
		if ((covariate == null || covariate.getId() == 0) || covariates.containsCovariate(covariate.getId()))
		{
			// A null result means no free ID is available; covariate is then cleared so the add
			// fails with an ActionException.
			Integer id = covariates.getUnusedId();
			if (id != null)
			{
				if (covariate == null)
					covariate = new Covariate(covariates, id.intValue());
				else
				{
					// A given covariate is moved under this container before it is renumbered.
					covariate.setParent(covariates);
					covariate.setId(id);
				}
				// Give the covariate a default name if it has none
				if (covariate.getName().getText() == null || covariate.getName().getText().length() == 0)
					covariate.setName(Application.getString("NEW_PREFIX") + " " + Application.getString("DIA_COVARIATE"));
				
				// Covariate data is only created when the covariate gets a fresh ID; a given
				// covariate whose ID is free keeps its existing data.
				covariate.createCovariateData();
			}
			else
				covariate = null;
		}
		
		// If we have one to add, add it otherwise throw an exception
		if (covariate != null && covariates.addCovariate(covariate))
			return covariate;
		else
			throw new ActionException(this);
	}
	
/* (non-Javadoc)
 * @see org.talrilix.revman5.controller.action.UndoableAction#undo()
 */
public void undo() throws CannotUndoException
	{
		// Undo only succeeds if the container actually held and removed this covariate.
		if (this.covariates != null && covariate != null && covariates.removeCovariate(covariate))
			return;
		else
			throw new CannotUndoException();
	}
	
/* (non-Javadoc)
 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
 */
public String getPresentationName()
	{
		return Application.getString("ACT_ADD") + " " + Application.getString("DIA_COVARIATE");
	}

}
