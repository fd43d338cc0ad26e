/*
 * Review field whose text cannot be edited; the notes and modification-date switches are passed
 * through to the base field unchanged.
 */
package org.talrilix.revman5.document.review.reviewsection;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;

/**
 * Represents %ReviewSection's %DocumentField containing only read-only (non-editable) text.
 * <p>
 */
public class ReadonlyReviewField extends ReviewField {

    public ReadonlyReviewField(ReviewSection reviewSection, DocumentField.FieldType type, DocumentStructure structure, boolean useNotes, boolean useModified) {
        super(reviewSection, type, structure, useNotes, useModified);
    }

    /**
     * Always true, whatever the field type or structure.
     */
    public boolean isReadonly() {
        return true;
    }
}
