package org.talrilix.revman5.utility;

import edu.stanford.ejalbert.BrowserLauncher;
import edu.stanford.ejalbert.exception.BrowserLaunchingInitializingException;
import edu.stanford.ejalbert.exception.UnsupportedOperatingSystemException;
import edu.stanford.ejalbert.exceptionhandler.BrowserLauncherDefaultErrorHandler;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.talrilix.revman5.controller.Application;

public class Browser {

    /**
     * Holds only static methods, so no instances are created.
     */
    private Browser() {
    }

    public static void openFile(File file) {
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            // Any exception from open, such as no application for the file type, falls through to
            // the link-based paths below.
            if (desktop != null && desktop.isSupported(Desktop.Action.OPEN) && file != null) {
                try {
                    desktop.open(file);
                    return;
                } catch (Exception exception) {
                    // go on
                }
            }
        }
        String link;
        if (Application.IS_WINDOWS) {
            link = "file://" + file.getAbsolutePath().replaceAll("\\\\", "/");
        } else {
            link = "file://" + file.getAbsolutePath().replaceAll(" ", "%20");
        }
        if (Application.IS_MAC && (Application.isJava7() || Application.isJava8())) {
            Runtime runtime = Runtime.getRuntime();
            // escape the link for use inside an AppleScript string literal
            String[] args = { "osascript", "-e", "open location \"" + link.replace("\\", "\\\\").replace("\"", "\\\"") + "\"" };
            try {
                // Returns as soon as osascript starts; its exit status is not checked, so a failed
                // open location does not reach BrowserLauncher.
                runtime.exec(args);
                return;
            } catch (IOException exception) {
                // go on
            }
        }
        try {
            // Initialization and unsupported-OS failures of BrowserLauncher are both shown as
            // error messages.
            BrowserLauncher launcher = new BrowserLauncher(null, new BrowserLauncherDefaultErrorHandler());
            launcher.openURLinBrowser(link);
        } catch (BrowserLaunchingInitializingException exception) {
            Application.getWindowManager().showError(exception.getMessage());
        } catch (UnsupportedOperatingSystemException exception) {
            Application.getWindowManager().showError(exception.getMessage());
        }
    }

    public static void openURILink(String link) {
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            if (desktop != null && link != null) {
                try {
                    // Schemes are matched case-insensitively; mailto needs MAIL support and http,
                    // https and ftp need BROWSE, while any other scheme or unsupported action is
                    // reported as an invalid link, and a malformed URI's exception is shown.
                    if (link.toUpperCase().startsWith("MAILTO:") && desktop.isSupported(Desktop.Action.MAIL)) {
                        desktop.mail(new URI(link));
                    } else if ((link.toUpperCase().startsWith("HTTP://") && desktop.isSupported(Desktop.Action.BROWSE)) ||
                            (link.toUpperCase().startsWith("HTTPS://") && desktop.isSupported(Desktop.Action.BROWSE))) {
                        desktop.browse(new URI(link));
                    } else if (link.toUpperCase().startsWith("FTP://") && desktop.isSupported(Desktop.Action.BROWSE)) {
                        desktop.browse(new URI(link));
                    } else {
                        Application.getWindowManager().showError("Invalid link: " + link);
                    }
                } catch (Exception exception) {
                    Application.getWindowManager().showError(exception.getMessage());
                }
            }
        } else {
            // Reached only when Desktop is unsupported; unlike openFile, a Desktop failure above
            // does not fall back here.
            if (Application.IS_MAC && (Application.isJava7() || Application.isJava8())) {
                Runtime runtime = Runtime.getRuntime();
                // escape the link for use inside an AppleScript string literal
                String[] args = { "osascript", "-e",
                        "open location \"" + (link == null ? null : link.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"" };
                try {
                    runtime.exec(args);
                    return;
                } catch (IOException exception) {
                    // go on
                }
            }
            try {
                BrowserLauncher launcher = new BrowserLauncher(null, new BrowserLauncherDefaultErrorHandler());
                launcher.openURLinBrowser(link);
            } catch (BrowserLaunchingInitializingException exception) {
                Application.getWindowManager().showError(exception.getMessage());
            } catch (UnsupportedOperatingSystemException exception) {
                Application.getWindowManager().showError(exception.getMessage());
            }
        }
    }
}
