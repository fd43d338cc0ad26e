/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): rates how close two
 * words are, to rank suggestions for a misspelled word.
 */
package com.wintertree.ssce;

/**
 * Rates the likeness of two words.
 */
public interface WordComparator {

    /** @return from 0 (nothing alike) to 100 (the same word) */
    int compare(String word1, String word2);
}
