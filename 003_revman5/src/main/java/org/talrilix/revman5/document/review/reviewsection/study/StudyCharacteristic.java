/*
 * Presents a study's characteristics as a child node of a StudyCentricCharacteristic and holds no
 * data of its own. Its fields come from that parent, and every validation call is forwarded to the
 * Characteristic the parent wraps, so the results seen here are that Characteristic's own.
 * Property editing is taken from the grandparent. Each method that casts getParent() needs the
 * parent to be a StudyCentricCharacteristic and throws ClassCastException otherwise.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import java.util.Collection;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSectionView;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.EditStudyCharacteristicAction;

public class StudyCharacteristic extends ReviewSection implements DocumentSectionView {
	public StudyCharacteristic(ReviewSection parent) {
		super(parent);
	}


	public Collection<ReviewField> getFields() {
		return ((StudyCentricCharacteristic)getParent()).getFields();
	}

	public EditDocumentSectionAction getEditAction() {
			return new EditStudyCharacteristicAction(this);
	}

	/**
	 * When the parent was made by StudyCentricCharacteristics.getStudyCentricCharacteristic, the
	 * grandparent is that StudyCentricCharacteristics, whose action comes from the Characteristics
	 * it wraps.
	 */
	public EditPropertiesAction getEditPropertiesAction() {
		return getParent().getParent().getEditPropertiesAction();
	}
	
	public String getSectionName() {
		return Application.getString("LBL_STUDY_CHARACTERISTICS");
	}

	public ImageIcon getIcon() {
		return Images.CHARACTERISTICS_ICON;
	}

	public Collection<ValidateableSection> getValidateableChildren() {
		return ((StudyCentricCharacteristic)getParent()).getCharacteristic().getValidateableChildren();
	}

	public ValidateableSection.ValidationResult getValidationResult() {
		return ((StudyCentricCharacteristic)getParent()).getCharacteristic().getValidationResult();
	}

	public String getValidationMessage(boolean verbose) {
		return ((StudyCentricCharacteristic)getParent()).getCharacteristic().getValidationMessage(verbose);
	}

	/**
	 * Validation runs on the wrapped Characteristic, not on this node, so getValidationResult and
	 * getValidationMessage above read back what this call produced.
	 */
	public void validate(boolean clearResult, boolean refreshChildren) {
		((StudyCentricCharacteristic)getParent()).getCharacteristic().validate(clearResult, refreshChildren);
	}

	/**
	 * The superclass help id is used only when the analysis-data id is null.
	 */
	public String getHelpId() {
		return Help.ANALYSIS_DATA_HELP_ID != null ? Help.ANALYSIS_DATA_HELP_ID : super.getHelpId();
	}

	public String[] getHandbookHelpIds() {
		return Help.HB_ANALYSES_AND_DATA_HELP_ID;
	}
}
