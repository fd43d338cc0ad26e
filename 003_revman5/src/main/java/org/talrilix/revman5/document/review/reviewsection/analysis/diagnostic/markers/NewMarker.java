/*
 * Base for the chart markers: each subclass supplies its outline for a box, whether it is filled
 * and its type. This class places that box by corner or centre, renders icons, and builds markers
 * from a type, a colour, or a running number that picks both.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import org.talrilix.revman5.utility.Colors;

public abstract class NewMarker {

	/**
	 * May be null, as in the icon helpers; isSameColor then reports no match.
	 */
	Color color = null;

	public NewMarker(Color color) {
		this.color = color;
	}

	public final static int DEFAULT_MARKER_WIDTH = 10;
	public final static int DEFAULT_MARKER_HEIGHT = 10;
	
	//The marker is drawn using the topping left point of it's surrounding rectangle
	public Shape getShapeFromLeftTop(double pixelX, double pixelY, double width, double height) {
		return getMarkerShape(pixelX, pixelY, width, height);
	}

	//The marker is drawn using the center point of it's surrounding rectangle
	public Shape getShapeFromMiddle(double pixelX, double pixelY, double width, double height) {
		// Point (50,50) with size 10 gives a box from (45,45) to (55,55).
		return getMarkerShape(pixelX-width/2, pixelY-height/2, width, height);
	}
	
	public Color getColor() {
		return this.color;
	}

	public double getHalfMarkerSize(double size) {
		return size/2;
	}
	
	protected abstract Shape getMarkerShape(double pixelX, double pixelY, double width, double height);

	public abstract boolean getFilled();
	
	public abstract MarkerType getMarkerType();
	
	public static NewMarker getMarker(int number) {
		return getMarker(MarkerType.getByNumber(number), getColor(number));
	}

	public static NewMarker getMarker(MarkerType markerType, int number) {
		return getMarker(markerType, getColor(number));
	}

	/**
	 * A null type or colour is derived from number, so callers can fix one and let the other
	 * follow the running number.
	 */
	public static NewMarker getMarker(MarkerType markerType, Color color, int number) {
		if (markerType == null) {
			markerType = MarkerType.getByNumber(number);
		}
		if (color == null) {
			color = getColor(number);
		}
		return getMarker(markerType, color);
	}

	public static NewMarker getMarker(MarkerType markerType, Color color) {
		// A null markerType makes this switch throw a NullPointerException.
		switch(markerType) {
		case SQUARE:
			return new SquareMarker(color);
		case FILLED_SQUARE:
			return new FilledSquareMarker(color);
		case DIAMOND:
			return new DiamondMarker(color);
		case TRIANGLE:
			return new TriangleMarker(color);
		case FILLED_DIAMOND:
			return new FilledDiamondMarker(color);
		case ELIPSE:
			return new ElipseMarker(color);
		case FILLED_ELIPSE:
			return new FilledElipseMarker(color);
		case CROSS:
			return new CrossMarker(color);
		case PLUS:
			return new PlusMarker(color);
		case STAR:
			return new StarMarker(color);
		default:
			return new ElipseMarker(color);
		}
	}

	public static Color getColor(int number) {
		// With 8 colours, number 9 gives 9 % 7 = 2; a negative number throws.
		return Colors.ALL_COLORS[number % (Colors.ALL_COLORS.length-1)];
	}

	public boolean isSame(MarkerType markerType, Color color, int number) {
		if (markerType == this.getMarkerType()) {
			return isSameColor(color, number);
		} else
		return false;
	}
	
	private boolean isSameColor(Color testColor, int number) {
		if (color != null) {
			if (testColor != null) {
				return color.getRGB() == testColor.getRGB();
			} else {
				// Without a test colour, the colour that number maps to is expected instead;
				// getRGB compares alpha too.
				return color.getRGB() == getColor(number).getRGB();
			}
		} else {
			return false;
		}
	}

	public Image getMarkerIcon(int width, int height) {
		// One extra pixel each way keeps strokes on the right and bottom edges inside the image.
		BufferedImage image = new BufferedImage(width+1, height+1, BufferedImage.TYPE_INT_ARGB);
		for (int col = 0; col < width+1; col++) {
			for (int row = 0; row < height+1; row++) {
				image.setRGB(col, row, 0);
			}
		}
		Graphics2D graphics = (Graphics2D) image.getGraphics();
		// Icons use black and the unscaled box, whatever this marker's colour.
		graphics.setColor(Color.BLACK);
		if (this.getFilled()) {
			graphics.fill(getMarkerShape(0, 0, width, height));
		} else {
			graphics.draw(getMarkerShape(0, 0, width, height));
		}
		return image;
	}

}
