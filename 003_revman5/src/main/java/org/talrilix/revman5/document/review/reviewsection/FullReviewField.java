/*
 * Marks review fields that are published and validated only once the review has reached the REVIEW
 * stage, on top of the active-status rule inherited from the base field.
 */
package org.talrilix.revman5.document.review.reviewsection;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.Review;

public class FullReviewField extends HierarchicalReviewField {

    public FullReviewField(ReviewSection reviewSection, DocumentField.FieldType type, DocumentStructure structure) {
        super(reviewSection, type, structure);
    }

    public FullReviewField(ReviewSection reviewSection, DocumentField.FieldType type, DocumentStructure structure, String text) {
        super(reviewSection, type, structure, text);
    }

    public boolean skipValidation() {
        // Validation is skipped when the base rule skips it, and also whenever the stage is
        // anything other than REVIEW.
        return super.skipValidation() || getReview().getStage() != Review.Stage.REVIEW;
    }

    public boolean isPublished() {
        // Publication needs both the active status checked by the superclass and the REVIEW stage.
        // A field with no review, or at the protocol or title stage, is unpublished.
        if (super.isPublished()) {
            Review review = getReview();
            return review != null && review.getStage() == Review.Stage.REVIEW;
        }
        return false;
    }
}
