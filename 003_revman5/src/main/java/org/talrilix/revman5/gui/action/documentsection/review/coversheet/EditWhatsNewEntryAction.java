/*
 * Edits a what's-new entry in the main editor form, reusing the superclass unchanged and only
 * narrowing the accepted type to WhatsNewEntry.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;
import org.talrilix.revman5.gui.action.documentsection.EditInMainEditorFormAction;

public class EditWhatsNewEntryAction
        extends EditInMainEditorFormAction {


    public EditWhatsNewEntryAction(WhatsNewEntry whatsNewEntry) {
        super(whatsNewEntry);
    }
}
