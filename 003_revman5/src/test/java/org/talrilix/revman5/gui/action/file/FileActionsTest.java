/*
 * Saves and reopens reviews through the shared ProgramDriver. Class setup starts the application,
 * holds the clipboard and shows the main form once, while a per-test TemporaryFolder gives each
 * test fresh files. The first test works File menu items found by their localised text, answers
 * the save file chooser found among the showing windows, and compares the bytes written before and
 * after a close and reopen. The other tests call DocumentManager directly: they round-trip each
 * review type, open a truncated file, save a year typed just before closing, and reopen a
 * diagnostic review whose covariate values name a test that does not exist. Changes to a review go
 * through the ActionManager on the event thread.
 */
package org.talrilix.revman5.gui.action.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.talrilix.revman5.ProgramDriver.button;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.find;
import static org.talrilix.revman5.ProgramDriver.holdClipboard;
import static org.talrilix.revman5.ProgramDriver.showMainForm;
import static org.talrilix.revman5.ProgramDriver.startApplication;
import static org.talrilix.revman5.ProgramDriver.waitFor;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddCovariateAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddTestAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntUpdateCovariateAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddComparisonAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddOutcomeAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddStudyDataAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateNumericStudyDataAction;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditStudyAction;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.gui.form.MainDocumentForm;
import org.talrilix.revman5.gui.menu.ReopenMenu;
import org.talrilix.revman5.gui.wizard.ReviewWizard;

/**
 * The File menu as the user runs it on a review made with File &gt; New: Save (which asks for a
 * file the first time), Save again after a change, Close, and Reopen from the recent files; the
 * reopened review holds what was saved and writes the same file again.
 */
public class FileActionsTest {

    /**
     * A plain Rule, so each test gets its own folder, deleted after it; folder.newFile throws if
     * the name already exists, so each name is used only once per test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void createApplication() throws Exception {
        // as Main does: the settings first, then the application and its main window
        startApplication();
        holdClipboard();
        showMainForm();
    }

    @AfterClass
    public static void closeMainForm() throws Exception {
        disposeMainForm();
    }

    /** The File menu item whose text starts with the text of the action key. */
    private static JMenuItem fileMenuItem(String key) {
        // The File menu is taken to be menu 0 of the main form's menu bar.
        JMenuBar menuBar = Application.getWindowManager().getMainForm().getJMenuBar();
        JMenu fileMenu = menuBar.getMenu(0);
        for (Component component : fileMenu.getMenuComponents()) {
            // startsWith lets item text that goes on past the action's string still match; when no
            // item matches, the method throws instead of returning null.
            if (component instanceof JMenuItem && ((JMenuItem) component).getText().startsWith(Application.getString(key))) {
                return (JMenuItem) component;
            }
        }
        throw new AssertionError("no File menu item " + key);
    }

