/*
 * Review-aware base section that reads the stage and status from the owning review. Both getters
 * return null when no review is attached, instead of failing.
 */
package org.talrilix.revman5.document.review.reviewsection;

import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.Review;

/**
 * Extension of :class:`DocumentSection` which provides automation corresponding to Talrilix Reviews. See also :class:`Review`.
 * <p>
 */
public class ReviewSection extends DocumentSection {
    public ReviewSection(Review review) {
        super(review);
    }

    public ReviewSection(ReviewSection parent) {
        super(parent);
    }

    /**
     * Null here means no review is attached, so callers that compare stages must allow for it.
     */
    public Review.Stage getReviewStage() {
        Review review = getReview();
        if (review != null) {
            return review.getStage();
        }
        return null;
    }

    public Review.Status getReviewStatus() {
        Review review = getReview();
        if (review != null) {
            return review.getStatus();
        }
        return null;
    }
}
