/*
 * Builds the content tree for IntMetReview documents by swapping in nodes that expand the results
 * and analyses-and-data sections into comparisons, outcomes, subgroups and study data. Every node
 * with children follows one pattern: when levels is positive it clears its current tree children
 * and re-adds child nodes through contentTree.addNodeDeep, passing the same view and levels along.
 * The analyses path runs Comparison, Outcome, then Subgroup or StudyData. The results path instead
 * wraps each item in its study-centric counterpart, looked up from the parent object, and stops at
 * study-centric subgroups. All nodes are inner classes, so they share the renderer's contentTree.
 */
package org.talrilix.revman5.renderer;

import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.Results;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.StudyCentricComparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.StudyCentricOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.StudyCentricSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.text.IntMetResults;
import org.talrilix.revman5.gui.component.RevManContentTree;

/**
 * The content tree renderer for {@link IntMetReview reviews}.
 *
 */
public class IntMetReviewContentTreeRenderer extends ReviewContentTreeRenderer {

    /**
     * Same object handed to the superclass, kept here with its IntMetReview type.
     */
    IntMetReview review;

    public IntMetReviewContentTreeRenderer(IntMetReview review, RevManContentTree contentTree) {
        super(review, contentTree);
        this.review = review;
    }

    // ##############################
    // Overridden configurable creation methods
    // ##############################

    @Override
    protected ResultsNode createResultsNode(Results results) {
        // Swaps the base results node for one whose children are study-centric comparisons.
        return new IntMetResultsNode(results);
    }

    /**
     * The AnalysesAndDataNode created here is this class's inner subclass, which shadows the base
     * name, so the analyses section expands into the comparison hierarchy below.
     */
    @Override
    protected AnalysesAndDataNode createAnalysesAndDataNode(AnalysesAndData analysesAndData) {
        return new AnalysesAndDataNode(analysesAndData);
    }

    // ##############################
    // Overridden member classes
    // ##############################

    protected class IntMetResultsNode extends ResultsNode {

        public IntMetResultsNode(Results results) {
            super(results);
        }

        /**
         * userObject is cast to IntMetResults, so the Results given to the constructor must be of
         * that type or a ClassCastException is thrown. With levels of zero or less nothing is
         * touched and existing children stay. Otherwise the old children are cleared first, so
         * repeated rendering does not duplicate them.
         */
        public void renderChildren(Enum view, int levels) {
            if (levels > 0) {
                contentTree.removeChildren(this);

                // Each comparison, in sorted order, is used as a key to fetch its study-centric
                // wrapper from the results object, and that wrapper becomes the child node.
                for (Comparison comparison : ((IntMetResults) userObject).getComparisonsSorted()) {
                    contentTree.addNodeDeep(this, new StudyCentricComparisonNode(((IntMetResults) userObject)
                            .getStudyCentricComparison(comparison)), view, levels);
                }
            }
        }

    }

    /**
     * The constructor casts its argument, so only IntMetAnalysesAndData instances can back this
     * node.
     */
    protected class AnalysesAndDataNode extends ReviewContentTreeRenderer.AnalysesAndDataNode {
        IntMetAnalysesAndData analysesAndData;

        public AnalysesAndDataNode(AnalysesAndData analysesAndData) {
            super(analysesAndData);
            this.analysesAndData = (IntMetAnalysesAndData) analysesAndData;
        }

        public void renderChildren(Enum view, int levels) {
            if (levels > 0) {
                contentTree.removeChildren(this);

                // One ComparisonNode per comparison, in the order getComparisonsSorted returns.
                for (Comparison comparison : analysesAndData.getComparisonsSorted()) {
                    contentTree.addNodeDeep(this, new ComparisonNode(comparison), view, levels);
                }
            }
        }
    }

    /**
     * Holds the Outcome as a typed field and chooses between a subgroup level and a flat list of
     * study data.
     */
    protected class OutcomeNode extends ContentTreeNode {

        private Outcome outcome;

        public OutcomeNode(Outcome outcome) {
            super(outcome);
            this.outcome = outcome;
        }

