/*
 * Presents the review's studies one study at a time by wrapping each of the review's four
 * characteristics lists (included, excluded, awaiting, ongoing) in a StudyCentricCharacteristics
 * view, and passes changes made elsewhere in the review on to those views. Each markModified,
 * remove and add overload starts from the changed item and walks its parent links (study data to
 * subgroup, outcome and comparison; reference to study and characteristic). It finds the matching
 * StudyCentricCharacteristic or its Results, then either forwards the call or posts a
 * DocumentEvent from this section. Analysis and test data are always looked up in the
 * included-studies view. Several overloads do nothing when a link in the chain is null.
 */
package org.talrilix.revman5.document.review.reviewsection;

import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.DocumentSectionView;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.DiaAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudiesTestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyTestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestDataRef;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.OtherStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCentricCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCentricCharacteristics;
import org.talrilix.revman5.document.review.reviewsection.text.DTAResults;
import org.talrilix.revman5.document.review.reviewsection.text.IntMetResults;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.AddStudyAction;

/**
 * Acts both as a section of the review and as a DocumentSectionView, so it can relay changes into
 * per-study views.
 */
public class StudyCentric extends ReviewSection implements DocumentSectionView {

  /**
   * Each view wraps the matching list of the review and is assigned only in the constructor.
   */
  private StudyCentricCharacteristics includedCharacteristics;
  private StudyCentricCharacteristics excludedCharacteristics;
  private StudyCentricCharacteristics awaitingCharacteristics;
  private StudyCentricCharacteristics ongoingCharacteristics;
  
  /**
   * Holds the four views in the order included, excluded, awaiting, ongoing. It is built once and
   * returned as is, so callers share this Vector.
   */
  private Vector<ValidateableSection> validateableChildren;

  public StudyCentric(Review review) {
    super(review);
    
    // The review's four characteristics lists must already exist when this section is built,
    // because each view is created over one of them here.
    this.includedCharacteristics = new StudyCentricCharacteristics(this, review.getIncludedCharacteristics());
    this.excludedCharacteristics = new StudyCentricCharacteristics(this, review.getExcludedCharacteristics());
    this.awaitingCharacteristics = new StudyCentricCharacteristics(this, review.getAwaitingCharacteristics());
    this.ongoingCharacteristics = new StudyCentricCharacteristics(this, review.getOngoingCharacteristics());
      
    this.validateableChildren = new Vector<ValidateableSection>( );
    this.validateableChildren.add(this.includedCharacteristics);
    this.validateableChildren.add(this.excludedCharacteristics);
    this.validateableChildren.add(this.awaitingCharacteristics);
    this.validateableChildren.add(this.ongoingCharacteristics);
  }

  public String getSectionName() {
    return Application.getString("STUDIES");
  }

  public ImageIcon getIcon() {
    return Images.STUDIES_ICON;
  }
  
  /**
   * Chooses the view by the section constant the list reports, not by object identity. For
   * example, a list whose getSection() is CHARACTERISTICS_OF_EXCLUDED_STUDIES yields
   * excludedCharacteristics. Any other section yields null, which most callers below check before
   * use.
   */
  public StudyCentricCharacteristics getStudyCentricCharacteristics(Characteristics characteristics) {
    switch (characteristics.getSection()) {
      case CHARACTERISTICS_OF_INCLUDED_STUDIES:
        return getIncludedCharacteristics();
      case CHARACTERISTICS_OF_EXCLUDED_STUDIES:
        return getExcludedCharacteristics();
      case CHARACTERISTICS_OF_AWAITING_STUDIES:
        return getAwaitingCharacteristics();
      case CHARACTERISTICS_OF_ONGOING_STUDIES:
        return getOngoingCharacteristics();
      default:
        return null;
    }
  }
  
  public StudyCentricCharacteristics getIncludedCharacteristics() {
    return this.includedCharacteristics;
  }
  
  public StudyCentricCharacteristics getExcludedCharacteristics() {
    return this.excludedCharacteristics;
  }
  
  public StudyCentricCharacteristics getAwaitingCharacteristics() {
    return this.awaitingCharacteristics;
  }
  
  public StudyCentricCharacteristics getOngoingCharacteristics() {
    return this.ongoingCharacteristics;
  }
  
  /**
   * Returns the live Vector made in the constructor, not a copy, so changes to it affect this
   * section.
   */
  public Vector<ValidateableSection> getValidateableChildren() {
    return this.validateableChildren;
  }
  
