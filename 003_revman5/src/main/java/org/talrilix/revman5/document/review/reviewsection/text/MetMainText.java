/*
 * Main-text variant that supplies a MetBodyText as its body text and prefers its own help and
 * handbook ids, falling back to those of MainText when these constants are null.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.Help;

public class MetMainText extends MainText {

    public MetMainText( Review review ) {
        super( review );
        bodyText = new MetBodyText( this );
    }

    @Override
    public String getHelpId( ) {
        return Help.MET_MAIN_TEXT_HELP_ID != null ? Help.MET_MAIN_TEXT_HELP_ID
          : super.getHelpId( );
    }

    @Override
    public String[ ] getHandbookHelpIds( ) {
        return Help.HB_MET_MAIN_TEXT_HELP_ID != null ? Help.HB_MET_MAIN_TEXT_HELP_ID
          : super.getHandbookHelpIds( );
    }
}
