/*
 * Holds the studies of one category (included, excluded, awaiting or ongoing) as an unordered set,
 * with the Section value fixing its label, tag, icon and which review characteristics table
 * applies. Adding or removing a study reparents it, posts a document event and marks the section
 * modified. Removal also drops the study from the review's study-centric data first. Lookups by id
 * scan the whole set, and listing methods return fresh Vector copies, optionally sorted. Copy and
 * move hooks accept studies and, under conditions, references, choosing study or reference actions
 * from the first source.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.controller.action.review.reference.CntCopyReferenceAction;
import org.talrilix.revman5.controller.action.review.reference.CntMoveReferenceAction;
import org.talrilix.revman5.controller.action.review.study.CntCopyStudyAction;
import org.talrilix.revman5.controller.action.review.study.CntMoveStudyAction;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.AddStudyAction;

public class Studies extends ReviewSection {
	/**
	 * The label is the localized string read once when the enum initializes and is what toString
	 * shows; the tag is the fixed constant name.
	 */
	public enum Section {
		INCLUDED_STUDIES(Application.getString("INCLUDED_STUDIES"), "INCLUDED_STUDIES"),
		EXCLUDED_STUDIES(Application.getString("EXCLUDED_STUDIES"), "EXCLUDED_STUDIES"),
		AWAITING_STUDIES(Application.getString("AWAITING_STUDIES"), "AWAITING_STUDIES"),
		ONGOING_STUDIES(Application.getString("ONGOING_STUDIES"), "ONGOING_STUDIES");

		private String label;
		private String tag;

		private Section(final String label, final String tag) {
			this.label = label;
			this.tag = tag;
		}

		@Override
		public String toString() {
			return label;
		}

		public String getTag() {
			return tag;
		}

		/**
		 * Matches the constant name such as "ONGOING_STUDIES", not the localized label; returns
		 * null when nothing matches, which includes a null argument.
		 */
		public static Section findByName(final String name) {
			for (final Section section : Section.values()) {
				if (section.name().equals(name)) {
					return section;
				}
			}
			return null;
		}
	}

	private Section section;

	/**
	 * Duplicates are decided by Study's equals and hashCode, and the set keeps no order, so any
	 * ordering must come from the sorted getters.
	 */
	private HashSet<Study> studies;

	public Studies(final ReviewSection parent, final Section section) {
		super(parent);
		this.section = section;
		studies = new HashSet<Study>();
	}

	@Override
	public String getSectionName() {
		return section.toString();
	}

	@Override
	public String getTag() {
		return section.getTag();
	}

	public Section getSection() {
		return section;
	}

	/**
	 * Each category's characteristics live on the Review, so this section only picks the matching
	 * table; the final null is reached only for a value the switch does not list.
	 */
	public Characteristics getCharacteristics() {
		final Review review = getReview();
		switch (section) {
			case INCLUDED_STUDIES : return review.getIncludedCharacteristics();
			case EXCLUDED_STUDIES : return review.getExcludedCharacteristics();
			case AWAITING_STUDIES : return review.getAwaitingCharacteristics();
			case ONGOING_STUDIES : return review.getOngoingCharacteristics();
		}
		return null;
	}


	@Override
	public ImageIcon getIcon() {
		switch (section) {
			case INCLUDED_STUDIES :
				return Images.INCLUDED_STUDY_ICON;
			case EXCLUDED_STUDIES :
				return Images.EXCLUDED_STUDY_ICON;
			case AWAITING_STUDIES :
				return Images.AWAITING_STUDY_ICON;
			case ONGOING_STUDIES :
				return Images.ONGOING_STUDY_ICON;
		}
		return super.getIcon();
	}

	/**
	 * Linear scan comparing ids with equals, so cost grows with the number of studies in this
	 * category only.
	 */
	public boolean containsStudy(final String id) {
		for (final Study study : studies) {
			if (study.getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * If an equal study is already present, nothing is reparented, no event is posted and false is
	 * returned.
	 */
	public boolean addStudy(final Study study) {
		if (studies.add(study)) {
			study.setParent(this);

			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, study, this));
			markModified(0);
			return true;
		} else {
			return false;
		}
	}

	public Study getStudy(final String id) {
		for (final Study study : studies) {
			if (study.getId().equals(id)) {
				return study;
			}
		}
		return null;
	}

	public boolean removeStudy(final Study study) {
		if (studies.remove(study)) {
			// Clears the study's entry in the review's study-centric data using the study's own
			// characteristic and this category's table, before the parent link is cut.
			getReview().getStudyCentric().remove(study, study.getCharacteristic(), getCharacteristics());
			study.setParent(null);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, study, this));

			markModified(0);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A copy, so callers can iterate or change it without affecting the set.
	 */
	public Vector<Study> getAll() {
		return new Vector<Study>(studies);
	}

	public Vector<Study> getAllSortedById() {
		final Vector<Study> sorted = new Vector<Study>(studies);
		Collections.sort(sorted, new Study.StudyIdComparator());
		return sorted;
	}

	public Vector<Study> getAllSortedByYear() {
		final Vector<Study> sorted = new Vector<Study>(studies);
		Collections.sort(sorted, new Study.YearIdComparator());
		return sorted;
	}

	public int getStudyCount() {
		return studies.size();
	}

	@Override
	public boolean acceptsCopyOrMove(final DocumentSection sourceDocumentSection, final boolean copy,
			final boolean multiple) {
		// Accepts a null source, any Study, or a Reference when moving or when copying from
		// another document; copying a reference within the same document is refused.
		return (sourceDocumentSection == null) || sourceDocumentSection instanceof Study ||  
				(sourceDocumentSection instanceof Reference && (!copy || sourceDocumentSection.getDocument() != getDocument()));
	}

	@Override
	public CopyAction getCopyToAction(final Collection<DocumentSection> sources) {
		// Only the first source decides the action type: if it is a Study, the whole collection
		// goes to the study action; an empty collection gives null and so the reference action.
		final DocumentSection documentSection = sources.size() > 0 ? sources.iterator().next() : null;
		return documentSection instanceof Study ? new CntCopyStudyAction(sources, this) : new CntCopyReferenceAction(sources, this);
	}

	@Override
	public MoveAction getMoveToAction(final Collection<DocumentSection> sources) {
		final DocumentSection documentSection = sources.size() > 0 ? sources.iterator().next() : null;
		return documentSection instanceof Study ? new CntMoveStudyAction(sources, this) : new CntMoveReferenceAction(sources, this);
	}

	@Override
	public AddDocumentSectionAction getAddAction() {
		return new AddStudyAction(this);
	}

	@Override
	public Collection<ValidateableSection> getValidateableChildren() {
		return new Vector<ValidateableSection>(studies);
	}

	@Override
	public String getHelpId() {
		// Falls back to the inherited help id when the studies constant is null.
		return (Help.STUDIES_HELP_ID != null) ? Help.STUDIES_HELP_ID : super.getHelpId();
	}

	@Override
	public String[] getHandbookHelpIds() {
		return Help.HB_STUDIES_HELP_ID;
	}
}