  @Override
	public AddDocumentSectionAction getAddAction() {
    // The action is built on the review's studies section rather than on this view, so a study
    // added from here goes into that section.
    return new AddStudyAction(this.getReview().getStudiesSection());
	}
  
//<Marks modified>  
  public void markModified(Characteristic characteristic, int levelsToNotify, Object source, boolean undoOrRedo) {
    // Marks only when the characteristic's parent is a Characteristics list and both a view and an
    // entry match it. Otherwise the call does nothing.
    DocumentSection parent = characteristic.getParent();
    if (parent != null && parent instanceof Characteristics) {
      Characteristics characteristics = (Characteristics)parent;
      StudyCentricCharacteristics studyCentricCharacteristics = this.getStudyCentricCharacteristics(characteristics);
      if (studyCentricCharacteristics != null) {
        StudyCentricCharacteristic studyCentricCharacteristic = studyCentricCharacteristics.getStudyCentricCharacteristic(characteristic);
        if (studyCentricCharacteristic != null) {
          studyCentricCharacteristic.markModified(levelsToNotify, source, undoOrRedo);
        }
      }
    }
  }

  /**
   * Marks the whole view for the list, not a single entry, and does nothing for a list section
   * with no view.
   */
  public void markModified(Characteristics characteristics, int levelsToNotify, Object source, boolean undoOrRedo) {    
    StudyCentricCharacteristics studyCentricCharacteristics = this.getStudyCentricCharacteristics(characteristics);
    if (studyCentricCharacteristics != null) {
      studyCentricCharacteristics.markModified(levelsToNotify, source, undoOrRedo);
    }
  }

  /**
   * A change to a study's references is shown as a change to that study's entry. The entry is
   * found through the study's characteristic and that characteristic's parent list.
   */
  public void markModified(References references, int levelsToNotify, Object source, boolean undoOrRedo) {
    DocumentSection parent = references.getParent();
    if (parent != null && parent instanceof Study) {
      Study study = (Study)parent;
      Characteristic characteristic = study.getCharacteristic();
      if (characteristic != null) {
        // The parent of the study's characteristic must be a Characteristics list here; any other
        // type throws ClassCastException.
        StudyCentricCharacteristics studyCentricCharacteristics = this.getStudyCentricCharacteristics((Characteristics)characteristic.getParent());
        if (studyCentricCharacteristics != null) {
          StudyCentricCharacteristic studyCentricCharacteristic = studyCentricCharacteristics.getStudyCentricCharacteristic(characteristic);
          if (studyCentricCharacteristic != null) {
            studyCentricCharacteristic.markModified(levelsToNotify, source, undoOrRedo);
          }
        }
      }
    }
  }
  
  /**
   * Visits every study data row under every outcome and subgroup of the comparison, and marks the
   * comparison in that row's study results. A study with several rows is marked once per row: 2
   * outcomes with 3 rows each make 6 calls. Results that are not IntMetResults are skipped.
   */
  public void markModified(Comparison comparison, int levelsToNotify, Object source, boolean undoOrRedo) {
    for (Outcome outcome : comparison.getOutcomes()) {
      for (Subgroup subgroup : outcome.getSubgroups()) {
        for (StudyData studyData : subgroup.getStudyData()) {
          // Get results
          Characteristic characteristic = studyData.getStudy().getCharacteristic();
          // The entry is dereferenced without a null check, so each study that has analysis data
          // must have an entry in the included view.
          Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
          // mark modifed
          if (results instanceof IntMetResults) { 
            ((IntMetResults)results).markModified(comparison, levelsToNotify, source, undoOrRedo);
          }
        }
      }
    }
  }

  /**
   * An outcome with no comparison is ignored. Otherwise each row in each of its subgroups marks
   * the comparison and outcome pair in its study's results.
   */
  public void markModified(Outcome outcome, int levelsToNotify, Object source, boolean undoOrRedo) {
    Comparison comparison = outcome.getComparison();
    if (comparison != null) {
      for (Subgroup subgroup : outcome.getSubgroups()) {
        for (StudyData studyData : subgroup.getStudyData()) {
          Characteristic characteristic = studyData.getStudy().getCharacteristic();
          Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
          if (results instanceof IntMetResults) { 
            ((IntMetResults)results).markModified(comparison, outcome, levelsToNotify, source, undoOrRedo);
          }
        }
      }
    }
  }

