/*
 * Adds a what's-new entry to a WhatsNew section. Two ways to add one are supplied to the
 * superclass: a ready controller action with preset values, and a wizard for the same section.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import java.util.Date;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntAddWhatsNewEntryAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNew;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.WhatsNewEntryWizard;

public class AddWhatsNewEntryAction
        extends AddDocumentSectionAction {

    private WhatsNew whatsNew;

     public AddWhatsNewEntryAction(WhatsNew whatsNew) {
        super(whatsNew, Application.getString("WHATS_NEW_ENTRY"));
        this.whatsNew = whatsNew;
    }

    protected DocumentAction getAction() {
        // The preset entry records an AMENDMENT event stamped with the current date and time taken
        // when getAction runs, and passes null as the last argument.
        return new CntAddWhatsNewEntryAction(
                whatsNew,
                WhatsNewEntry.Event.AMENDMENT,
                new Date(),
                null);
    }


    protected DocumentWizard getWizard() {
        return new WhatsNewEntryWizard(whatsNew);
    }

}
