/*
 * Drives the running program through its report actions and checks the plain text of each report.
 * Class setup starts the application and its main window once. The test makes an intervention
 * review with the new-review wizard and adds one included and one excluded study through the
 * action manager. It then reads the status report and the validation report through the report
 * helper, which runs an action, refreshes the matching dialog, turns its editor's HTML into plain
 * text and disposes the dialog. After filling the declarations section it reads the validation
 * report again, and last it runs the DOI action and reads the message that action shows.
 */
package org.talrilix.revman5.gui.action.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.find;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.showMainForm;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.dialog.ReportDialog;
import org.talrilix.revman5.gui.dialog.StatusReportDialog;
import org.talrilix.revman5.gui.dialog.ValidationReportDialog;
import org.talrilix.revman5.gui.wizard.ReviewWizard;
import org.talrilix.revman5.utility.Html;

/**
 * File &gt; Reports on a review made with File &gt; New: the status report counts its studies, the
 * validation report lists what is missing and is made again from the review when refreshed, and the
 * declarations of interest item tells where that form is filled in.
 */
public class ReportsTest {

    @BeforeClass
    public static void createApplication() throws Exception {
        startApplication();
        showMainForm();
    }

    @AfterClass
    public static void closeMainForm() throws Exception {
        disposeMainForm();
    }

    /** Runs the action as its menu item does and returns the plain text of the report it opened. */
    private static String report(final javax.swing.Action action, final Class<? extends ReportDialog> type) throws Exception {
        // Carries the text out of the Runnable; if no dialog of the given type opens, it stays
        // null and the return line throws a NullPointerException.
        final String[] text = new String[1];
        onEdt(new Runnable() {
            public void run() {
                action.actionPerformed(null);
                for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
                    if (type.isInstance(dialog)) {
                        ReportDialog report = (ReportDialog) dialog;
                        // Refreshed, read and disposed in the same Runnable that ran the action,
                        // so no report dialog stays open between calls.
                        report.refreshReport();
                        // The first RevManHTMLEditor in the dialog holds the report, and its HTML
                        // becomes plain text for substring checks.
                        text[0] = Html.htmlToPlain(find(report.getContentPane(), RevManHTMLEditor.class, null).getText());
                        report.dispose();
                    }
                }
            }
        });
        // Each run of whitespace, line breaks included, becomes one space, so a table reads for
        // example "Number of Included studies 1 Number of Excluded studies 1 ".
        return text[0].replaceAll("\\s+", " ");
    }

    @Test
    public void reportsCountAndValidateTheReview() throws Exception {
        // File > New, Finish: an intervention review
        onEdt(new Runnable() {
            public void run() {
                new NewAction(true).actionPerformed(null);
                ReviewWizard wizard = null;
                for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
                    if (dialog instanceof ReviewWizard) {
                        wizard = (ReviewWizard) dialog;
                    }
                }
                find(wizard.getContentPane(), AbstractButton.class, Application.getString("BTN_FINISH")).doClick();
            }
        });
        // lastElement takes the newest document, which the test treats as the review the wizard
        // just made.
        final InterventionReview review = (InterventionReview) Application.getDocumentManager().getDocuments().lastElement();
        // the changes run on the event thread, where the review's window is being built
        onEdt(new Runnable() {
            public void run() {
                try {
                    Application.getActionManager().performAction(new CntAddStudyAction(review.getIncludedStudies(), "Smith 2001", null));
                    Application.getActionManager().performAction(new CntAddStudyAction(review.getExcludedStudies(), "Jones 2005", null));
                } catch (ActionException e) {
                    // performAction throws the checked ActionException, which run cannot declare,
                    // so it is rethrown as an AssertionError that fails the test.
                    throw new AssertionError(e);
                }
            }
        });

        String status = report(new StatusReportAction(true), StatusReportDialog.class);
        // The report text is also the failure message, so a failed check prints the whole report;
        // the two studies added above give the counts 1 and 1.
        assertTrue(status, status.contains("Number of Included studies 1 Number of Excluded studies 1 "));

        // The expected entry is the localized section name followed by the fixed words This
        // section is empty.
        String declarations = Application.getString("CONFLICT_OF_INTEREST") + " This section is empty.";
        String validation = report(new ValidationReportAction(true), ValidationReportDialog.class);
        // Only the part between the Errors and Warnings headings is searched, so the entry must be
        // listed as an error; if a heading is absent, indexOf returns -1 and substring throws.
        String errors = validation.substring(validation.indexOf("Errors"), validation.indexOf("Warnings"));
        assertTrue(validation, errors.contains(declarations));
        assertTrue(validation, validation.contains("Server Validation Section Description No errors or warnings found by the server."));
        // the report is made again from the review: a filled section is no longer listed
        onEdt(new Runnable() {
            public void run() {
                // Fills the declarations section with HTML text, so that the next validation
                // report no longer lists it.
                review.getMainText().getConflictOfInterest().setText("<P>None known.</P>");
            }
        });
        validation = report(new ValidationReportAction(true), ValidationReportDialog.class);
        // Checked against the whole report, so the entry must be gone from both the errors and the
        // warnings.
        assertFalse(validation, validation.contains(declarations));

        // Queued with invokeLater, not onEdt, so the test thread is free to look for the message
        // window while the action runs.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new DOIAction().actionPerformed(null);
            }
        });
        JOptionPane pane = null;
        // Polls every 50 ms for up to 1200 rounds, about 60 seconds, and keeps the JOptionPane of
        // the last showing JDialog seen; if none appears, pane stays null and the steps below
        // fail.
        for (int i = 0; i < 1200 && pane == null; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    pane = find(((JDialog) window).getContentPane(), JOptionPane.class, null);
                }
            }
        }
        // The message window is disposed before the assertion, so it closes even when the check
        // fails.
        final Window message = SwingUtilities.getWindowAncestor(pane);
        onEdt(new Runnable() {
            public void run() {
                message.dispose();
            }
        });
        assertEquals("The declarations of interest form is filled in on the server.", pane.getMessage());
    }
}
