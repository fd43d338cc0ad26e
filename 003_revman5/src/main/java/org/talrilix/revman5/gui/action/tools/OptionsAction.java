/*
 * Opens the options dialog from a menu or toolbar entry labelled with the localized options text
 * plus an ellipsis. Each activation builds a new OptionsDialog on the chosen start tab, attaches
 * the close listener when one was given, and hands the dialog to the window manager to show.
 */
package org.talrilix.revman5.gui.action.tools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.gui.dialog.Dialog;
import org.talrilix.revman5.gui.dialog.OptionsDialog;

public class OptionsAction extends AbstractAction {

    private WindowManager windowManager;
    /**
     * Tab index passed to every new dialog; the no-argument constructor sets it to 0.
     */
    private int startTab;
    /**
     * Stays null with the no-argument constructor, and then no listener is attached.
     */
    private Dialog.CloseListener closeListener;

    public OptionsAction() {
        super(Application.getString("ACT_OPTIONS") + Application.getString("ELLIPSIS"), Images.OPTIONS_ICON);
        windowManager = Application.getWindowManager();
        startTab = 0;
    }

    public OptionsAction(int startTab, Dialog.CloseListener closeListener) {
        super(Application.getString("ACT_OPTIONS") + Application.getString("ELLIPSIS"), Images.OPTIONS_ICON);
        windowManager = Application.getWindowManager();
        this.startTab = startTab;
        this.closeListener = closeListener;
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog optionsDialog = new OptionsDialog(startTab);
        if (closeListener != null) {
            optionsDialog.setCloseListener(closeListener);
        }
        windowManager.openDialog(optionsDialog);
    }
}
