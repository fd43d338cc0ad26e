package org.talrilix.revman5.controller.action.review.addtable;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTable;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTables;

/**
 * Add an additional table to a collection of AdditionalTables or SofTables
 */
public class CntAddAdditionalTableAction extends UndoableAction {

	/** The collection of AdditionalTables or SofTables */
	private AdditionalTables additionalTables;
	
	/** The new AdditionalTable or SofTable */
	private AdditionalTable additionalTable;

	/** The title */
	private String title;
	
	/** The number of columns */
	private int cols;
	
	/** The number of rows */
	private int rows;
	
	/** The content of the table */
	private String content;
	
	/** Is this SofTable or not? */
	private boolean sofTable;
	
	/** Can the new table be edited/deleted? */
	private boolean readonly;
	
	/**
	 * Creates an AdditionalTable and adds it to the collection of AdditionalTables 
	 * <code>additionalTables</code>
	 * @param additionalTables The collection of AdditionalTables, to which a new table should be added
	 * @param title The title of the new table
	 * @param cols The number of columns in the new table
	 * @param rows The number of rows in the new table
	 * @param content The content of the new table
	 * @param sofTable Is this SofTable or not?
	 * @param readonly Can the new table be edited/deleted?
	 */
	public CntAddAdditionalTableAction(AdditionalTables additionalTables, String title, int cols, int rows, String content, boolean sofTable, boolean readonly) {
		super(additionalTables.getDocument());
		this.additionalTables = additionalTables;
		this.title = title;
		this.cols = cols;
		this.rows = rows;
		this.content = content;
		this.sofTable = sofTable;
		this.readonly = readonly;
	}
	
	/**
	 * Adds an AdditionalTable to the collection of AdditionalTables 
	 * <code>additionalTables</code>
	 * @param additionalTables The collection of AdditionalTables, to which a new table should be added
	 * @param additionalTable The AdditionalTable To add
	 */
	public CntAddAdditionalTableAction(AdditionalTables additionalTables, AdditionalTable additionalTable) {
		super(additionalTables.getDocument());
		this.additionalTables = additionalTables;
		this.additionalTable = additionalTable;
		this.sofTable = (additionalTables instanceof SofTables);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object performAction(boolean redo) throws ActionException {
		// A new id is needed when there is no table yet, when the table has id 0, or when its id
		// is already used in the target collection.
		if ((additionalTable == null) || (additionalTable.getId() == 0) || (additionalTables.containsTable(additionalTable.getId()))) {
			Integer id = additionalTables.getUnusedId();

			// If getUnusedId returns null the collection has no free id, and the action fails
			// below.
			if (id != null) {
				if (additionalTable == null) {
					additionalTable = sofTable ? 
							new SofTable(additionalTables, id, cols, rows, readonly) : 
							new AdditionalTable(additionalTables, id, cols, rows);

					// The title falls back to the new-prefix string plus the section name when
					// none was given.
					if (content != null) additionalTable.setContent(content);
					additionalTable.setTitle((title != null && title.length() > 0) ? title : 
							Application.getString("NEW_PREFIX") + " " + additionalTable.getSectionName());
				}
				else {
					// An existing table keeps its contents and only receives the free id.
					additionalTable.setId(id, false);
				}
			}
			else {
				additionalTable = null;
			}
		}

		// Fails if there is no table or addTable refuses it; redo reuses the same table and its
		// id.
		if ((additionalTable != null) && (additionalTables.addTable(additionalTable))) {
			return additionalTable;
		}
		else {
			throw new ActionException(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void undo() throws CannotUndoException {
		// Undo needs a table from an earlier successful perform.
		if ((additionalTables != null) && (additionalTable != null) && (additionalTables.removeTable(additionalTable))) { 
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
		return Application.getString("ACT_ADD") + " " + (sofTable ? 
				((getDocument() instanceof DiagnosticReview) ? 
						Application.getString("DIA_SOF_TABLE") : Application.getString("INT_SOF_TABLE")) : 
							Application.getString("ADDITIONAL_TABLE"));
	}
}
