/*
 * Abstract menu action for moving content to a destination section, labelled with that section's
 * name and icon. Subclasses build the concrete MoveAction that actionPerformed hands to the action
 * manager.
 */
package org.talrilix.revman5.gui.action.documentsection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.DocumentSection;

public abstract class MoveToAction extends AbstractAction {
	protected static ActionManager actionManager = Application.getActionManager();
	protected static WindowManager windowManager = Application.getWindowManager();	
	
	public MoveToAction(DocumentSection destinationSection) {
		// Dereferences destinationSection at once, so it must not be null.
		super(destinationSection.getSectionName(), destinationSection.getIcon());
	}
	
	public void actionPerformed(ActionEvent e) {	
		MoveAction action = getAction();
		// A null action makes the click do nothing; ActionException messages go to an error
		// dialog.
		if (action != null) {
			try {
				actionManager.performAction(action);
			} catch (ActionException e1) {
				windowManager.showError(e1.getMessage());
			}
		}
	}
	
	public abstract MoveAction getAction();
}
