/*
 * Wraps a request to add a numbered, named domain for one study as a document-section add action,
 * with the parent section supplying both the label, through its section name, and the document the
 * controller action is built against.
 */
package org.talrilix.revman5.gui.action.documentsection.review.qualityitem;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.qualityitem.CntAddDomainAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;

public class AddDomainAction extends AddDocumentSectionAction {

    private int domainNr;
    private String domainName;
    private Study study;

    public AddDomainAction(DocumentSection parent, Study study, int domainNr, String domainName) {
        super(parent, parent.getSectionName());
        this.study = study;
        this.domainNr = domainNr;
        this.domainName = domainName;
    }

    /**
     * A new controller action is built on every call, carrying the stored study, domain number and
     * domain name as given to the constructor.
     */
    public DocumentAction getAction() {
        return new CntAddDomainAction(parentDocumentSection.getDocument(), study, domainNr, domainName);
    }
}
