package org.talrilix.revman5.document.review.reviewsection.analysis.intmet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntCopyComparisonAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveComparisonAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddComparisonAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.RenumberComparisonsAction;
import org.talrilix.revman5.utility.Pair;

/**
 * This class represents the Analyses and Data subsection of the Comparisons and Analyses section.
 */
public class IntMetAnalysesAndData extends AnalysesAndData {



    /** Determines if the forest plots should be recalculated dynamically in the GUI. */
    public boolean dynamicRecalculation = true;

    /** A hash set containing the Comparisons. */
    private HashSet<Comparison> comparisons = new HashSet<Comparison>();

    /**
     * Constructor
     *
     * @param review	the review containing this section.
     */
    public IntMetAnalysesAndData(Review review) {
        // Starts with no comparisons; dynamic recalculation is on until
        // setDynamicRecalculation(false) is called.
        super(review);
    }

    /**
     * Gets the dynamic recalculation of forest plots.
     *
     * @return the dynamic recalculation of forest plots.
     */
    public boolean getDynamicRecalculation() {
        return dynamicRecalculation;
    }

    /**
     * Sets the dynamic recalculation of forest plots.
     *
     * @param dynamicRecalculation  the dynamic recalculation of forest plots.
     */
    public void setDynamicRecalculation(boolean dynamicRecalculation) {
        this.dynamicRecalculation = dynamicRecalculation;
    }

    /**
     * Calculates all comparisons.
     */
    public void calculate() {
        // Iterates the hash set, so comparisons are calculated in no fixed order; each calculate
        // must not depend on another comparison having run first.
        for (Comparison comparison : comparisons) {
            comparison.calculate();
        }
    }

    /**
     * Checks if a Comparison in the review uses an ID.
     *
     * @param id	the number of the Comparison to check.
     * @return if the specified comparison exists.
     */
    public boolean containsComparison(int id) {
        // Linear scan over all comparisons; getUnusedId calls this once per candidate ID, so that
        // search is quadratic in the number of comparisons.
        for (Comparison comparison : comparisons) {
            if (comparison.getId() == id)
                return true;
        }
        return false;
    }

