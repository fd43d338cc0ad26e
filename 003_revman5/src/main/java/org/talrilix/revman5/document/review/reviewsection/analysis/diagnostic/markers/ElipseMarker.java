/*
 * Draws an outlined ellipse in a box scaled by 2 over the square root of pi, so the ellipse covers
 * the same area as the plain width-by-height box. Placement and half size use the same factor,
 * while icons use the unscaled shape.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers;

import java.awt.Color;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import javax.swing.ImageIcon;

public class ElipseMarker extends NewMarker {

	final static double factor = 2/Math.sqrt(Math.PI);
	
	public ElipseMarker(Color color) {
		super(color);
	}

	public Shape getShapeFromLeftTop(double pixelX, double pixelY, double width, double height) {
		return getMarkerShape(pixelX-width*(factor-1)/2, pixelY-height*(factor-1)/2, width*factor, height*factor);
	}

	public Shape getShapeFromMiddle(double pixelX, double pixelY, double width, double height) {
		return getMarkerShape(pixelX - width*factor/2 , pixelY - height*factor/2, width*factor, height*factor);
	}
	
	protected Shape getMarkerShape(double pixelX, double pixelY, double width, double height) {
		return new Ellipse2D.Double(pixelX, pixelY, width, height);
	}

	/**
	 * For size 10 the half extent is about 5.64, matching the scaled diameter of about 11.28.
	 */
	public double getHalfMarkerSize(double size) {
		return size*factor/2;
	}

	public boolean getFilled() {
		return false;
	}

	public MarkerType getMarkerType() {
		return MarkerType.ELIPSE;
	}
	
	public static ImageIcon getIcon() {
		NewMarker marker = new ElipseMarker(null);
		Image image =  marker.getMarkerIcon(DEFAULT_MARKER_WIDTH, DEFAULT_MARKER_HEIGHT);
		ImageIcon icon = new ImageIcon(image);
		return icon;
	}

}
