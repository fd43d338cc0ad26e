package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntCopyStudyDataAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntMoveStudyDataAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntSwapSubgroupsAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.AddStudyDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.DeleteSubgroupAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.EditSubgroupAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.EditSubgroupPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.MoveSubgroupDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.MoveSubgroupUpAction;
import org.talrilix.revman5.utility.Formatting;

/**
 * Class representing a table of study data.
 */
public abstract class Subgroup extends ReviewSection {

    /** The subgroup id. */
    protected int id;
    /** Whether this subgroup is a dummy, auto-created subgroup */
    protected boolean dummy;
    /** The subgroup name */
    protected ReviewField name;
    /** The study data collection */
    protected HashSet<StudyData> studyData;

    /** The subgroup constructor.
     *  @param parent the parent outcome
     *  @param id the subgroup id
     *  @param dummy whether this subgroup is a dummy
     */
    public Subgroup(ReviewSection parent, int id, boolean dummy) {
        super(parent);

        this.id = id;
        this.dummy = dummy;
        this.name = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
        this.studyData = new HashSet<StudyData>();
    }

    /** The copy constructor */
    public Subgroup(Subgroup subgroup) {
        // The copy has no parent and no study data; only the id, dummy flag, name text and notes
        // are carried over.
        this(null, subgroup.getId(), subgroup.isDummy());
        this.name.setText(subgroup.getName().getText());
        setNotes(subgroup.getNotes().getText());
    }


    /** Returns the corresponding subgroup subclass by the passed outcome type.
     *  @param outcome the parent outcome
     *  @param id the subgroup id
     *  @param dummy whether this subgroup is a dummy
     *  @return the subgroup subclass
     */
    public static Subgroup createSubgroup(Outcome outcome, int id, boolean dummy) {
        Subgroup subgroup = null;
        Outcome.Type type = outcome.getType();

        // An outcome type with no case here makes the method return null.
        switch(type) {
            case DICHOTOMOUS:
                subgroup = new DichSubgroup(outcome, id, dummy);
                break;
            case CONTINUOUS:
                subgroup = new ContSubgroup(outcome, id, dummy);
                break;
            case IPD:
                subgroup = new IPDSubgroup(outcome, id, dummy);
                break;
            case INVERSE_VARIANCE:
                subgroup = new IVSubgroup(outcome, id, dummy);
                break;
            case OTHER:
                subgroup = new OtherSubgroup(outcome, id, dummy);
        }

        return subgroup;
    }

    /** Returns the corresponding subgroup subclass by the passed subgroup.
     *  @param subgroup the subgroup source
     *  @return the subgroup subclass
     */
    public static Subgroup createSubgroup(Subgroup subgroup) {
        // Checks the concrete class so the copy keeps its subtype; any other subclass gives null.
        if (subgroup instanceof DichSubgroup)
            return new DichSubgroup((DichSubgroup)subgroup);
        else if (subgroup instanceof ContSubgroup)
            return new ContSubgroup((ContSubgroup)subgroup);
        else if (subgroup instanceof IPDSubgroup)
            return new IPDSubgroup((IPDSubgroup)subgroup);
        else if (subgroup instanceof IVSubgroup)
            return new IVSubgroup((IVSubgroup)subgroup);
        else if (subgroup instanceof OtherSubgroup)
            return new OtherSubgroup((OtherSubgroup)subgroup);
        else return null;
    }

    /** Returns the subgroup id. */
    public int getId() {
        return id;
    }

    /** Returns the unique id (the outcome's unique id followed by the 2-digit subgroup id).
     *  @return the unique id
     */
    public String getUniqueId() {
        // For example, subgroup id 3 gives the outcome's unique id followed by ".03"; this throws
        // if there is no parent outcome.
        return getOutcome().getUniqueId() + "." + Formatting.get2DigitId(id);
    }

    /** Parses the unique id to deliver the internal id */
    public static String parseUniqueId(String id) {
        // Only the first "CMP-" prefix is removed; the rest of the string is left unchanged.
        return id.replaceFirst("CMP-", "");
    }

