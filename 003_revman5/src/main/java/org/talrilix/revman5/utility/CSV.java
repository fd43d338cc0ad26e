package org.talrilix.revman5.utility;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A CSV object for CSV file creation.
 *
 */
public class CSV {
    /** The new line string. */
    private static final String newline = System.getProperty("line.separator");

    /** The delimitor char. */
    private char delimitor;

    /** The number of decimals to use for numbers. */
    private int decimals;

    /** The list of lines. */
    private ArrayList<Line> lines;

    /**
     * A line of values.
     *
     */
    public class Line {
        /** The list of values. */
        private ArrayList<String> values = new ArrayList<String>();

        /**
         * Adds a value for the object. This method is a simple call to the appropriate addValue method, depending on the class of the
         * object.
         *
         * @param value the value to add
         */
        public void addValue(Object value) {
            // Null and unsupported types become an empty cell, so later columns stay aligned.
            if (value != null) {
                if (value instanceof String) {
                    addValue((String) value);
                    return;
                } else if (value instanceof Integer) {
                    addValue(((Integer) value).intValue());
                    return;
                } else if (value instanceof Double) {
                    addValue(((Double) value).doubleValue());
                    return;
                }
            }
            // Reached only when no typed overload handled the value.
            values.add("");
        }

        /**
         * Adds a value to the line.
         *
         * @param value the value to add
         */
        public void addValue(String value) {
            values.add(value == null ? "" : value);
        }

        /**
         * Adds a value to the line.
         *
         * @param value the value to add
         */
        public void addValue(int value) {
            values.add(Integer.toString(value));
        }

        /**
         * Adds a value to the line.
         *
         * @param value the value to add
         */
        public void addValue(double value) {
            // With -1, the locale number format is used with up to 8 fraction digits, and its
            // decimal separator may equal the delimiter; format then quotes the cell.
            if (decimals == -1) {
                values.add(Formatting.doubleFormat(value));
            } else {
                values.add(Formatting.decimalFormatN(value, decimals));
            }
        }

        /**
         * Converts this line into a string.
         *
         * @return the string representation of this line
         */
        @Override
        public String toString() {
            // The delimiter goes only between values, never after the last one.
            StringBuffer text = new StringBuffer();
            Iterator<String> i = values.iterator();
            while (i.hasNext()) {
                text.append(format(i.next()));
                if (i.hasNext()) {
                    text.append(delimitor);
                }
            }
            // Every line ends with the platform line separator, the last line included.
            text.append(newline);
            return text.toString();
        }

        /**
         * Formats a string for the CSV file.
         *
         * @param s the string to format
         * @return the formatted string
         */
        public String format(String s) {
            // replace " with ""
            s = s.replaceAll("\"", "\"\"");
            // remove any newline or separation characters
            s = s.replaceAll("[\\t\\n\\r]", "");
            // put the string in "" if necessary
            if (s.indexOf(delimitor) != -1 || s.indexOf('"') != -1) {
                // Quotes are doubled before this check, so a"b becomes "a""b".
                s = "\"" + s + "\"";
            }
            return s;
        }
    }

    /**
     * Creates a new CSV object with ',' as delimitor and double numbers displayed with all available decimal digits.
     */
    public CSV() {
        // Comma delimiter and -1 decimals, meaning locale formatting with all digits up to 8.
        this(',', -1);
    }

    /**
     * Creates a new CSV object with the given delimitor and number of decimals.
     *
     * @param delimitor the delimitor char to use
     * @param decimals the number of decimals to use or -1 to use all digits
     */
    public CSV(char delimitor, int decimals) {
        // Line is an inner class and reads these two fields when values are added or printed, so
        // each line follows its own CSV's settings.
        this.delimitor = delimitor;
        this.decimals = decimals;
        lines = new ArrayList<Line>();
    }

    /**
     * Adds a new line.
     *
     * @return the new line
     */
    public Line addLine() {
        // Lines print in the order they were added.
        Line line = new Line();
        lines.add(line);
        return line;
    }

    /**
     * Converts this file into a string.
     *
     * @return the string representation of this file
     */
    @Override
    public String toString() {
        StringBuffer text = new StringBuffer();
        for (Line line : lines) {
            text.append(line.toString());
        }
        return text.toString();
    }
}
