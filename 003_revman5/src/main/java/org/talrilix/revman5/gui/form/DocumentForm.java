package org.talrilix.revman5.gui.form;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.NavigationManager;
import org.talrilix.revman5.controller.TextControlManager;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.controller.undomanager.UndoManager;
import org.talrilix.revman5.document.Document;

/**
 * This class is the parent class of the internal frames that show a document: the main document
 * form and the other document forms holding an editor form of the document in a frame of its own.
 * The form listens to its own internal frame events.
 */
public abstract class DocumentForm extends JInternalFrame implements InternalFrameListener {
    /**
     * The managers are fetched once, when the form is created; any manager Application makes or
     * replaces later is not seen by this form.
     */
    protected TextControlManager textControlManager = Application.getTextControlManager();
    protected DocumentManager documentManager = Application.getDocumentManager();
    protected WindowManager windowManager = Application.getWindowManager();
    protected NavigationManager navigationManager = Application.getNavigationManager();
    protected UndoManager undoManager = Application.getUndoManager();

    /** Document shown in this form. */
    protected Document document;

    /**
     * Constructor.
     *
     * @param document the document shown in this form
     */
    public DocumentForm(Document document) {
        // The frame starts with an empty title and is resizable, closable, maximizable and
        // iconifiable; subclasses set the title.
        super("", true, true, true, true);
        this.document = document;
        // The form receives its own frame events, so a subclass reacts by overriding one of the
        // empty handlers below.
        addInternalFrameListener(this);
    }

    /**
     * Returns the document shown in this form.
     *
     * @return the document
     */
    public Document getDocument() {
        return document;
    }

    /**
     * All handlers do nothing here, so subclasses override only the events they need.
     */
    public void internalFrameOpened(InternalFrameEvent e) {
    }

    public void internalFrameClosing(InternalFrameEvent e) {
    }

    public void internalFrameClosed(InternalFrameEvent e) {
    }

    public void internalFrameIconified(InternalFrameEvent e) {
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    public void internalFrameActivated(InternalFrameEvent e) {
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
    }
}
