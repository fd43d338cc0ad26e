/*
 * Starts the application: the constructor installs an event queue that catches anything thrown
 * while AWT events are dispatched, registers Mac OS X application callbacks when running on a Mac,
 * reads shared settings, creates the Application and queues it on the event dispatch thread, then
 * registers for launcher startup events. The Mac callbacks open the About or Options dialogs, or
 * route quit through the main form's exit action. The args and printing fields are passed to
 * Application once, during construction; handleOpenFile and handlePrintFile reassign them
 * afterwards, and the shown code does not read them again.
 */
package org.talrilix.revman5;

import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;
import com.install4j.api.launcher.StartupNotification;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.ErrorHandler;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.gui.action.file.ExitAction;
import org.talrilix.revman5.gui.dialog.AboutDialog;
import org.talrilix.revman5.gui.dialog.OptionsDialog;
import org.talrilix.revman5.gui.form.MainForm;

public class Main implements StartupNotification.Listener, ApplicationListener {

    private String[] args;
    private Application application;
    private ErrorHandler errorHandler = new ErrorHandler();
    /**
     * Becomes true once the exit action has been invoked, so later Mac quit events do not run it a
     * second time.
     */
    private boolean quitting = false;
    private boolean printing = false;


    public Main(String[] args) {
        this.args = args;

        // catch all errors that occur on the AWT event dispatch
        // thread (call handleError if the stack trace contains a
        // class that we wrote)
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue() {
            protected void dispatchEvent(AWTEvent event) {
                try {
                    super.dispatchEvent(event);
                } catch (Throwable e) {
                    boolean handleError = false;
                    // Every frame is checked, and a single matching frame is enough. For example,
                    // a frame in org.talrilix.revman5.gui contains the package name and so is
                    // handled, while frames of this anonymous queue class are excluded.
                    for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                        String stackTraceString = stackTraceElement.toString();
                        // If the class is one of our own (but not this anonymous inner class) then handle the error.
                        if (stackTraceString != null
                                && stackTraceString.indexOf(Main.class.getPackage().getName()) != -1
                                && stackTraceString.indexOf(getClass().getName()) == -1) {
                            handleError = true;
                        }
                    }
                    System.err.println("Error in EventDispatchThread");
                    if (!handleError) {
                        // Let the system deal with it
                        e.printStackTrace();
                    } else {
                        // Errors with no frame from our own package fall through to
                        // printStackTrace instead of reaching the ErrorHandler.
                        errorHandler.handleError(e);
                    }
                }
            }
        });

        // install the Mac OS X listener
        if (Application.IS_MAC) {
            StartupNotification.setHandleQuit(false);
            com.apple.eawt.Application macApp = new com.apple.eawt.Application();
            macApp.addApplicationListener(this);
            macApp.addPreferencesMenuItem();
            macApp.setEnabledPreferencesMenu(true);
        }

        // Read in shared preferences
        Settings.readSettings();

        // create Application instance
        application = new Application(this.args, printing);

        // put the application on the event queue
        SwingUtilities.invokeLater(application);

        // register for java launcher start up event
        StartupNotification.registerStartupListener(this);
    }


    public static void main(String[] args) {
        new Main(args);
    }


    // event sent from java launcher when revman was first launched
    public void startupPerformed(String arguments) {
        // Forwards the launcher's argument string to the Application created in the constructor.
        if (application != null) {
            application.startupPerformed(arguments);
        }
    }


    // Mac OS X events
    public void handleAbout(ApplicationEvent applicationEvent) {
        // Marking the event as handled keeps the system from showing its default About box
        // alongside ours.
        applicationEvent.setHandled(true);
        Application.getWindowManager().openDialog(new AboutDialog());
    }

    public void handleOpenApplication(ApplicationEvent applicationEvent) {
    }

    public void handleReOpenApplication(ApplicationEvent applicationEvent) {
    }

    public void handlePreferences(ApplicationEvent applicationEvent) {
        Application.getWindowManager().openDialog(new OptionsDialog());
    }

    public void handleQuit(ApplicationEvent applicationEvent) {
        // quitting is set only after the exit action has actually been invoked. If there is no
        // main form or no exit action yet, the quit request is dropped, and a later quit event
        // will try again.
        if (!quitting) {
            MainForm mainForm = Application.getWindowManager().getMainForm();
            if (mainForm != null) {
                ExitAction exitAction = mainForm.getExitAction();
                if (exitAction != null) {
                    exitAction.actionPerformed(null);
                    quitting = true;
                }
            }
        }
    }

    public void handleOpenFile(ApplicationEvent applicationEvent) {
        String filename = applicationEvent.getFilename();
        if (filename != null) {
            // A null filename leaves args as it was; otherwise args becomes a single-element array
            // holding that file.
            args = new String[]{filename};
        }
    }

    public void handlePrintFile(ApplicationEvent applicationEvent) {
        String filename = applicationEvent.getFilename();
        if (filename != null) {
            args = new String[]{filename};
            // Unlike handleOpenFile, this also sets printing, which is the flag handed to
            // Application.
            printing = true;
        }
    }

}
