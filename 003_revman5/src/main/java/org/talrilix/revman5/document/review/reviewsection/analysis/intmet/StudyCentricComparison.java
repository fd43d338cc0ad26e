package org.talrilix.revman5.document.review.reviewsection.analysis.intmet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.StudyCentricOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.text.IntMetResults;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddOutcomeAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.DeleteComparisonAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditResultsAction;

/**
 * A Comparison seen from the standpoint of a single study, mapping the comparison's outcomes
 * to their study-centric counterparts.
 */

public class StudyCentricComparison extends ReviewSection {

    /**
     * The two maps are kept as mirror images: every put or remove on one is matched on the other,
     * so a lookup works in either direction.
     */
    HashMap<Outcome, StudyCentricOutcome> outcomeToStudyCentricMap = new HashMap<Outcome, StudyCentricOutcome>();

    HashMap<StudyCentricOutcome, Outcome> studyCentricToOutcomeMap = new HashMap<StudyCentricOutcome, Outcome>();

    /**
     * Constructor.
     *
     * @param parent      the section containing this section.
     */
    public StudyCentricComparison(ReviewSection parent) {
        super(parent);
    }

    /**
     * Returns the Study object corresponding to this section.
     *
     * @return the Study corresponding to this section
     */
    public Study getStudy() {
        // Assumes the parent is an IntMetResults; any other parent fails with a
        // ClassCastException.
        IntMetResults results = (IntMetResults) getParent();
        return results.getStudy();
    }

    /**
     * Returns the Outcome corresponding to the specified StudyCentricOutcome in this StudyCentricComparison.
     *
     * @param studyCentricOutcome the StudyCentricOutcome whose corresponding Outcome will be returned.
     * @return the Outcome corresponding to the given studyCentricOutcome or <code>null</code> if the specified
     * StudyCentricOutcome has no corresponding Outcome in this StudyCentricComparison.
     */
    public Outcome getOutcome(StudyCentricOutcome studyCentricOutcome) {
        return studyCentricToOutcomeMap.get(studyCentricOutcome);
    }

    /**
     * Marks the section corresponding to the specified Outcome, creating it if needed, as modified and notifies
     * all GUI components that the section has been modified with the specified source object and the specified
     * number of levels up in the document hierarchy the modifications should propagate.
     *
     * @param outcome             the Outcome whose corresponding StudyCentricOutcome should be marked as modified.
     * @param levelsToNotify       the number of levels up in the document hierarchy the modifications should propagate.
     * @param source              the source object of the modifications.
     * @param isUndoOrRedoAction indicates whether or not the modifications were made as a result of an
     * undo or redo action.
     */
    public void markModified(Outcome outcome, int levelsToNotify, Object source, boolean isUndoOrRedoAction) {
        // Unlike the other overloads, this creates the study-centric outcome if it is missing, so
        // marking an outcome modified can add a mapping.
        StudyCentricOutcome studyCentricOutcome = getStudyCentricOutcome(outcome);
        studyCentricOutcome.markModified(levelsToNotify, source, isUndoOrRedoAction);
    }

    /**
     * Marks the section corresponding to the specified Subgroup, if there is one, as modified and notifies
     * all GUI components that the section has been modified with the specified source object and the specified
     * number of levels up in the document hierarchy the modifications should propagate.
     *
     * @param outcome             the Outcome whose corresponding StudyCentricOutcome should be marked as modified.
     * @param subgroup            the Subgroup whose corresponding StudyCentricSubgroup should be marked as modified.
     * @param levelsToNotify       the number of levels up in the document hierarchy the modifications should propagate.
     * @param source              the source object of the modifications.
     * @param isUndoOrRedoAction indicates whether or not the modifications were made as a result of an
     * undo or redo action.
     */
    public void markModified(Outcome outcome, Subgroup subgroup, int levelsToNotify, Object source, boolean isUndoOrRedoAction) {
        // Looks up without creating: a subgroup change for an outcome not yet shown in this study
        // is ignored.
        StudyCentricOutcome studyCentricOutcome = outcomeToStudyCentricMap.get(outcome);
        if (studyCentricOutcome != null)
            studyCentricOutcome.markModified(subgroup, levelsToNotify, source, isUndoOrRedoAction);
    }

    /**
     * Marks the section corresponding to the specified StudyData, if there is one, as modified and notifies
     * all GUI components that the section has been modified with the specified source object and the specified
     * number of levels up in the document hierarchy the modifications should propagate.
     *
     * @param outcome             the Outcome whose corresponding StudyCentricOutcome should be marked as modified.
     * @param subgroup            the Subgroup whose corresponding StudyCentricSubgroup should be marked as modified.
     * @param studyData           the StudyData whose corresponding StudyCentricStudyData should be marked as modified.
     * @param levelsToNotify       the number of levels up in the document hierarchy the modifications should propagate.
     * @param source              the source object of the modifications.
     * @param isUndoOrRedoAction indicates whether or not the modifications were made as a result of an
     * undo or redo action.
     */
    public void markModified(Outcome outcome, Subgroup subgroup, StudyData studyData, int levelsToNotify, Object source, boolean isUndoOrRedoAction) {
        // Same as the subgroup overload: nothing happens when the outcome has no study-centric
        // counterpart.
        StudyCentricOutcome studyCentricOutcome = outcomeToStudyCentricMap.get(outcome);
        if (studyCentricOutcome != null) {
            studyCentricOutcome.markModified(subgroup, studyData, levelsToNotify, source, isUndoOrRedoAction);
        }
    }

