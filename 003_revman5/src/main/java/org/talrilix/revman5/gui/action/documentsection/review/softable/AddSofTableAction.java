/*
 * Adds a table to a SofTables section. The review type, read from the section, decides both the
 * label key (DIA_SOF_TABLE or INT_SOF_TABLE) and whether a wizard is shown, while the table itself
 * is created through the additional-table controller action.
 */
package org.talrilix.revman5.gui.action.documentsection.review.softable;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.addtable.CntAddAdditionalTableAction;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTables;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.gui.wizard.SofTableWizard;

public class AddSofTableAction extends AddDocumentSectionAction {
	private SofTables sofTables;

	public AddSofTableAction(SofTables sofTables) {
		// sofTables must be non-null here, since its review is read inside the super call before
		// the field is set.
		super(sofTables, sofTables.getReview() instanceof DiagnosticReview ? Application.getString("DIA_SOF_TABLE") : Application.getString("INT_SOF_TABLE"));
		this.sofTables = sofTables;
	}

	protected DocumentAction getAction() {
		return new CntAddAdditionalTableAction(sofTables, null, 3, 3, null, true, false);
	}

	protected DocumentWizard getWizard() {
		// A DiagnosticReview gets no wizard (null); every other review type gets a SofTableWizard
		// on the same section.
		return sofTables.getReview() instanceof DiagnosticReview ? null : new SofTableWizard(sofTables);
	}
}
