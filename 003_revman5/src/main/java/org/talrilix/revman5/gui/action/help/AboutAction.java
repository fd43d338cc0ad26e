/*
 * Menu action that shows the About dialog. Its label comes from the localized string table and its
 * icon from the shared image set. Each invocation builds a fresh dialog and hands it to the
 * application window manager to open.
 */
package org.talrilix.revman5.gui.action.help;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.dialog.AboutDialog;

// -----------------------------------------------------------------------------------------------
/**
 * Help -&gt; About... action
 *
 */
public class AboutAction extends AbstractAction {

	// -------------------------------------------------------------------------------------------
	public AboutAction(boolean enabled) {
		super(Application.getString("ACT_ABOUT"), Images.ABOUT_ICON);
		setEnabled(enabled);
	}

	// -------------------------------------------------------------------------------------------
	@Override
    public void actionPerformed(ActionEvent evt) {
	    // A new dialog is created on each click, so no state carries over between openings.
	    AboutDialog dialog = new AboutDialog();
        Application.getWindowManager().openDialog(dialog);
	}

	// -------------------------------------------------------------------------------------------
}
// -----------------------------------------------------------------------------------------------
