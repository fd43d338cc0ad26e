/*
 * Menu entry that asks the window manager to tile the windows vertically; its label, icon and
 * initial enabled state are set in the constructor.
 */
package org.talrilix.revman5.gui.action.window;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

public class TileVerticalAction extends AbstractAction {

    public TileVerticalAction(boolean enabled) {
        super(Application.getString("ACT_TILE_VERTICAL"), Images.TILE_VERTICAL_ICON);
        setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        Application.getWindowManager().tileVertical();
    }
}
