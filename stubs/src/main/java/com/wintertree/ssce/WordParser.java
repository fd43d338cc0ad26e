/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): the source of words
 * that SpellingSession.check reads. The program's own parsers (for example
 * JTextComponentWordParser) implement it.
 */
package com.wintertree.ssce;

/**
 * Walks through the words of a text. A word is a run of characters without white space, with
 * leading and trailing punctuation left out (letters, digits and inner characters such as
 * apostrophes, hyphens and dots stay).
 */
public interface WordParser {

    /** @return the word at the cursor, or null when the text holds no more words */
    String getWord();

    /**
     * @return the word just before the current one when only white space separates the two,
     *         else null; used to report doubled words
     */
    String getPreviousWord();

    /** Moves the cursor to the next word. */
    void nextWord();
}
