/*
 * Models the main text section of a review: it owns a summary, an abstract, a body text that
 * concrete subclasses supply, and five free-text fields kept in the inherited fields list. These
 * fields are acknowledgements, contributions, conflict of interest, differences between protocol
 * and review, and public notes. Validation visits summary, abstract and body text, then those
 * fields in list order. The link check asks the body text first and then each field in list order,
 * merging their answers. Several fields override validation or publication rules, and the public
 * notes field ties its error to the review being withdrawn.
 */
package org.talrilix.revman5.document.review.reviewsection.text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.FieldListReviewSection;
import org.talrilix.revman5.document.review.reviewsection.FullReviewField;
import org.talrilix.revman5.document.review.reviewsection.LinkableIdSection;
import org.talrilix.revman5.document.review.reviewsection.ProtocolField;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.text.EditMainTextAction;

public abstract class MainText extends FieldListReviewSection {

    private Summary              summary                   = new Summary( this );

    protected Abstract           abstr                     = new Abstract( this );

    /**
     * Left null here; each subclass constructor must assign it, as MetMainText does with a
     * MetBodyText, because getValidateableChildren adds it and isLinkOk calls it directly.
     */
    protected BodyText           bodyText;

    private ProtocolField             acknowledgements          = new ProtocolField(
      this,
      DocumentField.FieldType.BODY_TEXT,
      Structure.ACKNOWLEDGEMENTS
    ) {
        @Override
        public String[ ] getHandbookHelpIds( ) {
            return Help.HB_ACKNOWLEDGEMENTS_FIELD_HELP_ID;
        }
    };

    private ProtocolField             conflictOfInterest        = new ProtocolField(
      this,
      DocumentField.FieldType.BODY_TEXT,
      Structure.CONFLICT_OF_INTEREST
    ) {
        @Override
        public String[ ] getHandbookHelpIds( ) {
            return Help.HB_CONFLICT_OF_INTEREST_FIELD_HELP_ID;
        }
    };

    private ProtocolField             contributions             = new ProtocolField(
      this,
      DocumentField.FieldType.BODY_TEXT,
      Structure.CONTRIBUTIONS
    ) {
        @Override
        public String[ ] getHandbookHelpIds( ) {
            return Help.HB_CONTRIBUTIONS_FIELD_HELP_ID;
        }
    };

    private FullReviewField           proRevDiff                = new FullReviewField(
      this,
      DocumentField.FieldType.BODY_TEXT,
      Structure.PRO_REV_DIFF
    ) {
        @Override
        public String[ ] getHandbookHelpIds( ) {
            return Help.HB_PRO_REV_DIFF_FIELD_HELP_ID;
        }

        // Validation always skips this field, whatever its text holds.
        @Override
        public boolean skipValidation( ) {
            return true;
        };
    };

    private ProtocolField publicNotes          = new ProtocolField(
      this,
      DocumentField.FieldType.BODY_TEXT,
      Structure.PUBLIC_NOTES
    ) {
        @Override
        public String getHelpId( ) {
            // Falls back to the inherited help id when the public-notes constant is null.
            return Help.PUBLIC_NOTES_FIELD_HELP_ID != null ? Help.PUBLIC_NOTES_FIELD_HELP_ID
              : super.getHelpId( );
        }

        @Override
        public String[ ] getHandbookHelpIds( ) {
            return Help.HB_PUBLIC_NOTES_FIELD_HELP_ID;
        }

        @Override
        public void validate( boolean clearResult, boolean refreshChildren ) {
            // An empty note is an error only when the review is WITHDRAWN; with any other status,
            // or with no review at all, the base validation runs unchanged.
            Review review = getReview( );
            if( review != null &&
              review.getStatus( ) == Review.Status.WITHDRAWN &&
              isEmpty( ) ) {
                setValidationResult( ValidateableSection.ValidationResult.ERROR );
                setValidationMessage( Application.getString(
                  "ERR_NO_REASON_FOR_WITHDRAWAL" ) );
                // After setting the error, false is passed for clearResult so the result set just
                // above is not asked to be cleared.
                super.validate( false, refreshChildren );
            }
            else {
                super.validate( clearResult, refreshChildren );
            }
        }

        @Override
        public boolean isPublished( ) {
            // Published once the review is past the TITLE stage and not INACTIVE, so unlike the
            // section, which needs ACTIVE, it stays published for a WITHDRAWN review, where its
            // validation error applies.
            Review review = getReview( );
            return review != null &&
              review.getStage( ) != Review.Stage.TITLE &&
              review.getStatus( ) != Review.Status.INACTIVE;
        }

        @Override
        public boolean isEmptyForValidation( ) {
            // Validation of this field is done in validate
            return false;
        }
    };

    /**
     * Heading descriptors for the five fields: all are mandatory, level 0, allow text and show a
     * heading, and only CONFLICT_OF_INTEREST must also be completed. Labels are read through
     * Application.getString when the enum is initialized.
     */
    public enum Structure implements TextStructure {
//                @formatter:off
        ACKNOWLEDGEMENTS( 
          Application.getString( "ACKNOWLEDGEMENTS" ), 
          true,
          false ),
        CONFLICT_OF_INTEREST(
          Application.getString( "CONFLICT_OF_INTEREST" ),
          true, 
          true ),
        CONTRIBUTIONS( 
          Application.getString( "CONTRIBUTIONS" ),
          true,
          false ),
        PRO_REV_DIFF( 
          Application.getString( "PRO_REV_DIFF" ), 
          true, 
          false ),
        PUBLIC_NOTES( 
          Application.getString( "PUBLIC_NOTES" ), 
          true, 
          false );
        //@formatter:on
        private String  label;
        private boolean mandatory;
        private boolean mustBeCompleted;

