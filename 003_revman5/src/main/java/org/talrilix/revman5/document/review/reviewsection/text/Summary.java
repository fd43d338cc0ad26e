/*
 * Models the review summary as two fields, a title and a body, each created with a bracketed
 * placeholder text. Both fields treat that placeholder as empty when validating, and neither has
 * to be completed in a DiagnosticReview. The section itself checks total length, but only while
 * the review is ACTIVE at the REVIEW stage: more than 400 words gives a warning and more than 700
 * an error. Its validation children are just the two fields, title first and body second.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.HierarchicalField;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.FieldListReviewSection;
import org.talrilix.revman5.document.review.reviewsection.FullReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditInMainEditorFormAction;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class Summary extends FieldListReviewSection {

    /**
     * All entries are level 1, mandatory and allow text; all hide their heading and must be
     * completed.
     */
    public enum Structure implements TextStructure {
//        @formatter:off
        TITLE( Application.getString( "SUMMARY_TITLE" ), 1, true, true ),
        SUMMARY_BODY( Application.getString( "SUMMARY_BODY" ), 1, true, true );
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
            return false;
        }

        @Override
        public boolean mustBeCompleted( ) {
            return true;
        }
    }

    /** the text to be contained in an empty title */
    private final static String EMPTY_TITLE = "[" +
      Application.getString( "SUMMARY_TITLE" ) +
      "]";
    /** an empty title as older documents contain it */
    private final static String OLD_EMPTY_YIYLE = "[" +
      Application.getString( "OLD_SUMMARY_TITLE" ) +
      "]";

     /** the text to be contained in an empty body */
    private final static String EMPTY_BODY  =
      Html.tag( HTML.Tag.P ) +
      "[" +
      Application.getString( "SUMMARY_BODY" ) +
      "]" +
      Html.endTag( HTML.Tag.P );
    
    /** contains the summary title */
    private FullReviewField     title       = new FullReviewField(
      this,
      DocumentField.FieldType.LABEL_TEXT,
      Structure.TITLE,
      EMPTY_TITLE
    ) {
        // Counts the current placeholder, or the placeholder found in older documents, as empty,
        // in addition to whatever the base class counts as empty.
        @Override
        public boolean isEmptyForValidation( ) {
            return super.isEmptyForValidation( ) ||
          EMPTY_TITLE.equals( text ) || OLD_EMPTY_YIYLE.equals( text );
        }

        // Never required for a DiagnosticReview; otherwise the base rule decides.
        @Override
        protected boolean mustBeCompletedForValidation( TextStructure textStructure ) {
            return super.mustBeCompletedForValidation( textStructure ) &&
              !( getReview( ) instanceof DiagnosticReview );
        }

        // When the field is published and empty and has no activated child fields, the result is
        // an error if the title must be completed and a warning otherwise, with the same message
        // in both cases. With non-empty text, activated children or an unpublished field, the base
        // validation runs as is. So in a DiagnosticReview an empty title gives a warning, not an
        // error.
        @Override
        public void validate( boolean clearResult, boolean refreshChildren ) {
            if( isPublished( ) ) {
                if( isEmptyForValidation( ) ) {
                    // A field that is not a HierarchicalField counts as having no activated
                    // children, and so does one where getChildFields(true) returns null.
                    boolean hasNoActivatedChildren =
                      !(this instanceof HierarchicalField) || getChildFields( true ) == null;
                    if(mustBeCompletedForValidation( Structure.TITLE ) && hasNoActivatedChildren) {
                        setValidationResult( ValidateableSection.ValidationResult.ERROR );
                        setValidationMessage( Application.getString(
                          "ERR_EMPTY_TITLE" ) );
                        super.validate( false, refreshChildren );
                    }
                    else if( hasNoActivatedChildren ) {
                        setValidationResult(ValidateableSection.ValidationResult.WARNING );
                        setValidationMessage( Application.getString(
                        "ERR_EMPTY_TITLE" ) );
                        super.validate( false, refreshChildren );
                    }
                    else {
                        super.validate( clearResult, refreshChildren );
                    }
                }
                else {
                    super.validate( clearResult, refreshChildren );
                }
            }
            else {
                super.validate( clearResult, refreshChildren );
            }
        }
    };

    /** contains the summary body */
    private FullReviewField     body        = new FullReviewField(
      this,
      DocumentField.FieldType.SIMPLE_SECTION_TEXT,
      Structure.SUMMARY_BODY,
      EMPTY_BODY
    ) {
        // As with the title, the placeholder body counts as empty, but no older placeholder is
        // matched here.
        @Override
        public boolean isEmptyForValidation( ) {
            return super.isEmptyForValidation( ) ||
              EMPTY_BODY.equals( text );
        }

        @Override
        protected boolean mustBeCompletedForValidation( TextStructure textStructure ) {
            return super.mustBeCompletedForValidation( textStructure ) &&
              !( getReview( ) instanceof DiagnosticReview );
        }
    };

    /**
     * Title is added before body, which fixes the order for validation and for any walk over the
     * field list.
     */
    public Summary( ReviewSection parent ) {
        super( parent );
        fields.add( title );
        fields.add( body );
    }

    @Override
    public String getSectionName( ) {
        return Application.getString( "SUMMARY" );
    }

    @Override
    public String getTag( ) {
        return "SUMMARY";
    }

    @Override
    public ImageIcon getIcon( ) {
        return Images.TEXT_SECTIONS_ICON;
    }

    public ReviewField getTitle( ) {
        return title;
    }

    public void setTitle( String title ) {
        this.title.setText( title );
    }

    public ReviewField getBody( ) {
        return body;
    }

    public void setBody( String body ) {
        this.body.setText( body );
    }

    @Override
    public EditDocumentSectionAction getEditAction( ) {
        return new EditInMainEditorFormAction( this );
    }

    @Override
    public Collection< ValidateableSection > getValidateableChildren( ) {
        // Returns a fresh Vector copy of the field list, so callers can change it without touching
        // fields.
        return new Vector< ValidateableSection >( fields );
    }

    /**
     * The length rule applies only while the section is published. More than 700 words is an error
     * and 401 to 700 words a warning. The message gets the exceeded limit and the actual count;
     * for example, 550 words yields a warning with arguments 400 and 550. Where a result is set,
     * false is passed for clearResult so it is not asked to be cleared.
     */
    @Override
    public void validate( boolean clearResult, boolean refreshChildren ) {
        if( isPublished( ) ) {
            int wordCount = getWordCount( );
            if( wordCount > 400 ) {
                if( wordCount > 700 ) {
                    setValidationMessage( Formatting.formatMessage( Application
                      .getString( "ERR_WORD_COUNT" ), new String[ ] { "700",
                      Integer.toString( wordCount ) } ) );
                    setValidationResult( ValidateableSection.ValidationResult.ERROR );
                    super.validate( false, refreshChildren );
                }
                else {
                    setValidationMessage( Formatting.formatMessage( Application
                      .getString( "ERR_WORD_COUNT" ), new String[ ] { "400",
                      Integer.toString( wordCount ) } ) );
                    setValidationResult( ValidateableSection.ValidationResult.WARNING );
                    super.validate( false, refreshChildren );
                }
            }
            else {
                super.validate( clearResult, refreshChildren );
            }
        }
        else {
            super.validate( clearResult, refreshChildren );
        }
    }

    @Override
    public boolean isPublished( ) {
        // Stricter than MainText: needs exactly the REVIEW stage as well as an ACTIVE status.
        return getReviewStage( ) == Review.Stage.REVIEW &&
          getReviewStatus( ) == Review.Status.ACTIVE;
    }

    @Override
    public String getHelpId( ) {
        return Help.SUMMARY_HELP_ID != null ? Help.SUMMARY_HELP_ID
          : super.getHelpId( );
    }

    @Override
    public String[ ] getHandbookHelpIds( ) {
        return Help.HB_SUMMARY_HELP_ID;
    }
}