    /**
     * Looks only at showing windows with a root pane and returns the first JFileChooser placed
     * directly in a content pane. A chooser nested deeper is not found, and the method returns
     * null when no chooser is showing.
     */
    private static JFileChooser shownFileChooser() {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof RootPaneContainer) {
                for (Component component : ((RootPaneContainer) window).getContentPane().getComponents()) {
                    if (component instanceof JFileChooser) {
                        return (JFileChooser) component;
                    }
                }
            }
        }
        return null;
    }

    /**
     * invokeAndWait returns only after the click, and everything it does at once on the event
     * thread, has finished. This is used only for items that open no modal dialog, because a modal
     * dialog would keep the wait from returning.
     */
    private static void click(final JMenuItem item) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
    }

    @Test
    public void savedReviewSurvivesCloseAndReopen() throws Exception {
        final DocumentManager documentManager = Application.getDocumentManager();
        // File > New, Finish: an intervention review
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // New opens the ReviewWizard, which is found among the window manager's dialogs;
                // Finish then accepts its default choices, giving an intervention review.
                fileMenuItem("ACT_NEW").doClick();
                ReviewWizard wizard = null;
                for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
                    if (dialog instanceof ReviewWizard) {
                        wizard = (ReviewWizard) dialog;
                    }
                }
                button(wizard.getContentPane(), Application.getString("BTN_FINISH")).doClick();
            }
        });
        // The new review is taken to be the last document in the manager's list.
        final InterventionReview review = (InterventionReview) documentManager.getDocuments().lastElement();
        // its window renders the text first and then marks the review unmodified
        waitFor("the review's window", new Callable<Boolean>() {
            public Boolean call() {
                MainDocumentForm form = Application.getWindowManager().getMainDocumentForm(review);
                return form != null && form.isClosable();
            }
        });
        // the changes run on the event thread, as the program's own actions do
        final ActionManager actionManager = Application.getActionManager();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // Builds one comparison with one dichotomous outcome, the study "Smith 2001",
                    // a subgroup added to the outcome directly rather than through an action, and
                    // study data that links the subgroup to the study.
                    Comparison comparison = (Comparison) actionManager.performAction(new CntAddComparisonAction(review.getAnalysesAndData(), "Aspirin versus placebo"));
                    NumericOutcome outcome = (NumericOutcome) actionManager.performAction(new CntAddOutcomeAction(comparison, Outcome.Type.DICHOTOMOUS, "Pain free at 2 hours"));
                    Study study = (Study) actionManager.performAction(new CntAddStudyAction(review.getIncludedStudies(), "Smith 2001", null));
                    Subgroup subgroup = Subgroup.createSubgroup(outcome, 0, true);
                    outcome.addSubgroup(subgroup);
                    NumericStudyData studyData = (NumericStudyData) actionManager.performAction(new CntAddStudyDataAction(subgroup, study));
                    CntUpdateNumericStudyDataAction update = new CntUpdateNumericStudyDataAction(studyData);
                    // Events and totals of 12/50 and 20/50; after the reopen, events 12 and 20 are
                    // checked again.
                    update.setEvents1(12);
                    update.setTotal1(50);
                    update.setEvents2(20);
                    update.setTotal2(50);
                    actionManager.performAction(update);
                } catch (ActionException e) {
                    // Wrapping the checked ActionException lets it leave the Runnable, and
                    // invokeAndWait then reports it to the test thread.
                    throw new AssertionError(e);
                }
            }
        });

        // File > Save: a new review has no file yet, so the save dialog asks for one
        final File file = new File(folder.getRoot(), "aspirin.rm5");
        // invokeLater, because Save shows a modal file chooser and invokeAndWait would not return
        // until the chooser closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fileMenuItem("ACT_SAVE").doClick();
            }
        });
        waitFor("the save dialog", new Callable<Boolean>() {
            public Boolean call() {
                return shownFileChooser() != null;
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JFileChooser chooser = shownFileChooser();
                // the dialog offers review files, each extension named once
                assertEquals(Application.getString("REVMAN_FILES") + " (*.rm5)", chooser.getFileFilter().getDescription());
                chooser.setSelectedFile(new File(folder.getRoot(), "aspirin"));
                // approveSelection closes the chooser as if the user had pressed its approve
                // button.
                chooser.approveSelection();
            }
        });
        waitFor("the file", new Callable<Boolean>() {
            public Boolean call() {
                // Both the file recorded on the review and the cleared modified flag must hold,
                // since the write happens after the chooser returns.
                return file.equals(review.getFile()) && !review.isModified();
            }
        });

        // a change, then File > Save writes it to the same file
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // Adding "Jones 2005" marks the review modified again, so the second save
                    // shows up as the flag clearing.
                    actionManager.performAction(new CntAddStudyAction(review.getIncludedStudies(), "Jones 2005", null));
                } catch (ActionException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // The flag is still polled after the click, because the write may end after the click
        // returns.
        click(fileMenuItem("ACT_SAVE"));
        waitFor("the second save", new Callable<Boolean>() {
            public Boolean call() {
                return !review.isModified();
            }
        });
        // These bytes are the reference for the final comparison with the reopened review's
        // output.
        byte[] saved = Files.readAllBytes(file.toPath());

        // File > Close, then File > Reopen > 1 aspirin.rm5
        click(fileMenuItem("ACT_CLOSE"));
        // Close finishes within the click, so the review is gone from the manager's list without
        // any waiting.
        assertFalse(documentManager.getDocuments().contains(review));
        final JMenuItem[] items = new JMenuItem[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Finds the ReopenMenu in the File menu and selects it, as opening it would; item
                // 0 is then the entry for the file just saved.
                for (Component component : Application.getWindowManager().getMainForm().getJMenuBar().getMenu(0).getMenuComponents()) {
                    if (component instanceof ReopenMenu) {
                        ReopenMenu menu = (ReopenMenu) component;
                        menu.setSelected(true);
                        items[0] = menu.getItem(0);
                    }
                }
            }
        });
        JMenuItem reopen = items[0];
        // The entry's text numbers it from 1 and shows only the file name, while the tooltip
        // carries the full path.
        assertEquals("1 aspirin.rm5", reopen.getText());
        assertEquals(file.getPath(), reopen.getToolTipText());
        assertTrue(reopen.getAction() instanceof OpenAction);
        click(reopen);
        waitFor("the reopened review", new Callable<Boolean>() {
            public Boolean call() {
                // The check for an empty list is needed because Vector.lastElement throws when the
                // list is empty.
                Document last = documentManager.getDocuments().isEmpty() ? null : documentManager.getDocuments().lastElement();
                return last != null && file.equals(last.getFile());
            }
        });

        InterventionReview reopened = (InterventionReview) documentManager.getDocuments().lastElement();
        // The same id and both studies, "Smith 2001" and "Jones 2005", show the review came back
        // whole.
        assertEquals(review.getId(), reopened.getId());
        assertEquals(2, reopened.getIncludedStudies().getStudyCount());
        // Walks to the first comparison, its first outcome, that outcome's first subgroup and its
        // first row of study data.
        NumericOutcome reopenedOutcome = (NumericOutcome) reopened.getAnalysesAndData().getComparisons().get(0).getOutcomes().get(0);
        NumericStudyData reopenedData = (NumericStudyData) reopenedOutcome.getSubgroups().get(0).getStudyData().get(0);
        assertEquals("Smith 2001", reopenedData.getStudy().getId());
        assertEquals(12, reopenedData.getEvents1());
        assertEquals(20, reopenedData.getEvents2());
        // writing the reopened review gives the same file
        File again = folder.newFile("again.rm5");
        // Called directly from the test thread; identical bytes show that reading and writing
        // again change nothing in the file.
        documentManager.saveDocumentAs(reopened, again);
        assertArrayEquals(saved, Files.readAllBytes(again.toPath()));
    }

    /**
     * ISO-8859-1 maps each byte to one char; the regex removes every MODIFIED attribute together
     * with its leading space, so two saves made at different times compare equal.
     */
    private static String withoutTimes(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").replaceAll(" MODIFIED=\"[^\"]*\"", "");
    }

    @Test
    public void eachReviewTypeReadsBackWhatItWrote() throws Exception {
        DocumentManager documentManager = Application.getDocumentManager();
        Document.DocumentType[] types = {Document.DocumentType.INTERVENTION, Document.DocumentType.DIAGNOSTIC,
                Document.DocumentType.METHODOLOGY, Document.DocumentType.UMBRELLA, Document.DocumentType.FLEXIBLE};
        for (Document.DocumentType type : types) {
            // Each type is created with the localised SUB_PROGNOSIS string as its second argument.
            Document document = documentManager.newDocument(type, Application.getString("SUB_PROGNOSIS"), true);
            File file = folder.newFile(type.name() + ".rm5");
            File again = folder.newFile(type.name() + "-again.rm5");
            documentManager.saveDocumentAs(document, file);
            // The document is closed before the reopen, so the second save writes only what was
            // read from the file.
            documentManager.closeDocument(document);
            Document reopened = documentManager.openDocument(file);
            documentManager.saveDocumentAs(reopened, again);
            documentManager.closeDocument(reopened);
            // type.toString() is the failure message, so it names the type whose round trip
            // differs.
            assertEquals(type.toString(), withoutTimes(file), withoutTimes(again));
        }
    }

    @Test
    public void damagedFileLeavesValidationOn() throws Exception {
        DocumentManager documentManager = Application.getDocumentManager();
        Document document = documentManager.newDocument(Document.DocumentType.INTERVENTION, null, true);
        File file = folder.newFile("damaged.rm5");
        documentManager.saveDocumentAs(document, file);
        documentManager.closeDocument(document);
        byte[] saved = Files.readAllBytes(file.toPath());
        // Keeps the first half of the bytes (integer division: a 1001-byte file keeps 500), which
        // leaves an incomplete file.
        Files.write(file.toPath(), Arrays.copyOf(saved, saved.length / 2));
        // Validation is switched on before the open, and the assert after the expected
        // ParseException checks that it is still on.
        Settings.setValidate(true);
        try {
            // Only a ParseException is caught, so any other exception also fails the test.
            documentManager.openDocument(file);
            fail("a damaged file opens");
        } catch (ParseException e) {
            // File > Open says so and the user goes on
        }
        assertTrue(Settings.getValidate());
    }

    @Test
    public void yearTypedJustBeforeCloseIsSaved() throws Exception {
        final DocumentManager documentManager = Application.getDocumentManager();
        // The review is created, given a study, saved, closed and reopened, so the window used
        // below belongs to a review read from a file.
        final InterventionReview created = (InterventionReview) documentManager.newDocument(Document.DocumentType.INTERVENTION, null, true);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    Application.getActionManager().performAction(new CntAddStudyAction(created.getIncludedStudies(), "Smith 2001", null));
                } catch (ActionException e) {
                    throw new AssertionError(e);
                }
            }
        });
        final File file = folder.newFile("year.rm5");
        documentManager.saveDocumentAs(created, file);
        documentManager.closeDocument(created);
        final InterventionReview review = (InterventionReview) documentManager.openDocument(file);
        waitFor("the review's window", new Callable<Boolean>() {
            public Boolean call() {
                MainDocumentForm form = Application.getWindowManager().getMainDocumentForm(review);
                return form != null && form.isClosable();
            }
        });
        // the study's form, the year typed, and File > Close at once
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // EditStudyAction opens the study's editor form in the review's window, and the
                // first RevManTextField in that form gets "2001"; the final assert reads it back
                // as the year.
                Study study = review.getIncludedStudies().getStudy("Smith 2001");
                new EditStudyAction(study).actionPerformed(null);
                find(Application.getWindowManager().getMainDocumentForm(review).getDocumentEditorForm(study.getSysId())
                        .getEditorComponent(), RevManTextField.class).setText("2001");
            }
        });
        // invokeLater, because Close asks a modal question and invokeAndWait would block until it
        // was answered.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fileMenuItem("ACT_CLOSE").doClick();
            }
        });
        // the program asks to save the change; the user answers Yes
        waitFor("the question to save", new Callable<Boolean>() {
            // Runs on the polling thread. It looks through the showing JDialogs for a JOptionPane
            // and sets its value to YES_OPTION on the event thread, which answers it as if Yes had
            // been pressed.
            public Boolean call() throws Exception {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        final JOptionPane pane = find(((JDialog) window).getContentPane(), JOptionPane.class);
                        if (pane != null) {
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    pane.setValue(JOptionPane.YES_OPTION);
                                }
                            });
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // The review leaves the manager's list only once the close, with its save, has finished.
        waitFor("the close", new Callable<Boolean>() {
            public Boolean call() {
                return !documentManager.getDocuments().contains(review);
            }
        });
        // Reading the year back from the file shows the typed value was saved before the close.
        InterventionReview reopened = (InterventionReview) documentManager.openDocument(file);
        assertEquals("2001", reopened.getIncludedStudies().getStudy("Smith 2001").getYear().getText());
    }

    @Test
    public void diagnosticReviewWithCovariateDataOfAMissingTestSaves() throws Exception {
        final DocumentManager documentManager = Application.getDocumentManager();
        final DiagnosticReview review = (DiagnosticReview) documentManager.newDocument(Document.DocumentType.DIAGNOSTIC, null, true);
        final ActionManager actionManager = Application.getActionManager();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // One test, one study and one covariate, then the covariate is updated to a
                    // continuous type.
                    actionManager.performAction(new CntAddTestAction(review.getAnalysesAndData().getTests()));
                    actionManager.performAction(new CntAddStudyAction(review.getIncludedStudies(), "Smith 2001", null));
                    Covariate covariate = (Covariate) actionManager.performAction(new CntAddCovariateAction(review.getAnalysesAndData().getCovariates()));
                    // a covariate whose values are entered per test
                    actionManager.performAction(new CntUpdateCovariateAction(covariate, "Age", "Mean age", false, Covariate.Type.CONTINUOUS,
                            new Vector<String>(), 40.0, null));
                } catch (ActionException e) {
                    throw new AssertionError(e);
                }
            }
        });
        File file = folder.newFile("dta.rm5");
        documentManager.saveDocumentAs(review, file);
        documentManager.closeDocument(review);
        // the same review from a file whose covariate values name a test that the file does not hold
        String xml = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        // Checks that the saved file refers to the test as TST-001, so the replacement below is
        // sure to change something.
        assertTrue(xml.contains(" TEST_ID=\"TST-001\""));
        // Every reference is changed to TST-009, an id that no test in the file has.
        Files.write(file.toPath(), xml.replace(" TEST_ID=\"TST-001\"", " TEST_ID=\"TST-009\"").getBytes("ISO-8859-1"));

        // The open must succeed even though the values point to a missing test.
        Document reopened = documentManager.openDocument(file);
        File again = folder.newFile("dta-again.rm5");
        documentManager.saveDocumentAs(reopened, again);
        documentManager.closeDocument(reopened);
        // Saving the reopened review drops the values tied to TST-009.
        assertFalse(withoutTimes(again).contains("TST-009"));
    }
}
