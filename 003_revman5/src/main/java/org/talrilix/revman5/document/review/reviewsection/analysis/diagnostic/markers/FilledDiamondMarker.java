/*
 * Fills the diamond instead of outlining it and keeps the parent's enlarged box, rounding and
 * placement. It reports its own marker type, and its icon is a solid black diamond.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers;

import java.awt.Color;
import java.awt.Image;

import javax.swing.ImageIcon;

public class FilledDiamondMarker extends DiamondMarker {

	public FilledDiamondMarker(Color color) {
		super(color);
	}
	
	public boolean getFilled() {
		return true;
	}

	public MarkerType getMarkerType() {
		return MarkerType.FILLED_DIAMOND;
	}

	public static ImageIcon getIcon() {
		NewMarker marker = new FilledDiamondMarker(null);
		Image image =  marker.getMarkerIcon(DEFAULT_MARKER_WIDTH, DEFAULT_MARKER_HEIGHT);
		ImageIcon icon = new ImageIcon(image);
		return icon;
	}

}
