/*
 * Menu action labelled with a view text and the section name, enabled only when a section is
 * given. A click ignores the event and calls performAction, which has an empty body here.
 */
package org.talrilix.revman5.gui.action.documentsection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;

public class ViewDocumentSectionAction extends AbstractAction {

	protected DocumentSection documentSection;
	
	public ViewDocumentSectionAction(DocumentSection documentSection) {
		super(Application.getString("ACT_VIEW") + (documentSection != null ? " " + 
				documentSection.getSectionName() : ""), Images.EDIT_ICON);
		
		this.documentSection = documentSection;
		
		// A non-null section leaves the default enabled state in place.
		if (documentSection == null) {
			setEnabled(false);
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		performAction();
	}
	
	public void performAction() {
		
	}
}
