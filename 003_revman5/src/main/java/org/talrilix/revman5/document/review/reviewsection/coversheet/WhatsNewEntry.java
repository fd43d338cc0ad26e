/*
 * Models one row of the What's New table: an integer ID, an event type, a date and a description
 * text, plus notes handled by the section base. The event and date live in document-value wrappers
 * whose modification marks are redirected, and all three values are created in the constructor
 * with this entry as owner. Validation checks, in a fixed order, withdrawn status, a missing or
 * future date, an empty description and whether the event fits the review stage, and reports only
 * the first failure. The nested comparator orders entries with the newest date first.
 */
package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.Comparator;
import java.util.Date;

import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentDate;
import org.talrilix.revman5.document.DocumentEnum;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.DeleteWhatsNewEntryAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.EditWhatsNewEntryAction;
import org.talrilix.revman5.gui.menu.context.review.WhatsNewEntryContextMenu;
import org.talrilix.revman5.utility.Formatting;

/**
 * A class representing a WhatsNewEntry, an entry in the "What's New" table of a Talrilix Review.
 */
public class WhatsNewEntry extends ReviewSection {
    
    /**
     * Each constant passes its flags in constructor order: allowDescription, protocolEvent,
     * fullReviewEvent, newCitation, standAlone. For example, UPDATE is offered only in a full
     * review, NEW_CITATION_MINOR and NEW_CITATION_MAJOR only in a protocol, and AMENDMENT and
     * FEEDBACK in both. The four NEW_CITATION constants and STABLE are stand-alone.
     */
    public static enum Event {
        AMENDMENT(Application.getString("WNE_AMENDMENT"), true, true, true, false, false),
        UPDATE(Application.getString("WNE_UPDATE"), true, false, true, false, false),
        FEEDBACK(Application.getString("WNE_FEEDBACK"), true, true, true, false, false),
        NEW_CITATION_OLD_CONCLUSIONS(Application.getString("WNE_NEW_CITATION_OLD_CONCLUSIONS"), true, false, true, true, true),
        NEW_CITATION_NEW_CONCLUSIONS(Application.getString("WNE_NEW_CITATION_NEW_CONCLUSIONS"), true, false, true, true, true),
        NEW_CITATION_MINOR(Application.getString("WNE_NEW_CITATION_MINOR"), true, true, false, true, true),
        NEW_CITATION_MAJOR(Application.getString("WNE_NEW_CITATION_MAJOR"), true, true, false, true, true),
        STABLE(Application.getString("WNE_STABLE"), true, false, true, false, true);
        
        private String label;
        private boolean allowDescription;
        private boolean protocolEvent;
        private boolean fullReviewEvent;
        private boolean newCitation;
        private boolean standAlone;

        private Event(String label, boolean allowDescription, boolean protocolEvent, boolean fullReviewEvent, boolean newCitation, boolean standAlone) {
            this.label = label;
            this.allowDescription = allowDescription;
            this.protocolEvent = protocolEvent;
            this.fullReviewEvent = fullReviewEvent;
            this.newCitation = newCitation;
            this.standAlone = standAlone;
        }
        
        public String toString() {
            return label;
        }
        
        public boolean allowDescription() {
            return allowDescription;
        }
        
        public boolean isProtocolEvent() {
            return protocolEvent;
        }
        
        public boolean isFullReviewEvent() {
            return fullReviewEvent;
        }
        
        public boolean triggersNewCitation() {
            return newCitation;
        }
        
        public boolean isStandAlone() {
            return standAlone;
        }
    }
        
    /**
     * Not checked for uniqueness here. The copy constructor leaves it at 0, and setId replaces it
     * and marks the entry modified.
     */
    private int id;
    private DocumentEnum<Event> event;
    private DocumentDate date;
    private ReviewField description;
        
    public WhatsNewEntry(ReviewSection parent, int id, Event event) {
        // New entries are dated with the current time and start with an empty description.
        this(parent, id, event, new Date(), "");
    }
        
