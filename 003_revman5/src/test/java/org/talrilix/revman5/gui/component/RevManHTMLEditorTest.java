/*
 * Drives one editor bound to one review field and checks the HTML that ends up stored in that
 * field. Each test gets a fresh field holding a single "Results" paragraph, a fresh editor and a
 * fresh `DocumentUpdater`, all set up before the test runs. Edits run on the event thread through
 * `onEdt`. `storedText` then flushes the updater's queue and reads the field, so every assertion
 * sees the edits as stored rather than as they appear on screen. Caret positions are found by
 * searching the document's plain text for a string, not by fixed offsets.
 */
package org.talrilix.revman5.gui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;

/**
 * Edits a document field in the editor as the text forms do: the field is loaded with
 * setDocumentField, a DocumentUpdater stores the edited HTML back in the field and the
 * application's undo manager records the edits.
 */
public class RevManHTMLEditorTest {

    /**
     * Recreated before every test by `createEditor`, so no state carries over between tests.
     */
    private ReviewField field;
    private RevManHTMLEditor editor;
    private DocumentUpdater updater;

    @BeforeClass
    public static void createApplication() {
        startApplication();
    }

    @Before
    public void createEditor() throws Exception {
        // The field starts as section text holding one paragraph, so every test begins from the
        // same "Results" document.
        field = new ReviewField(null, DocumentField.FieldType.SECTION_TEXT);
        field.setText("<p>Results</p>");
        updater = new DocumentUpdater();
        onEdt(new Runnable() {
            public void run() {
                editor = new RevManHTMLEditor();
                // The field is loaded first and the listeners are attached after it. The updater
                // and the undo manager therefore see only the edits the test makes afterwards.
                editor.setDocumentField(field);
                editor.addDocumentListener(updater);
                editor.addUndoableEditListener(Application.getUndoManager());
            }
        });
    }

    @After
    public void stopUpdater() {
        // Flushes with `true` at the end of each test, while `storedText` flushes with `false`
        // during a test.
        updater.flushUpdateQueue(true);
    }

    /** Offset just after the given text in the editor. */
    private int after(String text) {
        // Turns a plain-text position into a document offset. It adds the gap between document
        // length and plain-text length as a constant shift. For example, if the plain text is
        // "Results" (7 characters) and the document is 8 long, `after("Results")` gives 0 + 7 + 1
        // = 8. The text must be present, because `indexOf` returns -1 otherwise.
        return editor.getHTMLDocument().getPlainText().indexOf(text) + text.length()
                + (editor.getHTMLDocument().getLength() - editor.getHTMLDocument().getPlainText().length());
    }

    private String storedText() {
        // Flushing first pushes any queued edits into the field, so `getText` includes them.
        updater.flushUpdateQueue(false);
        return field.getText();
    }

    private void typeAndMakeHeading() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                editor.setCaretPosition(after("Results"));
                editor.replaceSelection(" of trials");
                // H2 is applied to the paragraph that holds the caret, turning the whole edited
                // paragraph into a heading.
                editor.applyParagraphStyle(RevManHTMLEditor.ParagraphStyle.H2);
            }
        });
    }

    @Test
    public void typingAndHeadingStyleAreStoredInTheField() throws Exception {
        typeAndMakeHeading();
        assertEquals("<h2>Results of trials</h2>", storedText());
    }

    @Test
    public void undoTakesBackTheStyleChangeOnly() throws Exception {
        typeAndMakeHeading();
        onEdt(new Runnable() {
            public void run() {
                // A single undo step with a null argument. The expected result keeps the typed
                // words and drops only the heading, so typing and styling are separate undo steps.
                Application.getUndoManager().undo(null);
            }
        });
        assertEquals("<p>Results of trials</p>", storedText());
    }

    @Test
    public void ctrlAThenTypingReplacesTheText() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Looks up the action bound to Ctrl+A through the input map, then fetches it from
                // the action map. Invoking it directly has the same effect as the key press: the
                // whole text is selected, so the next `replaceSelection` overwrites it.
                Object name = editor.getInputMap().get(KeyStroke.getKeyStroke("ctrl A"));
                editor.getActionMap().get(name).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, null));
                editor.replaceSelection("Findings");
            }
        });
        assertEquals("<p>Findings</p>", storedText());
    }

    @Test
    public void boldSwitchedOnWithNoSelectionReachesTheTypedText() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                editor.setCaretPosition(after("Results"));
                // With nothing selected, bold affects only the text typed next. The expected HTML
                // wraps " found" in `<b>` and leaves "Results" plain.
                editor.toggleBold();
                editor.replaceSelection(" found");
            }
        });
        assertEquals("<p>Results<b> found</b></p>", storedText());
    }

    @Test
    public void insertedTableGetsARowBelowTheCaret() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                editor.setCaretPosition(after("Results"));
                // A 2 by 2 table goes in after the "Results" paragraph. One more row is then
                // added, giving 3 rows and 6 cells.
                editor.insertTable(2, 2, false);
                editor.insertTableRow(false);
            }
        });
        String html = storedText();
        assertTrue(html, html.startsWith("<p>Results</p><table"));
        assertTrue(html, html.contains("rows=\"3\""));
        // `split` with limit -1 keeps trailing empty pieces, so the number of pieces minus one is
        // exactly the number of matches: 3 `<tr>` tags and 6 `<td>` tags.
        assertEquals(html, 3, html.split("<tr>", -1).length - 1);
        assertEquals(html, 6, html.split("<td>", -1).length - 1);
    }

    @Test
    public void acceptedInsertionLosesItsTrackedChangeMark() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // With track changes on, the typed text is stored marked as an insertion, which is
                // checked right after.
                editor.setTrackChanges(true);
                editor.setCaretPosition(after("Results"));
                editor.replaceSelection(" found");
            }
        });
        assertTrue(storedText().contains("class=\"inserted\""));
        onEdt(new Runnable() {
            public void run() {
                // "Results fo" ends between the "f" and "o" of " found", so the caret sits inside
                // the tracked insertion and `selectChange` can select that change.
                editor.setCaretPosition(after("Results fo"));
                editor.selectChange();
                editor.acceptSelectedChange();
            }
        });
        // Accepting the change keeps the words and removes the insertion mark.
        assertEquals("<p>Results found</p>", storedText());
    }

    @Test
    public void copiedTextPastesAsHtmlInAnotherProgram() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The start is the end offset minus the 7 characters of "Results", so exactly the
                // word is selected and copied.
                editor.select(after("Results") - "Results".length(), after("Results"));
                editor.copy();
            }
        });
        // what a word processor asks the clipboard for
        String html = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.allHtmlFlavor);
        // The system clipboard is read in `allHtmlFlavor`, so this checks the HTML form of the
        // copied text, not just plain text.
        assertTrue(html, html.contains("Results"));
    }

    @Test
    public void bulletedAndNumberedListsTogetherBecomeParagraphs() throws Exception {
        // The field is changed while no listener sees it. It is then reloaded on the event thread
        // with a bulleted list followed by a numbered list.
        field.setText("<ul><li>one</li></ul><ol><li>two</li></ol>");
        onEdt(new Runnable() {
            public void run() {
                editor.setDocumentField(field);
                // The first "o" in the plain text is the one in "one", so the selection runs from
                // inside the first list to the end of "two" and covers items of both lists.
                editor.select(after("o"), after("two"));
                editor.applyParagraphStyle(RevManHTMLEditor.ParagraphStyle.NORMAL);
            }
        });
        assertEquals("<p>one</p><p>two</p>", storedText());
    }
}
