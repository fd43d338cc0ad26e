/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): a lexicon whose
 * words can be added and deleted.
 */
package com.wintertree.ssce;

/**
 * A lexicon that can be changed.
 */
public interface EditableLexicon extends Lexicon {

    /**
     * Adds a word, or replaces the action and other word of a word already there.
     * @param action one of the action codes of {@link Lexicon}
     * @param otherWord the replacement for the change actions, else empty
     */
    void addWord(String word, int action, String otherWord)
        throws LexiconUpdateException, ParameterException;

    /** Deletes a word, written as it is in the lexicon. */
    void deleteWord(String word) throws LexiconUpdateException, ParameterException;
}
