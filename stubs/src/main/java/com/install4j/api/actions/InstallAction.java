/*
 * Stand-in for install4j (the installer and launcher host): an action of the installer, as the
 * scripts receive it.
 */
package com.install4j.api.actions;

/**
 * An action that the installer runs.
 */
public interface InstallAction {
}
