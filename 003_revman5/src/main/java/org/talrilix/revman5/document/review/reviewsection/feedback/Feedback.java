package org.talrilix.revman5.document.review.reviewsection.feedback;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.review.feedback.AddFeedbackItemAction;
import org.talrilix.revman5.gui.action.documentsection.review.feedback.RenumberFeedbackAction;

/**
 * The feedback section of a document
 */
public class Feedback extends ReviewSection {

    /**
     * The feedback
     */
    private HashSet<FeedbackItem> items;

    /**
     * Create a new feedback chapter
     *
     * @param review The document to which this chapter belongs
     */
    public Feedback(Review review) {
        super(review);
        // Items are kept in a hash set, so iteration order is arbitrary; the ordered views
        // (getAllSorted, isFirst, isLast, previous and next) sort by ID every time they are
        // called.
        this.items = new HashSet<FeedbackItem>();
    }

    /**
     * Get the name of this section
     *
     * @return Resource string "FEEDBACK"
     */
    @Override
    public String getSectionName() {
        return Application.getString("FEEDBACK");
    }

    /**
     * Get the tag name of this section
     *
     * @return "FEEDBACK"
     */
    @Override
    public String getTag() {
        return "FEEDBACK";
    }

    /**
     * Get the icon
     *
     * @return The feedback icon
     */
    @Override
    public ImageIcon getIcon() {
        return Images.FEEDBACK_ICON;
    }

    /**
     * Get the number of items
     *
     * @return The number of items
     */
    public int getItemCount() {
        return items.size();
    }

