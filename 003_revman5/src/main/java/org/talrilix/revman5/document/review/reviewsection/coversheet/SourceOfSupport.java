package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.Countries;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.DeleteSourceOfSupportAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.EditSourceOfSupportAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.MoveSourceOfSupportDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.MoveSourceOfSupportUpAction;
import org.talrilix.revman5.gui.menu.context.review.SourceOfSupportContextMenu;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

/**
 * The SourceofSupport section of the CoverSheet of a Review
 *
 */

public class SourceOfSupport extends ReviewSection {

	/**
	 * This counter is shared across all instances and is never reset, so each new source gets a
	 * distinct, increasing starting order.
	 */
	static private int nextOrder = 1;
	/**
	 * The name of SourceOfSupport.
	 */
	private ReviewField name;
	/**
	 * The country of the source of support.
	 * An object of Countries.
	 * @see Countries
	 */
	private Countries.Country country;
	/**
	 * The description of SourceOfSupport.
	 */
	private ReviewField description;
	private int order;

	/**
	 * Initializes the sourceofSupport properties. the description and name variables
	 * @param parent
	 */
    public SourceOfSupport(ReviewSection parent) {
		super(parent);

		this.name = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
		this.country = Countries.NONE();
		this.description = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false);
		// The order is assigned at construction. A copy therefore gets a new order and is placed
		// after existing sources until setOrder is called.
		this.order = nextOrder++;
    } 

	public SourceOfSupport(SourceOfSupport sourceOfSupport) {
		// The copy starts with no parent. The text of the name, description and notes is copied,
		// while the country object is shared.
		this((ReviewSection)null);

		this.name.setText(sourceOfSupport.getName().getText());
		this.country = sourceOfSupport.getCountry();
		this.description.setText(sourceOfSupport.getDescription().getText());

		this.setNotes(sourceOfSupport.getNotes().getText());
	}

	/**
	 * @return name of source of support
	 */
    public ReviewField getName() {
        return name;
    }

	/**
	 * Sets a new name to a source of support
	 * @param name the new name
	 */
    public void setName(String name) {
        this.name.setText(name);
    }

	/**
	 * Retrieves the country of the source of support
	 * @return the country
	 */
	public Countries.Country getCountry() {
		return this.country;
	}

	/**
	 * A call to setCountry with the undoOrRedo variable set to false
	 * Sets a country to a sourceofSupport
	 * This function calls markModified.
	 * @param country
	 */
	public void setCountry(Countries.Country country) {
		setCountry(country, false);
	}

	/**
	 * Sets a country to a sourceofSupport
	 * This function calls markModified.
	 * @param country
	 * @param undoOrRedo a flag that marks if the function was called not as normal a call, but
	 * during one of the undo,redo processes.
	 */
	public void setCountry(Countries.Country country, boolean undoOrRedo) {
		// The comparison is by reference, so re-setting the same country does not mark the section
		// modified.
		if (this.country != country) {
			this.country = country;
			markModified(undoOrRedo);
		}
	}

	/**
	 * Retrieves the description of a source of support
	 * @return description
	 */
    public ReviewField getDescription() {
        return this.description;
    }

	/**
	 * Sets a description to a source of support.
	 * @param description
	 */
    public void setDescription(String description) {
        this.description.setText(description);
    }

	/**
	 * Returns the order of the SOC section of RevMan
	 * @return the order of the object in SOC
	 */
	public int getOrder() {
		return this.order;
	}

	/**
	 * Set the order of the object in the SourcesOfSupport
	 * @param order the new Order
	 */
	public void setOrder(int order) {
		if (this.order != order) {
			this.order = order;

			// Only a real change of order marks the section modified, notifying two levels.
			markModified(2);
		}
	}

	/**
	 * A string that describes the SourceOfSupport
	 * @return return a String that contains the sourcsofsupport
	 */
	@Override
	public String toString() {
		return this.name + ", " + this.country;
	}

	/**
	 * Returns the tag in XML for the SourceofSupport element.
	 * @return the string "SOURCE" that contains the tag of the the SourceofSupport element
	 */
	@Override
	public String getTag() {
		return "SOURCE";
	}

    @Override
	public String getSectionName() {
        return Application.getString("SOURCE_OF_SUPPORT");
    }
    
	@Override
	public String getPluralSectionName() {
		return Application.getString("SOURCES_OF_SUPPORT");
	}

	@Override
	public ImageIcon getIcon() {
		return Images.SOURCE_OF_SUPPORT_ICON;
	}
    
    @Override
    public String getToolTipText() {
        return this.description.isEmpty() ? null : Html.htmlEnclose(description.getText());
    }

	@Override
	public boolean isRenameable() {
		return true;
	}

	@Override
	public DocumentField getRenameableField() {
		return this.name;
	}

	public static class SourceOfSupportComparator implements Comparator<SourceOfSupport> {
		@Override
		public int compare(SourceOfSupport s1, SourceOfSupport s2) {
			// This orders by ascending order value. The subtraction could only overflow with
			// extreme values, and nextOrder produces small positive ones.
			return s1.getOrder() - s2.getOrder();
		}
	}

	@Override
	public MoveUpAction getMoveUpAction() {
		return new MoveSourceOfSupportUpAction(this);
	}

	@Override
	public MoveDownAction getMoveDownAction() {
		return new MoveSourceOfSupportDownAction(this);
	}

	@Override
	public EditDocumentSectionAction getPreviousSectionAction() {
		return new EditSourceOfSupportAction(false, this, getPrevious());
	}

	public SourceOfSupport getPrevious() {
		DocumentSection parent = getParent();

		if (parent instanceof SourcesOfSupport) {
			Vector<SourceOfSupport> allSorted = ((SourcesOfSupport)parent).getAllSorted();
			// The loop starts at 1 because the first source has no previous one. If this source is
			// not in the parent, or the parent is not a SourcesOfSupport, the result is null.
			for (int i = 1; i < allSorted.size(); i++) {
				if (this == allSorted.get(i)) {
					return allSorted.get(i - 1);
				}
			}
		}

		return null;
	}

	@Override
	public EditDocumentSectionAction getNextSectionAction() {
		return new EditSourceOfSupportAction(true, this, getNext());
	}

	public SourceOfSupport getNext() {
		DocumentSection parent = getParent();

		if (parent instanceof SourcesOfSupport) {
			Vector<SourceOfSupport> allSorted = ((SourcesOfSupport)parent).getAllSorted();
			// The loop stops one before the end because the last source has no next one.
			for (int i = 0; i < allSorted.size() - 1; i++) {
				if (this == allSorted.get(i)) {
					return allSorted.get(i + 1);
				}
			}
		}

		return null;
	}

	@Override
	public boolean isFirst() {
		DocumentSection parent = getParent();

		// First and last are decided by sorted order rather than insertion order, so they agree
		// with the move up and move down actions.
		if (parent instanceof SourcesOfSupport) {
			Vector<SourceOfSupport> allSorted = ((SourcesOfSupport)parent).getAllSorted();
			return allSorted.size() > 0 && allSorted.get(0) == this;
		}

		return super.isFirst();
	}

	@Override
	public boolean isLast() {
		DocumentSection parent = getParent();

		if (parent instanceof SourcesOfSupport) {
			Vector<SourceOfSupport> allSorted = ((SourcesOfSupport)parent).getAllSorted();
			return allSorted.size() > 0 && allSorted.get(allSorted.size() - 1) == this;
		}

		return super.isLast();
	}

	@Override
	public EditDocumentSectionAction getEditAction() {
		return new EditSourceOfSupportAction(this);
	}

	@Override
	public DeleteDocumentSectionAction getDeleteAction() {
		return new DeleteSourceOfSupportAction(this);
	}

	@Override
	public boolean canBeCopied() {
		return true;
	}

	@Override
	public boolean canBeMoved() {
		return true;
	}

    @Override
	public JPopupMenu getContextMenu() {
        return new SourceOfSupportContextMenu(this);
    }

	@Override
	public void validate(boolean recurs, boolean redraw) {
		if (isPublished()) {
			// A published source must have a name. Without one it is an error, and validation of
			// its children is skipped.
			if (this.name.isEmpty()) {
				setValidationMessage(Formatting.formatMessage(
					Application.getString("ERR_X_IS_EMPTY"),
					Application.getString("TIT_NAME")
				));
				setValidationResult(ValidateableSection.ValidationResult.ERROR);
				super.validate(false, redraw);
			}
			else {
				super.validate(recurs, redraw);
			}
		}
		else {
			super.validate(recurs, redraw);
		}
	}

    @Override
	public String getHelpId() {
	    return Help.SOURCE_OF_SUPPORT_HELP_ID != null ? Help.SOURCE_OF_SUPPORT_HELP_ID : super.getHelpId();
	}

    @Override
	public String[] getHandbookHelpIds() {
		return Help.HB_SOURCE_OF_SUPPORT_HELP_ID;
	}
}
