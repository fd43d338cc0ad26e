package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.AddTestAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.RenumberTestsAction;
import org.talrilix.revman5.utility.Pair;

/**
 * This class is a <code>ReviewSection</code> and represents a list of
 * <code>Test</code> belonging to a <code>Review</code> and a
 * <code>DiagnosticTestAccuracyAnalysis</code>
 */
public class Tests extends ReviewSection {

    /** The <code>Test</code>s of this <code>Tests</code> */
    private HashSet<Test> tests;

    /**
     * A HashSet rejects a Test already present but keeps no order. Use getAllSorted when order
     * matters.
     */
    public Tests(ReviewSection parent) {
        super(parent);
        tests = new HashSet<Test>();
    }

    /**
     * This method returns the name of this <code>DocumentSection</code>, might
     * be overriden
     */
    public String getSectionName() {
        return Application.getString("DIA_TESTS_SECTION");
    }

    public String getTag() {
        return "TESTS";
    }

    /**
     * Gets the <code>Icon</code> that sould be used for this
     * <code>DocumentSection</code>, overrides super implementation
     *
     * @return The table icon
     */
    public ImageIcon getIcon() {
        return Images.TABLE_ICON;
    }

    public int getTestCount() {
        return tests.size();
    }

    /**
     * Checks if this <code>Tests</code> already contains a
     * <code>Test</code> with the given id.
     *
     * @param id The id of the <code>Test</code>
     * @return True if this <code>Tests</code> already contains a
     *         <code>Test</code> with the given id, false otherwise
     */
    public boolean containsTest(int id) {
        // Linear scan by id. The set does not itself keep ids unique.
        for (Test test : tests) {
            if (test.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public boolean addTest(Test test) {

        // Parent, event and modified mark are applied only when the set actually changed. Adding a
        // Test already present returns false and does nothing.
        if (tests.add(test)) {
            test.setParent(this);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, test, this));
            markModified(0);
            return true;
        }

        return false;
    }

    public Test getTest(int id) {
        for (Test test : tests) {
            if (test.getId() == id) {
                return test;
            }
        }
        return null;
    }

    public boolean removeTest(Test test) {

        // Only an actual removal detaches the Test and posts the event.
        if (tests.remove(test)) {
            test.setParent(null);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, test, this));
            markModified(0);
            return true;
        }

        return false;
    }

    /**
     * This method removes all <code>TestData</code>s that belong to the given
     * <code>Study</code>. Returns a list of <code>Pair</code>s of
     * <code>Test</code> and the <code>TestData</code> that was removed from it.
     * This may be used to recreate the state later on.
     *
     * @param study The <code>Study</code> whose <code>TestData</code> to delete
     * @return List of <code>Pair</code>s of have a <code>Test</code> and the
     *         <code>TestData</code> that was removed from it
     */
    public ArrayList<Pair<Test, TestData>> removeTestData(Study study) {

        // Each pair records a Test and the TestData removed from it, so a caller can put them back
        // later.
        ArrayList<Pair<Test, TestData>> trashCan = new ArrayList<Pair<Test, TestData>>();

        for (Test test : tests) {
            for (TestData testData : test.getAll()) {
                // Matches the study by identity, not equality.
                if (testData.getStudy() == study) {
                    // Only successful removals are recorded, so the list holds exactly what was
                    // taken out.
                    if (test.removeTestData(testData)) {
                        trashCan.add(new Pair<Test, TestData>(test, testData));
                    }
                }
            }
        }

        return trashCan;
    }

    /**
     * Looks for a free, unused id for a new <code>Test</code> to use.
     *
     * @return The id to use for new <code>Test</code> or null if no free id is
     *         found (try again)
     */
    public Integer getUnusedId() {
        // Returns the lowest id from 1 to 999 not in use. For example, ids 1, 2 and 4 give 3.
        // Returns null when all 999 are taken.
        for (int i = 1; i < 1000; i++) {
            if (!containsTest(i)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Gets all <code>Test</code>s of this <code>Tests</code> in a vector.
     *
     * @return A <code>Vector</code> of the <code>Test</code>s
     */
    public Vector<Test> getAll() {
        return new Vector<Test>(tests);
    }

    /**
     * Gets all <code>Test</code>s of this <code>Tests</code> in a
     * sorted <code>Vector</code>.
     *
     * @return The sorted <code>Vector</code> of <code>Test</code>s
     */
    public Vector<Test> getAllSorted() {
        Vector<Test> sorted = new Vector<Test>(tests);
        Collections.sort(sorted, new Test.TestComparator());
        return sorted;
    }

    /**
     * IMPORTANT:
     * This method is meant for <code>validate()</code> uses only.
     * Checks whether the child sections are in an unbroken sequence. This is
     * needed for the numbering sequence to be valid.
     */
    public boolean isUnbrokenSequence() {
        Vector<Test> tests = getAllSorted();
        // The i-th Test in sorted order must carry id i + 1. For example, ids 1, 2 and 4 fail at
        // index 2.
        for (int i = 0; i < tests.size(); i++) {
            if (tests.get(i).getId() != (i + 1)) {
                return false;
            }
        }
        return true;
    }

    public AddDocumentSectionAction getAddAction() {
        return new AddTestAction(this);
    }

    public RenumberAction getRenumberAction() {
        return new RenumberTestsAction(this);
    }

    public void validate(boolean clearResult, boolean refreshChildren) {

        // Numbering is checked only for published sections. A broken sequence gives a warning, not
        // an error.
        if (isPublished()) {

            if (!isUnbrokenSequence()) {
                setValidationMessage(Application.getString("ERR_BROKEN_NUMBERING_SEQUENCE"));
                setValidationResult(ValidateableSection.ValidationResult.WARNING);
                // Passes false for clearResult, so the warning just set is not cleared by the
                // superclass pass.
                super.validate(false, refreshChildren);
            } else {
                super.validate(clearResult, refreshChildren);
            }
        } else {
            super.validate(clearResult, refreshChildren);
        }
    }

    public Collection<ValidateableSection> getValidateableChildren() {
        // Returns a new Vector of the Tests as the children to validate.
        return new Vector<ValidateableSection>(tests);
    }

    @Override
    public String getHelpId() {
        return "dtar_data_tables_by_test_htm";
    }

    @Override
    public String[] getHandbookHelpIds() {
        return Help.HB_TESTS_HELP_ID;
    }
}
