package org.talrilix.revman5.document.review.reviewsection.addtable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.addtable.CntCopyAdditionalTableAction;
import org.talrilix.revman5.controller.action.review.addtable.CntMoveAdditionalTableAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.review.addtable.AddAdditionalTableAction;
import org.talrilix.revman5.gui.action.documentsection.review.addtable.RenumberAdditionalTablesAction;

/**
 * Represents section of Additional Tables class within document. Keep
 * references of class AdditionalTable.
 * It extends class ReviewSection.
 * 
 * @see     org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable
 * @see     org.talrilix.revman5.document.review.reviewsection.ReviewSection
 * 
 */

public class AdditionalTables extends ReviewSection
{
	/**
	 * The set has no order; every ordering in this class comes from ids through getAllSorted.
	 */
	protected HashSet<AdditionalTable> tables;

	/**
	 * Constructs the class and creates the HashSet for saving tables. 
	 * It also calls constructor of the superclass.
	 * 
	 * @see java.util.HashSet#HashSet()
	 */
	public AdditionalTables( ReviewSection parent )
	{
		super(parent);
		tables = new HashSet<AdditionalTable>();
	}

	/**
	 * Gets the name of Section.
	 * 
	 * @return the language specific name.
	 */
	public String getSectionName()
	{
		return Application.getString("ADDITIONAL_TABLES");
	}

	public String getTag()
	{
		return "ADDITIONAL_TABLES";
	}

	public ImageIcon getIcon()
	{
		return Images.TABLE_ICON;
	}

	/**
	 * Gets the count of tables.
	 * 
	 * @return the number of tables in HashSet.
	 * 
	 * @see java.util.HashSet#size()
	 */
	public int getTableCount()
	{
		return tables.size();
	}

	/**
	 * Returns indicator of contains table with identifier defined in parameter.
	 * 
	 * @param id the identifier of table witch should be searched
	 */
	public boolean containsTable( int id )
	{
		Iterator<AdditionalTable> it = tables.iterator();
		while (it.hasNext())
		{
			AdditionalTable table = it.next();
			if (table.getId() == id)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the additional table to the collection of tables.
	 * 
	 * @param table the table which will be added
	 * @return true if can set parent to added table and also publish event
	 *         caused by adding table  to others.
	 *         
	 * @see java.util.HashSet#add(Object)
	 */
	public boolean addTable( AdditionalTable table )
	{
		// HashSet.add decides membership. A table already in the set returns false with no parent
		// change, event, validation or modified mark. Id uniqueness is not checked here.
		if (tables.add(table))
		{
			table.setParent(this);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, table, this));
			if (Settings.getValidate())
			{
				table.validate();
			}
			markModified(0);
			return true;
		}

		return false;
	}

	/**
	 * Gets additional tables defined in document with identified
	 * @param id the identifier of table
	 * @return table with identifier defined in param id. If tables doesn't contain table with specific id returns null.
	 */
	public AdditionalTable getTable( int id )
	{
		Iterator<AdditionalTable> it = tables.iterator();
		while (it.hasNext())
		{
			AdditionalTable table = it.next();
			if (table.getId() == id)
			{
				return table;
			}
		}

		return null;
	}

	/**
	 * Removes the additional table defined in param.
	 * 
	 * @param table given table which will be deleted from HashSet of tables.
	 */
	public boolean removeTable( AdditionalTable table )
	{
		// A table not in the set returns false and keeps its parent. Otherwise its parent is
		// cleared before the removal event is posted.
		if (tables.remove(table))
		{
			table.setParent(null);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, table, this));
			markModified(0);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Tries to find an ID of a yet unused additional table. If unable, null is
	 * returned.
	 * 
	 * @return first unused ID of AdditionalTable
	 */
	public Integer getUnusedId()
	{
		// Ids are only searched from 1 to 99. Tables 1, 2 and 4 give 3; if all 99 are taken, null
		// is returned, so callers must handle null.
		for (int i = 1; i < 100; i++)
		{
			if (!containsTable(i))
			{
				return new Integer(i);
			}
		}

		return null;
	}

	/**
	 * Returns all additional tables in unordered vector.
	 * 
	 * @return the type specific Vector of Additional Tables
	 * 
	 */
	public Vector<AdditionalTable> getAll()
	{
		// Returns a new vector, so changes to it never alter the set.
		return new Vector<AdditionalTable>(tables);
	}

	/**
	 * Returns all additional tables in vector, sorted appropriately.
	 * 
	 * @see AdditionalTable.AdditionalTableComparator
	 * @return the sorted vector of AdditionalTables
	 * 
	 */
	public Vector<AdditionalTable> getAllSorted()
	{
		Vector<AdditionalTable> vec = new Vector<AdditionalTable>(tables);
		Collections.sort(vec, new AdditionalTable.AdditionalTableComparator());

		return vec;
	}

