/*
 * Moves the table under the caret out of the edited field into a new Additional Tables section of
 * the active review, then offers to link to it. It is disabled when the last reported field is
 * itself an Additional Table or when no field is known. performAction does nothing unless the
 * active document is a Review. If creating the section fails, the table markup is put back at the
 * caret and the error is shown.
 */
package org.talrilix.revman5.gui.action.format.table;

import javax.swing.JOptionPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.addtable.CntAddAdditionalTableAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.gui.component.HTMLTable;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * Action for moving an HTML table to the Additional Tables section.
 */
public class MoveToAdditionalTablesAction extends TableAction {
	
	/**
	 * Being static, this is fetched once when the class is initialised and shared by all
	 * instances.
	 */
	private static WindowManager windowManager = 
		Application.getWindowManager();
	
	/**
	 * Kept by documentFieldChanged and read by getEnabled to block the move from inside an
	 * Additional Table field.
	 */
	private DocumentField documentField;

	public MoveToAdditionalTablesAction() {
		super(Application.getString("ACT_MOVE_TO_ADDITIONAL_TABLES"),
		      Images.MOVE_DOWN_ICON);
	}

	public void performAction(RevManHTMLEditor editor) {
		Document activeDocument = windowManager.getActiveDocument();
		if (activeDocument instanceof Review) {
			Review review = (Review) activeDocument;
			// The table is removed from the editor before the new section is created; if that
			// step fails, the table is put back in place of the empty paragraph left for it.
			HTMLTable selectedTable = editor.deleteTable();
			try {
				// The new section gets the table's column count, row count and its HTML from
				// toString(), and the action manager returns the created section cast to
				// AdditionalTable.
				AdditionalTable additionalTable = (AdditionalTable)
				Application.getActionManager().performAction(
						new CntAddAdditionalTableAction(
								review.getAdditionalTables(),
								null, selectedTable.getCols(),
								selectedTable.getRows(),
								selectedTable.toString(), false, false));
				// Only a YES answer inserts a link to the new section at the caret, and any other
				// answer leaves the table moved with no link.
				if (windowManager.showConfimDialog(
						Application.getString("QST_INSERT_LINK_TO_TABLE"),
						Application.getString("WND_CONFIRM_INSERT_LINK"),
						false) == JOptionPane.YES_OPTION) {
					editor.insertLink(new Link(additionalTable), true);
				}
			} catch (ActionException ae) {
				// Replaces the paragraph at the caret with the saved table HTML, then shows the
				// exception's message.
				editor.getHTMLDocument().replace(editor.getHTMLDocument().getParagraphElement(
						editor.getCaretPosition()), selectedTable.toString());
				windowManager.showError(ae.getMessage());
			}
		}		
	}
	
	public void documentFieldChanged(DocumentField documentField) {
		super.documentFieldChanged(documentField);
		this.documentField = documentField;
	}
	
	/**
	 * Needs the base checks to pass and a known field whose type is not ADDITIONAL_TABLE, so a
	 * null field disables the action.
	 */
	protected boolean getEnabled() {
		return (super.getEnabled() && documentField != null && (documentField.
				getType() != DocumentField.FieldType.ADDITIONAL_TABLE));
	}
}
