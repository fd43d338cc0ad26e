package org.talrilix.revman5.gui.action.help;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.utility.Browser;

/**
 * This is the base for actions that open a local file. Subclasses may supply the file at click
 * time, and the constructor path is the fallback.
 */
public abstract class OpenFileAction extends AbstractAction {
    private String file;

    public OpenFileAction(String name, ImageIcon icon, String file) {
        super(name, icon != null ? icon : Images.LINK_ICON);
        this.file = file;
    }

	@Override
    public void actionPerformed(ActionEvent evt) {
	    File dynamicFile = getDynamicFile();
	    if (dynamicFile == null) {
	        // The fallback is used only when getDynamicFile returns null. Without a fallback path
	        // there is nothing to open.
	        if (file == null) {
	            return;
	        }
	        dynamicFile = new File(file);
	    }
        Browser.openFile(dynamicFile);
    }

	protected abstract File getDynamicFile();

}
