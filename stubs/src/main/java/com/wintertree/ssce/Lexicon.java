/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): a list of words that
 * a SpellingSession checks against.
 */
package com.wintertree.ssce;

import java.util.Enumeration;

/**
 * A list of words. Each word carries an action code telling the session what to do with it, and
 * the change actions an other word.
 */
public interface Lexicon {

    /** The word is spelled correctly. */
    int IGNORE_ACTION = 'i';
    /** The word is replaced by the other word, in the case of the checked word. */
    int AUTO_CHANGE_PRESERVE_CASE_ACTION = 'A';
    /** The word is replaced by the other word as it is written. */
    int AUTO_CHANGE_ACTION = 'a';
    /** The other word is offered in place of the word, in the case of the checked word. */
    int CONDITIONAL_CHANGE_PRESERVE_CASE_ACTION = 'C';
    /** The other word is offered in place of the word as it is written. */
    int CONDITIONAL_CHANGE_ACTION = 'c';
    /** The word is treated as misspelled. */
    int EXCLUDE_ACTION = 'e';

    /**
     * Looks a word up. Without case sensitivity any case matches. With it, a word matches an entry
     * written the same, or a lower-case entry written with a capital first letter or in capitals.
     * @param otherWord receives the entry's other word when the word is found (may be null)
     * @return the action code of the entry found, or 0 if the word is not in the lexicon
     */
    int findWord(String word, boolean caseSensitive, StringBuffer otherWord);

    /** @return the words of the lexicon */
    Enumeration<String> words();

    /** @return the number of words in the lexicon */
    int size();
}
