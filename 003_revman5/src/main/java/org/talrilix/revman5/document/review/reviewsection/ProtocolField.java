/*
 * Marks review fields that are published once the review has moved past the TITLE stage, on top of
 * the base active-status rule.
 */
package org.talrilix.revman5.document.review.reviewsection;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.review.Review;

public class ProtocolField extends HierarchicalReviewField {

    public ProtocolField(ReviewSection reviewSection, DocumentField.FieldType type, DocumentStructure structure) {
        super(reviewSection, type, structure);
    }

    public ProtocolField(ReviewSection reviewSection, DocumentField.FieldType type, DocumentStructure structure, String text) {
        super(reviewSection, type, structure, text);
    }

    public boolean isPublished() {
        if (super.isPublished()) {
            Review review = getReview();
            // A field with no review, or one at the TITLE stage, is unpublished even when the
            // status check passed.
            return review != null && review.getStage() != Review.Stage.TITLE;
        }
        return false;
    }
}
