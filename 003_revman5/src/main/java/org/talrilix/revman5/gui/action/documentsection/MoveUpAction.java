/*
 * Menu action that moves a document section one place up through the action manager, matching
 * MoveDownAction except for the first-position check. The constructor fixes the enabled state
 * once, and actionPerformed runs the DocumentAction from getAction, showing failures in an error
 * dialog.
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
import org.talrilix.revman5.gui.component.RevManContentTree;
import org.talrilix.revman5.gui.form.MainDocumentForm;

public class MoveUpAction extends AbstractAction {
	protected static ActionManager actionManager = Application.getActionManager();
	protected static WindowManager windowManager = Application.getWindowManager();	
	
	protected DocumentSection documentSection;
	
	public MoveUpAction(DocumentSection documentSection) {
		super(Application.getString("ACT_MOVE_UP"), Images.MOVE_UP_ICON);
		
		this.documentSection = documentSection;
		
		// Moving is refused while more than one node is selected in the content tree; a missing
		// form or tree counts as a single selection.
		boolean multipleSectionSelected = false;
		if (documentSection != null) {
			MainDocumentForm mainDocumentForm = Application.getWindowManager()
					.getMainDocumentForm(documentSection.getDocument());
			if (mainDocumentForm != null) {
				RevManContentTree tree = mainDocumentForm.getContentTree();
				if (tree != null) {
					multipleSectionSelected = tree.getNumberOfSelectedNodes() > 1;
				}
			}
		}
		// Also disabled for a null section or one that is already first.
		setEnabled(documentSection != null && !documentSection.isFirst() && !multipleSectionSelected);
	}
	
	public void actionPerformed(ActionEvent e) {
		if (documentSection.getDocument() != null) {	
			DocumentAction action = getAction();
			if (action != null) {
				try {
					// Disabled before running, and nothing in this class enables it again, even
					// when the action fails.
					setEnabled(false);
					actionManager.performAction(action);
				} catch (ActionException e1) {
					windowManager.showError(e1.getMessage());
				}
			}
		}
	}
	
	public DocumentAction getAction() {
		// Returning null here makes actionPerformed do nothing unless this method is overridden.
		return null;
	}
}
