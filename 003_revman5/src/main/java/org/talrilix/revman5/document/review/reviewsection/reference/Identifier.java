/*
 * Holds one identifier of a reference or study: a type, a custom type text used with OTHER, and a
 * value. The Type enum pairs each kind with a localized label and flags for study-level and
 * reference-level use. Each one-argument setter delegates to a three-argument form that records
 * the event source and the undo/redo flag through markModified. toString renders "type: value",
 * and IdentifierComparator sorts on that string.
 */
package org.talrilix.revman5.document.review.reviewsection.reference;

import java.util.Comparator;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

public class Identifier extends ReviewSection {
	
	public enum Type {
		
		ISRCTN("ID_ISRCTN", true, false), 
		MEDLINE("ID_MEDLINE", false, true),
		PUBMED("ID_PUBMED", false, true),
		EMBASE("ID_EMBASE", false, true),
		DOI("ID_DOI", true, true),
		CENTRAL("ID_CENTRAL", false, true),
		CTG("ID_CTG", true, false),
		OTHER("ID_OTHER", true, true);
		
		private String label;
		private boolean studyLevel;
		private boolean referenceLevel;
		
		Type(String label, boolean studyLevel, boolean referenceLevel) {
			// The label is resolved once, when the enum is initialized, and setTypeString matches
			// user text against these localized labels.
			this.label = Application.getString(label);
			this.studyLevel = studyLevel;
			this.referenceLevel = referenceLevel;
		}
		
		@Override
		public String toString() {
			return label;
		}
		
		public boolean isStudyLevel() {
			return studyLevel;
		}
		
		public boolean isReferenceLevel() {
			return referenceLevel;
		}
		
	}

	/**
	 * the identifier type
	 */
	private Type type;
	
	/**
	 * the custom identifier type for type OTHER
	 */
	private String otherType;
	
	/**
	 * the identifier value
	 */
	private String value;
	
	
	public Identifier(ReviewSection parent, Type type, String otherType, String value) {
		super(parent);
		this.type = type;
		this.otherType = otherType;
		this.value = value;
	}
	
	
	public Identifier(Identifier identifier) {
		// The copy has no parent, so the caller must set one; the string fields are shared with
		// the source.
		this(null, identifier.getType(), identifier.getOtherType(), identifier.getValue());
	}
	
	
	public Type getType() {
		return type;
	}
	
	
	public void setType(Type type) {
		setType(type, null, false);
	}
	
	
	public void setType(Type type, Object source, boolean undoOrRedo) {
		this.type = type;
		markModified(1, source, undoOrRedo);
	}
	
	
	public String getTypeString() {
		if (type != Type.OTHER) {
			return type.toString();
		}
		// OTHER with no custom text falls back to the OTHER label.
		if (otherType == null || otherType.length() == 0) {
			return Type.OTHER.toString();
		}
		return otherType;
	}
	
	
	public void setTypeString(String typeStr, Object source, boolean undoOrRedo) {
		// A match on a localized label clears the custom text; any other text becomes type OTHER
		// with that text, e.g. "Trial reg" gives OTHER plus "Trial reg"; either path calls two
		// setters, so markModified runs twice.
		for (Type type : Type.values()) {
			if (type.toString().equals(typeStr)) {
				setType(type, source, undoOrRedo);
				setOtherType(null, source, undoOrRedo);
				return;
			}
		}
		setType(Type.OTHER, source, undoOrRedo);
		setOtherType(typeStr, source, undoOrRedo);
	}
	
	
	public String getOtherType() {
		return otherType;
	}
	
	
	public void setOtherType(String otherType) {
		setOtherType(otherType, null, false);
	}

	
	public void setOtherType(String otherType, Object source, boolean undoOrRedo) {
		this.otherType = otherType;
		markModified(1, source, undoOrRedo);
	}
	
	
	public String getValue() {
		return value;
	}
	
	
	public void setValue(String value) {
		setValue(value, null, false);
	}
	
	
	public void setValue(String value, Object source, boolean undoOrRedo) {
		this.value = value;
		markModified(1, source, undoOrRedo);
	}
	

	@Override
	public String getTag() {
		return "IDENTIFIER";
	}
	
	
	@Override
	public String getSectionName() {
		return Application.getString("IDENTIFIER");
	}
	
	
	// general implementations
	
	@Override
	public String toString() {
		String typeStr = "";
		// The label is used for any non-OTHER type or for OTHER without custom text; with a null
		// type the custom text is used if present, otherwise the result starts with ": ".
		if (type != null && (type != Type.OTHER || (otherType == null || otherType.length() == 0))) {
			typeStr = type.toString();
		} else if (otherType != null) {
			typeStr = otherType;
		}
		return typeStr + ": " + (value != null ? value : "");
	}
	
	
	/**************************************************************************
	 * Compare
	 **************************************************************************/
	
	
	public static class IdentifierComparator implements Comparator<Identifier> {
		
		@Override
		public int compare(Identifier identifier1, Identifier identifier2) {
			// Because the string begins with the type label, identifiers sort by label first and
			// then by value.
			return identifier1.toString().compareTo(identifier2.toString());
		}
		
	}
	

	@Override
	public String getHelpId() {
		return Help.IDENTIFIER_HELP_ID != null ? Help.IDENTIFIER_HELP_ID : super.getHelpId();
	}
	
	
	@Override
	public String[] getHandbookHelpIds() {
		return Help.HB_IDENTIFIER_HELP_ID;
	}
	
}
