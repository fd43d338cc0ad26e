package org.talrilix.revman5.document;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A registry-tracked value chosen from a fixed array, bound to a document section for events and
 * modification tracking.
 */
public class DocumentEnum<E> {
    private static final HashMap<String, SoftReference<DocumentEnum>> instances = new HashMap<String, SoftReference<DocumentEnum>>();
    private static int nextId = 0;

    private DocumentSection documentSection;

    private E value;
    private E[] values;

    private String sysId;

    public DocumentEnum(DocumentSection documentSection, E value, E[] values) {
        this.documentSection = documentSection;
        this.value = value;
        this.values = values;

        synchronized (instances) {
            sysId = "e" + Integer.toString(nextId++);
            // IDs are "e" plus a counter taken under the registry lock; entries are held by soft
            // reference.
            instances.put(sysId, new SoftReference<DocumentEnum>(this));
        }
    }

    /**
     * Returns the document in which this section is defined.
     * @return the parent document
     */
    public Document getDocument() {
        return (documentSection != null) ? documentSection.getDocument() : null;
    }

    public E getValue() {
        return value;
    }

    public void setValue(E value) {
        setValue(value, null, false);
    }

    public void setValue(String string, Object source, boolean undoOrRedo) {
        // Every matching constant is applied in array order, so with duplicate labels the last
        // match wins; no match leaves the value unchanged.
        for (E value : values) {
            if (value instanceof DocumentDependentEnum) {
                // Document-dependent enums are matched on their document-specific label, not plain
                // toString().
                if (((DocumentDependentEnum) value).toString(getDocument()).equals(string)) {
                    setValue(value, source, undoOrRedo);
                }
            } else {
                if (value.toString().equals(string)) {
                    setValue(value, source, undoOrRedo);
                }
            }
        }
    }

    public void setValue(E value, Object source, boolean undoOrRedo) {
        // Compared by reference, which suits enum constants; other types with equal but distinct
        // values still count as a change.
        if (value != this.value) {
            this.value = value;

            // Without a section the value changes but no event or modification is raised.
            if (documentSection != null) {
                documentSection.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_ENUM_CHANGED, this, documentSection, source, undoOrRedo));
                markModified(1, source, undoOrRedo);
            }
        }
    }

    /**
     * This method marks the enum and its parent section as modified.
     * @param levelsToNotify the number of levels up in the document tree to mark as modified
     */
    protected void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
        documentSection.markModified(levelsToNotify, source, undoOrRedo);
    }

    public String toString() {
        if (value != null) {
            return value.toString();
        } else return "";
    }

    public E[] getValues() {
        return values;
    }

    public String getSysId() {
        return sysId;
    }

    /**
     * Returns an instance of the enum with the supplied internal ID (used for retrieval from database).
     * @return an instance of the enum with the supplied internal ID
     */
    public static DocumentEnum getById(String sysId) {
        synchronized (instances) {
            SoftReference<DocumentEnum> reference = instances.get(sysId);
            if (reference != null) {
                return reference.get();
            }
        }

        return null;
    }

    /**
     * Clears the internal cache of enums for a particular document instance. These enums
     * will be regenerated next time they are needed. This method does not actually delete
     * the document enums, it just removes them from the cache. Use this method to ensure
     * that no unneeded document enums remain in memory.
     */
    public static synchronized void releaseDocumentEnums(Document document) {
        synchronized (instances) {
            for (Iterator<SoftReference<DocumentEnum>> i = instances.values().iterator(); i.hasNext();) {
                DocumentEnum documentEnum = i.next().get();
                if (documentEnum != null && documentEnum.getDocument() == document) {
                    i.remove();
                }
            }
        }
    }
}
