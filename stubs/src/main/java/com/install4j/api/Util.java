/*
 * Stand-in for install4j (the installer and launcher host): platform helpers for the installer's
 * scripts.
 */
package com.install4j.api;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Platform helpers.
 */
public class Util {

    private Util() {
    }

    /** @return true if the program runs on Windows */
    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    /** @return the user's home directory */
    public static File getUserHome() {
        return new File(System.getProperty("user.home"));
    }

    /**
     * Shows the folder that holds the given path in the desktop's file manager, or prints the path
     * where there is no desktop.
     *
     * @param path the file or folder to show; nothing is done for null
     */
    public static void showPath(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        File folder = file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
        if (folder != null && folder.isDirectory() && Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            try {
                Desktop.getDesktop().open(folder);
                return;
            } catch (IOException e) {
                // fall through to printing the path
            }
        }
        System.out.println(file.getAbsolutePath());
    }
}
