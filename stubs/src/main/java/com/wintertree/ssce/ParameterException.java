/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): thrown when
 * a method was given a word, action or other value it cannot take.
 */
package com.wintertree.ssce;

/**
 * Thrown when a method was given a word, action or other value it cannot take.
 */
public class ParameterException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParameterException(String message) {
        super(message);
    }
}
