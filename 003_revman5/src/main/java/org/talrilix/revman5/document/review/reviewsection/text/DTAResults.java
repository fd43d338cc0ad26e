/*
 * Shows one study's diagnostic test data as a results section under that study's
 * StudyCentricCharacteristic. Two maps hold a two-way link between each TestDataRef and the
 * StudyCentricTestDataRef wrapper made for it. The wrapper is built knowing only this section, so
 * getTestDataRef is how it finds its TestDataRef again. add and remove keep both maps in step and
 * post section-added or section-removed events, while the edit and add actions are built from the
 * tracked refs and the review's StudiesTestData.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.Results;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudiesTestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyCentricTestDataRef;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyTestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestDataRef;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCentricCharacteristic;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.AddTestDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.EditTestDataRefAction;

public class DTAResults extends Results {
	/**
	 * Both maps are changed together, so a key in one is a value in the other.
	 */
	HashMap<TestDataRef, StudyCentricTestDataRef> testDataRefToStudyCentricMap = new HashMap<TestDataRef, StudyCentricTestDataRef>();
	HashMap<StudyCentricTestDataRef, TestDataRef> studyCentricToTestDataRefMap = new HashMap<StudyCentricTestDataRef, TestDataRef>();

	public DTAResults(ReviewSection parent) {
			super(parent);
	}
	
	/**
	 * Needs the parent to be a StudyCentricCharacteristic; any other parent throws
	 * ClassCastException.
	 */
	public Study getStudy() {
		return ((StudyCentricCharacteristic)getParent()).getStudy();
	}
	public TestDataRef getTestDataRef(StudyCentricTestDataRef studyCentricTestDataRef) {
		return studyCentricToTestDataRefMap.get(studyCentricTestDataRef);
	}
	
	/**
	 * Creates the wrapper on the first request and caches it in both maps, so later calls with the
	 * same TestDataRef return the same object.
	 */
	public StudyCentricTestDataRef getStudyCentricTestDataRef(TestDataRef testDataRef) {
		StudyCentricTestDataRef studyCentricTestDataRef = testDataRefToStudyCentricMap.get(testDataRef);
		if (studyCentricTestDataRef == null) {
			studyCentricTestDataRef = new StudyCentricTestDataRef(this);
			testDataRefToStudyCentricMap.put(testDataRef, studyCentricTestDataRef);
			studyCentricToTestDataRefMap.put(studyCentricTestDataRef, testDataRef);
		}
		return studyCentricTestDataRef;
	}

	/**
	 * Reads the study's refs from the review's StudyTestData, not from the maps here, and needs
	 * the review to be a DiagnosticReview.
	 */
	public Vector<TestDataRef> getAllTestDataRefsSorted() {
		StudiesTestData studiesTestData =  ((DiagnosticReview)getReview()).getAnalysesAndData().getStudiesTestData();
		StudyTestData studyTestData = studiesTestData.getStudyTestData(getStudy());
		return studyTestData.getAllTestDataRefsSorted();
	}


	/**
	 * Adding the same ref twice reuses the cached wrapper but posts a second added event.
	 */
	public void add(TestDataRef testDataRef) {
		StudyCentricTestDataRef studyCentricTestDataRef = getStudyCentricTestDataRef(testDataRef);

		if (studyCentricTestDataRef != null) {
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, studyCentricTestDataRef, this));
		}
	}

	/**
	 * Returns whether no refs are left tracked afterwards; for example, removing the only tracked
	 * ref returns true. A ref that was not tracked posts no event.
	 */
	public boolean remove(TestDataRef testDataRef) {
		StudyCentricTestDataRef studyCentricTestDataRef = testDataRefToStudyCentricMap.remove(testDataRef);

		if (studyCentricTestDataRef != null) {
			studyCentricToTestDataRefMap.remove(studyCentricTestDataRef);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, studyCentricTestDataRef, this));
		}
		return testDataRefToStudyCentricMap.isEmpty();
	}
	
	/**
	 * Edits whichever key the HashMap yields first, which with several refs is not insertion
	 * order. Returns null when no ref is tracked.
	 */
	public EditDocumentSectionAction getEditAction() {
		Set<TestDataRef> testDataRefs = testDataRefToStudyCentricMap.keySet();

		if (testDataRefs != null && !testDataRefs.isEmpty()) {
			Iterator<TestDataRef> iterator = testDataRefs.iterator();
			if (iterator != null && iterator.hasNext()){
				TestDataRef testDataRef = iterator.next();
				if (testDataRef != null) {
					return new EditTestDataRefAction(testDataRef);
				}
			}
		}
		return null;
	}

	public AddDocumentSectionAction getAddAction() {
		// Uses getStudiesTestDataNoCreate, and when that gives null this method returns null
		// instead of an action.
		StudiesTestData studiesTestData =  ((DiagnosticReview)getReview()).getAnalysesAndData().getStudiesTestDataNoCreate();

		if (studiesTestData != null) {
			StudyTestData studyTestData = studiesTestData.getStudyTestData(getStudy());
			return new AddTestDataAction(studyTestData);
		} else {
			return null;
		}
	}

	public String getSectionName() {
		return Application.getString("PRT_DATA_TABLES");
	}
}
