/*
 * Main text of a DiagTestAccRe review: the constructor installs a DiaBodyText as bodyText, and
 * each help lookup returns its Help constant when non-null, else the superclass value.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.Help;

/**
 * This class represents the MainText of a DiagTestAccRe
 * 
 *
 */
public class DiaMainText extends MainText {

	public DiaMainText (Review parent) {
		super(parent);
		bodyText = new DiaBodyText(this);
	}

	public String getHelpId(){
		return Help.DIA_MAIN_TEXT_HELP_ID != null ? Help.DIA_MAIN_TEXT_HELP_ID : super.getHelpId();
	}
	public String[] getHandbookHelpIds(){
		return Help.HB_DIA_MAIN_TEXT_HELP_ID != null ? Help.HB_DIA_MAIN_TEXT_HELP_ID :  super.getHandbookHelpIds();
	}

}