        Structure( String label, boolean mandatory, boolean mustBeCompleted ) {
            this.label = label;
            this.mandatory = mandatory;
            this.mustBeCompleted = mustBeCompleted;
        }

        @Override
        public String getName( ) {
            // Returns the constant name, while toString gives the localized label.
            return this.name( );
        }

        @Override
        public String toString( ) {
            return label;
        }

        @Override
        public int getLevel( ) {
            return 0;
        }

        @Override
        public boolean mandatory( ) {
            return mandatory;
        }

        @Override
        public boolean allowText( ) {
            return true;
        }

        @Override
        public boolean showHeading( ) {
            return true;
        }

        @Override
        public boolean mustBeCompleted( ) {
            return mustBeCompleted;
        }
    }

    /**
     * The inherited fields list is filled in this order, which differs from declaration order
     * because contributions comes before conflict of interest. This order drives validation and
     * the link search.
     */
    public MainText( Review review ) {
        super( review );

        fields.add( acknowledgements );
        fields.add( contributions );
        fields.add( conflictOfInterest );
        fields.add( proRevDiff );
        fields.add( publicNotes );
    }

    @Override
    public String getSectionName( ) {
        return Application.getString( "MAIN_TEXT" );
    }

    @Override
    public String getTag( ) {
        return "MAIN_TEXT";
    }

    @Override
    public EditDocumentSectionAction getEditAction( ) {
        return new EditMainTextAction( this );
    }

    @Override
    public ImageIcon getIcon( ) {
        return Images.TEXT_SECTIONS_ICON;
    }

    public Summary getSummary( ) {
        return summary;
    }

    public Abstract getAbstract( ) {
        return abstr;
    }

    public BodyText getBodyText( ) {
        return bodyText;
    }

    public ReviewField getAcknowledgements( ) {
        return acknowledgements;
    }

    public void setAcknowledgements( String acknowledgements ) {
        this.acknowledgements.setText( acknowledgements );
    }

    public ReviewField getConflictOfInterest( ) {
        return conflictOfInterest;
    }

    public void setConflictOfInterest( String conflictOfInterest ) {
        this.conflictOfInterest.setText( conflictOfInterest );
    }

    public ReviewField getContributions( ) {
        return contributions;
    }

    public void setContributions( String contributions ) {
        this.contributions.setText( contributions );
    }

    public ReviewField getProRevDiff( ) {
        return proRevDiff;
    }

    public void setProRevDiff( String proRevDiff ) {
        this.proRevDiff.setText( proRevDiff );
    }

    public ReviewField getPublicNotes( ) {
        return publicNotes;
    }

    public void setPublicNotes( String publicNotes ) {
        this.publicNotes.setText( publicNotes );
    }

    @Override
    public Collection< ValidateableSection > getValidateableChildren( ) {
        // A new Vector is built on every call, holding summary, abstract, body text and then the
        // fields, so changing it does not change the section.
        Vector< ValidateableSection > validateableChildren = new Vector< ValidateableSection >( );
        validateableChildren.add( summary );
        validateableChildren.add( abstr );
        validateableChildren.add( bodyText );
        if( fields != null ) {
            validateableChildren.addAll( fields );
        }
        return validateableChildren;
    }

    @Override
    public boolean isCollapsed( ) {
        return false;
    }

    @Override
    public boolean isPublished( ) {
        // Published at any stage other than TITLE, and only while the review is ACTIVE.
        return getReviewStage( ) != Review.Stage.TITLE &&
          getReviewStatus( ) == Review.Status.ACTIVE;
    }

    @Override
    public String getHelpId( ) {
        return Help.MAIN_TEXT_HELP_ID != null ? Help.MAIN_TEXT_HELP_ID
          : super.getHelpId( );
    }

    @Override
    public String[ ] getHandbookHelpIds( ) {
        return Help.HB_MAIN_TEXT_HELP_ID;
    }

    /**
     * Combines link answers from the body text and then from each field in list order; summary and
     * abstract are not asked. A null answer is skipped. An empty list, or one whose first element
     * equals the section's id, ends the search. Any other non-null list is appended to the result
     * and the search goes on. Returns null if every part returned null.
     */
    public ArrayList< Integer > isLinkOk( LinkableIdSection linkableIdSection ) {
        ArrayList< Integer > result = bodyText.isLinkOk( linkableIdSection );
        if( result != null ) {
            // The body text's answer is final here only when it is empty or headed by the id;
            // otherwise it becomes the starting result for the fields.
            if( result.size( ) == 0 ||
              result.get( 0 ).intValue( ) == linkableIdSection.getId( ) ) {
                return result;
            }
        }

        for( int i = 0; i < fields.size( ); i++ ) {
            ArrayList< Integer > links = fields.get( i ).isLinkOk( linkableIdSection );
            if( links != null ) {
                // Example with id 7: body text gives [3], a field gives [5] so the result is [3,
                // 5], then a field gives [] and the method returns [7, 3, 5].
                if( links.size( ) == 0 ) {
                    if( result == null ) {
                        return links;
                    }

                    result.add( 0, Integer.valueOf( linkableIdSection.getId( ) ) );
                    return result;
                }
                else {
                    if( links.get( 0 ).intValue( ) == linkableIdSection.getId( ) ) {
                        if( result == null ) {
                            return links;
                        }

                        // A list headed by the id goes before the collected entries; for example,
                        // result [3] and links [7, 9] give [7, 9, 3].
                        result.addAll( 0, links );
                        return result;
                    }
                    else {
                        // Not headed by the id, so the list is collected and the loop moves on to
                        // the next field.
                        if( result == null ) {
                            result = links;
                        }
                        else {
                            result.addAll( links );
                        }
                    }
                }
            }
        }

        return result;
    }
}