    /** Searches and returns the subgroup corresponding to the passed unique id
     *  or null if none exists.
     *
     *  @param review the review to search
     *  @param uniqueId the unique id
     *  @return the subgroup or null
     */
    public static Subgroup getSubgroup(IntMetReview review, String uniqueId) {
        String id = parseUniqueId(uniqueId);
        // The expected form is three digits, a separator, two digits, a separator, then two
        // digits, for example "001.02.03". The separator characters are not checked, and any other
        // length gives null.
        if (id.length() == 9) {
            try {
                int comparisonId = Integer.parseInt(id.substring(0, 3));
                Comparison comparison = review.getAnalysesAndData().getComparison(comparisonId);

                if (comparison == null)
                    return null;

                // Each part is looked up only after the level above it is found, so a missing
                // comparison or outcome returns null early.
                int outcomeId = Integer.parseInt(id.substring(4, 6));
                Outcome outcome = comparison.getOutcome(outcomeId);

                if (outcome == null)
                    return null;

                int subgroupId = Integer.parseInt(id.substring(7, 9));

                return outcome.getSubgroup(subgroupId);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** Sets the subgroup id. ATTENTION: Does not cause renumbering.
     *  @param id the subgroup id
     */
    public void setId(int id) {
        // if the values have changed
        if (this.id != id) {
            this.id = id;
            // This notifies two levels up; markModified lowers the count by one for each parent.
            markModified(2);
        }
    }

    /** Returns whether this subgroup represents a dummy (invisible in GUI). */
    public boolean isDummy() {
        return dummy;
    }

    /** Sets whether this subgroup represents a dummy (invisible in GUI). */
    public void setDummy(boolean dummy) {
        // if the values have changed
        if (dummy != this.dummy) {
            this.dummy = dummy;
            markModified();
        }
    }

    /** Returns the name. */
    public ReviewField getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name.setText(name);
    }

    /** Returns the parent outcome. */
    public Outcome getOutcome() {
        DocumentSection parent = getParent();
        if (parent != null && parent instanceof Outcome)
            return (Outcome)parent;
        return null;
    }

    /** Returns the section name.
     * @return the section name
     */
    public String getSectionName() {
        return Application.getString("ANL_SUBGROUP");
    }

    /** Returns the plural section name.
     * @return the section name
     */
    public String getPluralSectionName() {
        return Application.getString("ANL_SUBGROUPS");
    }

    /** Prints the comparison, outcome and subgroup ids (if available) followed by the subgroup name. */
    public String toString() {
        Outcome outcome = getOutcome();
        if (outcome != null) {
            Comparison comparison = outcome.getComparison();
            if (comparison != null)
                return Integer.toString(comparison.getId())
                    + "." + Integer.toString(outcome.getId())
                    + "." + Integer.toString(id)
                    + " " + name.getText();
        }
        return Integer.toString(id) + " " + name.getText();
    }


    /************************************************************************
     * Sections Operation handling methods
     ************************************************************************/

    public boolean isRenameable() {
        return true;
    }

    public DocumentField getRenameableField() {
        return name;
    }


    /************************************************************************
     * Collection Methods
     ************************************************************************/

    /** Returns whether this subgroup contains study data of the given study. */
    public boolean containsStudyData(Study study) {        
        // Studies are matched by identity (==), not by equals.
        for (StudyData studyData : this.studyData) {
            if (studyData.getStudy() == study)
                return true;
        }
        return false;
    }

    /** Adds a new study data to this subgroup. */
    public boolean addStudyData(StudyData studyData) {
        // Nothing happens if the set already holds this entry. The event names the outcome as the
        // parent for a dummy subgroup, because the dummy is hidden in the GUI.
        if (this.studyData.add(studyData)) {
            studyData.setParent(this);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED,
                                            studyData, (dummy ? getOutcome() : this)));
            // Keeps the study-centric view in step with the change; removeStudyData undoes this
            // before it clears the parent.
            getReview().getStudyCentric().add(studyData);
            markModified(0);

            return true;
        }
        return false;
    }

