package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Tests;

/**
 * Undoable action that adds a Test to a Tests container and creates covariate data for it.
 */
public class CntAddTestAction extends UndoableAction
{
	/**
	 * The Tests container we will remove this Test on <code>undo</code>.
	 */
	private Tests tests;
	/**
	 * If this is set then this Test will be added to the Tests
	 */
	private Test test;
	
	/**
	 * @param tests			The Tests container to remove a new Test in on <code>undo</code>.
	 */
	public CntAddTestAction(Tests tests)
	{
		super(tests.getDocument());
		this.tests = tests;
	}

	/**
	 * @param tests			The Tests container to remove a new Test in on <code>undo</code>.
	 * @param test			The Test to use instead of creating a new one
	 */
	public CntAddTestAction(Tests tests, Test test)
	{
		super(tests.getDocument());
		
		this.tests = tests;
		this.test = test;
	}
	
/* (non-Javadoc)
 * @see org.talrilix.revman5.controller.action.UndoableAction#performAction(boolean)
 */
public Object performAction(boolean redo) throws ActionException
	{
		// We have to renumber the new test if it has no ID or its ID is already in use
		if ((test == null || test.getId() == 0) || tests.containsTest(test.getId()))
		{
			// A null result means no free ID is available; test is then cleared so the add fails
			// with an ActionException.
			Integer id = tests.getUnusedId();
			if (id != null)
			{
				if (test == null)
					test = new Test(tests, id);
				else 
				{
					// A given test is moved under this container before it is renumbered.
					test.setParent(tests);
					test.setId(id);
				}
				// A test with no name gets a default name built from the new-item prefix and its
				// section name.
				if (test.getName().getText() == null || test.getName().getText().length() == 0)
					test.setName(Application.getString("NEW_PREFIX") + " " + test.getSectionName());
				
			}
			else
				test = null;
		}
		
		// Add any necessary covariate data
		if (test != null)
			((DiagnosticReview)test.getReview()).getAnalysesAndData().getCovariates().createCovariateData(test);
				
				// If we have one to add, add it otherwise throw an exception
				if (test != null && tests.addTest(test))
					return test;
				else
					throw new ActionException(this);
	}
	
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.controller.action.UndoableAction#undo()
	 */
	public void undo() throws CannotUndoException
	{
		// Covariate data is removed before the test itself, and it is removed even if the later
		// removeTest call fails.
		if (this.tests != null && test != null)
		{
			((DiagnosticReview)test.getReview()).getAnalysesAndData().getCovariates().removeCovariateData(test);

			if (tests.removeTest(test))
				return;
		}
		// Reached when a field is null or removeTest returns false.
		throw new CannotUndoException();
	}
	
/* (non-Javadoc)
 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
 */
public String getPresentationName()
	{
		return Application.getString("ACT_ADD") + " " + Application.getString("DIA_TEST");
	}

		
}
