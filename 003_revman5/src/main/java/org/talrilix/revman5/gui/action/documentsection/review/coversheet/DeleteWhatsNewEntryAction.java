/*
 * Deletes a what's-new entry. The superclass receives the entry, and getAction wraps that same
 * entry in a new controller delete action on each call.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntDeleteWhatsNewEntryAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteWhatsNewEntryAction
        extends DeleteDocumentSectionAction {


    private WhatsNewEntry whatsNewEntry;


    public DeleteWhatsNewEntryAction(WhatsNewEntry whatsNewEntry) {
        super(whatsNewEntry);

        this.whatsNewEntry = whatsNewEntry;
    }


    public DocumentAction getAction() {
        return new CntDeleteWhatsNewEntryAction(whatsNewEntry);
    }
}
