package org.talrilix.revman5.gui.component;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashSet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;
import javax.swing.undo.UndoableEdit;

import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.TableDocumentEvent;
import org.talrilix.revman5.controller.undomanager.UndoableTransactionEnded;
import org.talrilix.revman5.controller.undomanager.UndoableTransactionStarted;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.utility.Html;

/**
 * HTML document of a RevManHTMLEditor. Besides the HTML model it keeps the listeners the editor
 * registered for the document fields (updaters, undo manager), so that the renderer can replace
 * parts of the document silently or without undo, and it locates the document field and section
 * at a position.
 */
public class RevManHTMLDocument extends HTMLDocument {

    /**
     * The editor the document was created for, or the editor last used when several editors show
     * the document (split view).
     */
    private RevManHTMLEditor editor;

    /**
     * Document listeners added through the editor (updaters and validators).
     */
    private LinkedHashSet<DocumentListener> fieldListeners = new LinkedHashSet<DocumentListener>();

    /**
     * Undoable edit listeners added through the editor (undo manager).
     */
    private LinkedHashSet<UndoableEditListener> undoListeners = new LinkedHashSet<UndoableEditListener>();

    /**
     * The change last told to the document listeners, which the undoable edit that follows it
     * stands for
     */
    private DocumentEvent lastChange;

    /**
     * Constructor
     * @param styles style sheet of the document
     * @param editor editor the document is created for, may be null
     */
    public RevManHTMLDocument(StyleSheet styles, RevManHTMLEditor editor) {
        super(styles);
        this.editor = editor;
    }

    /**
     * Returns the editor of this document.
     * @return the editor, or null if the document was created without one
     */
    public RevManHTMLEditor getEditor() {
        return editor;
    }

    /**
     * Sets the editor that currently works on this document.
     * @param editor the editor
     */
    public void setCurrentEditor(RevManHTMLEditor editor) {
        this.editor = editor;
    }

    /**
     * Adds a document listener of a document field (updater, validator).
     */
    public void addFieldListener(DocumentListener listener) {
        if (fieldListeners.add(listener)) {
            addDocumentListener(listener);
        }
    }

    /**
     * Removes a document listener added with {@link #addFieldListener(DocumentListener)}.
     */
    public void removeFieldListener(DocumentListener listener) {
        fieldListeners.remove(listener);
        removeDocumentListener(listener);
    }

    /**
     * Adds an undoable edit listener (undo manager).
     */
    public void addUndoListener(UndoableEditListener listener) {
        if (undoListeners.add(listener)) {
            addUndoableEditListener(listener);
        }
    }

    /**
     * Removes an undoable edit listener added with {@link #addUndoListener(UndoableEditListener)}.
     */
    public void removeUndoListener(UndoableEditListener listener) {
        undoListeners.remove(listener);
        removeUndoableEditListener(listener);
    }

    /**
     * Removes all field and undo listeners, so the document no longer changes the model.
     */
    public void detachFromUI() {
        for (DocumentListener listener : fieldListeners.toArray(new DocumentListener[0])) {
            removeFieldListener(listener);
        }
        for (UndoableEditListener listener : undoListeners.toArray(new UndoableEditListener[0])) {
            removeUndoListener(listener);
        }
    }

    /**
     * Returns the text of the document without any formatting.
     * @return plain text
     */
    public String getPlainText() {
        try {
            String text = getText(0, getLength());
            // the document always starts with an implied line break, which is not part of the text
            return text.startsWith("\n") ? text.substring(1) : text;
        } catch (BadLocationException e) {
            return "";
        }
    }

    /**
     * Starts a new named undoable transaction for the following edits.
     * @param name the transaction's name
     */
    public void startUndoableTransaction(String name) {
        fireUndoMarker(new UndoableTransactionStarted(name, false));
    }

    /**
     * Resumes the last undoable transaction, or starts a new one under the given name.
     * @param name the transaction's name
     */
    public void resumeUndoableTransaction(String name) {
        fireUndoMarker(new UndoableTransactionStarted(name, true));
    }

    /**
     * Ends the current undoable transaction.
     */
    public void endUndoableTransaction() {
        fireUndoMarker(new UndoableTransactionEnded());
    }

    @Override
    protected void fireInsertUpdate(DocumentEvent e) {
        lastChange = e;
        super.fireInsertUpdate(e);
    }

    @Override
    protected void fireRemoveUpdate(DocumentEvent e) {
        lastChange = e;
        super.fireRemoveUpdate(e);
    }

    @Override
    protected void fireChangedUpdate(DocumentEvent e) {
        lastChange = e;
        super.fireChangedUpdate(e);
    }

    /**
     * The undo manager and the updaters recognise the edits of the text as the document's change
     * events (DefaultDocumentEvent), so a change is passed to the undo listeners as that event
     * rather than in the wrapper the text package puts around it.
     */
    @Override
    protected void fireUndoableEditUpdate(UndoableEditEvent e) {
        UndoableEdit edit = e.getEdit();
        if (lastChange instanceof DefaultDocumentEvent && !(edit instanceof DefaultDocumentEvent)
                && edit.getClass().getName().endsWith("DefaultDocumentEventUndoableWrapper")) {
            e = new UndoableEditEvent(e.getSource(), (DefaultDocumentEvent) lastChange);
        }
        lastChange = null;
        super.fireUndoableEditUpdate(e);
    }

