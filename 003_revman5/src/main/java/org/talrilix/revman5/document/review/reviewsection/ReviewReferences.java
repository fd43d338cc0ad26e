/*
 * Holds the included and excluded review lists of an umbrella review. Lookups, counts and new-id
 * generation span both lists, and both are registered as validation children in a fixed order. The
 * section is published only at the REVIEW stage while the review is active.
 */
package org.talrilix.revman5.document.review.reviewsection;

import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.reference.AddReferenceAction;

/**
 * Represents 'Review references' Talrilix Overview %ReviewSection and its 'Included Reviews' and 'Excluded Reviews' children.
 * <p>
 */
public class ReviewReferences extends ReviewSection {
    /**
     * Both lists are created with this section as owner, so they exist before the constructor body
     * runs and registers them.
     */
    private References includedReviews = new References(this, References.Section.INCLUDED_REVIEWS);
    private References excludedReviews = new References(this, References.Section.EXCLUDED_REVIEWS);

    private Vector<ValidateableSection> validateableChildren = new Vector<ValidateableSection>();

    public ReviewReferences(ReviewSection parent) {
        super(parent);
        // Registration order puts included before excluded for validation.
        validateableChildren.add(includedReviews);
        validateableChildren.add(excludedReviews);
    }

    public String getSectionName() {
        return Application.getString("REVIEW_REFERENCES");
    }

    public String getTag() {
        return "REVIEW_REFERENCES";
    }

    public ImageIcon getIcon() {
        return Images.REFERENCE_ICON;
    }

    public References getIncludedReviews() {
        return includedReviews;
    }

    public References getExcludedReviews() {
        return excludedReviews;
    }

    /**
     * The count is the simple sum of both lists, so an id present in both lists is counted twice.
     */
    public int getReferenceCount() {
        return includedReviews.getReferenceCount() + excludedReviews.getReferenceCount();
    }

    /**
     * The localized base id is used as is when neither list has it. Otherwise suffixes 1 to 999
     * are tried; for example, if "base" and "base 1" are taken, "base 2" is returned. Null means
     * all 1000 candidates are in use.
     */
    public String getUnusedId() {
        String baseId = Application.getString("NEW_PREFIX") + " " + Application.getString("REFERENCE");
        if (containsReference(baseId)) {
            for (int i = 1; i < 1000; i++) {
                String id = baseId + " " + i;
                if (!containsReference(id)) {
                    return id;
                }
            }
            return null;
        } else {
            return baseId;
        }
    }

    public boolean containsReference(String id) {
        return includedReviews.containsReference(id) || excludedReviews.containsReference(id);
    }

    /**
     * The included list is searched first, so if both lists hold the same id, the included
     * reference wins.
     */
    public Reference getReference(String id) {
        Reference reference = includedReviews.getReference(id);
        if (reference == null) {
            reference = excludedReviews.getReference(id);
        }
        return reference;
    }

    public AddDocumentSectionAction getAddAction() {
        return new AddReferenceAction(this);
    }

    public Collection<ValidateableSection> getValidateableChildren() {
        return validateableChildren;
    }

    public boolean isPublished() {
        // getReview() is dereferenced without a null check, so this section must be attached to a
        // review.
        return getReview().getStage() == Review.Stage.REVIEW && getReviewStatus() == Review.Status.ACTIVE;
    }

    public String getHelpId() {
        return Help.REVIEW_REFERENCES_HELP_ID != null ? Help.REVIEW_REFERENCES_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_REVIEW_REFERENCES_HELP_ID;
    }
}
