/*
 * Draws an eight-armed star by putting the plus strokes and the cross diagonals into one path, all
 * through the centre of the unscaled box, always outlined.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers;

import java.awt.Color;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.ImageIcon;

public class StarMarker extends NewMarker {

	public StarMarker(Color color) {
		super(color);
	}

	protected Shape getMarkerShape(double pixelX, double pixelY, double width, double height) {	
		//Draw the star marker
		GeneralPath generalPath = new GeneralPath();
		//Plus marker
		generalPath.moveTo((float) pixelX, (float) (pixelY + height/2));
		generalPath.lineTo((float) (pixelX+width), (float) (pixelY+height/2));
		generalPath.moveTo((float) (pixelX + width/2), (float) (pixelY));
		generalPath.lineTo((float) (pixelX + width/2), (float) (pixelY+height));
		//Cross marker
		generalPath.moveTo((float) pixelX, (float) pixelY);
		generalPath.lineTo((float) (pixelX+width), (float) (pixelY+height));
		generalPath.moveTo((float) pixelX, (float) (pixelY+height));
		generalPath.lineTo((float) (pixelX+width), (float) pixelY);
		return generalPath;
	}

	public boolean getFilled() {
		return false;
	}

	public MarkerType getMarkerType() {
		return MarkerType.STAR;
	}

	public static ImageIcon getIcon() {
		// The null colour is unused here, since getMarkerIcon paints in black.
		NewMarker marker = new StarMarker(null);
		Image image =  marker.getMarkerIcon(DEFAULT_MARKER_WIDTH, DEFAULT_MARKER_HEIGHT);
		ImageIcon icon = new ImageIcon(image);
		return icon;
	}

}