    /**
     * Test if an item with the specified ID exists
     *
     * @param id The ID to test
     * @return <code>true</code> if an item with the specified ID exists
     */
    public boolean containsItem(int id) {
        // Linear scan by ID, since the set is keyed by item identity rather than by ID. Two items
        // with the same ID can coexist; this returns true if any of them matches.
        for (FeedbackItem item : items) {
            if (item.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Add an item
     *
     * @param item The item to add
     * @return <code>true</code> if the item was added, <code>false</code> otherwise (the item is already present)
     */
    public boolean addItem(FeedbackItem item) {
        // The parent, event, modified flag and validation steps run only when the set did not
        // already hold the item, so re-adding the same item has no side effects and returns false.
        if (items.add(item)) {
            item.setParent(this);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, item, this));
            markModified(0);
            if (Settings.getValidate()) {
                // Items are validated on insertion only when validation is enabled in the
                // settings; removal never triggers validation.
                item.validate(true,true);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get an item by its ID
     *
     * @param id The ID of the item
     */
    public FeedbackItem getItem(Integer id) {
        for (FeedbackItem item : items) {
            // The Integer argument is unboxed here, so a null id throws a NullPointerException
            // rather than returning null. When IDs are duplicated, whichever matching item the set
            // yields first is returned.
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Remove an item from the feedback
     *
     * @param item The item to remove
     * @return <code>true</code> if the item was removed, <code>false</code> otherwise
     */
    public boolean removeItem(FeedbackItem item) {
        if (items.remove(item)) {
            // The parent is cleared only after the set has confirmed the item was a member, so a
            // failed removal leaves the item's parent untouched.
            item.setParent(null);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, item, this));
            markModified(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get an unused item ID. The returned ID is guaranteed to be unused only at the time the method is called: it is not going to be reserved
     *
     * @return An unused ID, or <code>null</code> if all IDs below 100 are in use
     */
    public Integer getUnusedId() {
        // Returns the lowest free ID from 1 to 99. With items 1, 2 and 4 present, this returns 3.
        for (int i = 1; i < 100; i++) {
            if (!containsItem(i)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Get all items in no particular order
     *
     * @return A vector with all items
     */
    public Vector<FeedbackItem> getAll() {
        return new Vector<FeedbackItem>(items);
    }

    /**
     * Get all items sorted in ascending ID order
     *
     * @return A vector with all items
     */
    public Vector<FeedbackItem> getAllSorted() {
        Vector<FeedbackItem> sorted = new Vector<FeedbackItem>(items);
        // Building and sorting a fresh copy costs O(n log n) per call, and callers such as the
        // previous and next lookups pay this cost on each invocation.
        Collections.sort(sorted, new FeedbackItem.FeedbackItemComparator());
        return sorted;
    }


    /**
     * Returns the item just before the given one in ascending ID order. The match uses object
     * identity, so an item that is not in this section yields null, as does the first item.
     */
    public FeedbackItem findPreviousFeedbackItem(FeedbackItem feedbackItem) {
        Vector<FeedbackItem> feedback = getAllSorted();
        for (int i = 0; i < feedback.size(); i++) {
            if (feedbackItem == feedback.get(i)) {
                if (i > 0) {
                    return feedback.get(i - 1);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Mirror of the previous lookup: returns null for the last item, and also for an item that is
     * not in this section.
     */
    public FeedbackItem findNextFeedbackItem(FeedbackItem feedbackItem) {
        Vector<FeedbackItem> feedback = getAllSorted();
        for (int i = 0; i < feedback.size(); i++) {
            if (feedbackItem == feedback.get(i)) {
                if (i < feedback.size() - 1) {
                    return feedback.get(i + 1);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Test if the numbers of the items form an unbroken sequence
     *
     * @return <code>true</code> if the numbers of the items form an unbroken sequence, <code>false</code> otherwise
     */
    public boolean isUnbrokenSequence() {
        Vector<FeedbackItem> feedback = getAllSorted();
        for (int i = 0; i < feedback.size(); i++) {
            // The sorted IDs must be exactly 1, 2, ... n. For example, IDs {1, 2, 4} fail at index
            // 2, and IDs {2, 3} fail at index 0. An empty section counts as unbroken.
            if (feedback.get(i).getId() != i + 1) {
                return false;
            }
        }
        return true;
    }

    // * Document section methods *

    /**
     * Get the <code>AddFeedbackItemAction</code>
     *
     * @return A new <code>AddFeedbackItemAction</code>
     */
    @Override
    public AddDocumentSectionAction getAddAction() {
        return new AddFeedbackItemAction(this);
    }

    /**
     * Get the <code>RenumberFeedbackAction</code>
     *
     * @return A new <code>RenumberFeedbackAction</code>
     */
    @Override
    public RenumberAction getRenumberAction() {
        return new RenumberFeedbackAction(this);
    }

    /**
     * Validate this section and all parent sections up to the root
     */
    @Override
    public void validateToRoot() {
        // This section is validated first; the parent chain or, at the top, the whole document is
        // revalidated afterwards.
        validate(true, true);
        if (getParent() != null) {
            getParent().validateToRoot();
        } else if (getDocument() != null) {
            getDocument().validate();
        }
    }

    /**
     * Validate this section
     * Validates against internal broken sequence rule
     *
     * @param clearResult    If set to true the existing validation result is cleared
     * @param refreshChildren If set to true validateable children should be refreshed
     */
    @Override
    public void validate(boolean clearResult, boolean refreshChildren) {
        /*
        1. Must have unbroken sequence (published only)
         */
        if (isPublished()) {
            if (!isUnbrokenSequence()) {
                // A broken sequence is a warning, not an error. The parent is called with
                // clearResult false so the message and result just set survive; the early return
                // skips the normal clearing path.
                setValidationMessage(Application.getString("ERR_BROKEN_NUMBERING_SEQUENCE"));
                setValidationResult(ValidateableSection.ValidationResult.WARNING);
                super.validate(false, refreshChildren);
                return;
            }
        }
        super.validate(clearResult, refreshChildren);
    }

    /**
     * Get a collection of all items
     *
     * @return A collection of all items
     */
    @Override
    public Collection<ValidateableSection> getValidateableChildren() {
        return new Vector<ValidateableSection>(items);
    }

    /**
     * Determine if this feedback chapter is to be published
     * True if the document stage is not 'title' and the document status is 'active'
     *
     * @return See above
     */
    @Override
    public boolean isPublished() {
        // The items' own fields use a looser rule (status not INACTIVE, with a non-null review),
        // so a field can count as published while this section does not.
        return getReviewStage() != Review.Stage.TITLE && getReviewStatus() == Review.Status.ACTIVE;
    }

    // * Help methods *

    /**
     * Returns the key to the help HTML page for this subsection
     */
    @Override
    public String getHelpId() {
        return Help.FEEDBACK_HELP_ID != null ? Help.FEEDBACK_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds() {
        return Help.HB_FEEDBACK_HELP_ID;
    }
}
