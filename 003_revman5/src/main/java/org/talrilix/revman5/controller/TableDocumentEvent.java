/*
 * Describes a change to an HTML table and can be used both as a CHANGE DocumentEvent and as an
 * UndoableEdit. It has two modes. One wraps a known element. The other keeps a document and a
 * position and finds the enclosing table later by walking up from the character element at that
 * position. Undo and redo do the same thing: they send a new element-based event, flagged as
 * undo/redo, to the document's notifyDocumentUpdater.
 */
package org.talrilix.revman5.controller;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import org.talrilix.revman5.gui.component.RevManHTMLDocument;

/**
 * Change event for a table element, which can also act as an undoable edit.
 */
public class TableDocumentEvent implements DocumentEvent, UndoableEdit {
    
    private Element element;
    
    /**
     * True only for events built by undo or redo, so a listener can tell them apart from ordinary
     * changes.
     */
    private boolean undoRedoEvent;
    
    private RevManHTMLDocument document;
    
    private int pos;
    
    private boolean canUndo;
    
    private boolean canRedo;
    
    public TableDocumentEvent(Element element) {
        this(element, false);
    }

    public TableDocumentEvent(Element element, boolean undoRedoEvent) {
        this.element = element;
        this.undoRedoEvent = undoRedoEvent;
    }

    /**
     * The undoable mode. Its element stays null until getElement finds the table.
     */
    public TableDocumentEvent(RevManHTMLDocument document, int pos, boolean canUndo, boolean canRedo) {
        this.document = document;
        this.pos = pos;
        this.canUndo = canUndo;
        this.canRedo = canRedo;
    }
    
    /**
     * In document mode the result is cached once a table is found. If no table ancestor exists,
     * the loop leaves element null, so the search runs again on the next call. Once the element is
     * found, getOffset and getLength report the table's range instead of pos and 0.
     */
    public Element getElement() {
        if (element != null) {
            return element;
        } else {
            if (document != null) {
                element = document.getCharacterElement(pos);
                while (element != null) {
                    if (element.getName().equals(HTML.Tag.TABLE.toString())) {
                        return element;
                    }
                    element = element.getParentElement();
                }
            }
            return null;
        }
    }
    
    public boolean isUndoRedoEvent() {
        return undoRedoEvent;
    }
    
    @Override
    public int getOffset() {
        return element != null ? element.getStartOffset() : pos;
    }

    @Override
    public int getLength() {
        return element != null ? element.getEndOffset() - element.getStartOffset() : 0;
    }

    @Override
    public Document getDocument() {
        return element != null ? element.getDocument() : document;
    }

    @Override
    public EventType getType() {
        return EventType.CHANGE;
    }

    @Override
    public ElementChange getChange(Element elem) {
        return null;
    }

    @Override
    public void undo() throws CannotUndoException {
        // An event built from an element has no document, so undo does nothing and canUndo reports
        // false.
        if (document != null) {
            document.notifyDocumentUpdater(new TableDocumentEvent(getElement(), true));
        }
    }

    @Override
    public boolean canUndo() {
        return canUndo && document != null;
    }

    @Override
    public void redo() throws CannotRedoException {
        if (document != null) {
            document.notifyDocumentUpdater(new TableDocumentEvent(getElement(), true));
        }
    }

    @Override
    public boolean canRedo() {
        return canRedo && document != null;
    }

    @Override
    public void die() {
    }

    @Override
    public boolean addEdit(UndoableEdit anEdit) {
        return false;
    }

    @Override
    public boolean replaceEdit(UndoableEdit anEdit) {
        return false;
    }

    /**
     * Because the edit is not significant, an UndoManager undoes it along with the next
     * significant edit rather than as its own step.
     */
    @Override
    public boolean isSignificant() {
        return false;
    }

    @Override
    public String getPresentationName() {
        return null;
    }

    @Override
    public String getUndoPresentationName() {
        return null;
    }

    @Override
    public String getRedoPresentationName() {
        return null;
    }
    
}
