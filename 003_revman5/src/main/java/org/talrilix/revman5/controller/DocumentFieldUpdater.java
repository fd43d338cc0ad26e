/*
 * Keeps a DocumentField in step with the Swing text document that edits it. Every insert, remove
 * or attribute change goes to handleUpdate, which takes the field's current text and writes it
 * back through setText. In an HTML document only the element marked with this field's id is read,
 * so one document can hold several fields, each with its own updater. A plain document supplies
 * its whole text.
 */
package org.talrilix.revman5.controller;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.html.HTMLDocument;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.component.RevManHTMLEditorKit;

public class DocumentFieldUpdater implements DocumentListener {

    /**
     * One editor kit is shared by all updaters and is used only to serialize an element's inner
     * HTML.
     */
    private static RevManHTMLEditorKit htmlEditorKit = new RevManHTMLEditorKit();
    private DocumentField documentField;

    public DocumentFieldUpdater(DocumentField documentField) {
        this.documentField = documentField;
    }

    public void insertUpdate(DocumentEvent e) {
        handleUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        handleUpdate(e);
    }

    public void changedUpdate(DocumentEvent e) {
        handleUpdate(e);
    }

    protected void handleUpdate(DocumentEvent e) {
        // Undo and redo events are recognized by the simple name of their class and passed on to
        // setText as a flag.
        boolean undoRedoEvent = e.getClass().getSimpleName().equals("UndoRedoDocumentEvent");
        
        if (e.getDocument() instanceof HTMLDocument) {
            HTMLDocument htmlDocument = (HTMLDocument) e.getDocument();

            // Starting at the leaf at the change offset, the loop climbs parent elements until one
            // defines the doc_fld_cnt attribute; if none does, the event is ignored.
            Element element = htmlDocument.getCharacterElement(e.getOffset());

            if (element != null) {
                while (element != null && !element.getAttributes().isDefined("doc_fld_cnt"))
                    element = element.getParentElement();
                if (element != null) {
                    String documentFieldId = (String) element.getAttributes().getAttribute("doc_fld_cnt");
                    // Only a change inside the container whose doc_fld_cnt value equals this
                    // field's sys id updates the field, so edits to other fields in the same
                    // document are skipped.
                    if (documentFieldId != null && documentFieldId.equals(documentField.getSysId())) {
                        String text = htmlEditorKit.getInnerHTML(htmlDocument, element);
                        if (text != null) {
                            this.documentField.setText(text, htmlDocument, undoRedoEvent);
                        }
                    }
                }
            }
        } else if (e.getDocument() instanceof PlainDocument) {
            PlainDocument plainDocument = (PlainDocument) e.getDocument();
            try {
                // A plain document is taken to hold only this field, so its whole text from offset
                // 0 is written.
                this.documentField.setText(plainDocument.getText(0, plainDocument.getLength()), plainDocument, undoRedoEvent);
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
        }
    }

}
