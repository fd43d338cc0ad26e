/*
 * Puts an HTML editor inside a scroll pane so long text wraps by word, never scrolls sideways and
 * gets a vertical scroll bar only when needed. The inner editor is created once, and most public
 * methods pass straight through to it: listeners, the document field, the editable and enabled
 * states, text retrieval and focus requests. Whatever the content, the pane asks for a fixed
 * height of 48 pixels, so longer text is reached by scrolling.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Dimension;
import java.awt.event.FocusEvent;

import javax.swing.JScrollPane;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import org.talrilix.revman5.document.DocumentField;

/**
 * A text box provided with scroll to show long parts of text via word wrap. Can be configured the same way
 * as text boxes.
 * 
 */
@SuppressWarnings({"SerializableClass","serial"})
public class RevManWrappingHTMLEditor extends JScrollPane {
    private RevManHTMLEditor editor = new RevManHTMLEditor() {
        @Override
        public void focusGained(FocusEvent e) {
            super.focusGained(e);
            // On a lasting focus gain, such as tabbing or clicking in, into a non-empty document
            // whose caret sits at offset 0, the caret moves to offset 1. Temporary focus changes,
            // such as switching windows, leave the caret where it is.
            if (!e.isTemporary() && getCaretPosition() == 0 && getDocument().getLength() > 0) {
                    setCaretPosition(1);
            }
        }
    };
    
    public RevManWrappingHTMLEditor() {
        editor.setWordWrap(true);
        setViewportView(editor);
        // With no horizontal bar, the viewport's width limits the wrapping editor, so lines break
        // instead of running past the edge.
        this.setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
        this.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_AS_NEEDED);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Only the height is fixed; the width still comes from the normal calculation.
        size.height = 48;
        return size;
    }

    public RevManHTMLEditor getEditor() {
        return editor;
    }

    public RevManHTMLDocument getDocument() {
        return editor.getHTMLDocument();
    }

    public void addDocumentListener(DocumentListener listener) {
        editor.addDocumentListener(listener);
    }

    public void removeDocumentListener(DocumentListener listener) {
        editor.removeDocumentListener(listener);
    }

    public void addUndoableEditListener(UndoableEditListener listener) {
        editor.addUndoableEditListener(listener);
    }

    public void removeUndoableEditListener(UndoableEditListener listener) {
        editor.removeUndoableEditListener(listener);
    }

    public void setDocumentField(DocumentField documentField) {
        editor.setDocumentField(documentField);
    }

    public void setEditable(boolean editable) {
        editor.setEditable(editable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwards the state only to the editor, without calling the superclass, so the scroll
        // pane keeps its own enabled state.
        editor.setEnabled(enabled);
    }

    public String getDocumentFieldText(DocumentField documentField) {
        return editor.getDocumentFieldText(documentField);
    }

    public String getPlainText() {
        return editor.getHTMLDocument().getPlainText();
    }

    @Override
    public boolean requestFocusInWindow() {
        // Focus requests go to the editor itself, which triggers the caret adjustment in its
        // focusGained.
        return editor.requestFocusInWindow();
    }            
}
