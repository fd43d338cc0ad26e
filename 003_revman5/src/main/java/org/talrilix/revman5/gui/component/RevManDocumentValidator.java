package org.talrilix.revman5.gui.component;

import java.util.ArrayList;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.talrilix.revman5.controller.Application;

/**
 * Validates the content of a field after each change. Only valid content is passed on: the
 * document events go to the wrapped updater (which stores the field) and the undoable edits to the
 * undo manager once the content is valid; invalid content can be reverted to the last valid one.
 */
public abstract class RevManDocumentValidator implements DocumentListener, UndoableEditListener {

    /**
     * Listener storing the field, told of valid changes only; may be null.
     */
    private DocumentListener updater;

    /**
     * False after a change whose text failed validate; it starts true, so undoable edits pass
     * straight through until the first invalid change.
     */
    private boolean valid = true;
    /**
     * Null until the first change is seen; after that, the last text that passed validate, or the
     * text the field had before its first change.
     */
    private String validText;
    /**
     * Document of the last event, which revertToValidState writes back into.
     */
    private Document document;
    /**
     * True only while revertToValidState rewrites the document. Its edits are not queued, and its
     * intermediate texts are never taken as the first valid text.
     */
    private boolean reverting;

    /**
     * Undoable edits of the changes since the content was last valid
     */
    private ArrayList<UndoableEditEvent> pendingEdits = new ArrayList<UndoableEditEvent>();

    /**
     * Constructor for a validator which passes nothing on.
     */
    public RevManDocumentValidator() {
        this(null);
    }

    /**
     * Constructor
     * @param updater listener told of the valid changes
     */
    public RevManDocumentValidator(DocumentListener updater) {
        this.updater = updater;
    }

    /**
     * Returns true if the text is valid content of the field.
     * @param text the (plain) text of the field
     * @return true if valid
     */
    public abstract boolean validate(String text);

    /**
     * @return true if the content was valid at the last change
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * HTML documents are compared by their trimmed plain text, so leading and trailing white space
     * never affects validity; other documents by their full text. A bad location gives the empty
     * string.
     */
    private static String getText(Document document) {
        if (document instanceof RevManHTMLDocument) {
            return ((RevManHTMLDocument) document).getPlainText().trim();
        }
        try {
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            return "";
        }
    }

    /**
     * The type selects the updater method: 0 insert, 1 remove, anything else changed, as passed by
     * the three listener methods below.
     */
    private void handleEvent(DocumentEvent e, int type) {
        document = e.getDocument();
        String text = getText(document);
        // the first text seen counts as valid to revert to, as the field had it before the change
        if (validText == null && !reverting) {
            validText = text;
        }
        // An invalid change leaves validText as it was and is not passed to the updater, so the
        // stored field keeps its last valid content.
        valid = validate(text);
        if (valid) {
            validText = text;
            if (updater != null) {
                if (type == 0) {
                    updater.insertUpdate(e);
                } else if (type == 1) {
                    updater.removeUpdate(e);
                } else {
                    updater.changedUpdate(e);
                }
            }
        }
    }

    public void insertUpdate(DocumentEvent e) {
        handleEvent(e, 0);
    }

    public void removeUpdate(DocumentEvent e) {
        handleEvent(e, 1);
    }

    public void changedUpdate(DocumentEvent e) {
        handleEvent(e, 2);
    }

    /**
     * Undoable edits go to the undo manager while the content is valid; edits leading through
     * invalid content are passed on together once it is valid again.
     */
    public void undoableEditHappened(UndoableEditEvent e) {
        if (reverting) {
            return;
        }
        // The edit is queued before valid is checked, so the edit that makes the content valid
        // again is passed on after the invalid ones before it, in their order. This relies on the
        // document event, which sets valid, coming before its undoable edit.
        pendingEdits.add(e);
        if (valid) {
            for (UndoableEditEvent event : pendingEdits) {
                Application.getUndoManager().undoableEditHappened(event);
            }
            pendingEdits.clear();
        }
    }

    /**
     * Gives the document back the last valid text.
     */
    public void revertToValidState() {
        // Nothing happens while the content is valid, or before any change was seen.
        if (document != null && validText != null && !valid) {
            reverting = true;
            try {
                // The queued edits are dropped, since the revert brings the content back to a
                // state the undo history already holds.
                pendingEdits.clear();
                // With an editor, the text goes through its replaceSelection, which applies the
                // editor's read-only checks and insert attributes; otherwise the document is
                // rewritten directly.
                if (document instanceof RevManHTMLDocument && ((RevManHTMLDocument) document).getEditor() != null) {
                    RevManHTMLEditor editor = ((RevManHTMLDocument) document).getEditor();
                    editor.selectAll();
                    editor.replaceSelection(validText);
                } else {
                    document.remove(0, document.getLength());
                    document.insertString(0, validText, null);
                }
            } catch (BadLocationException e) {
                e.printStackTrace();
            } finally {
                // Reset in finally, so a failed revert does not leave later edits ignored.
                reverting = false;
            }
        }
    }
}
