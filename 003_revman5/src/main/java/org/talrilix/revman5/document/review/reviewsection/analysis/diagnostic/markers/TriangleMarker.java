/*
 * Draws an upward triangle with its apex at the top middle and its base along the bottom of a box
 * enlarged by the square root of two. Its area, half of the enlarged box, equals that of the plain
 * width-by-height box. Placement and half size share the factor, while icons use the unscaled
 * shape.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers;

import java.awt.Color;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.ImageIcon;

public class TriangleMarker extends NewMarker {

	final static double factor = Math.sqrt(2);

	public TriangleMarker(Color color) {
		super(color);
	}
	
	public Shape getShapeFromLeftTop(double pixelX, double pixelY, double width, double height) {
		return getMarkerShape(pixelX-width*(factor-1)/2, pixelY-height*(factor-1)/2, width*factor, height*factor);
	}

	public Shape getShapeFromMiddle(double pixelX, double pixelY, double width, double height) {
		// Centre (50,50) and size 10 give a box about 14.14 wide, starting at about 42.93.
		return getMarkerShape(pixelX - width*factor/2 , pixelY - height*factor/2, width*factor, height*factor);
	}

	protected Shape getMarkerShape(double pixelX, double pixelY, double width, double height) {
		GeneralPath generalPath = new GeneralPath();
		generalPath.moveTo((float) (pixelX + width/2), (float) (pixelY));
		generalPath.lineTo((float) (pixelX + width), (float) (pixelY + height));
		generalPath.lineTo((float) (pixelX), (float) (pixelY + height));
		// Returning to the apex with lineTo closes the outline without calling closePath.
		generalPath.lineTo((float) (pixelX + width/2), (float) (pixelY));
		return generalPath;
	}

	public double getHalfMarkerSize(double size) {
		return size*factor/2;
	}

	public boolean getFilled() {
		return false;
	}
	
	public MarkerType getMarkerType() {
		return MarkerType.TRIANGLE;
	}

	public static ImageIcon getIcon() {
		NewMarker marker = new TriangleMarker(null);
		Image image = marker.getMarkerIcon(DEFAULT_MARKER_WIDTH, DEFAULT_MARKER_HEIGHT);
		ImageIcon icon = new ImageIcon(image);
		return icon;
	}

}
