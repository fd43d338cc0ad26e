/*
 * Adds parent and child navigation to review fields by asking the owning body text section, when
 * there is one, for the tree around the field. Collapsing, word counts, validation children and
 * handbook help ids are then derived from that tree. A field owned by a section that is not
 * BodyText has no parent or children, so most of these methods fall back to the inherited
 * behaviour.
 */
package org.talrilix.revman5.document.review.reviewsection;

import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.HierarchicalField;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.text.BodyText;

/**
 * Implementation of :class:`ReviewField` for Talrilix Review %ReviewSection which can have child %ReviewField.
 * <p>
 */
public class HierarchicalReviewField extends ReviewField implements HierarchicalField {
    /**
     * Null unless the owning section is a BodyText; every tree query checks this field first.
     */
    BodyText bodyText;

    public HierarchicalReviewField(ReviewSection reviewSection, DocumentField.FieldType type, DocumentStructure structure) {
        this(reviewSection, type, structure, null);
    }

    public HierarchicalReviewField(ReviewSection reviewSection, DocumentField.FieldType type, DocumentStructure structure, String text) {
        super(reviewSection, type, structure, text);
        if (reviewSection instanceof BodyText) {
            bodyText = (BodyText) reviewSection;
        }
    }

    public DocumentField getParentField() {
        return bodyText != null ? bodyText.getParentField(this) : null;
    }

    /**
     * The activatedOnly flag is passed to the body text; null means no tree is available, which is
     * different from an empty collection.
     */
    public Collection<DocumentField> getChildFields(boolean activatedOnly) {
        return bodyText != null ? bodyText.getChildFields(this, activatedOnly) : null;
    }

    public ImageIcon getIcon() {
        return bodyText != null && bodyText.hasChildFields(this) ? Images.TEXT_SECTIONS_ICON : super.getIcon();
    }

    /**
     * A field counts as hidden when its parent field or its section is collapsed, or when any of
     * their own ancestors is, so one collapsed level anywhere above is enough.
     */
    public boolean isAncestorCollapsed() {
        DocumentField parentField = getParentField();
        DocumentSection parentSection = getDocumentSection();
        return ((parentField != null) && (parentField.isCollapsed() || parentField.isAncestorCollapsed())) ||
                ((parentSection != null) && (parentSection.isCollapsed() || parentSection.isAncestorCollapsed()));
    }

    /**
     * getChildFields(false) includes deactivated children, so validation covers them too. The
     * result is copied into a new Vector typed for validateable sections.
     */
    public Collection<ValidateableSection> getValidateableChildren() {
        Collection<DocumentField> childFields = getChildFields(false);
        if (childFields != null) {
            return new Vector<ValidateableSection>(childFields);
        } else {
            return null;
        }
    }

    /**
     * Nothing happens when the state is unchanged. For a nested field, expanding it also expands a
     * collapsed parent so the field becomes visible, and the event names the parent. Top-level
     * fields defer to the superclass.
     */
    public void setCollapsed(boolean collapsed) {
        if (this.collapsed != collapsed) {
            DocumentField parent = getParentField();
            if (parent != null) {
                this.collapsed = collapsed;
                if (!collapsed && parent.isCollapsed()) {
                    parent.setCollapsed(false);
                }
                Document document = getDocument();
                if (document != null) {
                    document.postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_FIELD_EXPANDED_OR_COLLAPSED, this, parent));
                }
            } else {
                super.setCollapsed(collapsed);
            }
        }
    }

    /**
     * Only activated children are added. Each child's own getWordCount adds its children, so the
     * total covers the whole activated subtree.
     */
    public int getWordCount() {
        int wordCount = super.getWordCount();
        Collection<DocumentField> childFields = getChildFields(true);
        if (childFields != null) {
            for (DocumentField childField : childFields) {
                wordCount += childField.getWordCount();
            }
        }
        return wordCount;
    }

    /**
     * Exactly five own ids are merged slot by slot: a non-null own id wins, and a null slot is
     * taken from the parent field, or else from the section. For example, own {A,null,null,null,E}
     * and parent {P0,P1,P2,P3,P4} give {A,P1,P2,P3,E}. Any other own array, null included, returns
     * the parent's ids whole.
     */
    public String[] getHandbookHelpId() {
        String[] helpIds = getHandbookHelpIds();
        DocumentField parentField = getParentField();
        DocumentSection parentSection = getDocumentSection();
        if (helpIds != null && helpIds.length == 5) {
            String[] parentIds = parentField != null ? parentField.getHandbookHelpId() : (parentSection != null ? parentSection.getHandbookHelpId() : null);
            return new String[]{
                    helpIds[0] != null ? helpIds[0] : (parentIds != null ? parentIds[0] : null),
                    helpIds[1] != null ? helpIds[1] : (parentIds != null ? parentIds[1] : null),
                    helpIds[2] != null ? helpIds[2] : (parentIds != null ? parentIds[2] : null),
                    helpIds[3] != null ? helpIds[3] : (parentIds != null ? parentIds[3] : null),
                    helpIds[4] != null ? helpIds[4] : (parentIds != null ? parentIds[4] : null)};
        } else {
            return parentField != null ? parentField.getHandbookHelpId() : (parentSection != null ? parentSection.getHandbookHelpId() : null);
        }
    }
}