	/**
	 * Returns the Additional table before table given as param.
	 * @param table is table and program find the before table defined 
	 * @return table before existing parameter  or null if param table is the first or doesn't exist in tables
	 */
	public AdditionalTable findPreviousTable( AdditionalTable table )
	{
		// This local sorted copy shadows the field; the set itself is not reordered.
		Vector<AdditionalTable> tables = getAllSorted();

		// find before table
		for (int i = 0; i < tables.size(); i++)
		{
			// Matching is by identity. A table not in this section gives null, the same as the
			// first table.
			if (table == tables.get(i))
			{
				if (i > 0)
				{
					return tables.get(i - 1);
				}
				else
				{
					return null;
				}
			}
		}

		return null;
	}
	
	/**
	 * Returns the  Additional table after table given as param.
	 * @param table is table and program find the table defined after them
	 * @return next table or null if param table is the last or doesn't exist in tables
	 */
	public AdditionalTable findNextTable( AdditionalTable table )
	{
		Vector<AdditionalTable> tables = getAllSorted();

		// find next table
		for (int i = 0; i < tables.size(); i++)
		{
			// Matching is by identity. A table not in this section gives null, the same as the
			// last table.
			if (table == tables.get(i))
			{
				if (i < tables.size() - 1)
				{
					return tables.get(i + 1);
				}
				else
				{
					return null;
				}
			}
		}

		return null;
	}
	
	/**
	 * Checks whether the sorted table ids form the unbroken sequence 1, 2, 3, ...
	 * @return true if sections have unbroken sequence and false if not. 
	 */
	public boolean isUnbrokenSequence()
	{
		Vector<AdditionalTable> tables = getAllSorted();
		
		for (int i = 0; i < tables.size(); i++)
		{
			// Ids 1, 2, 4 fail at index 2, and duplicates such as 1, 1 also fail. An empty set
			// counts as unbroken.
			if (tables.get(i).getId() != i+1)
			{
				return false;
			}
		}
		
		return true;
	}

	// ---------------------------------------------------------------------------------------------------------
	// menu actions
	// ---------------------------------------------------------------------------------------------------------

	public AddDocumentSectionAction getAddAction()
	{
		return new AddAdditionalTableAction(this);
	}

	public RenumberAction getRenumberAction()
	{
		return new RenumberAdditionalTablesAction(this);
	}

	// ---------------------------------------------------------------------------------------------------------
	// validation
	// ---------------------------------------------------------------------------------------------------------

	public void validateToRoot()
	{
		// This section is validated before its ancestors; with no parent, the whole document is
		// validated instead.
		validate(true, true);
		
		if (getParent() != null)
		{
			getParent().validateToRoot();
		}
		else if (getDocument() != null)
		{
			getDocument().validate();
		}
	}

	public void validate( boolean clearResult, boolean refreshChildren )
	{
		if (isPublished())
		{
			// A gap or duplicate in the numbering is only a warning and is checked only for
			// published sections.
			if (!isUnbrokenSequence())
			{
				setValidationMessage(Application.getString("ERR_BROKEN_NUMBERING_SEQUENCE"));
				setValidationResult(ValidateableSection.ValidationResult.WARNING);
				super.validate(false, refreshChildren);
			}
			else
			{
				super.validate(clearResult, refreshChildren);
			}
		}
		else
		{
			super.validate(clearResult, refreshChildren);
		}
	}

	public Collection<ValidateableSection> getValidateableChildren()
	{
		// Children are handed out as a copy for validation.
		return new Vector<ValidateableSection>(tables);
	}

	// ---------------------------------------------------------------------------------------------------------
	// drag & drop
	// ---------------------------------------------------------------------------------------------------------

	public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple)
	{
		// Accepts a null source or any AdditionalTable; the copy and multiple flags are not
		// consulted.
		return sourceDocumentSection == null || sourceDocumentSection instanceof AdditionalTable;
	}
	
	public CopyAction getCopyToAction( Collection<DocumentSection> sources )
	{
		return new CntCopyAdditionalTableAction(sources, this);
	}

	public MoveAction getMoveToAction( Collection<DocumentSection> sources )
	{
		return new CntMoveAdditionalTableAction(sources, this);
	}

	public boolean openCollapsed()
	{
		// More than 10 tables, that is 11 or more, opens the section collapsed.
		return super.openCollapsed() || tables.size() > 10; 
	}
	
	public String getHelpId()
	{
		return "Additional_tables";	
	}
	
	public String[] getHandbookHelpIds()
	{
		return Help.HB_ADDITIONAL_TABLES_HELP_ID;
	}
	
}
