/*
 * Stand-in for the jpdf printing library: holds the locale of what is printed, such as the date
 * in page headers and footers.
 */
package jpdf.manage;

import java.util.Locale;

/**
 * The locale used for printing.
 */
public class ResourceAdministrator {

    private static Locale printLocale = Locale.getDefault();

    private ResourceAdministrator() {
    }

    /** @param locale the locale of printed dates; null sets the default locale */
    public static synchronized void setPrintLocale(Locale locale) {
        printLocale = locale != null ? locale : Locale.getDefault();
    }

    /** @return the locale of printed dates */
    public static synchronized Locale getPrintLocale() {
        return printLocale;
    }
}
