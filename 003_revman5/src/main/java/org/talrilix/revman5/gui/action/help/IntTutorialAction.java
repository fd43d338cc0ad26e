/*
 * Supplies a help action for the intervention review tutorial PDF, handing OpenFileAction parent
 * that file, or null when it is absent from the working directory.
 */
package org.talrilix.revman5.gui.action.help;

import java.io.File;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

/**
 * Open the intervention review tutorial.
 */
public class IntTutorialAction extends OpenFileAction {

    /**
     * Constructor.
     */
    public IntTutorialAction() {
        super(Application.getString("ACT_TUTORIAL_INT"), Images.PDF_ICON, null); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see org.talrilix.revman5.gui.action.help.OpenFileAction#getDynamicFile()
     */
    @Override
    protected File getDynamicFile() {
        // The path has no "[dta]" suffix, unlike the diagnostic tutorial, and is rebuilt and
        // rechecked on every call.
        File tutorial = new File("doc/tutorial/rm5tutorial.pdf"); //$NON-NLS-1$
        if (tutorial.exists()) {
            return tutorial;
        } else {
            // An absent file yields null, never a File for a nonexistent path.
            return null;
        }
    }
}
