/*
 * Stand-in for install4j (the installer and launcher host): the launcher's notice to a running
 * program that it was started again. Without the native launcher no such notice comes; the
 * registered listener and the quit setting are kept.
 */
package com.install4j.api.launcher;

/**
 * Startup notices from the launcher.
 */
public class StartupNotification {

    private static Listener listener;
    private static boolean handleQuit = true;

    private StartupNotification() {
    }

    /**
     * @param startupListener is told each time the program is started again, with the arguments
     *                        of that start
     */
    public static synchronized void registerStartupListener(Listener startupListener) {
        listener = startupListener;
    }

    /**
     * @param handle whether the launcher handles the quit request of the operating system itself
     */
    public static synchronized void setHandleQuit(boolean handle) {
        handleQuit = handle;
    }

    /**
     * Told when the program is started again.
     */
    public interface Listener {

        /** @param parameters the arguments of the new start, in one string */
        void startupPerformed(String parameters);
    }
}