    /** Removes a study data from this subgroup. */
    public boolean removeStudyData(StudyData studyData) {
        if (this.studyData.remove(studyData)) {
            getReview().getStudyCentric().remove(studyData);
            studyData.setParent(null);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED,
                                            studyData, (dummy ? getOutcome() : this)));
            markModified(0);

            return true;
        }

        return false;
    }

    /** Returns the study data collection size. */
    public int getStudyDataCount() {
        return studyData.size();
    }

    /** Returns the number of unique studies. */
    public int getUniqueStudyCount() {
        HashSet<Study> studies = new HashSet<Study>();

        for (StudyData studyData : this.studyData) {
            studies.add(studyData.getStudy());
        }
        return studies.size();
    }

    /** Returns the study data */
    public Vector<StudyData> getStudyData() {
        // Returns a copy, so changing the vector does not change the subgroup. The order follows
        // the HashSet and is not fixed.
        return new Vector<StudyData>(studyData);
    }

    /** Returns all study data with matching studies. */
    public Vector<StudyData> getStudyData(Study study) {
        Vector<StudyData> result = new Vector<StudyData>();

        // for all data entries
        for (StudyData data : studyData) {
            // if the study matches
            if (data.getStudy() == study) {
                result.add(data);
            }
        }
        return result;
    }

    /** Returns the study data collection sorted by the parent outcome's sort
     *  criterion and order.
     */
    public Vector<StudyData> getStudyDataSorted() {
        Outcome outcome = getOutcome();

        // Without a parent outcome the result is an empty vector. A sort type with no case here
        // falls back to sorting by study.
        if (outcome != null) {
            // switch by sort type
            switch(outcome.getSortBy()) {
                case STUDY:
                    return getStudyDataSortedByStudy(outcome.getSortAscending());
                case YEAR:
                    return getStudyDataSortedByYear(outcome.getSortAscending());
                case WEIGHT:
                    return getStudyDataSortedByWeight(outcome.getSortAscending());
                case EFFECT_SIZE:
                    return getStudyDataSortedByEffectSize(outcome.getSortAscending());
                case QUALITY:
                    QualityItem qualityItem = outcome.getSortByQualityItem();
                    return getStudyDataSortedByQuality(outcome.getSortAscending(),
                            qualityItem,
                            ((qualityItem != null) ? qualityItem.getDataEntryGroup(outcome) : null));
                case USER:
                    return getStudyDataSortedByUser(outcome.getSortAscending());
            }
            return getStudyDataSortedByStudy(outcome.getSortAscending());
        }
        return new Vector<StudyData>();
    }

    /** Returns the study data collection sorted by study with ordering. */
    public Vector<StudyData> getStudyDataSortedByStudy(boolean ascending) {
        Vector<StudyData> sorted = new Vector<StudyData>(studyData);
        Collections.sort(sorted, new StudyData.StudyDataStudyComparator(ascending));

        return sorted;
    }

    /** Returns the study data collection sorted by year with ordering. */
    public Vector<StudyData> getStudyDataSortedByYear(boolean ascending) {
        Vector<StudyData> sorted = new Vector<StudyData>(studyData);
        Collections.sort(sorted, new StudyData.StudyDataYearComparator(ascending));

        return sorted;
    }

    /** Returns the study data collection sorted by weight with ordering. */
    public Vector<StudyData> getStudyDataSortedByWeight(boolean ascending) {
        Vector<NumericStudyData> sorted = new Vector<NumericStudyData>(studyData.size());

        // fill vector with data entries
        for (StudyData data : studyData) {
            // Sorting by weight or by effect size assumes every entry is NumericStudyData; any
            // other entry throws ClassCastException.
            sorted.add((NumericStudyData) data);
        }
        Collections.sort(sorted, new NumericStudyData.StudyDataWeightComparator(ascending));

        return new Vector<StudyData>(sorted);
    }

    /** Returns the study data collection sorted by effect size with ordering. */
    public Vector<StudyData> getStudyDataSortedByEffectSize(boolean ascending) {
        Vector<NumericStudyData> sorted = new Vector<NumericStudyData>(studyData.size());

        // fill vector with data entries
        for (StudyData data : studyData) {
            sorted.add((NumericStudyData) data);
        }
        Collections.sort(sorted, new NumericStudyData.StudyDataEffectSizeComparator(ascending));

        return new Vector<StudyData>(sorted);
    }

    /** Returns the study data collection sorted by quality with ordering. */
    public Vector<StudyData> getStudyDataSortedByQuality(boolean ascending, QualityItem qualityItem, QualityItemDataEntryGroup dataEntryGroup) {
        Vector<StudyData> sorted = new Vector<StudyData>(studyData);
        Collections.sort(sorted, new StudyData.StudyDataQualityComparator(ascending, qualityItem, dataEntryGroup));

        return sorted;
    }

    /** Returns the study data collection sorted by user with ordering. */
    public Vector<StudyData> getStudyDataSortedByUser(boolean ascending) {
        Vector<StudyData> sorted = new Vector<StudyData>(studyData);
        Collections.sort(sorted, new StudyData.StudyDataOrderComparator(ascending));

        return sorted;
    }


    /************************************************************************
     * Sort Comparator class
     ************************************************************************/

    public static class SubgroupComparator implements Comparator<Subgroup> {
        public int compare(Subgroup subgroup1, Subgroup subgroup2) {
            // Subtracting the ids can overflow for ids of extreme size.
            return subgroup1.getId() - subgroup2.getId();
        }
    }


    /************************************************************************
     * Action Retrieval Methods
     ************************************************************************/

    public MoveUpAction getMoveUpAction() {
        return new MoveSubgroupUpAction(this);
    }

    public MoveDownAction getMoveDownAction() {
        return new MoveSubgroupDownAction(this);
    }

    public EditDocumentSectionAction getPreviousSectionAction() {
        return new EditSubgroupAction(false, this, getPrevious());
    }

    /** Returns the previous subgroup starting from this subgroup,
     *  or null if no previous subgroup exists.
     */
    public Subgroup getPrevious() {
        DocumentSection parent = getParent();

        // we have to search for the previous subgroup if a parent exists
        if (parent instanceof Outcome) {
            Outcome outcome = (Outcome)parent;

            Vector<Subgroup> sorted = outcome.getSubgroupsSorted();

            // The loop starts at index 1 because the first subgroup has no previous subgroup; the
            // order is the outcome's sorted order.
            for (int i = 1; i < sorted.size(); i++) {
                if (this == sorted.get(i))
                    return sorted.get(i - 1);
            }
        }
        return null;
    }

    public EditDocumentSectionAction getNextSectionAction() {
        return new EditSubgroupAction(true, this, getNext());
    }

    /** Returns the next subgroup starting from this subgroup,
     *  or null if no next subgroup exists.
     */
    public Subgroup getNext() {
        DocumentSection parent = getParent();

        // we have to search for the next subgroup if a parent exists
        if (parent instanceof Outcome) {
            Outcome outcome = (Outcome)parent;

            Vector<Subgroup> sorted = outcome.getSubgroupsSorted();

            // The loop stops one short of the end because the last subgroup has no next subgroup.
            for (int i = 0; i < sorted.size() - 1; i++) {
                if (this == sorted.get(i))
                    return sorted.get(i + 1);
            }
        }
        return null;
    }

    /** Returns whether this section is the first of all child sections of its parent. */
    public boolean isFirst() {
        DocumentSection parent = getParent();

        if (parent instanceof Outcome) {
            Outcome outcome = (Outcome)parent;

            Vector<Subgroup> sorted = outcome.getSubgroupsSorted();
            return sorted.size() > 0 && sorted.get(0) == this;
        }
        return super.isFirst();
    }

    /** Returns whether this section is the last of all child sections of its parent. */
    public boolean isLast() {
        DocumentSection parent = getParent();

        if (parent instanceof Outcome) {
            Outcome outcome = (Outcome)parent;

            Vector<Subgroup> sorted = outcome.getSubgroupsSorted();
            return sorted.size() > 0 && sorted.get(sorted.size() - 1) == this;
        }
        return super.isLast();
    }

    public AddDocumentSectionAction getAddAction() {
        return new AddStudyDataAction(this);
    }

    public EditDocumentSectionAction getEditAction() {
        return new EditSubgroupAction(this);
    }

    public EditPropertiesAction getEditPropertiesAction() {
        return new EditSubgroupPropertiesAction(this);
    }

    public DeleteDocumentSectionAction getDeleteAction() {
        return new DeleteSubgroupAction(this);
    }


    /************************************************************************
     * Copy move operation methods
     ************************************************************************/

    public boolean canBeCopied() {
        return true;
    }

    public boolean canBeMoved() {
        return true;
    }

    public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple) {
        // A null source is accepted. Otherwise only a single move of a subgroup from the same
        // outcome is accepted, and getMoveToAction turns that into a swap.
        return sourceDocumentSection == null ||
            (!copy && !multiple && sourceDocumentSection instanceof Subgroup &&
             ((Subgroup)sourceDocumentSection).getOutcome() == getOutcome());
    }

    public CopyAction getCopyToAction(Collection<DocumentSection> sources) {
        return new CntCopyStudyDataAction(sources, this);
    }

    public MoveAction getMoveToAction(Collection<DocumentSection> sources) {
        // The action is chosen from the first source only and assumes the collection is not empty;
        // a source of any other type gives null.
        DocumentSection source = sources.iterator().next();

        if (source instanceof StudyData) {
            return new CntMoveStudyDataAction(sources, this);
        }
        else if (source instanceof Subgroup) {
            return new CntSwapSubgroupsAction(this, (Subgroup)source);
        }
        return null;
    }


    /************************************************************************
     * Validation methods
     ************************************************************************/

    public Collection<ValidateableSection> getValidateableChildren() {
        return new Vector<ValidateableSection>(studyData);
    }

    public void validate(boolean clearResult, boolean refreshChildren) {
        if (isPublished()) {
            // a published non-dummy subgroup must have a name
            if (!dummy && name.isEmpty()) {
                // A dummy subgroup is exempt from this check because it has no visible name.
                setValidationMessage(Formatting.formatMessage(
                            Application.getString("ERR_X_IS_EMPTY"),
                            Application.getString("TIT_NAME")));
                setValidationResult(ValidationResult.ERROR);

                // don't clear the error result set above
                super.validate(false, refreshChildren);
            } else
                super.validate(clearResult, refreshChildren);
        } else
            super.validate(clearResult, refreshChildren);
    }

    /************************************************************************
     * Modified handling methods
     ************************************************************************/

    /** Marks this child section as modified up to the level passed. */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
        // By default the study-centric counterpart is also marked as modified.
        markModified(levelsToNotify, source, undoOrRedo, true);
    }

    /** Marks this child section as modified up to the level passed. */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo, boolean branch) {
        getModified().mark(source);

        if (levelsToNotify > 0)
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED,
                                            this, getParent(), source, undoOrRedo));

        if (Settings.getValidate()) {
            Document document = getDocument();
            if (document != null)
                document.addToValidationQueue(this);
        }

        // Each parent receives a level count lowered by one, so levelsToNotify decides how many
        // ancestors post change events.
        if (getParent() != null) {
            // if the parent is an outcome, mark it modified without branching into the study centric view
            if (getParent() instanceof Outcome)
                ((Outcome)getParent()).markModified(levelsToNotify - 1, source, undoOrRedo, false);
            else
                getParent().markModified(levelsToNotify - 1, source, undoOrRedo);
        }

        // mark the study centric counterpart modified
        if (branch && getReview() != null) {
            // branch is false when the outcome marks itself modified, which stops the
            // study-centric view from being marked twice.
            getReview().getStudyCentric().markModified(this, levelsToNotify, source, undoOrRedo);

        }
    }

    /************************************************************************
     * Help methods
     ************************************************************************/

    public String getHelpId() {
        // Unlike getHelpId, the handbook id is returned even when it is null.
        return Help.SUBGROUP_HELP_ID != null ?
                Help.SUBGROUP_HELP_ID :
                super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_SUBGROUP_HELP_ID;
    }
}
