/*
 * Supplies a help menu action whose label comes from the string key "ACT_TUTORIAL_DIA" and which
 * hands its OpenFileAction parent the diagnostic test accuracy tutorial PDF, checking for the file
 * anew on each call.
 */
package org.talrilix.revman5.gui.action.help;

import java.io.File;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

/**
 * Open the diagnostic test accuracy tutorial.
 */
public class DiaTutorialAction extends OpenFileAction {

    /**
     * Constructor.
     */
    public DiaTutorialAction() {
        super(Application.getString("ACT_TUTORIAL_DIA"), Images.PDF_ICON, null); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see org.talrilix.revman5.gui.action.help.OpenFileAction#getDynamicFile()
     */
    @Override
    protected File getDynamicFile() {
        // The relative path resolves against the process working directory, so whether it is found
        // depends on where the program was started.
        File tutorial = new File("doc/tutorial/rm5tutorial[dta].pdf"); //$NON-NLS-1$
        if (tutorial.exists()) {
            return tutorial;
        } else {
            return null;
        }
    }
}
