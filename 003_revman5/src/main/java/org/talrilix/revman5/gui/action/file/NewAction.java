/*
 * Opens a new review wizard; unlike the direct creation actions, it does not look at the active
 * document.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.wizard.ReviewWizard;

/**
 * New action.
 * 
 */
public class NewAction extends AbstractAction {

    /**
     * Creates a new <code>NewAction</code> instance.
     * 
     * @param enabled enabled flag
     */
    public NewAction(boolean enabled) {
        super(Application.getString("ACT_NEW"), Images.NEW_ICON);
        setEnabled(enabled);
    }

    /** 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        Application.getWindowManager().openWizard(new ReviewWizard());
    }
}
