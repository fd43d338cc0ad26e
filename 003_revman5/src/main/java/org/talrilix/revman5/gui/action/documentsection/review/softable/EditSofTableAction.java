/*
 * Opens a table for editing in the main editor form; all behaviour comes from the superclass,
 * which receives the table.
 */
package org.talrilix.revman5.gui.action.documentsection.review.softable;

import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.gui.action.documentsection.EditInMainEditorFormAction;

public class EditSofTableAction extends EditInMainEditorFormAction {

	public EditSofTableAction(SofTable sofTable) {
		super(sofTable);
	}
}
