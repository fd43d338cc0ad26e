/*
 * Deletes a table in one of two ways, chosen by the last reported document field. If that field is
 * an Additional Table section, the whole section is removed through DeleteAdditionalTableAction.
 * In every other case the editor removes the table under the caret.
 */
package org.talrilix.revman5.gui.action.format.table;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.gui.action.documentsection.review.addtable.DeleteAdditionalTableAction;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for deleting an HTML table
 */
public class DeleteTableAction extends TableAction {
	/**
	 * Holds the field from the last documentFieldChanged call, and stays null until one arrives or
	 * when a null field is reported.
	 */
	private DocumentField documentField;
	
	public DeleteTableAction() {
		super(Application.getString("ACT_DELETE_TABLE"),
		      Images.DELETE_TABLE_ICON);
	}
	
	public void performAction(RevManHTMLEditor editor) { 
		// Only an ADDITIONAL_TABLE field takes the section path, and a null field goes to the
		// editor branch.
		if (documentField != null &&
				documentField.getType() == 
				DocumentField.FieldType.ADDITIONAL_TABLE) {
			AdditionalTable additionalTable = (AdditionalTable)
					documentField.getDocumentSection();
			// A null section makes the call do nothing, so it never falls back to the editor.
			if (additionalTable != null) {
				// The delete action is run at once with a null event.
				new DeleteAdditionalTableAction(additionalTable).
						actionPerformed(null);
			}
		} else {
			editor.deleteTable();
		}
	}
	
	public void documentFieldChanged(DocumentField documentField) {
		// The super call refreshes tableAllowed and the enabled state, and the field is then kept
		// for performAction.
		super.documentFieldChanged(documentField);
		this.documentField = documentField;
	}
}
