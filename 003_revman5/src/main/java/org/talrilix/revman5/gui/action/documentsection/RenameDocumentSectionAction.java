/*
 * Renames a document section in two steps. actionPerformed only asks the active main form's
 * content tree to rename the section. performAction takes the new name, wraps it in a
 * CntRenameDocumentSectionAction and runs it through the action manager, showing any
 * ActionException in an error dialog.
 */
package org.talrilix.revman5.gui.action.documentsection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CntRenameDocumentSectionAction;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.form.MainDocumentForm;
import org.talrilix.revman5.utility.Text;

public class RenameDocumentSectionAction extends AbstractAction {
	protected static ActionManager actionManager = Application.getActionManager();
	protected static WindowManager windowManager = Application.getWindowManager();	
	
	protected DocumentSection documentSection;
	
	public RenameDocumentSectionAction(DocumentSection documentSection) {
		// The label is the rename text plus the title-cased section name, or just the rename text
		// when the section or its name is null.
		super(Application.getString("ACT_RENAME") + (documentSection != null && documentSection.getSectionName() != null ? 
				(" " + Text.titleCase(documentSection.getSectionName())) : ""), Images.RENAME_ICON);
		
		this.documentSection = documentSection;
		
		MainDocumentForm mainForm = windowManager.getActiveMainDocumentForm();
		// Enabled only when a main document form is active and its content tree reports the
		// section as visible.
		setEnabled(documentSection != null && mainForm != null && 
				mainForm.getContentTree().isVisibleDocumentSection(documentSection));
	}
	
	public void actionPerformed(ActionEvent e) {
		// Uses the form active at click time, not the one checked in the constructor; with none
		// active, nothing happens.
		MainDocumentForm mainForm = windowManager.getActiveMainDocumentForm();
		if (mainForm != null) {
			mainForm.getContentTree().rename(documentSection);
		}
	}
	
	public void performAction(String newName) {
		// A section with no document is left unchanged.
		if (documentSection.getDocument() != null) {
			DocumentAction action = getAction(newName);
			if (action != null) {
				try {
					actionManager.performAction(action);
				} catch (ActionException e1) {
					windowManager.showError(e1.getMessage());
				}
			}
		}
	}
	
	public DocumentAction getAction(String newName) {
		return new CntRenameDocumentSectionAction(documentSection, newName);
	}
}