    public WhatsNewEntry(ReviewSection parent, int id, Event event, Date date, String description) {
        super(parent);
                
        this.id = id;
        // AMENDMENT is only the wrapper's initial value; the next statement replaces it with the
        // requested event.
        this.event = new DocumentEnum<Event>(this, Event.AMENDMENT, Event.values()) {
            // Whatever level count and source the wrapper passes up, the mark is made with a level
            // of 2 and a null source; only the undo/redo flag is forwarded.
            protected void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
                super.markModified(2, null, undoOrRedo);
            }
        };
        this.event.setValue(event);
        // The date wrapper starts from null and receives the given date in the next statement. Its
        // markModified override works the same way as the event wrapper's.
        this.date = new DocumentDate(this, null) {
            protected void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
                super.markModified(2, null, undoOrRedo);
            }
        };
        this.date.setDate(date);
        this.description = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false);
        this.description.setText(description);
    }
    
    public WhatsNewEntry(WhatsNewEntry whatsNewEntry) {
        // The copy has no parent and ID 0. Its date is first set to the current time, then
        // overwritten with the original's date.
        this(null, 0, whatsNewEntry.getEvent().getValue());
        
        date.setDate(whatsNewEntry.getDate().getDate());
        description.setText(whatsNewEntry.getDescription().getText());
        // Only text values are copied, into the copy's own date, description and notes fields.
        setNotes(whatsNewEntry.getNotes().getText());
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
        markModified();
    }
    
    public DocumentEnum<Event> getEvent() {
        return event;
    }
    
    public void setEvent(Event event) {
        // Setting the value already held is skipped, so setValue is only called for a real change.
        if (event != this.event.getValue()) {
            this.event.setValue(event);
        }
    }
    
    public DocumentDate getDate() {
        return date;
    }
    
    public void setDate(Date date) {
        this.date.setDate(date);
    }
    
    public ReviewField getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description.setText(description);
    }
    
    public String getSectionName() {
        return Application.getString("WHATS_NEW_ENTRY");
    }
    
    public String getPluralSectionName() {
        return Application.getString("WHATS_NEW_ENTRIES");
    }
    
    public String getTag() {
        return "WHATS_NEW_ENTRY";
    }
    
    public String toString() {
        return event.getValue().toString() + ", " + Formatting.longDate(this.date.getDate());
    }
    
    public static class WhatsNewEntryComparator implements Comparator<WhatsNewEntry> {
        
    	public int compare(WhatsNewEntry whatsNewEntry1, WhatsNewEntry whatsNewEntry2) {
    		Date date1 = whatsNewEntry1.getDate().getDate();
    		Date date2 = whatsNewEntry2.getDate().getDate();
    		
    		// When either date is null, the two entries compare as equal.
    		if ((date1 != null) && (date2 != null)) {
    			// The result is negated so later dates sort first; for example, an entry at 2000
    			// ms comes before one at 1000 ms.
    			return -whatsNewEntry1.getDate().getDate().compareTo(
                    whatsNewEntry2.getDate().getDate());
    		} else {
    			return 0;
    		}
        }
    }
    
    public EditDocumentSectionAction getEditAction() {
    	return new EditWhatsNewEntryAction(this);
    }
    
    public DeleteDocumentSectionAction getDeleteAction() {
        return new DeleteWhatsNewEntryAction(this);
    }
    
    public JPopupMenu getContextMenu() {
        return new WhatsNewEntryContextMenu(this);
    }

    public boolean canBeMoved() {
    	return true;
    }
    
    public void validate(boolean clearResult, boolean refreshChildren) {
        if (isPublished()) {
            // A withdrawn review allows only AMENDMENT entries. Entries whose parent is a History
            // section are exempt from this check.
            if (getReview().getStatus() == Review.Status.WITHDRAWN &&
            		this.event.getValue() != Event.AMENDMENT &&
            		!(getParent() instanceof History)) {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_ILLEGAL_STATE"), 
                        getReviewStage().toString()));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);
                
                // Each failing branch sets its own message and result, then calls super.validate
                // with clearResult false. Only the final branch forwards the caller's flag.
                super.validate(false, refreshChildren);
            } else if (date != null && date.getDate() == null) {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), 
                        Application.getString("TIT_DATE")));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);
                
                super.validate(false, refreshChildren);
            } else if (date != null && (date.getDate() != null && date.getDate().getTime() > 
            	// Allow dates up to the end of the current day (days counted in milliseconds).
            	((System.currentTimeMillis() / 86400000L) * 86400000L) + 86400000L)) 
            {
                // The limit is the next UTC midnight after now. With now at 129600000 ms,
                // 129600000 / 86400000 gives 1, and 1 × 86400000 + 86400000 gives 172800000. Dates
                // up to that instant pass; later ones get this warning.
                setValidationMessage(Application.getString("ERR_DATE_IN_FUTURE"));
                setValidationResult(ValidateableSection.ValidationResult.WARNING);
                
                super.validate(false, refreshChildren);
            } else if (description != null && description.isEmpty()) {
                // This check runs only after both date checks pass, so an entry with an empty
                // description and a missing date reports the date.
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), 
                        Application.getString("TIT_DESCRIPTION")));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);
                
                super.validate(false, refreshChildren);
            } else if (!(getParent() instanceof History) && isIllegalStageEvent()) {
            	// Stage checking is skipped for entries under History; for other entries it is
            	// decided by isIllegalStageEvent.
            	setValidationMessage(Formatting.formatMessage(Application.getString("ERR_ILLEGAL_STAGE_EVENT"),
            			getReviewStage().toString()));
            	setValidationResult(ValidateableSection.ValidationResult.ERROR);
            	
                super.validate(false, refreshChildren);
            } else {
                super.validate(clearResult, refreshChildren);
            }
        } else {
            super.validate(clearResult, refreshChildren);
        }
    }

    public boolean isIllegalStageEvent() {
    	// Without a review the entry has no stage to conflict with, so it is reported as legal.
    	Review review = getReview();
    	
        if (review != null) {
        	Review.Stage stage = getReviewStage();
        	Event event = this.getEvent().getValue();

            // For example, UPDATE in a protocol is illegal because its protocol flag is false. Any
            // stage other than these two returns false.
            if ((stage == Review.Stage.PROTOCOL && !event.isProtocolEvent()) || 
            		(stage == Review.Stage.REVIEW && !event.isFullReviewEvent())) {
            	return true;
            }
    	}
    	
    	return false;
    }
    
    public String getHelpId() {
        return Help.WHATS_NEW_ENTRY_HELP_ID != null ? Help.WHATS_NEW_ENTRY_HELP_ID : super.getHelpId(); 
    }
    
    public String[] getHandbookHelpIds() {
        return Help.HB_WHATS_NEW_ENTRY_HELP_ID;
    }
}
