package org.talrilix.revman5.document.review.reviewsection.feedback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentDate;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.LinkableIdSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.feedback.DeleteFeedbackItemAction;
import org.talrilix.revman5.gui.action.documentsection.review.feedback.EditFeedbackItemAction;
import org.talrilix.revman5.gui.action.documentsection.review.feedback.EditFeedbackItemPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.feedback.MoveFeedbackItemDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.feedback.MoveFeedbackItemUpAction;
import org.talrilix.revman5.utility.Formatting;

/**
 * A feedback item (comment and author reply)
 */
public class FeedbackItem extends ReviewSection implements LinkableIdSection {

    /**
     * The prefix of unique feedback item IDs
     */
    public static final String FEEDBACK_ID_PREFIX = "FBK-";

    /**
     * The feedback item ID
     */
    private int id;

    /**
     * The text fields
     */
    private ReviewField title, summary, reply, contributors;

    /**
     * A collection with the text fields
     */
    private ArrayList<DocumentField> fields;

    /**
     * The date when the feedback item was submitted
     */
    private DocumentDate dateSubmitted;

    /**
     * Text structure values for the <code>FeedbackItem</code> object
     *
     * @see ReviewField
     * @see ReviewSection
     */
    public enum Structure implements TextStructure {
        /**
         * <code>FEEDBACK_SUMMARY</code> - FBK_SUMMARY
         */
        FEEDBACK_SUMMARY(Application.getString("FBK_SUMMARY"), 1, true, true),

        /**
         * <code>FEEDBACK_REPLY</code> - FBK_REPLY
         */
        FEEDBACK_REPLY(Application.getString("FBK_REPLY"), 1, true, true),

        /**
         * <code>FEEDBACK_CONTRIBUTORS</code> - FBK_CONTRIBUTORS
         */
        FEEDBACK_CONTRIBUTORS(Application.getString("FBK_CONTRIBUTORS"), 1, true, true);

        private String label;

        private int level;

        private boolean mandatory;

        private boolean allowText;

        Structure(String label, int level, boolean mandatory, boolean allowText) {
            this.label = label;
            this.level = level;
            this.mandatory = mandatory;
            this.allowText = allowText;
        }

        /**
         * Get the name of the enum constant
         */
        public String getName() {
            return name();
        }

        /**
         * Get the field label
         */
        public String toString() {
            return label;
        }

        /**
         * Get the heading level
         */
        public int getLevel() {
            return level;
        }

        /**
         * Get boolean value to denote if this is a mandatory text field
         */
        public boolean mandatory() {
            return mandatory;
        }

        /**
         * Get boolean value to denote if a parent can contain free text - as well as other fields
         */
        public boolean allowText() {
            return allowText;
        }

        /**
         * Get boolean value to denote if a heading should be displayed next to the text area field
         */
        public boolean showHeading() {
            return true;
        }

        /**
         * Get boolean value to denote if the field must be completed
         */
        public boolean mustBeCompleted() {
            return false;
        }
    }

