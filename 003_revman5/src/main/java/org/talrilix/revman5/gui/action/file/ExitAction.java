package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;

/**
 * Closes application.
 */
public class ExitAction extends AbstractAction {

    /**
     * Construct an action.
     * 
     * @param isEnabled whether action should be enabled when it is created
     */
    public ExitAction(boolean isEnabled) {
        super(Application.getString("ACT_EXIT"), Images.EMPTY_ICON);
        setEnabled(isEnabled);
    }

    /**
     * Closes all documents and shuts down the application if none remains open.
     */
    public void actionPerformed(ActionEvent e) {
        WindowManager windowManager = Application.getWindowManager();
        windowManager.closeAllMainDocumentForms();
        // Closing can leave forms open, such as when the user cancels at a prompt, and then the
        // application keeps running.
        if (!windowManager.hasOpenMainDocumentForms()) {
            Application.shutdown();
        }
    }
}
