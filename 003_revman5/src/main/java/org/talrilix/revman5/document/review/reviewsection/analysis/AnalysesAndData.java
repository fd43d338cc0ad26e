/*
 * Defines the shared base section that groups a review's analyses and data, supplying its
 * localized name, tag, icon and help ids. It counts as published only while the review is at the
 * REVIEW stage and also ACTIVE.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

public abstract class AnalysesAndData extends ReviewSection {

    public AnalysesAndData(final Review review) {
        super(review);
    }

    @Override
    public String getSectionName() {
        return Application.getString("ANALYSES_AND_DATA");
    }

    @Override
    public String getTag() {
        return "ANALYSES_AND_DATA";
    }

    @Override
    public ImageIcon getIcon() {
        return Images.ANALYSES_ICON;
    }

    @Override
    public boolean isPublished() {

        // Both conditions must hold: an active review at any other stage, or a REVIEW-stage review
        // with any other status, is not published.
        return (getReviewStage() == Review.Stage.REVIEW && getReviewStatus() == Review.Status.ACTIVE);
    }

    @Override
    public String getHelpId() {

        // Falls back to the superclass help id whenever the section-specific constant is null.
        return (Help.ANALYSES_AND_DATA_HELP_ID != null) ? Help.ANALYSES_AND_DATA_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds() {
        return Help.HB_ANALYSES_AND_DATA_HELP_ID;
    }
}
