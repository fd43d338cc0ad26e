/*
 * Runs the two Tools spelling actions against one HTML editor in a shown main window. Class setup
 * resets each setting whose name starts with SPELL, points the user dictionary at a file in a
 * temporary folder, and then builds the application and shows its main form. The test makes the
 * editor the window manager's focused component so both actions work on it. It turns on checking
 * as you type and counts the highlights, then drives the spell check dialog by clicking its
 * buttons and reading its word field. Two recursive searches find those controls, and waitFor
 * polls a condition while it disposes any dialog that appears.
 */
package org.talrilix.revman5.gui.action.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.showMainForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.gui.dialog.SpellCheckDialog;

/**
 * Spelling as the Tools menu runs it on the focused text editor: Check Spelling as You Type
 * underlines the misspelled words, Spell Check changes one word everywhere and adds another to
 * the user dictionary (a file in a temporary folder here).
 */
public class SpellingActionsTest {

    /**
     * A class rule, so the folder and the dictionary file inside it last until after closeMainForm
     * has run.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set once in createApplication and read at the end of the test to find the word that Add
     * wrote.
     */
    private static File userDictionary;

    @BeforeClass
    public static void createApplication() throws Exception {
        // Settings are read first so that the resets and the dictionary path below replace the
        // loaded values before the Application is built.
        Settings.readSettings();
        // Every setting whose enum name begins with "SPELL" goes back to its default, so the test
        // starts from the same spelling options each time.
        for (Settings.Setting setting : Settings.Setting.values()) {
            if (setting.name().startsWith("SPELL")) {
                setting.reset();
            }
        }
        // The file lies in a "revman5" subfolder that nothing here creates; the test reads it only
        // after Add has written it.
        userDictionary = new File(folder.getRoot(), "revman5/userdic.tlx");
        Settings.Setting.SPELLING_USER_DICT_PATH.setValue(userDictionary.getPath());
        new Application(new String[0], false);
        showMainForm();
    }

    @AfterClass
    public static void closeMainForm() throws Exception {
        // Resets the two spelling settings this test changes: the as-you-type action turns
        // SPELL_CHECKING on, and the dictionary path points into the temporary folder.
        Settings.Setting.SPELL_CHECKING.reset();
        Settings.Setting.SPELLING_USER_DICT_PATH.reset();
        disposeMainForm();
    }

    /**
     * Depth-first search of the container tree for the first AbstractButton whose text equals the
     * localised string for key. Nested containers are searched before later siblings, and the
     * method returns null when nothing matches.
     */
    private static AbstractButton button(Container container, String key) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && Application.getString(key).equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton found = button((Container) component, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same depth-first walk, returning the first RevManTextField; in the spell check dialog
     * this is read as the field that shows the current misspelled word.
     */
    private static RevManTextField wordField(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof RevManTextField) {
                return (RevManTextField) component;
            }
            if (component instanceof Container) {
                RevManTextField found = wordField((Container) component);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the condition, closing the message boxes shown meanwhile. */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 60 seconds from the call and is checked only after the condition fails,
        // so a condition that already holds returns at once without touching any window.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what);
            }
            // Disposes every showing JDialog on the event thread, whatever kind it is, so a
            // message box cannot hold up the work being waited for.
            onEdt(new Runnable() {
                public void run() {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()) {
                            window.dispose();
                        }
                    }
                }
            });
            // With 100 ms between polls, there are at most about 600 checks before the deadline.
            Thread.sleep(100);
        }
    }

    @Test
    public void misspellingsAreUnderlinedChangedAndAdded() throws Exception {
        // The text holds three misspellings: "asess" twice and "efect" once, which gives the three
        // highlights asserted below.
        final ReviewField field = new ReviewField(null, DocumentField.FieldType.SECTION_TEXT);
        field.setText("<p>We asess the efect and asess the harm.</p>");
        // A one-element array lets the Runnable store the editor built on the event thread, so the
        // test thread can read it afterwards.
        final RevManHTMLEditor[] editor = new RevManHTMLEditor[1];
        // the Tools menu's actions follow the focused editor
        final SpellCheckContinuousAction asYouType = new SpellCheckContinuousAction(true);
        final SpellCheckAction spellCheck = new SpellCheckAction(true);
        onEdt(new Runnable() {
            public void run() {
                editor[0] = new RevManHTMLEditor();
                editor[0].setDocumentField(field);
                // The caret at 0 makes the check start at the beginning of the text, where the
                // first word reported is expected to be the first "asess".
                editor[0].setCaretPosition(0);
                Application.getWindowManager().setFocusedComponent(editor[0]);
                // Tools > Check Spelling as You Type
                asYouType.actionPerformed(null);
            }
        });
        // The as-you-type action also switched the stored setting on.
        assertTrue(Settings.getSpellChecking());
        // One highlight for each misspelled occurrence: two for "asess" and one for "efect".
        assertEquals(3, editor[0].getHighlighter().getHighlights().length);

        // Tools > Spell Check
        onEdt(new Runnable() {
            public void run() {
                spellCheck.actionPerformed(null);
            }
        });
        // If several spell check dialogs are open, the last one in the list is used.
        SpellCheckDialog dialog = null;
        for (IdDialog open : Application.getWindowManager().getDialogs()) {
            if (open instanceof SpellCheckDialog) {
                dialog = (SpellCheckDialog) open;
            }
        }
        assertNotNull(dialog);
        assertEquals("asess", wordField(dialog.getContentPane()).getText());
        // Change All replaces every "asess" with the dialog's suggestion, so the next word shown
        // is "efect" and the second "asess" is never offered.
        button(dialog.getContentPane(), "BTN_CHANGE_ALL").doClick();
        assertEquals("efect", wordField(dialog.getContentPane()).getText());

        // the second "asess" is changed as the first, then the check ends with a message
        final AbstractButton add = button(dialog.getContentPane(), "BTN_ADD");
        // The click is queued with invokeLater so the test thread stays free to poll and close the
        // closing message box while the click is still running.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                add.doClick();
            }
        });
        final SpellCheckDialog checkDialog = dialog;
        waitFor("end of the spell check", new Callable<Boolean>() {
            public Boolean call() {
                return checkDialog.isClosed();
            }
        });
        // Both "asess" became "assess", and "efect" stays as typed because it was added to the
        // dictionary, not changed.
        assertEquals("We assess the efect and assess the harm.", editor[0].getHTMLDocument().getPlainText().trim());
        // Add wrote "efect" as a whole line of the dictionary file, which is read here as UTF-8.
        assertTrue(Files.readAllLines(userDictionary.toPath(), StandardCharsets.UTF_8).contains("efect"));
        // This is polled rather than asserted at once because the underlines are cleared only some
        // time after the check ends.
        waitFor("underlines gone", new Callable<Boolean>() {
            public Boolean call() {
                return editor[0].getHighlighter().getHighlights().length == 0;
            }
        });
    }
}
