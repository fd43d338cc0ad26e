/*
 * Undoable rename of a section through its renameable field. renameTo always holds the text to
 * apply next: performAction and undo each write it and swap in the text they replaced. Example:
 * field "A", renameTo "B"; perform sets "B" and keeps "A"; undo sets "A" and keeps "B"; redo sets
 * "B" again.
 */
package org.talrilix.revman5.controller.action;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;

public class CntRenameDocumentSectionAction extends UndoableAction {

    private DocumentSection documentSection;
    private String renameTo;

    public CntRenameDocumentSectionAction(DocumentSection documentSection,
            String renameTo) {
        super(documentSection.getDocument());
        this.documentSection = documentSection;
        this.renameTo = renameTo;
    }

    @Override
    public Object performAction(boolean redo) throws ActionException {
        DocumentField documentField = documentSection.getRenameableField();
        String renameToTmp = documentField.getText();

        // The redo flag is passed on as the third argument; undo passes true in the same place.
        documentField.setText(renameTo, null, redo);
        renameTo = renameToTmp;
        return null;
    }

    @Override
    public void undo() throws CannotUndoException {
        DocumentField documentField = documentSection.getRenameableField();
        String renameToTmp = documentField.getText();

        documentField.setText(renameTo, null, true);
        renameTo = renameToTmp;
    }

    @Override
    public String getPresentationName() {
        return Application.getString("ACT_RENAME") + " " +
                documentSection.getSectionName();
    }
}
