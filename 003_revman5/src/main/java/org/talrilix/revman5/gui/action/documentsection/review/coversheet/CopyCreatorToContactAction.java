/*
 * Copies a creator into a contact. The contact is the copy target handed to the superclass, and
 * getAction builds the controller copy action from the stored creator to that contact.
 */
package org.talrilix.revman5.gui.action.documentsection.review.coversheet;

import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntCopyCreatorAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Contact;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;

public class CopyCreatorToContactAction
        extends CopyToAction {


    /**
     * The source creator is not given to the superclass; it is used only when getAction builds the
     * copy action.
     */
    private Creator creator;
    private Contact contact;


    public CopyCreatorToContactAction(Creator creator, Contact contact) {
        super(contact);

        this.creator = creator;
        this.contact = contact;
    }


    public CopyAction getAction() {
        return new CntCopyCreatorAction(creator, contact);
    }
}
