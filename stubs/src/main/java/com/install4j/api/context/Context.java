/*
 * Stand-in for install4j (the installer and launcher host): the context the host hands to its
 * actions.
 */
package com.install4j.api.context;

/**
 * Context of an installer or uninstaller run.
 */
public interface Context {
}
