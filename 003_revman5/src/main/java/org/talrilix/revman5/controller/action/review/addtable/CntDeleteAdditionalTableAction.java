package org.talrilix.revman5.controller.action.review.addtable;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;

/**
 * Delete an additional table from a collection of AdditionalTables or SofTables
 */
public class CntDeleteAdditionalTableAction extends UndoableAction {

	/** The collection of AdditionalTables or SofTables */
	private AdditionalTables additionalTables;
	
	/** The AdditionalTable or SofTable to be deleted */
	private AdditionalTable additionalTable;

	/**
	 * Constructor setting the main action properties
	 * @param additionalTable The AdditionalTable or SofTable to be deleted
	 */
	public CntDeleteAdditionalTableAction(AdditionalTable additionalTable) {
		super(additionalTable.getDocument());
		this.additionalTable = additionalTable;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object performAction(boolean redo) throws ActionException {
		if (additionalTable != null) {
			// The parent is captured at perform time so undo can put the table back into the same
			// collection.
			additionalTables = (AdditionalTables) additionalTable.getParent();

			if (additionalTables != null) {
				// Links to the table are removed before the table itself.
				Link.deleteLinks(additionalTable, redo);

				if (additionalTables.removeTable(additionalTable)) {
					return null;
				}
			}
		}
		
		throw new ActionException(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void undo() throws CannotUndoException {
		// Undo fails if the table's id has been taken in the meantime.
		if ((additionalTables != null) && (additionalTable != null) && (!additionalTables.containsTable(additionalTable.getId())) && (additionalTables.addTable(additionalTable))) { 
			return;
		}
		else {
			throw new CannotUndoException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getPresentationName() {
		return Application.getString("ACT_DELETE") + " " + Application.getString("ADDITIONAL_TABLE");
	}
}
