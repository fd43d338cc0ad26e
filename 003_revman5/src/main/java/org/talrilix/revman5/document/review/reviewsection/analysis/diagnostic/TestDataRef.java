/*
 * Wraps one TestData in a review section that keeps it only through a soft reference, so every
 * accessor first calls getTestData and copes with null. The icon, notes, timestamp and display
 * text all come from the referenced TestData and its Test. The nested comparator orders refs by a
 * chosen cell count, accuracy measure or covariate. Previous/next navigation finds this ref by
 * identity in the parent StudyTestData's sorted list of refs and returns its neighbour there.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.lang.ref.SoftReference;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Modified;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.DeleteTestDataAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.EditTestDataRefAction;

/**
 * This class is a <code>ReviewSection</code> that points to a specific
 * <code>TestData</code> that belongs to a <code>Test</code> in a given
 * <code>StudyTestData</code>
 */
public class TestDataRef extends ReviewSection {

    /** The <code>TestData</code> */
    private SoftReference<TestData> testData;

    public TestDataRef(ReviewSection parent, TestData testData) {
        super(parent);
        // The soft reference lets the TestData be collected under memory pressure, after which
        // getTestData returns null and the getters below fall back to null or an empty string.
        this.testData = new SoftReference<TestData>(testData);
    }

    public TestData getTestData() {
        // Null both when the reference was never set and when the garbage collector has cleared
        // it.
        return (testData != null) ? testData.get() : null;
    }

    /**
     * Gets the <code>Icon</code> to show in the toolbelt
     *
     * @return The <code>Icon</code>
     */
    public ImageIcon getIcon() {
        // The icon belongs to the owning Test rather than to this section, and it is null if
        // either the data or its Test is missing.
        TestData testData = getTestData();
        if (testData != null) {
            Test test = testData.getTest();
            if (test != null) {
                return test.getIcon();
            }
        }
        return null;
    }

    /**
     * This method returns the name of this <code>DocumentSection</code>, might
     * be overriden
     */
    public String getSectionName() {
        return Application.getString("DIA_TEST_DATA");
    }

    /**
     * This method returns the notes of this <code>DocumentSection</code>
     */
    public DocumentField getNotes() {
        // Notes are not stored on this section; they are the referenced TestData's own field.
        TestData testData = getTestData();
        if (testData != null) {
            return testData.getNotes();
        }
        return null;
    }

    /**
     * Searches for the timestamp that is associated with this
     * <code>ReviewSection</code>
     */
    public Modified getModified() {
        // Like the notes, the timestamp is read from the TestData, so it is null once the data is
        // gone.
        TestData testData = getTestData();
        if (testData != null) {
            return testData.getModified();
        }
        return null;
    }

    /**
     * Gets the action to edit the <code>DocumentSection</code>
     *
     * @return The action
     */
    public EditDocumentSectionAction getEditAction() {
        return new EditTestDataRefAction(this);
    }

    /**
     * Gets the action to delete the <code>DocumentSection</code>
     *
     * @return The action
     */
    public DeleteDocumentSectionAction getDeleteAction() {
        // The delete action receives the TestData itself, not this ref, and gets null if the
        // reference has been cleared.
        return new DeleteTestDataAction(getTestData());
    }

    public String toString() {
        TestData testData = getTestData();
        if (testData != null) {
            Test test = testData.getTest();
            if (test != null) {
                return test.toString();
            }
        }
        // An empty string rather than null keeps display code from failing when the data or its
        // Test is gone.
        return "";
    }

    /**
     * Sort settings are fixed at construction; sortByCovariate is only read for the COVARIATE key.
     */
    public static class TestDataRefComparator implements Comparator<TestDataRef> {

        private StudyTestData.SortBy sortBy;
        private boolean ascending;
        private Covariate sortByCovariate;

        public TestDataRefComparator(StudyTestData.SortBy sortBy, boolean ascending, Covariate sortByCovariate) {
            this.sortBy = sortBy;
            this.ascending = ascending;
            this.sortByCovariate = sortByCovariate;
        }

