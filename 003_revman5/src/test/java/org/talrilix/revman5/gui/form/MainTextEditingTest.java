/*
 * Makes one review for the whole class through File > New and its wizard, and keeps the main
 * document form and its HTML editor in static fields that every test uses. The tests therefore
 * share one document and work in different fields of its body text, cover sheet and notes. Before
 * each test the editor is brought to the front and focused; the tests then edit on the event
 * thread through onEdt, synthetic key presses and the Format, Table and Edit actions. stored
 * flushes the form's update queue before a field is read. Actions that stop for a question are
 * started with invokeLater so that the test thread can answer through answerYes, and closeMainForm
 * disposes the main window after the last test.
 */
package org.talrilix.revman5.gui.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.find;
import static org.talrilix.revman5.ProgramDriver.holdClipboard;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.document.review.reviewsection.text.IntBodyText;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.action.EditNotesAction;
import org.talrilix.revman5.gui.action.documentfield.DeactivateFieldAction;
import org.talrilix.revman5.gui.action.file.NewAction;
import org.talrilix.revman5.gui.action.format.BoldAction;
import org.talrilix.revman5.gui.action.format.BulletedListAction;
import org.talrilix.revman5.gui.action.format.table.InsertTableAction;
import org.talrilix.revman5.gui.action.format.table.MergeCellsAction;
import org.talrilix.revman5.gui.action.format.table.MoveToAdditionalTablesAction;
import org.talrilix.revman5.gui.component.RevManDateChooser;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.dialog.FindAndReplaceDialog;
import org.talrilix.revman5.gui.dialog.GlobalReplaceDialog;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.TextOfReviewForm;
import org.talrilix.revman5.gui.wizard.ReviewWizard;

/**
 * Edits the text of a review made with File &gt; New in the main text editor of its window, with
 * the keys and the Format and Table menu actions a user takes, and checks what the review's fields
 * and its saved XML hold.
 */
public class MainTextEditingTest {

    /**
     * Set once in createReview and shared by all tests, so state one test leaves behind is still
     * there for the next.
     */
    private static Review review;
    private static MainDocumentForm form;
    private static RevManHTMLEditor editor;

