/*
 * Keeps a review's creators in an unordered set and builds every ordered output from a copy sorted
 * by Creator.CreatorComparator. addCreator and removeCreator re-parent the creator, post a section
 * event and mark the section modified; removeAll only replaces the set. The byline methods render
 * HTML fragments in which affiliations are numbered from 1 in first-seen order and footnotes are
 * lettered from 'a'. getAffiliationBylineItems, getAffiliations and getFootnotes therefore agree
 * because they walk the same sorted order. Validation flags an error when a published review has
 * no creators.
 */
package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.review.coversheet.CntCopyCreatorAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.coversheet.AddCreatorAction;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Pair;
import org.talrilix.revman5.utility.Text;

public class Creators extends ReviewSection {
    /**
     * A HashSet rejects a creator it already holds, and its iteration order is undefined, which is
     * why every ordered output goes through getAllSorted.
     */
    private HashSet<Creator> creators = new HashSet<Creator>();
    
    public Creators( ReviewSection parent ) {
        super( parent );
    }
    
    /**
     * Returns the first creator in comparator order, or null when the set is empty.
     */
    public Creator getFirstCreator() {
        Vector<Creator> sorted = getAllSorted();
        if( sorted.size() > 0 ) {
            return sorted.get( 0 );
        }
        
        return null;
    }
    
    public int getCreatorCount() {
        return creators.size();
    }
    
