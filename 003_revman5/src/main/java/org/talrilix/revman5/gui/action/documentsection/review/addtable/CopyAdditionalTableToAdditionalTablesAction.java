/*
 * Copies one additional table into an AdditionalTables container by returning a controller copy
 * action that holds both the source table and the target.
 */
package org.talrilix.revman5.gui.action.documentsection.review.addtable;

import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.addtable.CntCopyAdditionalTableAction;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;

public class CopyAdditionalTableToAdditionalTablesAction extends CopyToAction {

	private AdditionalTable table;
	private AdditionalTables tables;

	public CopyAdditionalTableToAdditionalTablesAction(AdditionalTable table, AdditionalTables tables) {
		// Only the target container goes to the base class; the source table is kept here because
		// getAction needs it.
		super(tables);
		this.table = table;
		this.tables = tables;
	}

	public CopyAction getAction() {
		return new CntCopyAdditionalTableAction(table, tables);
	}
}
