/*
 * Stand-in for install4j (the installer and launcher host): the installer's context as its
 * scripts see it.
 */
package com.install4j.api.context;

/**
 * Context of an installer run: its variables and its mode.
 */
public interface InstallerContext extends Context {

    /**
     * @param name the variable name
     * @return the value of the variable, or null if it is not set
     */
    Object getVariable(String name);

    /**
     * @param name the variable name
     * @return true if the variable holds Boolean.TRUE or the text "true"
     */
    boolean getBooleanVariable(String name);

    /** @return true if the installer runs without a user interface */
    boolean isUnattended();
}
