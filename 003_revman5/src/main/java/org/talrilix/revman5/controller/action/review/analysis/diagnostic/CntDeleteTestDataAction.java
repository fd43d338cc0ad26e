package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;

/**
 * This action will remove a TestData object from its parent Test.
 */
public class CntDeleteTestDataAction extends UndoableAction
{
	/**
	 * The parent Test is captured during perform so undo can add the data back to it.
	 */
	private TestData testData;
	private Test test;
	
	/**
	 * Create a new Action for removing the given TestData from its parent Test.
	 * 
	 * @param testData		The Test Data to delete
	 */
	public CntDeleteTestDataAction(TestData testData)
	{
		// The document is taken from the TestData, which therefore must not be null here.
		super(testData.getDocument());
		
		this.testData = testData;
	}
	
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.controller.action.UndoableAction#performAction(boolean)
	 */
	public Object performAction(boolean redo) throws ActionException
	{
		if (testData != null)
		{
			// The parent is read just before removal; the cast assumes the TestData belongs to a
			// Test.
			test = (Test)testData.getParent();
			if (testData != null && test.removeTestData(testData))
			{
				return null;
			}
		}
		throw new ActionException(this);
	}
	
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.controller.action.UndoableAction#undo()
	 */
	public void undo() throws CannotUndoException
	{
		// Undo fails if the test already has data for the same study, or if the add is refused.
		if (!(test == null || testData == null || test.containsTestData(testData.getStudy()) ||
				!test.addTestData(testData)))
		{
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
		return Application.getString("ACT_DELETE") + " " + Application.getString("DIA_TEST_DATA");
	}

}
