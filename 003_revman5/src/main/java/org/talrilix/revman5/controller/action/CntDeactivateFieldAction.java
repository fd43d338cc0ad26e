/*
 * Undoable action that switches off an optional field of a document section. When the field holds
 * more than seven characters after trimming and its section is BodyText, its text is first
 * appended to the nearest earlier field that is activated or mandatory, so the content is kept;
 * the field is then emptied and deactivated. The values remembered in performAction let undo
 * reactivate the field, put its text back and restore the receiving field.
 */
package org.talrilix.revman5.controller.action;

import java.util.ArrayList;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.text.BodyText;

public class CntDeactivateFieldAction extends UndoableAction {

    private DocumentField documentField;
    private DocumentField undoDocumentField;
    /**
     * Text of the receiving field before the append; stays null when nothing was moved.
     */
    private String undoText = null;
    private String undoFieldText = null;

    public CntDeactivateFieldAction (DocumentField documentField) {
        super(documentField.getDocument());
        this.documentField = documentField;
    }

    public Object performAction (boolean redo) throws ActionException {
        if (documentField.isActivated()) {
            String text = documentField.getText();
            undoFieldText = text;
            if (text.trim().length() > 7) {
                // copy the text to the previous mandatory/activated passage
                DocumentSection documentSection =
                        documentField.getDocumentSection();
                if (documentSection instanceof BodyText) {
                    BodyText bodyText = (BodyText) documentSection;
                    // Walks backwards starting from the field just before this one. Example:
                    // fields [A mandatory, B inactive, C this one]: index starts at 1, B is
                    // neither activated nor mandatory so index becomes 0, A is mandatory, so C's
                    // text is appended to A's.
                    int index = bodyText.indexOfField(documentField) - 1;
                    ArrayList<DocumentField> fields = bodyText.getFields();
                    while (!fields.get(index).isActivated() &&
                            !fields.get(index).isMandatory()) {
                        index--;
                        if (index == -1) {
                            // Reaching index -1 means no earlier field qualifies; the action
                            // aborts before any text has changed.
                            throw new ActionException(this,
                                    "Error in fields - first field is not mandatory!!!");
                        }
                    }
                    undoDocumentField = fields.get(index);
                    undoText = undoDocumentField.getText();
                    undoDocumentField.setText(undoText + text);
                }
            }
            // change the activation
            documentField.setText("");
            documentField.setActivated(false, redo);
        } else {
            throw new ActionException(this);
        }
        return null;
    }

    public void undo () throws CannotUndoException {
        // When nothing was moved, undoDocumentField stays null and only this field is restored.
        if (!documentField.isActivated()) {
            documentField.setActivated(true, true);
            documentField.setText(undoFieldText);
            if (undoDocumentField != null) {
                undoDocumentField.setText(undoText);
            }
        } else {
            throw new CannotUndoException();
        }
    }

    public String getPresentationName () {
        return Application.getString("ACT_DEACTIVATE_FIELD");
    }
}
