/*
 * Produces the notes for the analyses section of an IntMetReview by descending from
 * analyses-and-data to comparisons, outcomes and subgroups. Each node's renderNode first checks
 * isIncluded and returns null when excluded. Otherwise it starts a fresh html buffer, renders its
 * children with renderChild, and passes the buffer text to renderDocumentSectionNotes together
 * with a level that grows with depth: 1 for analyses-and-data, 2 for comparisons, 3 for outcomes,
 * 4 for subgroups. Only createAnalysesAndDataNode is overridden to hook this chain into the base
 * renderer.
 */
package org.talrilix.revman5.renderer;

import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * The notes renderer implementation for {@link IntMetReview}s which can generate a notes <code>String</code>
 * representing the review content, sub-section by sub-section. See description of base class
 * {@link ReviewNotesRenderer} for details on the purpose and behaviour of notes rendering.
 *
 */
public class IntMetReviewNotesRenderer extends ReviewNotesRenderer {

    /**
     * Same object passed to the superclass, kept with its IntMetReview type.
     */
    protected IntMetReview review;

    public IntMetReviewNotesRenderer(IntMetReview review, RevManHTMLEditor notesEditor) {
        super(review, notesEditor);
        this.review = review;
    }

    // =================================
    // Overridden methods
    // =================================

    protected AnalysesAndDataNode createAnalysesAndDataNode(AnalysesAndData analysesAndData) {
        // Returns this class's inner AnalysesAndDataNode, which shadows the base name and adds the
        // comparison chain.
        return new AnalysesAndDataNode(analysesAndData);
    }

    // ###################################
    // Overridden member classes
    // ###################################

    private class ComparisonNode extends TextSectionNode {

        private Comparison comparison;

        public ComparisonNode(Comparison comparison) {
            super(comparison);
            this.comparison = comparison;
        }

        /**
         * The buffer is replaced before the outcomes are rendered, so the section body holds only
         * output gathered during this call.
         */
        public String renderNode() {
            if (isIncluded(comparison)) {
                html = new StringBuffer();

                for (Outcome outcome : comparison.getOutcomesSorted()) {
                    renderChild(new OutcomeNode(outcome));
                }
                
                // Level 2 places comparison notes one step below the analyses section at level 1.
                return renderDocumentSectionNotes(comparison, html.toString(), 2);
            } else {
                return null;
            }
        }
    }

    /**
     * Entry point of the chain; the constructor cast requires IntMetAnalysesAndData.
     */
    protected class AnalysesAndDataNode extends ReviewNotesRenderer.AnalysesAndDataNode {

        IntMetAnalysesAndData analysesAndData;

        public AnalysesAndDataNode(AnalysesAndData analysesAndData) {
            super(analysesAndData);
            this.analysesAndData = (IntMetAnalysesAndData) analysesAndData;
        }

        public String renderNode() {
            if (isIncluded(analysesAndData)) {

                html = new StringBuffer();

                // One ComparisonNode per comparison, in sorted order; each is rendered before the
                // section notes are built.
                for (Comparison comparison : analysesAndData.getComparisonsSorted()) {
                    renderChild(new ComparisonNode(comparison));
                }

                return renderDocumentSectionNotes(analysesAndData, html.toString(), 1);
            } else {
                return null;
            }
        }
    }

    /**
     * Outcome level of the chain, rendered at level 3.
     */
    private class OutcomeNode extends TextSectionNode {

        private Outcome outcome;

        public OutcomeNode(Outcome outcome) {
            super(outcome);
            this.outcome = outcome;
        }

        public String renderNode() {
            if (isIncluded(outcome)) {
                html = new StringBuffer();

                // Outcomes without subgroups render with an empty body; study data are not part of
                // these notes, and the dummy subgroup is not used.
                if (outcome.hasSubgroups()) {
                    for (Subgroup subgroup : outcome.getSubgroupsSorted()) {
                        renderChild(new SubgroupNode(subgroup));
                    }
                }

                return renderDocumentSectionNotes(outcome, html.toString(), 3);
            } else {
                return null;
            }
        }
    }

    private class SubgroupNode extends TextSectionNode {

        private Subgroup subgroup;

        public SubgroupNode(Subgroup subgroup) {
            super(subgroup);
            this.subgroup = subgroup;
        }

        /**
         * Subgroups have no children here, so their notes are built at level 4 with an empty body
         * string.
         */
        public String renderNode() {
            if (isIncluded(subgroup)) {
                return renderDocumentSectionNotes(subgroup, "", 4);
            } else {
                return null;
            }
        }
    }

}