    /**
     * Returns the StudyCentricOutcome corresponding to the specified Outcome. If there is no StudyCentricOutcome
     * corresponding to the Outcome one is created.
     *
     * @param outcome the Outcome whose corresponding StudyCentricOutcome should be returned.
     * @return the StudyCentricOutcome corresponding to the Outcome.
     */
    public StudyCentricOutcome getStudyCentricOutcome(Outcome outcome) {
        StudyCentricOutcome studyCentricOutcome = outcomeToStudyCentricMap.get(outcome);
        // Created lazily and recorded in both maps at once so the reverse lookup in getOutcome
        // stays consistent.
        if (studyCentricOutcome == null) {
            studyCentricOutcome = new StudyCentricOutcome(this);
            outcomeToStudyCentricMap.put(outcome, studyCentricOutcome);
            studyCentricToOutcomeMap.put(studyCentricOutcome, outcome);
        }
        return studyCentricOutcome;
    }

    /**
     * Returns the outcomes of this section's comparison that contain this section's study, sorted
     * with the Outcome comparator.
     *
     * @return a Vector containing the outcomes of the comparison containing the study, sorted
     */
    public Vector<Outcome> getOutcomesSorted() {
        IntMetResults results = (IntMetResults) getParent();
        Study study = results.getStudy();
        // The parent resolves which comparison this section stands for; if there is none, an empty
        // list is returned.
        Comparison comparison = results.getComparison(this);
        Vector<Outcome> sorted = new Vector<Outcome>();
        if (comparison != null) {
            for (Outcome outcome : comparison.getOutcomes()) {
                // Only outcomes containing this section's study are listed, so each study view
                // shows just the outcomes it takes part in.
                if (outcome.hasStudy(study))
                    sorted.add(outcome);
            }
            Collections.sort(sorted, new Outcome.OutcomeComparator());
        }
        return sorted;
    }

    /**
     * Returns the icon representing this document section.
     *
     * @return the icon representing this document section.
     */
    @Override
    public ImageIcon getIcon() {
        return Images.COMPARISON_ICON;
    }

    /**
     * Returns the name of this document section.
     *
     * @return the name of this document section
     */
    @Override
    public String getSectionName() {
        return Application.getString("ANL_COMPARISON");
    }

    @Override
    public EditDocumentSectionAction getEditAction() {
        return new EditResultsAction(this);
    }

    /**
     * Indicates whether this document section should provide an editable "renameable" GUI field by implementing
     * the method <code>getRenameableField()</code>.
     *
     * @return <code>true</code> if this document section provides an editable "renameable" GUI field via the
     *         method <code>getRenameableField()</code> and <code>false</code> otherwise.
     */
    @Override
    public boolean isRenameable() {
        return true;
    }

    /**
     * May return null when the parent has no comparison for this section; getRenameableField,
     * getAddAction and getDeleteAction use the result without checking.
     */
    public Comparison getComparison() {
        IntMetResults results = (IntMetResults) getParent();
        return results.getComparison(this);
    }

    /**
     * Returns the editable "renameable" GUI field for renaming the document section.
     *
     * @return the editable "renameable" GUI field for renaming the document section.
     */
    @Override
    public DocumentField getRenameableField() {
        return getComparison().getName();
    }

    @Override
    public AddDocumentSectionAction getAddAction() {
        return new AddOutcomeAction(getComparison(), getStudy());
    }

    @Override
    public DeleteDocumentSectionAction getDeleteAction() {
        return new DeleteComparisonAction(getComparison());
    }

