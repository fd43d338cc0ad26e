/*
 * Opens two wizards through the program's own actions and fills them in as a user would. Fields
 * are found by the text of the label that points at them, and buttons by their localized text. The
 * study test checks that Finish adds nothing without a study id, adds the study once an id is
 * typed and closes the wizard, and that one undo removes the study again. The connection test
 * points the review store at a temporary folder holding an account file and runs the backup action
 * with no working connection. A refused password then keeps the wizard open, while the matching
 * one marks the connection working and closes the wizard.
 */
package org.talrilix.revman5.gui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.dialog;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.find;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.showMainForm;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.action.documentsection.review.study.AddStudyAction;
import org.talrilix.revman5.gui.action.file.BackupAction;

/**
 * Wizards as the program opens them: Add Study on a review open in its window, and the connection
 * wizard that the server actions open when there is no working connection.
 */
public class WizardsTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards; the connection test
     * uses it as the review store.
     */
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    @BeforeClass
    public static void createApplication() throws Exception {
        // as Main starts the program: the settings (undo history size among them) come first
        startApplication();
        showMainForm();
    }

    @AfterClass
    public static void closeMainForm() throws Exception {
        disposeMainForm();
    }

    @After
    public void resetServerSettings() {
        // Clears the store property, the connection and the login and server settings after each
        // test, so they do not carry over to the next test in the shared application.
        System.clearProperty("review.store.dir");
        Application.getWebServiceManager().disconnect();
        Settings.setIMSUserName("", false);
        Settings.setIMSPassword("", false);
        Settings.Setting.IMS_SERVER_URL.reset();
        Settings.Setting.SAVE_IMS_LOGIN.reset();
        Settings.Setting.CONNECTION_OK.reset();
    }

    /** The component that the label with the given text is for. */
    private static Component labelled(Container container, String text) {
        // This is a depth-first search. It returns the labelFor target of the first JLabel whose
        // text equals the given text exactly, even when that target is null, and it returns null
        // when no label matches.
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel && text.equals(((JLabel) component).getText())) {
                return ((JLabel) component).getLabelFor();
            }
            if (component instanceof Container) {
                Component found = labelled((Container) component, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AbstractButton button(Wizard wizard, String key) {
        return find(wizard.getContentPane(), AbstractButton.class, Application.getString(key));
    }

    /** Clicks the button later on the event thread and closes the message box that it opens. */
    private static void clickAndCloseMessage(final AbstractButton button) throws Exception {
        // The click is queued with invokeLater rather than sent through onEdt, so the test thread
        // stays free to close a message box that opens while the click is still running. The test
        // thread then checks every 100 ms, for up to 60 seconds, for any showing JDialog and
        // disposes the first one it finds.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    final Window message = window;
                    onEdt(new Runnable() {
                        public void run() {
                            message.dispose();
                        }
                    });
                    // A second, empty onEdt call follows the dispose, so this method returns only
                    // after that call has come back.
                    onEdt(new Runnable() {
                        public void run() {
                        }
                    });
                    return;
                }
            }
        }
        // Sixty seconds without a showing dialog fail the test.
        throw new AssertionError("no message shown");
    }

    @Test
    public void studyWizardAddsStudyOnlyWithItsId() throws Exception {
        final Review review = (Review) Application.getDocumentManager().newDocument(Document.DocumentType.INTERVENTION, null, true);
        // the review's window opens on the event thread
        onEdt(new Runnable() {
            public void run() {
                assertNotNull(Application.getWindowManager().getMainDocumentForm(review));
                // The action is run directly with a null event, on the event thread, after the
                // review's window has been confirmed.
                new AddStudyAction(review.getIncludedStudies()).actionPerformed(null);
            }
        });
        final StudyWizard wizard = dialog(StudyWizard.class);
        assertNotNull(wizard);
        final AbstractButton finish = button(wizard, "BTN_FINISH");
        final JTextComponent idField = (JTextComponent) labelled(wizard.getContentPane(), Application.getString("LBL_STUDY_ID"));

        // Finish is clicked with the id field empty. Afterwards the button is disabled, no study
        // has been added and the wizard is still open.
        onEdt(new Runnable() {
            public void run() {
                finish.doClick();
            }
        });
        assertFalse(finish.isEnabled());
        assertEquals(0, review.getIncludedStudies().getStudyCount());
        assertNotNull(dialog(StudyWizard.class));

        onEdt(new Runnable() {
            public void run() {
                idField.setText("Smith 2001");
                finish.doClick();
            }
        });
        // Once an id is typed, Finish adds the study under that id, closes the wizard, and dialog
        // no longer finds a StudyWizard.
        assertNotNull(review.getIncludedStudies().getStudy("Smith 2001"));
        assertTrue(wizard.isClosed());
        assertNull(dialog(StudyWizard.class));

        // Edit > Undo, on the event thread as the menu runs it
        onEdt(new Runnable() {
            public void run() {
                Application.getUndoManager().undo(review);
            }
        });
        // One undo brings the count back to 0, so adding the study through the wizard makes a
        // single undoable change.
        assertEquals(0, review.getIncludedStudies().getStudyCount());
    }

    @Test
    public void connectionWizardStaysOpenWhenPasswordIsRefused() throws Exception {
        // The account file is written into the temporary folder, and the review.store.dir property
        // points the store at that folder. The after-test method clears the property again.
        Files.write(new File(store.getRoot(), "account.properties").toPath(),
                "username=alice\npassword=secret\nname=Alice Smith\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("review.store.dir", store.getRoot().getPath());
        Settings.Setting.CONNECTION_OK.setValue(false);

        onEdt(new Runnable() {
            public void run() {
                new BackupAction(true).actionPerformed(null);
            }
        });
        final ConnectionWizard wizard = dialog(ConnectionWizard.class);
        assertNotNull(wizard);
        final JTextComponent userName = (JTextComponent) labelled(wizard.getContentPane(), Application.getString("LBL_USER_NAME"));
        final JTextComponent password = (JTextComponent) labelled(wizard.getContentPane(), Application.getString("LBL_PASSWORD"));
        final AbstractButton finish = button(wizard, "BTN_FINISH");
        onEdt(new Runnable() {
            public void run() {
                ((JComboBox<?>) labelled(wizard.getContentPane(), Application.getString("LBL_SERVER")))
                        .setSelectedItem(WebServiceManager.Server.LOCAL_SERVER);
                // Finish is still disabled after the local server is chosen and before the user
                // name and password are typed.
                assertFalse(finish.isEnabled());
                userName.setText("alice");
                password.setText("wrong");
            }
        });

        // The wrong password opens a message, which is closed. The connection flag stays false and
        // the wizard stays open for another try.
        clickAndCloseMessage(finish);
        assertFalse(Settings.Setting.CONNECTION_OK.getBooleanValue());
        assertFalse(wizard.isClosed());

        onEdt(new Runnable() {
            public void run() {
                password.setText("secret");
            }
        });
        // With the matching password the connection is marked working, the server URL setting
        // reads localhost for the local server, and the wizard closes.
        clickAndCloseMessage(finish);
        assertTrue(Settings.Setting.CONNECTION_OK.getBooleanValue());
        assertEquals("localhost", Settings.Setting.IMS_SERVER_URL.getStringValue());
        assertTrue(wizard.isClosed());
    }
}
