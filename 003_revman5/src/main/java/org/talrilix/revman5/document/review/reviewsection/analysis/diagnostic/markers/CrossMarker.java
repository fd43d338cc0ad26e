/*
 * Draws a cross marker as two diagonal strokes spanning the given box, always outlined rather than
 * filled, with the base class's unscaled placement. The static icon helper renders it in black on
 * a transparent 11-by-11 image.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers;

import java.awt.Color;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.ImageIcon;

public class CrossMarker extends NewMarker {

	public CrossMarker(Color color) {
		super(color);
	}

	protected Shape getMarkerShape(double pixelX, double pixelY, double width, double height) {	
		//Draw the cross marker
		GeneralPath generalPath = new GeneralPath();
		generalPath.moveTo((float) pixelX, (float) pixelY);
		generalPath.lineTo((float) (pixelX+width), (float) (pixelY+height));
		// This moveTo starts a second subpath, so the two diagonals stay separate strokes that
		// meet only at the centre.
		generalPath.moveTo((float) pixelX, (float) (pixelY+height));
		generalPath.lineTo((float) (pixelX+width), (float) pixelY);
		return generalPath;
	}

	public boolean getFilled() {
		return false;
	}

	public MarkerType getMarkerType() {
		return MarkerType.CROSS;
	}

	public static ImageIcon getIcon() {
		NewMarker marker = new CrossMarker(null);
		Image image = marker.getMarkerIcon(DEFAULT_MARKER_WIDTH, DEFAULT_MARKER_HEIGHT);
		ImageIcon icon = new ImageIcon(image);
		return icon;
	}

}
