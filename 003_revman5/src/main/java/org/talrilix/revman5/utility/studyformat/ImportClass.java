package org.talrilix.revman5.utility.studyformat;

import org.talrilix.revman5.controller.Application;

/**
 * The rules shared by the import of studies, references and characteristics:
 * the state of an imported item and the comparison of imported values with the
 * values in the review.
 */
public class ImportClass {

	/**
	 * What the import does with an imported item.
	 */
	public static enum ImportState {
		/** The item is added to the review as a new one. */
		ADD_AS_NEW(Application.getString("LBL_IMPORT_ADD_AS_NEW")),
		/** The item is not imported. */
		IGNORE(Application.getString("LBL_IMPORT_IGNORE")),
		/** The matching item of the review is updated with the imported values. */
		UPDATE(Application.getString("LBL_IMPORT_UPDATE")),
		/** The matching item of the review already holds the imported values. */
		NO_CHANGE(Application.getString("LBL_IMPORT_NO_CHANGE"));

		private String label;

		/**
		 * The labels come from the text bundle once, when the enum is first used; toString gives
		 * them.
		 */
		private ImportState(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * This class is not instantiated; it holds only static rules.
	 */
	private ImportClass() {
	}

	/**
	 * Tells whether two values are equal; null counts as an empty value.
	 * 
	 * @param value1 the first value
	 * @param value2 the second value
	 * @return true if both are equal or both are empty
	 */
	public static boolean testEqual(String value1, String value2) {
		// null and "" count as equal, so testEqual(null, "") is true.
		return (value1 == null ? "" : value1).equals(value2 == null ? "" : value2);
	}

	/**
	 * Returns the points two values earn towards the similarity of two items.
	 * Equal values (two empty values too) earn all points. Values that differ
	 * earn none if they must match exactly (years, volumes, pages and other
	 * short fields); otherwise (authors, titles, sources) they earn the share
	 * of the points that their similarity gives: one less the edit distance
	 * between them divided by the length of the longer one. An empty value
	 * against a filled one earns nothing.
	 * 
	 * @param value1 the first value
	 * @param value2 the second value
	 * @param points the points of full agreement
	 * @param exact true if only equal values earn points
	 * @return the points earned, from 0 to points
	 */
	public static double getPoints(String value1, String value2, double points, boolean exact) {
		String s1 = (value1 == null) ? "" : value1;
		String s2 = (value2 == null) ? "" : value2;
		if (s1.equals(s2)) {
			return points;
		}
		// An empty value against a filled one earns nothing, even when the match need not be
		// exact.
		if (exact || s1.length() == 0 || s2.length() == 0) {
			return 0.0d;
		}
		int distance = editDistance(s1, s2);
		// For "kitten" against "sitting" the distance is 3 and the longer length is 7, so 10
		// points give 10 * (1 - 3/7), about 5.71.
		return points * (1.0d - (double) distance / Math.max(s1.length(), s2.length()));
	}

	/**
	 * Returns the Levenshtein distance of two strings: the least number of
	 * characters inserted, deleted or replaced to turn one into the other.
	 */
	private static int editDistance(String s1, String s2) {
		// Two rows replace the full table: previous[j] is the distance between the first i-1
		// characters of s1 and the first j of s2.
		int[] previous = new int[s2.length() + 1];
		int[] current = new int[s2.length() + 1];
		for (int j = 0; j <= s2.length(); j++) {
			previous[j] = j;
		}
		for (int i = 1; i <= s1.length(); i++) {
			current[0] = i;
			for (int j = 1; j <= s2.length(); j++) {
				int cost = (s1.charAt(i - 1) == s2.charAt(j - 1)) ? 0 : 1;
				current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
			}
			// After the swap, previous holds the row just done. If s1 is empty the loop never runs
			// and the result is s2.length().
			int[] swap = previous;
			previous = current;
			current = swap;
		}
		return previous[s2.length()];
	}
}
