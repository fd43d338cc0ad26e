/*
 * Before each test, builds a new intervention review whose included studies hold one study, Smith
 * 2001, with one journal article. The tests then wrap detached studies and references in
 * ImportStudy and ImportReference and check whether these are matched against that study.
 * importStudy looks each study up in the review first and only then applies its default add-as-new
 * choice. The tests read the match and the import state from the result.
 */
package org.talrilix.revman5.utility.studyformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

/**
 * Matching of imported studies and their references against those of a review.
 */
public class ImportClassTest {

    private Review review;

    @Before
    public void createReview() {
        review = new InterventionReview(true);
        Studies included = review.getStudiesSection().getIncludedStudies();
        Study study = new Study(included, "Smith 2001", Study.DataSource.PUB, "2001");
        addReference(study, "Smith J, Brown A", "Aspirin for the prevention of stroke", "Lancet");
        included.addStudy(study);
    }

    /**
     * Every reference gets year 2001, so two references can differ only in authors, title or
     * source. The reference is returned so that a test can wrap it.
     */
    private static Reference addReference(Study study, String au, String ti, String so) {
        Reference reference = new Reference(study.getReferences(), null, Reference.Type.JOURNAL_ARTICLE, true);
        reference.getAu().setText(au);
        reference.getTi().setText(ti);
        reference.getSo().setText(so);
        reference.getYr().setText("2001");
        study.getReferences().addReference(reference);
        return reference;
    }

    private ImportStudy importStudy(String id, String year) {
        // Unlike the review's study, this one is created with null in place of the studies
        // section.
        ImportStudy importStudy = new ImportStudy(new Study(null, id, Study.DataSource.PUB, year));
        importStudy.findStudyInReview(review);
        importStudy.setAddAsNew(importStudy.addAsNewDefault());
        return importStudy;
    }

    @Test
    public void duplicateStudyMatchesAndDifferentStudyIsAddedAsNew() {
        ImportStudy duplicate = importStudy("Smith 2001", "2001");
        assertTrue(duplicate.hasMatch());
        assertTrue(duplicate.exactValueMatch());
        // The same id and year leave nothing to import, so the state is NO_CHANGE.
        assertEquals(ImportClass.ImportState.NO_CHANGE, duplicate.getImportState());

        // another id scores at most 0.1, far below the threshold
        ImportStudy different = importStudy("Jones 1999", "1999");
        assertFalse(different.hasMatch());
        assertEquals(ImportClass.ImportState.ADD_AS_NEW, different.getImportState());
    }

    @Test
    public void referenceWithATypoMatchesAndOtherReferenceDoesNot() {
        ImportStudy duplicate = importStudy("Smith 2001", "2001");
        Study imported = duplicate.getStudy();
        // The first reference differs from the review's only by "strokes" for "stroke", yet it
        // must be matched and marked for update. The second shares no author, title or source with
        // it.
        ImportReference typo = new ImportReference(duplicate,
                addReference(imported, "Smith J, Brown A", "Aspirin for the prevention of strokes", "Lancet"), 1);
        ImportReference other = new ImportReference(duplicate,
                addReference(imported, "Lee K", "Exercise after hip fracture in older people", "BMJ"), 2);

        assertTrue(typo.hasMatch());
        assertTrue(typo.doUpdate());
        assertFalse(other.hasMatch());
    }
}
