/*
 * Models one study's data row inside an analysis subgroup, holding a soft reference to its study
 * and a creation-order number. Static factories build the subclass that matches the subgroup
 * outcome's type, optionally carrying over event and total counts from an existing numeric row, or
 * clone a row for a destination outcome. Previous, next, first and last navigation all read the
 * parent Subgroup's sorted list, and the nested comparators supply sort keys by study id, year,
 * quality judgment or user order. Modification marks climb the parent chain and, when the call
 * starts here, reach the review's study-centric view too.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata;

import java.lang.ref.SoftReference;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.DeleteStudyDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.EditStudyDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.MoveStudyDataDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.MoveStudyDataUpAction;

public abstract class StudyData extends ReviewSection {

    /**
     * Held softly, so getStudy can return null once the study object has been garbage-collected;
     * setStudy always wraps a fresh reference.
     */
    private SoftReference<Study> study;
    /**
     * Sort key for StudyDataOrderComparator; it starts from the shared counter, so a newly built
     * row sorts after every earlier one until setOrder changes it.
     */
    protected int order;

    /**
     * Static and never reset, so it is shared by every instance in every open document; orders are
     * unique and increasing within a run but not dense, e.g. the third row built anywhere gets 3.
     */
    private static int nextOrder = 1;

    public StudyData(ReviewSection parent, Study study) {
        super(parent);
        this.study = new SoftReference<Study>(study);
        this.order = nextOrder++;
    }

    /**
     * No source row is passed, so the new row keeps its subclass's default values.
     */
    public static StudyData createStudyData(Subgroup subgroup, Study study) {
        return createStudyData(subgroup, study, null);
    }

    /**
     * Chooses the subclass by the subgroup outcome's type; a null or non-numeric source
     * contributes nothing. Dichotomous and IPD copy events and totals, continuous and inverse
     * variance copy only the two totals, and Other ignores the source and takes its column and row
     * layout from the outcome. The subgroup and its outcome must be non-null.
     */
    public static StudyData createStudyData(Subgroup subgroup, Study study, StudyData fromStudyData) {
        Outcome.Type type = subgroup.getOutcome().getType();
        NumericStudyData numericFromStudyData = (fromStudyData instanceof NumericStudyData) ? (NumericStudyData) fromStudyData : null;
        switch (type) {
            case DICHOTOMOUS:
                DichStudyData dichStudyData = new DichStudyData(subgroup, study);
                if (numericFromStudyData != null) {
                    dichStudyData.setEvents1(numericFromStudyData.getEvents1());
                    dichStudyData.setEvents2(numericFromStudyData.getEvents2());
                    dichStudyData.setTotal1(numericFromStudyData.getTotal1());
                    dichStudyData.setTotal2(numericFromStudyData.getTotal2());
                }
                return dichStudyData;
            case CONTINUOUS:
                ContStudyData contStudyData = new ContStudyData(subgroup, study);
                if (numericFromStudyData != null) {
                    contStudyData.setTotal1(numericFromStudyData.getTotal1());
                    contStudyData.setTotal2(numericFromStudyData.getTotal2());
                }
                return contStudyData;
            case IPD:
                IPDStudyData ipdStudyData = new IPDStudyData(subgroup, study);
                if (numericFromStudyData != null) {
                    ipdStudyData.setEvents1(numericFromStudyData.getEvents1());
                    ipdStudyData.setEvents2(numericFromStudyData.getEvents2());
                    ipdStudyData.setTotal1(numericFromStudyData.getTotal1());
                    ipdStudyData.setTotal2(numericFromStudyData.getTotal2());
                }
                return ipdStudyData;
            case INVERSE_VARIANCE:
                IVStudyData ivStudyData = new IVStudyData(subgroup, study);
                if (numericFromStudyData != null) {
                    ivStudyData.setTotal1(numericFromStudyData.getTotal1());
                    ivStudyData.setTotal2(numericFromStudyData.getTotal2());
                }
                return ivStudyData;
            case OTHER:
                // The cast needs any OTHER-typed outcome to be an OtherOutcome.
                OtherOutcome otherOutcome = (OtherOutcome) subgroup.getOutcome();
                return new OtherStudyData(subgroup, study, otherOutcome.getCols(), otherOutcome.getRowsPerStudy());
            // Any outcome type not listed above yields null rather than a row.
            default:
                return null;
        }
    }

    /**
     * Copies through the matching subclass copy constructor; destination is read only for
     * inverse-variance rows and must then be an IVOutcome. A null or unrecognised row gives null,
     * since instanceof is false for null.
     */
    public static StudyData createStudyData(StudyData studyData, Outcome destination) {
        if (studyData instanceof DichStudyData) {
            return new DichStudyData((DichStudyData) studyData);
        }
        if (studyData instanceof ContStudyData) {
            return new ContStudyData((ContStudyData) studyData);
        }
        if (studyData instanceof IPDStudyData) {
            return new IPDStudyData((IPDStudyData) studyData);
        }
        if (studyData instanceof IVStudyData) {
            return new IVStudyData((IVStudyData) studyData, (IVOutcome) destination);
        }
        if (studyData instanceof OtherStudyData) {
            return new OtherStudyData((OtherStudyData) studyData);
        }
        return null;
    }

    public Study getStudy() {
        // Null both when no reference is held and when its referent has been cleared.
        return (study != null) ? study.get() : null;
    }

    public void setStudy(Study study) {
        this.study = new SoftReference<Study>(study);
    }

    public int getOrder() {
        return order;
    }

    /**
     * Non-positive and unchanged values are ignored, so setOrder(5) on a row whose order is
     * already 5 neither marks the document modified nor posts a reorder event.
     */
    public void setOrder(int order) {
        if (order > 0) {
            if (order != this.order) {
                this.order = order;
                markModified();
                postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REORDERED, this, getParent()));
            }
        }
    }

    /**
     * Null when the row is detached or sits under a section that is not a Subgroup.
     */
    public Subgroup getSubgroup() {
        DocumentSection parent = getParent();
        if ((parent != null) && (parent instanceof Subgroup)) {
            return (Subgroup) parent;
        }
        return null;
    }

    /**
     * Null whenever getSubgroup is null.
     */
    public Outcome getOutcome() {
        Subgroup subgroup = getSubgroup();
        if (subgroup != null) {
            return subgroup.getOutcome();
        }
        return null;
    }

    @Override
    public String getSectionName() {
        return Application.getString("ANL_STUDY_DATA");
    }

    @Override
    public String getPluralSectionName() {
        return Application.getString("ANL_STUDY_DATA");
    }

    @Override
    public ImageIcon getIcon() {
        return Images.INCLUDED_STUDY_ICON;
    }

    @Override
    public String toString() {
        // Displays the linked study's text; this needs the study to still be reachable.
        return getStudy().toString();
    }

    /**
     * Sorts by study id using a UK-locale collator, so ordering follows language rules rather than
     * raw character codes.
     */
    public static class StudyDataStudyComparator implements Comparator<StudyData> {

        private boolean ascending;
        /**
         * Static, so one collator is shared by every comparator instance.
         */
        static Collator ukCollator = Collator.getInstance(Locale.UK);

        public StudyDataStudyComparator(boolean ascending) {
            this.ascending = ascending;
        }

        @Override
        public int compare(StudyData studyData1, StudyData studyData2) {
            // Multiplying by -1 reverses the collator's result for descending order.
            return (ascending ? 1 : -1) * ukCollator.compare(studyData1.getStudy().getId(), studyData2.getStudy().getId());
        }
    }

    public static class StudyDataYearComparator implements Comparator<StudyData> {

        private boolean ascending;

        public StudyDataYearComparator(boolean ascending) {
            this.ascending = ascending;
        }

        @Override
        public int compare(StudyData studyData1, StudyData studyData2) {
            // Years compare as plain text, character by character, so "1999" sorts before "2005"
            // but "999" sorts after it.
            return (ascending ? 1 : -1) * studyData1.getStudy().getYear().getText().compareTo(studyData2.getStudy().getYear().getText());
        }
    }

    /**
     * Sorts by the ordinal of each study's quality judgment, using the entry for dataEntryGroup
     * when one is given and the study-level entry otherwise.
     */
    public static class StudyDataQualityComparator implements Comparator<StudyData> {

        private boolean ascending;
        private QualityItem qualityItem;
        private QualityItemDataEntryGroup dataEntryGroup;

        public StudyDataQualityComparator(boolean ascending, QualityItem qualityItem, QualityItemDataEntryGroup dataEntryGroup) {
            this.ascending = ascending;
            this.qualityItem = qualityItem;
            this.dataEntryGroup = dataEntryGroup;
        }

        @Override
        public int compare(StudyData studyData1, StudyData studyData2) {
            Study study1 = studyData1.getStudy();
            Study study2 = studyData2.getStudy();
            if ((qualityItem != null) && (study1 != null) && (study2 != null)) {
                QualityItemDataEntry qualityItemDataEntry1 = (dataEntryGroup != null) ? qualityItem.getDataEntry(study1, dataEntryGroup) : qualityItem.getStudyDataEntry(study1);
                QualityItemDataEntry qualityItemDataEntry2 = (dataEntryGroup != null) ? qualityItem.getDataEntry(study2, dataEntryGroup) : qualityItem.getStudyDataEntry(study2);
                if ((qualityItemDataEntry1 != null) && (qualityItemDataEntry2 != null)) {
                    // For ordinals 0 and 2 this gives -2 ascending and 2 descending.
                    return (ascending ? 1 : -1) * (qualityItemDataEntry1.getResult().getValue().ordinal() - qualityItemDataEntry2.getResult().getValue().ordinal());
                }
            }
            // A missing item, study or entry makes the pair compare equal.
            return 0;
        }
    }

    public static class StudyDataOrderComparator implements Comparator<StudyData> {

        private boolean ascending;

        public StudyDataOrderComparator(boolean ascending) {
            this.ascending = ascending;
        }

        @Override
        public int compare(StudyData studyData1, StudyData studyData2) {
            // Plain subtraction of the two positive order values, e.g. orders 3 and 7 give -4
            // ascending.
            return (ascending ? 1 : -1) * (studyData1.getOrder() - studyData2.getOrder());
        }
    }

    @Override
    public EditDocumentSectionAction getEditAction() {
        return new EditStudyDataAction(this);
    }

    @Override
    public DeleteDocumentSectionAction getDeleteAction() {
        return new DeleteStudyDataAction(this);
    }

    @Override
    public MoveUpAction getMoveUpAction() {
        // Move actions exist only under user sorting; any other sort mode returns null. getOutcome
        // must be non-null, so the row has to sit under a subgroup.
        if (getOutcome().getSortBy() == Outcome.SortBy.USER) {
            return new MoveStudyDataUpAction(this);
        }
        return null;
    }

    @Override
    public MoveDownAction getMoveDownAction() {
        if (getOutcome().getSortBy() == Outcome.SortBy.USER) {
            return new MoveStudyDataDownAction(this);
        }
        return null;
    }

    @Override
    public EditDocumentSectionAction getPreviousSectionAction() {
        // getPrevious may be null, e.g. for the first row.
        return new EditStudyDataAction(false, this, getPrevious());
    }

    /**
     * Scans the subgroup's sorted list by identity from index 1, so the first row, a row not in
     * the list, or a non-Subgroup parent all give null.
     */
    public StudyData getPrevious() {
        DocumentSection parent = getParent();
        if (parent instanceof Subgroup) {
            Vector<StudyData> sorted = ((Subgroup) parent).getStudyDataSorted();
            for (int i = 1; i < sorted.size(); i++) {
                if (this == sorted.get(i)) {
                    return sorted.get(i - 1);
                }
            }
        }
        return null;
    }

    @Override
    public EditDocumentSectionAction getNextSectionAction() {
        return new EditStudyDataAction(true, this, getNext());
    }

    /**
     * Stops one short of the end, so the last row has no next row and gets null.
     */
    public StudyData getNext() {
        DocumentSection parent = getParent();
        if (parent instanceof Subgroup) {
            Vector<StudyData> sorted = ((Subgroup) parent).getStudyDataSorted();
            for (int i = 0; i < sorted.size() - 1; i++) {
                if (this == sorted.get(i)) {
                    return sorted.get(i + 1);
                }
            }
        }
        return null;
    }

    @Override
    public boolean isFirst() {
        DocumentSection parent = getParent();
        if (parent instanceof Subgroup) {
            Vector<StudyData> sorted = ((Subgroup) parent).getStudyDataSorted();
            // An empty sorted list gives false rather than an index error.
            return (sorted.size() > 0) && (sorted.get(0) == this);
        } else {
            return super.isFirst();
        }
    }

    @Override
    public boolean isLast() {
        DocumentSection parent = getParent();
        if (parent instanceof Subgroup) {
            Vector<StudyData> sorted = ((Subgroup) parent).getStudyDataSorted();
            // Same check against the final element; false on an empty list.
            return (sorted.size() > 0) && (sorted.get(sorted.size() - 1) == this);
        } else {
            return super.isLast();
        }
    }

    @Override
    public boolean canBeCopied() {
        return true;
    }

    @Override
    public boolean canBeMoved() {
        return true;
    }

    @Override
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
        // Calls from the base class always count as the start of a branch.
        markModified(levelsToNotify, source, undoOrRedo, true);
    }

    /**
     * Marks this row, posts a change event while levels remain, queues it for validation, then
     * climbs with one level fewer; starting at 2, this row and its parent post events but the
     * grandparent, at 0, does not.
     */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo, boolean branch) {
        getModified().mark(source);
        if (levelsToNotify > 0) {
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, this, getParent(), source, undoOrRedo));
        }
        // Queued only when validation is switched on and the row belongs to a document.
        if (Settings.getValidate()) {
            Document document = getDocument();
            if (document != null) {
                document.addToValidationQueue(this);
            }
        }
        if (getParent() != null) {
            // A Subgroup parent gets false for branch, so the climb above this row does not repeat
            // the branch step.
            if (getParent() instanceof Subgroup) {
                ((Subgroup) getParent()).markModified(levelsToNotify - 1, source, undoOrRedo, false);
            } else {
                getParent().markModified(levelsToNotify - 1, source, undoOrRedo);
            }
        }
        // Only the branch-starting call updates the study-centric view, and only when the row
        // belongs to a review.
        if (branch && getReview() != null) {
            getReview().getStudyCentric().markModified(this, levelsToNotify, source, undoOrRedo);
        }
    }

    // --- Help -------------------------------------------------------------------------------------------------------
    @Override
    public String getHelpId() {
        // Uses the fixed topic id whenever the help constant is set, otherwise the inherited id.
        return (Help.STUDY_TEST_DATA_HELP_ID != null) ? "Adding_studies_to_an_analysis" : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds() {
        return Help.HB_STUDY_DATA_HELP_ID;
    }

}
