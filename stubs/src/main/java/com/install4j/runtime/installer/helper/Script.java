/*
 * Stand-in for install4j (the installer and launcher host): the base class of the installer's
 * script classes. The host evaluates a script through evaluate(Object[]).
 */
package com.install4j.runtime.installer.helper;

import java.io.Serializable;

/**
 * Base class of a script that the installer host evaluates.
 */
public abstract class Script implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Runs the script.
     *
     * @param paramArray the arguments the script expects, the installer context first
     * @return the script's result, or null when it has none
     * @throws Exception whatever the script throws
     */
    protected abstract Object evaluate(Object[] paramArray) throws Exception;
}
