package org.talrilix.revman5.document.review.reviewsection.figure.flowchart;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Common edit features for the flow chart(s).
 */
public interface FlowChartFigureEdit {

    /**
     * Mouse pressed event.
     *
     * @param p the location
     * @return true if something within the flow chart was pressed
     */
    boolean mousePressed(Point p);

    /**
     * Mouse released event.
     *
     * @param p the location
     * @return true if something within the flow chart was released
     */
    boolean mouseReleased(Point p);

    /**
     * Gets the cursor type for the location.
     *
     * @param p the location
     * @return the cursor or null
     */
    Cursor getCursor(Point p);

    /**
     * Mouse move event.
     *
     * @param p the location
     * @return true if something within the flow chart moved
     */
    boolean mouseMoved(Point p);

    /**
     * Mouse click event.
     *
     * @param p the location
     * @param clickCount the click count
     * @param button the button
     * @param source the event source information
     * @return true if something within the flow chart was clicked
     */
    boolean mouseClicked(Point p, int clickCount, int button, Object source);

    /**
     * Paints the editing fields if any.
     *
     * @param g the graphics component
     * @param xOffset the zoomed x offset
     * @param yOffset the zoomed y offset
     */
    void paintEditFields(Graphics g, int xOffset, int yOffset);

    /**
     * Gets the flow chart image.
     *
     * @return the image
     */
    BufferedImage getBufferedImage();
}
