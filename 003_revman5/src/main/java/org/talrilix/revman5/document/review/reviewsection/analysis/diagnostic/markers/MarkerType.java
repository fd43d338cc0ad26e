/*
 * Lists the marker shapes, each with a localized title, a preset icon and a flag saying whether
 * number-based assignment may pick it. Titles are looked up when the enum is first loaded, and
 * string conversion returns the title.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers;

import java.util.ArrayList;

import javax.swing.Icon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

public enum MarkerType {

	ELIPSE(Application.getString("DIA_MARKER_ELIPSE"), Images.MARKER_ELIPSE, true),
	DIAMOND(Application.getString("DIA_MARKER_DIAMOND"), Images.MARKER_DIAMOND, true),
	SQUARE(Application.getString("DIA_MARKER_SQUARE"), Images.MARKER_SQUARE, true),
	TRIANGLE(Application.getString("DIA_MARKER_TRIANGLE"), Images.MARKER_TRIANGLE, true),
	CROSS(Application.getString("DIA_MARKER_CROSS"), Images.MARKER_CROSS, true),
	PLUS(Application.getString("DIA_MARKER_PLUS"), Images.MARKER_PLUS, true),
	STAR(Application.getString("DIA_MARKER_STAR"), Images.MARKER_STAR, true),
	
	//The following types are not picked as study markers by getByNumber
	FILLED_SQUARE(Application.getString("DIA_MARKER_SQUARE_FILLED"), Images.MARKER_FILLED_SQUARE, false),
	FILLED_DIAMOND(Application.getString("DIA_MARKER_DIAMOND_FILLED"), Images.MARKER_FILLED_DIAMOND, false),
	FILLED_ELIPSE(Application.getString("DIA_MARKER_ELIPSE_FILLED"), Images.MARKER_FILLED_ELIPSE, false);

	private String title;
	private Icon icon;
	private boolean studyMarker;
	
	MarkerType(String title, Icon icon, boolean studyMarker) {
		this.title = title;
		this.icon = icon;
		this.studyMarker = studyMarker;
	}

	public String getTitle() {
		return this.title;
	}

	public Icon getIcon() {
		return this.icon;
	}

	/**
	 * Rebuilds the list on every call, collecting flagged types in declaration order (the first
	 * seven), then cycles through them: number 9 gives 9 % 7 = 2, which is SQUARE. A negative
	 * number yields a negative index and throws.
	 */
	public static MarkerType getByNumber (int number) {
		ArrayList<MarkerType> studyMarkers = new ArrayList<MarkerType>();
		for (MarkerType markerType: MarkerType.values()) {
			if (markerType.studyMarker) {
				studyMarkers.add(markerType);
			}
		}
		return studyMarkers.get(number % studyMarkers.size());
	}

	public String toString() {
		return this.title;
	}
	
}
