package org.talrilix.revman5.controller;

import javax.swing.JOptionPane;

import org.talrilix.revman5.Main;
import org.talrilix.revman5.gui.action.help.ReportProblemAction;

/**
 * Class that catches and handles uncaught exceptions and errors.
 * 
 * It shows an error message and optionally exits to prevent the system from becoming unstable.
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Static, so a failure raised while the error dialog is shown is not handled again, even by
     * another handler instance.
     */
    private static boolean handlingError;

    public ErrorHandler() {
    }

    /**
     * Catches an uncaught error from a thread.
     */
    public void uncaughtException(Thread t, Throwable e) {
        System.err.println("Error in " + t.getName() + " thread");
        handleError(e);
    }

    /**
     * Handles an error and displays a GUI for its treatment.
     */
    public synchronized void handleError(Throwable e) {
        // Cleared after a thread death, or after the dialog when a window manager exists; otherwise
        // later errors are only ignored from then on.
        if (!handlingError) {
            handlingError = true;
            try {
                e.printStackTrace();

                String outOfMemoryMessage = "";
                if (e instanceof OutOfMemoryError) {
                    /**
                     * Try to keep going after an OutOfMemoryError: remove any unused undoable
                     * edits. If that still doesn't free up enough memory, the user can decide to
                     * quit RevMan.
                     */
                    if (Application.getUndoManager() != null) {
                        Application.getUndoManager().discardUndoableEdits();
                    }
                    // Done after discarding the undo edits so their memory can be reclaimed before
                    // the dialog is built.
                    System.gc();
                    outOfMemoryMessage = "RevMan is running out of memory.\n"
                            + "The 'undo history' has been cleared in an attempt to free up more memory. Try now to click 'Ignore'.\n"
                            + "If the problem is persistent:\n"
                            + "- If you have more than one file open, you should close the ones you are not working on.\n"
                            + "- If you are working on one big review, you should increase the amount of memory available to RevMan,\n"
                            + "  see the FAQ at: https://community.example/help/tools-and-software/revman-5\n\n";
                } else if (e instanceof ThreadDeath) {
                    // Ignore thread deaths (these are natural)
                    handlingError = false;
                    return;
                }
                Application.setMessage(null);
                Application.setProgress(0);
                WindowManager windowManager = Application.getWindowManager();
                if (windowManager != null) {
                    StringBuffer message = new StringBuffer();
                    message.append("Thread: ").append(Thread.currentThread().getName()).append(
                            "\n");
                    message.append(e.toString()).append("\n");
                    StackTraceElement[] stes = e.getStackTrace();
                    for (StackTraceElement stackTraceElement : stes) {
                        String stackTraceString = stackTraceElement.toString();
                        // Only frames from the application's own package are kept, giving a short
                        // trace for the clipboard and dialog.
                        if (stackTraceString != null
                                && stackTraceString.indexOf(Main.class.getPackage().getName()) != -1) {
                            message.append(stackTraceString).append("\n");
                        }
                    }
                    ClipboardManager clipboardManager = Application.getClipboardManager();
                    if (clipboardManager != null) {
                        clipboardManager.setPlainText(message.toString());
                    }
                    Object[] options = { Application.getString("BTN_IGNORE"),
                            Application.getString("BTN_REPORT"), Application.getString("BTN_EXIT") };

                    int i = JOptionPane
                            .showOptionDialog(windowManager.getMainForm(), outOfMemoryMessage
                                    + message.toString()
                                    + (clipboardManager != null ? "\n"
                                            + Application.getString("MSG_ERROR_TO_CLIPBOARD") : "")
                                    + "\n" + Application.getString("MSG_ERROR_OPTIONS"),
                                    Application.getString("ERR_PROGRAM_ERROR"),
                                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                                    options, options[0]);
                    // Ignore is option 0, equal to YES_OPTION; closing the dialog is treated as
                    // ignore.
                    if (i == JOptionPane.YES_OPTION || i == JOptionPane.CLOSED_OPTION) {
                        System.err.println("Error ignored.");
                    } else if (i == 1) {
                        new ReportProblemAction(message.toString()).actionPerformed(null);
                    } else if (i == 2) {
                        System.exit(0);
                    }
                    handlingError = false;
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
                System.exit(0);
            }
        }
    }

}
