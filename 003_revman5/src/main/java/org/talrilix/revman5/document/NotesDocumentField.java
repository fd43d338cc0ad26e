/*
 * Notes attached to a document, a section or another field. Text is trimmed, and only a real
 * change is stored. It marks the owner without a section-changed event, then posts a notes-changed
 * event aimed at the attached field, the section or the document. The HTML preview wraps shortened
 * text in a body with a fixed background colour.
 */
package org.talrilix.revman5.document;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.utility.Html;

public class NotesDocumentField extends DocumentField {

    /**
     * Wrapper tags used only by toHtmlString.
     */
    private static final String bodyStart = Html.tag(HTML.Tag.BODY, HTML.Attribute.BGCOLOR + "=\"#FFFFC0\"");
    private static final String bodyEnd = Html.endTag(HTML.Tag.BODY);

    /**
     * Set only by the field-based constructor; when present it becomes the parent and the event
     * target.
     */
    private DocumentField documentField;

    public NotesDocumentField(Document document, DocumentField.FieldType type) {
        super(document, null, type, null, false, true, null);
    }

    public NotesDocumentField(DocumentSection documentSection, DocumentField.FieldType type) {
        super(documentSection, type, null, false, true);
    }

    /**
     * Takes its document and section from the given field, so the note shares that field's owner.
     */
    public NotesDocumentField(DocumentField documentField, DocumentField.FieldType type) {
        super(documentField.getDocument(), documentField.getDocumentSection(), type, null, false, true, null);
        this.documentField = documentField;
    }

    /**
     * Resolution order: the attached field, then the section, then the document.
     */
    public Object getParent() {
        return documentField != null ? documentField :
                getDocumentSection() != null ? getDocumentSection() :
                        getDocument();
    }

    /**
     * Trimming happens before comparing, so "abc " and "abc" count as equal. A switch between null
     * and non-null counts as a change, and equal text does nothing.
     */
    public void setText(String text, Object source, boolean undoOrRedo) {
        if (text != null) {
            text = text.trim();
        }
        if ((this.text == null && text != null) || (this.text != null && text == null) ||
                (this.text != null && !this.text.equals(text))) {
            this.text = text;
            this.wordCount = -1;
            markModified(2, source, undoOrRedo);
            DocumentSection documentSection = getDocumentSection();
            if (documentSection != null) {
                // The event names the attached field if there is one, otherwise the section, and
                // carries a null parent.
                documentSection.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_NOTES_CHANGED, documentField !=
                        null ? documentField : documentSection, null, source, undoOrRedo));
            } else {
                Document document = getDocument();
                if (document != null) {
                    document.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_NOTES_CHANGED, document, null,
                            source, undoOrRedo));
                }
            }
        }
    }

    /*
     * "levelsToNotify" is ignored; the owning section is marked without
     * posting a change event.
     */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
        getModified().mark(source);
        DocumentSection documentSection = getDocumentSection();
        if (documentSection != null) {
            // Passing 0 stamps the section and its ancestors without any DOCUMENT_SECTION_CHANGED
            // event. The negative levels sent further up post nothing either.
            documentSection.markModified(0, source, undoOrRedo);
        } else {
            Document document = getDocument();
            if (document != null) {
                document.markModified(source);
            }
        }
    }

    public String toHtmlString() {
        String text = getText();
        // Text passes through Html.shorten with a limit of 1200 before it is wrapped in the body
        // tags.
        return Html.htmlEnclose(bodyStart + Html.shorten(text, 1200) + bodyEnd);
    }

    /**
     * Notes never report collapsed, open-collapsed or published, whatever their owner's state.
     */
    public boolean isCollapsed() {
        return false;
    }

    public boolean openCollapsed() {
        return false;
    }

    public boolean isPublished() {
        return false;
    }
}
