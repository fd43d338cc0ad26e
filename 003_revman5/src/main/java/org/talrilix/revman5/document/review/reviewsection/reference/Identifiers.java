package org.talrilix.revman5.document.review.reviewsection.reference;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;

public class Identifiers extends ReviewSection {
	
	/**
	 * the identifiers
	 */
	private HashSet<Identifier> identifiers;
	
	
	public Identifiers(ReviewSection parent) {
		super(parent);
		identifiers = new HashSet<Identifier>();
	}
	
	
	public Identifiers(Identifiers identifiers) {
		this((ReviewSection) null);
		for (Identifier identifier : identifiers.getAll()) {
			// Each copy is reparented to this set, so the source and the copy never share
			// children.
			Identifier newIdentifier = new Identifier(identifier); // create a new identifier cause we don't want to refer to the same objects in both case
			this.identifiers.add(newIdentifier);
			newIdentifier.setParent(this);
		}
	}
	
	
	/**
	 * Study-level only when the parent is a Study; a missing or Reference parent gives false.
	 */
	public boolean isStudyLevel() {
		DocumentSection parent = getParent();
		if( parent != null ){
			if( parent instanceof Study )
				return true;
			else if( parent instanceof Reference )
				return false;
		}
		return false;
	}
	
	
	@Override
	public String getSectionName() {
		return Application.getString("IDENTIFIERS");
	}
	
	
	@Override
	public String getTag() {
		return "IDENTIFIERS";
	}
	
	
	/**************************************************************************
	 * Utility Methods
	 **************************************************************************/
	
