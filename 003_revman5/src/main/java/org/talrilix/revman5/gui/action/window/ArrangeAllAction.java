/*
 * Menu entry that asks the window manager to arrange all windows; it carries the empty icon, and
 * its enabled state comes from the constructor.
 */
package org.talrilix.revman5.gui.action.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

public class ArrangeAllAction extends AbstractAction {

    public ArrangeAllAction(boolean enabled) {
        super(Application.getString("ACT_ARRANGE_ALL"), Images.EMPTY_ICON);
        setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        Application.getWindowManager().arrangeAll();
    }
}
