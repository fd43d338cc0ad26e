/*
 * Stand-in for install4j (the installer and launcher host): the base class of an action that the
 * uninstaller runs.
 */
package com.install4j.api.actions;

import com.install4j.api.context.Context;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

/**
 * An action that the uninstaller runs: it calls init first, then uninstall.
 */
public abstract class AbstractUninstallAction {

    /**
     * Called once before the action runs.
     *
     * @param context the uninstaller's context
     */
    public void init(Context context) {
    }

    /**
     * Does the action's work.
     *
     * @param context the uninstaller's context
     * @return true if the uninstaller may go on
     * @throws UserCanceledException if the user canceled
     */
    public abstract boolean uninstall(UninstallerContext context) throws UserCanceledException;
}
