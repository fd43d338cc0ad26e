/*
 * Groups four Studies containers, one per category, created once in the constructor and never
 * replaced. Cross-category queries (count, contains, lookup, listing) visit them in the order
 * included, excluded, awaiting, ongoing. getUnusedId builds a study id not yet used in any
 * category by adding letter or number suffixes. The section counts as published only for an active
 * review at the review stage.
 */
package org.talrilix.revman5.document.review.reviewsection.study;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.study.AddStudyAction;

public class StudiesSection extends ReviewSection {
	private Studies includedStudies;
	private Studies excludedStudies;
	private Studies awaitingStudies;
	private Studies ongoingStudies;

	/**
	 * Built once in the same category order and returned directly, not copied, by
	 * getValidateableChildren.
	 */
	private Vector<ValidateableSection> validateableChildren;

	public StudiesSection(final ReviewSection parent) {
		super(parent);
		includedStudies = new Studies(this, Studies.Section.INCLUDED_STUDIES);
		excludedStudies = new Studies(this, Studies.Section.EXCLUDED_STUDIES);
		awaitingStudies = new Studies(this, Studies.Section.AWAITING_STUDIES);
		ongoingStudies = new Studies(this, Studies.Section.ONGOING_STUDIES);

		validateableChildren = new Vector<ValidateableSection>();
		validateableChildren.add(includedStudies);
		validateableChildren.add(excludedStudies);
		validateableChildren.add(awaitingStudies);
		validateableChildren.add(ongoingStudies);
	}

	@Override
	public String getSectionName() {
		return Application.getString("STUDIES_SECTION");
	}

	@Override
	public String getTag() {
		return "STUDIES";
	}

	@Override
	public ImageIcon getIcon() {
		return Images.STUDIES_ICON;
	}

	public Studies getIncludedStudies() {
		return includedStudies;
	}

	public Studies getExcludedStudies() {
		return excludedStudies;
	}

	public Studies getAwaitingStudies() {
		return awaitingStudies;
	}

	public Studies getOngoingStudies() {
		return ongoingStudies;
	}

	public int getStudyCount() {
		return includedStudies.getStudyCount() + excludedStudies.getStudyCount() + awaitingStudies.getStudyCount()
				+ ongoingStudies.getStudyCount();
	}

	/**
	 * A null id becomes the localized "new study" text. If the id is taken, e.g. "Smith 2001b", a
	 * single trailing lowercase letter after a four-digit year is stripped to "Smith 2001", then
	 * "Smith 2001a" through "Smith 2001y" are tried.
	 */
	public String getUnusedId(String id) {
		if (id == null) {
			id = Application.getString("NEW_PREFIX") + " " + Application.getString("STUDY");
		}
		if (containsStudy(id)) {
			// Check if name already has a suffix, and remove it.
			if (id.matches("\\D+ \\d{4}[a-z]")) {
				id = id.substring(0, id.length() - 1);
			}
			// The bound stops before 'z', so 'z' itself is never tried.
			for (char c = 'a'; c < 'z'; c++) {
				final String newId = id + c;
				if (!containsStudy(newId)) {
					return newId;
				}
			}
			// After the letters come " 1" to " 99", e.g. "Smith 2001 1"; null is returned if all
			// are taken.
			for (int i = 1; i < 100; i++) {
				final String newId = id + " " + i;
				if (!containsStudy(newId)) {
					return newId;
				}
			}
			return null;
		} else {
			return id;
		}
	}

	public boolean containsStudy(final String id) {
		return includedStudies.containsStudy(id) || excludedStudies.containsStudy(id)
				|| awaitingStudies.containsStudy(id) || ongoingStudies.containsStudy(id);
	}

	/**
	 * Returns the first match in category order, so an id present in two categories resolves to
	 * the included one first.
	 */
	public Study getStudy(final String id) {
		Study study = includedStudies.getStudy(id);
		if (study == null) {
			study = excludedStudies.getStudy(id);
		}
		if (study == null) {
			study = awaitingStudies.getStudy(id);
		}
		if (study == null) {
			study = ongoingStudies.getStudy(id);
		}
		return study;
	}

	public Collection<Study> getAllStudies() {
		final ArrayList<Study> studies = new ArrayList<Study>();
		studies.addAll(includedStudies.getAll());
		studies.addAll(excludedStudies.getAll());
		studies.addAll(awaitingStudies.getAll());
		studies.addAll(ongoingStudies.getAll());
		return studies;
	}

	/**
	 * Sorting is per category only; the combined list is grouped by category, not sorted by id
	 * overall.
	 */
	public Collection<Study> getAllStudiesSortedById() {
		final ArrayList<Study> studies = new ArrayList<Study>();
		studies.addAll(includedStudies.getAllSortedById());
		studies.addAll(excludedStudies.getAllSortedById());
		studies.addAll(awaitingStudies.getAllSortedById());
		studies.addAll(ongoingStudies.getAllSortedById());
		return studies;
	}

	@Override
	public Collection<ValidateableSection> getValidateableChildren() {
		return validateableChildren;
	}

	@Override
	public AddDocumentSectionAction getAddAction() {
		return new AddStudyAction(this);
	}

	@Override
	public boolean isPublished() {
		// True only when the stage is REVIEW and the status is ACTIVE; any other combination is
		// unpublished.
		return getReviewStage() == Review.Stage.REVIEW && getReviewStatus() == Review.Status.ACTIVE;
	}

	@Override
	public String getHelpId() {
		return (Help.STUDIES_SECTION_HELP_ID != null) ? Help.STUDIES_SECTION_HELP_ID : super.getHelpId();
	}

	@Override
	public String[] getHandbookHelpIds() {
		return Help.HB_STUDIES_SECTION_HELP_ID;
	}
}
