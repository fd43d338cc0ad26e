package org.talrilix.revman5.document;

/**
 * This interface must be implemented on enums for which <code>toString()</code> depends on the document in which they are defined.
 */
public interface DocumentDependentEnum {
    /**
     * Lets an enum constant's label depend on the document type or document.
     */
    public String toString(Document.DocumentType documentType);
    public String toString(Document document);
}
