package org.talrilix.revman5.document.review.reviewsection.addtable;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.LinkableIdSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.addtable.DeleteAdditionalTableAction;
import org.talrilix.revman5.gui.action.documentsection.review.addtable.EditAdditionalTableAction;
import org.talrilix.revman5.gui.action.documentsection.review.addtable.EditAdditionalTablePropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.addtable.MoveAdditionalTableDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.addtable.MoveAdditionalTableUpAction;
import org.talrilix.revman5.gui.component.HTMLTable;
import org.talrilix.revman5.gui.menu.context.review.AdditionalTableContextMenu;
import org.talrilix.revman5.utility.Formatting;

/**
 * Class representing an additional table, with its title, content,
 * footnotes and the id it is referenced by.
 * 
 * @see     org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables
 * @see     org.talrilix.revman5.document.review.reviewsection.ReviewField
 * 
 */
public class AdditionalTable extends ReviewSection implements LinkableIdSection
{
	/**
	 * Prefix for creation of the unique identifier.
	 */
	public static final String TABLE_ID_PREFIX = "TBL-";

	/** Unique identifier of the Additional Table. */
	protected int id;
	/** Headline of the Additional Table. */
	private ReviewField       title;
	/** Content of the Table. */
	private ReviewField       content;
	/** Footnote of the Table. */
	private ReviewField       footnotes;

	/**
	 * Instantiates a new additional table. (With already known Id)
	 * 
	 * @param parent the super section in document
	 * @param id the known id in table
	 * 
	 */
	public AdditionalTable( ReviewSection parent, int id )
	{
		// Columns come before rows, so this gives a 3 by 3 table.
		this(parent, id, 3, 3 );
	}
	
