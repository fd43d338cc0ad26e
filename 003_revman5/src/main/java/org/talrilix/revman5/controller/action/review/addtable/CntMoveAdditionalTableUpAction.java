package org.talrilix.revman5.controller.action.review.addtable;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;

/**
 * Changes the IDs of two additional tables in their common AdditionalTables
 * collection to reorder the additional tables.
 */
public class CntMoveAdditionalTableUpAction extends UndoableAction {

	/** The additional table which should be moved up */
	private AdditionalTable additionalTable;

	/**
	 * Constructor setting the main action properties
	 * @param additionalTable The additional table to be moved up
	 */
	public CntMoveAdditionalTableUpAction(AdditionalTable additionalTable) {
		super(additionalTable.getDocument());
		this.additionalTable = additionalTable;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object performAction(boolean redo) throws ActionException {
		// Order is kept by id, so moving a table is done by swapping ids with its neighbour.
		AdditionalTables additionalTables = (AdditionalTables) additionalTable.getParent();
		AdditionalTable previousTable = additionalTables.findPreviousTable(additionalTable);

		if (previousTable != null) {
			int id = additionalTable.getId();
			int previousId = previousTable.getId();

			// Id 0 is parked on the neighbour so the two tables never share an id, e.g. 4 and 3 go
			// 4,0 then 3,0 then 3,4.
			previousTable.setId(0);
			additionalTable.setId(previousId);
			previousTable.setId(id);

			return null;
		}
		else {
			// The first table has no previous table, so it cannot move up.
			throw new ActionException(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void undo() throws CannotUndoException {
		AdditionalTables additionalTables = (AdditionalTables) additionalTable.getParent();
		// After the move the original neighbour is now the next table, so undo swaps back with it.
		AdditionalTable nextTable = additionalTables.findNextTable(additionalTable);

		if (nextTable != null) {
			int id = additionalTable.getId();
			int nextId = nextTable.getId();

			nextTable.setId(0);
			additionalTable.setId(nextId);
			nextTable.setId(id);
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
		return Application.getString("ACT_MOVE_UP");
	}
}
