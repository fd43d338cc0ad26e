package org.talrilix.revman5.controller.action.review.addtable;

import java.util.ArrayList;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;

/**
 * Undoable action that renumbers additional tables 1, 2, 3... in sorted order, recording each
 * changed ID so undo can restore it.
 */
public class CntRenumberAdditionalTablesAction extends UndoableAction
{
	/**
	 * An ArrayList of original IDs with new IDs at index 1
	 */
	private ArrayList<int[]> changes;
	private AdditionalTables additionalTables;
	private boolean sofTable;
	
	/**
	 * @param sofTable		If this is true we're renumbering SOF tables
	 */
	public CntRenumberAdditionalTablesAction(AdditionalTables additionalTables, boolean sofTable)
	{
		super(additionalTables.getDocument());
		
		this.additionalTables = additionalTables;
		this.sofTable = sofTable;
	}
	
/* (non-Javadoc)
 * @see org.talrilix.revman5.controller.action.UndoableAction#performAction(boolean)
 */
public Object performAction(boolean redo) throws ActionException
	{
		// Get all the additional tables sorted and assign IDs sequentially
		changes = new ArrayList<int[]>();
		// IDs start at 1; a table whose ID already equals its position is left alone and not
		// recorded.
		int i = 1;
		for (AdditionalTable table : additionalTables.getAllSorted())
		{
			if (table.getId() != i)
			{
				// Each entry is {old ID, new ID}; for example, sorted IDs 2, 5, 6 give entries
				// {2,1}, {5,2} and {6,3}.
				changes.add(new int[] {table.getId(), i});
				table.setId(i);
			}
			i++;
		}
		
		// If nothing has changed we haven't got anything to do
		if (changes.size() == 0)
			throw new ActionException(this, Application.getString("ERR_NOTHING_TO_RENUMBER"));

		return null;
	}
	
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.controller.action.UndoableAction#undo()
	 */
	public void undo() throws CannotUndoException
	{
		// Undo before any perform has no recorded changes, so it cannot be undone.
		if (additionalTables == null || changes == null)
			throw new CannotUndoException();
			
		// Undo in reverse to avoid clashes
		for (int i = changes.size() - 1; i >= 0; i--)
		{
			int[] change = changes.get(i);
			
			// Tables are looked up by their new ID, so undo depends on no other edit having
			// changed these IDs since perform.
			AdditionalTable table = additionalTables.getTable(change[1]);
			if (table == null)
				throw new CannotUndoException();
			
			table.setId(change[0]);
		}
	}
	
/* (non-Javadoc)
 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
 */
public String getPresentationName()
	{
		return Application.getString("ACT_RENUMBER") + " " + Application.getString(sofTable
																				? (getDocument() instanceof DiagnosticReview
																						? "DIA_SOF_TABLES"
																						: "INT_SOF_TABLES")
																				: "ADDITIONAL_TABLES");
	}

}
