/*
 * Extends the abstract with a methods field and rebuilds the inherited field list so that methods
 * sits between objectives and results. The inherited background, objectives, results and
 * conclusions fields are reused unchanged; only the new field and its one-entry heading enum are
 * added here. Help and handbook ids fall back to those of Abstract when this class's constants are
 * null.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.review.reviewsection.FullReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

public class UmbAbstract extends Abstract {

    /**
     * contains the methods used in the review
     */
    private FullReviewField     methods = new FullReviewField(
      this,
      DocumentField.FieldType.SIMPLE_SECTION_TEXT,
      Structure.ABS_METHODS
    );

    /**
     * Single heading for the methods field: level 1, mandatory, text allowed, heading shown and
     * must be completed.
     */
    public enum Structure implements TextStructure {
//        @formatter:off
        ABS_METHODS( Application.getString( "ABS_METHODS" ), 1, true, true );
//        @formatter:on        
 
        private String  label;
        private int     level;
        private boolean mandatory;
        private boolean allowText;

        Structure( String label, int level, boolean mandatory, boolean allowText ) {
            this.label = label;
            this.level = level;
            this.mandatory = mandatory;
            this.allowText = allowText;
        }

        @Override
        public String getName( ) {
            return this.name( );
        }

        @Override
        public String toString( ) {
            return label;
        }

        @Override
        public int getLevel( ) {
            return level;
        }

        @Override
        public boolean mandatory( ) {
            return mandatory;
        }

        @Override
        public boolean allowText( ) {
            return allowText;
        }

        @Override
        public boolean showHeading( ) {
            return true;
        }

        @Override
        public boolean mustBeCompleted( ) {
            return true;
        }
    }

    public UmbAbstract( ReviewSection parent ) {
        super( parent );

        // re-build the list of fields
        fields.clear( );
        // Clearing drops whatever list the Abstract constructor built. The methods field is
        // already set at this point because field initializers run after super returns and before
        // this body.
        fields.add( background );
        fields.add( objectives );
        fields.add( methods );
        fields.add( results );
        fields.add( conclusions );
    }

    public ReviewField getMethods( ) {
        return methods;
    }

    public void setMethods( String methods ) {
        this.methods.setText( methods );
    }

    @Override
    public String getHelpId( ) {
        return Help.UMB_ABSTRACT_HELP_ID != null ? Help.UMB_ABSTRACT_HELP_ID
          : super.getHelpId( );
    }

    @Override
    public String[ ] getHandbookHelpIds( ) {
        return Help.HB_UMB_ABSTRACT_HELP_ID != null ? Help.HB_UMB_ABSTRACT_HELP_ID
          : super.getHandbookHelpIds( );
    }
}
