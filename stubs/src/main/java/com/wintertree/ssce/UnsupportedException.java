/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): thrown when
 * a lexicon file is in a form this replacement does not support (such as a binary lexicon).
 */
package com.wintertree.ssce;

/**
 * Thrown when a lexicon file is in a form this replacement does not support (such as a binary lexicon).
 */
public class UnsupportedException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnsupportedException(String message) {
        super(message);
    }
}
