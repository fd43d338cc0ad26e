/*
 * Exercises the review server features of the File and Help menus against a local store: a
 * temporary folder named by the review.store.dir property, holding account.properties with the
 * account, reviews/<id> with numbered .rm5 versions and review.properties flags, and
 * update.properties naming a newer program version. Tests write these files directly, drive the
 * dialogs on the event thread, and poll for the results on disk or in the program's state. The
 * private waitFor closes and records every dialog that appears while polling, so a message box
 * cannot block the run and its text can be checked later. Tests that change the store or the log
 * in put them back, and the class teardown resets all of it once more.
 */
package org.talrilix.revman5.gui.action.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.dialog;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.find;
import static org.talrilix.revman5.ProgramDriver.later;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.showMainForm;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.action.help.CheckForUpdatesAction;
import org.talrilix.revman5.gui.component.RevManStatusBar;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.gui.dialog.LoginDialog;
import org.talrilix.revman5.gui.dialog.MyReviewsDialog;
import org.talrilix.revman5.gui.wizard.CheckInWizard;
import org.talrilix.revman5.gui.wizard.ConnectionWizard;

/**
 * The review server job as a user runs it from the File menu, against the local review store (the
 * folder named by review.store.dir): log in through the connection wizard (remembering the log
 * in), My Reviews, check out, back up, check in, open in the web editor, check for updates.
 */
public class ServerActionsTest {

    /**
     * One folder for the whole class; the tests of the class share it, and each test rewrites
     * account.properties in it as it needs.
     */
    @ClassRule
    public static TemporaryFolder store = new TemporaryFolder();

    /** Texts of the message boxes closed while waiting. */
    private static List<Object> messages = new ArrayList<Object>();

    @BeforeClass
    public static void createApplication() throws Exception {
        // Set before the application starts, so server calls go to this folder unless a test
        // points the property elsewhere.
        System.setProperty("review.store.dir", store.getRoot().getPath());
        startApplication();
        showMainForm();
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // Undoes the property, the connection, the stored user name and password and the server,
        // save-login and connection settings, before the main form is disposed.
        System.clearProperty("review.store.dir");
        Application.getWebServiceManager().disconnect();
        Settings.setIMSUserName("", false);
        Settings.setIMSPassword("", false);
        Settings.Setting.IMS_SERVER_URL.reset();
        Settings.Setting.SAVE_IMS_LOGIN.reset();
        Settings.Setting.CONNECTION_OK.reset();
        disposeMainForm();
    }

