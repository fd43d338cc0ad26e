/*
 * Draws an outlined rectangle filling exactly the given box, keeping the base class's unscaled
 * placement and half size; it is also the parent of the filled variant. Its icon is a 10-by-10
 * black outline on an 11-by-11 transparent image.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers;

import java.awt.Color;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

public class SquareMarker extends NewMarker {

	public SquareMarker(Color color) {
		super(color);
	}

	protected Shape getMarkerShape(double pixelX, double pixelY, double width, double height) {
		return new Rectangle2D.Double(pixelX, pixelY, width, height);
	}
	
	public boolean getFilled() {
		return false;
	}
	
	public MarkerType getMarkerType() {
		return MarkerType.SQUARE;
	}

	public static ImageIcon getIcon() {
		NewMarker marker = new SquareMarker(null);
		Image image =  marker.getMarkerIcon(DEFAULT_MARKER_WIDTH, DEFAULT_MARKER_HEIGHT);
		ImageIcon icon = new ImageIcon(image);
		return icon;
	}

}
