/*
 * Base for review editor forms that keeps the review owning the edited content, for subclasses to
 * read through getReview.
 */
package org.talrilix.revman5.gui.editorform;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;

abstract public class ReviewEditorForm extends DocumentEditorForm {
	private Review review;

	public ReviewEditorForm(ReviewSection reviewSection) {
		super(reviewSection);
		review = reviewSection.getReview();
	}

	/**
	 * Takes the review directly, with an id and title for the superclass, rather than reading it
	 * from a section.
	 */
	protected ReviewEditorForm(Review review, String id, String title) {
		super(review, id, title);
		this.review = review;
	}

	public Review getReview() {
		return review;
	}
}
