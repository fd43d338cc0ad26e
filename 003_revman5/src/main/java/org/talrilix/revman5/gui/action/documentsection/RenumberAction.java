/*
 * Menu action acting on a parent section, labelled with a renumber text and an optional section
 * name. Its enabled state is set once in the constructor. A click runs the DocumentAction from
 * getAction through the action manager and shows failures in an error dialog.
 */
package org.talrilix.revman5.gui.action.documentsection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.utility.Text;

public class RenumberAction extends AbstractAction {
	protected static ActionManager actionManager = Application.getActionManager();
	protected static WindowManager windowManager = Application.getWindowManager();	
	
	protected DocumentSection parentDocumentSection;
	
	public RenumberAction(DocumentSection parentDocumentSection, String sectionName) {
		// sectionName only affects the label; when it is null, the label is the renumber text
		// alone.
		super(Application.getString("ACT_RENUMBER") + (sectionName != null ? 
				(" " + Text.titleCase(sectionName)) : ""), Images.RENUMBER_ICON);
		
		this.parentDocumentSection = parentDocumentSection;
		
		// Enabled only when the parent exists and isUnbrokenSequence returns false; a null parent
		// disables it.
		if (parentDocumentSection != null) {
			setEnabled(!parentDocumentSection.isUnbrokenSequence());
		} else {
			setEnabled(false);
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		// Does nothing when the parent section has no document.
		if (parentDocumentSection.getDocument() != null) {
			DocumentAction action = getAction();
			if (action != null) {
				try {
					actionManager.performAction(action);
				} catch (ActionException e1) {
					windowManager.showError(e1.getMessage());
				}
			}
		}
	}
	
	public DocumentAction getAction() {
		// Returns null here, so a click has no effect unless this method is overridden.
		return null;
	}
}