        public void renderChildren(Enum view, int levels) {
            if (levels > 0) {
                contentTree.removeChildren(this);

                // An outcome with subgroups gets one SubgroupNode per subgroup. Without subgroups,
                // the study data of its dummy subgroup hang directly under the outcome, so no
                // subgroup level appears in the tree.
                if (outcome.hasSubgroups()) {
                    for (Subgroup subgroup : outcome.getSubgroupsSorted()) {
                        contentTree.addNodeDeep(this, new SubgroupNode(subgroup), view, levels);
                    }
                } else {
                    // Render the dummy subgroup data
                    Subgroup subgroup = outcome.getDummySubgroup();
                    
                    // A null dummy subgroup leaves the outcome with no children after the clear
                    // above.
                    if (subgroup != null) {
                        for (StudyData studyData : subgroup.getStudyDataSorted()) {
                            contentTree.addNodeDeep(this, new StudyDataNode(studyData), view, levels);
                        }
                    }
                }
            }
        }

    }

    protected class ComparisonNode extends ContentTreeNode {

        private Comparison comparison;

        public ComparisonNode(Comparison comparison) {
            super(comparison);
            this.comparison = comparison;
        }

        public void renderChildren(Enum view, int levels) {
            if (levels > 0) {
                contentTree.removeChildren(this);

                // Comparison children are outcome nodes in sorted order; each outcome expands
                // further as shown in OutcomeNode.
                for (Outcome outcome : comparison.getOutcomesSorted()) {
                    contentTree.addNodeDeep(this, new OutcomeNode(outcome), view, levels);
                }
            }
        }
    }

    protected class SubgroupNode extends ContentTreeNode {

        private Subgroup subgroup;

        public SubgroupNode(Subgroup subgroup) {
            super(subgroup);
            this.subgroup = subgroup;
        }

        public void renderChildren(Enum view, int levels) {
            if (levels > 0) {
                contentTree.removeChildren(this);

                // Study data nodes are leaves here, the same node type used for outcomes without
                // subgroups.
                for (StudyData studyData : subgroup.getStudyDataSorted()) {
                    contentTree.addNodeDeep(this, new StudyDataNode(studyData), view, levels);
                }
            }
        }
    }

    /**
     * Keeps no typed field. renderChildren casts userObject each time, which relies on the
     * constructor having stored a StudyCentricComparison.
     */
    protected class StudyCentricComparisonNode extends ContentTreeNode {

        public StudyCentricComparisonNode(StudyCentricComparison studyCentricComparison) {
            super(studyCentricComparison);
        }

        public void renderChildren(Enum view, int levels) {
            if (levels > 0) {
                contentTree.removeChildren(this);

                // The loop variable is a plain Outcome; it serves only as the key for
                // getStudyCentricOutcome.
                for (Outcome studyCentricOutcome : ((StudyCentricComparison) userObject).getOutcomesSorted()) {
                    contentTree.addNodeDeep(this, new StudyCentricOutcomeNode(((StudyCentricComparison) userObject)
                            .getStudyCentricOutcome(studyCentricOutcome)), view, levels);
                }
            }
        }

    }

    protected class StudyCentricOutcomeNode extends ContentTreeNode {

        public StudyCentricOutcomeNode(StudyCentricOutcome studyCentricOutcome) {
            super(studyCentricOutcome);
        }

        public void renderChildren(Enum view, int levels) {
            if (levels > 0) {
                contentTree.removeChildren(this);

                // Unlike OutcomeNode, there is no dummy-subgroup fallback, so an outcome without
                // subgroups ends with no children once the clear has run.
                if (((StudyCentricOutcome) userObject).hasSubgroups()) {
                    for (Subgroup subgroup : ((StudyCentricOutcome) userObject).getSubgroupsSorted()) {
                        // Each subgroup is mapped to its study-centric form through the outcome
                        // before being wrapped.
                        contentTree.addNodeDeep(this, new StudyCentricSubgroupNode(((StudyCentricOutcome) userObject)
                                .getStudyCentricSubgroup(subgroup)), view, levels);
                    }
                }
            }
        }

    }

    /**
     * Deepest node of the study-centric path; it does not override renderChildren.
     */
    protected class StudyCentricSubgroupNode extends ContentTreeNode {

        public StudyCentricSubgroupNode(StudyCentricSubgroup studyCentricSubgroup) {
            super(studyCentricSubgroup);
        }
    }

    /**
     * Leaf for one StudyData, used under both SubgroupNode and OutcomeNode.
     */
    protected class StudyDataNode extends ContentTreeNode {

        public StudyDataNode(StudyData studyData) {
            super(studyData);
        }
    }

}
