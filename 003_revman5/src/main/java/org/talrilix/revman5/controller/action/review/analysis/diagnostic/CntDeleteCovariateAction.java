/*
 * Removes a covariate from a diagnostic review undoably. performAction detaches the covariate from
 * its parent container and then calls covariateDeleted on each analysis of the review, in sorted
 * order. Undo only puts the covariate back into the same container.
 */
package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariates;

public class CntDeleteCovariateAction extends UndoableAction
{
	/**
	 * The covariate to delete
	 */
	private Covariate covariate;
	/**
	 * The covariates that the Covariate was removed from
	 */
	private Covariates covariates;
	
	public CntDeleteCovariateAction(Covariate covariate)
	{
		super(covariate.getDocument());
		
		this.covariate = covariate;
	}
	
/* (non-Javadoc)
 * @see org.talrilix.revman5.controller.action.UndoableAction#performAction(boolean)
 */
public Object performAction(boolean redo) throws ActionException
	{
		// The parent is stored in covariates before the removal is tried. The action fails when
		// the covariate is null, has no parent, or removeCovariate returns false, and in that case
		// no analysis is notified.
		if (covariate != null && (covariates = (Covariates)covariate.getParent()) != null && (covariates.removeCovariate(covariate)))
		{
			DiagnosticReview review = (DiagnosticReview)covariates.getReview();
			// Tell analyses that the covariate has been removed
			for (Analysis analysis : review.getAnalysesAndData().getAnalyses().getAllSorted())
				analysis.covariateDeleted(covariate);
			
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
		// Undo succeeds only when the container is known, no covariate with the same ID is
		// present, and addCovariate accepts it; any other case raises CannotUndoException.
		if (!(covariates == null || covariate == null || covariates.containsCovariate(covariate.getId()) || !covariates.addCovariate(covariate)))
			return;
		else
			throw new CannotUndoException();
	}
	
/* (non-Javadoc)
 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
 */
public String getPresentationName()
	{
		return Application.getString("ACT_DELETE") + " " + Application.getString("DIA_COVARIATE");
	}

}
