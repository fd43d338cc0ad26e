package org.talrilix.revman5.controller.action;

import org.talrilix.revman5.document.Document;

/**
 * Abstract base class for all actions that involve a Document
 */
public abstract class DocumentAction extends Action {

    /**
     * Document the action works on; may be null.
     */
    protected Document document;

    protected DocumentAction (Document document) {
        this.document = document;
    }

    public Document getDocument () {
        return document;
    }
}
