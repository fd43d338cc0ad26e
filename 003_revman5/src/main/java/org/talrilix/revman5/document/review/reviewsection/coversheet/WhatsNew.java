package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntMoveWhatsNewEntryAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.AddWhatsNewEntryAction;
import org.talrilix.revman5.utility.Formatting;

/**
 * A class representing the table "What's New" of a Talrilix Review.
 */
public class WhatsNew extends ReviewSection {
    
    /**
     * A set with unspecified iteration order. Entries are identified separately by their integer
     * id (see getUnusedId).
     */
    private HashSet<WhatsNewEntry> entries;
    
    public WhatsNew(ReviewSection parent) {
        super(parent);
        entries = new HashSet<WhatsNewEntry>();
    }
    
    /**
     * Returns the Event types that can be chosen for the current review stage. Stand-alone
     * (declaration) events are only offered if none has been added yet, or if the entry being
     * edited is itself a stand-alone event.
     * 
     * @param fromEvent The event of the entry being edited, or null when adding a new entry.
     */
    public synchronized Vector<WhatsNewEntry.Event> getAvailableEvents(WhatsNewEntry.Event fromEvent) {
        Vector<WhatsNewEntry.Event> events = new Vector<WhatsNewEntry.Event>();
        Review.Stage stage = getReviewStage();
        
        // Check if a stand-alone event (declaration event) has already been added
        boolean containsStandAloneEvent = false;
        // Finding one stand-alone event is enough, but the loop runs over all entries anyway.
        for (WhatsNewEntry entry : entries) {
            WhatsNewEntry.Event event = entry.getEvent().getValue();
            if (event.isStandAlone()) {
                containsStandAloneEvent = true;
            }
        }
        
        // Traverse possible values
        for (WhatsNewEntry.Event event : WhatsNewEntry.Event.values()) {
        	
            // Add if event works with review stage
            if (((stage == Review.Stage.PROTOCOL && event.isProtocolEvent()) ||
                    (stage == Review.Stage.REVIEW && event.isFullReviewEvent()))
                    // Add if the event is not a stand-alone event, or no stand-alone
                    // event has been added, or the event being edited is a stand-alone
                    // event
                    && (!event.isStandAlone() || !containsStandAloneEvent || (fromEvent != null && fromEvent.isStandAlone()))) {
                // Events come out in enum declaration order. Any stage other than PROTOCOL or
                // REVIEW yields an empty list.
                events.add(event);
            }
        }
        
        return events;
    }
    
