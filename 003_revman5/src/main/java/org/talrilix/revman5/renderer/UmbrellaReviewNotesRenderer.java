/*
 * Renders the notes for an UmbrellaReview by walking its sections in the same order as the
 * umbrella content tree. render clears the node map, then calls renderNode once per section,
 * starting with the cover-sheet title as a field-notes node at level 1. The reviews-and-references
 * section gets its own node pair. The outer node only concatenates its children's output, while
 * the inner node wraps the included-review and excluded-review references in section notes at
 * level 1.
 */
package org.talrilix.revman5.renderer;

import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewReferences;
import org.talrilix.revman5.document.review.reviewsection.ReviewsAndReferences;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * The notes renderer implementation for {@link UmbrellaReview}s which can generate a notes <code>String</code>
 * representing the review content, sub-section by sub-section. See description of base class
 * {@link ReviewNotesRenderer} for details on the purpose and behaviour of notes rendering.
 *
 */
public class UmbrellaReviewNotesRenderer extends ReviewNotesRenderer {

    /**
     * Same object given to the superclass, kept with its UmbrellaReview type.
     */
    protected UmbrellaReview review;

    public UmbrellaReviewNotesRenderer(UmbrellaReview review, RevManHTMLEditor notesEditor) {
        super(review, notesEditor);
        this.review = review;
    }

    /**
     * The node map must be cleared before any node renders, so each call to render starts a new
     * cycle.
     */
    public void render() {

        System.currentTimeMillis();

        // Clear the node map for a fresh rendering cycle
        clearNodeMap();

        // Start the rendering by hooking up all the nodes
        renderNode(new DocumentFieldNotesNode(review.getCoverSheet().getTitle(), 1));

        // The sections after the title follow the tree order: cover sheet, main text, tables,
        // references, figures, support, feedback, appendices.
        renderNode(new CoverSheetNode(review.getCoverSheet()));

        renderNode(new MainTextNode(review.getMainText()));

        renderNode(new AdditionalTablesNode(review.getAdditionalTables()));

        renderNode(new ReviewsAndReferencesNode(review.getReviewsAndReferences()));

        renderNode(new FiguresNode(review.getFigures()));

        renderNode(new SourcesOfSupportSectionNode(review.getCoverSheet().getSourcesOfSupportSection()));

        renderNode(new FeedbackNode(review.getFeedback()));
        
        renderNode(new AppendicesNode(review.getAppendices()));
    }

    /**
     * Combines the review references and the other references under one notes node, without any
     * notes of its own.
     */
    protected class ReviewsAndReferencesNode extends TextSectionNode {

        private ReviewsAndReferences reviewsAndReferences;

        public ReviewsAndReferencesNode(ReviewsAndReferences reviewsAndReferences) {
            super(reviewsAndReferences);
            this.reviewsAndReferences = reviewsAndReferences;
        }

        public String renderNode() {

            if (isIncluded(reviewsAndReferences)) {
                html = new StringBuffer();

                renderChild(new ReviewReferencesNode(reviewsAndReferences.getReviewReferences()));

                renderChild(new OtherReferencesNode(reviewsAndReferences.getOtherReferences()));

                // Unlike most nodes here, the buffer text is returned as is, without
                // renderDocumentSectionNotes, so this section adds no notes of its own around its
                // children.
                return html.toString();
            } else {
                return null;
            }
        }

    }

    /**
     * Renders the included-review and excluded-review reference lists, then wraps them in section
     * notes.
     */
    protected class ReviewReferencesNode extends TextSectionNode {

        private ReviewReferences reviewReferences;

        public ReviewReferencesNode(ReviewReferences reviewReferences) {
            super(reviewReferences);
            this.reviewReferences = reviewReferences;
        }

        public String renderNode() {

            if (isIncluded(reviewReferences)) {
                html = new StringBuffer();

                renderChild(new ReferencesNode(reviewReferences.getIncludedReviews()));

                renderChild(new ReferencesNode(reviewReferences.getExcludedReviews()));

                // Level 1 is passed here even though this node sits inside reviews-and-references.
                return renderDocumentSectionNotes(reviewReferences, html.toString(), 1);
            } else {
                return null;
            }
        }
    }

}
