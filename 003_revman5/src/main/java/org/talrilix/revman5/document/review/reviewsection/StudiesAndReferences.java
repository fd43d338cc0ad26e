/*
 * Groups a review's studies section and other references under one section, creating both children
 * in the constructor and registering them as validateable children, studies first. Its publication
 * state depends on the review's stage and status rather than being fixed.
 */
package org.talrilix.revman5.document.review.reviewsection;

import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.reference.OtherReferences;
import org.talrilix.revman5.document.review.reviewsection.study.StudiesSection;
import org.talrilix.revman5.gui.Help;

/**
 * Section to contain studies and references.
 */
public class StudiesAndReferences extends ReviewSection {
    private StudiesSection studies;
    private OtherReferences otherReferences;
    /**
     * Set once in the constructor to the studies section followed by the other references;
     * getValidateableChildren returns this same vector.
     */
    private Vector<ValidateableSection> validateableChildren;

    public StudiesAndReferences(Review review) {
        super(review);
        studies = new StudiesSection(this);
        otherReferences = new OtherReferences(this);
        
        validateableChildren = new Vector<ValidateableSection>();
        validateableChildren.add(studies);
        validateableChildren.add(otherReferences);
    }
    
    @Override
    public String getSectionName() {
        return Application.getString("STUDIES_AND_REFERENCES");
    }
    
    @Override
    public String getTag() {
        return "STUDIES_AND_REFERENCES";
    }
    
    @Override
    public ImageIcon getIcon() {
        return Images.REFERENCE_ICON;
    }

    public StudiesSection getStudiesSection() {
        return studies;
    }
    
    public OtherReferences getOtherReferences() {
        return otherReferences;
    }

    @Override
    public Collection<ValidateableSection> getValidateableChildren() {
        return validateableChildren;
    }

    @Override
    public boolean isCollapsed() {
        return false;
    }

    /**
     * True only when the review has moved past the title stage and its status is active; a
     * title-stage or non-active review reports false.
     */
    @Override
    public boolean isPublished() {
        return getReviewStage()!=Review.Stage.TITLE && getReviewStatus()==Review.Status.ACTIVE;
    }

	/**
	 * Uses the superclass help id when no section-specific id is defined.
	 */
	@Override
	public String getHelpId() {
		return (Help.STUDIES_AND_REFERENCES_HELP_ID != null) ? Help.STUDIES_AND_REFERENCES_HELP_ID : super.getHelpId();
	}

	@Override
	public String[] getHandbookHelpIds() {
		return Help.HB_STUDIES_AND_REFERENCES_HELP_ID;
	}

}
