/*
 * Groups a review's review references and other references under one section, creating both child
 * sections in the constructor and listing them, review references first, as its validateable
 * children. Reference lookups and the existence check consult both children, so an id counts as
 * used if either holds it. getUnusedId builds on that check to produce an id not found in either
 * child section.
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
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.gui.Help;

/**
 * Section to contain reviews and references.
 */
public class ReviewsAndReferences extends ReviewSection {
    private ReviewReferences reviewReferences;
    private OtherReferences otherReferences;
    /**
     * Filled once in the constructor with the two child sections; getValidateableChildren hands
     * out this same vector rather than a copy.
     */
    private Vector<ValidateableSection> validateableChildren;

    public ReviewsAndReferences(Review review) {
        super(review);
        reviewReferences = new ReviewReferences(this);
        otherReferences = new OtherReferences(this);

        validateableChildren = new Vector<ValidateableSection>();
        validateableChildren.add(reviewReferences);
        validateableChildren.add(otherReferences);
    }

    @Override
    public String getSectionName() {
        return Application.getString("REVIEWS_AND_REFERENCES");
    }

    @Override
    public String getTag() {
        return "REVIEWS_AND_REFERENCES";
    }

    @Override
    public ImageIcon getIcon() {
        return Images.REFERENCE_ICON;
    }

    public ReviewReferences getReviewReferences() {
        return reviewReferences;
    }

    public OtherReferences getOtherReferences() {
        return otherReferences;
    }

    /**
     * Builds the default base from the localized prefix and reference words, joined by a space,
     * and delegates to the one-argument form.
     */
    public String getUnusedId() {
        String baseId = Application.getString("NEW_PREFIX") + " " + Application.getString("REFERENCE");
        return getUnusedId(baseId);
    }

    /**
     * Returns the base id as is when neither child section holds it; otherwise appends a suffix,
     * trying letters before numbers, with each candidate checked against both sections.
     */
    public String getUnusedId(String baseId) {
        if (baseId == null) {
            baseId = Application.getString("NEW_PREFIX") + " " + Application.getString("REFERENCE"); // e.g. "New Reference"
        }
        if (containsReference(baseId)) {
            // String.matches requires the whole id to be non-digit text, a space, four digits and
            // one lowercase letter; dropping that letter lets a new letter replace it instead of
            // being appended after it.
            if (baseId.matches("\\D+ \\d{4}[a-z]")) {
                baseId = baseId.substring(0, baseId.length() - 1); // e.g. "Author 2006b" -> "Author 2006"
            }
            // Tries letters a through y in turn, so with "Smith 2006" and "Smith 2006a" taken the
            // result is "Smith 2006b".
            for (char c = 'a'; c < 'z'; c++) {
                String id = baseId + c;
                if (!containsReference(id)) {
                    return id;
                }
            }
            // Once every tried letter is in use, falls back to a space and a number from 0 to 999,
            // e.g. "Smith 2006 0".
            for (int i = 0; i < 1000; i++) {
                String id = baseId + " " + i;
                if (!containsReference(id)) {
                    return id;
                }
            }
        } else {
            return baseId;
        }
        return null; // null will be returned when we have found no unused id, this may lead to errors
    }

    public boolean containsReference(String id) {
        return reviewReferences.containsReference(id) || otherReferences.containsReference(id);
    }

    /**
     * Review references are searched first, so if both sections hold the same id the review
     * reference is returned; the result is null when neither holds it.
     */
    public Reference getReference(String id) {
        Reference reference = reviewReferences.getReference(id);
        if (reference == null) {
            reference = otherReferences.getReference(id);
        }
        return reference;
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
     * Uses the superclass help id when no section-specific id is defined.
     */
    @Override
    public String getHelpId() {
        return (Help.REVIEWS_AND_REFERENCES_HELP_ID != null) ? Help.REVIEWS_AND_REFERENCES_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds() {
        return Help.HB_REVIEWS_AND_REFERENCES_HELP_ID;
    }

}
