/*
 * Keeps, for the study of its parent, one StudyCentricComparison per Comparison in the review's
 * analyses, stored in two HashMaps kept as inverses of each other. getStudyCentricComparison
 * creates a pair on first request, and remove(Comparison) drops it from both maps. The add, remove
 * and markModified overloads forward changes from the analyses to the matching
 * StudyCentricComparison, posting section added or removed events for whole comparisons. Children
 * for validation follow the sorted comparisons that contain the parent's study.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import java.util.HashMap;
import java.util.Vector;

import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.Results;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.StudyCentricComparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCentricCharacteristic;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddComparisonAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditResultsAction;

/**
 * This specialised Results section represents the results section of the review.
 * It is used in the IntMetRe to contain comparisons (and outcomes etc.)
 **/
public class IntMetResults extends Results {

	/**
	 * Every put and remove in this class touches both maps, so each StudyCentricComparison maps
	 * back to the Comparison it was made for.
	 */
	HashMap<Comparison, StudyCentricComparison> comparisonToStudyCentricMap = new HashMap<Comparison, StudyCentricComparison>();
	HashMap<StudyCentricComparison, Comparison> studyCentricToComparisonMap = new HashMap<StudyCentricComparison, Comparison>();

	/**
	 * Constructor.
	 */
	public IntMetResults(ReviewSection parent) {
		super(parent);
	}

	public Study getStudy() {
		return ((StudyCentricCharacteristic)this.getParent()).getStudy();
	}

	/**
	 * Unlike the other markModified overloads, this one goes through getStudyCentricComparison, so
	 * an unmapped comparison gets a new StudyCentricComparison before the change is passed on.
	 */
	public void markModified(Comparison sourceComparison, int eventId, Object mod, boolean reverted) {
		StudyCentricComparison comp = this.getStudyCentricComparison(sourceComparison);
		comp.markModified(eventId, mod, reverted);
	}


	/**
	 * Forwards only when the comparison is already mapped; otherwise the change is dropped. The
	 * next two overloads follow the same rule.
	 */
	public void markModified(Comparison sourceComparison, Outcome sourceOutcome, int eventId, Object mod, boolean reverted) {
		StudyCentricComparison comp = this.comparisonToStudyCentricMap.get(sourceComparison);
		if(comp != null) {
			comp.markModified(sourceOutcome, eventId, mod, reverted);
		}
	}

	public void markModified(Comparison sourceComparison, Outcome sourceOutcome, Subgroup sourceSubgroup, int eventId, Object mod, boolean reverted) {
		StudyCentricComparison comp = this.comparisonToStudyCentricMap.get(sourceComparison);
		if(comp != null) {
			comp.markModified(sourceOutcome, sourceSubgroup, eventId, mod, reverted);
		}
	}

	public void markModified(Comparison sourceComparison, Outcome sourceOutcome, Subgroup sourceSubgroup, StudyData sourceStudyData, int eventId, Object mod, boolean reverted) {
		StudyCentricComparison comp = this.comparisonToStudyCentricMap.get(sourceComparison);
		if(comp != null) {
			comp.markModified(sourceOutcome, sourceSubgroup, sourceStudyData, eventId, mod, reverted);
		}
	}

