/*
 * Stand-in for the utilities of the Wintertree spelling engine (not served by any registry):
 * sorts the words of a lexicon for display.
 */
package com.wintertree.util;

import java.util.Arrays;

/**
 * Sorting of word lists.
 */
public class Sort {

    private Sort() {
    }

    /** Sorts the words in dictionary order: by letters first, case aside, then by case. */
    public static void ascending(String[] words) {
        Arrays.sort(words);
        Arrays.sort(words, String.CASE_INSENSITIVE_ORDER);
    }
}
