/*
 * Builds the content tree for UmbrellaReview documents. renderTree runs the base rendering, then
 * adds a ReviewNode as a top-level node and optionally expands the tree. The ReviewNode adds the
 * review's sections in a fixed order. The reviews-and-references section splits into review
 * references and other references, and review references split into included and excluded reviews.
 * Each node clears its children before re-adding them, and only when levels is positive.
 */
package org.talrilix.revman5.renderer;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewReferences;
import org.talrilix.revman5.document.review.reviewsection.ReviewsAndReferences;
import org.talrilix.revman5.document.review.reviewsection.coversheet.CoverSheet;
import org.talrilix.revman5.gui.component.RevManContentTree;

/**
 * The tree renderer for {@link UmbrellaReview review} trees.
 *
 */
public class UmbrellaReviewContentTreeRenderer extends ReviewContentTreeRenderer {

    /**
     * Same object given to the superclass, kept with its UmbrellaReview type.
     */
    protected UmbrellaReview review;

    public UmbrellaReviewContentTreeRenderer(UmbrellaReview review, RevManContentTree contentTree) {

        super(review, contentTree);
        this.review = review;
    }

    public void renderTree(int levelsToGenerate, boolean expandNodes) {

        // Base rendering runs first; the review node below is added after it.
        super.renderTree(levelsToGenerate, expandNodes);

        // The node created here is this class's ReviewNode subclass, so children follow the
        // umbrella section order below.
        ReviewNode reviewNode = new ReviewNode(review);

        // A null parent makes the review node top-level. The depth passed is one more than
        // requested: a request of 2 passes 3, while expandAll below receives the unchanged 2.
        contentTree.addNodeDeep(null, reviewNode, view, levelsToGenerate + 1);

        if (expandNodes) {
            contentTree.expandAll(levelsToGenerate);
        }
    }

    protected class ReviewNode extends ReviewContentTreeRenderer.ReviewNode {

        public ReviewNode(Review review) {
            super(review);
        }

        /**
         * The section order added here is the order the children appear under the review node.
         */
        public void renderChildren(Enum view, int levels) {

            if (levels > 0) {
                contentTree.removeChildren(this);

                // Render document title and the review's cover sheet
                CoverSheet coverSheet = review.getCoverSheet();

                // The title is added with addNode rather than addNodeDeep, so no deeper rendering
                // is requested for it.
                contentTree.addNode(this, new TitleNode(coverSheet.getTitle()));

                contentTree.addNodeDeep(this, new CoverSheetNode(coverSheet), view, levels);

                contentTree.addNodeDeep(this, new MainTextNode(review.getMainText()), view, levels);

                contentTree.addNodeDeep(this, new AdditionalTablesNode(review.getAdditionalTables()),
                        view, levels);

                contentTree.addNodeDeep(this, new ReviewsAndReferencesNode(review.getReviewsAndReferences()), view,
                        levels);

                contentTree.addNodeDeep(this, new FiguresNode(review.getFigures()), view, levels);

                contentTree.addNodeDeep(this, new SourcesOfSupportSectionNode(coverSheet.getSourcesOfSupportSection()),
                        view, levels);

                contentTree.addNodeDeep(this, new FeedbackNode(review.getFeedback()), view, levels);

                contentTree.addNodeDeep(this, new AppendicesNode(review.getAppendices()), view, levels);

            }
        }

    }

    /**
     * Groups the review references and the other references under one tree node.
     */
    protected class ReviewsAndReferencesNode extends ContentTreeNode {

        private ReviewsAndReferences reviewsAndReferences;

        public ReviewsAndReferencesNode(ReviewsAndReferences reviewsAndReferences) {

            super(reviewsAndReferences);

            this.reviewsAndReferences = reviewsAndReferences;
        }

        public void renderChildren(Enum view, int levels) {

            if (levels > 0) {
                contentTree.removeChildren(this);

                contentTree.addNodeDeep(this, new ReviewReferencesNode(reviewsAndReferences.getReviewReferences()),
                        view, levels);

                contentTree.addNodeDeep(this, new OtherReferencesNode(reviewsAndReferences
                        .getOtherReferences()), view, levels);
            }
        }

    }

    /**
     * Has two children built by the same ReferencesNode type: included reviews first, then
     * excluded reviews.
     */
    protected class ReviewReferencesNode extends ContentTreeNode {

        private ReviewReferences reviewReferences;

        public ReviewReferencesNode(ReviewReferences reviewReferences) {

            super(reviewReferences);

            this.reviewReferences = reviewReferences;
        }

        public void renderChildren(Enum view, int levels) {

            if (levels > 0) {
                contentTree.removeChildren(this);

                contentTree.addNodeDeep(this, new ReferencesNode(reviewReferences.getIncludedReviews()),
                        view, levels);

                // Excluded reviews use the same node type as included ones; only the reference
                // list passed in differs.
                contentTree.addNodeDeep(this, new ReferencesNode(reviewReferences.getExcludedReviews()),
                        view, levels);
            }
        }
    }


}