    private void fireUndoMarker(UndoableEdit edit) {
        UndoableEditEvent event = new UndoableEditEvent(this, edit);
        for (UndoableEditListener listener : getUndoableEditListeners()) {
            listener.undoableEditHappened(event);
        }
    }

    /**
     * Replaces the element by the given html without notifying the field listeners (the model
     * already holds the new content), but with undo.
     */
    public void replaceSilently(Element element, String html) {
        DocumentListener[] listeners = fieldListeners.toArray(new DocumentListener[0]);
        for (DocumentListener listener : listeners) {
            removeDocumentListener(listener);
        }
        try {
            replace(element, html);
        } finally {
            for (DocumentListener listener : listeners) {
                addDocumentListener(listener);
            }
        }
    }

    /**
     * Replaces the element by the given html without notifying the field listeners and without
     * undoable edits.
     */
    public void replaceWithoutUndo(Element element, String html) {
        UndoableEditListener[] listeners = undoListeners.toArray(new UndoableEditListener[0]);
        for (UndoableEditListener listener : listeners) {
            removeUndoableEditListener(listener);
        }
        try {
            replaceSilently(element, html);
        } finally {
            for (UndoableEditListener listener : listeners) {
                addUndoableEditListener(listener);
            }
        }
    }

    /**
     * Replaces an element (including its tag) by the given html.
     */
    public void replace(Element element, String html) {
        try {
            setOuterHTML(element, html);
        } catch (BadLocationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts html at the end of the element (e.g. the rendering of a new section at the end of
     * the body).
     */
    @Override
    public void insertBeforeEnd(Element element, String html) {
        try {
            super.insertBeforeEnd(element, html);
        } catch (BadLocationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets an attribute of a branch element, e.g. the class of the body.
     */
    void setElementAttribute(Element element, Object name, Object value) {
        writeLock();
        try {
            MutableAttributeSet attributes = (MutableAttributeSet) element.getAttributes();
            if (value == null) {
                attributes.removeAttribute(name);
            } else {
                attributes.addAttribute(name, value);
            }
        } finally {
            writeUnlock();
        }
    }

    /**
     * Called before an edit of this document is undone or redone; records the field at the
     * position of the edit.
     * @param offset offset of the edit
     * @param links fields touched by the undo or redo
     */
    public void beforeUndoRedo(int offset, HashSet<Object> links) {
        DocumentField documentField = getDocumentField(offset);
        if (documentField != null) {
            links.add(documentField);
        }
    }

    /**
     * Called after an edit of this document was undone or redone; records the field at the
     * position and shows the position in the current editor.
     * @param offset offset of the edit
     * @param links fields touched by the undo or redo
     */
    public void afterUndoRedo(int offset, HashSet<Object> links) {
        DocumentField documentField = getDocumentField(offset);
        if (documentField != null) {
            links.add(documentField);
        }
        if (editor != null && editor.getDocument() == this) {
            editor.setCaretPosition(Math.max(0, Math.min(offset, getLength())));
        }
    }

    /**
     * Passes a table change to the document updaters, which store every field within the table.
     * @param event the table event
     */
    public void notifyDocumentUpdater(TableDocumentEvent event) {
        for (DocumentListener listener : getDocumentListeners()) {
            if (listener instanceof DocumentUpdater) {
                listener.changedUpdate(event);
            }
        }
    }

    /**
     * Returns the element holding the content of a document field at the given position.
     * @param pos position
     * @return field content element, or null
     */
    public Element getDocumentFieldElement(int pos) {
        Element element = getCharacterElement(pos);
        while (element != null && !element.getAttributes().isDefined(Html.DOCUMENT_FIELD_CONTENT_ATTR)) {
            element = element.getParentElement();
        }
        return element;
    }

    /**
     * Returns the document field at the given position.
     * @param pos position
     * @return document field, or null
     */
    public DocumentField getDocumentField(int pos) {
        Element element = getCharacterElement(pos);
        while (element != null) {
            Object id = element.getAttributes().getAttribute(Html.DOCUMENT_FIELD_ID_ATTR);
            if (id instanceof String) {
                return DocumentField.getById((String) id);
            }
            element = element.getParentElement();
        }
        return null;
    }

    /**
     * Returns the document section at the given position.
     * @param pos position
     * @return document section, or null
     */
    public DocumentSection getDocumentSection(int pos) {
        Element element = getCharacterElement(pos);
        while (element != null) {
            Object id = element.getAttributes().getAttribute(Html.DOCUMENT_SECTION_ID_ATTR);
            if (id instanceof String) {
                return DocumentSection.getById((String) id);
            }
            element = element.getParentElement();
        }
        return null;
    }

    /**
     * Returns the first element, searching from the given one, whose attribute has the value.
     */
    static Element findElement(Element element, Object attribute, Object value) {
        AttributeSet attributes = element.getAttributes();
        if (value.equals(attributes.getAttribute(attribute))) {
            return element;
        }
        if (!element.isLeaf()) {
            for (int i = 0; i < element.getElementCount(); i++) {
                Element found = findElement(element.getElement(i), attribute, value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the nearest element with the given tag enclosing the position, or null.
     */
    Element getEnclosingElement(int pos, HTML.Tag tag) {
        Element element = getCharacterElement(pos);
        while (element != null && element.getAttributes().getAttribute(javax.swing.text.StyleConstants.NameAttribute) != tag) {
            element = element.getParentElement();
        }
        return element;
    }
}
