package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.Date;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentDate;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Formatting;

/**
 * A Review's "DATES" section.
 */
public class Dates extends ReviewSection {
    
    /**
     * The Structure enumeration holds the structure fields of the object
     */
	public static enum Structure implements DocumentStructure {
		/**
		 * Each constant's label is looked up once, when the enum class is first loaded, so a later
		 * change of language will not alter these labels.
		 */
		TITLE(Application.getString("TITLE")),
        /** The structure fields for Up to Date, Last Search, Next Stage */
		UP_TO_DATE(Application.getString("UP_TO_DATE")),
		LAST_SEARCH(Application.getString("LAST_SEARCH")),
		NEXT_STAGE(Application.getString("NEXT_STAGE")),
		PROTOCOL_PUBLISHED(Application.getString("PROTOCOL_PUBLISHED")),
		REVIEW_PUBLISHED(Application.getString("REVIEW_PUBLISHED")),
		LAST_CITATION_ISSUE(Application.getString("LAST_CITATION_ISSUE"));

        /**
         * The Label for the different structure fields
         */
		private String label;

        /**
         * Constructor
         * Sets the label of the different structure fields
         * @param label the label 
         */
		private Structure(String label) {
			this.label = label;
		}

        
		@Override
        public String getName() {
			return name();
		}

        /**
        *@return the label
        */
        public String toString() {
            return label;
        }

        @Override
		public int getLevel() {
			return 0;
		}
	}

    /**
    *Defines one day 
    */
	public static long ONE_DAY = 1000 * 60 * 60 * 24;
    /** Defines 6 Months */
	public static long SIX_MONTHS = ONE_DAY * 365 / 2;
    /** Defines 2 years */
	public static long TWO_YEARS = ONE_DAY * 365 * 2;
    
    /** The date when the content of the Review was checked for updates */
	private DocumentDate upToDate;
    /** The date when the last search for included studies was performed */
	private DocumentDate lastSearch;
    /** The date when the next stage of the Review will be finished */
	private DocumentDate nextStage;
    /**Protocol published date*/
    private Issue protocolPublished;
    /**Review published date*/
	private Issue reviewPublished;
    /** The issue of the last citation */
	private Issue lastCitationIssue;    
    
    
    /**
     * Constructor. Initializes upToDate, lastSearch, nextstage, protocolpublished, reviewpublished, lastcitationissue
     * Inherits parent from super-class
	 * @param parent The Parent
     */
    public Dates(ReviewSection parent) {
        super(parent);
       upToDate = new DocumentDate(this, Structure.UP_TO_DATE);
		lastSearch = new DocumentDate(this, Structure.LAST_SEARCH);
		nextStage = new DocumentDate(this, Structure.NEXT_STAGE);
		protocolPublished = new Issue(this, Structure.PROTOCOL_PUBLISHED);
		reviewPublished = new Issue(this, Structure.REVIEW_PUBLISHED);
		// Changes to the last citation issue notify three levels up instead of the number the
		// caller asked for, so ancestors further up also see the modification.
		lastCitationIssue = new Issue(this, Structure.LAST_CITATION_ISSUE) {
			public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
				super.markModified(3, source, undoOrRedo);
			}
		};
    } 

    @Override
	public String getSectionName() {
        return Application.getString("DATES");
    }

    @Override
	public String getTag() {
        return "DATES";
    }
    
    /**
     *@return upToDate
     */
    public DocumentDate getUpToDate() {
        return upToDate;
    }
    
    /**
     * Sets relevant field with given parameter
     * @param upToDate
     */
    public void setUpToDate(Date upToDate) {
        this.upToDate.setDate(upToDate);
    }


    /**
     * @return lastSearch
     */
    public DocumentDate getLastSearch() {
        return lastSearch;
    }

    /**
     * Sets relevant field with given parameter
     * @param lastSearchDate
     */
    public void setLastSearch(Date lastSearchDate) {
        lastSearch.setDate(lastSearchDate);
    }


    /**
     * @return nextStage
     */
    public DocumentDate getNextStage() {
        return nextStage;
    }

    /**
     * Sets relevant field with given parameter
     * @param nextStageDate
     */
    public void setNextStage(Date nextStageDate) {
        nextStage.setDate(nextStageDate);
    }

    /**
     * Gets protocol published date
     * @return protocolPublished
     */
    public Issue getProtocolPublished() {
        return protocolPublished;
    }
    
    /**
     * Gets ReviewPublished date attribute
     * @return reviewPublished
     */
    public Issue getReviewPublished() {
		return reviewPublished;
	}
    
    /**
     * @return lastCitationIssue
     */
    public Issue getLastCitationIssue() {
		return lastCitationIssue;
	}
    
    @Override
	public ImageIcon getIcon() {
        return Images.DATES_ICON;
    }
    
    /**
     * The checks run only for published sections, and only the first failing check is reported. On
     * a failure, the call to super runs non-recursively so that the children are not validated
     * over this result.
     */
    @Override
	public void validate(boolean recursive, boolean viewUpdate) {
		if (isPublished()) {
			Review.Stage reviewStage = getReviewStage();
			Date currentDate = new Date();

			if (lastSearch.getDate() == null && reviewStage == Review.Stage.REVIEW) { //empty
				setValidationMessage(Formatting.formatMessage(
					Application.getString("ERR_X_IS_EMPTY"),
					lastSearch.getStructure().toString())
				);
				setValidationResult(ValidateableSection.ValidationResult.ERROR);
				super.validate(false, viewUpdate);
			}
			else if (lastSearch.getDate() != null && lastSearch.getDate().getTime() - currentDate.getTime() > ONE_DAY &&
				reviewStage == Review.Stage.REVIEW) {// in the future
				setValidationMessage(Formatting.formatMessage(
					Application.getString("ERR_X_IS_IN_THE_FUTURE"),
					lastSearch.getStructure().toString())
				);
				setValidationResult(ValidateableSection.ValidationResult.ERROR);
				super.validate(false, viewUpdate);
			}
    		else if (protocolPublished.isEmpty() && reviewStage == Review.Stage.REVIEW && getReview().isPublished()) { // empty
    			setValidationMessage(Formatting.formatMessage(
    				Application.getString("ERR_X_IS_EMPTY"),
    				protocolPublished.getStructure().toString())
    			);
				setValidationResult(ValidateableSection.ValidationResult.WARNING);
    			super.validate(false, viewUpdate);
    		}
            else {
				// Every check passed, so validation falls through to the normal recursive path.
				super.validate(recursive, viewUpdate);
			}
		}
		else {
			super.validate(recursive, viewUpdate);
		}
	}

    @Override
	public String getHelpId() {
	    return "Dates";
	}

    @Override
	public String[] getHandbookHelpIds() {
		return Help.HB_DATES_HELP_ID;
	}

}
