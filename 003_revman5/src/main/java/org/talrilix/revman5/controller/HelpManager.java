package org.talrilix.revman5.controller;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.SwingHelpUtilities;

import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.utility.Formatting;

/**
 * This class manages help documentation and enabling of help keys.
 */
public class HelpManager {

    /**
     * Static, so every HelpManager shares the broker and help set last loaded; both stay null if
     * loading fails.
     */
    private static HelpBroker helpBroker;
    private static HelpSet helpSet;
    private static final String[] HANDBOOKS = { "intervention", "methodology", "diagnostic", "umbrella" };
    private static final HelpBroker[] handbookHelpBrokers = new HelpBroker[HANDBOOKS.length];

    /**
     * This default constructor sets the viewer and creates a help broker and help set.
     */
    public HelpManager() {
        // Reference the help set and help broker
        try {
            SwingHelpUtilities
                    .setContentViewerUI("org.talrilix.revman5.controller.ExternalLinkContentViewerUI");
            helpSet = loadHelpSet("doc/help/rm5help.jar", "rm5help.hs");
            helpBroker = helpSet.createHelpBroker();
            helpBroker.setLocation(new Point(100, 100));
        } catch (HelpSetException hse) {
            Application.getWindowManager().showError(
                    Formatting.formatMessage(Application.getString("ERR_INITIALISING_HELP"), hse
                            .getMessage()));
            hse.printStackTrace();
        } catch (MalformedURLException mue) {
            Application.getWindowManager().showError(
                    Formatting.formatMessage(Application.getString("ERR_INITIALISING_HELP"), mue
                            .getMessage()));
            mue.printStackTrace();
        }
    }

    /**
     * Load a help set from a help jar of the install folder. The path is relative, resolved against
     * the working directory, so the application must start from its install folder; the jar is
     * loaded through its own class loader so the help set can be found inside it.
     */
    private static HelpSet loadHelpSet(String jarPath, String helpSetName) throws HelpSetException,
            MalformedURLException {
        ClassLoader cl = new URLClassLoader(new URL[] { new File(jarPath).toURL() });
        return new HelpSet(null, HelpSet.findHelpSet(cl, helpSetName));
    }

    /**
     * Enable help on a component.
     * 
     * @param component
     *            The component to have help enabled on, such as frames/dialogs and panels.
     */
    public void enableHelpKey(Component component) {
        // Does nothing when help failed to load, so components still work without help.
        if (helpBroker != null) {
            helpBroker.enableHelpKey(component, helpSet.getHomeID().getIDString(), helpSet);
        }
    }

    /**
     * Get the HelpBroker helpBroker.
     * 
     * @return The HelpBroker helpBroker
     */
    public HelpBroker getHelpBroker() {
        return helpBroker;
    }

    /**
     * Get the help broker of the handbook for a document type, loaded from its install folder the
     * first time it is asked for. The handbooks are indexed by the type's ordinal, as the HB_
     * arrays of Help are; the types past them have none.
     * 
     * @return The handbook's help broker, or null if the type has no handbook or loading fails
     */
    public HelpBroker getHandbookHelpBroker(Document.DocumentType documentType) {
        int i = documentType.ordinal();
        if (i >= HANDBOOKS.length) {
            return null;
        }
        if (handbookHelpBrokers[i] == null) {
            try {
                handbookHelpBrokers[i] = loadHelpSet("doc/handbook/" + HANDBOOKS[i] + "/handbook.jar", "handbook.hs")
                        .createHelpBroker();
                handbookHelpBrokers[i].setLocation(new Point(100, 100));
            } catch (HelpSetException | MalformedURLException e) {
                Application.getWindowManager().showError(
                        Formatting.formatMessage(Application.getString("ERR_INITIALISING_HELP"), e
                                .getMessage()));
                e.printStackTrace();
            }
        }
        return handbookHelpBrokers[i];
    }

}
