/*
 * Stand-in for install4j (the installer and launcher host): starts another launcher of the
 * installation, such as the updater. The native launchers are not part of this stand-in, so no
 * launcher can be found and launching fails with an IOException.
 */
package com.install4j.api.launcher;

import java.io.IOException;

/**
 * Starts launchers of the installation by their ID.
 */
public class ApplicationLauncher {

    private ApplicationLauncher() {
    }

    /**
     * Starts the launcher with the given ID.
     *
     * @param launcherId the launcher's ID
     * @param arguments  the arguments for the launcher
     * @param blocking   whether to wait until the launcher has exited
     * @param callback   is told when the launched program exits or needs this program to shut down
     * @throws IOException if the launcher cannot be started
     */
    public static void launchApplication(String launcherId, String[] arguments, boolean blocking,
                                         Callback callback) throws IOException {
        // The stub ignores the arguments, the blocking flag and the callback and always fails;
        // install4j starts the launcher with this ID.
        throw new IOException("No launcher with ID " + launcherId + " is installed");
    }

    /**
     * Told about the launched program.
     */
    public interface Callback {

        /** @param exitValue the exit value of the launched program */
        void exited(int exitValue);

        /** Called when the launched program needs this program to shut down. */
        void prepareShutdown();
    }
}
