/*
 * Main text of an IntMetRe review: the constructor installs an IntBodyText as bodyText, and each
 * help lookup returns its Help constant when non-null, else the superclass value.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.Help;

/**
 * This class represents the MainText of a IntMetRe
 * 
 *
 */
public class IntMainText extends MainText {

	public IntMainText (Review parent) {
		super(parent);
		bodyText = new IntBodyText(this);
	}

	public String getHelpId(){
		return Help.INT_MAIN_TEXT_HELP_ID != null ? Help.INT_MAIN_TEXT_HELP_ID : super.getHelpId();
	}
	public String[] getHandbookHelpIds(){
		return Help.HB_INT_MAIN_TEXT_HELP_ID != null ? Help.HB_INT_MAIN_TEXT_HELP_ID : super.getHandbookHelpIds();
	}

}
