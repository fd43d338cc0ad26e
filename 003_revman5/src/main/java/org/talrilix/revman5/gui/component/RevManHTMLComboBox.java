package org.talrilix.revman5.gui.component;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.utility.Html;

/**
 * Editable combo box of html strings (e.g. names used before), whose editor is an html editor of
 * a document field.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class RevManHTMLComboBox extends JComboBox {

    // This one editor serves as the combo box's editor component for its whole life;
    // setDocumentField and the undo support act on it.
    private RevManNonWrapHTMLEditor htmlEditor = new RevManNonWrapHTMLEditor(false);
    private DocumentField documentField;
    // Starts false: the undo manager hears nothing of the editor until setUndoSupport(true).
    private boolean undoSupport;

    /**
     * The editor of the combo box: the html editor of the field.
     */
    private class HTMLComboBoxEditor implements ComboBoxEditor {
        public Component getEditorComponent() {
            return htmlEditor;
        }

        public void setItem(Object item) {
            // A null item is ignored, so clearing the selection leaves the edited text in place.
            if (item != null) {
                setSelectedHtmlString(item.toString());
            }
        }

        public Object getItem() {
            // The item is always read from the editor, so it is the text as edited, not the list
            // entry chosen.
            return getSelectedHtmlString();
        }

        public void selectAll() {
            htmlEditor.getEditor().selectAll();
        }

        public void addActionListener(ActionListener l) {
            htmlEditor.addActionListener(l);
        }

        public void removeActionListener(ActionListener l) {
            htmlEditor.removeActionListener(l);
        }
    }

    /**
     * Constructor
     */
    public RevManHTMLComboBox() {
        setEditable(true);
        setEditor(new HTMLComboBoxEditor());
        setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // A null entry renders as empty. Wrapping the string in html tags makes the label
                // render it as HTML instead of showing the tags.
                String html = value != null ? value.toString() : "";
                return super.getListCellRendererComponent(list, "<html>" + Html.htmlUnenclose(html) + "</html>", index, isSelected, cellHasFocus);
            }
        });
    }

    /**
     * Sets the field edited in the combo box.
     */
    public void setDocumentField(DocumentField documentField) {
        this.documentField = documentField;
        htmlEditor.setDocumentField(documentField);
    }

    /**
     * Sets the html strings to choose from.
     */
    public void setHtmlStrings(Vector<String> htmlStrings) {
        setModel(new DefaultComboBoxModel(htmlStrings));
        // A new DefaultComboBoxModel selects its first entry; clearing the selection keeps that
        // entry out of the editor.
        setSelectedIndex(-1);
    }

    /**
     * Shows the html string in the editor.
     */
    public void setSelectedHtmlString(String html) {
        if (documentField != null) {
            // With a field, the text goes into the field's content element. Without one, the whole
            // body is replaced and marked editable, so every position can be edited.
            htmlEditor.getEditor().setDocumentFieldText(documentField, html);
        } else {
            htmlEditor.getEditor().setBodyHtml(html, Html.EDITABLE_CLASS);
        }
    }

    /**
     * Returns the html string of the editor.
     */
    public String getSelectedHtmlString() {
        if (documentField != null) {
            // Null when the field's content element is not in the editor.
            String html = htmlEditor.getDocumentFieldText(documentField);
            return html != null ? html.trim() : null;
        }
        // Without a field, only the plain text is taken, so any formatting is dropped.
        return Html.plainToHtml(htmlEditor.getPlainText().trim());
    }

    /**
     * Switches the undo support of the editor on or off (then dropping its edits).
     */
    public void setUndoSupport(boolean undoSupport) {
        setUndoSupport(undoSupport, Application.getWindowManager().getActiveDocument());
    }

    /**
     * Switches the undo support of the editor on or off, dropping its edits from the document's
     * undo history when switched off.
     */
    public void setUndoSupport(boolean undoSupport, Document document) {
        // Setting the current state again does nothing, so edits are never discarded twice and the
        // listener is not added again.
        if (undoSupport == this.undoSupport) {
            return;
        }
        this.undoSupport = undoSupport;
        if (undoSupport) {
            htmlEditor.addUndoableEditListener(Application.getUndoManager());
        } else {
            htmlEditor.removeUndoableEditListener(Application.getUndoManager());
            if (document != null) {
                // Drops the editor document's edits from the document's undo history, so undo no
                // longer reaches them. With no document, nothing is discarded.
                Application.getUndoManager().discardUndoableEdits(document, htmlEditor.getDocument());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean requestFocusInWindow() {
        // The focus goes to the html editor, where the text is typed.
        return htmlEditor.requestFocusInWindow();
    }
}
