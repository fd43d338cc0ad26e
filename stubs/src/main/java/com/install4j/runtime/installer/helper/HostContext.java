/*
 * Stand-in for install4j (the installer and launcher host): the context that the host hands to
 * its scripts and actions, holding the variables it was given.
 */
package com.install4j.runtime.installer.helper;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Installer and uninstaller context backed by a map of variables.
 */
public class HostContext implements InstallerContext, UninstallerContext {

    private final Map<String, Object> variables;
    private final boolean unattended;

    /**
     * @param variables  the installer variables (copied)
     * @param unattended whether the run has no user interface
     */
    public HostContext(Map<String, Object> variables, boolean unattended) {
        this.variables = new HashMap<String, Object>(variables);
        this.unattended = unattended;
    }

    public Object getVariable(String name) {
        return variables.get(name);
    }

    /**
     * Sets a variable, as the host does with a script's result.
     *
     * @param name  the variable name
     * @param value the new value, or null to unset it
     */
    public void setVariable(String name, Object value) {
        variables.put(name, value);
    }

    public boolean getBooleanVariable(String name) {
        Object value = variables.get(name);
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : "true".equals(value);
    }

    public boolean isUnattended() {
        return unattended;
    }
}
