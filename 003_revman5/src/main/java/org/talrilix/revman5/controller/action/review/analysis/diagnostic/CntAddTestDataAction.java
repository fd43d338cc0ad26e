/*
 * Adds a data entry for one study to a diagnostic test, undoably. The TestData is built on the
 * first perform and reused afterwards, so a redo adds back the same object that undo took out.
 */
package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

public class CntAddTestDataAction extends UndoableAction
{
	private Test test;
	private Study study;
	private TestData testData;
	
	public CntAddTestDataAction(Test test, Study study)
	{
		super(test.getDocument());
		
		this.test = test;
		this.study = study;
	}
	
/* (non-Javadoc)
 * @see org.talrilix.revman5.controller.action.UndoableAction#performAction(boolean)
 */
public Object performAction(boolean redo) throws ActionException
	{
		// Created only once, because a redo after undo must re-add the exact object that was
		// removed, not a fresh copy.
		if (testData == null)
			testData = new TestData(test, study);
		
		// A false result from addTestData fails the action, but the created TestData stays in the
		// field either way.
		if (test.addTestData(testData))
			return testData;
		else
			throw new ActionException(this);
	}
	
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.controller.action.UndoableAction#undo()
	 */
	public void undo() throws CannotUndoException
	{
		// Undo fails when removeTestData reports that the entry was not there.
		if (test != null && testData != null && test.removeTestData(testData))
			return;
		else
			throw new CannotUndoException();
	}
	
/* (non-Javadoc)
 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
 */
public String getPresentationName()
	{
		return Application.getString("ACT_ADD") + " " + Application.getString("DIA_TEST_DATA");
	}

}