	/**
	 * Instantiates a new additional table.
	 * 
	 * @param parent the super section in document
	 * @param id the unique id in table
	 * @param columnCount the count of column in table
	 * @param rowCount the count of row in table
	 */
	public AdditionalTable( ReviewSection parent, int id, int columnCount, int rowCount )
	{
		super(parent);

		this.id = id;

		title = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT);
		content = new ReviewField(this, DocumentField.FieldType.ADDITIONAL_TABLE, null, false, false);
		HTMLTable table = new HTMLTable( columnCount, rowCount, true, null, true );
		// The content starts as the text form of the generated empty table.
		content.setText(table.toString());
		footnotes = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false);
	}

	public AdditionalTable( AdditionalTable additionalTable )
	{
	  	// The copy starts with no parent and id 0; the caller has to assign both. Only the texts
	  	// of the title, content, footnotes and notes are copied, not the id or any links.
	  	this(null, 0);

		title.setText(additionalTable.getTitle().getText());
		content.setText(additionalTable.getContent().getText());

		footnotes.setText(additionalTable.getFootnotes().getText());
		setNotes(additionalTable.getNotes().getText());
	}

	/**
	 * Gets the unique identifier.
	 * 
	 * @return the id
	 * 
	 * @see org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable#id
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * Returns the prefixed, two-digit (leading zero) version of the internal
	 * id, used for referencing the table from other sections.
	 */
	public String getUniqueId()
	{
		return TABLE_ID_PREFIX + Formatting.get2DigitId(id);
	}

	/**
	 * Returns an id-string value without prefix
	 */
	public static String parseUniqueId(String uniqueId)
	{
		// replaceFirst reads the prefix as a regular expression; "TBL-" has no special characters.
		// It removes the first occurrence anywhere in the string and does not parse a number, so
		// "TBL-07" gives "07".
		return uniqueId.replaceFirst(TABLE_ID_PREFIX,"");
	}

	/**
	 * Set unique id value of the table. In the case of change id in the table
	 * all associated links will be changed.
	 * 
	 * @param id the id value of the table
	 */
	public void setId(int id)
	{
		setId(id, true);
	}

	/**
	 * Set id of table with boolean value ( can change or not can change
	 * associated links with the table by id).
	 * @param id new Id
	 * @param updateLinks flag that indicates if updating links is required
	 */
	public void setId(int id, boolean updateLinks)
	{
		// Setting the current id again does nothing: no link update and no modified mark.
		if (this.id != id)
		{
			if (updateLinks)
			{
				// A throwaway table with the new id and no parent is passed as the replacement,
				// while this still holds the old id, so links can be switched from the old id to
				// the new one.
				Link.updateLinks(this, new AdditionalTable(null, id));
			}
			this.id = id;
			markModified(2);
		}
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title of the table.
	 */
	public ReviewField getTitle()
	{
		return title;
	}

	/**
	 * Sets the title with the String.
	 * 
	 * @param title the string which will be defined as title
	 */
	public void setTitle(String title)
	{
		this.title.setText(title);
	}


	/**
	 * Gets the Content.
	 * 
	 * @return the content in ReviewField
	 */
	public ReviewField getContent()
	{
		return content;
	}

	/**
	 * Sets the content.
	 * 
	 * @param content the content which should be set
	 */
	public void setContent(String content)
	{
		this.content.setText(content);
	}

	/**
	 * Gets the foot notes.
	 * 
	 * @return the field of foot notes.
	 */
	public ReviewField getFootnotes()
	{
		return footnotes;
	}

	/**
	 * Sets the footnotes.
	 * 
	 * @param footnotes the footnotes which will be added to table
	 */
	public void setFootnotes(String footnotes)
	{
		this.footnotes.setText(footnotes);
	}

	public String getSectionName()
	{
		return Application.getString("ADDITIONAL_TABLE");
	}

	public String getPluralSectionName()
	{
		return Application.getString("ADDITIONAL_TABLES");
	}

	public String getTag()
	{
		return "ADDITIONAL_TABLE";
	}

	public ImageIcon getIcon()
	{
		return Images.TABLE_ICON;
	}

	public String toString()
	{
		// For example, id 3 with title "Baseline" gives "3 Baseline".
		return Integer.toString(id) + " " + title.getText();
	}

	public boolean isRenameable()
	{
		return true;
	}

	public DocumentField getRenameableField()
	{
		return title;
	}

	/**
	 * Compares two additional tables according to its IDs
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public static class AdditionalTableComparator implements Comparator<AdditionalTable>
	{
		public int compare( AdditionalTable table1, AdditionalTable table2 )
		{
			// Sorts ascending by id. Tables with equal ids compare as 0, so among them the sorted
			// order is the HashSet iteration order, which is unspecified.
			return table1.getId() - table2.getId();
		}
	}

	// ---------------------------------------------------------------------------------------------------------
	// menu actions
	// ---------------------------------------------------------------------------------------------------------

	public MoveUpAction getMoveUpAction()
	{
		return new MoveAdditionalTableUpAction(this);
	}
	
	public MoveDownAction getMoveDownAction()
	{
		return new MoveAdditionalTableDownAction(this);
	}

	public boolean isFirst()
	{
		DocumentSection parent = getParent();
		if (parent instanceof AdditionalTables)
		{
			Vector<AdditionalTable> tables = ((AdditionalTables)parent).getAllSorted();
			// "First" means first by id among the parent's tables, found by identity, not by
			// position in the document. An empty list gives false.
			return (tables.size() > 0 && tables.get(0) == this);
		}
		else
		{
			return super.isFirst();
		}		
	}
	
	
	public boolean isLast()
	{
		DocumentSection parent = getParent();
		if (parent instanceof AdditionalTables)
		{
			Vector<AdditionalTable> tables = ((AdditionalTables)parent).getAllSorted();
			// Same rule as isFirst, applied to the highest id.
			return (tables.size() > 0 && tables.get(tables.size() - 1) == this);
		}
		else
		{
			return super.isLast();
		}
	}
	
	public EditDocumentSectionAction getEditAction()
	{
		return new EditAdditionalTableAction(this);
	}

	public DeleteDocumentSectionAction getDeleteAction()
	{
		return new DeleteAdditionalTableAction(this);
	}

	public EditPropertiesAction getEditPropertiesAction()
	{
		return new EditAdditionalTablePropertiesAction(this);
	}

	@Override
	public boolean canBeCopied()
	{
		return true;
	}

	@Override
	public boolean canBeMoved()
	{
		return true;
	}

	public JPopupMenu getContextMenu()
	{
		return new AdditionalTableContextMenu(this);
	}

	// ---------------------------------------------------------------------------------------------------------
	// validation
	// ---------------------------------------------------------------------------------------------------------

	public void validate( boolean clearResult, boolean refreshChildren )
	{
		// Unpublished tables skip every table check. Checks run in a fixed order and only the
		// first failure is reported: empty title, no link, link order, then column count.
		if (isPublished())
		{
			if (title.isEmpty())
			{
				setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), Application.getString("TIT_TITLE")));
				setValidationResult(ValidateableSection.ValidationResult.ERROR);
				// Whenever a message was set here, clearResult is passed as false, so the
				// superclass is not asked to clear it.
				super.validate(false, refreshChildren);
			}
			else if (!Link.isLinked(this))
			{
				setValidationMessage(Application.getString("ERR_NO_TABLE_LINK"));
				setValidationResult(ValidateableSection.ValidationResult.ERROR);
				super.validate(false, refreshChildren);
			}
			else
			{
				String error = Link.getLinkError(this);
				if (error != null)
				{
					// Message arguments in order: plural name, singular name, link error text and
					// this table's id.
					setValidationMessage(Formatting.formatMessage(Application.getString("ERR_LINK_ORDER"), new Object[] {getPluralSectionName(), getSectionName(), error, new Integer(id)}));
					setValidationResult(ValidateableSection.ValidationResult.WARNING);
					super.validate(false, refreshChildren);
				}
				else
				{
					int columns = content.getMaxTableColumns();

					// With 30 columns this is an error quoting "30" and "25"; 12 columns is a
					// warning against "10"; 10 or fewer passes.
					if (columns > 25)
					{
						setValidationMessage(Formatting.formatMessage(Application.getString("ERR_MAX_TABLE_COLUMNS"), new String[] {String.valueOf(columns), "25"}));
						setValidationResult(ValidateableSection.ValidationResult.ERROR);
						super.validate(false, refreshChildren);
					}
					else if (columns > 10)
					{
						setValidationMessage(Formatting.formatMessage(Application.getString("WRN_MAX_TABLE_COLUMNS"), new String[] {String.valueOf(columns), "10"}));
						setValidationResult(ValidateableSection.ValidationResult.WARNING);
						super.validate(false, refreshChildren);
					}
					else
					{
						super.validate(clearResult, refreshChildren);
					}
				}
			}
		}
		else
		{
			super.validate(clearResult, refreshChildren);
		}
	}

	/**
	 * Runs only the inherited validation, skipping the title, link and column checks above.
	 */
	protected void superValidate( boolean clearResult, boolean refreshChildren )
	{
		super.validate(clearResult, refreshChildren);
	}

	public void linkAdded()
	{
		// Link presence and order feed into validate, so a link change revalidates, but only while
		// validation is enabled in the settings.
		if (Settings.getValidate())
		{
			validateToRootDelayed(1000);
		}
	}

	public void linkDeleted()
	{
		if (Settings.getValidate())
		{
			validateToRootDelayed(1000);
		}
	}

	public String getHelpId()
	{
		// Falls back to the inherited help id when no table-specific one is set.
		return Help.ADDITIONAL_TABLE_HELP_ID != null ? Help.ADDITIONAL_TABLE_HELP_ID : super.getHelpId();	
	}
	
	public String[] getHandbookHelpIds()
	{
		return Help.HB_ADDITIONAL_TABLE_HELP_ID;
	}
	
	public Link.Type getLinkType()
	{
		return Link.Type.TABLE;
	}
	
}
