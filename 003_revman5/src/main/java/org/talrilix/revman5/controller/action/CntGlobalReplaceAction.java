/*
 * Undoable find-and-replace over a given collection of fields, skipping matches at positions
 * Html.isReadonlyPosition reports as read-only; every field's previous text is saved so undo puts
 * all of them back.
 */
package org.talrilix.revman5.controller.action;

import java.util.Collection;
import java.util.HashMap;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.utility.Html;

public class CntGlobalReplaceAction extends UndoableAction {

    private Collection<DocumentField> documentFields;
    private String findText;
    private String replaceText;
    private HashMap<DocumentField, String> changes;

    public CntGlobalReplaceAction (Document document,
            Collection<DocumentField> documentFields,
            String findText,
            String replaceText) {
        super(document);
        this.documentFields = documentFields;
        this.findText = findText;
        this.replaceText = replaceText;
    }

    public Object performAction (boolean redo) throws ActionException {
        changes = new HashMap<>(documentFields.size());

        int len = findText.length();

        for (DocumentField documentField: documentFields) {
            String text = documentField.getText();
            StringBuffer newText = new StringBuffer();
            // The text is consumed left to right: the prefix before each replaced match plus the
            // replacement go to newText, and the search restarts in the rest. Example: find "ab",
            // replace "X", text "cabdab" gives "cX" with rest "dab", then "cXdX" with rest "", so
            // the result is "cXdX".
            int pos = text.indexOf(findText);
            while (pos != -1) {
                if (!Html.isReadonlyPosition(text, pos)) {
                    newText.append(text.substring(0, pos));
                    newText.append(replaceText);
                    text = text.substring(pos + len);
                    pos = text.indexOf(findText);
                } else {
                    // A read-only match stays in the remaining text and is copied later by the
                    // next prefix or by the final append.
                    pos = text.indexOf(findText, pos + len);
                }
            }
            newText.append(text);
            // Every field is recorded and rewritten, even when no match was replaced.
            changes.put(documentField, documentField.getText());
            documentField.setText(newText.toString());
        }
        return null;
    }

    public void undo () throws CannotUndoException {
        for (DocumentField documentField: changes.keySet()) {
            documentField.setText(changes.get(documentField));
        }
    }

    public String getPresentationName () {
        return Application.getString("ACT_GLOBAL_REPLACE");
    }
}
