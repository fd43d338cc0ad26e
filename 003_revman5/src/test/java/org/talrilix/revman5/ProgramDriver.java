package org.talrilix.revman5;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.gui.IdDialog;

/**
 * Helpers that the Swing tests share: they start the program as Main does and drive its windows
 * as a user would.
 */
public final class ProgramDriver {

    private ProgramDriver() {
    }

    /** As Main does: the settings (undo history size among them) first, then the application. */
    public static void startApplication() {
        Settings.readSettings();
        new Application(new String[0], false);
    }

    /**
     * Text copied before, as on a desktop: while no one holds the X clipboard, each paste check of
     * a text field waits on the X server (often a quarter of a second, many times a dialog).
     */
    public static void holdClipboard() {
        Application.getClipboardManager().setPlainText("");
    }

    public static void showMainForm() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                Application.getWindowManager().showMainForm();
            }
        });
    }

    public static void disposeMainForm() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                Application.getWindowManager().getMainForm().dispose();
            }
        });
    }

    public static void onEdt(Runnable runnable) throws Exception {
        // invokeAndWait throws an Error when it is called on the event thread, so these helpers
        // must run on the test thread.
        SwingUtilities.invokeAndWait(runnable);
    }

    /** Clicks the button on a later turn of the event thread, so that a modal window it opens does not block. */
    public static void later(final AbstractButton button) {
        // This returns at once; the caller then waits with waitFor for whatever the click opens.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** Waits up to a minute for the condition. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 1200 polls of 50 ms make the minute. The condition is called on the test thread, not the
        // event thread.
        for (int i = 0; i < 1200; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // fail throws an AssertionError, so the test stops here.
        fail("timed out waiting for " + what);
    }

    /** The button with the given text in the container, or null. */
    public static AbstractButton button(Container container, String text) {
        // The search is depth first in component order, and it goes into every container, buttons
        // included.
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton found = button((Container) component, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first component of the type in the container, or null. */
    public static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first component of the type in the container, a button with the given text unless that is null; or null. */
    public static <T> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            // With text given, a match is cast to AbstractButton, so type must then be a button
            // type.
            if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The open wizard or dialog of the given type, or null. */
    public static <T> T dialog(Class<T> type) {
        // Only dialogs that the window manager lists are searched, and the first match is
        // returned.
        for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
            if (type.isInstance(dialog)) {
                return type.cast(dialog);
            }
        }
        return null;
    }
}
