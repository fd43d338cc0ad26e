package org.talrilix.revman5.utility;

import java.util.Comparator;
import java.util.Date;

/**
 * This class represents a pair of a object and a date.
 * 
 */
public class DatePair<T> extends Pair<T, Date> {

    /**
     * Creates a date pair. The date is set to now.
     * 
     * @param object the object to store in the pair
     */
    public DatePair(T object) {
        // The date is taken at construction.
        super(object, new Date());
    }

    /**
     * Creates a date pair.
     * 
     * @param object the object to store in the pair
     * @param date the date to store in the pair
     */
    public DatePair(T object, Date date) {
        super(object, date);
    }

    /**
     * Returns the date of this date pair.
     * 
     * @return the date
     */
    public Date getDate() {
        return object2;
    }

    /**
     * This class reverse-compares two date pairs which use the date field, so that the latest date comes first when sorting.
     * 
     */
    public static class DateComparator implements Comparator<DatePair> {

        /**
         * Compares two dates and reverses the result.
         * 
         * @param d1 the first date pair
         * @param d2 the second date pair
         * @return -1 if the first date pair is newer than the second, 1 if older and 0 if both are equal
         */
        @Override
        public int compare(DatePair d1, DatePair d2) {
            // Negating is safe since Date.compareTo returns only -1, 0 or 1; both dates must be
            // non-null.
            return -d1.getDate().compareTo(d2.getDate());
        }
    }
}
