package org.talrilix.revman5.gui.form;

import javax.swing.event.InternalFrameEvent;

import org.talrilix.revman5.gui.editorform.DocumentEditorForm;

/**
 * Form showing one editor form of a document in a frame of its own, outside the tabbed pane of
 * the main document form. It carries the id of its editor form.
 */
public class OtherDocumentForm extends DocumentForm {
    /** The editor form shown in this form. */
    private DocumentEditorForm editorForm;

    /**
     * Constructor.
     *
     * @param editorForm the editor form shown in this form
     */
    public OtherDocumentForm(DocumentEditorForm editorForm) {
        // The form shows the same document as its editor form.
        super(editorForm.getDocument());
        this.editorForm = editorForm;
        setTitle(editorForm.getTitle());
        setFrameIcon(editorForm.getIcon());
        // A Swing component has only one parent, so adding the editor's component here removes it
        // from any container it was in.
        getContentPane().add(editorForm.getComponent());
    }

    /**
     * Returns the id of the editor form shown in this form.
     *
     * @return the id
     */
    public String getId() {
        // The id comes from the editor form, so two frames showing the same editor form report the
        // same id.
        return editorForm.getId();
    }

    /**
     * A form closed by the user is no longer one of the window manager's other document forms.
     *
     * @param e internal frame event
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        // The window manager is null when Application had none at the time this form was created;
        // then there is no list to remove the form from.
        if (windowManager != null) {
            windowManager.getOtherDocumentForms().remove(this);
        }
    }
}
