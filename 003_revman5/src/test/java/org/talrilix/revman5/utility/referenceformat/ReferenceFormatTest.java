/*
 * Feeds short texts in PubMed, RIS and Vancouver styles to ReferenceFormat.suggestReferenceFormat
 * and checks which format class it picks. It then imports the first reference with that format and
 * checks how its fields were cleaned up. Each test builds its own text, so the tests share no
 * state.
 */
package org.talrilix.revman5.utility.referenceformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;

/**
 * The reference formats that File &gt; Import &gt; References uses: the format of a text is
 * recognised, and the values are cleaned up on import.
 */
public class ReferenceFormatTest {

    @Test
    public void pubMedRecordJoinsLinesAndShortensAuthorsAndPages() {
        // The title runs onto an indented second line and ends with a period, and seven AU lines
        // give one author more than the six that are kept.
        String text = "PMID- 1\n"
                + "TI  - Aspirin in patients at risk of ischaemic\n      events.\n"
                + "AU  - Smith J\nAU  - Brown A\nAU  - Lee K\nAU  - Wong L\nAU  - Park S\nAU  - Diener H\nAU  - Taylor R\n"
                + "TA  - Lancet\nDP  - 1996 Nov 16\nVI  - 348\nPG  - 1329-1339\nPT  - Journal Article\n";
        ReferenceFormat format = ReferenceFormat.suggestReferenceFormat(text);
        assertSame(PubMedReferenceFormat.class, format.getClass());
        Reference reference = format.importReferences(text, false).iterator().next();
        assertEquals(Reference.Type.JOURNAL_ARTICLE, reference.getType());
        assertEquals("Aspirin in patients at risk of ischaemic events", reference.getTi().getText());
        // Only the first six authors are kept, joined by comma and space, and "et al" stands for
        // the seventh.
        assertEquals("Smith J, Brown A, Lee K, Wong L, Park S, Diener H, et al", reference.getAu().getText());
        assertEquals("1996", reference.getYr().getText());
        // The end page drops the leading digits it shares with the start page, so 1329-1339
        // becomes 1329-39.
        assertEquals("1329-39", reference.getPg().getText());
    }

    @Test
    public void risRecordKeepsBothOfTwoNoteLines() {
        String text = "TY  - JOUR\nA1  - Smith J\nT1  - Aspirin for stroke\nJF  - Lancet\nY1  - 2001\n"
                + "N1  - Randomised trial\nN1  - Funded by the maker\nER  - \n";
        ReferenceFormat format = ReferenceFormat.suggestReferenceFormat(text);
        assertSame(RISReferenceFormat.class, format.getClass());
        Reference reference = format.importReferences(text, true).iterator().next();
        String notes = reference.getNotes().getText();
        // Both N1 lines must reach the notes; the message argument prints the whole notes text if
        // one is lost.
        assertTrue(notes, notes.contains("Randomised trial"));
        assertTrue(notes, notes.contains("Funded by the maker"));
    }

    @Test
    public void vancouverReferenceWithoutColonKeepsWholePageRange() {
        // No colon comes before the pages here, and the range must stay 1329-1339 as written
        // instead of being shortened.
        String text = "Smith J. Aspirin for stroke. Lancet 2001;348(9038) 1329-1339.\n";
        ReferenceFormat format = ReferenceFormat.suggestReferenceFormat(text);
        assertSame(VancouverReferenceFormat.class, format.getClass());
        Reference reference = format.importReferences(text, false).iterator().next();
        assertEquals("1329-1339", reference.getPg().getText());
    }
}
