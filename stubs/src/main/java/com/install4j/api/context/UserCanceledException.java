/*
 * Stand-in for install4j (the installer and launcher host): thrown when the user cancels an
 * installer or uninstaller run.
 */
package com.install4j.api.context;

/**
 * Signals that the user canceled the run.
 */
public class UserCanceledException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserCanceledException() {
    }
}
