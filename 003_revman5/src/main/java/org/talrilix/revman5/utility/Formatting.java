package org.talrilix.revman5.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;

/**
 * This class is a general formatting class. It provides static methods for formatting dates, doubles, IDs, messages, shortening strings,
 * formatting file sizes and so on.
 *
 */
public class Formatting {
    /** One kByte. */
    private static final int KB = 1024;

    /** One MByte. */
    private static final int MB = 1024 * KB;

    /** The two-digit ID formatter. */
    private static final DecimalFormat twoDigitId = new DecimalFormat("00");

    /** The three-digit ID formatter. */
    private static final DecimalFormat threeDigitId = new DecimalFormat("000");

    /** The two-decimal number formatter. */
    private static final DecimalFormat twoDecimalNumber = new DecimalFormat("##########0.00");

    /** The exponential number formatter. */
    private static final DecimalFormat exponentialNumber = new DecimalFormat("0.000E0");

    /** The XML date field formatter. */
    private static final DateFormat xmlDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZZ");

    /** The message formatter. */
    private static MessageFormat messageFormatter = new MessageFormat("");

    /** The short date format. */
    private static DateFormat shortDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.ENGLISH);

    /** The long date format. */
    private static DateFormat longDateFormatter = DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH);

    /** The short date-time formatter. */
    private static DateFormat dateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.ENGLISH);

    /** The decimal format symbols. */
    private static DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);

    /** The number format for the current locale. */
    private static NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);

    /**
     * Sets the maximum fraction digits of the number format.
     */
    static {
        // Fallback for English before refresh runs; refresh sets the same limit on its new
        // instance.
        numberFormat.setMaximumFractionDigits(8);
    }

    /**
     * Refreshes all format objects with the current locale.
     */
    public static void refresh() {
        // Affects formatting through applyPattern, which formatMessage calls on every use.
        messageFormatter.setLocale(Settings.getLocale());
        shortDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Settings.getLocale());
        longDateFormatter = DateFormat.getDateInstance(DateFormat.LONG, Settings.getLocale());
        dateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Settings.getLocale());
        decimalFormatSymbols = new DecimalFormatSymbols(Settings.getLocale());
        numberFormat = NumberFormat.getInstance(Settings.getLocale());
        // A new instance has the default digit limit, so the 8-digit limit is set again.
        numberFormat.setMaximumFractionDigits(8);
    }

    /**
     * Rounds a double value.
     *
     * @param value the value to round
     * @param decimals the number of decimals
     * @return the rounded value
     */
    public static double roundDouble(double value, int decimals) {
        // Rounds half up at the given decimals, e.g. 1.236 with 2 gives 123.6, then 124, then
        // 1.24.
        double result = value * (Math.pow(10, decimals));
        result = Math.round(result);
        result = result / Math.pow(10, decimals);
        return result;
    }

    /**
     * Formats a message.
     *
     * @param pattern the message pattern
     * @param argument the argument to fill in to the pattern
     * @return the formatted message
     */
    public static String formatMessage(String pattern, String argument) {
        return formatMessage(pattern, new String[] { argument });
    }

    /**
     * Formats a message.
     *
     * @param pattern the message pattern
     * @param arguments the arguments to fill in to the pattern
     * @return the formatted message
     */
    public synchronized static String formatMessage(String pattern, Object[] arguments) {
        // Synchronized because the shared formatter is changed by applyPattern before each format.
        messageFormatter.applyPattern(pattern);
        return messageFormatter.format(arguments);
    }

    /**
     * Converts the int argument into a string with at least 2 digits, preceding zeros are added.
     *
     * @param i the int argument to convert
     * @return the string representation of the argument
     */
    public synchronized static String get2DigitId(int i) {
        // Pads only, never cuts, e.g. 5 gives "05" and 123 gives "123".
        return twoDigitId.format(i);
    }

    /**
     * Converts the int argument into a string with at least 3 digits, preceding zeros are added.
     *
     * @param i the int argument to convert
     * @return the string representation of the argument
     */
    public synchronized static String get3DigitId(int i) {
        return threeDigitId.format(i);
    }

    /**
     * Converts the double argument into a string with one decimal. If a number is not estimable, returns "not estimable".
     *
     * @param d the double argument to convert
     * @return the string representation of the argument
     */
    public static String decimalFormat1(double d) {
        return decimalFormatN(d, 1);
    }

    /**
     * Converts the double argument into a string with two decimals. If a number is not estimable, returns "not estimable".
     *
     * @param d the double argument to convert
     * @return the string representation of the argument
     */
    public static String decimalFormat2(double d) {
        return decimalFormatN(d, 2);
    }

    /**
     * Converts the double argument into a string with three decimals. If a number is not estimable, returns "not estimable".
     *
     * @param d the double argument to convert
     * @return the string representation of the argument
     */
    public static String decimalFormat3(double d) {
        return decimalFormatN(d, 3);
    }

    /**
     * Converts the double argument into a string with four decimals. If a number is not estimable, returns "not estimable".
     *
     * @param d the double argument to convert
     * @return the string representation of the argument
     */
    public static String decimalFormat4(double d) {
        return decimalFormatN(d, 4);
    }

    /**
     * Converts the double argument into a string with n decimals. If a number is not estimable, returns "not estimable".
     *
     * @param d the double argument to convert
     * @param n the number of decimals
     * @return the string representation of the argument
     */
    public synchronized static String decimalFormatN(double d, int n) {
        // Infinite and NaN values give the localized not-estimable text.
        if (Double.isInfinite(d) || Double.isNaN(d)) {
            return Application.getString("ANL_NOT_ESTIMABLE");
        }
        if (d < 1E10 && d > -1E10) {
            // BigDecimal of the exact binary value rounded half up, so the output never switches
            // to exponent form in this range.
            String text = new BigDecimal(d).setScale(n, RoundingMode.HALF_UP).toString();
            // Keeps the sign when a small negative rounds to zero, e.g. -0.001 with 2 decimals
            // gives "-0.00".
            if (d < 0 && !text.startsWith("-")) {
                text = "-" + text;
            }
            // BigDecimal always uses '.', so the locale separator is swapped in afterwards.
            if (decimalFormatSymbols.getDecimalSeparator() != '.') {
                text = text.replace('.', decimalFormatSymbols.getDecimalSeparator());
            }
            return text;
        }
        // Magnitudes of 1E10 or more use four significant digits, e.g. 2.5E10 gives "2.500E10".
        return exponentialNumber.format(d);
    }

    /**
     * Converts the double argument into a string using the number format of the current locale.
     *
     * @param d the double argument to convert
     * @return the string representation of the argument
     */
    public synchronized static String doubleFormat(double d) {
        // Uses the locale format, with up to 8 fraction digits.
        return numberFormat.format(d);
    }

    /**
     * Converts the given date argument into a string in short format. Uses the current locale for formatting.
     *
     * @param date the date to format
     * @return the string representation of the argument
     */
    public synchronized static String shortDate(Date date) {
        // A null date gives an empty string.
        return date != null ? shortDateFormatter.format(date) : "";
    }

    /**
     * Converts the given date argument into a string in long format. Uses the current locale for formatting.
     *
     * @param date the date to format
     * @return the string representation of the argument
     */
    public synchronized static String longDate(Date date) {
        return date != null ? longDateFormatter.format(date) : "";
    }

    /**
     * Converts the given date argument into a date-time string. Uses the current locale for formatting.
     *
     * @param date the date to format
     * @return the string representation of the argument
     */
    public synchronized static String dateTime(Date date) {
        return date != null ? dateTimeFormatter.format(date) : "";
    }

    /**
     * Converts a date to a string XML format.
     *
     * @param date the date to format
     * @return a string representation of the date argument
     */
    public synchronized static String xmlDate(Date date) {
        // Uses a fixed pattern with a numeric zone offset, independent of the locale.
        return xmlDateFormatter.format(date);
    }

    /**
     * Converts an XML date string into an object of type Date.
     *
     * @param date the date string in xml format
     * @return the date object
     */
    public synchronized static Date parseXmlDate(String date) {
        // Parse errors give null, so callers check only for null.
        try {
            return xmlDateFormatter.parse(date);
        } catch (ParseException exception) {
            return null;
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    /**
     * Shortens the given string to a maximum of n characters, only shortens to whole words, adds ellipsis at the end.
     *
     * @param s the string to be shortened
     * @param n the maximum length of the shortened string
     * @return the shortened string or the string itself if it's shorter or equal to n
     */
    public static String shorten(String s, int n) {
        return shorten(s, n, true, true);
    }

    /**
     * Shortens the given string to a maximum of n characters, adds ellipsis if required.
     *
     * @param s the string to be shortened
     * @param n the maximum length of the shortened string
     * @param wholeWords the string should be cut only at whitespaces
     * @param truncateEnd the string should be cut from the end or if false cut from the beginning
     * @return the shortened string or the string itself if it's shorter or equal to n
     */
    public synchronized static String shorten(String s, int n, boolean wholeWords, boolean truncateEnd) {
        // A null string gives an empty string.
        if (s != null) {
            if (s.length() <= n) {
                return s;
            }
            StringBuilder r = new StringBuilder();
            if (wholeWords) {
                String[] words = s.split(" ");
                if (truncateEnd) {
                    // Words are added while the text is shorter than n, so the last word may take
                    // it past n; e.g. "aaa bbb ccc" with n 5 gives "aaa bbb" plus the ellipsis.
                    for (int i = 0; (i < words.length) && (r.length() < n); i++) {
                        r.append(words[i]);
                        r.append(" ");
                    }
                    // Removes the space after the last added word.
                    r.delete(r.length() - 1, r.length());
                    if (r.length() < s.length()) {
                        r.append(Application.getString("ELLIPSIS"));
                    }
                } else {
                    // Mirrors the loop above from the last word backwards, so the leading space is
                    // removed instead.
                    for (int i = words.length - 1; (i >= 0) && (r.length() < n); i--) {
                        r.insert(0, words[i]);
                        r.insert(0, " ");
                    }
                    r.delete(0, 1);
                    if (r.length() < s.length()) {
                        r.insert(0, Application.getString("ELLIPSIS"));
                    }
                }
            } else {
                if (truncateEnd) {
                    // The result is n characters plus the ellipsis.
                    r.append(s.substring(0, n));
                    r.append(Application.getString("ELLIPSIS"));
                } else {
                    r.append(Application.getString("ELLIPSIS"));
                    r.append(s.substring(s.length() - n));
                }
            }
            return r.toString();
        } else {
            return "";
        }
    }

    /**
     * Formats the file size, displays the size in kB if it's less than 1MB, otherwise in MB.
     *
     * @param bytes the number of bytes to format
     * @return the formatted string
     */
    public synchronized static String fileSize(long bytes) {
        // Sizes use powers of 1024, e.g. 1536 bytes gives "1.50" kB and 3145728 gives "3.00" MB.
        if (bytes < MB) {
            return twoDecimalNumber.format((double) bytes / KB) + " " + Application.getString("KILO_BYTES");
        }
        return twoDecimalNumber.format((double) bytes / MB) + " " + Application.getString("MEGA_BYTES");
    }

    /**
     * Returns the short date formatter.
     *
     * @return the short date formatter
     */
    public static SimpleDateFormat getShortDateFormatter() {
        return (SimpleDateFormat) shortDateFormatter;
    }

    /**
     * Returns the long date formatter.
     *
     * @return the long date formatter
     */
    public static SimpleDateFormat getLongDateFormatter() {
        return (SimpleDateFormat) longDateFormatter;
    }

    /**
     * Returns the decimal format symbols depending on the current locale.
     *
     * @return the decimal format symbols
     */
    public static DecimalFormatSymbols getDecimalFormatSymbols() {
        return decimalFormatSymbols;
    }

    /**
     * Parses the string for a double number.
     *
     * @param s the string to parse
     * @return the parsed double number or NaN on error
     */
    public synchronized static double parseDouble(String s) {
        // A lone minus sign counts as zero, which lets a negative number be partly typed.
        if ("-".equals(s)) {
            return 0.0;
        }
        try {
            // NumberFormat parses a leading number and ignores the rest, e.g. "12abc" gives 12.
            return numberFormat.parse(s).doubleValue();
        } catch (ParseException exception) {
            return Double.NaN;
        }
    }

    /**
     * Returns whether the given string is a double or not.
     *
     * @param s the string to test
     * @return true if the string is a double
     */
    public static boolean isDouble(String s) {
        // Matches parseDouble, so every string accepted here parses without NaN.
        if ("-".equals(s)) {
            return true;
        }
        try {
            numberFormat.parse(s);
            return true;
        } catch (ParseException exception) {
            return false;
        }
    }
}
