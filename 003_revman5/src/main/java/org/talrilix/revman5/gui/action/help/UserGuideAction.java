/*
 * Supplies a help action that gives its OpenFileAction parent the user guide PDF under
 * doc/userguide, looked up again on each call.
 */
package org.talrilix.revman5.gui.action.help;

import java.io.File;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

/**
 * Open User Guide.
 */
public class UserGuideAction extends OpenFileAction {

    /**
     * Constructor.
     */
    public UserGuideAction() {
        super(Application.getString("ACT_USER_GUIDE"), Images.PDF_ICON, null); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see org.talrilix.revman5.gui.action.help.OpenFileAction#getDynamicFile()
     */
    @Override
    protected File getDynamicFile() {
        // Resolved against the working directory, so launching from elsewhere makes the guide
        // appear missing.
        File userGuide = new File("doc/userguide/rm5userguide.pdf"); //$NON-NLS-1$
        if (userGuide.exists()) {
            return userGuide;
        } else {
            // Reached when the guide is absent; no File object is returned then.
            return null;
        }
    }
}
