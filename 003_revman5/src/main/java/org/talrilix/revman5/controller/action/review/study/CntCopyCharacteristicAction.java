/*
 * Copies the characteristic field texts and the notes of one study onto another. Fields are
 * matched by the name of their structure, so each destination field takes the text of the source
 * field with the same name, and destination fields with no match keep their text. The class
 * defines no undo method of its own.
 */
package org.talrilix.revman5.controller.action.review.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Study;

public class CntCopyCharacteristicAction extends DocumentAction {

    private Study sourceStudy;
    private Study destStudy;

    public CntCopyCharacteristicAction(Study sourceStudy, Study destStudy) {
        super(sourceStudy.getDocument());
        this.sourceStudy = sourceStudy;
        this.destStudy = destStudy;
    }

    public Object performAction(boolean redo) throws ActionException {
        if (sourceStudy == null || destStudy == null)
            throw new ActionException(this);

        Characteristic sourceChar = sourceStudy.getCharacteristic();
        Characteristic destChar = destStudy.getCharacteristic();
        // If either study has no characteristic, nothing is copied and null is still returned.
        if (sourceChar != null && destChar != null) {
            for (ReviewField sourceField : sourceChar.getFields()) {
                for (ReviewField destField : destChar.getFields()) {
                    // Every source field is compared with every destination field; if two
                    // destination fields share a name, both receive the text.
                    if (sourceField.getStructure().getName().equals(destField.getStructure().getName()))
                        destField.setText(sourceField.getText());
                }
            }
            // The notes are copied only after all the fields have been handled.
            destChar.setNotes(sourceChar.getNotes().getText());
        }
        return null;
    }

    public String getPresentationName() {
        return Application.getString("ACT_COPY") + " " + Application.getString("CHAR_CHARACTERISTIC");
    }
}