        public int compare(TestDataRef testDataRef1, TestDataRef testDataRef2) {

            TestData testData1 = testDataRef1.getTestData();
            TestData testData2 = testDataRef2.getTestData();

            // These early returns skip the ascending flip at the end, so refs whose data is gone
            // sort last in both directions.
            if ((testData1 == null) && (testData2 == null)) {
                return 0;
            } else if ((testData1 == null) && (testData2 != null)) {
                return 1;
            } else if ((testData1 != null) && (testData2 == null)) {
                return -1;
            }

            int result = 0;

            switch (sortBy) {
                case TEST:
                    // Orders by Test id, so tests are grouped in id order.
                    result = testData1.getTest().getId() - testData2.getTest().getId();
                    break;

                case TP:
                    result = testData1.getTp() - testData2.getTp();
                    break;

                case FN:
                    result = testData1.getFn() - testData2.getFn();
                    break;

                case FP:
                    result = testData1.getFp() - testData2.getFp();
                    break;

                case TN:
                    result = testData1.getTn() - testData2.getTn();
                    break;

                case SENSITIVITY:
                    double d = testData1.getSensitivity() - testData2.getSensitivity();
                    // The sign of the double difference is mapped to -1, 0 or 1, because casting
                    // it to int would truncate; e.g. 0.85 - 0.80 = 0.05 would become 0, but here
                    // it gives 1.
                    result = (d > 0) ? 1 : ((d < 0) ? -1 : 0);
                    break;

                case SPECIFICITY:
                    d = testData1.getSpecificity() - testData2.getSpecificity();
                    result = (d > 0) ? 1 : ((d < 0) ? -1 : 0);
                    break;

                case COVARIATE:
                    // Study-level covariates are looked up with a null test, so both refs of the
                    // same study get the same data; otherwise the lookup is per test.
                    CovariateData data1 = sortByCovariate.getCovariateData(testData1.getStudy(), sortByCovariate.isStudyLevel() ? null : testData1.getTest());
                    CovariateData data2 = sortByCovariate.getCovariateData(testData2.getStudy(), sortByCovariate.isStudyLevel() ? null : testData2.getTest());
                    // A ref with no covariate data sorts after one with data; two refs without data
                    // count as equal.
                    if (data1 == null || data2 == null) {
                        result = (data1 != null) ? -1 : ((data2 != null) ? 1 : 0);
                    } else {
                        if (sortByCovariate.getType() == Covariate.Type.CONTINUOUS) {
                            // A missing continuous value counts as 0.0, so it ties with a real
                            // zero.
                            double value1 = (data1.getValue() != null) ? data1.getValue().doubleValue() : 0.0d;
                            double value2 = (data2.getValue() != null) ? data2.getValue().doubleValue() : 0.0d;
                            d = value1 - value2;
                            result = (d > 0) ? 1 : ((d < 0) ? -1 : 0);
                        } else if (data1.getCategory() == null || data2.getCategory() == null) {
                            // A missing category sorts after a set one, as missing data does.
                            result = (data1.getCategory() != null) ? -1 : ((data2.getCategory() != null) ? 1 : 0);
                        } else {
                            // Set categories compare through their own compareTo.
                            result = data1.getCategory().compareTo(data2.getCategory());
                        }
                    }
            }

            // Descending order negates the whole result, so refs with missing covariate data or
            // category move to the front, unlike refs whose TestData is gone.
            return ascending ? result : -result;
        }
    }

    public EditDocumentSectionAction getPreviousSectionAction() {
        // The neighbour passed to the action is null when this ref is first in the sorted list.
        return new EditTestDataRefAction(false, this, getPrevious());
    }

    public TestDataRef getPrevious() {

        DocumentSection parent = getParent();
        if (parent instanceof StudyTestData) {
            Vector<TestDataRef> sorted = ((StudyTestData) parent).getAllTestDataRefsSorted();
            // Starting at index 1 means the first ref has no predecessor; comparison is by
            // identity, and a ref missing from the list yields null.
            for (int i = 1; i < sorted.size(); i++) {
                if (this == sorted.get(i)) {
                    return sorted.get(i - 1);
                }
            }
        }

        return null;
    }

    public EditDocumentSectionAction getNextSectionAction() {
        return new EditTestDataRefAction(true, this, getNext());
    }

    public TestDataRef getNext() {

        DocumentSection parent = getParent();
        if (parent instanceof StudyTestData) {
            Vector<TestDataRef> sorted = ((StudyTestData) parent).getAllTestDataRefsSorted();
            // Stopping one short of the end means the last ref has no successor.
            for (int i = 0; i < (sorted.size() - 1); i++) {
                if (this == sorted.get(i)) {
                    return sorted.get(i + 1);
                }
            }
        }

        return null;
    }

    @Override
    public String getHelpId() {
        // The section's generic help id is used when no specific id is defined.
        return Help.TEST_DATA_REF_HELP_ID != null ? Help.TEST_DATA_REF_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds() {
        return Help.HB_TEST_DATA_REF_HELP_ID;
    }
}
