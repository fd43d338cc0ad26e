/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): thrown when
 * a lexicon could not be changed or its file could not be written.
 */
package com.wintertree.ssce;

/**
 * Thrown when a lexicon could not be changed or its file could not be written.
 */
public class LexiconUpdateException extends Exception {

    private static final long serialVersionUID = 1L;

    public LexiconUpdateException(String message) {
        super(message);
    }
}