    @BeforeClass
    public static void createReview() throws Exception {
        // as Main does: the settings, the application and its main window; then File > New
        startApplication();
        holdClipboard();
        onEdt(new Runnable() {
            public void run() {
                Application.getWindowManager().showMainForm();
                // actionPerformed(null) opens the new-review wizard; the loop keeps the last
                // ReviewWizard among the window manager's dialogs, and if there is none, wizard
                // stays null and the click below throws NullPointerException.
                new NewAction(true).actionPerformed(null);
                ReviewWizard wizard = null;
                for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
                    if (dialog instanceof ReviewWizard) {
                        wizard = (ReviewWizard) dialog;
                    }
                }
                // Finish accepts the wizard's defaults, which the assertion below expects to yield
                // an intervention review.
                button(wizard.getContentPane(), Application.getString("BTN_FINISH")).doClick();
            }
        });
        // the window opens on a later turn of the event thread
        onEdt(new Runnable() {
            public void run() {
            }
        });
        // The newest document in the manager is taken to be the one just made.
        review = (Review) Application.getDocumentManager().getDocuments().lastElement();
        assertEquals(Document.DocumentType.INTERVENTION, review.getType());
        onEdt(new Runnable() {
            public void run() {
                // The cast holds only if the main editor form of this review is a
                // TextOfReviewForm; both values are read on the event thread like all Swing state.
                form = Application.getWindowManager().getMainDocumentForm(review);
                editor = ((TextOfReviewForm) form.getMainEditorForm()).getHTMLEditor();
            }
        });
    }

    /** The text editor has the focus, as after a click in it: the menus act on it. */
    @Before
    public void focusEditor() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Bringing the main window to the front and activating the main editor form makes
                // the menu actions act on this editor rather than on another form.
                Application.getWindowManager().getMainForm().toFront();
                form.activateEditorForm(form.getMainEditorForm().getId());
                editor.requestFocus();
            }
        });
        // Focus arrives asynchronously, so the test thread polls up to 600 × 100 ms = 60 s before
        // failing.
        for (int i = 0; i < 600 && !editor.hasFocus(); i++) {
            Thread.sleep(100);
        }
        assertTrue("the text editor gets the focus", editor.hasFocus());
    }

    @AfterClass
    public static void closeMainForm() throws Exception {
        disposeMainForm();
    }

    /**
     * Depth-first search for the first button whose text equals the label exactly; a JMenu keeps
     * its items in its popup menu, not among its components, so the popup is searched in its
     * place. Returns null when nothing matches.
     */
    private static AbstractButton button(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof JMenu) {
                component = ((JMenu) component).getPopupMenu();
            }
            if (component instanceof Container) {
                AbstractButton found = button((Container) component, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The caret goes into the field, as a click on it in the content tree does. */
    private static void goTo(DocumentField field) {
        editor.navigateToSection(field, null, null);
    }

    private static void key(int code, int modifiers) {
        // Only KEY_PRESSED is sent, with no KEY_TYPED or KEY_RELEASED, so just the editor's
        // bindings for the pressed key run; Enter carries '\n' as its key char, other keys carry
        // none.
        editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code,
                code == KeyEvent.VK_ENTER ? '\n' : KeyEvent.CHAR_UNDEFINED));
    }

    private static int offsetOf(String text) {
        try {
            // Searches the editor's plain-text model, not its HTML, and returns the first
            // occurrence or -1; the checked BadLocationException becomes an AssertionError so that
            // Runnables can call this.
            return editor.getDocument().getText(0, editor.getDocument().getLength()).indexOf(text);
        } catch (javax.swing.text.BadLocationException e) {
            throw new AssertionError(e);
        }
    }

    private static String stored(DocumentField field) throws Exception {
        // The editor's changes reach the field through the form's update queue; flushing it on the
        // event thread first lets getText below see the latest edit.
        onEdt(new Runnable() {
            public void run() {
                form.flushUpdateQueue();
            }
        });
        return field.getText();
    }

    /** Answers Yes to the question the program asks in a message box. */
    private static void answerYes() throws Exception {
        // Polls up to 100 × 100 ms = 10 s for a showing JDialog that holds a JOptionPane.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    final JOptionPane pane = find(((JDialog) window).getContentPane(), JOptionPane.class);
                    if (pane != null) {
                        onEdt(new Runnable() {
                            public void run() {
                                // Setting the pane's value closes the dialog that JOptionPane
                                // built for it; the same step also closes a plain error message.
                                pane.setValue(JOptionPane.YES_OPTION);
                            }
                        });
                        onEdt(new Runnable() {
                            public void run() {
                            }
                        });
                        return;
                    }
                }
            }
            Thread.sleep(100);
        }
        // Reached only if no question appeared within the 10 s.
        throw new AssertionError("no question was asked");
    }

    @Test
    public void copiedFormatAndListItemsReachTheSavedReview() throws Exception {
        final DocumentField condition = ((IntBodyText) review.getBodyText()).getCondition();
        onEdt(new Runnable() {
            public void run() {
                goTo(condition);
                editor.replaceSelection("Headache is common");
                int start = offsetOf("Headache is common");
                // Selects just the word "Headache", so BoldAction bolds only it; start is its
                // offset in the plain text.
                editor.select(start, start + "Headache".length());
                new BoldAction().performAction(editor, null);
                // Ctrl+C, then Ctrl+V at the end of the sentence
                key(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
                // start + 18 is the end of "Headache is common", where ". " and then the copied
                // bold word go.
                editor.setCaretPosition(start + "Headache is common".length());
                editor.replaceSelection(". ");
                key(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
                // Enter after the paste starts a new paragraph for the list text.
                key(KeyEvent.VK_ENTER, 0);
                editor.replaceSelection("one two");
                new BulletedListAction().performAction(editor, null);
                // Return in a list item starts the next item
                editor.setCaretPosition(offsetOf("one two") + "one ".length());
                key(KeyEvent.VK_ENTER, 0);
            }
        });
        // The field keeps lower-case HTML, while the serialized review writes the same markup with
        // upper-case tags; its bytes are read as ISO-8859-1.
        assertEquals("<p><b>Headache</b> is common. <b>Headache</b></p><ul><li>one</li><li>two</li></ul>", stored(condition));
        String xml = new String(review.serialize(false), "ISO-8859-1");
        assertTrue(xml, xml.contains("<P><B>Headache</B> is common. <B>Headache</B></P><UL><LI>one</LI><LI>two</LI></UL>"));
    }

    @Test
    public void mergedTableMovesToAdditionalTablesLeavingALink() throws Exception {
        final DocumentField intervention = ((IntBodyText) review.getBodyText()).getIntervention();
        onEdt(new Runnable() {
            public void run() {
                goTo(intervention);
                editor.replaceSelection("Doses");
                // The caret is expected to land in the new table's first cell, where "Dose" is
                // typed.
                new InsertTableAction().performAction(editor);
                editor.replaceSelection("Dose");
                // the first two cells of the header row
                int cell = offsetOf("Dose\n");
                editor.select(cell, cell + "Dose\n".length() + 1);
                new MergeCellsAction().performAction(editor);
                // The caret goes back into the merged cell so that the move action finds the table
                // at the caret.
                editor.setCaretPosition(offsetOf("Dose\n"));
            }
        });
        // the action asks whether to link the moved table; the user answers Yes
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new MoveToAdditionalTablesAction().performAction(editor);
            }
        });
        answerYes();
        // The moved table is looked up by number 1, the number the link text is expected to end
        // with below.
        AdditionalTable table = review.getAdditionalTables().getTable(1);
        assertNotNull(table);
        String html = table.getContent().getText();
        // colspan="2" is the merged header cell, and the table's HTML must still hold its text.
        assertTrue(html, html.contains("colspan=\"2\"") && html.contains(">Dose<"));
        String text = stored(intervention);
        // The body text keeps "Doses" and, in place of the table, a paragraph holding a TABLE
        // link.
        assertTrue(text, text.startsWith("<p>Doses</p><p><a link_type=\"TABLE\"") && text.endsWith(">Table 1</a></p>"));
    }

    @Test
    public void tableStaysInTheTextWhenNoAdditionalTableCanBeAdded() throws Exception {
        final DocumentField participants = ((IntBodyText) review.getBodyText()).getCritParticipants();
        final AdditionalTables tables = review.getAdditionalTables();
        final Vector<AdditionalTable> added = new Vector<AdditionalTable>();
        String before;
        try {
            onEdt(new Runnable() {
                public void run() {
                    // the review already holds as many additional tables as can be numbered
                    for (Integer id = tables.getUnusedId(); id != null; id = tables.getUnusedId()) {
                        added.add(new AdditionalTable(tables, id, 1, 1));
                        tables.addTable(added.lastElement());
                    }
                    goTo(participants);
                    editor.replaceSelection("Adults");
                    new InsertTableAction().performAction(editor);
                    editor.replaceSelection("Cohort");
                }
            });
            // The field as it stands with the table still in it, before the move is tried.
            before = stored(participants);
            // the move fails and the program shows an error, which the user closes
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new MoveToAdditionalTablesAction().performAction(editor);
                }
            });
            // Here the pane is the error message, and setting its value only closes it.
            answerYes();
        } finally {
            // Removes the filler tables even when the test fails, because later tests use the same
            // review.
            onEdt(new Runnable() {
                public void run() {
                    for (AdditionalTable table : added) {
                        tables.removeTable(table);
                    }
                }
            });
        }
        assertTrue(before, before.contains(">Cohort<"));
        // The failed move must leave the field exactly as it was.
        assertEquals(before, stored(participants));
    }

    @Test
    public void linkAtTheCaretIsUnlinkedFromTheEditMenu() throws Exception {
        final DocumentField theory = ((IntBodyText) review.getBodyText()).getTheory();
        onEdt(new Runnable() {
            public void run() {
                goTo(theory);
                // The argument is markup with an anchor; the enabled Unlink action below shows
                // that the field now holds a link.
                editor.replaceSelected("See <a href=\"http://example.org\">WHO</a>");
                // One character into the link text puts the caret inside the link.
                editor.setCaretPosition(offsetOf("WHO") + 1);
                assertTrue(Application.getWindowManager().getMainForm().getUnlinkAction().isEnabled());
                Application.getWindowManager().getMainForm().getUnlinkAction().actionPerformed(
                        new ActionEvent(Application.getWindowManager().getMainForm(), ActionEvent.ACTION_PERFORMED, null));
            }
        });
        // Unlink drops the anchor and keeps its text.
        assertEquals("<p>See WHO</p>", stored(theory));
    }

    @Test
    public void findLooksForTheTextTypedOverTheSelectionTakenIn() throws Exception {
        final DocumentField importance = ((IntBodyText) review.getBodyText()).getImportance();
        final FindAndReplaceDialog[] dialog = new FindAndReplaceDialog[1];
        onEdt(new Runnable() {
            public void run() {
                goTo(importance);
                editor.replaceSelection("Pain matters. Pain relief too.");
                // Selects the first "Pain", which Edit > Find takes into its find box.
                editor.select(offsetOf("Pain"), offsetOf("Pain") + "Pain".length());
                // Edit > Find...: the selection is taken into the find box, selected
                button(Application.getWindowManager().getMainForm().getJMenuBar(),
                        Application.getString("ACT_FIND") + Application.getString("ELLIPSIS")).doClick();
                for (IdDialog open : Application.getWindowManager().getDialogs()) {
                    if (open instanceof FindAndReplaceDialog) {
                        dialog[0] = (FindAndReplaceDialog) open;
                    }
                }
                // Typing over the selected find text replaces it with "relief"; Find then selects
                // the match in the main editor, and Cancel closes the dialog.
                find(dialog[0], RevManNonWrapHTMLEditor.class).getEditor().replaceSelection("relief");
                button(dialog[0].getContentPane(), Application.getString("BTN_FIND")).doClick();
                button(dialog[0].getContentPane(), Application.getString("BTN_CANCEL")).doClick();
            }
        });
        // The match stays selected in the editor after the dialog has closed.
        assertEquals("relief", editor.getSelectedText());
    }

    @Test
    public void emptyNotesOfTheMainTextAreWritten() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // the content tree's context menu: Edit Notes...
                new EditNotesAction(review.getMainText()).actionPerformed(null);
                // The notes editor form is found by the id "notes" followed by the main text's
                // system id.
                DocumentEditorForm notesForm = form.getDocumentEditorForm("notes" + review.getMainText().getSysId());
                find(notesForm.getEditorComponent(), RevManHTMLEditor.class).replaceSelection("Check the dates");
                button(notesForm.getEditorComponent(), Application.getString("BTN_CLOSE")).doClick();
            }
        });
        assertEquals("<p>Check the dates</p>", stored(review.getMainText().getNotes()));
    }

    @Test
    public void dateOfLastSearchIsEditedInTheText() throws Exception {
        final RevManDateChooser[] chooser = new RevManDateChooser[1];
        onEdt(new Runnable() {
            public void run() {
                // Searches the editor's component tree for the date chooser that renders the
                // last-search date.
                chooser[0] = find(editor, RevManDateChooser.class);
            }
        });
        assertNotNull("the renderer's date input shows a date chooser", chooser[0]);
        assertTrue(chooser[0].isEnabled());
        // == checks that the chooser edits the cover sheet's own date object, not an equal one.
        assertTrue(chooser[0].getDocumentDate() == review.getCoverSheet().getDates().getLastSearch());
        // a date is kept at noon
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every calendar field first, so seconds and milliseconds are 0 and the
        // stored date can match exactly.
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, 15, 12, 0);
        final Date date = calendar.getTime();
        onEdt(new Runnable() {
            public void run() {
                chooser[0].setDate(date);
            }
        });
        // Date equality is to the millisecond, so this holds only if the kept time is that same
        // noon.
        assertEquals(date, review.getCoverSheet().getDates().getLastSearch().getDate());
    }

    @Test
    public void undoOfADeactivatedFieldBringsItsTextBack() throws Exception {
        final DocumentField searches = ((IntBodyText) review.getBodyText()).getElectronicSearches();
        final DocumentField methods = ((IntBodyText) review.getBodyText()).getSearchMethods();
        onEdt(new Runnable() {
            public void run() {
                goTo(searches);
                editor.replaceSelection("MEDLINE and Embase");
            }
        });
        assertEquals("<p>MEDLINE and Embase</p>", stored(searches));
        // The methods field's text before the deactivation, compared again after the undo.
        final String methodsText = stored(methods);
        // the field's context menu: Deactivate; the user confirms, and the text moves up
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Started with invokeLater because the action waits on the confirmation that
                // answerYes gives.
                new DeactivateFieldAction(searches, true).actionPerformed(null);
            }
        });
        answerYes();
        // Once the field is deactivated, its text has to turn up in the search methods field;
        // methods is read here without a flush.
        assertTrue(!searches.isActivated() && methods.getText().contains("MEDLINE and Embase"));
        onEdt(new Runnable() {
            public void run() {
                // One undo on the review must restore both fields.
                Application.getUndoManager().undo(review);
            }
        });
        assertTrue(searches.isActivated());
        assertEquals("<p>MEDLINE and Embase</p>", searches.getText());
        assertEquals(methodsText, methods.getText());
    }

    @Test
    public void globalCleanDropsDeletedTextThatIsAlsoMarked() throws Exception {
        final DocumentField objectives = ((IntBodyText) review.getBodyText()).getObjectives();
        final GlobalReplaceDialog[] dialog = new GlobalReplaceDialog[1];
        onEdt(new Runnable() {
            public void run() {
                // Set directly on the field rather than typed, so the span with class
                // deletedmarker is in the stored text.
                objectives.setText("<p>To assess <span class=\"deletedmarker\">daily </span>aspirin.</p>");
                // Edit > Global Replace...: remove the marker and accept all tracked changes
                button(Application.getWindowManager().getMainForm().getJMenuBar(),
                        Application.getString("ACT_GLOBAL_REPLACE") + Application.getString("ELLIPSIS")).doClick();
                for (IdDialog open : Application.getWindowManager().getDialogs()) {
                    if (open instanceof GlobalReplaceDialog) {
                        dialog[0] = (GlobalReplaceDialog) open;
                    }
                }
                // Both options are toggled by clicking, found by the labels from the application's
                // strings.
                button(dialog[0].getContentPane(), Application.getString("OPT_REMOVE_MARKER")).doClick();
                button(dialog[0].getContentPane(), Application.getString("OPT_RESOLVE_TRACK_CHANGES")).doClick();
            }
        });
        // OK asks whether to clean the whole review; the user answers Yes
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button(dialog[0].getContentPane(), Application.getString("BTN_OK")).doClick();
            }
        });
        answerYes();
        // The clean may finish after the answer, so the test polls up to 10 s for "daily" to
        // disappear.
        for (int i = 0; i < 100 && objectives.getText().contains("daily"); i++) {
            Thread.sleep(100);
        }
        // The marked deleted text is dropped together with its span.
        assertEquals("<p>To assess aspirin.</p>", objectives.getText());
    }
}
