package org.talrilix.revman5.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The characters that typing, pasting and importing let into a review.
 */
public class AcceptedCharsTest {

    @Test
    public void filterDropsControlCharactersOnly() {
        assertEquals("a\tb\u00e9\u03b1\u2264\ud83d\ude00c", AcceptedChars.filter("a\tb\u0007\u00e9\u0085\u03b1\u2264\ud83d\ude00\ud800c\uffff"));
        assertTrue(AcceptedChars.accepted(' '));
        assertFalse(AcceptedChars.accepted(0x7F));
        assertFalse(AcceptedChars.accepted(0xD800));
    }

    @Test
    public void entitiesAndSymbolFontMapToUnicode() {
        assertEquals(0x03B1, AcceptedChars.getUnicode("alpha"));
        assertEquals(0x00B1, AcceptedChars.getUnicode("plusmn"));
        assertEquals(0x00FF, AcceptedChars.getUnicode("yuml"));
        assertEquals(-1, AcceptedChars.getUnicode("nosuchentity"));
        // Symbol font: 'a' is alpha, 0xA3 is less-or-equal, also in the private use area
        assertEquals(Integer.valueOf(0x03B1), AcceptedChars.getUnicodeForSymbol('a'));
        assertEquals(Integer.valueOf(0x2264), AcceptedChars.getUnicodeForSymbol(0xF0A3));
        assertEquals(Integer.valueOf('{'), AcceptedChars.getUnicodeForSymbol('{'));
        assertNull(AcceptedChars.getUnicodeForSymbol(0x85));
    }
}
