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
public class CntMoveAdditionalTableDownAction extends UndoableAction {

	/** The additional table which should be moved down */
	private AdditionalTable additionalTable;

	/**
	 * Constructor setting the main action properties
	 * @param additionalTable The additional table to be moved down
	 */
	public CntMoveAdditionalTableDownAction(AdditionalTable additionalTable) {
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
		AdditionalTable nextTable = additionalTables.findNextTable(additionalTable);

		if (nextTable != null) {
			int id = additionalTable.getId();
			int nextId = nextTable.getId();

			// The neighbour is given id 0 first, so the two tables never hold the same id during
			// the swap, e.g. 3 and 4 go 3,0 then 4,0 then 4,3.
			nextTable.setId(0);
			additionalTable.setId(nextId);
			nextTable.setId(id);

			return null;
		}
		else {
			// The last table has no next table, so it cannot move down.
			throw new ActionException(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void undo() throws CannotUndoException {
		AdditionalTables additionalTables = (AdditionalTables) additionalTable.getParent();
		// After the move the original neighbour is now the previous table, so undo swaps back with
		// it.
		AdditionalTable previousTable = additionalTables.findPreviousTable(additionalTable);

		if (previousTable != null) {
			int id = additionalTable.getId();
			int previousId = previousTable.getId();

			previousTable.setId(0);
			additionalTable.setId(previousId);
			previousTable.setId(id);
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
		return Application.getString("ACT_MOVE_DOWN");
	}
}
