package org.talrilix.revman5.document.review.reviewsection.study;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.study.CntCopyStudyAction;
import org.talrilix.revman5.controller.action.review.study.CntMoveStudyAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.DocumentSectionView;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;

/**
 * Study-centric view over a Characteristics section: name, icon, help and actions come from the
 * wrapped section, and children are StudyCentricCharacteristic wrappers built on demand.
 */
public class StudyCentricCharacteristics extends ReviewSection implements DocumentSectionView {

	/**
	 * Paired lookup maps kept in step: every wrapper created for a Characteristic is entered in
	 * both, so each direction resolves the same pair.
	 */
	HashMap<Characteristic, StudyCentricCharacteristic> characteristicToStudyCentricMap = new HashMap<Characteristic, StudyCentricCharacteristic>();
	HashMap<StudyCentricCharacteristic, Characteristic> studyCentricToCharacteristicMap = new HashMap<StudyCentricCharacteristic, Characteristic>();

	private Characteristics characteristics;

	public StudyCentricCharacteristics(ReviewSection parent, Characteristics characteristics) {
		super(parent);
		this.characteristics = characteristics;
	}

	public String getSectionName() {
		return characteristics.getSection().getStudyCentricLabel();
	}

	public Characteristics.Section getSection() {
		return characteristics.getSection();
	}

	/**
	 * Icon follows the wrapped section's kind; any section outside the four listed cases gets no
	 * icon (null).
	 */
	public ImageIcon getIcon() {
		switch(characteristics.getSection()) {
			case CHARACTERISTICS_OF_INCLUDED_STUDIES:
				return Images.INCLUDED_STUDY_ICON;
			case CHARACTERISTICS_OF_EXCLUDED_STUDIES:
				return Images.EXCLUDED_STUDY_ICON;
			case CHARACTERISTICS_OF_AWAITING_STUDIES:
				return Images.AWAITING_STUDY_ICON;
			case CHARACTERISTICS_OF_ONGOING_STUDIES:
				return Images.ONGOING_STUDY_ICON;
			default:
				return null;

		}
	}

	/**
	 * Returns the {@link org.talrilix.revman5.document.review.reviewsection.study.Characteristics} objects this actually wraps
	 * @return  the {@link org.talrilix.revman5.document.review.reviewsection.study.Characteristics} objects this actually wraps
	 */
	public Characteristics getCharacteristics() {
		return characteristics;
	}

	/**
	 * Returns the collection of Characteristic objects this collection holds
	 * @return the Collection containing Characteristic objects
	 */
	public Vector<Characteristic> getAll() {
		return characteristics.getAll();

	}

	/**
	 * Returns the collection of Characteristic objects this collection holds in sorted order
	 * @return the Collection containing Characteristic objects sorted
	 */
	public Vector<Characteristic> getAllSorted() {
		return characteristics.getAllSorted();
	}

	/**
	 * Generates a copy action that contains the given set of objects, ready to be pasted into the given destination.
	 * @param sources the Collection of objects to be copied
	 * @return The appropriate CopyAction
	 */
	public CopyAction getCopyToAction(Collection<DocumentSection> sources) {
		// Only StudyCentricCharacteristic sources are kept, each replaced by its study, so other
		// selected sections are silently dropped from the copy; an empty selection gives an action
		// with no studies.
		Vector<DocumentSection> studies = new Vector<DocumentSection>();
		for (DocumentSection documentSection : sources) {
			if(documentSection instanceof StudyCentricCharacteristic) {
				studies.add(((StudyCentricCharacteristic)documentSection).getStudy());
			}
		}
		return new CntCopyStudyAction(studies, characteristics.getStudies());
	}

	/**
	 * Generates a move action that contains the given collection of objects, ready to be pasted into the given destination
	 * @param sources the Collection of objects to be moved
	 * @return the appropriate MoveAction
	 */
	public MoveAction getMoveToAction(Collection<DocumentSection> sources){
		// Same filtering as the copy action: the move works on the underlying studies, not on the
		// wrapper sections.
		Vector<DocumentSection> studies = new Vector<DocumentSection>();
		for (DocumentSection documentSection : sources) {
			if(documentSection instanceof StudyCentricCharacteristic) {
				studies.add(((StudyCentricCharacteristic)documentSection).getStudy());
			}
		}
		return new CntMoveStudyAction(studies, getCharacteristics().getStudies());
	}

	public AddDocumentSectionAction getAddAction() {
		return characteristics.getAddAction();
	}

	/**
	 * Returns whether this document section will accept the given objects as a move or a paste
	 * @param sourceDocumentSection the source document section to move or copy. If this is <code>null</code>, the section is being created on the clipboard and isn't a section.
	 * @param copy whether the action is a move or a paste
	 */
	public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple) {
		// Only study-centric characteristics, or a null source while a section is being built on
		// the clipboard, may be dropped here; the copy and multiple flags do not change the
		// answer.
		return sourceDocumentSection == null || sourceDocumentSection instanceof StudyCentricCharacteristic;
	}

	public EditPropertiesAction getEditPropertiesAction() {
		return characteristics.getEditPropertiesAction();
	}

	/**
	 * Returns one cached wrapper per Characteristic, so repeated calls give the same object and
	 * views keyed on it stay stable; entries are never removed here, so the maps grow with each
	 * characteristic seen.
	 */
	public StudyCentricCharacteristic getStudyCentricCharacteristic(Characteristic characteristic) {
		StudyCentricCharacteristic studyCentricCharacteristic = characteristicToStudyCentricMap.get(characteristic);
		if (studyCentricCharacteristic == null) {
			studyCentricCharacteristic = new StudyCentricCharacteristic(this, characteristic);
			characteristicToStudyCentricMap.put(characteristic, studyCentricCharacteristic);
			studyCentricToCharacteristicMap.put(studyCentricCharacteristic, characteristic);
		}
		return studyCentricCharacteristic;
	}

	/**
	 * Returns the DocumentSection objects this DocumentSection can validate
	 * @return A Collection of ValidateableSection objects
	 */
	public Vector<ValidateableSection> getValidateableChildren(){
		Vector<ValidateableSection> result = new Vector<ValidateableSection>();
		// Every characteristic is wrapped through the cache, so validation runs on the same
		// wrapper objects the tree shows.
		for (Characteristic characteristic : characteristics.getAll()) {
			result.add(getStudyCentricCharacteristic(characteristic));
		}
		return result;
	}

	public ReviewField getFootnotes() {
		return characteristics.getFootnotes();
	}

	public String getHelpId() {
		return Help.ANALYSIS_DATA_HELP_ID != null ? Help.ANALYSIS_DATA_HELP_ID : super.getHelpId(); 
	}

	public String[] getHandbookHelpIds() {
		return Help.HB_ANALYSES_AND_DATA_HELP_ID;
	}

}