    /**
     * Returns <code>true</code> if a WhatsNewEntry with the specified ID has been added.
     */
    public synchronized boolean containsEntry(int id) {  
		for (WhatsNewEntry entry : entries) {
            if (entry.getId() == id) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Returns <code>true</code> if there is a WhatsNewEntry of the specified event type.
     */
	public synchronized boolean containsEntry(WhatsNewEntry.Event event) {
        for (WhatsNewEntry entry : entries) {
            if (entry.getEvent().getValue() == event) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Returns how many of the added WhatsNewEntry items are stand-alone events.
     */
	public synchronized int getStandAloneEntryCount() {
        int count = 0;
        
        for (WhatsNewEntry entry : entries) {
            if (entry.getEvent().getValue().isStandAlone()) {
                count++;
            }
        }
        
        return count;
    }
	
    /**
     * Adds a new WhatsNewEntry to the table.
     */
    public synchronized boolean addEntry(WhatsNewEntry entry) {
        // Side effects happen only when the entry wasn't already in the set. Duplicates return
        // false.
        if (entries.add(entry)) {
            entry.setParent(this);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, entry, this));
            
            // Validation right after adding happens only when the global validate setting is on.
            if (Settings.getValidate()) {
                entry.validate();
            }
            
            markModified(0);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns the WhatsNewEntry with the specified ID.
     */
    public synchronized WhatsNewEntry getEntry(int id) {  
        // Traverse entries
        for (WhatsNewEntry entry : entries) {
            // Check if ID matches
            if (entry.getId() == id) {
                return entry;
            }
        }
        
        // Returns null when no entry has this id. Callers must check for it.
        return null;
    }
    
    /**
     * Removes the specified WhatsNewEntry from the table.
     */
    public synchronized boolean removeEntry(WhatsNewEntry entry) {
        if (entries.remove(entry)) {
            // Detaches the removed child so it no longer refers to this table.
            entry.setParent(null);
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, entry, this));
            markModified(0);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Return an unused WhatsNewEntry ID value.
     */
    public int getUnusedId() {
        // Returns the smallest free id from 1 to 99. Example: ids {1,2,4} give 3. When all 99 ids
        // are taken, 0 is returned. Not synchronized as a whole, so two callers may get the same
        // id.
        for (int i = 1; i < 100; i++) {
            if (!containsEntry(i)) {
                return i;
            }
        }

        return 0;
    }
     
    /**
     * Returns all WhatsNewEntries, in an unsorted order.
     */
    public synchronized Vector<WhatsNewEntry> getAll() {
    	return new Vector<WhatsNewEntry>(entries);
    }

    /**
     * Returns all WhatsNewEntries, sorted by date with the newest first.
     */
    public synchronized Vector<WhatsNewEntry> getAllSorted() {
    	Vector<WhatsNewEntry> sortedEntries = new Vector<WhatsNewEntry>(entries);
    	
		// Newest first. Entries with a null date compare as equal to everything, so the order
		// around them is not well defined.
		Collections.sort(sortedEntries, new WhatsNewEntry.WhatsNewEntryComparator());
    	
    	return sortedEntries;
    }
    
    public String getSectionName() {
        return Application.getString("WHATS_NEW");
    }
    
    public String getTag() {
        return "WHATS_NEW";
    }
    
    public ImageIcon getIcon() {
    	return Images.WHATS_NEW_ICON;
    }
    
    public AddDocumentSectionAction getAddAction() {
    	return new AddWhatsNewEntryAction(this);
    }
    
    public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, 
    		boolean copy, boolean multiple) {
    	// Entries may only be moved here, never copied. Null is accepted as a general query.
    	return sourceDocumentSection == null || 
    			(sourceDocumentSection instanceof WhatsNewEntry 
    					&& !copy);
    }
    
    public MoveAction getMoveToAction(Collection<DocumentSection> movedSources) {
    	return new CntMoveWhatsNewEntryAction(movedSources, this);
    }

    public synchronized Collection<ValidateableSection> getValidateableChildren() {
        return new Vector<ValidateableSection>(entries);
    }
    
    /**
     * Gives subclasses a way to skip this class's checks and run only the base ReviewSection
     * validation.
     */
    protected void superValidate(boolean clearResult, boolean refreshChildren) {
	super.validate(clearResult, refreshChildren);
    }
    /**
     * Validation code for what's new.
     * 
     * Checks if:
     * 		1. The table is empty for a review that is not new.
     * 		2. More than one stand-alone (declaration) entry exists.
     * 		3. An update entry exists while the last search is more than two years old.
     * 		4. A new citation entry exists without an update entry.
     * 		5. A feedback entry exists while there is no feedback item.
     */
    public synchronized void validate(boolean clearResult, boolean refreshChildren) {
    	// The checks are ordered, and only the first failing rule is reported.
    	if (isPublished()) {
            // A new review may have an empty table. Any other review may not.
            if (entries.isEmpty() && !getReview().isNew()) {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), getSectionName()));
                setValidationResult(ValidationResult.ERROR);
                
                super.validate(false, refreshChildren);
            } else if (getStandAloneEntryCount() > 1) {
                setValidationMessage(Application.getString("ERR_MORE_THAN_ONE_DECLARATION"));
                setValidationResult(ValidationResult.ERROR);
                
                super.validate(false, refreshChildren);
            } else if (containsEntry(WhatsNewEntry.Event.UPDATE) && 
            		getReview().getCoverSheet().getDates().getLastSearch().getDate() != null &&
            		(System.currentTimeMillis() - getReview().getCoverSheet().getDates().getLastSearch().getDate().getTime()) > Dates.TWO_YEARS) {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_UPDATED_OUT_OF_DATE"), getSectionName()));
                setValidationResult(ValidationResult.WARNING);
    		
                super.validate(false, refreshChildren);
            } else if (containsEntry(WhatsNewEntry.Event.NEW_CITATION_OLD_CONCLUSIONS) && !containsEntry(WhatsNewEntry.Event.UPDATE)) {
                setValidationMessage(Application.getString("ERR_CITATION_WITHOUT_UPDATE"));
                setValidationResult(ValidationResult.WARNING);
                
                super.validate(false, refreshChildren);
            } else if (containsEntry(WhatsNewEntry.Event.FEEDBACK) && getReview().getFeedback().getItemCount() == 0) {
                setValidationMessage(Application.getString("ERR_NO_FEEDBACK_INCORPORATED"));
                setValidationResult(ValidationResult.WARNING);
                
                super.validate(false, refreshChildren);
            } else {
                super.validate(clearResult, refreshChildren);
            }
        } else {
            super.validate(clearResult, refreshChildren); 
        }
    }
    
    public String getHelpId() {
        return Help.WHATS_NEW_HELP_ID != null ? Help.WHATS_NEW_HELP_ID : super.getHelpId();
    }
    
    public String[] getHandbookHelpIds() {
        return Help.HB_WHATS_NEW_HELP_ID;
    }
}
