/*
 * Base review field that ties publication and validation to the owning review. It casts the
 * field's document to Review and treats a field as published only while that review's status is
 * ACTIVE.
 */
package org.talrilix.revman5.document.review.reviewsection;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.Review;

/**
 * Represents :class:`DocumentField` with some functionality that is specific for Talrilix Reviews.
 * <p>
 */
public class ReviewField extends DocumentField {
    public ReviewField(ReviewSection reviewSection, DocumentField.FieldType type) {
        this(reviewSection, type, null);
    }

    public ReviewField(ReviewSection reviewSection, DocumentField.FieldType type, DocumentStructure structure) {
        super(reviewSection, type, structure);
    }

    public ReviewField(ReviewSection reviewSection, DocumentField.FieldType type, DocumentStructure structure, String text) {
        super(reviewSection, type, structure, text);
    }

    public ReviewField(ReviewSection reviewSection, DocumentField.FieldType type, DocumentStructure structure, boolean notesEnabled,
                       boolean modificationDateEnabled) {
        super(reviewSection, type, structure, notesEnabled, modificationDateEnabled);
    }

    public Review getReview() {
        // This cast assumes the field belongs to a Review; it returns null when no document is
        // set.
        return (Review) getDocument();
    }

    /**
     * Subclasses narrow this rule with stage checks, and skipValidation below follows whatever the
     * override decides.
     */
    public boolean isPublished() {
        Review review = getReview();
        return review != null && review.getStatus() == Review.Status.ACTIVE;
    }

    public boolean skipValidation() {
        return !isPublished();
    }
}
