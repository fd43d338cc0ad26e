package org.talrilix.revman5.document;

import java.util.Comparator;

/**
 * This class represents an event happening in the document. All interested
 * parties can react upon these events.
 *
 */
public class DocumentEvent {


    /**
     * The possible event types
     */
    public static enum Type {
        DOCUMENT_SECTION_CHANGED, DOCUMENT_SECTION_ADDED,
        DOCUMENT_SECTION_REMOVED, DOCUMENT_SECTION_REORDERED,
        DOCUMENT_FIELD_CHANGED, DOCUMENT_NOTES_CHANGED,
        DOCUMENT_DATE_CHANGED, DOCUMENT_ENUM_CHANGED,
        DOCUMENT_FIELD_ACTIVATED_OR_DEACTIVATED,
        DOCUMENT_SECTION_EXPANDED_OR_COLLAPSED,
        DOCUMENT_FIELD_EXPANDED_OR_COLLAPSED,
        SECTION_VALIDATED,
        TITLE_CHANGED, STAGE_CHANGED, STATUS_CHANGED, FILE_CHANGED
    }


    private Type type;
    private Object object;
    private Object parent;
    private Object source;
    private boolean undoOrRedo;


    /**
     * constructor for a new event
     * @param type the event type
     * @param object the object, on which this event happened
     * @param parent the parent object of the object on which this event happened
     * @param source the class/object which has sent this event
     * @param undoOrRedo specifies if this event is flagged as an undo or redo
     */
    public DocumentEvent(Type type, Object object, Object parent, Object source, boolean undoOrRedo) {
        this.type = type;
        this.object = object;
        this.parent = parent;
        this.source = source;
        this.undoOrRedo = undoOrRedo;
    }

    public DocumentEvent(Type type, Object object, Object parent, Object source) {
        this(type, object, parent, source, false);
    }

    public DocumentEvent(Type type, Object object, Object parent) {
        this(type, object, parent, null, false);
    }

    public DocumentEvent(Type type, Object object) {
        this(type, object, null, null, false);
    }

    public DocumentEvent(Type type) {
        this(type, null, null, null, false);
    }

    public Type getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    public Object getParent() {
        return parent;
    }

    public Object getSource() {
        return source;
    }
    
    /**
     * Resolves the owning document by trying the object first, then the parent; a section or field
     * whose getDocument() returns null falls through to the parent instead of ending the search.
     * Returns null when neither leads to a document.
     */
    public Document getDocument() {
        
        Document document;
        // if object is a document
        if (object instanceof Document) {
            return (Document) object;
        }
        // if object is a document section
        if (object instanceof DocumentSection) {
            document = ((DocumentSection)object).getDocument();
            if (document != null) {
                return document;
            }
        }
        // if object is a document field
        if (object instanceof DocumentField) {
            document = ((DocumentField)object).getDocument();
            if (document != null) {
                return document;
            }
        }

        // if parent is a document
        if (parent instanceof Document) {
            return (Document) parent;
        }

        // if parent is a document section
        if (parent instanceof DocumentSection) {
            document = ((DocumentSection)parent).getDocument();
            if (document != null) {
                return document;
            }
        }
        
        // if parent is a document field
        if (parent instanceof DocumentField) {
            document = ((DocumentField)parent).getDocument();
            if (document != null) {
                return document;
            }
        }
        
        return null;
    }

    public boolean isUndoOrRedo() {
        return undoOrRedo;
    }

    /**
     * Lets the flag be set after construction, which all the shorter constructors leave false.
     */
    public void setUndoOrRedo(boolean undoOrRedo) {
        this.undoOrRedo = undoOrRedo;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DocumentEvent that = (DocumentEvent) o;

        // undoOrRedo is left out of equality and hashCode, so an event and its undo/redo copy
        // compare equal; this must stay in step with hashCode below.
        if (object != null ? !object.equals(that.object) : that.object != null) return false;
        if (parent != null ? !parent.equals(that.parent) : that.parent != null) return false;
        if (source != null ? !source.equals(that.source) : that.source != null) return false;
        if (type != that.type) return false;

        return true;
    }

