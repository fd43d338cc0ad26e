package org.talrilix.revman5.gui.action.help;

import java.io.File;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

/**
 * This opens the statistical algorithms PDF, resolved relative to the working directory.
 */
public class StatMethodsAction extends OpenFileAction {
    public StatMethodsAction() {
        // A null fallback path means nothing is opened when the file is missing.
        super(Application.getString("ACT_STAT_METHODS"), Images.PDF_ICON, null);
    }

    @Override
    protected File getDynamicFile() {
        File file = new File("doc/userguide/Statistical_algorithms.pdf");
        // Returning null when the file is missing sends control to the fallback path in
        // OpenFileAction.
        if(file.exists()) {
            return file;
        }
        return null;
    }
}