	/**
	 * Shortcut to call toString(null)
	 * @see #toString(org.talrilix.revman5.document.review.reviewsection.reference.Identifier.Type)
	 */
	@Override
	public String toString() {
		return toString(null);
	}
	
	
	/**
	 * Returns a string representation of this <code>Identifiers</code>, sorted by {@link org.talrilix.revman5.document.review.reviewsection.reference.Identifier.IdentifierComparator}.
	 * All identifiers are in one row, separated by ;. If the string is not zero length the identifier string is enclosed in [].
	 * Also, if an <tt>excludeType</tt> is passed, this type is exluded from the representation, i.e. will be skipped.
	 * @param excludeType the type to exclude from the representation
	 * @return a string representation of this <code>Identifiers</code>
	 * @see org.talrilix.revman5.document.review.reviewsection.reference.Identifier.IdentifierComparator
	 * @see org.talrilix.revman5.document.review.reviewsection.reference.Identifier#toString()
	 */
	public String toString(Identifier.Type excludeType) {
		StringBuffer s = new StringBuffer();
		Vector<Identifier> sorted = getAllSorted();
		for (Iterator<Identifier> it = sorted.iterator(); it.hasNext(); ) {
			Identifier identifier = it.next();
			if (excludeType == null || excludeType != identifier.getType()) {
				// The separator is placed only between kept entries, so excluded types never leave
				// a stray "; ".
				if (s.length() > 0) {
					s.append("; ");
				}
				s.append(identifier.toString());
			}
		}
		// An empty set, or one where every entry is excluded, gives "" rather than "[]".
		if (s.length() > 0) {
			s.insert(0, "[");
			s.append("]");
		}
		return s.toString();
	}
	
	
	/**
	 * Check if the specified identifier is contained in this <code>Identifiers</code>.
	 * 
	 * @param identifier the identifier to check for
	 * @return <code>true</code> if the specified identifier is contained in this <code>Identifiers</code>, <code>false</code> otherwise
	 */
	public boolean containsIdentifier(Identifier identifier) {
		return identifiers.contains(identifier);
	}
	
	
	/**
	 * Add the specified <code>Identifier</code> to this <code>Identifiers</code>.
	 * 
	 * @param identifier the identifier to add
	 * @return <code>true</code> if the identifier was added, <code>false</code> if not (e.g. the identifier was already contained in this <code>Identifiers</code>)
	 */
	public boolean addIdentifier(Identifier identifier) {
		return addIdentifier(identifier, null, false);
	}
	
	
	/**
	 * Add the specified <code>Identifier</code> to this <code>Identifiers</code>, set the <code>source</code> of the resulting events and set whether this action is to be performed in an undo/redo.
	 * 
	 * @param identifier the identifier to add
	 * @param source the source of the resulting events
	 * @param undoOrRedo <code>true</code> if this action is to be performed in an undo/redo, <code>false</code> if not
	 * @return <code>true</code> if the identifier has been added, <code>false</code> if not (e.g. the identifier was already contained in this <code>Identifiers</code>)
	 */
	public boolean addIdentifier(Identifier identifier, Object source, boolean undoOrRedo) {
		// The parent is set and events are posted only when the set actually changed, so adding an
		// object already present has no effect.
		if (identifiers.add(identifier)) {
			identifier.setParent(this);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, identifier, this, source, undoOrRedo));
			markModified(0);
			return true;
		}
		return false;
	}
	

	/**
	 * Remove the specified <code>Identifier</code> from this <code>Identifiers</code>.
	 * 
	 * @param identifier the identifier to remove
	 * @return <code>true</code> if the identifier has been removed, <code>false</code> otherwise
	 */
	public boolean removeIdentifier(Identifier identifier) {
		return removeIdentifier(identifier, null, false);
	}
	
	
	/**
	 * Remove the specified <code>Identifier</code> from this <code>Identifiers</code>, set the <code>source</code> of the resulting events and set whether this action is to be performed in an undo/redo.
	 * 
	 * @param identifier the identifier to remove
	 * @param source the source of the resulting events
	 * @param undoOrRedo <code>true</code> if this action is to be performed in an undo/redo, <code>false</code> if not
	 * @return <code>true</code> if the identifier has been removed, <code>false</code> otherwise
	 */
	public boolean removeIdentifier(Identifier identifier, Object source, boolean undoOrRedo) {
		if (identifiers.remove(identifier)) {
			// The parent is cleared so the removed identifier no longer points back into this set.
			identifier.setParent(null);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, identifier, this, source, undoOrRedo));
			markModified(0);
			return true;
		}
		return false;
	}
	
	
	/**
	 * Returns the identifier of the passed <code>type</code>.
	 * @param type the type of the requested identifier
	 * @return the identifier of the passed <code>type</code> or <code>null</code>, if no identifier of this <code>type</code> exists
	 */
	public Identifier getIdentifier(Identifier.Type type) {
		// Iterates a HashSet, so when several identifiers share a type, which one comes back is
		// not fixed.
		for (Identifier identifier : identifiers) {
			if (identifier.getType() == type) {
				return identifier;
			}
		}
		return null;
	}
	
	
	/**
	 * Get the number of identifiers contained in this <code>Identifiers</code>.
	 * 
	 * @return the number of identifiers
	 */
	public int getIdentifierCount() {
		return identifiers.size();
	}
	
	
	/**
	 * Returns a list of all identifiers
	 * @return list of all identifiers
	 */
	public Vector<Identifier> getAll() {
		// Returns a new Vector; changing it does not change this set.
		return new Vector<Identifier>(identifiers);
	}
	
	
	/**
	 * Returns a list of all identifiers, sorted by IdentifierComparator.
	 * @return sorted list of all identifiers
	 * @see org.talrilix.revman5.document.review.reviewsection.reference.Identifier.IdentifierComparator#compare(Identifier, Identifier)
	 */
	public Vector<Identifier> getAllSorted() {
		Vector<Identifier> sorted = new Vector<Identifier>(identifiers);
		Collections.sort(sorted, new Identifier.IdentifierComparator());
		return sorted;
	}
	
	
	/**************************************************************************
	 * Help
	 **************************************************************************/
	
	@Override
	public String getHelpId() {
		return Help.IDENTIFIERS_HELP_ID != null ? Help.IDENTIFIERS_HELP_ID : super.getHelpId();
	}
	
	
	@Override
	public String[] getHandbookHelpIds() {
		return Help.HB_IDENTIFIERS_HELP_ID;
	}
	
}
