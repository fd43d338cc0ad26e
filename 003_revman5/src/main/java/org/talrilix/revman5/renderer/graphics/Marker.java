package org.talrilix.revman5.renderer.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers.NewMarker;

/**
 ** A Marker
 ** renderer helper class drawing a marker to a graphics canvas given graphics, coordinates,
 ** an x and y size and the NewMarker defining shape, fill and color
 **
 */
public class Marker {

    /**
     ** draw a marker
     ** @param g							the graphics object on which the marker is to be draw
     ** @param newMarker                                the actual NewMarker object defining the shape
     ** @param x							x coordinate of the marker
     ** @param y							y coordinate of the marker
     ** @param xSize						horizontal size of the marker
     ** @param ySize						vertical size of the marker
     ** @param fromMiddle					whether to draw the marker's upper left corner at x, y (false) or its midpoint (true)
     */
    public static void drawMarker(Graphics2D g, NewMarker newMarker, double x, double y, double xSize, double ySize, boolean fromMiddle) {
        // return immediately if no graphics object is passed
        if (null == g) {
            // Without a graphics object nothing is drawn; newMarker is not checked and is used
            // directly below.
            return;
        }
        // remember the current color so it can be restored afterwards
        Color oldColor = g.getColor();
        // set desired color
        g.setColor(newMarker.getColor());
        // turn on antialiasing
        Object aliasing = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        // Antialiasing is forced on for the shape only, and the previous hint is restored
        // afterwards so the caller's setting is kept.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // draw the marker
        if (newMarker.getFilled()) {
            // filled marker
            if (fromMiddle) {
                g.fill(newMarker.getShapeFromMiddle(x, y, xSize, ySize));
            } else {
                g.fill(newMarker.getShapeFromLeftTop(x, y, xSize, ySize));
            }
        } else {
            // no fill, lined marker
            if (fromMiddle) {
                g.draw(newMarker.getShapeFromMiddle(x, y, xSize, ySize));
            } else {
                g.draw(newMarker.getShapeFromLeftTop(x, y, xSize, ySize));
            }
        }
        // restore the previous antialiasing setting
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliasing);
        // restore the old color
        g.setColor(oldColor);
    }
}