	/**
	 * Drops the pair from both maps, lets the StudyCentricComparison clean up and posts
	 * DOCUMENT_SECTION_REMOVED for it; nothing is posted for an unmapped comparison. Returns true
	 * when no comparison is left.
	 */
	public boolean remove(Comparison sourceComparison) {
		// Should get removes only when the last entry is removed.
		StudyCentricComparison comp = this.comparisonToStudyCentricMap.remove(sourceComparison);
		if(comp != null) {
			this.studyCentricToComparisonMap.remove(comp);
			comp.cleanUp();
			DocumentEvent de = new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, comp, this);
			postEvent(de);
		}
		return this.comparisonToStudyCentricMap.isEmpty();
	}

	/**
	 * Passes the removal to the StudyCentricComparison; when that reports true, the whole
	 * comparison is removed through remove(Comparison). Either way the result tells whether the
	 * maps are now empty, so if it reports true for the only mapped comparison, the result is
	 * true. The next two overloads work the same way one level deeper.
	 */
	public boolean remove(Comparison sourceComparison,Outcome sourceOutcome) {
		StudyCentricComparison comp = this.comparisonToStudyCentricMap.get(sourceComparison);
		if(comp != null && comp.remove(sourceOutcome)) {
			return this.remove(sourceComparison);
		}
		return this.comparisonToStudyCentricMap.isEmpty();
	}

	public boolean remove(Comparison sourceComparison,Outcome sourceOutcome, Subgroup sourceSubgroup) {
		StudyCentricComparison comp = this.comparisonToStudyCentricMap.get(sourceComparison);
		if(comp != null && comp.remove(sourceOutcome, sourceSubgroup)) {
			return this.remove(sourceComparison);
		}
		return this.comparisonToStudyCentricMap.isEmpty();
	}

	public boolean remove(Comparison sourceComparison,Outcome sourceOutcome, Subgroup sourceSubgroup, StudyData sourceStudyData) {
		StudyCentricComparison comp = this.comparisonToStudyCentricMap.get(sourceComparison);
		if(comp != null && comp.remove(sourceOutcome, sourceSubgroup, sourceStudyData)) {
			return this.remove(sourceComparison);
		}
		return this.comparisonToStudyCentricMap.isEmpty();
	}

	/**
	 * A comparison has been added.
	 * 		 	 
	 * @param comparison	The added comparison.
	 */
	public void add(Comparison comparison) {
		// Creates no mapping: DOCUMENT_SECTION_ADDED is posted only when getStudyCentricComparison
		// already made one for this comparison.
		StudyCentricComparison comp = this.comparisonToStudyCentricMap.get(comparison);
		if(comp != null) {
			DocumentEvent de = new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, comp, this);
			postEvent(de);
		}
	}

	/**
	 * Forwards only to a comparison already mapped; the same holds for the two overloads below.
	 */
	public void add(Comparison comparison,Outcome sourceOutcome) {
		StudyCentricComparison comp = this.comparisonToStudyCentricMap.get(comparison);
		if(comp != null) {
			comp.add(sourceOutcome);
		}
	}

	public void add(Comparison comparison,Outcome sourceOutcome, Subgroup sourceSubgroup) {
		StudyCentricComparison comp = this.comparisonToStudyCentricMap.get(comparison);
		if(comp != null) {
			comp.add(sourceOutcome, sourceSubgroup);
		}
	}

	public void add(Comparison comparison,Outcome sourceOutcome, Subgroup sourceSubgroup, StudyData sourceStudyData) {
		StudyCentricComparison comp = this.comparisonToStudyCentricMap.get(comparison);
		if(comp != null) {
			comp.add(sourceOutcome, sourceSubgroup, sourceStudyData);
		}
	}

	public Comparison getComparison(StudyCentricComparison comparison) {
		return this.studyCentricToComparisonMap.get(comparison);
	}	

	/**
	 * On a miss it creates a StudyCentricComparison with this section as parent and records it in
	 * both maps, so later calls return the same object.
	 */
	public StudyCentricComparison getStudyCentricComparison(Comparison comparison) {
		StudyCentricComparison comp = this.comparisonToStudyCentricMap.get(comparison);
		if(comp == null) {
			comp = new StudyCentricComparison(this);
			this.comparisonToStudyCentricMap.put(comparison,comp);
			this.studyCentricToComparisonMap.put(comp,comparison);
		}
		return comp;
	}

	/**
	 * Asks the review's analyses for the comparisons containing this section's study, already
	 * sorted; with no review, or analyses of another type, the result is an empty Vector.
	 */
	public Vector<Comparison> getComparisonsSorted() {
		
		if (getReview() != null){
			AnalysesAndData ad = getReview().getAnalysesAndData();
			if (ad != null && ad instanceof IntMetAnalysesAndData){
				return ((IntMetAnalysesAndData)ad).getComparisonsContainingStudySorted(this.getStudy());
			}
		}
		return new Vector<Comparison>();
	}
	
	/**
	 * @return the EditResultsAction for this section.
	 */
	public EditDocumentSectionAction getEditAction(){
		return new EditResultsAction(this);
	}
	
	/**
	 * @return the AddComparisonAction for this section.
	 */
	public AddDocumentSectionAction getAddAction(){
		// Casts the review to IntMetReview and builds the action over its analyses and this
		// section's study.
		return new AddComparisonAction(((IntMetReview)getReview()).getAnalysesAndData(), getStudy());
	}
	

	/**
	 * @return the validateable children of this section as a Vector ValidateableSection. Note that the order of these children must be the order that they are validated in.
	 */
	public Vector<ValidateableSection> getValidateableChildren() {
		Vector<ValidateableSection> result = new Vector<ValidateableSection>();
		// getStudyCentricComparison creates a mapping for any comparison not yet seen, so this
		// call can fill both maps.
		for(Comparison comp : this.getComparisonsSorted()) {
			result.add(this.getStudyCentricComparison(comp));
		}
		return result;
	}
}
