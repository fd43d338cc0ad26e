/*
 * Deletes one table by passing it to the superclass as the section and, in getAction, to the
 * additional-table delete controller action, which does the removal.
 */
package org.talrilix.revman5.gui.action.documentsection.review.softable;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.addtable.CntDeleteAdditionalTableAction;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;

public class DeleteSofTableAction extends DeleteDocumentSectionAction {
	private SofTable sofTable;

	public DeleteSofTableAction(SofTable sofTable) {
		super(sofTable);
		this.sofTable = sofTable;
	}

	public DocumentAction getAction() {
		return new CntDeleteAdditionalTableAction(sofTable);
	}
}
