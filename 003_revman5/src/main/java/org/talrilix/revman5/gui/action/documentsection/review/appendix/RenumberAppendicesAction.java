/*
 * Renumbers the appendices of one Appendices section. The superclass gets the section with a
 * localized label, and getAction returns a controller action bound to that same section.
 */
package org.talrilix.revman5.gui.action.documentsection.review.appendix;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.appendix.CntRenumberAppendicesAction;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;

public class RenumberAppendicesAction
        extends RenumberAction {


    /**
     * Stored with its concrete type because the controller renumber action takes Appendices, not
     * the general section type.
     */
    private Appendices appendices;


    public RenumberAppendicesAction(Appendices appendices) {
        super(appendices, Application.getString("APPENDICES"));
        this.appendices = appendices;
    }


    public DocumentAction getAction() {
        return new CntRenumberAppendicesAction(appendices);
    }
}
