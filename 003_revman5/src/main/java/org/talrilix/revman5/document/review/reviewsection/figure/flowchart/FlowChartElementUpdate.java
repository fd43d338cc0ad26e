package org.talrilix.revman5.document.review.reviewsection.figure.flowchart;

import org.talrilix.revman5.document.review.reviewsection.figure.FlowChartFigure;

/**
 * An interface for updating the flow chart element related changes.
 */
public interface FlowChartElementUpdate {

    /**
     * Called with a box element whose state changed; the boolean result reports whether the update
     * took effect.
     */
    boolean update(FlowChartBoxElement flowChartBoxElement);

    boolean isOutElement(FlowChartBoxElement flowChartBoxElement);

    FlowChartFigure getParentFigure();

    /**
     * While true, element text edits are not reported or redrawn.
     */
    boolean isLoading();
}
