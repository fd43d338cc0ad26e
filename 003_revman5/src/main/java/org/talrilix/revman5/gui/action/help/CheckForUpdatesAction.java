/*
 * Help-menu action that asks the web service for the latest release and, if one is offered, lets
 * the user install it. actionPerformed resets the ok flag, queries the service, and shows an
 * Install/Cancel dialog built from the returned URL and notes. On Install it starts the updater
 * application through the install4j launcher, with this object as its callback. If launching
 * throws, the download URL opens in the browser and the application exits instead. The launcher
 * can call prepareShutdown, which also triggers the main form's exit action, and succeeded reports
 * whether the last run got past the service query.
 */
package org.talrilix.revman5.gui.action.help;

import com.install4j.api.launcher.ApplicationLauncher;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.talrilix.archie.service.RevManVersionWSItem;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.utility.Browser;
import org.talrilix.revman5.utility.Formatting;

// -----------------------------------------------------------------------------------------------
/**
 * Help -&gt; Check for updates action
 *
 */
public class CheckForUpdatesAction extends AbstractAction implements ApplicationLauncher.Callback {

	// ---- Fields -------------------------------------------------------------------------------

	public static final String UPDATER_APPLICATION_ID = "2132";

	/**
	 * Resolved once, when the class is initialized, so the application's window manager has to
	 * exist before this class is first loaded.
	 */
	private static WindowManager windowManager = Application.getWindowManager();

	/** Flag if the update task finished ok. */
	private boolean ok;

	/**
	 * When false, the user sees neither the no-update notice nor a service error.
	 */
	private boolean reportIfNotFound;


	// ---- Methods ------------------------------------------------------------------------------

	// -------------------------------------------------------------------------------------------
	/** Constructor. */
	public CheckForUpdatesAction(boolean enabled, boolean reportIfNotFound) {
		super(Application.getString("ACT_CHECK_FOR_UPDATES"), Images.LINK_ICON);
		this.reportIfNotFound = reportIfNotFound;
        setEnabled(enabled);
	}

	// -------------------------------------------------------------------------------------------
	/** {@inheritDoc} */
    @Override
    public void actionPerformed(ActionEvent evt) {
    	ok = false;

    	try {
            RevManVersionWSItem revManVersionItem = Application.getWebServiceManager().queryLatestRevManVersion();

            // A null item and an empty URL both count as no update available.
            String url = revManVersionItem != null ? revManVersionItem.getUrl() : null;
            if (url != null && url.length() > 0) {
                String notes = revManVersionItem.getNotes();

            	Object[] options = { Application.getString("BTN_INSTALL"), Application.getString("BTN_CANCEL")} ;
            	int result = JOptionPane.showOptionDialog(
            			windowManager.getMainForm(),
            			Formatting.formatMessage(Application.getString("MSG_UPDATE_AVAILABLE"), url) + "\n\n" +
            					((notes != null && notes.length() > 0) ? notes : ""),
            			revManVersionItem.isImportant() ? Application.getString("WND_IMPORTANT_UPDATE_AVAILABLE") : Application.getString("WND_UPDATE_AVAILABLE"),
            			JOptionPane.DEFAULT_OPTION,
            			JOptionPane.INFORMATION_MESSAGE,
            			null,
            			options,
            			options[0]);
                // showOptionDialog returns the index of the chosen option. Install is index 0,
                // which equals OK_OPTION, while Cancel gives 1 and closing the dialog gives
                // CLOSED_OPTION (-1).
                if (result == JOptionPane.OK_OPTION) {
                    try {
                        ApplicationLauncher.launchApplication(
                        		UPDATER_APPLICATION_ID,
                				new String[] { "-VshutdownCallingLauncher=true" },
                        		true,
                        		this
                        		);
                    } catch (Exception e) {
                        // This is the path taken when the updater cannot be started: the user gets
                        // the download page and the application shuts down.
                        Browser.openURILink(url);
                        windowManager.getMainForm().getExitAction().actionPerformed(null);
                    }
                }
            } else {
                if (reportIfNotFound) {
                    windowManager.showInfo(Application.getString("MSG_NO_UPDATES_AVAILABLE"));
                }
            }
            // Reached when an update was offered, declined or absent. Only a WebServiceException,
            // or an unchecked exception, leaves ok false.
            ok = true;
    	} catch (WebServiceException e) {
            if (reportIfNotFound) {
    	        windowManager.showError(e.getMessage());
            }
    	}
    }

    // -------------------------------------------------------------------------------------------
    /** Returns true if the update task finished ok. */
	public boolean succeeded() {
		return ok;
	}

    // -------------------------------------------------------------------------------------------
	/** Exits the application. */
	@Override
    public void prepareShutdown() {
        windowManager.getMainForm().getExitAction().actionPerformed(null);
	}

    // -------------------------------------------------------------------------------------------
	@Override
    public void exited(int exitValue) {
		// To satisfy the install4j ApplicationLauncher callback interface
	}

    // -------------------------------------------------------------------------------------------

}
// -----------------------------------------------------------------------------------------------