  /**
   * Needs both the outcome and its comparison; if either is null nothing is marked.
   */
  public void markModified(Subgroup subgroup, int levelsToNotify, Object source, boolean undoOrRedo) {
    Outcome outcome = subgroup.getOutcome();
    if (outcome != null) {
      Comparison comparison = outcome.getComparison();
      if (comparison != null) {
        for (StudyData studyData : subgroup.getStudyData()) {
          Characteristic characteristic = studyData.getStudy().getCharacteristic();
          Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
          if (results instanceof IntMetResults) { 
            ((IntMetResults)results).markModified(comparison, outcome, subgroup, levelsToNotify, source, undoOrRedo);
          }
        }
      }
    }
  }
  
  /**
   * A single row marks its study's results at subgroup level, which requires the whole subgroup,
   * outcome and comparison chain.
   */
  public void markModified(StudyData studyData, int levelsToNotify, Object source, boolean undoOrRedo) {
    Subgroup subgroup = studyData.getSubgroup();
    if (subgroup != null) {
      Outcome outcome = subgroup.getOutcome();
      if (outcome != null) {
        Comparison comparison = outcome.getComparison();
        if (comparison != null) {
          Characteristic characteristic = studyData.getStudy().getCharacteristic();
          Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
          if (results instanceof IntMetResults) { 
            // For OtherStudyData the level count is passed one higher, so a call with 2 forwards
            // 3.
            if (studyData instanceof OtherStudyData) {
              ((IntMetResults)results).markModified(comparison, outcome, subgroup, levelsToNotify+1, source, undoOrRedo);
            } else {
              ((IntMetResults)results).markModified(comparison, outcome, subgroup, levelsToNotify, source, undoOrRedo);
            }
          }
        }
      }
    }
  }
  
  /**
   * No type check is made here: the generic Results.markModified is used, so any results type is
   * marked. The study must have a characteristic with an entry in the included view.
   */
  public void markModified(TestData testData, int levelsToNotify, Object source, boolean undoOrRedo) {
    Study study = testData.getStudy();
    Characteristic characteristic = study.getCharacteristic();
    Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
    results.markModified(levelsToNotify, source, undoOrRedo);
  }
  