    /** Waits for the condition, closing (and recording) the message boxes shown meanwhile. */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Gives up after 60 seconds; the failure text lists the messages recorded while waiting.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + "; messages: " + messages);
            }
            // While the condition is still false, every JDialog that is showing is disposed, not
            // only message boxes; a dialog without a JOptionPane is recorded as the window itself.
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    JOptionPane pane = find((JDialog) window, JOptionPane.class, null);
                    messages.add(pane != null ? pane.getMessage() : window);
                    final Window message = window;
                    onEdt(new Runnable() {
                        public void run() {
                            message.dispose();
                        }
                    });
                }
            }
            // Polls every 100 ms.
            Thread.sleep(100);
        }
    }

    /** The review with this id opened last (the one made here stays open too). */
    private static Review openReview(String id) {
        // The loop keeps the last match because the review made by a test and the copy checked out
        // from the server carry the same id and are both open.
        Review review = null;
        for (Document document : Application.getDocumentManager().getDocuments()) {
            if (document instanceof Review && id.equals(((Review) document).getId())) {
                review = (Review) document;
            }
        }
        return review;
    }

    /** Waits for the review list of My Reviews and selects its one review. */
    private static void selectReview(final MyReviewsDialog dialog) throws Exception {
        // Waits until the list holds exactly one review, then selects its first row.
        waitFor("review list", new Callable<Boolean>() {
            public Boolean call() {
                return find(dialog.getContentPane(), JTable.class, null).getRowCount() == 1;
            }
        });
        onEdt(new Runnable() {
            public void run() {
                find(dialog.getContentPane(), JTable.class, null).setRowSelectionInterval(0, 0);
            }
        });
    }

    @Test
    public void reviewGoesToTheServerAndBack() throws Exception {
        // a review made with the program, put on the server as version 1
        Files.write(new File(store.getRoot(), "account.properties").toPath(),
                "username=alice\npassword=secret\nname=Alice Smith\n".getBytes(StandardCharsets.UTF_8));
        // made and written on the event thread, before its window is built there
        final Review[] made = new Review[1];
        // One-element arrays carry the review and its bytes out of the event-thread task.
        final byte[][] written = new byte[1][];
        onEdt(new Runnable() {
            public void run() {
                // The review is made and serialized in the same task, before the event thread goes
                // on to build its window.
                made[0] = (Review) Application.getDocumentManager().newDocument(Document.DocumentType.INTERVENTION, null, true);
                try {
                    written[0] = made[0].serialize(false);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        Review review = made[0];
        final String id = review.getId();
        final File folder = new File(store.getRoot(), "reviews/" + id);
        folder.mkdirs();
        // The serialized review becomes version 1 of that review in the store.
        Files.write(new File(folder, "1.rm5").toPath(), written[0]);

        // My Reviews without a connection runs the connection wizard first
        Settings.Setting.CONNECTION_OK.setValue(false);
        onEdt(new Runnable() {
            public void run() {
                new MyReviewsAction(true).actionPerformed(null);
            }
        });
        // Without a working connection, My Reviews has opened the connection wizard instead of the
        // list.
        final ConnectionWizard wizard = dialog(ConnectionWizard.class);
        assertNotNull(wizard);
        onEdt(new Runnable() {
            public void run() {
                // Text fields are collected in the order of the components: the first takes the
                // user name and the second the password, matching account.properties.
                find(wizard.getContentPane(), JComboBox.class, null).setSelectedItem(WebServiceManager.Server.LOCAL_SERVER);
                List<JTextComponent> fields = new ArrayList<JTextComponent>();
                collect(wizard.getContentPane(), fields);
                fields.get(0).setText("alice");
                fields.get(1).setText("secret");
                find(wizard.getContentPane(), AbstractButton.class, Application.getString("OPT_SAVE_LOGIN")).setSelected(true);
            }
        });
        // Finish is handed to later; the wait then needs the wizard closed and My Reviews shown.
        later(find(wizard.getContentPane(), AbstractButton.class, Application.getString("BTN_FINISH")));
        waitFor("My Reviews after logging in", new Callable<Boolean>() {
            public Boolean call() {
                return wizard.isClosed() && dialog(MyReviewsDialog.class) != null;
            }
        });
        // Choosing the local server stores "localhost" as the server address.
        assertEquals("localhost", Settings.Setting.IMS_SERVER_URL.getStringValue());
        // the remembered password is stored scrambled
        assertFalse(Settings.Setting.IMS_PASSWORD.getStringValue().isEmpty());
        assertNotEquals("secret", Settings.Setting.IMS_PASSWORD.getStringValue());

        // check out from My Reviews
        MyReviewsDialog dialog = dialog(MyReviewsDialog.class);
        // The store holds only the review written above, so the list has one row.
        selectReview(dialog);
        later(find(dialog.getContentPane(), AbstractButton.class, Application.getString("ACT_CHECK_OUT")));
        // Check-out is done when an open copy of the review is checked out and is the active
        // document.
        waitFor("checked out review", new Callable<Boolean>() {
            public Boolean call() {
                Review copy = openReview(id);
                return copy != null && copy.isCheckedOut()
                        && Application.getWindowManager().getActiveDocument() == copy;
            }
        });
        // The server also reports the review as checked out to alice.
        assertTrue(Application.getWebServiceManager().isReviewCheckedOut("alice", "secret", id));

        // back up, then check in with a description
        onEdt(new Runnable() {
            public void run() {
                // The backup is expected as backup/1.rm5 in the review's folder, named after the
                // version that was checked out.
                new BackupAction(true).actionPerformed(null);
            }
        });
        waitFor("backup", new Callable<Boolean>() {
            public Boolean call() {
                return new File(folder, "backup/1.rm5").isFile();
            }
        });
        onEdt(new Runnable() {
            public void run() {
                new CheckInAction(true).actionPerformed(null);
            }
        });
        // The description is typed into the first RevManTextField of the check-in wizard.
        final CheckInWizard checkIn = dialog(CheckInWizard.class);
        assertNotNull(checkIn);
        onEdt(new Runnable() {
            public void run() {
                find(checkIn.getContentPane(), RevManTextField.class, null).setText("second draft");
            }
        });
        later(find(checkIn.getContentPane(), AbstractButton.class, Application.getString("BTN_FINISH")));
        // Check-in is done when version 2 is in the store and the open copy is no longer checked
        // out.
        waitFor("checked in version", new Callable<Boolean>() {
            public Boolean call() {
                return new File(folder, "2.rm5").isFile() && !openReview(id).isCheckedOut();
            }
        });
        assertFalse(Application.getWebServiceManager().isReviewCheckedOut("alice", "secret", id));
        // The review's entry in the list now carries the description typed at check-in.
        assertEquals("second draft", Application.getWebServiceManager().getMyReviewList("alice", "secret", null).get(0).getDescription());

        // a review that is in the web editor opens there, on this machine
        Files.write(new File(folder, "review.properties").toPath(), "webEditor=true\n".getBytes(StandardCharsets.UTF_8));
        // My Reviews opens again, this time straight to the list, after webEditor=true has been
        // written to the review's flags.
        onEdt(new Runnable() {
            public void run() {
                new MyReviewsAction(true).actionPerformed(null);
            }
        });
        MyReviewsDialog again = dialog(MyReviewsDialog.class);
        selectReview(again);
        AbstractButton web = find(again.getContentPane(), AbstractButton.class, Application.getString("ACT_OPEN_IN_REVMAN_WEB"));
        assertTrue(web.isEnabled());
        // The web editor link points at port 9000 on this machine, followed by the review's id.
        assertEquals("http://localhost:9000/#/" + id, ((OpenInRevManWebAction) web.getAction()).getDynamicURL());

        // Help > Check for Updates offers the newer version the server names
        Files.write(new File(store.getRoot(), "update.properties").toPath(),
                "version=99.0.0\nurl=http://localhost/rm5.sh\n".getBytes(StandardCharsets.UTF_8));
        // invokeLater, not onEdt, leaves this thread free to poll; waitFor closes the message the
        // check shows and records it, and the last recorded message must name the URL from
        // update.properties.
        final CheckForUpdatesAction updates = new CheckForUpdatesAction(true, true);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updates.actionPerformed(null);
            }
        });
        waitFor("update check", new Callable<Boolean>() {
            public Boolean call() {
                return updates.succeeded();
            }
        });
        assertTrue(messages.get(messages.size() - 1).toString().contains("http://localhost/rm5.sh"));
    }

    /**
     * Depth first, in component order; a text component is added without looking inside it.
     */
    private static void collect(Container container, List<JTextComponent> fields) {
        for (Component component : container.getComponents()) {
            if (component instanceof JTextComponent) {
                fields.add((JTextComponent) component);
            } else if (component instanceof Container) {
                collect((Container) component, fields);
            }
        }
    }

    @Test
    public void checkInGoesOnAfterLoggingIn() throws Exception {
        // a review checked out to alice, on a server of its own; no log in is remembered
        File other = store.newFolder();
        Files.write(new File(other, "account.properties").toPath(),
                "username=alice\npassword=secret\nname=Alice Smith\n".getBytes(StandardCharsets.UTF_8));
        final Review[] made = new Review[1];
        final byte[][] written = new byte[1][];
        onEdt(new Runnable() {
            public void run() {
                made[0] = (Review) Application.getDocumentManager().newDocument(Document.DocumentType.INTERVENTION, null, true);
                try {
                    written[0] = made[0].serialize(false);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        final Review review = made[0];
        final File folder = new File(other, "reviews/" + review.getId());
        folder.mkdirs();
        Files.write(new File(folder, "1.rm5").toPath(), written[0]);
        // The review is marked as checked out to alice already, so the check in can start without
        // a check out.
        Files.write(new File(folder, "review.properties").toPath(), "checkedOutBy=alice\n".getBytes(StandardCharsets.UTF_8));
        // Points the program at the second store and removes any connection or stored log in; the
        // connection is still marked as working, so no connection wizard opens.
        System.setProperty("review.store.dir", other.getPath());
        Application.getWebServiceManager().disconnect();
        Settings.setIMSUserName("", false);
        Settings.setIMSPassword("", false);
        Settings.Setting.IMS_SERVER_URL.setValue("localhost");
        Settings.Setting.CONNECTION_OK.setValue(true);
        try {
            // The review made above must have its window and be the active document before Check
            // In is run.
            waitFor("the review's window", new Callable<Boolean>() {
                public Boolean call() {
                    return Application.getWindowManager().getActiveDocument() == review;
                }
            });
            onEdt(new Runnable() {
                public void run() {
                    new CheckInAction(true).actionPerformed(null);
                }
            });
            final CheckInWizard checkIn = dialog(CheckInWizard.class);
            assertNotNull(checkIn);
            onEdt(new Runnable() {
                public void run() {
                    find(checkIn.getContentPane(), RevManTextField.class, null).setText("first draft");
                }
            });
            // Finish asks for the log in; OK in that dialog goes on with the check in
            later(find(checkIn.getContentPane(), AbstractButton.class, Application.getString("BTN_FINISH")));
            waitFor("log in dialog", new Callable<Boolean>() {
                public Boolean call() {
                    return dialog(LoginDialog.class) != null;
                }
            });
            final LoginDialog login = dialog(LoginDialog.class);
            onEdt(new Runnable() {
                public void run() {
                    List<JTextComponent> fields = new ArrayList<JTextComponent>();
                    collect(login.getContentPane(), fields);
                    fields.get(0).setText("alice");
                    fields.get(1).setText("secret");
                }
            });
            // The log in dialog's OK button is found by its literal label.
            later(find(login.getContentPane(), AbstractButton.class, "OK"));
            waitFor("checked in version", new Callable<Boolean>() {
                public Boolean call() {
                    return new File(folder, "2.rm5").isFile();
                }
            });
            // The check-in wizard has closed once the version is written.
            assertTrue(checkIn.isClosed());
        } finally {
            // Puts the class's store back and logs out again, whether the test passed or not.
            System.setProperty("review.store.dir", store.getRoot().getPath());
            Application.getWebServiceManager().disconnect();
            Settings.setIMSUserName("", false);
            Settings.setIMSPassword("", false);
        }
    }

    @Test
    public void serverStatusIsAskedWithoutHoldingUpTheWindow() throws Exception {
        // a remembered log in to the local server
        Files.write(new File(store.getRoot(), "account.properties").toPath(),
                "username=alice\npassword=secret\nname=Alice Smith\n".getBytes(StandardCharsets.UTF_8));
        // A stored user name, password and server, so the status bar can ask the server without a
        // log in dialog.
        Settings.setIMSUserName("alice", false);
        Settings.setIMSPassword("secret", false);
        Settings.Setting.IMS_SERVER_URL.setValue("localhost");
        final RevManStatusBar[] bar = new RevManStatusBar[1];
        onEdt(new Runnable() {
            public void run() {
                // The status bar is built on the event thread.
                bar[0] = new RevManStatusBar();
            }
        });
        final CountDownLatch eventThreadFree = new CountDownLatch(1);
        try {
            // while the server does not answer, the event thread goes on with its next event
            synchronized (Application.getWebServiceManager()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        bar[0].updateServerStatus();
                    }
                });
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        eventThreadFree.countDown();
                    }
                });
                assertTrue("the window waits for the server", eventThreadFree.await(10, TimeUnit.SECONDS));
            }
            // once it answers, the status bar shows it
            waitFor("server status", new Callable<Boolean>() {
                public Boolean call() {
                    return find(bar[0].getMainPanel(), JLabel.class).getText().startsWith(Application.getString("MSG_SERVERSTATUS_ONLINE"));
                }
            });
        } finally {
            // Disconnects and clears the stored log in whether the test passed or not.
            Application.getWebServiceManager().disconnect();
            Settings.setIMSUserName("", false);
            Settings.setIMSPassword("", false);
        }
    }
}
