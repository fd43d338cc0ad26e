package org.talrilix.revman5.document.review.reviewsection.figure.flowchart;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * The flow chart field for showing an extra element within the flow chart.
 */
public class FlowChartExtraField extends FlowChartField {
    /**  The image. */
    BufferedImage image;

    /**
     * Instantiates the extra field.
     *
     * @param rectangle the bounding rectangle
     * @param image the image
     */
    private FlowChartExtraField(Rectangle rectangle, BufferedImage image) {
        this.rectangle = rectangle;
        this.image = image;
    }

    /**
     * Creates the extra field.
     *
     * @param x the x coordinate for the top left corner
     * @param y the y coordinate for the top left corner
     * @param flowChartBoxElement the parent flow chart box element
     * @param image the image
     * @return the new flow chart field
     */
    public static FlowChartField create(int x, int y, FlowChartBoxElement flowChartBoxElement, BufferedImage image) {
        // The bounds take the image's own size, so the image must be non-null and already loaded
        // to have a real width and height.
        return new FlowChartExtraField(new Rectangle(x, y, image.getWidth(null), image.getHeight(null)), image);
    }

    /**
     * Extra fields are display only; the overall action handling in the base class is bypassed.
     */
    @Override
    public void performAction() {
        // Nothing to do
    }

    /**
     * The same image is shown in every state, so hover and press give no visual feedback.
     */
    @Override
    Image getIdle() {
        return image;
    }

    @Override
    Image getMove() {
        return image;
    }

    @Override
    Image getPres() {
        return image;
    }

}
