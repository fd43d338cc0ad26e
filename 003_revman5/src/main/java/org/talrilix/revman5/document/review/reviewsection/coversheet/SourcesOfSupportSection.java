/*
 * Groups the internal and external source-of-support lists, which are created once in the
 * constructor with this section as their parent. Both lists are exposed to validation as a fixed
 * pair of children. Validation adds a warning only when the review counts as published and both
 * lists are empty.
 */
package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Formatting;

/**
 * The class representing the Sources of support section
*/
public class SourcesOfSupportSection extends ReviewSection {
	
    private SourcesOfSupport internalSourcesOfSupport;
    private SourcesOfSupport externalSourcesOfSupport;
    /**
     * Built once and returned as is by getValidateableChildren. It holds the internal list first,
     * then the external one.
     */
    private Vector<ValidateableSection> validateableChildren;
    
    public SourcesOfSupportSection(ReviewSection parent) {
        super(parent);
        
        internalSourcesOfSupport = new SourcesOfSupport(this, SourcesOfSupport.Section.INTERNAL);
        externalSourcesOfSupport = new SourcesOfSupport(this, SourcesOfSupport.Section.EXTERNAL);
        
        validateableChildren = new Vector<ValidateableSection>();
        validateableChildren.add(internalSourcesOfSupport);
        validateableChildren.add(externalSourcesOfSupport);
    }
    
    public String getSectionName() {
    	return Application.getString("SOURCES_OF_SUPPORT");
    }
    
    public String getTag() {
        return "SOURCES_OF_SUPPORT";
    }
    
    public ImageIcon getIcon() {
    	return Images.SOURCE_OF_SUPPORT_ICON;
    }
    
    public SourcesOfSupport getInternalSourcesOfSupport() {
		return internalSourcesOfSupport;
	}

    public SourcesOfSupport getExternalSourcesOfSupport() {
		return externalSourcesOfSupport;
	}
    
	public boolean isPublished() {
		// Published means the REVIEW stage at any status, or the PROTOCOL stage with ACTIVE
		// status; any other protocol status counts as unpublished.
		return getReviewStage() == Review.Stage.REVIEW || (getReviewStage() == Review.Stage.PROTOCOL && getReviewStatus() == Review.Status.ACTIVE);
	}
	
    public Collection<ValidateableSection> getValidateableChildren() {
        return validateableChildren;
    }
    
    public void validate(boolean clearResult, boolean refreshChildren) {
        if (isPublished()) {
            // For example, 0 internal and 2 external sources pass; the warning needs both counts
            // to be 0.
            if ((internalSourcesOfSupport.getSourceCount() == 0) && (externalSourcesOfSupport.getSourceCount() == 0)){
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_NO_X_FOUND"), this.getSectionName().toLowerCase()));
                setValidationResult(ValidationResult.WARNING);
                // After the warning is set, super.validate is called with clearResult false while
                // children are still refreshed as requested. The other branches pass the caller's
                // flag through.
                super.validate(false, refreshChildren);
            } else {
                super.validate(clearResult, refreshChildren);
            }
        } else {
            super.validate(clearResult, refreshChildren);
        }
    }

    public String getHelpId() {
        return Help.SOURCES_OF_SUPPORT_SECTION_HELP_ID != null ? Help.SOURCES_OF_SUPPORT_SECTION_HELP_ID : super.getHelpId(); 
    }
    
    public String[] getHandbookHelpIds() {
        return Help.HB_SOURCES_OF_SUPPORT_SECTION_HELP_ID;
    }

}
