/*
 * Models the cover sheet of a review. The constructor builds the title field and one instance of
 * each cover-sheet part, seeds the creator list with a single author, and records these children
 * in a fixed order that getValidateableChildren hands out. The inner title field keeps a
 * stage-dependent suffix, wrapped in a span with class fixedtext, at the end of its stored text.
 * Its setText override passes that full text on to the document title. getCitation builds a
 * throwaway Reference from the creators' byline, the title, the last citation issue and the review
 * DOI. switchPrismaTitle swaps the title suffix when the review stage changes.
 */
package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.coversheet.mesh.MeshTerms;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifier;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class CoverSheet extends ReviewSection {
    /**
     * Created by the field initializer, so it already exists when the constructor body seeds it
     * from the document title; it receives this cover sheet before the constructor has finished.
     */
    private TitleReviewField title = new TitleReviewField( this );
    private Contact contact; 
    private Creators creators;
    private Dates dates;
    private WhatsNew whatsNew;
    private History history;
    private SourcesOfSupportSection sourcesOfSupportSection;
    private MeshTerms meshTerms;
    private Keywords keywords;
    /**
     * Holds the children in the order the constructor adds them, with the title first and the
     * keywords last; getValidateableChildren returns this same vector, not a copy.
     */
    private Vector<ValidateableSection> validateableChildren;

    public CoverSheet( Review review ) {
        super( review );

        // Starts the title from the document's current title, so the field and the document agree
        // from the outset.
        title.setText( getDocument().getTitle() );
        contact = new Contact( this, true );
        creators = new Creators( this );
        // A new cover sheet always holds exactly one creator, with the role AUTHOR.
        Creator creator = new Creator( creators, true );
        creator.setRole( Creator.Role.AUTHOR );
        creators.addCreator( creator );
        dates = new Dates( this );
        whatsNew = new WhatsNew( this );
        history = new History( this );
        sourcesOfSupportSection = new SourcesOfSupportSection( this );
        meshTerms = new MeshTerms( this );
        keywords = new Keywords( this );
        
        validateableChildren = new Vector<ValidateableSection>();
        validateableChildren.add( title );
        validateableChildren.add( contact );
        validateableChildren.add( creators );
        validateableChildren.add( dates );
        validateableChildren.add( whatsNew );
        validateableChildren.add( history );
        validateableChildren.add( sourcesOfSupportSection );
        validateableChildren.add( meshTerms );
        validateableChildren.add( keywords );
    }
        
    public String getSectionName() {        
        // REVIEW picks COVER_SHEET_REVIEW and PROTOCOL picks COVER_SHEET_PROTOCOL; any other
        // stage, TITLE included, falls through to COVER_SHEET_TITLE.
        return getReviewStage() == Review.Stage.REVIEW ?
            Application.getString( "COVER_SHEET_REVIEW" ) :
            getReviewStage() == Review.Stage.PROTOCOL ?
            Application.getString( "COVER_SHEET_PROTOCOL" ) :
            Application.getString( "COVER_SHEET_TITLE" );
    }

    public String getTag() {
        return "COVER_SHEET";
    }

    public ImageIcon getIcon() {
        return Images.COVER_SHEET_ICON;
    }
    
    public TitleReviewField getTitle() {
        return title;
    }
    
    /**
     * Writes the string to the field and to the document title; the document receives the string
     * exactly as passed.
     */
    public void setTitle( String title ) {
        this.title.setText( title );
        getDocument().setTitle( title );
    }
        
    public Contact getContact() {
        return contact;
    }
    
    public Creators getCreators() {
        return creators;
    }
    
    public Dates getDates() {
        return dates;
    }
        
    public WhatsNew getWhatsNew() {
        return whatsNew;
    }
    
    public History getHistory() {
        return history;
    }
    
    public SourcesOfSupportSection getSourcesOfSupportSection() {
        return sourcesOfSupportSection;
    }
    
    /**
     * Both source lists belong to the single sources-of-support section; these two methods only
     * forward to it.
     */
    public SourcesOfSupport getInternalSourcesOfSupport() {
        return sourcesOfSupportSection.getInternalSourcesOfSupport();
    }
    
    public SourcesOfSupport getExternalSourcesOfSupport() {
        return sourcesOfSupportSection.getExternalSourcesOfSupport();
    }
    
    public MeshTerms getMeshTerms() {
        return meshTerms;
    }
    
    public Keywords getKeywords() {
    	return keywords;
    }
    
    /**
     * Callers get the live vector, so changing it changes what this section reports as its
     * children.
     */
    public Collection<ValidateableSection> getValidateableChildren() {
        return validateableChildren;
    }
    
    public String getCitation() {
        // A REVIEW stage gives a review reference; every other stage, including TITLE, gives a
        // protocol reference.
        Reference reference = new Reference( null, null, getReviewStage() == Review.Stage.REVIEW ?
                Reference.Type.TALRILIX_REVIEW : Reference.Type.TALRILIX_PROTOCOL, true );        
        reference.setAu( creators.getCitationByline() );
        // getText returns the stored text, which includes the span-wrapped stage suffix whenever
        // that suffix is non-empty.
        reference.setTi( title.getText() );
        reference.setSo( "Talrilix Database of Systematic Reviews" );
        // When the last citation issue has an empty year, the citation shows the EMPTY_YEAR string
        // instead; an empty issue number is handled the same way below with EMPTY_ISSUE.
        String lastCitationYear = dates.getLastCitationIssue().getYear().getValue().toString();
        reference.setYr( lastCitationYear.length() > 0 ? lastCitationYear : Application.getString( "EMPTY_YEAR" ) );
        String lastCitationIssue = dates.getLastCitationIssue().getIssueNo().getValue().toString();
        reference.setNo( lastCitationIssue.length() > 0 ? lastCitationIssue : Application.getString( "EMPTY_ISSUE" ) );
        reference.getIdentifiers().addIdentifier(
                new  Identifier( reference, Identifier.Type.DOI, null, getReview().getDoi() ) );
        reference.cleanUpInstance();
        
        return reference.getCitation();
    }
    
    /**
     * Published means the stage is past TITLE and the status is not INACTIVE; for example, an
     * active protocol counts as published, but an inactive review does not.
     */
    public boolean isPublished() {
        return getReviewStage() != Review.Stage.TITLE &&
            getReviewStatus() != Review.Status.INACTIVE;
    }

    public String getHelpId() {
    	// Uses the cover-sheet help id when one is defined, otherwise the inherited one.
    	return Help.COVER_SHEET_HELP_ID != null ? Help.COVER_SHEET_HELP_ID : super.getHelpId();
    }
    
    public String[] getHandbookHelpIds() {
    	return Help.HB_COVER_SHEET_HELP_ID;
    }
    
    /**
     * Only the name "TITLE" resolves to a field; any other name yields null, and a null name
     * throws NullPointerException from equals.
     */
    public DocumentField getField(String name) {
    	if (name.equals("TITLE")) 
    		return title;
    	
    	return null;
    }
    
    public void switchPrismaTitle(Review.Stage oldStage, Review.Stage newStage) {
    	title.switchSuffix(oldStage, newStage);
    }
    
    /**
     * An inner class so that setText can pass the enclosing cover sheet to the document as
     * CoverSheet.this.
     */
    public class TitleReviewField extends ReviewField {
        public TitleReviewField( ReviewSection section ) {
            super( section, DocumentField.FieldType.LABEL_TEXT, Structure.TITLE );
        }
        
        private String getPrismaSuffix() {
        	return getReview().getPrismaSuffix();
        }
        
        private String getPrismaSuffix(Review.Stage stage) {
        	return getReview().getPrismaSuffix(stage);
        }
        
        /**
         * Returns the current stage's suffix inside a fixedtext span, or "" when the suffix is
         * null or empty; the overload below does the same for a given stage.
         */
        private String getFixedTextPrismaSuffix() {
        	String prismaSuffix = getPrismaSuffix();
        	
        	if (prismaSuffix != null && prismaSuffix.length() > 0) {
        		return Html.tag(HTML.Tag.SPAN, HTML.Attribute.CLASS + "=\"" + "fixedtext" + "\"") + prismaSuffix + Html.endTag(HTML.Tag.SPAN);
        	}
        	
        	return "";
        }
        
        private String getFixedTextPrismaSuffix(Review.Stage stage) {
        	String prismaSuffix = getPrismaSuffix(stage);
        	
        	if (prismaSuffix != null && prismaSuffix.length() > 0) {
        		return Html.tag(HTML.Tag.SPAN, HTML.Attribute.CLASS + "=\"" + "fixedtext" + "\"") + prismaSuffix + Html.endTag(HTML.Tag.SPAN);
        	}
        	
        	return "";
        }
        
        /**
         * Prevent the user from editing the fixed text suffix.
         * 
         * @return true if editable at current position, else false (only editable when the non-Talrilix mode is enabled)
         */
        public boolean isEditableAtPos(int pos, int length, String viewText) {
        	String prismaSuffix = getPrismaSuffix();
        	
        	// getPrismaSuffix returns the bare suffix, not the span, because viewText is the
        	// displayed text. If the shown title has lost its suffix, every edit is refused.
        	if (prismaSuffix.length() != 0 && !viewText.trim().endsWith(prismaSuffix)) {
        		return false;
        	}
        	
        	// Editing is allowed only in non-Talrilix mode, and only when the edit ends before the
        	// suffix. For example, with a view text of 10 characters and a suffix of 3, pos +
        	// length must be at most 7.
        	if (Settings.Setting.NON_TALRILIX_MODE.getBooleanValue() && viewText.length() - prismaSuffix.length() >= pos + length) {
        		return true;
        	}
        	
            return false;
        }
        
        public void switchSuffix(Review.Stage oldState, Review.Stage newStage) {
        	// Remove old suffix
    		if (text != null && text.endsWith(getFixedTextPrismaSuffix(oldState))) {
    			// Strips only the old span-wrapped suffix. For example, "Foo<span
    			// class="fixedtext">A</span>" with old suffix A and new suffix B becomes "Foo<span
    			// class="fixedtext">B</span>". When the old stage has no suffix, "" matches and
    			// nothing is removed.
    			text = text.substring(0, text.length() - getFixedTextPrismaSuffix(oldState).length());
    		}
    			
    		// Append new suffix
        	text = text + getFixedTextPrismaSuffix(newStage);
        }
        
        /**
         * Ensures the stored text always ends with the fixed text suffix of the current stage.
         */
        public void setText(String text, Object source, boolean undoOrRedo) {
        	// Null text becomes just the suffix. Text that already ends with the span-wrapped
        	// suffix is kept as it is, so repeated calls never double the suffix.
        	if (text != null) {
	        	if (!text.endsWith(getFixedTextPrismaSuffix())) {
	        		text = text + getFixedTextPrismaSuffix();
	        	} 
        	} else {
        		text = getFixedTextPrismaSuffix();
        	}
        	
            super.setText( text, source, undoOrRedo );
            // Skipped when the field has no document yet; otherwise the document title receives
            // the same suffixed text as the field.
            if( getDocument() != null ) {
                getDocument().setTitle( text, this, CoverSheet.this, source, undoOrRedo );
            }
        }
        
        /**
         * Reads the stored text directly, so the suffix is part of the result.
         */
        public String getText() {
        	return text;
        }
        
        public boolean isEmpty() {
        	// A title made only of the suffix, as after setText(null), still counts as empty.
        	return super.isEmpty() || text.equals(getFixedTextPrismaSuffix());
        }
        
        /**
         * Remove the suffix from the string.
         * 
         * @return the string without the suffix
         */
        public String getTextWithoutSuffix() {
        	// Removes the suffix of the current stage; text that ends with a different stage's
        	// suffix comes back unchanged.
        	String temp = super.getText();
        	
        	if (temp.endsWith(getFixedTextPrismaSuffix())) {
        		return temp.substring(0, temp.length() - getFixedTextPrismaSuffix().length());
        	}
        	
        	return temp;
        }
        
        public void validate( boolean clearResult, boolean refreshChildren ) {
            // More than 256 characters is an error. After setting it, the base validate is called
            // with clearResult false, while the valid path passes the caller's value on.
            if( getCharCount() > 256 ) {
                setValidationMessage( Formatting.formatMessage( Application.getString( "ERR_X_IS_LONGER_THAN_Y_CHARACTERS" ), new String[] { getStructure().toString(), "256" } ) );
                setValidationResult( ValidateableSection.ValidationResult.ERROR );
                super.validate( false, refreshChildren );
            } else {
                super.validate( clearResult, refreshChildren );
            }
        }
        
        /**
         * Applies the same published rule as CoverSheet.isPublished, but reads the review directly
         * and returns false when there is no review.
         */
        public boolean isPublished() {
            Review review = getReview();
            return review != null && 
                review.getStage() != Review.Stage.TITLE && review.getStatus() != Review.Status.INACTIVE;
        }
        
        public String getHelpId() {
        	return Help.TITLE_FIELD_HELP_ID != null ? Help.TITLE_FIELD_HELP_ID : super.getHelpId();
        }
        
        public String[] getHandbookHelpIds() {
        	return Help.HB_TITLE_FIELD_HELP_ID;
        }
    }
    
    /**
     * Has a single constant. Its label is looked up through Application.getString once, when the
     * enum is initialised, and toString returns that label, whereas getName returns the constant
     * name.
     */
    public enum Structure implements TextStructure {
        TITLE( Application.getString( "TITLE" ) );
        
        private String label;
        
        Structure( String label ) {
            this.label = label;
        }
        
        public String getName() {
            return name();
        }
        
        public String toString() {
            return label;
        }
        
        public int getLevel() {
            return 0;
        }
        
        public boolean mandatory() {
            return true;
        }
        
        public boolean allowText() {
            return true;
        }
        
        public boolean showHeading() {
            return false;
        }
        
        public boolean mustBeCompleted() {
            return true;
        }
    }
}
