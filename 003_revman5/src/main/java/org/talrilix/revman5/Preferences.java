package org.talrilix.revman5;

/**
 * Factory for creating Preferences object
 */
public class Preferences {

    /**
     * Get Preferences object for package that this class lives in
     *
     * @return Preferences object
     */
    public static java.util.prefs.Preferences getPreferences() {
        // The node comes from this class's package, so all classes sharing it read and write the
        // same user preferences.
        return java.util.prefs.Preferences.userNodeForPackage(Preferences.class);
    }

}
