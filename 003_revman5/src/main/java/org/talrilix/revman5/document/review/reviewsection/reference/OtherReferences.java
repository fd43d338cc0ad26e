/*
 * Collects the additional, other-versions and pending reference lists under a single section and
 * creates them all in the constructor. Counting, lookup and collection query the three lists in a
 * fixed order: additional, other versions, then pending. getUnusedId builds a free reference id by
 * adding a letter or number suffix to a base id.
 */
package org.talrilix.revman5.document.review.reviewsection.reference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.reference.AddReferenceAction;

public class OtherReferences extends ReviewSection {
	
	private References additionalReferences;
	
	private References otherVersionsReferences;
	
	private References pendingReferences;
	
	/**
	 * Holds the three child lists created in the constructor and is returned directly by
	 * getValidateableChildren.
	 */
	private Vector<ValidateableSection> validateableChildren;
	
	
	public OtherReferences(ReviewSection parent) {
		super(parent);
		additionalReferences = new References(this, References.Section.ADDITIONAL_REFERENCES);
		otherVersionsReferences = new References(this, References.Section.OTHER_VERSIONS_REFERENCES);
		pendingReferences = new References(this, References.Section.PENDING_REFERENCES);
		
		validateableChildren = new Vector<ValidateableSection>();
		validateableChildren.add(additionalReferences);
		validateableChildren.add(otherVersionsReferences);
		validateableChildren.add(pendingReferences);
	}
	
	
	@Override
	public String getSectionName() {
		return Application.getString("OTHER_REFERENCES");
	}
	
	
	@Override
	public String getTag() {
		return "OTHER_REFERENCES";
	}
	
	
	@Override
	public ImageIcon getIcon() {
		return Images.REFERENCE_ICON;
	}


	/**************************************************************************
	 * Utility methods
	 **************************************************************************/
	
	public References getAdditionalReferences() {
		return additionalReferences;
	}


	public References getOtherVersionsReferences() {
		return otherVersionsReferences;
	}


	public References getPendingReferences() {
		return pendingReferences;
	}
	
	
	public int getReferenceCount(boolean includePending) {
		// Pending references count only when includePending is true.
		return additionalReferences.getReferenceCount() + otherVersionsReferences.getReferenceCount() + (includePending ? pendingReferences.getReferenceCount() : 0);
	}
	
	
	public String getUnusedId(String baseId) {
		if (baseId == null) {
			// A null base id becomes a localized "new reference" default.
			baseId = Application.getString("NEW_PREFIX") + " " + Application.getString("REFERENCE");
		}
		if (containsReference(baseId)) {
			// strip a trailing letter suffix such as "Name 2001a" before trying new suffixes
			if (baseId.matches("\\D+ \\d{4}[a-z]")) {
				baseId = baseId.substring(0, baseId.length() - 1);
			}
			// Tries letters 'a' up to 'y' because the loop stops before 'z'.
			for (char c = 'a'; c < 'z'; c++) {
				String id = baseId + c;
				if (!containsReference(id)) {
					return id;
				}
			}
			// After the letters, tries a space and a number from 0 to 999; returns null when all
			// of these are taken.
			for (int i = 0; i < 1000; i++) {
				String id = baseId + " " + i;
				if (!containsReference(id)) {
					return id;
				}
			}
			return null;
		}
		return baseId;
	}
	
	
	public boolean containsReference(String id) {
		// Pending references count as taken, so getUnusedId never reuses a pending id.
		return additionalReferences.containsReference(id) || otherVersionsReferences.containsReference(id) || pendingReferences.containsReference(id);
	}
	
	
	public Reference getReference(String id) {
		// Returns the first match in the order additional, other versions, pending, or null when
		// no list has the id.
		Reference reference = additionalReferences.getReference(id);
		if (reference == null) {
			reference = otherVersionsReferences.getReference(id);
		}
		if (reference == null) {
			reference = pendingReferences.getReference(id);
		}
		return reference;
	}
	
	
	/**
	 * Get all references of all sections contained in this <code>OtherReferences</code>.
	 * 
	 * @return the collection containing all references
	 */
	public Collection<Reference> getAllReferences() {
		ArrayList<Reference> references = new ArrayList<Reference>();
		references.addAll(additionalReferences.getAll());
		references.addAll(otherVersionsReferences.getAll());
		references.addAll(pendingReferences.getAll());
		return references;
	}
	
	
	@Override
	public AddDocumentSectionAction getAddAction() {
		return new AddReferenceAction(this);
	}
	
	
	@Override
	public Collection<ValidateableSection> getValidateableChildren() {
		return validateableChildren;
	}
	
	
	@Override
	public String getHelpId() {
		// Uses the inherited help id when the constant is null.
		return Help.OTHER_REFERENCES_HELP_ID != null ? Help.OTHER_REFERENCES_HELP_ID : super.getHelpId();
	}
	
	
	@Override
	public String[] getHandbookHelpIds() {
		return Help.HB_OTHER_REFERENCES_HELP_ID;
	}
}
