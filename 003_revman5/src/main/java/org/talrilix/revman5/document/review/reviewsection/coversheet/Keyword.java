package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.Comparator;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.ReadonlyReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * Class for a Keyword section. Provides attributes and procedures for manipulation.
 *
 */

public class Keyword extends ReviewSection {
	/**
	 * The type of the keyword
	 */
    private String type;
	/**
	 * A review field that contains the value of the keyword
	 */
    private ReviewField value;

	/**
	 * The constructor
	 * @param parent the parent of the section
	 * @param type the type of the keyword
	 */
    public Keyword(ReviewSection parent, String type) {
        super(parent);
		this.type = type;
        // The value is held in a read-only field with no initial text, so it is set only through
        // setValue.
        this.value = new ReadonlyReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
    }

	/**
	 * Returns the type of the keyword
	 * @return type
	 */
    public String getType() {
        return type;
    }

	/**
	 * Sets the keyword type and calls markModified().
	 * @param type
	 */
    public void setType(String type) {
        this.type = type;
        markModified();
    }

	/**
	 * Returns the ReviewField value of the keyword
	 * @return value
	 */
    public ReviewField getValue() {
        return value;
    }

	/**
	 * Sets the keyword value
	 * @param value
	 */
    public void setValue(String value) {
        this.value.setText(value);
    }

    public String getSectionName() {
        return Application.getString("KEYWORD");
    }

    @Override
	public String getTag() {
        return "KEYWORD";
    }

	/**
	 * Returns the string representation of a keyword
	 * Used for the Keywords section view.
	 */
    @Override
	public String toString() {
        return value.getText();
    }

	/**
	 * Defines that this RevMan tree node does not have a notes properties table
	 * @return false
	 */
	@Override
	public boolean usesNotes() {
		return false;
    }

	/**
	 * Defines that this RevMan tree node does not show the modified date in the presentation view
	 * @return false
	 */
	@Override
	public boolean usesModified() {
		return false;
	}

	/**
	 * Sorts keywords alphabetically by their text, case-sensitively, using String.compareTo. A
	 * keyword with null text would throw a NullPointerException here.
	 */
	public static class KeywordComparator implements Comparator<Keyword> {
        @Override
		public int compare(Keyword keyword1, Keyword keyword2) {
            return keyword1.getValue().getText().compareTo(keyword2.getValue().getText());
        }
    }

    @Override
	public String getHelpId() {
	    return Help.KEYWORD_HELP_ID != null ? Help.KEYWORD_HELP_ID : super.getHelpId();
	}

    @Override
	public String[] getHandbookHelpIds() {
		return Help.HB_KEYWORD_HELP_ID;
	}

}
