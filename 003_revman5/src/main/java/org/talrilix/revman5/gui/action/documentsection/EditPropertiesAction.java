/*
 * Base for menu actions that open a properties dialog for a document section; subclasses supply
 * the dialog through getPropertiesDialog.
 */
package org.talrilix.revman5.gui.action.documentsection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.dialog.Dialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

public abstract class EditPropertiesAction extends AbstractAction {
	/**
	 * Read once when the class is initialized and shared by every instance and subclass.
	 */
	protected static WindowManager windowManager = Application.getWindowManager();
	private DocumentSection documentSection;

	public EditPropertiesAction(DocumentSection documentSection) {
		super(Application.getString("ACT_PROPERTIES") + Application.getString("ELLIPSIS"), 
				Images.PROPERTIES_ICON);
		
		this.documentSection = documentSection;
				
		// With no section, the action is shown greyed out.
		setEnabled(documentSection != null);
	}
	
	public void actionPerformed(ActionEvent e) {	
		Dialog properitesDialog = getPropertiesDialog();
		
		// The dialog is fetched first and opened only if both it and the section's document exist;
		// otherwise the click does nothing.
		if (properitesDialog != null) {
			if (documentSection != null && documentSection.getDocument() != null) {
				windowManager.openDialog(properitesDialog);
			}
		}
	}
	
	public abstract PropertiesDialog getPropertiesDialog();
}
