package org.talrilix.revman5.document.review.reviewsection.coversheet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.gui.Help;

/**
 * Class represents the Keywords section of the Review's cover sheet.
 * This is the parent section of the Keyword sections of every Review.
 *
 */

public class Keywords extends ReviewSection {

	/**
	 * Holds all the Keywords section of a Review.
	 */
	private HashSet<Keyword> keywords;

	public Keywords(ReviewSection parent) {
		super(parent);

		this.keywords = new HashSet<Keyword>();
	}

	/**
	 * Adds a keyword to the list of keywords.
	 * If the section has not been previously added it sets the parent of the section,
	 * posts a DOCUMENT_SECTION_ADDED event and calls markModified()
	 * @param keyword
	 * @return true if the keyword was added, false otherwise
	 */
	public boolean addKeyword(Keyword keyword) {
		// A keyword already in the set is ignored, and in that case no parent change, event or
		// modification happens.
		if (this.keywords.add(keyword)) {
			keyword.setParent(this);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, keyword, this));
			// markModified(0) is used here for both adding and removing a keyword.
			markModified(0);
			return true;
		}

		return false;
	} 

	public boolean removeKeyword(Keyword keyword) {
		if (this.keywords.remove(keyword)) {
			// The keyword is detached only if it was actually a member of this set.
			keyword.setParent(null);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, keyword, this));
			markModified(0);
			return true;
		}

		return false;
	}

	public Vector<Keyword> getAll() {
		// The result is a fresh copy in hash-set order, so callers can change it without affecting
		// the set.
		return new Vector<Keyword>(keywords);
	}

	public Vector<Keyword> getAllSorted() {
		Vector<Keyword> allSorted = new Vector<Keyword>(keywords);

		Collections.sort(allSorted, new Keyword.KeywordComparator());

		return allSorted;
	}

	@Override
	public String getSectionName() {
		return Application.getString("KEYWORDS");
	}

	@Override
	public String getTag() {
		return "KEYWORDS";
	}

	@Override
	public String getHelpId() {
		return Help.KEYWORDS_HELP_ID != null ? Help.KEYWORDS_HELP_ID : super.getHelpId();
	}

	@Override
	public String[] getHandbookHelpIds() {
		return Help.HB_KEYWORDS_HELP_ID;
	}

}
