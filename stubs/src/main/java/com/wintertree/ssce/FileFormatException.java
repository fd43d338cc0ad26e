/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): thrown when
 * a lexicon file is not in the form this engine reads.
 */
package com.wintertree.ssce;

/**
 * Thrown when a lexicon file is not in the form this engine reads.
 */
public class FileFormatException extends Exception {

    private static final long serialVersionUID = 1L;

    public FileFormatException(String message) {
        super(message);
    }
}
