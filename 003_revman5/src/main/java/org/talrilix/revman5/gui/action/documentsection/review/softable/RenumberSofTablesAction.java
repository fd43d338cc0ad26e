/*
 * Renumbers the tables of a SofTables section, labelled with the INT_SOF_TABLES string, by
 * returning the additional-table renumber controller action for that section with its flag
 * argument set to true.
 */
package org.talrilix.revman5.gui.action.documentsection.review.softable;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.addtable.CntRenumberAdditionalTablesAction;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTables;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;

public class RenumberSofTablesAction extends RenumberAction {
	private SofTables sofTables;

	public RenumberSofTablesAction(SofTables sofTables) {
		super(sofTables, Application.getString("INT_SOF_TABLES"));
		this.sofTables = sofTables;
	}

	public DocumentAction getAction() {
		return new CntRenumberAdditionalTablesAction(sofTables, true);
	}
}
