/*
 * Shows a GenericDocument in a scrollable HTML editor whose renderer is built in the constructor.
 * init renders the content, then connects the editor's document to the updater and the inherited
 * undo manager; tidyUp discards the undo edits tied to this form's document and the editor
 * document.
 */
package org.talrilix.revman5.gui.editorform;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.document.GenericDocument;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.renderer.DocumentRenderer;

public class GenericEditorForm extends DocumentEditorForm {

    RevManHTMLEditor editor = new RevManHTMLEditor();
    GenericDocument genericDocument;
    DocumentRenderer renderer;
    JScrollPane scrollPane = new JScrollPane(editor);

    public GenericEditorForm(GenericDocument section) {
        super(section.getSection());

        genericDocument = section;
        renderer = DocumentRenderer.createRenderer(genericDocument, editor);
    }



    public JComponent getEditorComponent() {
        return scrollPane;
    }

    public void init(DocumentUpdater updateInterface) {
        super.init(updateInterface);

        // Rendering runs before the listeners are added, so filling the editor with the initial
        // content does not reach the updater or enter the undo history.
        renderer.render();

        editor.getDocument().addDocumentListener(updateInterface);
        editor.getDocument().addUndoableEditListener(undoManager);
        editor.requestFocus();
    }
    
    public void tidyUp() {
        undoManager.discardUndoableEdits(getDocument(), editor.getDocument());
    }

}
