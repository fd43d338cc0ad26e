/*
 * Edits the title of an additional table as a reversible swap. The action holds the title that is
 * not currently shown; each performAction puts it on the table and keeps the replaced text in its
 * place. Undo just calls performAction again, so perform, undo and redo all toggle between the
 * same two titles.
 */
package org.talrilix.revman5.controller.action.review.addtable;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;

public class CntUpdateAdditionalTableAction extends UndoableAction
{
	private AdditionalTable additionalTable;
	private String title;
	
public CntUpdateAdditionalTableAction(AdditionalTable table, String title)
	{
		super(table.getDocument());
		
		this.additionalTable = table;
		this.title = title;
}
	
/* (non-Javadoc)
 * @see org.talrilix.revman5.controller.action.UndoableAction#performAction(boolean)
 */
public Object performAction(boolean redo) throws ActionException
	{
		// Worked example: the table shows "Old" and the field holds "New"; after these three lines
		// the table shows "New" and the field holds "Old", ready for undo.
		String tmpTitle = additionalTable.getTitle().getText();
		additionalTable.setTitle(title);
		title = tmpTitle;
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.controller.action.UndoableAction#undo()
	 */
	public void undo() throws CannotUndoException
	{
		try
		{
			performAction(false);
		}
		catch (ActionException e)
		{
			throw new CannotUndoException();
		}
	}
	
/* (non-Javadoc)
 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
 */
public String getPresentationName()
	{
		return Application.getString("ACT_EDIT") + " " + Application.getString("ADDITIONAL_TABLE");
	}

}
