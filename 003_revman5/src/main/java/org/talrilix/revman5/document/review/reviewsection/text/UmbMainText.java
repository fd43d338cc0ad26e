/*
 * Builds a main text whose abstract and body text are the Umb variants, assigned to the inherited
 * abstr and bodyText after super(review) runs. Its help ids fall back to the superclass when the
 * Help constants are null.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.Help;

public class UmbMainText extends MainText {
	
	public UmbMainText(Review review) {
	        super(review);
	        
	        abstr = new UmbAbstract(this);
		bodyText = new UmbBodyText(this);
	
	       
	    }
	
	public String getHelpId() {
		return Help.UMB_MAIN_TEXT_HELP_ID != null ? Help.UMB_MAIN_TEXT_HELP_ID: super.getHelpId();
	}
	public String[] getHandbookHelpIds(){
		return Help.HB_UMB_MAIN_TEXT_HELP_ID != null ? Help.HB_UMB_MAIN_TEXT_HELP_ID: super.getHandbookHelpIds();
		}
}
