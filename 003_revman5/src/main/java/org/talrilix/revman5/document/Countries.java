package org.talrilix.revman5.document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;

import org.talrilix.revman5.document.review.reviewsection.coversheet.Address;

/**
 * The list of countries that addresses and sources of support refer to. It
 * holds the ISO 3166 countries with their English names, sorted by name, after
 * the empty country NONE. A country read from a review that is not in the list
 * is added to it.
 * 
 */
public class Countries {

    /** Codes of the countries whose addresses put the postal code before the city. */
    private static final HashSet<String> EU_CODES = new HashSet<String>(Arrays.asList(
            "AT", "BE", "BG", "CH", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IS",
            "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK"));

    /** The empty country, for an address or source of support without one. */
    private static final Country NONE = new Country("", "");

    /** The countries, NONE first and the others sorted by name. */
    private static final ArrayList<Country> countries = new ArrayList<Country>();

    static {
        // Names come from the English locale data of the running Java, so the list follows the JDK
        // in use.
        for (String code : Locale.getISOCountries()) {
            countries.add(new Country(code, new Locale("", code).getDisplayCountry(Locale.ENGLISH)));
        }
        // Sorted ignoring case. NONE is inserted only afterwards, so it stays at index 0 whatever
        // its name.
        Collections.sort(countries, new Comparator<Country>() {
            public int compare(Country c1, Country c2) {
                return c1.getName().compareToIgnoreCase(c2.getName());
            }
        });
        countries.add(0, NONE);
    }

    /**
     * A country, known by its ISO 3166 code and its name.
     */
    public static class Country {
        private String code;
        private String name;

        private Country(String code, String name) {
            this.code = code;
            this.name = name;
        }

        /** @return the ISO 3166 code, for example "GB"; empty for NONE */
        public String getCode() {
            return code;
        }

        /** @return the English name */
        public String getName() {
            return name;
        }

        /**
         * Returns the way addresses in this country are laid out.
         * 
         * @return the address format
         */
        public Address.AddressFormat getAddressFormat() {
            // US, GB and NZ each have their own layout and the codes in EU_CODES share one. Every
            // other code, NONE included, gets DEFAULT.
            if ("US".equals(code)) {
                return Address.AddressFormat.US;
            } else if ("GB".equals(code)) {
                return Address.AddressFormat.UK;
            } else if ("NZ".equals(code)) {
                return Address.AddressFormat.NZ;
            } else if (EU_CODES.contains(code)) {
                return Address.AddressFormat.EU;
            }
            return Address.AddressFormat.DEFAULT;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private Countries() {
    }

    /** @return the empty country */
    public static Country NONE() {
        return NONE;
    }

    /** @return the United States, whose addresses have a region (state) */
    public static synchronized Country US() {
        // Returns null only if no country has the code "US"; the ISO list built at class load
        // contains it.
        for (Country country : countries) {
            if ("US".equals(country.getCode())) {
                return country;
            }
        }
        return null;
    }

    /** @return all countries, NONE first */
    public static synchronized Country[] values() {
        // A new array: later additions are not in it, and callers may keep it while the list
        // changes.
        return countries.toArray(new Country[countries.size()]);
    }

    /**
     * Finds a country by its name, ignoring case.
     * 
     * @param name the name
     * @return the country, or null if there is none of that name
     */
    public static synchronized Country findByName(String name) {
        for (Country country : countries) {
            // A null name matches nothing, since equalsIgnoreCase(null) is false. The first match
            // wins, so of two countries with the same name the earlier one is found.
            if (country.getName().equalsIgnoreCase(name)) {
                return country;
            }
        }
        return null;
    }

    /**
     * Finds a country by its code and name; the name is compared ignoring
     * case.
     * 
     * @param code the code
     * @param name the name
     * @return the country, or null if the list holds none with that code and name
     */
    public static synchronized Country findByCodeAndName(String code, String name) {
        for (Country country : countries) {
            if (country.getCode().equals(code) && country.getName().equalsIgnoreCase(name)) {
                return country;
            }
        }
        return null;
    }

    /**
     * Adds a country to the end of the list.
     * 
     * @param code the code
     * @param name the name
     * @return the new country
     */
    public static synchronized Country addCountry(String code, String name) {
        // There is no duplicate check, so a code and name already present are added again. The
        // list is not re-sorted, so added countries stay after the sorted ones in the order added.
        // All access is synchronized on the class because of this change.
        Country country = new Country(code, name);
        countries.add(country);
        return country;
    }
}
