/*
 * Drives two program starts through Main against stored settings: a first start that must ask for
 * the mode and then show the main window and the welcome screen, and a start with a review path on
 * the command line that must open that review without any dialog. Each test stores the settings
 * that Main reads before constructing Main. It then polls with waitFor, for up to a minute, until
 * the expected window appears, and only then asserts on windows and settings. After each test the
 * mode settings are put back and the main window is disposed, so the next start begins from the
 * same state.
 */
package org.talrilix.revman5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.find;
import static org.talrilix.revman5.ProgramDriver.waitFor;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.dialog.TalrilixModeDialog;
import org.talrilix.revman5.gui.dialog.WelcomeDialog;

/**
 * The start as the user sees it: Main reads the stored settings, asks for the mode on the first
 * start, shows the main window and the welcome screen, or opens the file given on the command
 * line.
 */
public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A first start: nothing that earlier test classes stored in the shared preferences folder.
     * Runs before the settings take their preferences node.
     */
    @BeforeClass
    public static void removeStoredPreferences() throws Exception {
        // Removing the whole node and flushing the user root makes the removal reach the backing
        // store before any settings are read, so the first test sees a first start.
        Preferences.getPreferences().removeNode();
        java.util.prefs.Preferences.userRoot().flush();
    }

    /** Stores the settings the next start reads: no update check, welcome screen at start. */
    private static void storeSettings(boolean firstStart) {
        // The values are set between a read and a write of all settings, so the next start of Main
        // finds them in the stored preferences.
        Settings.readSettings();
        // True makes the next start show the mode dialog (the first test), false skips it (the
        // command line test).
        Settings.Setting.SHOW_TALRILIX_MODE.setValue(firstStart);
        Settings.Setting.NON_TALRILIX_MODE.reset();
        Settings.Setting.UPDATE_CHECK_INTERVAL.setValue(-1);
        Settings.Setting.SHOW_WELCOME_SCREEN.setValue(true);
        Settings.Setting.SHOW_NEW_WELCOME_SCREEN.setValue(Settings.STARTUP_WELCOME);
        Settings.writeSettings();
    }

    /**
     * Looks through every window of the JVM and returns the first mode dialog that is showing, or
     * null; isShowing passes over dialogs that were hidden or disposed.
     */
    private static TalrilixModeDialog modeDialog() {
        for (Window window : Window.getWindows()) {
            if (window instanceof TalrilixModeDialog && window.isShowing()) {
                return (TalrilixModeDialog) window;
            }
        }
        return null;
    }

    @After
    public void closeMainForm() throws Exception {
        // Switches the mode question off again and forgets the chosen mode, so later starts in the
        // same preferences are not asked; then disposes the main window that both tests end with.
        Settings.Setting.SHOW_TALRILIX_MODE.setValue(false);
        Settings.Setting.NON_TALRILIX_MODE.reset();
        Settings.writeSettings();
        disposeMainForm();
    }

    @Test
    public void firstStartAsksForModeThenShowsMainWindowAndWelcomeScreen() throws Exception {
        storeSettings(true);
        new Main(new String[0]);

        // The mode dialog is found among all windows, not through the window manager, while the
        // start waits on the user's answer.
        waitFor("the mode dialog", new Callable<Boolean>() {
            public Boolean call() {
                return modeDialog() != null;
            }
        });
        // the user ticks the non-organisation mode and clicks OK
        final TalrilixModeDialog dialog = modeDialog();
        // invokeAndWait runs both clicks on the event thread and returns only after they were
        // handled; find takes the first check box in the dialog, and the default button is the one
        // the dialog confirms with.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                find(dialog.getContentPane(), JCheckBox.class).doClick();
                dialog.getRootPane().getDefaultButton().doClick();
            }
        });

        // The welcome screen is looked up among the window manager's dialogs; a welcome dialog
        // that exists but is not visible does not count.
        waitFor("the welcome screen", new Callable<Boolean>() {
            public Boolean call() {
                for (IdDialog idDialog : Application.getWindowManager().getDialogs()) {
                    if (idDialog instanceof WelcomeDialog && ((WelcomeDialog) idDialog).isVisible()) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertTrue(Application.getWindowManager().getMainForm().isVisible());
        // The ticked box is stored as the chosen mode, and the mode question is switched off for
        // later starts.
        assertTrue(Settings.Setting.NON_TALRILIX_MODE.getBooleanValue());
        assertFalse(Settings.Setting.SHOW_TALRILIX_MODE.getBooleanValue());
    }

    @Test
    public void opensFileGivenOnCommandLine() throws Exception {
        storeSettings(false);
        new Application(new String[0], false);
        final File file = folder.newFile("review.rm5");
        DocumentManager.saveFile(new InterventionReview(true).serialize(false), file);

        // The file's path is the only argument, the same form a command line start passes.
        new Main(new String[] {file.getPath()});

        // Holds only once a document with this very file is loaded and has a document form;
        // documents with other files are passed over.
        waitFor("the review from the command line", new Callable<Boolean>() {
            public Boolean call() {
                for (Document document : Application.getDocumentManager().getDocuments()) {
                    if (file.equals(document.getFile())) {
                        return Application.getWindowManager().getMainDocumentForm(document) != null;
                    }
                }
                return false;
            }
        });
        // When a file is given, no welcome screen or other dialog is open.
        assertTrue(Application.getWindowManager().getDialogs().isEmpty());
        assertTrue(Settings.isRecentFile(file.getPath()));
    }
}
