/*
 * Draws a plus sign as a horizontal and a vertical stroke through the middle of the given box,
 * always outlined, with the base class's unscaled placement.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers;

import java.awt.Color;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.ImageIcon;

public class PlusMarker extends NewMarker {

	public PlusMarker(Color color) {
		super(color);
	}

	protected Shape getMarkerShape(double pixelX, double pixelY, double width, double height) {
		//Plus marker
		GeneralPath generalPath = new GeneralPath();
		generalPath.moveTo((float) pixelX, (float) (pixelY + height/2));
		generalPath.lineTo((float) (pixelX+width), (float) (pixelY + height/2));
		// This moveTo starts a separate subpath, so the strokes only cross at the centre; in a
		// 10-by-10 icon both lines meet at (5,5).
		generalPath.moveTo((float) (pixelX + width/2), (float) (pixelY));
		generalPath.lineTo((float) (pixelX + width/2), (float) (pixelY + height));
		return generalPath;
	}

	public boolean getFilled() {
		return false;
	}

	public MarkerType getMarkerType() {
		return MarkerType.PLUS;
	}
	
	public static ImageIcon getIcon() {
		NewMarker marker = new PlusMarker(null);
		Image image =  marker.getMarkerIcon(DEFAULT_MARKER_WIDTH, DEFAULT_MARKER_HEIGHT);
		ImageIcon icon = new ImageIcon(image);
		return icon;
	}

}