    /**
     * Construct a new <code>FeedbackItem</code> object
     *
     *@param parent The parent of this section
     *@param id The ID of the feedback item
     */
    public FeedbackItem(ReviewSection parent, int id) {
        super(parent);
        this.id = id;

        title = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT);
        dateSubmitted = new DocumentDate(this, null);
        // Each body field overrides publication to depend directly on the owning review. It is
        // unpublished when there is no review, the stage is TITLE, or the status is INACTIVE.
        summary = new ReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.FEEDBACK_SUMMARY) {
              public boolean isPublished() {
                  Review review = getReview();
                  return (review != null) && (review.getStage() != Review.Stage.TITLE) && (review.getStatus() != Review.Status.INACTIVE);
              }
        };
        reply = new ReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.FEEDBACK_REPLY) {
              public boolean isPublished() {
                  Review review = getReview();
                  return (review != null) && (review.getStage() != Review.Stage.TITLE) && (review.getStatus() != Review.Status.INACTIVE);
              }
        };
        contributors = new ReviewField(this, DocumentField.FieldType.BODY_TEXT, Structure.FEEDBACK_CONTRIBUTORS) {
              public boolean isPublished() {
                  Review review = getReview();
                  return (review != null) && (review.getStage() != Review.Stage.TITLE) && (review.getStatus() != Review.Status.INACTIVE);
              }
        };

        // The title is deliberately kept out of this list, so it is not a validateable child. It
        // is checked directly in validate instead.
        fields = new ArrayList<DocumentField>();
        fields.add(summary);
        fields.add(reply);
        fields.add(contributors);
    }

    /**
     * Get the ID of this feedback item
     *
     * @return The ID of this feedback item
     */
    public int getId() {
        return id;
    }

    /**
     * Get the unique ID of this feedback item
     */
    public String getUniqueId() {
        // The ID is passed through the two-digit formatter, which pairs with getUnusedId keeping
        // new IDs below 100.
        return FEEDBACK_ID_PREFIX + Formatting.get2DigitId(id);
    }

    /**
     * Get a valid ID from a (possibly) unique ID
     * Works with both valid unique IDs and valid simple IDs
     *
     * @param id The unique ID to parse
     * @return Returns a simple ID
     */
    public static String parseUniqueId(String id) {
        // Only the first occurrence of the prefix is removed, and it is used as a regular
        // expression pattern; input without the prefix is returned unchanged.
        return id.replaceFirst(FEEDBACK_ID_PREFIX, "");
    }

    /**
     * Set the ID of this feedback item
     *
     * @param id The new ID
     */
    public void setId(int id) {
        if (this.id != id) {
            // Links are redirected to a throwaway item that carries the new ID before this item's
            // own ID changes. Both IDs are therefore available while links are rewritten.
            Link.updateLinks(this, new FeedbackItem(null,id));
            this.id = id;
            // Nothing happens when the ID is unchanged, so no link update runs and the item is not
            // marked modified.
            markModified(2);
        }
    }

    /**
     * Get the fields of this feedback item
     *
     * @return A Collection with the fields of this feedback item
     */
    public Collection<DocumentField> getFields() {
        // Returns the live internal list rather than a copy; callers that mutate it change this
        // item's field set.
        return fields;
    }

    /**
     * Get the feedback item title
     *
     * @return The feedback item title
     */
    public ReviewField getTitle() {
        return title;
    }

    /**
     * Set the feedback item title
     *
     * @param title The new feedback item title
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Get the date that the feedback item was submitted
     *
     * @return The date element
     */
    public DocumentDate getDateSubmitted() {
        return dateSubmitted;
    }

    /**
     * Set the date that the feedback item was submitted
     *
     * @param dateSubmitted The date that the feedback item was submitted
     */
    public void setDateSubmitted(Date dateSubmitted) {
        this.dateSubmitted.setDate(dateSubmitted);
    }

    /**
     * Get the comment summary
     *
     * @return The comment summary
     */
    public ReviewField getSummary() {
        return summary;
    }

    /**
     * Set the comment summary
     *
     * @param summary The comment summary
     */
    public void setSummary(String summary) {
        this.summary.setText(summary);
    }

    /**
     * Get the author reply
     *
     * @return The author reply
     */
    public ReviewField getReply() {
        return reply;
    }

    /**
     * Set the reply
     *
     * @param reply The reply
     */
    public void setReply(String reply) {
        this.reply.setText(reply);
    }

    /**
     * Get the comment contributors
     *
     * @return The comment contributors
     */
    public ReviewField getContributors() {
        return contributors;
    }

    /**
     * Set the comment contributors
     *
     * @param contributors The comment contributors
     */
    public void setContributors(String contributors) {
        this.contributors.setText(contributors);
    }

    /**
     * Get the title to display in the document tree
     *
     * @return The title to display in the document tree
     */
    public String toString() {
        // Tree label, for example "3 Title, <long date>"; the date part is omitted when no
        // submission date is set.
        return Integer.toString(id) + " " + title.getText() + (dateSubmitted.getDate() != null ? ", " + Formatting.longDate(dateSubmitted.getDate()) : "");
    }

    public boolean isRenameable() {
        return true;
    }

    public DocumentField getRenameableField() {
        return title;
    }

    /**
     * Compares two feedback items by ID
     */
    public static class FeedbackItemComparator implements Comparator<FeedbackItem> {
        /**
         * Compares two feedback items by ID
         *
         * @param feedbackItem1 The first feedback item
         * @param feedbackItem2 The second feedback item
         * @return A negative integer if <code>feedbackItem1</code> has a lower ID than <code>feedbackItem2</code>, zero if they have the same ID, or a positive integer if <code>feedbackItem1</code> has a higher ID than <code>feedbackItem2</code>
         */
        public int compare(FeedbackItem feedbackItem1, FeedbackItem feedbackItem2) {
            // Plain subtraction cannot overflow for IDs in the 1 to 99 range that getUnusedId
            // hands out.
            return feedbackItem1.getId() - feedbackItem2.getId();
        }
    }

    // * Document section methods *

    /**
     * Get the tag name of this section
     *
     * @return "FEEDBACK_ITEM"
     */
    public String getTag() {
        return "FEEDBACK_ITEM";
    }

    /**
     * Get the section name
     *
     * @return Resource string "FEEDBACK_ITEM"
     */
    public String getSectionName() {
        return Application.getString("FEEDBACK_ITEM");
    }

    /**
     * Get the plural section name
     *
     * @return Resource string "FEEDBACK_ITEMS"
     */
    public String getPluralSectionName() {
        return Application.getString("FEEDBACK_ITEMS");
    }

    /**
     * Get the icon
     *
     * @return The feedback icon
     */
    public ImageIcon getIcon() {
        return Images.FEEDBACK_ICON;
    }

    /**
     * Get the action that can move this section up
     *
     * @return A new <code>MoveFeedbackItemUpAction</code>
     */
    public MoveUpAction getMoveUpAction() {
        return new MoveFeedbackItemUpAction(this);
    }

    /**
     * Get the action that can move this section down
     *
     * @return A new <code>MoveFeedbackItemDownAction</code>
     */
    public MoveDownAction getMoveDownAction() {
        return new MoveFeedbackItemDownAction(this);
    }

    /**
     * Determine if this section is the first of its type in its parent section
     *
     * @return <code>true</code> if this is the first section of this type in the parent, <code>false</code> otherwise
     */
    public boolean isFirst() {
        DocumentSection parent = getParent();
        if (parent instanceof Feedback) {
            Vector<FeedbackItem> sorted = ((Feedback) parent).getAllSorted();
            // Position is defined by ID order, not insertion order. An item whose parent is not a
            // Feedback falls back to the superclass rule.
            return (sorted.size() > 0 && sorted.get(0) == this);
        } else {
            return super.isFirst();
        }
    }

    /**
     * Determine if this section is the last of its type in its parent section
     *
     * @return <code>true</code> if this is the last section of this type in the parent, <code>false</code> otherwise
     */
    public boolean isLast() {
        DocumentSection parent = getParent();
        if (parent instanceof Feedback) {
            Vector<FeedbackItem> sorted = ((Feedback) parent).getAllSorted();
            // If two items share the highest ID, only the one the sort happens to place last
            // reports true.
            return (sorted.size() > 0 && sorted.get(sorted.size() - 1) == this);
        } else {
            return super.isLast();
        }
    }

    /**
     * Get the action that edits this section's content
     *
     * @return A new <code>EditFeedbackItemAction</code>
     */
    public EditDocumentSectionAction getEditAction() {
        return new EditFeedbackItemAction(this);
    }

    /**
     * Get the action that deletes this section
     *
     * @return A new <code>DeleteFeedbackItemAction</code>
     */
    public DeleteDocumentSectionAction getDeleteAction() {
        return new DeleteFeedbackItemAction(this);
    }

    /**
     * Get the action that edits this section's properties
     *
     * @return A new <code>EditFeedbackItemPropertiesAction</code>
     */
    public EditPropertiesAction getEditPropertiesAction() {
        return new EditFeedbackItemPropertiesAction(this);
    }

    /**
     * Get a collection of all this section's validateable children
     *
     * @return A collection of all this section's validateable children
     */
    public Collection<ValidateableSection> getValidateableChildren() {
        return new Vector<ValidateableSection>(fields);
    }

    /**
     * Validate this feedback item
     * Validates against empty title, and validates against links
     *
     * @param clearResult      If set to true the existing validation result is cleared
     * @param refreshChildren If set to true validateable children should be refreshed
     */
    public void validate(boolean clearResult, boolean refreshChildren) {
        if (isPublished()) {
            // 1. Must have title
            if (title.isEmpty()) {
                // A missing title is an error when published, and it is checked before links. An
                // item with no title therefore never reports a link warning.
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), Application.getString("TIT_TITLE")));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);
                super.validate(false, refreshChildren);
                return;
            }
            // 2. Links must be valid
            int id = getId();
            // The local id is passed as the final format argument for the link-order message.
            String error = Link.getLinkError(this);
            if (error != null) {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_LINK_ORDER"),
                        new Object[]{getPluralSectionName(), getSectionName(), error, id}));
                setValidationResult(ValidateableSection.ValidationResult.WARNING);
                super.validate(false, refreshChildren);
                return;
            }
        }
        super.validate(clearResult, refreshChildren);
    }

    public void linkAdded() {
        if (Settings.getValidate()) {
            // Link changes revalidate up to the root after a delay of 1000, and only when
            // validation is enabled.
            validateToRootDelayed(1000);
        }
    }

    public void linkDeleted() {
        if (Settings.getValidate()) {
            validateToRootDelayed(1000);
        }
    }

    // * Help methods *

    /**
     * Returns the key to the help HTML page for this subsection
     */
    public String getHelpId() {
        // The superclass help ID is used only when the Help constant is null.
        return Help.FEEDBACK_ITEM_HELP_ID != null ? Help.FEEDBACK_ITEM_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpIds() {
        return Help.HB_FEEDBACK_ITEM_HELP_ID;
    }

    public Link.Type getLinkType() {
        return Link.Type.FEEDBACK;
    }
}
