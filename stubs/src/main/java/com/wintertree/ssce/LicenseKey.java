/*
 * Stand-in for the Wintertree spelling engine (not served by any registry): holds the licence key
 * that the program sets. The key is only recorded; this replacement makes and checks no key.
 */
package com.wintertree.ssce;

/**
 * The licence key of the spelling engine.
 */
public class LicenseKey {

    private static long key;

    private LicenseKey() {
    }

    /** Records the licence key. */
    public static void setKey(long key) {
        LicenseKey.key = key;
    }
}