  /**
   * Acts only when the review's analyses section is DiaAnalysesAndData and its studies test data
   * container is not null. Each study whose StudyTestData contains the test has its results
   * marked, in the order of getAllStudyTestDataSorted.
   */
  public void markModified(Test test, int levelsToNotify, Object source, boolean undoOrRedo) {
    AnalysesAndData analysesAndData = this.getReview().getAnalysesAndData();
    if (analysesAndData instanceof DiaAnalysesAndData) {
      DiaAnalysesAndData diaAnalysesAndData = (DiaAnalysesAndData)analysesAndData;
      StudiesTestData studiesTestData = diaAnalysesAndData.getStudiesTestDataNoCreate();
      if (studiesTestData != null) {
        for (StudyTestData studyTestData : studiesTestData.getAllStudyTestDataSorted()) {
          if (studyTestData.containsTestData(test)) {
            Study study = studyTestData.getStudy();
            Characteristic characteristic = study.getCharacteristic();
            Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
            results.markModified(levelsToNotify, source, undoOrRedo);
          }
        }
      }
    }
  }
//</Marks modified>  
  
//<Removes>
  public void remove(Study study, Characteristic characteristic, Characteristics characteristics) {
    // The view is found from the list passed in, not from the characteristic's parent as in the
    // next overload. The event names the entry, its view and the study.
    StudyCentricCharacteristics studyCentricCharacteristics = this.getStudyCentricCharacteristics(characteristics);
    if (studyCentricCharacteristics != null) {
      StudyCentricCharacteristic studyCentricCharacteristic = studyCentricCharacteristics.getStudyCentricCharacteristic(characteristic);
      if (studyCentricCharacteristic != null) {
        postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, studyCentricCharacteristic, studyCentricCharacteristics, study));
      }
    }
  }
  
  /**
   * The characteristic's parent must be a Characteristics list, or the cast throws. Unlike the
   * overload above, the event carries the characteristic rather than a study.
   */
  public void remove(Characteristic characteristic) {
    StudyCentricCharacteristics studyCentricCharacteristics = this.getStudyCentricCharacteristics((Characteristics)characteristic.getParent());
    if (studyCentricCharacteristics != null) {
      StudyCentricCharacteristic studyCentricCharacteristic = studyCentricCharacteristics.getStudyCentricCharacteristic(characteristic);
      if (studyCentricCharacteristic != null) {
        postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, studyCentricCharacteristic, studyCentricCharacteristics, characteristic));
      }
    }
  }

  /**
   * No event is posted when the reference has no study, the study has no characteristic, or no
   * view or entry matches.
   */
  public void remove(Reference reference) {
    Study study = reference.getStudy();
    if (study != null) {
      Characteristic characteristic = study.getCharacteristic();
      if (characteristic != null) {
        StudyCentricCharacteristics studyCentricCharacteristics = this.getStudyCentricCharacteristics((Characteristics)characteristic.getParent());
        if (studyCentricCharacteristics != null) {
          StudyCentricCharacteristic studyCentricCharacteristic = studyCentricCharacteristics.getStudyCentricCharacteristic(characteristic);
          if (studyCentricCharacteristic != null) {
            // The reference's parent must be a References list. This event names that list first
            // and the study's entry second, whereas the characteristic events name the entry first
            // and its view second.
            References references = (References)reference.getParent();
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, references, studyCentricCharacteristic, reference));
          }
        }
      }
    }
  }

  /**
   * Walks comparison.getOutcomes(), so only rows still reachable from the comparison when this
   * runs have the comparison removed from their study results.
   */
  public void remove(Comparison comparison) {
    for (Outcome outcome : comparison.getOutcomes()) {
      for (Subgroup subgroup : outcome.getSubgroups()) {
        for (StudyData studyData : subgroup.getStudyData()) {
          // Get results
          Characteristic characteristic = studyData.getStudy().getCharacteristic();
          Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
          // Removes
          if (results instanceof IntMetResults) { 
            ((IntMetResults)results).remove(comparison);
          }
        }
      }
    }
  }
  
  /**
   * An outcome with no comparison is ignored. Otherwise each row's IntMetResults drops the
   * comparison and outcome pair.
   */
  public void remove(Outcome outcome) {
    Comparison comparison = outcome.getComparison();
    if (comparison != null) {
      for (Subgroup subgroup : outcome.getSubgroups()) {
        for (StudyData studyData : subgroup.getStudyData()) {
          Characteristic characteristic = studyData.getStudy().getCharacteristic();
          Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
          if (results instanceof IntMetResults) { 
            ((IntMetResults)results).remove(comparison, outcome);
          }
        }
      }
    }
  }

  /**
   * Requires both the outcome and comparison links before removing the subgroup from each row's
   * study results.
   */
  public void remove(Subgroup subgroup) {
    Outcome outcome = subgroup.getOutcome();
    if (outcome != null) {
      Comparison comparison = outcome.getComparison();
      if (comparison != null) {
        for (StudyData studyData : subgroup.getStudyData()) {
          Characteristic characteristic = studyData.getStudy().getCharacteristic();
          Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
          if (results instanceof IntMetResults) { 
            ((IntMetResults)results).remove(comparison, outcome, subgroup);
          }
        }
      }
    }
  }

  /**
   * Removes only this row, identified by its full comparison, outcome and subgroup path in its
   * study's results.
   */
  public void remove(StudyData studyData) {
    Subgroup subgroup = studyData.getSubgroup();
    if (subgroup != null) {
      Outcome outcome = subgroup.getOutcome();
      if (outcome != null) {
        Comparison comparison = outcome.getComparison();
        if (comparison != null) {
          Characteristic characteristic = studyData.getStudy().getCharacteristic();
          Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
          if (results instanceof IntMetResults) { 
            ((IntMetResults)results).remove(comparison, outcome, subgroup, studyData);
          }
        }
      }
    }
  }

  /**
   * The study is reached through the referenced test data. Only DTAResults are changed; other
   * results types are left as they are.
   */
  public void remove(TestDataRef testDataRef) {
    Study study = testDataRef.getTestData().getStudy();
    Characteristic characteristic = study.getCharacteristic();
    Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
    if (results instanceof DTAResults) {
      ((DTAResults)results).remove(testDataRef);
    }
  }
//</Removes>