    /**
     * Adds a comparison to this section.
     *
     * @param comparison the Comparison that should be added.
     * @return <code>true</code> if the Comparison was added successfully and <code>false</code> if not.
     */
    public boolean addComparison(Comparison comparison) {
        // The set decides duplicates by Comparison equality; a comparison already present is
        // rejected and no parent, event, study-centric entry or modification is produced for it.
        if (comparisons.add(comparison)) {
            // Parent is set before the event is posted so listeners handling the event see the
            // comparison already attached to this section.
            comparison.setParent(this);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, comparison, this));
            // Keeps the study-centric view in step with this set; removeComparison undoes this, so
            // both paths must stay paired.
            getReview().getStudyCentric().add(comparison);
            // Zero levels of notification: only this section is marked modified.
            markModified(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the Comparison that has the specified ID.
     *
     * @param id the ID of the Comparison that should be returned
     * @return the Comparison
     */
    public Comparison getComparison(int id) {
        // Returns the first match in hash order; if two comparisons share an ID, which one is
        // returned is not defined.
        for (Comparison comparison : comparisons) {
            if (comparison.getId() == id)
                return comparison;
        }
        return null;
    }

    /**
     * Removes the specified Comparison from this section.
     *
     * @param comparison the Comparison that will be removed
     * @return <code>true</code> if the Comparison was successfully removed, <code>false</code> if not
     */
    public boolean removeComparison(Comparison comparison) {
        // Teardown runs in the reverse order of addComparison: the study-centric entry goes first,
        // then the parent link is cleared, then the event is posted with the comparison already
        // detached.
        if (comparisons.remove(comparison)) {
            getReview().getStudyCentric().remove(comparison);
            comparison.setParent(null);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, comparison, this));
            markModified(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds an unused ID for a Comparison.
     *
     * @return    an unused ID for a Comparison, or 0 if IDs 1 to 999 are all used.
     */
    public int getUnusedId() {
        // Returns the lowest free ID, so gaps left by removals are reused before higher numbers;
        // for IDs {1, 2, 4} this returns 3. A result of 0 means no ID below 1000 is free.
        for (int i = 1; i < 1000; i++) {
            if (!containsComparison(i))
                return i;
        }
        return 0;
    }

    /**
     * Returns the total number of outcomes in all comparisons.
     *
     * @return	the total number of outcomes in all comparisons.
     */
    public int getOutcomeCount() {
        int count = 0;
        for (Comparison comparison : comparisons) {
            count += comparison.getOutcomeCount();
        }
        return count;
    }

    /**
     * Gets the number of comparisons in this section.
     *
     * @return  the number of comparisons in this section.
     */
    public int getComparisonCount() {
        return comparisons.size();
    }

    /**
     * Returns all comparisons stored in this section.
     * The returned Vector is a shallow clone of the internal collection, so only the Vector can be
     * modified without any consequences but not the Comparisons themselves.
     *
     * @return	a Vector containing all comparisons in this section.
     */
    public Vector<Comparison> getComparisons() {
        // A new Vector each call, in hash-set order; callers needing a stable order should use
        // getComparisonsSorted.
        return new Vector<Comparison>(comparisons);
    }

    /**
     * Returns all comparisons stored in this section containing the specified study.
     * The returned Vector is sorted with the Comparison comparator.
     *
     * @return	a Vector containing all comparison in this section containing the study, sorted.
     * @see org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison.ComparisonComparator
     */
    public Vector<Comparison> getComparisonsContainingStudySorted(Study study) {
        Vector<Comparison> sorted = new Vector<Comparison>();
        for (Comparison comparison : comparisons) {
            if (comparison.hasStudy(study))
                sorted.add(comparison);
        }
        // Only comparisons that contain the study are sorted; an empty section or an unused study
        // gives an empty Vector.
        Collections.sort(sorted, new Comparison.ComparisonComparator());
        return sorted;
    }

    /**
     * Returns all comparisons stored in this section.
     * The returned Vector is sorted with the Comparison comparator.
     *
     * @return	a Vector containing all comparison in this section, sorted.
     * @see org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison.ComparisonComparator
     */
    public Vector<Comparison> getComparisonsSorted() {
        Vector<Comparison> sorted = new Vector<Comparison>(comparisons);
        Collections.sort(sorted, new Comparison.ComparisonComparator());
        return sorted;
    }

    /**
     * Gets a sorted vector of all the unique names of the comparisons in the review.
     *
     * @return the vector.
     */
    public Vector<String> getUniqueComparisonNames() {
        // The set drops repeated names, so two comparisons with the same text yield one entry;
        // sorting is by natural String order, which is case-sensitive.
        HashSet<String> names = new HashSet<String>();
        for (Comparison comparison : comparisons) {
            names.add(comparison.getName().getText());
        }
        Vector<String> sorted = new Vector<String>(names);
        Collections.sort(sorted);
        return sorted;
    }

    /**
     * Gets a sorted vector of all the unique names of the outcomes in the review.
     *
     * @return the vector.
     */
    public Vector<String> getUniqueOutcomeNames() {
        HashSet<String> names = new HashSet<String>();
        for (Comparison comparison : comparisons) {
            for (Outcome outcome : comparison.getOutcomes()) {
                names.add(outcome.getName().getText());
            }
        }
        Vector<String> sorted = new Vector<String>(names);
        Collections.sort(sorted);
        return sorted;
    }

    /**
     * Gets a vector of all the unique names of the subgroups in the review, excluding
     * dummy-subgroups.
     *
     * @return the vector.
     */
    public Vector<String> getUniqueSubgroupNames() {
        // Dummy subgroups are skipped because they carry no user-visible name.
        HashSet<String> names = new HashSet<String>();
        for (Comparison comparison : comparisons) {
            for (Outcome outcome : comparison.getOutcomes()) {
                for (Subgroup subgroup : outcome.getSubgroups()) {
                    if (!subgroup.isDummy())
                        names.add(subgroup.getName().getText());
                }
            }
        }
        Vector<String> sorted = new Vector<String>(names);
        Collections.sort(sorted);
        return sorted;
    }

    /**
     * Finds the Comparison that precedes the specified Comparison in the ordering of comparisons
     * this section.
     * The ordering of comparisons is specified by the Comparison comparator.
     *
     * @param comparison the Comparison that should be preceded
     * @return the Comparison that precedes the given comparison when sorted
     * @see org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison.ComparisonComparator
     */
    public Comparison findPreviousComparison(Comparison comparison) {
        // The local Vector shadows the field, so the search runs on a sorted snapshot rather than
        // the hash set.
        Vector<Comparison> comparisons = getComparisonsSorted();
        for (int i = 0; i < comparisons.size(); i++) {
            // Identity comparison: an equal but distinct Comparison object is not found, and null
            // is returned just as for the first element.
            if (comparison == comparisons.get(i)) {
                if (i > 0) return comparisons.get(i - 1);
                else return null;
            }
        }
        return null;
    }

    /**
     * Finds the Comparison that follows the specified Comparison in the ordering of comparisons
     * this section.
     * The ordering of comparisons is specified by the Comparison comparator.
     *
     * @param comparison the Comparison that should be followed
     * @return the Comparison that follows the given comparison when sorted
     * @see org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison.ComparisonComparator
     */
    public Comparison findNextComparison(Comparison comparison) {
        Vector<Comparison> comparisons = getComparisonsSorted();
        for (int i = 0; i < comparisons.size(); i++) {
            if (comparison == comparisons.get(i)) {
                // The last comparison has no successor, so null is returned, the same as when the
                // comparison is not in this section.
                if (i < comparisons.size() - 1) return comparisons.get(i + 1);
                else return null;
            }
        }
        return null;
    }

    /**
     * Checks whether the comparisons in this section are numbered in a non-broken sequence starting by 1.
     *
     * @return <code>true</code> if the comparisons of this section are numbered continuously, otherwise <code>false</code>.
     */
    @Override
    public boolean isUnbrokenSequence() {
        Vector<Comparison> comparisons = getComparisonsSorted();
        for (int i = 0; i < comparisons.size(); i++) {
            // Sorted IDs must be exactly 1, 2, 3 and so on; for IDs {1, 2, 4} the third entry
            // fails, and an empty section counts as unbroken.
            if (comparisons.get(i).getId() != i + 1) return false;
        }
        return true;
    }

    /**
     * Removes Study data from the outcomes that contain the specified study.
     *
     * @param study     the study whose study data should be removed.
     * @return          a list containing pairs of subgroups and the study data removed from that subgroup.
     */
    public ArrayList<Pair<Subgroup, StudyData>> removeStudyData(Study study) {
        ArrayList<Pair<Subgroup, StudyData>> trashCan = new ArrayList<Pair<Subgroup, StudyData>>();
        for (Comparison comparison : comparisons) {
            for (Outcome outcome : comparison.getOutcomes()) {
                for (Subgroup subgroup : outcome.getSubgroups()) {
                    // Removing from the subgroup while iterating its study data only works if
                    // getStudyData returns a copy; a live collection would fail on the next step.
                    for (StudyData studyData : subgroup.getStudyData()) {
                        // Matches by identity, so only the exact Study instance is removed.
                        if (studyData.getStudy() == study) {
                            // Remove and store study data.
                            if (subgroup.removeStudyData(studyData)) {
                                // Only study data the subgroup reports as removed is recorded, so
                                // the returned list lists exactly what was taken out, with its
                                // subgroup, ready to be put back.
                                trashCan.add(new Pair<Subgroup, StudyData>(subgroup, studyData));
                            }
                        }
                    }
                }
            }
        }
        return trashCan;
    }

    /**
     * Checks if any of the comparisons use other data tables.
     *
     * @return  true if any comparison uses other data tables, false otherwise.
     */
    public boolean usesOtherDataTables() {
        for (Comparison comparison : comparisons) {
            if (comparison.usesOtherDataTables())
                return true;
        }
        return false;
    }

    @Override
    public AddDocumentSectionAction getAddAction() {
        return new AddComparisonAction(this);
    }

    @Override
    public RenumberAction getRenumberAction() {
        return new RenumberComparisonsAction(this);
    }

    @Override
    public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple) {
        // A null source is accepted so the target can be offered before a source is known;
        // otherwise only comparisons may be copied or moved here.
        return sourceDocumentSection == null || sourceDocumentSection instanceof Comparison;
    }

    @Override
    public CopyAction getCopyToAction(Collection<DocumentSection> sources) {
        return new CntCopyComparisonAction(sources, this);
    }

    @Override
    public MoveAction getMoveToAction(Collection<DocumentSection> sources) {
        return new CntMoveComparisonAction(sources, this);
    }

    @Override
    public void validate(boolean clearResult, boolean refreshChildren) {
        // The numbering check applies only to published sections; unpublished ones validate as
        // normal.
        if (isPublished()) {
            if (!isUnbrokenSequence()) {
                setValidationMessage(Application.getString("ERR_BROKEN_NUMBERING_SEQUENCE"));
                setValidationResult(ValidateableSection.ValidationResult.WARNING);
                // Keep the warning set above instead of clearing the result.
                super.validate(false, refreshChildren);
            } else {
                super.validate(clearResult, refreshChildren);
            }
        } else {
            super.validate(clearResult, refreshChildren);
        }
    }

    @Override
    public Collection<ValidateableSection> getValidateableChildren() {
        // A copy of the set, so validating children cannot change the section's own collection.
        return new Vector<ValidateableSection>(comparisons);
    }

    /**
     * Console dump of every comparison, outcome, subgroup and numeric result in sorted order.
     */
    public void print() {
        for (Comparison comparison : getComparisonsSorted()) {
            System.out.println(comparison);
            System.out.println();

            for (Outcome outcome : comparison.getOutcomesSorted()) {
                System.out.println(outcome);
                if (outcome instanceof NumericOutcome) {
                    NumericOutcome nOutcome = (NumericOutcome) outcome;
                    System.out.println(nOutcome.getMethodString());
                }

                for (Subgroup subgroup : outcome.getSubgroupsSorted()) {
                    // Dummy subgroups print no heading, but their numeric study data still prints,
                    // so the rows of an outcome without real subgroups still appear.
                    if (!subgroup.isDummy())
                        System.out.println(subgroup);

                    if (subgroup instanceof NumericSubgroup) {
                        NumericSubgroup nSubgroup = (NumericSubgroup) subgroup;
                        for (StudyData studyData : subgroup.getStudyDataSortedByStudy(true)) {
                            if (studyData instanceof NumericStudyData) {
                                NumericStudyData nData = (NumericStudyData) studyData;
                                System.out.println(nData.getStudy() + " " + nData.getEffectSizeAndCIString() + " " + nData.getWeightString());
                            }
                        }

                        // Subtotals and tests are printed only for real subgroups; a dummy
                        // subgroup is covered by the outcome totals below.
                        if (!subgroup.isDummy()) {
                            System.out.println(nSubgroup.getSubtotalString() + ": " + nSubgroup.getEffectSizeAndCIString() + " " + nSubgroup.getWeightString());
                            System.out.println(nSubgroup.getHeterogeneityTestString());
                            System.out.println(nSubgroup.getOverallEffectTestString());
                        }
                    }
                }

                if (outcome instanceof NumericOutcome) {
                    NumericOutcome nOutcome = (NumericOutcome) outcome;
                    System.out.println(nOutcome.getTotalString() + ": " + nOutcome.getEffectSizeAndCIString() + " " + nOutcome.getWeightString());
                    System.out.println(nOutcome.getHeterogeneityTestString());
                    System.out.println(nOutcome.getOverallEffectTestString());
                    // The subgroup test line prints only when the outcome has subgroups and the
                    // test is switched on.
                    if (nOutcome.hasSubgroups() && nOutcome.getSubgroupTest())
                        System.out.println(nOutcome.getSubgroupTestString());
                    System.out.println();
                }
            }
        }
    }

    // ******* Help ID OVERRIDE *******

    @Override
    public String getHelpId() {
        return Help.INT_MET_ANALYSES_AND_DATA_HELP_ID != null ? Help.INT_MET_ANALYSES_AND_DATA_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds() {
        // Falls back to the inherited handbook IDs only when the Help constant is null.
        return Help.HB_INT_MET_ANALYSES_AND_DATA_HELP_ID != null ? Help.HB_INT_MET_ANALYSES_AND_DATA_HELP_ID : super.getHandbookHelpIds();
    }

}
