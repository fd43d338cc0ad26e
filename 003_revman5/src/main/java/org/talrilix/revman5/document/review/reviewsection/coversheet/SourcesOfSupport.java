/*
 * Holds one list of sources of support, either internal or external depending on the Section value
 * given at construction. The sources are kept in a HashSet, so adding a source that is already
 * present (by its equals) is refused. Each successful add or remove sets or clears the source's
 * parent, posts a document event naming the source and this list, and marks the document modified.
 * The list also supplies the actions for adding, copying and moving sources into it, and hands its
 * sources to validation as children.
 */
package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntCopySourceOfSupportAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntMoveSourceOfSupportAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.AddSourceOfSupportAction;

/**
 * Class representing a list of sources of support 
 */
public class SourcesOfSupport extends ReviewSection {

    /**
     * The two kinds of list. The label is a localised display string, read once when the enum is
     * first loaded. The tag is a fixed key, and getTag returns it for the list.
     */
    public static enum Section {
        INTERNAL(Application.getString("INTERNAL_SOURCES"), "INTERNAL_SOURCES"),
        EXTERNAL(Application.getString("EXTERNAL_SOURCES"), "EXTERNAL_SOURCES");
        
        private String label;
        private String tag;
        
        private Section(String label, String tag) {
            this.label = label;
            this.tag = tag;
        }
        
        public String toString() {
            return label;
        }
        
        public String getTag() {
            return tag;
        }
    }
    
	private Section section;
    /**
     * Unordered and without duplicates; only getAllSorted returns the sources in a defined order.
     */
    private HashSet<SourceOfSupport> sources;
    
    public SourcesOfSupport(ReviewSection parent, Section section) {
        super(parent);
        this.section = section;
        sources = new HashSet<SourceOfSupport>();
    }
    
    public Section getSection() {
    	return section;
    }
    
    /**
     * Returns how many sources of support are declared. 
     */
    public int getSourceCount() {
    	return sources.size();
    }
    
    /**
     * Returns <code>true</code> if the specified source of support has been declared. 
     */
    public boolean containsSource(SourceOfSupport source) {
    	return sources.contains(source);
    }
    
    /**
     * Adds a new source of support to the set of sources.
     */
	public boolean addSource(SourceOfSupport source) {
    	// HashSet.add returns false for a source that is already present. In that case the parent
    	// is not changed, no event is posted, nothing is marked modified, and the method returns
    	// false.
    	if (sources.add(source)) {
    		// The parent is set before the event is posted, so listeners see the source already
    		// attached to this list.
    		source.setParent(this);
     		postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, source, this));
            markModified(0);
            return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Removes the specified source of support from the set of sources.
     */
	public boolean removeSource(SourceOfSupport source) {
    	if (sources.remove(source)) {
    		// The parent is cleared only when the source was actually in the set; removing an
    		// absent source leaves its parent untouched.
    		source.setParent(null);
    		postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, source, this));
    		markModified(0);
            return true;
    	} else {
    		return false;
    	}
    }
	
    /**
     * Returns all sources of support as a Vector of SourceOfSupport objects.
     */
    public Vector<SourceOfSupport> getAll() {
    	// Each call builds a new Vector, so callers may change it without touching the set.
    	// Element order follows the HashSet's iteration order.
    	return new Vector<SourceOfSupport>(sources);
    }
    
    /**
     * Returns all sources of support as a sorted Vector of SourceOfSupport objects.
     */
    public Vector<SourceOfSupport> getAllSorted() {
    	Vector<SourceOfSupport> sortedSources = new Vector<SourceOfSupport>(sources);
    	
    	// The order comes from SourceOfSupport's comparator, while the set itself stays unsorted.
    	Collections.sort(sortedSources, new SourceOfSupport.SourceOfSupportComparator());

		return sortedSources;
    }
    
    public String getSectionName() {
        return section.toString();
    }
    
    public String getTag() {
        return section.getTag();
    }
    
    public ImageIcon getIcon() {
    	return Images.SOURCE_OF_SUPPORT_ICON;
    }
    
    public AddDocumentSectionAction getAddAction() {
    	return new AddSourceOfSupportAction(this);
    }
    
    public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, 
    		boolean copy, boolean multiple) {
    	// Accepts any SourceOfSupport, whether it is copied or moved and whether one or many are
    	// dropped; a null section is accepted too.
    	return sourceDocumentSection == null || sourceDocumentSection instanceof SourceOfSupport;
    }
    
    public CopyAction getCopyToAction(Collection<DocumentSection> movedSources) {
    	return new CntCopySourceOfSupportAction(movedSources, this);
    }
    
    public MoveAction getMoveToAction(Collection<DocumentSection> movedSources) {
    	return new CntMoveSourceOfSupportAction(movedSources, this);
    }
    
    /**
     * Returns all sources of support as a Vector of ValidateableSections.
     */
    public Collection<ValidateableSection> getValidateableChildren() {
        return new Vector<ValidateableSection>(sources);
    }
    
    public String getHelpId() {
        // Falls back to the inherited help ID when no specific one is defined.
        return Help.SOURCES_OF_SUPPORT_HELP_ID != null ? Help.SOURCES_OF_SUPPORT_HELP_ID : super.getHelpId();
    }
    
    public String[] getHandbookHelpIds() {
        return Help.HB_SOURCES_OF_SUPPORT_HELP_ID;
    }
}
