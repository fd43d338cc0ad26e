package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.CovariateData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyTestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Tests;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.utility.Pair;

/**
 * Undoable action that removes a Test and every reference to it, keeping what is needed to restore
 * them on undo.
 */
public class CntDeleteTestAction extends UndoableAction
{
	private Test test;
	private Tests tests;
	
	/**
	 * Used when undoing
	 */
	private Vector<QualityItemDataEntryGroup> dataEntryGroups;
	/**
	 * Pairs of covariate and removed data, restored by adding each data item back to its
	 * covariate.
	 */
	private ArrayList<Pair<Covariate, CovariateData>> covariateData;
	private Vector<StudyTestData> studyTestDatas;
	private Vector<Analysis> analyses;
	/**
	 * The review is captured at construction, before the test leaves the document tree.
	 */
	private DiagnosticReview review;
	
	public CntDeleteTestAction(Test test)
	{
		super(test.getDocument());
		
		this.test = test;	
		this.review = (DiagnosticReview)test.getReview();
	}
	
/* (non-Javadoc)
 * @see org.talrilix.revman5.controller.action.UndoableAction#performAction(boolean)
 */
public Object performAction(boolean redo) throws ActionException
	{
		// The parent is stored before removal so undo knows where to add the test back.
		if (test != null && (tests = (Tests)test.getParent()) != null)
		{
			// Delete any links to/from this object
			Link.deleteLinks(test, redo);

			// Delete from any quality item data entry groups
			dataEntryGroups = new Vector<QualityItemDataEntryGroup>();
			// Only the groups that actually contained the test are recorded, so undo adds it back
			// to just those.
			for (QualityItem qualityItems : test.getReview().getQualityItems().getAllQualityItems())
				for (QualityItemDataEntryGroup dataEntryGroup : qualityItems.getDataEntryGroups())
					if (dataEntryGroup.removeTest(test))
						dataEntryGroups.add(dataEntryGroup);
			
			// Remove the covariate data for this test, keeping it so it can be restored on undo
			covariateData = review.getAnalysesAndData().getCovariates().removeCovariateData(test);
			
			// Remove this test's data from the Study Test Data
			studyTestDatas = new Vector<StudyTestData>();
			// Undo finds the TestData again through test.getTestData, so the test keeps its own
			// data while it is detached.
			for (StudyTestData studyTestData : review.getAnalysesAndData().getStudiesTestData().getAllStudyTestDataSorted())
				for (TestData testData : test.getTestData(studyTestData.getStudy()))
				{
					studyTestData.removeTestData(testData);
					// A study entry is recorded once for each TestData removed, so it may appear
					// more than once.
					studyTestDatas.add(studyTestData);
				}
			
			// And from each Analysis that references this Test
			analyses = new Vector<Analysis>();
			// Only analyses that actually referenced the test are recorded.
			for (Analysis analysis : review.getAnalysesAndData().getAnalyses().getAll())
				if (analysis.removeTest(test))
					analyses.add(analysis);
			
			// By this point every reference has already been removed; a failed removeTest leaves
			// them removed and throws.
			if (tests.removeTest(test))
				return null;
		}
		
		throw new ActionException(this);
	}
	
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.controller.action.UndoableAction#undo()
	 */
	public void undo() throws CannotUndoException
	{
		// If it doesn't go back in its place then fail
		if (!(tests == null || test == null || tests.containsTest(test.getId()) || !tests.addTest(test)))
		{
			// Add back into the quality items
			for (QualityItemDataEntryGroup dataEntryGroup : dataEntryGroups)
				dataEntryGroup.addTest(test);
			
			// Add any deleted covariate data back
			if (covariateData != null)
				for (Pair<Covariate, CovariateData> pair : covariateData)
					pair.getObject1().addCovariateData(pair.getObject2());
			
			// Add back any Study Test Datas
			for (StudyTestData studyTestData : studyTestDatas)
				for (TestData testData : test.getTestData(studyTestData.getStudy()))
					studyTestData.addTestData(testData);
			
			// Add back into Analyses
			if (analyses != null)
				for (Analysis analysis : analyses)
					analysis.addTest(test);
			
			// The test is added back to its container before any reference is restored.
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
		return Application.getString("ACT_DELETE") + " " + Application.getString("DIA_TEST");
	}

}
