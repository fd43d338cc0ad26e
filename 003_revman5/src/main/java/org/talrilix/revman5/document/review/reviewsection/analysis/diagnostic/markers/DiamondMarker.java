/*
 * Draws an outlined diamond on a box enlarged by the square root of two; with vertices at the edge
 * midpoints, its area equals that of the plain width-by-height box. Icons call the shape builder
 * directly and stay unscaled.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers;

import java.awt.Color;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Shape;

import javax.swing.ImageIcon;

public class DiamondMarker extends NewMarker {

	final static double factor = Math.sqrt(2);

	public DiamondMarker(Color color) {
		super(color);
	}
	
	public Shape getShapeFromLeftTop(double pixelX, double pixelY, double width, double height) {
		// Shifting back by half the growth keeps the centre at pixelX+width/2: width 10 gives a
		// box about 14.14 wide, starting about 2.07 further left.
		return getMarkerShape(pixelX-width*(factor-1)/2, pixelY-height*(factor-1)/2, width*factor, height*factor);
	}

	public Shape getShapeFromMiddle(double pixelX, double pixelY, double width, double height) {
		return getMarkerShape(pixelX - width*factor/2 , pixelY - height*factor/2, width*factor, height*factor);
	}

	protected Shape getMarkerShape(double pixelX, double pixelY, double width, double height) {
		int xl = (int) Math.round(pixelX);
		int yu = (int) Math.round(pixelY);
		int logicWidth = (int) Math.round(width);
		// Rounding odd sizes up to even makes the halves exact integer midpoints, e.g. 15 becomes
		// 16.
		if ((logicWidth&1) == 1) {
			logicWidth++;
		}
		int logicHeight = (int) Math.round(height);
		if ((logicHeight&1) == 1) {
			logicHeight++;
		}
		Polygon polygon = new Polygon(new int[] {xl, xl + logicWidth/2, xl + logicWidth, xl + logicWidth/2},
							    new int[] {yu + logicHeight/2, yu, yu + logicHeight/2, yu + logicHeight}, 4);
		return polygon;
	}

	public double getHalfMarkerSize(double size) {
		return size*factor/2;
	}

	public boolean getFilled() {
		return false;
	}

	public MarkerType getMarkerType() {
		return MarkerType.DIAMOND;
	}
	
	public static ImageIcon getIcon() {
		NewMarker marker = new DiamondMarker(null);
		Image image =  marker.getMarkerIcon(DEFAULT_MARKER_WIDTH, DEFAULT_MARKER_HEIGHT);
		ImageIcon icon = new ImageIcon(image);
		return icon;
	}

}
