/*
 * Stand-in for install4j (the installer and launcher host): the context the uninstaller hands to
 * its actions.
 */
package com.install4j.api.context;

/**
 * Context of an uninstaller run.
 */
public interface UninstallerContext extends Context {
}
