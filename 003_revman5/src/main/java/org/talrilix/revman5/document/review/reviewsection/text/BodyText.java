package org.talrilix.revman5.document.review.reviewsection.text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.FieldListReviewSection;
import org.talrilix.revman5.document.review.reviewsection.LinkableIdSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * Body text whose fields form a flat list; nesting is expressed only by each field's structure
 * level, so a field's children are the deeper fields that follow it.
 */
public abstract class BodyText extends FieldListReviewSection {
	
	/**
	 * Contains all validateable children.
	 */
	protected ArrayList<ValidateableSection> validateableChildren = new ArrayList<ValidateableSection>();

	public BodyText(ReviewSection parent) {
		super(parent);
	}
	
	public String getSectionName() {
		return Application.getString("BODY");
	}
	
	public String getTag() {
		return "BODY";
	}
	
	public ImageIcon getIcon() {
		return Images.TEXT_SECTIONS_ICON;
	}
	
	/**
	 * Matches by identity, not equals; -1 when the field is not in this section.
	 */
	public int indexOfField(DocumentField field) {
		for ( int i = 0; i < fields.size(); i++) {
			if (fields.get(i) == field) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Scans backwards for the nearest earlier field one level up; null for a top-level field or
	 * one not found.
	 */
	public DocumentField getParentField(DocumentField documentField) {
		int level = documentField.getStructure().getLevel();
		int i = indexOfField(documentField);
		while( i > 0 ) {
			i--;
			if (fields.get(i).getStructure().getLevel() == level - 1) {
				return fields.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Returns child fields of the field passed in.
	 * If no child fields found, null returned
	 */
	public Vector<DocumentField> getChildFields(DocumentField documentField, boolean activatedOnly) {
		Vector<DocumentField> children = new Vector<DocumentField>();
		int level = documentField.getStructure().getLevel();
		int i = indexOfField(documentField);
		
		if (i != -1) {
			// Stops at the first field at the same or a shallower level, which ends this field's
			// subtree; only direct children, one level deeper, are collected.
			for (i = i + 1; i < fields.size() && fields.get(i).getStructure().getLevel() > level; i++) {
				if(fields.get(i).getStructure().getLevel() == level + 1) {
					DocumentField field = fields.get(i);
					if (activatedOnly == false || field.isActivated()) {
						children.add(field);
					}
				}
			}
			
			// Null rather than an empty vector when there are no children, including when all were
			// filtered out by activatedOnly.
			if (children.size() > 0) {
				return children;
			} else {
				return null;
			}
		} else {
			return null;
		}
		
	}
	
	/**
	 * Returns the body text structure for this type of review
	 */
	public abstract TextStructure[] getStructure();
	
	/**
	 * Same subtree scan as getChildFields but returns at the first direct child, ignoring
	 * activation.
	 */
	public boolean hasChildFields(DocumentField documentField) {
		int level = documentField.getStructure().getLevel();
		int i = indexOfField(documentField);
		
		if (i != -1) {
			for (i = i + 1; i < fields.size() && fields.get(i).getStructure().getLevel() > level; i++) {
				if(fields.get(i).getStructure().getLevel() == level + 1) {
					return true;
				}
			}
		} 
		return false;
		
	}
	
	public Collection<ValidateableSection> getValidateableChildren(){
		return validateableChildren;
	}
	
	public boolean isCollapsed(){
		return false; // Never shown collapsed
	}

	public String getHelpId() {
		
		return Help.BODY_TEXT_HELP_ID != null ? Help.BODY_TEXT_HELP_ID : super.getHelpId(); 
	}

	public String[] getHandbookHelpIds() {
		return Help.HB_BODY_TEXT_HELP_ID;
	}
	
	/** 
	 * Return a List containing all of the nested structures terminating at the given object
	 * or null if the target is not referenced.
	 */
	public ArrayList<Integer> isLinkOk (LinkableIdSection linkableIdSection){		
				
		ArrayList<Integer> result = null;
		
		for ( int i = 0; i < fields.size(); i++) {		
			
			// Each field returns null when it has no link, an empty list for a direct link, or a
			// list of linked ids.
			ArrayList<Integer> links = fields.get(i).isLinkOk(linkableIdSection);
			
			if (links != null) {
				
				if (links.size() == 0) {
					
					if (result == null) {
						// A direct link to the target
						return links;
					} else {
						// We've matched an ancestor of the id that we're looking for
						
						// Put our link at the start of the link ancestry
						result.add(0, Integer.valueOf(linkableIdSection.getId()));
						return result;
					}
				} else if (links.get(0).intValue() == linkableIdSection.getId()) {
					
					if (result == null) {
						
						return links;
					} else {
						
						// We were looking for a child
						
						// Put the child list at the start of our ancestry
						result.addAll(0, links);
						return result;
					}
				} else {
					
					// We may be looking for more than one link to the same target
					// e.g. we might be looking for an outcome or a characteristic 
					// of study linked to by test data, and there might be more than
					// one link to that tripping from test data to study
					if (result == null) {
						
						result = links;
						
					} else {
						
						result.addAll(links);
					}
				}
			}
		}
		
		return result;
	}

}
