package org.talrilix.revman5.gui.component;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;

import org.talrilix.revman5.document.DocumentField;

/**
 * Html editor component without line wrapping.
 */
public class RevManNonWrapHTMLEditor extends JScrollPane {
    private RevManHTMLEditor editor;
    private boolean selectAllOnFocus;
    private boolean allowTrackChanges;

    /**
     * Constructor
     */
    public RevManNonWrapHTMLEditor() {
        this(true);
    }

    /**
     * Constructor
     *
     *
     * @param trackChangesAllowed   indicates if track changes should be supported for this
     *                              non-wrap HTML editor
     */
    public RevManNonWrapHTMLEditor(boolean trackChangesAllowed) {
        allowTrackChanges = trackChangesAllowed;
        editor = new RevManHTMLEditor() {
            // Temporary focus changes, such as switching windows, leave caret, scroll and
            // selection untouched.
            public void focusGained(FocusEvent e) {
                super.focusGained(e);
                if (!e.isTemporary()) {
                    // move caret after the first character to make it visible
                    if (getCaretPosition() == 0 && getDocument().getLength() > 0) {
                        // With a caret at offset 0 the caret would sit hidden at the left edge,
                        // since there is no horizontal scrolling.
                        setCaretPosition(1);
                    }
                    try {
                        scrollRectToVisible(modelToView(getCaretPosition()));
                    } catch (BadLocationException e1) {}
                    // Select-all only happens when focus came from another component, not when
                    // focus had no previous owner.
                    if (e.getOppositeComponent() != null && selectAllOnFocus) {
                        selectAll();
                    }
                }
            }

            public void focusLost(FocusEvent e) {
                super.focusLost(e);
                if (!e.isTemporary()) {
                    // Losing focus scrolls back to the top-left corner so the field start is shown
                    // again.
                    scrollRectToVisible(new Rectangle(0, 0, 1, 1));
                }
            }

            public boolean getTrackChanges() {
                // Both this wrapper and the editor must allow tracking for changes to be tracked.
                return allowTrackChanges && super.getTrackChanges();
            }
        };
        editor.setWordWrap(false);
        // A single-cell grid stretches the editor to fill the viewport.
        JPanel panel = new JPanel(new GridLayout(1, 1));
        panel.add(editor);
        setViewportView(panel);
        // Both scrollbars are hidden; scrolling happens only through scrollRectToVisible calls in
        // the focus handlers.
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    }

    /**
     * Returns true if the editor shall select all text when it gets focus, otherwise false
     * @return true if editor shall select all text when it gets focus, otherwise false
     */
    public boolean getSelectAllOnFocus() {
        return selectAllOnFocus;
    }

    /**
     * Set if the editor shall select all text when it gets focus
     * @param aSelectAllOnFocus if true, editor shall select all text when it gets focus; otherwise false
     */
    public void setSelectAllOnFocus(boolean aSelectAllOnFocus) {
        selectAllOnFocus = aSelectAllOnFocus;
    }

    /**
     * Indicates if track changes are allowed for this non-wrap HTML editor
     *
     * @return true if track changes are allowed for this non-wrap HTML editor; otherwise false
     */
    public boolean isAllowTrackChanges() {
        return allowTrackChanges;
    }

    /**
     * set if track changes are allowed for this editor or not
     *
     * @param allowTrackChanges  if true, track changes allowed for this field; otherwise not
     */
    public void setAllowTrackChanges(boolean allowTrackChanges) {
        this.allowTrackChanges = allowTrackChanges;
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Height is capped at 34 pixels so the field stays a single line; width is left as
        // computed.
        if (size.height > 34) {
            size.height = 34;
        }
        return size;
    }

    /**
     * {@inheritDoc}
     */
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();

        // the scrollpane doesn't have a minimum height
        // so set it to 28px
        size.height = 28;
        return size;
    }

    /**
     * Returns editor
     * @return editor
     */
    public RevManHTMLEditor getEditor() {
        return editor;
    }

    /**
     * Get document of the underlying text component.
     * @return RevManHTMLDocument of the underlying text component.
     */
    public RevManHTMLDocument getDocument() {
        return editor.getHTMLDocument();
    }

    /**
     * Add document listener to the editor.
     */
    public void addDocumentListener(DocumentListener listener) {
        editor.addDocumentListener(listener);
    }

    /**
     * Remove document listener from the editor.
     */
    public void removeDocumentListener(DocumentListener listener) {
        editor.removeDocumentListener(listener);
    }

    /**
     * Add undoable edit listener to the editor.
     */
    public void addUndoableEditListener(UndoableEditListener listener) {
        editor.addUndoableEditListener(listener);
    }

    /**
     * Remove undoable edit listener from the editor.
     */
    public void removeUndoableEditListener(UndoableEditListener listener) {
        editor.removeUndoableEditListener(listener);
    }

    /**
     * Add action listener to the editor.
     */
    public void addActionListener(ActionListener actionListener) {
        editor.addActionListener(actionListener);
    }

    /**
     * Remove action listener from the editor.
     */
    public void removeActionListener(ActionListener actionListener) {
        editor.removeActionListener(actionListener);
    }

    /**
     * Set document field the editor is assigned to.
     * @param documentField document field
     */
    public void setDocumentField(DocumentField documentField) {
        editor.setDocumentField(documentField);
    }

    /**
     * Set if the editor shall be editable.
     * @param enabled indicates if the editor shall be editable
     */
    public void setEditable(boolean enabled) {
        editor.setEditable(enabled);
    }

    /**
     * Set if the editor shall be enabled.
     * @param enabled indicates if the editor shall be enabled
     */
    public void setEnabled(boolean enabled) {
        editor.setEnabled(enabled);
    }

    /**
     * Returns text of the assigned document field preprocessed for the editor.
     * @param documentField document field to load text from
     * @return preprocessed document field text representing the field text without the field tag in it.
     */
    public String getDocumentFieldText(DocumentField documentField) {
        return editor.getDocumentFieldText(documentField);
    }

    /**
     * Returns only text without any formatting.
     * @return plain text without formatting.
     */
    public String getPlainText() {
        return editor.getHTMLDocument().getPlainText();
    }

    /**
     * requests focus for the editor
     * @return true, if success, false otherwise
     */
    public boolean requestFocusInWindow() {
        return editor.requestFocusInWindow();
    }

    /**
     * move caret to the end of the text
     */
    public void moveCaretToEnd() {
        // Places the caret after the last character; an empty document gives offset 0.
        editor.setCaretPosition(editor.getDocument().getLength());
    }
}
