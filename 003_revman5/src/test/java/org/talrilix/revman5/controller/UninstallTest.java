/*
 * Checks that the uninstall action removes the program's preferences node: a test value is stored
 * and flushed, the action runs with an install4j host context, and the node must then be gone from
 * the user root. Before each test the whole subtree is exported to bytes, and after it the bytes
 * are imported again.
 */
package org.talrilix.revman5.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.install4j.runtime.installer.helper.HostContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.talrilix.revman5.Preferences;

/**
 * Runs the uninstall action as the uninstaller does; the user's stored preferences are put back
 * afterwards.
 */
public class UninstallTest {

    private byte[] saved;

    @Before
    public void saveUserPreferences() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Preferences.getPreferences().exportSubtree(out);
        saved = out.toByteArray();
    }

    @After
    public void restoreUserPreferences() throws Exception {
        java.util.prefs.Preferences.importPreferences(new ByteArrayInputStream(saved));
    }

    @Test
    public void uninstallRemovesTheStoredPreferences() throws Exception {
        java.util.prefs.Preferences node = Preferences.getPreferences();
        node.put("uninstallTest", "set");
        // Flushing writes the node to the backing store, so there is a stored node for the
        // uninstall to remove.
        node.flush();
        HostContext context = new HostContext(new HashMap<String, Object>(), true);
        Uninstall action = new Uninstall();
        action.init(context);
        assertTrue(action.uninstall(context));
        // Asks through the user root by path, since the removed node itself can no longer be
        // queried.
        assertFalse(java.util.prefs.Preferences.userRoot().nodeExists(node.absolutePath()));
    }
}
