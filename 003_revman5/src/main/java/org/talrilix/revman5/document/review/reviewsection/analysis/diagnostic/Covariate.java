/*
 * Models one covariate of a diagnostic review. It holds an id, a short and a full name, whether
 * the covariate is continuous or categorical, default values, and one CovariateData entry per
 * included study, or per study and test pair when it is not study-level. The createCovariateData
 * overloads build missing entries from the review's included studies and tests, and each new entry
 * starts with the covariate's default value and category. addCovariateData and
 * removeCovariateData(CovariateData) set or clear the entry's parent, post a document event and
 * mark the section modified, and the other removal methods go through the latter. Changing the
 * study level rebuilds all entries, and renamed or deleted categories are pushed into existing
 * entries.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.DeleteCovariateAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.EditCovariatePropertiesAction;
import org.talrilix.revman5.utility.Formatting;

public class Covariate extends ReviewSection {
    /**
     * Prefix of the textual id built by getUniqueId and stripped again by parseUniqueId.
     */
    public static final String COVARIATE_ID_PREFIX = "COV-";


    //region -- Variables --

    private int id;
    /**
     * When true, entries are keyed by study alone with a null test; when false, one entry exists
     * per study and test pair.
     */
    private boolean studyLevel;
    private Type type;
    /**
     * Null means no default. New entries copy this value when they are created, but changing it
     * later leaves existing entries as they are.
     */
    private Double defaultValue;
    /**
     * Ordered category labels; setCategories keeps entries and defaultCategory in step when labels
     * are renamed or removed.
     */
    private Vector<String> categories;
    private String defaultCategory;
    private ReviewField name;
    private ReviewField fullName;
    /**
     * The lookup methods below match entries by object identity of their study and test, not by
     * equals.
     */
    private HashSet<CovariateData> data;


    //endregion


    //region -- Enums --


    public enum Type {
        /**
         * Labels are read from the application's string resources when the enum class is first
         * initialised.
         */
        CONTINUOUS(Application.getString("DIA_CONTINUOUS")),
        CATEGORICAL(Application.getString("DIA_CATEGORICAL"));

        private String label;

        Type(String label) {
            this.label = label;
        }

        public String toString() {
            return label;
        }
    }
    //endregion


    //region -- Constructor --

    public Covariate(ReviewSection parent, int id) {
        // A new covariate defaults to study-level and continuous.
        this(parent, id, true, Type.CONTINUOUS);
    }

    public Covariate(ReviewSection parent, int id, boolean studyLevel, Type type) {
        super(parent);

        this.id = id;
        this.studyLevel = studyLevel;
        this.type = type;
        this.categories = new Vector<String>();
        this.defaultValue = null;
        // Both text fields belong to this section; setName and setFullName write through to them.
        this.name = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
        this.fullName = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
        this.data = new HashSet<CovariateData>();
    }

    public Covariate(Covariate covariate) {
        // The copy starts with no parent, so it stays detached until it is added somewhere.
        this(null, covariate.getId(), covariate.isStudyLevel(), covariate.getType());

        this.defaultValue = covariate.getDefaultValue();
        // Categories go into a fresh vector, so edits to the copy do not change the source.
        this.categories = new Vector<String>(covariate.getCategories());
        this.defaultCategory = covariate.getDefaultCategory();
        this.name.setText(covariate.getName().getText());
        this.fullName.setText(covariate.getFullName().getText());

        // Each entry is duplicated and attached directly, so the copy is built without posting
        // events or marking anything modified.
        for (CovariateData covariateData : covariate.getAll()) {
            CovariateData data = new CovariateData(covariateData);
            this.data.add(data);
            data.setParent(this);
        }
    }

    //endregion

    //region -- ReviewSection --

    public String getSectionName() {
        return Application.getString("DIA_COVARIATE");
    }

    public String getPluralSectionName() {
        return Application.getString("DIA_COVARIATES");
    }

    public String getTag() {
        return "COVARIATE";
    }

    public String toString() {
        return name.getText();
    }

    public String getToolTipText() {
        // Returns null when the full name is empty, otherwise its HTML form.
        return fullName.isEmpty() ? null : fullName.toHtmlString();
    }

    //endregion


    //region -- Methods --


    public int getId() {
        return id;
    }


    public void setId(int id) {
        // Only a real change marks the section modified; the unique id derived from the id changes
        // with it.
        if (this.id != id) {
            this.id = id;

            markModified();
        }
    }


    public String getUniqueId() {
        // Combines the prefix with the id as formatted by Formatting.get2DigitId.
        return COVARIATE_ID_PREFIX + Formatting.get2DigitId(id);
    }


    public static String parseUniqueId(String id) {
        // Removes the first occurrence of the prefix, so COV-07 gives 07; the result stays a
        // string and is not parsed to a number. The prefix is used as a regular expression, which
        // has no effect here because it holds no special characters.
        return id.replaceFirst(COVARIATE_ID_PREFIX, "");
    }


    public boolean isStudyLevel() {
        return studyLevel;
    }


    public void setStudyLevel(boolean studyLevel) {
        if (studyLevel != this.studyLevel) {
            this.studyLevel = studyLevel;

            // make sure existing data entry is updated
            if (!data.isEmpty()) {
                // A null study and a null test match every entry, so all existing entries are
                // dropped, each with a removal event, and then rebuilt for the new level from the
                // included studies. Values entered before are lost, and the new entries take the
                // defaults.
                removeCovariateData(null, null);
                createCovariateData();
            }

            markModified();
        }
    }


    public Type getType() {
        return type;
    }


    public void setType(Type type) {
        // Switching type leaves categories, defaults and existing entries as they are.
        if (type != this.type) {
            this.type = type;

            markModified();
        }
    }


    public Double getDefaultValue() {
        return defaultValue;
    }


    public void setDefaultValue(Double defaultValue) {
        // Changes only when exactly one side is null, or both are set and differ. For example, 2.0
        // to 2.0 does nothing, while null to 2.0 marks the section modified.
        if ((defaultValue == null && this.defaultValue != null)
            || (defaultValue != null && this.defaultValue == null)
            || defaultValue != null && !defaultValue.equals(this.defaultValue)) {
            this.defaultValue = defaultValue;

            markModified();
        }
    }


    public Vector<String> getCategories() {
        // Returns a copy, so callers must go through setCategories to change the list.
        return new Vector<String>(categories);
    }


    /**
     * Matches new labels to current ones by position. An equal label is kept. A different label
     * renames the category in place and carries defaultCategory and matching entries along. A null
     * deletes that category. Extra labels are appended. For example, A, B, C with new A, null, D,
     * E gives A, D, E, and entries that held C now hold D. If the new collection is shorter, the
     * remaining current labels stay unchanged.
     */
    public void setCategories(Collection<String> categories) {
        Iterator<String> i = categories.iterator();

        int size = this.categories.size();
        for (int j = 0; j < size; j++) {
            if (i.hasNext()) {
                String oldCategory = this.categories.get(j);
                String newCategory = i.next();

                if (newCategory != null) {
                    if (!newCategory.equals(oldCategory)) {
                        this.categories.set(j, newCategory);

                        // If the renamed label was the default, the default follows the rename.
                        if (oldCategory.equals(defaultCategory)) {
                            defaultCategory = newCategory;
                        }

                        for (CovariateData cd : data) {
                            if (oldCategory.equals(cd.getCategory())) {
                                cd.setCategory(newCategory);
                            }
                        }
                    }
                } else {
                    // The post-decrement removes index j and steps j back, so after the loop
                    // increment the same index is read again for the label that slid into it; size
                    // shrinks to match.
                    this.categories.remove(j--);
                    size--;

                    // Deleting the default category clears it, so the entries updated below fall
                    // back to null.
                    if (oldCategory.equals(defaultCategory)) {
                        defaultCategory = null;
                    }

                    for (CovariateData cd : data) {
                        if (oldCategory.equals(cd.getCategory())) {
                            // This is null when the deleted label was the default; otherwise
                            // entries get the surviving default.
                            cd.setCategory(defaultCategory);
                        }
                    }
                }
            }
        }

        // Extra new labels become new categories at the end; a null here is dropped rather than
        // deleting anything.
        while (i.hasNext()) {
            String newCategory = i.next();

            if (newCategory != null) {
                this.categories.add(newCategory);
            }
        }

        // Marked modified on every call, even when nothing changed.
        markModified();
    }


    public String getDefaultCategory() {
        return defaultCategory;
    }


    public void setDefaultCategory(String defaultCategory) {
        // Accepted only when it differs from the current default and is one of the categories; any
        // other label is ignored without notice.
        if ((this.defaultCategory == null || !this.defaultCategory.equals(defaultCategory)) &&
            categories.contains(defaultCategory)) {
            this.defaultCategory = defaultCategory;

            // change all uninitialized values
            for (CovariateData covariateData : data) {
                if (covariateData.getCategory() == null) {
                    covariateData.setCategory(defaultCategory);
                }
            }

            markModified();
        }
    }


    public ReviewField getName() {
        return name;
    }


    public void setName(String name) {
        this.name.setText(name);
    }


    public ReviewField getFullName() {
        return fullName;
    }


    public void setFullName(String fullName) {
        this.fullName.setText(fullName);
    }


    public void createCovariateData() {
        // A null test is passed, which in createCovariateData(Study, Test) means every test when
        // the covariate is not study-level.
        for (Study study : getReview().getIncludedStudies().getAll()) {
            createCovariateData(study, null);
        }
    }


    public void createCovariateData(Test test) {
        // For a study-level covariate the test is ignored there, and at most one entry per study
        // is made.
        for (Study study : getReview().getIncludedStudies().getAll()) {
            createCovariateData(study, test);
        }
    }


    public void createCovariateData(Study study, Test test) {
        // Every branch checks for an existing entry first, so repeated calls only fill gaps.
        if (studyLevel) {
            // not done at test level
            if (!containsCovariateData(study, null)) {
                CovariateData covariateData = new CovariateData(this, study, null);

                addCovariateData(covariateData);
            }
        } else {
            if (test != null) {
                // create data for a particular study+test combination
                if (!containsCovariateData(study, test)) {
                    CovariateData covariateData = new CovariateData(this, study, test);

                    addCovariateData(covariateData);
                }
            } else {
                // create data for a particular study, but for all tests
                for (Test test1 : ((DiagnosticReview) getReview()).getAnalysesAndData().getTests().getAll()) {
                    if (!containsCovariateData(study, test1)) {
                        CovariateData covariateData = new CovariateData(this, study, test1);

                        addCovariateData(covariateData);
                    }
                }
            }
        }
    }


    public boolean containsCovariateData(Study study, Test test) {
        for (CovariateData covariateData : data) {
            // Identity comparison: an equal but different study or test object does not match, and
            // a null test matches only entries with a null test.
            if (covariateData.getStudy() == study && covariateData.getTest() == test) {
                return true;
            }
        }

        return false;
    }


    public boolean addCovariateData(CovariateData data) {
        // If the set already holds an equal entry, false is returned with no parent change, event
        // or modification mark.
        if (this.data.add(data)) {
            data.setParent(this);

            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, data, this));
            markModified(0);

            return true;
        } else {
            return false;
        }
    }


    /**
     * Remove covariate data from covariate for the specified study and test.
     * A null study or test matches any.
     */
    public void removeCovariateData(Study study, Test test) {
        // Matches are gathered first and removed afterwards, because removing from the HashSet
        // while iterating over it would throw ConcurrentModificationException.
        Vector<CovariateData> trashCan = new Vector<CovariateData>();

        for (CovariateData covariateData : data) {
            if ((study == null || study == covariateData.getStudy()) &&
                (test == null || test == covariateData.getTest())) {
                trashCan.add(covariateData);
            }
        }

        for (CovariateData covariateData : trashCan) {
            removeCovariateData(covariateData);
        }
    }


    /**
     * Remove covariate data from covariate for specified test.
     * Returns all covariate data entries removed.
     */
    public Vector<CovariateData> removeCovariateData(Test test) {
        Vector<CovariateData> trashCan = new Vector<CovariateData>();

        for (CovariateData covariateData : data) {
            // Unlike the two-argument overload, a null test here matches only entries whose test
            // is null, not every entry.
            if (covariateData.getTest() == test) {
                trashCan.add(covariateData);
            }
        }

        for (CovariateData covariateData : trashCan) {
            removeCovariateData(covariateData);
        }

        // The returned entries are already detached, with their parent set to null.
        return trashCan;
    }


    public boolean removeCovariateData(CovariateData data) {
        if (this.data.remove(data)) {
            // The parent is cleared before the removal event is posted.
            data.setParent(null);

            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, data, this));
            markModified(0);

            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns the first identity match, or null when there is no entry for that study and test.
     */
    public CovariateData getCovariateData(Study study, Test test) {
        for (CovariateData covariateData : data) {
            if (covariateData.getStudy() == study && covariateData.getTest() == test) {
                return covariateData;
            }
        }

        return null;
    }


    public Vector<CovariateData> getAll() {
        // A copy, in the set's unspecified iteration order.
        return new Vector<CovariateData>(data);
    }


    public Vector<CovariateData> getAllSorted() {
        Vector<CovariateData> sorted = new Vector<CovariateData>(data);
        // Sorted by study id; see CovariateData.CovariateDataEntryComparator.
        Collections.sort(sorted, new CovariateData.CovariateDataEntryComparator());

        return sorted;
    }


    //endregion


    //region -- Inner Classes --

    public static class CovariateComparator implements Comparator<Covariate> {
        public int compare(Covariate covariate1, Covariate covariate2) {
            // Ascending by numeric id; ids handed out by Covariates.getUnusedId lie between 1 and
            // 99.
            return covariate1.getId() - covariate2.getId();
        }
    }


    //endregion


    //region -- ReviewSection Method Implementation --

    public EditPropertiesAction getEditPropertiesAction() {
        return new EditCovariatePropertiesAction(this);
    }


    public DeleteDocumentSectionAction getDeleteAction() {
        return new DeleteCovariateAction(this);
    }


    public DocumentField getRenameableField() {
        // Renaming edits the short name, which is also what toString shows.
        return name;
    }


    public boolean isRenameable() {
        return true;
    }


    public String getHelpId() {
        // Falls back to the inherited help id when no covariate-specific id is defined.
        return (Help.COVARIATE_HELP_ID != null) ? Help.COVARIATE_HELP_ID : super.getHelpId();
    }


    public String[] getHandbookHelpIds() {
        return Help.HB_COVARIATE_HELP_ID;
    }


    //endregion
}