    public int hashCode() {
        int result;
        // Combines type, object, parent and source with the usual 31 multiplier, matching exactly
        // the fields compared in equals.
        result = (type != null ? type.hashCode() : 0);
        result = 31 * result + (object != null ? object.hashCode() : 0);
        result = 31 * result + (parent != null ? parent.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Each branch casts the object to the class its event type is expected to carry; an event
        // of one of these types built with a different object, or with none, throws here, while
        // other types print no id.
        String id = null;

        if (getType() == Type.DOCUMENT_SECTION_ADDED ||
            getType() == Type.DOCUMENT_SECTION_CHANGED ||
            getType() == Type.DOCUMENT_SECTION_REMOVED
           ) {

            DocumentSection documentSection = (DocumentSection) getObject();
            id = documentSection.toString();
        } else if (getType() == Type.DOCUMENT_FIELD_CHANGED) {

            DocumentField documentField = (DocumentField) getObject();    
            id = documentField.getStructure() != null ? documentField.getStructure().getName() : documentField.getSysId();

        } else if (getType() == Type.DOCUMENT_NOTES_CHANGED) {

            AnnotatedSection section = (AnnotatedSection)getObject();
            id = section.getSysId();

        } else if (getType() == Type.DOCUMENT_DATE_CHANGED) {

            DocumentDate documentDate = (DocumentDate) getObject();
            // Without a structure the id comes from the owning section, so the date must then have
            // a section.
            id = documentDate.getStructure() != null ? documentDate.getStructure().getName() : documentDate.getDocumentSection().getSysId();

        } else if (getType() == Type.DOCUMENT_ENUM_CHANGED) {

            DocumentEnum documentEnum = (DocumentEnum) getObject();
            id = documentEnum.getSysId();

        } else if (getType() == Type.SECTION_VALIDATED) {

            ValidateableSection  validateableSection = (ValidateableSection) getObject();
            id = validateableSection.toString();
        }

        return getType() + " (" +
               (getObject() != null ? "class=" + getObject().getClass().getSimpleName() + " " : "") +
               (id != null ? "id=" + id + " " : "") +
               (getSource() != null ? "source=" + getSource() + " " : "") +
               "Undo=" + undoOrRedo + ")";
    }


    /**
     * Section-changed events of unrelated sections at the same depth, and other events of the same
     * type, compare equal, so it is only meant for sorting, not for sorted sets or maps, where such
     * events would count as duplicates.
     */
    public static class DocumentEventComparator implements Comparator<DocumentEvent> {

        public int compare(DocumentEvent o1, DocumentEvent o2) {
            // first order by type
            if (o1.getType().ordinal() != o2.getType().ordinal()) {
                // Types are ordered by their declaration position in Type, so reordering the enum
                // constants changes the order in which sorted events are processed; the
                // subtraction cannot overflow because ordinals are small and non-negative.
                return o1.getType().ordinal() - o2.getType().ordinal();
            }

            // if both types are DOCUMENT_SECTION_CHANGED event
            if (o1.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED &&
                o2.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED) {

                // Both casts assume a DOCUMENT_SECTION_CHANGED event always carries a
                // DocumentSection; a null object here throws on isDescendantOf unless both are
                // null, which returns 0 above.
                DocumentSection s1 = (DocumentSection) o1.getObject();
                DocumentSection s2 = (DocumentSection) o2.getObject();

                if (s1 == s2) {
                    return 0;
                }

                // and one is descendant of the other then ancestor first
                if (s1.isDescendantOf(s2)) {
                    return 1;
                }
                if (s2.isDescendantOf(s1)) {
                    return -1;
                }
                // else the shallower section first, which keeps ancestors first and the order transitive
                return depth(s1) - depth(s2);
            }

            return 0;
        }

        private static int depth(DocumentSection section) {
            int depth = 0;
            for (DocumentSection parent = section.getParent(); parent != null; parent = parent.getParent()) {
                depth++;
            }
            return depth;
        }
    }
}