//<Adds>
  public void add(Characteristic characteristic) {
    // Mirrors remove(Characteristic) with an ADDED event. The characteristic's parent must be a
    // Characteristics list.
    StudyCentricCharacteristics studyCentricCharacteristics = this.getStudyCentricCharacteristics((Characteristics)characteristic.getParent());
    if (studyCentricCharacteristics != null) {
      StudyCentricCharacteristic studyCentricCharacteristic = studyCentricCharacteristics.getStudyCentricCharacteristic(characteristic);
      if (studyCentricCharacteristic != null) {
        postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, studyCentricCharacteristic, studyCentricCharacteristics, characteristic));
      }
    }
  }
  
  /**
   * Mirrors remove(Reference) with an ADDED event. It needs the study, its characteristic, a view
   * and an entry, and the reference's parent must be a References list.
   */
  public void add(Reference reference) {
    Study study = reference.getStudy();
    if (study != null) {
      Characteristic characteristic = study.getCharacteristic();
      if (characteristic != null) {
        StudyCentricCharacteristics studyCentricCharacteristics = this.getStudyCentricCharacteristics((Characteristics)characteristic.getParent());
        if (studyCentricCharacteristics != null) {
          StudyCentricCharacteristic studyCentricCharacteristic = studyCentricCharacteristics.getStudyCentricCharacteristic(characteristic);
          if (studyCentricCharacteristic != null) {
            References references = (References)reference.getParent();
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, references, studyCentricCharacteristic, reference));
          }
        }
      }
    }
  }

  /**
   * Adds the comparison to the IntMetResults of each study that has a row under it, once per row.
   */
  public void add(Comparison comparison) {
    for (Outcome outcome : comparison.getOutcomes()) {
      for (Subgroup subgroup : outcome.getSubgroups()) {
        for (StudyData studyData : subgroup.getStudyData()) {
          // Get results
          Characteristic characteristic = studyData.getStudy().getCharacteristic();
          Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
          // Adds
          if (results instanceof IntMetResults) { 
            ((IntMetResults)results).add(comparison);
          }
        }
      }
    }
  }

  /**
   * An outcome with no comparison is ignored. Otherwise each row's study results get the
   * comparison and outcome pair.
   */
  public void add(Outcome outcome) {
    Comparison comparison = outcome.getComparison();
    if (comparison != null) {
      for (Subgroup subgroup : outcome.getSubgroups()) {
        for (StudyData studyData : subgroup.getStudyData()) {
          // Get results
          Characteristic characteristic = studyData.getStudy().getCharacteristic();
          Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
          // Adds
          if (results instanceof IntMetResults) { 
            ((IntMetResults)results).add(comparison, outcome);
          }
        }
      }
    }
  }

  /**
   * Requires both the outcome and comparison links before adding the subgroup to each row's study
   * results.
   */
  public void add(Subgroup subgroup) {
    Outcome outcome = subgroup.getOutcome();
    if (outcome != null) {
      Comparison comparison = outcome.getComparison();
      if (comparison != null) {
        for (StudyData studyData : subgroup.getStudyData()) {
          // Get results
          Characteristic characteristic = studyData.getStudy().getCharacteristic();
          Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
          // Adds
          if (results instanceof IntMetResults) { 
            ((IntMetResults)results).add(comparison, outcome, subgroup);
          }
        }
      }
    }
  }

  /**
   * Unlike the other overloads, this does not forward to IntMetResults and does not check the
   * row's subgroup chain or the results type. It posts an ADDED event for the study's results and
   * their parent.
   */
  public void add(StudyData studyData) {
    // Get results
    Characteristic characteristic = studyData.getStudy().getCharacteristic();
    Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
    // Post event
    postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, results, results.getParent()));
  }

  /**
   * Reaches the study through the referenced test data and adds the reference only when the
   * results are DTAResults.
   */
  public void add(TestDataRef testDataRef) {
    Study study = testDataRef.getTestData().getStudy();
    Characteristic characteristic = study.getCharacteristic();
    Results results = getIncludedCharacteristics().getStudyCentricCharacteristic(characteristic).getResults();
    if (results instanceof DTAResults) {
      ((DTAResults)results).add(testDataRef);
    }
  }
//</Adds>

  @Override
  public String getHelpId() {
    // Falls back to the superclass help id when the constant is null.
    return (Help.ANALYSIS_DATA_HELP_ID != null) ? Help.ANALYSIS_DATA_HELP_ID : super.getHelpId();
  }
  
  @Override
  public String[] getHandbookHelpIds() {
    // Returns the array held in Help itself, not a copy.
    return Help.HB_ANALYSES_AND_DATA_HELP_ID;
  }
}
