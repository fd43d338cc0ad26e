/*
 * Shows a fixed informational message for the declarations form entry; the action has no icon and
 * is enabled when created.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;

public class DOIAction extends AbstractAction {
    
    public DOIAction() {
        super(Application.getString("REP_DECLARATIONS_FORM"), null);
        setEnabled(true);
    }
    
    public void actionPerformed(ActionEvent e) {        
        Application.getWindowManager().showInfo(Application.getString("MSG_DOI"));
    }

}
