/*
 * An install4j uninstall action that removes the application's Java preferences node, which is
 * obtained once when the class loads from Preferences.getPreferences().
 */
package org.talrilix.revman5.controller;

import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.util.prefs.BackingStoreException;

import org.talrilix.revman5.Preferences;

public class Uninstall extends AbstractUninstallAction {

    private static java.util.prefs.Preferences preferences = Preferences.getPreferences();

    public Uninstall() {
    }

    public void init(Context context) {
    }

    @Override
    public boolean uninstall(UninstallerContext uninstallerContext) throws UserCanceledException {
        // A backing-store failure is ignored and true is still returned, so uninstalling goes on
        // regardless.
        try {
            preferences.removeNode();
        } catch (BackingStoreException ex) {
        }
        return true;
    }
}
