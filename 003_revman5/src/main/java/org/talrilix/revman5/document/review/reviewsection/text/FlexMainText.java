/*
 * Main text of a Flexi review: the constructor installs a FlexBodyText as bodyText, and help
 * lookups prefer the Help constant, else the superclass value.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.Help;

/**
 * This class represents the MainText of a Flexi
 * 
 *
 */
public class FlexMainText extends MainText {

	public FlexMainText (Review parent) {
		super(parent);
		bodyText = new FlexBodyText(this);
	}
	
	/**
	 * Forwards to the FlexBodyText installed by the constructor.
	 */
	public void applySubTypeTemplate(){
		((FlexBodyText)bodyText).applySubTypeTemplate();
	}

	public String getHelpId(){
		return Help.FLEX_MAIN_TEXT_HELP_ID != null ? Help.FLEX_MAIN_TEXT_HELP_ID : super.getHelpId();
	}
	public String[] getHandbookHelpIds(){
		return Help.HB_FLEX_MAIN_TEXT_HELP_ID != null ? Help.HB_FLEX_MAIN_TEXT_HELP_ID : super.getHandbookHelpIds();
	}

}
