package org.talrilix.revman5.gui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.gui.action.file.OpenAction;

/**
 * File > Reopen lists a review saved just before, newest first, with an action opening it.
 */
public class ReopenMenuTest {

    @BeforeClass
    public static void createApplication() {
        // as Main does: the settings first, then the application
        Settings.readSettings();
        new Application(new String[0], false);
    }

    @Test
    public void listsSavedFile() throws Exception {
        File file = File.createTempFile("review", ".rm5");
        file.deleteOnExit();
        Application.getDocumentManager().saveDocumentAs(new InterventionReview(true), file);

        ReopenMenu menu = new ReopenMenu();
        menu.setSelected(true);

        JMenuItem item = menu.getItem(0);
        assertEquals("1 " + file.getName(), item.getText());
        assertEquals(file.getPath(), item.getToolTipText());
        assertTrue(item.getAction() instanceof OpenAction);
    }
}
