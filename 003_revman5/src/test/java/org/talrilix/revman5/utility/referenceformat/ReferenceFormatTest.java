package org.talrilix.revman5.utility.referenceformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;

/**
 * The reference formats that File &gt; Import &gt; References uses: the format of a text is
 * recognised, and the values are cleaned up on import.
 */
public class ReferenceFormatTest {

    @Test
    public void pubMedRecordJoinsLinesAndShortensAuthorsAndPages() {
        String text = "PMID- 1\n"
                + "TI  - Aspirin in patients at risk of ischaemic\n      events.\n"
                + "AU  - Smith J\nAU  - Brown A\nAU  - Lee K\nAU  - Wong L\nAU  - Park S\nAU  - Diener H\nAU  - Taylor R\n"
                + "TA  - Lancet\nDP  - 1996 Nov 16\nVI  - 348\nPG  - 1329-1339\nPT  - Journal Article\n";
        ReferenceFormat format = ReferenceFormat.suggestReferenceFormat(text);
        assertSame(PubMedReferenceFormat.class, format.getClass());
        Reference reference = format.importReferences(text, false).iterator().next();
        assertEquals(Reference.Type.JOURNAL_ARTICLE, reference.getType());
        assertEquals("Aspirin in patients at risk of ischaemic events", reference.getTi().getText());
        assertEquals("Smith J, Brown A, Lee K, Wong L, Park S, Diener H, et al", reference.getAu().getText());
        assertEquals("1996", reference.getYr().getText());
        assertEquals("1329-39", reference.getPg().getText());
    }
}
