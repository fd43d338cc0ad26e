/*
 * Creates one review of each of five types through NewAction and the ReviewWizard on an
 * application started once for the class. createWithWizard runs the whole wizard inside one
 * event-thread task, picks the type by the button labelled with the enum's text, and returns the
 * document the manager added. For each review the test checks its type and its cover-sheet title
 * as plain text. It then flushes the event queue and checks that the review's window exists and
 * that its content tree holds a node for the review.
 */
package org.talrilix.revman5.gui.action.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.button;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.showMainForm;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.FlexibleReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.form.MainDocumentForm;
import org.talrilix.revman5.gui.wizard.ReviewWizard;
import org.talrilix.revman5.utility.Html;

/**
 * File &gt; New as the user runs it: the new review wizard creates a review of each type, titled
 * from the wizard's title page, and opens it in its window with its content tree.
 */
public class NewActionTest {

    @BeforeClass
    public static void createApplication() throws Exception {
        // as Main does: the settings first, then the application and its main window
        startApplication();
        showMainForm();
    }

    @AfterClass
    public static void closeMainForm() throws Exception {
        disposeMainForm();
    }

    /**
     * Posts an empty task and waits for it, so every event queued before it has run.
     */
    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    private static Review createWithWizard(final Document.DocumentType type) throws Exception {
        // The count is taken first so the assert can show that exactly one document was added.
        final int before = Application.getDocumentManager().getDocuments().size();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new NewAction(true).actionPerformed(null);
                ReviewWizard wizard = null;
                for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
                    if (dialog instanceof ReviewWizard) {
                        wizard = (ReviewWizard) dialog;
                    }
                }
                assertNotNull(wizard);
                // The type button is found by the enum's toString text, and Finish then closes the
                // wizard within the same task.
                button(wizard.getContentPane(), type.toString()).doClick();
                button(wizard.getContentPane(), Application.getString("BTN_FINISH")).doClick();
                assertTrue(wizard.isClosed());
            }
        });
        assertEquals(before + 1, Application.getDocumentManager().getDocuments().size());
        // The new document is the last in the manager's list and is cast to Review.
        return (Review) Application.getDocumentManager().getDocuments().lastElement();
    }

    @Test
    public void wizardCreatesEachReviewTypeInItsWindow() throws Exception {
        Document.DocumentType[] types = {Document.DocumentType.INTERVENTION, Document.DocumentType.DIAGNOSTIC,
                Document.DocumentType.METHODOLOGY, Document.DocumentType.UMBRELLA, Document.DocumentType.FLEXIBLE};
        // Titles in the same order as types; htmlToPlain strips the markup before they are
        // compared.
        String[] titles = {"Intervention For Health Problem", "Index Test Versus Comparators For Target Conditions In Patient Description", "New Methodology",
                "Interventions or Comparisons For Health Problem In Disease", "New Flexible"};
        for (int i = 0; i < types.length; i++) {
            final Review review = createWithWizard(types[i]);
            assertEquals(types[i], review.getType());
            assertEquals(titles[i], Html.htmlToPlain(review.getCoverSheet().getTitle().getText()));
            // the window opens on a later turn of the event thread and builds its tree on the next
            flush();
            // This second task runs after the turn that opened the window and the one that built
            // its tree.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    MainDocumentForm form = Application.getWindowManager().getMainDocumentForm(review);
                    assertNotNull(form);
                    try {
                        // findNode may throw a checked exception, so it is wrapped to fail the
                        // test from inside the Runnable.
                        assertNotNull(form.getContentTree().findNode(review));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            });
        }
        // FLEXIBLE is the loop's last type, so the last document is the flexible review; the
        // wizard chose its subtype without any input from the test.
        FlexibleReview flexible = (FlexibleReview) Application.getDocumentManager().getDocuments().lastElement();
        assertEquals(Application.getString("SUB_PROGNOSIS"), flexible.getSubType());
    }
}