    /**
     * A linear scan by id; the first matching creator in set order wins.
     */
    public boolean containsCreator( String id ) {
        for( Creator creator : creators ) {
            if( creator.getId().equals( id ) ) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Adding a creator the set already holds returns false, with no re-parenting, no event and no
     * modification mark.
     */
    public boolean addCreator( Creator creator ) {
        if( creators.add( creator ) ) {
            creator.setParent( this );
            postEvent( new DocumentEvent( DocumentEvent.Type.DOCUMENT_SECTION_ADDED, creator, this ) );
            markModified( 0 );
            return true;
        }
        
        return false;
    }
    
    public Creator getCreator( String id ) {
        for( Creator creator : creators ) {
            if( creator.getId().equals( id ) ) {
                return creator;
            }
        }
        
        return null;
    }
    
    /**
     * Clears the removed creator's parent only when it was actually present.
     */
    public boolean removeCreator( Creator creator ) {
        if( creators.remove( creator ) ) {
            creator.setParent( null );
            postEvent( new DocumentEvent( DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, creator, this ) );
            markModified( 0 );
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns a copy in set order, unsorted; use getAllSorted for display order.
     */
    public Vector<Creator> getAll() {
        return new Vector<Creator>( creators );
    }
    
    public Vector<Creator> getAllSorted() {
        Vector<Creator> sorted = new Vector<Creator>( creators );
        Collections.sort( sorted, new Creator.CreatorComparator() );
        return sorted;
    }
    
    /**
     * Joins byline names in sorted order with ", " and no trailing separator; three creators A, B
     * and C give "A, B, C", and an empty set gives "".
     */
    public String getCitationByline() {
        StringBuffer byline = new StringBuffer();
        Vector<Creator> sorted = getAllSorted();
        Iterator<Creator> i = sorted.iterator();
        
        while( i.hasNext() ) {
            Creator creator = i.next();
            byline.append( creator.getBylineName() );
            if( i.hasNext() ) {
                byline.append( ", " );
            }
        }
        
        return byline.toString();
    }
    
    /**
     * Uses the same joining as getCitationByline, but with each creator's long formatted name.
     */
    public String getPublicationFormByline() {
        StringBuffer byline = new StringBuffer();
        Iterator<Creator> i = getAllSorted().iterator();
        
        while( i.hasNext() ) {
            Creator creator = i.next();
            byline.append( creator.getFormattedNameLong( false ) );
            if( i.hasNext() ) {
                byline.append( ", " );
            }
        }
        
        return byline.toString();
    }
    
    /**
     * Pairs each creator, in sorted order, with its name followed by superscript affiliation
     * numbers and an optional footnote letter.
     */
    public Vector<Pair<Creator, StringBuffer>> getAffiliationBylineItems() {
        Vector<Pair<Creator, StringBuffer>> items = new Vector<Pair<Creator, StringBuffer>>();
        Vector<String> affiliations = new Vector<String>();
        // Shared across the loop, so each creator that has a footnote takes the next letter.
        char footnoteChar = 'a';
        
        for( Creator creator : getAllSorted() ) {
            StringBuffer stringBuffer = new StringBuffer();
            Pair<Creator, StringBuffer> item = new Pair<Creator, StringBuffer>( creator, stringBuffer );
            
            stringBuffer.append( creator.getFormattedNameLong( false ) );
            if( creator.getAddressSize() > 0 ) {
                stringBuffer.append( Html.tag( HTML.Tag.SUP ) );
                ArrayList<Integer> indexList = new ArrayList<Integer>();
                
                for( int i = 0; i < creator.getAddressSize(); i++ ) {
                    String affiliation = creator.getAffiliation( i );
                    if( !affiliations.contains( affiliation ) ) {
                        affiliations.add( affiliation );
                    }
                    
                    // Numbers affiliations across all creators by first appearance. If the first
                    // creator has X and Y, and the second has Y and Z, then X=1, Y=2 and Z=3, so
                    // the second creator shows "2,3".
                    indexList.add( Integer.valueOf( affiliations.indexOf( affiliation ) + 1 ) );
                }
                
                // Sorting makes the numbers ascend whatever the creator's address order; addresses
                // Z then X give "1,3", not "3,1".
                Collections.sort( indexList );
                for( int i = 0; i < indexList.size(); i++ ) {
                    if( i > 0 ) {
                        stringBuffer.append( "," );
                    }
                    
                    stringBuffer.append( indexList.get( i ) );
                }

                // Footnote letters run from 'a' in sorted order, matching getFootnotes. A creator
                // with a footnote but no address gets its letter in the else branch below.
                if( !creator.getFootnote().isEmpty() ) {
                    stringBuffer.append( "," );
                    stringBuffer.append( footnoteChar++ );
                }
                
                stringBuffer.append( Html.endTag( HTML.Tag.SUP ) );
            } else if( !creator.getFootnote().isEmpty() ) {
                stringBuffer.append( Html.tag( HTML.Tag.SUP ) );
                stringBuffer.append( footnoteChar++ );
                stringBuffer.append( Html.endTag( HTML.Tag.SUP ) );
            }
            
            items.add( item );
        }
        
        return items;
    }
    
    /**
     * Rebuilds the same first-seen numbering as getAffiliationBylineItems, so each number shown
     * beside a name matches a line here of the form "<sup>n</sup>affiliation<br>".
     */
    public String getAffiliations() {
        Vector<String> affiliations = new Vector<String>();
        for( Creator creator : getAllSorted() ) {
            for( int i = 0; i < creator.getAddressSize(); i++ ) {
                String affiliation = creator.getAffiliation( i );
                if( !affiliations.contains( affiliation ) ) {
                    affiliations.add( affiliation );
                }
            }
        }
        
        StringBuffer affiliationStr = new StringBuffer();
        for( int i = 0; i < affiliations.size(); i++ ) {
            affiliationStr.append( Html.tag( HTML.Tag.SUP ) );
            affiliationStr.append( i + 1 );
            affiliationStr.append( Html.endTag( HTML.Tag.SUP) );
            affiliationStr.append( affiliations.get( i ) );
            affiliationStr.append( Html.emptyTag( HTML.Tag.BR ) );
        }
        
        return affiliationStr.toString();
    }
    
    /**
     * Letters footnotes in sorted order, skipping creators without one, just as
     * getAffiliationBylineItems does, so the letters line up.
     */
    public String getFootnotes() {
        StringBuffer footnotes = new StringBuffer();
        char footnoteChar = 'a';
        for( Creator creator : getAllSorted() ) {
            if( !creator.getFootnote().isEmpty() ) {
                footnotes.append( Html.tag( HTML.Tag.SUP ) );
                footnotes.append( footnoteChar++ );
                footnotes.append( Html.endTag( HTML.Tag.SUP ) );
                footnotes.append( creator.getFootnote().getText() );
                footnotes.append( Html.emptyTag( HTML.Tag.BR ) );
            }
        }
        
        return footnotes.toString();
    }
    
    /**
     * Matches the last name fuzzily, then needs one of three cases: the initials and the plain
     * first name are both null, both empty, or both non-empty with fuzzily matching first
     * characters ("J.R." against "John" compares "J" with "J"). Mixed null and empty pairs never
     * match, and the first hit in set order is returned.
     */
    public Creator find( String lastName, String initials ) {
        for( Creator creator : creators ) {
            String creatorLastName = Html.htmlToPlain( creator.getLastName().getText() );
            String creatorFirstName = Html.htmlToPlain( creator.getFirstName().getText() );
            
            if( Text.fuzzyMatches( lastName, creatorLastName ) && 
                ( ( initials == null && creatorFirstName == null ) ||
                ( initials != null && creatorFirstName != null && initials.length() == 0 && creatorFirstName.length() == 0 ) ||
                ( initials != null && creatorFirstName != null && initials.length() > 0 && creatorFirstName.length() > 0 && 
                Text.fuzzyMatches( initials.substring( 0, 1 ), creatorFirstName.substring( 0, 1 ) ) ) ) ) {
                return creator;
            }
        }
        
        return null;
    }
    
    /**
     * Swaps in a new empty set without clearing parents, posting events or marking the section
     * modified, unlike removeCreator.
     */
    public void removeAll() {
        creators = new HashSet<Creator>();
    }
    
    public String getSectionName() {
        return Application.getString( "CREATORS" );
    }

    public String getTag() {
        return "CREATORS";
    }
    
    public ImageIcon getIcon() {
        return Images.CREATORS_ICON;
    }
    
    public AddDocumentSectionAction getAddAction() {
        // Adding creators is offered only in non-Talrilix mode. Otherwise null means there is no
        // add action.
        return Settings.Setting.NON_TALRILIX_MODE.getBooleanValue() ? new AddCreatorAction( this ) : null;
    }
    
    public boolean acceptsCopyOrMove(
            DocumentSection sourceDocumentSection,
            boolean copy,
            boolean multiple ) {
        // A null source is accepted. Otherwise only a copy, never a move, of a Creator that comes
        // from a different document is accepted; dragging a creator within the same review is
        // refused.
        return sourceDocumentSection == null ||
            ( copy && sourceDocumentSection instanceof Creator &&
                    sourceDocumentSection.getDocument() != getDocument() );
    }
    
    public CopyAction getCopyToAction( Collection<DocumentSection> sources ) {
        return new CntCopyCreatorAction( sources, this );
    }   
    
    public void validate( boolean clearResult, boolean refreshChildren ) {
        // An empty creator set is an error only for a published review; unpublished reviews may
        // have no creators.
        if( isPublished() ) {
            if( creators.isEmpty() ) {
                setValidationResult( ValidateableSection.ValidationResult.ERROR );
                setValidationMessage( Application.getString( "ERR_EMPTY_SECTION" ) );
                super.validate( false, refreshChildren );
            } else {
                super.validate( clearResult, refreshChildren );
            }
        } else {
            super.validate( clearResult, refreshChildren );
        }
    }
    
    /**
     * Returns a fresh copy in set order, so changing it does not affect the creators held here.
     */
    public Collection<ValidateableSection> getValidateableChildren() {
        return new Vector<ValidateableSection>( creators );
    }
    
    /**
     * Uses the creators help id when one is defined, otherwise the inherited one.
     */
    public String getHelpId() {
    	return Help.CREATORS_HELP_ID != null ? Help.CREATORS_HELP_ID : super.getHelpId();
    }
    
    public String[] getHandbookHelpIds() {
    	return Help.HB_CREATORS_HELP_ID;
    }
}
