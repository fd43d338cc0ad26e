/*
 * Menu entry that asks the window manager to tile the windows horizontally; its label, icon and
 * initial enabled state are set in the constructor.
 */
package org.talrilix.revman5.gui.action.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

public class TileHorizontalAction extends AbstractAction {

    public TileHorizontalAction(boolean enabled) {
        super(Application.getString("ACT_TILE_HORIZONTAL"), Images.TILE_HORIZONTAL_ICON);
        setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        Application.getWindowManager().tileHorizontal();
    }
}