    /**
     * Announces that the study-centric section of the specified outcome has been added to this section.
     *
     * @param outcome the Outcome that should be added.
     */
    public void add(Outcome outcome) {
        // Creates the mapping if it is missing, so the event always carries the study-centric
        // outcome.
        StudyCentricOutcome studyCentricOutcome = getStudyCentricOutcome(outcome);
        postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, studyCentricOutcome, this));
    }

    /**
     * Adds the specified subgroup to the specified outcome in this section.
     *
     * @param outcome the Outcome to which the Subgroup should be added.
     * @param subgroup  the Subgroup that should be added.
     */
    public void add(Outcome outcome, Subgroup subgroup) {
        StudyCentricOutcome studyCentricOutcome = outcomeToStudyCentricMap.get(outcome);
        if (studyCentricOutcome != null) {
            studyCentricOutcome.add(subgroup);
        }
    }

    /**
     * Adds the specified study data to the specified subgroup and outcome in this section.
     *
     * @param outcome the Outcome whose Subgroup to which the StudyData should be added.
     * @param subgroup  the Subgroup to which the StudyData should be added.
     * @param studyData the StudyData that should be added.
     */
    public void add(Outcome outcome, Subgroup subgroup, StudyData studyData) {
        StudyCentricOutcome studyCentricOutcome = outcomeToStudyCentricMap.get(outcome);
        if (studyCentricOutcome != null) {
            studyCentricOutcome.add(subgroup, studyData);
        }
    }

    /**
     * Removes the specified StudyData from the specified subgroup and outcome section in this section.
     * If the outcome section becomes empty, it is removed as well.
     *
     * @param outcome the Outcome whose StudyData should be removed.
     * @param subgroup  the Subgroup whose StudyData should be removed.
     * @param studyData the StudyData that should be removed.
     * @return <code>true</code> if this StudyCentricComparison is empty afterwards,
     *         <code>false</code> otherwise.
     */
    public boolean remove(Outcome outcome, Subgroup subgroup, StudyData studyData) {
        StudyCentricOutcome studyCentricOutcome = outcomeToStudyCentricMap.get(outcome);
        // A true result from the outcome means it has become empty, so the outcome itself is
        // removed and this method reports whether the whole comparison is now empty.
        if (studyCentricOutcome != null && studyCentricOutcome.remove(subgroup, studyData)) {
            return remove(outcome);
        }
        // Returned when nothing was emptied, so callers always learn whether this section has any
        // outcomes left.
        return outcomeToStudyCentricMap.isEmpty();
    }

    /**
     * Removes the specified subgroup from the specified outcome section in this section.
     * If the outcome section becomes empty, it is removed as well.
     *
     * @param outcome the Outcome whose Subgroup should be removed.
     * @param subgroup  the Subgroup that should be removed.
     * @return <code>true</code> if this StudyCentricComparison is empty afterwards,
     *         <code>false</code> otherwise.
     */
    public boolean remove(Outcome outcome, Subgroup subgroup) {
        StudyCentricOutcome studyCentricOutcome = outcomeToStudyCentricMap.get(outcome);
        if (studyCentricOutcome != null && studyCentricOutcome.remove(subgroup)) {
            return remove(outcome);
        }
        return outcomeToStudyCentricMap.isEmpty();
    }

    /**
     * Removes the specified outcome from this section.
     *
     * @param outcome the Outcome that should be removed.
     * @return <code>true</code> if this StudyCentricComparison is empty afterwards,
     *         <code>false</code> otherwise.
     */
    public boolean remove(Outcome outcome) {
        // Removes from the forward map first; the reverse entry is removed only if a mapping
        // existed, so a missing outcome leaves both maps unchanged.
        StudyCentricOutcome studyCentricOutcome = outcomeToStudyCentricMap.remove(outcome);
        if (studyCentricOutcome != null) {
            studyCentricToOutcomeMap.remove(studyCentricOutcome);
            // Cleaned up before the removal event so listeners see an already detached outcome.
            studyCentricOutcome.cleanUp();
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, studyCentricOutcome, this));
        }
        return outcomeToStudyCentricMap.isEmpty();
    }

    /**
     * Cleans up and removes all StudyCentricOutcomes from this StudyCentricComparison.
     */
    public void cleanUp() {
        // Iterates the live values, so cleanUp on a child must not change this map; both maps are
        // cleared only after all events are posted.
        for (StudyCentricOutcome studyCentricOutcome : outcomeToStudyCentricMap.values()) {
            studyCentricOutcome.cleanUp();
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, studyCentricOutcome, this));
        }
        outcomeToStudyCentricMap.clear();
        studyCentricToOutcomeMap.clear();
    }

    /**
     * Returns the comparison represented by this section as a string. This string is independent of the study this section belongs to.
     *
     * @return the comparison represented by this section as a string, or an empty string if there is none.
     */
    @Override
    public String toString() {
        // Text depends only on the comparison, so every study's view of the same comparison shows
        // the same label.
        Comparison comparison = getComparison();
        if (comparison != null)
            return comparison.toString();
        else
            return "";
    }

    /**
     * Returns a collection containing the children of this ValidateableSection. The children are validated when this section is validated.
     *
     * @return a collection containing the children of this ValidateableSection.
     */
    @Override
    public Collection<ValidateableSection> getValidateableChildren() {
        Vector<ValidateableSection> result = new Vector<ValidateableSection>();
        for (Outcome outcome : getOutcomesSorted()) {
            // getStudyCentricOutcome creates missing entries, so validation adds a mapping for
            // every listed outcome that has none yet.
            result.add(getStudyCentricOutcome(outcome));
        }
        return result;
    }


}
