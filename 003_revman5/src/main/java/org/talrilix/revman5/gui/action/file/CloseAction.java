/*
 * Closes the active main document form through the window manager; the enabled state is set only
 * at construction.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

public class CloseAction extends AbstractAction {    

    public CloseAction(boolean isEnabled) {
        super(Application.getString("ACT_CLOSE"), Images.CLOSE_ICON);
        setEnabled(isEnabled);
    }

    public void actionPerformed(ActionEvent e) {
        Application.getWindowManager().closeActiveMainDocumentForm();
    }
    
}
