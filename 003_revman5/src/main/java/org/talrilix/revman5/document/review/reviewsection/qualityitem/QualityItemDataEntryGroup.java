package org.talrilix.revman5.document.review.reviewsection.qualityitem;

import java.lang.ref.SoftReference;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Formatting;

/**
 * The Class QualityItemDataEntryGroup represents a group of QualityItemDataEntry objects,
 * referencing the included outcomes and/or tests.
 */
public class QualityItemDataEntryGroup extends ReviewSection {
	
	/**
	 * The Class QualityItemDataEntryGroupComparator compares QualityItemDataEntryGroup objects
	 * for sorting. Sorting goes by id.
	 */
	public static class QualityItemDataEntryGroupComparator 
	implements Comparator<QualityItemDataEntryGroup> {
        
        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(QualityItemDataEntryGroup g1, QualityItemDataEntryGroup g2) {
            // Subtracting ids gives the sign of the comparison, e.g. 2 - 5 = -3 puts group 2
            // first.
            return g1.getId() - g2.getId();
        }
	}

    /** The quality item data entry group ID prefix */
    public static final String QUALITY_ITEM_DATA_ENTRY_GROUP_ID_PREFIX 	= "QIG-";
    
    /** The id of the data entry group */
    private int id;
    
    /** The name of the data entry group */
    private ReviewField name;
    
    /** The outcomes in the data entry group */
    private Vector<SoftReference<Outcome>> outcomes;
    
    /** The tests in the data entry group */
    private Vector<SoftReference<Test>> tests;
	
	/**
	 * Instantiates a new quality item data entry group. 
	 * 
	 * @param parent the parent, which should be the QualityItem
	 * @param id the ID of the data entry group
	 */
	public QualityItemDataEntryGroup(ReviewSection parent, int id) {
		super(parent);
		this.id = id;
		// The name is a label-text field that starts with no text.
		this.name = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
		// Only soft references are held, so outcomes and tests may disappear from the group once
		// nothing else refers to them strongly.
		this.outcomes = new Vector<SoftReference<Outcome>>();
		this.tests = new Vector<SoftReference<Test>>();
	}
	
	/**
	 * Get the identifier of the quality item data entry group.
	 * 
	 * @return the ID
	 */
	public int getId() {
		return this.id;
	}
	
	/**
	 * Get the unique quality item data entry group ID string (e.g. QIG-00.02 for quality item data entry group 02 of quality item 00).
	 * The first and second two-digit number specify the quality item number and the quality item data entry group number.
	 * 
	 * @return the quality item data entry group ID String
	 */
	public String getUniqueId() {
		// For example, quality item 3 and group 7 give "QIG-03.07". This relies on the parent
		// being a QualityItem.
		return QUALITY_ITEM_DATA_ENTRY_GROUP_ID_PREFIX + 
				Formatting.get2DigitId(getQualityItem().getId()) + "." + Formatting.get2DigitId(this.id);
	}

	/**
	 * Strips the prefix from the quality item data entry group ID.
	 * 
	 * @param id ID String
	 * 
	 * @return parsed ID
	 */
	public static String parseUniqueId(String id) {
		// Only the first occurrence of the prefix is removed, wherever it appears, not just at the
		// start of the string.
		return id.replaceFirst("QIG-", "");
	}

	/**
	 * Get the quality item of the quality item data entry group.
	 * 
	 * @return the quality item
	 */
	public QualityItem getQualityItem() {
		// This cast throws ClassCastException if the parent is not a QualityItem.
		return (QualityItem) getParent();
	}
	
	/**
	 * Static method to get the QualityItemDataEntryGroup for an id.
	 * 
	 * @param review the review
	 * @param uniqueId the unique id of the quality item data entry group
	 * 
	 * @return the quality item data entry group
	 */
	public static QualityItemDataEntryGroup getQualityItemDataEntryGroup(Review review, String uniqueId) {
		if (uniqueId.startsWith(QUALITY_ITEM_DATA_ENTRY_GROUP_ID_PREFIX)) {
			String id = parseUniqueId(uniqueId);
			// Only the exact form "NN.NN" after the prefix is accepted. Characters 0 to 1 give the
			// quality item id and characters 3 to 4 give the group id. Non-digit characters make
			// parseInt throw NumberFormatException.
			if (id.length() == 5) {
				int qualityItemId = Integer.parseInt(id.substring(0, 2));
				QualityItem qualityItem = review.getQualityItems().getQualityItem(Integer.valueOf(qualityItemId));
				if (qualityItem !=null) {
					int qualityItemDataEntryGroupId = Integer.parseInt(id.substring(3, 5));
					return qualityItem.getDataEntryGroup(qualityItemDataEntryGroupId);
				}
			}
		}
		// Returns null for a missing prefix, a wrong length, or an unknown quality item.
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.document.review.reviewsection.ReviewSection#getTag()
	 */
	public String getTag() {
		return "QUALITY_ITEM_DATA_ENTRY_GROUP";
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.document.review.reviewsection.ReviewSection#getSectionName()
	 */
	public String getSectionName() {
		return Application.getString("QUALITY_ITEM_DATA_ENTRY_GROUP");
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return name.toString();
	}
	
	/**
	 * Get the name.
	 * 
	 * @return the name
	 */
	public ReviewField getName() {
        return name;
    }
	
	/**
	 * Set the name.
	 * 
	 * @param name the name
	 */
	public void setName(String name) {
        this.name.setText(name);
    }

    /**
     * Get the combined outcome and test count.
     * 
     * @return the number of outcomes and tests
     */
    public int getMemberCount() {
    	// This count includes references whose targets have been collected, so it can exceed the
    	// sizes returned by getOutcomes and getTests.
    	return this.outcomes.size() + this.tests.size();
    }

	/**
	 * Gets the outcomes.
	 * 
	 * @return the outcomes
	 */
	public Vector<Outcome> getOutcomes() {
		// The result is a new snapshot that skips references whose targets have been collected.
		// Changing it does not change the group.
		Vector<Outcome> outcomes = new Vector<Outcome>();
		for (SoftReference<Outcome> ref : this.outcomes) {
			Outcome outcome = ref.get(); 
			if (outcome != null) {
				outcomes.add(outcome);
			}
		}
		return outcomes;
	}

	/**
	 * Sets the outcomes.
	 * 
	 * @param outcomes the outcomes to set
	 */
	public void setOutcomes(Vector<Outcome> outcomes) {
		// The existing references are discarded before the new ones are added, so the call
		// replaces the list rather than adding to it.
		this.outcomes.clear();
		for (Outcome outcome : outcomes) {
			this.outcomes.add(new SoftReference<Outcome>(outcome));
		}
	}
	
	/**
	 * Check if contains the given Outcome.
	 * 
	 * @param outcome the outcome to check
	 * 
	 * @return true if this QualityItemDataEntryGroup contains the outcome
	 */
	public boolean containsOutcome(Outcome outcome) {
		for (SoftReference<Outcome> ref : this.outcomes) {
			// The match is by identity, not equals. Passing null matches any reference whose
			// target has been collected.
			if (ref.get() == outcome) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Adds the outcome to the outcome list.
	 * 
	 * @param outcome the outcome to add
	 * 
	 * @return true, if successful
	 */
	public boolean addOutcome(Outcome outcome) {
		// Duplicates are not checked, so adding the same outcome twice stores two references.
		return this.outcomes.add(new SoftReference<Outcome>(outcome));
	}
	
	/**
	 * Removes the outcome from the outcome list.
	 * 
	 * @param outcome the outcome to remove
	 * 
	 * @return true, if successful
	 */
	public boolean removeOutcome(Outcome outcome) {
		Iterator<SoftReference<Outcome>> i = this.outcomes.iterator();
		while (i.hasNext()) {
			SoftReference<Outcome> ref = i.next();
			if (ref.get() == outcome) {
				// Only the first matching reference is removed, so a duplicate stays in the list.
				i.remove();
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the tests.
	 * 
	 * @return the tests
	 */
	public Vector<Test> getTests() {
		Vector<Test> tests = new Vector<Test>();
		for (SoftReference<Test> ref : this.tests) {
			Test test = ref.get(); 
			if (test != null) {
				tests.add(test);
			}
		}
		return tests;
	}

	/**
	 * Sets the tests.
	 * 
	 * @param tests the tests to set
	 */
	public void setTests(Vector<Test> tests) {
		this.tests.clear();
		for (Test test : tests) {
			this.tests.add(new SoftReference<Test>(test));
		}
	}

	/**
	 * Check if contains the given Test.
	 * 
	 * @param test the test to check
	 * 
	 * @return true if this QualityItemDataEntryGroup contains the test
	 */
	public boolean containsTest(Test test) {
		for (SoftReference<Test> ref : this.tests) {
			if (ref.get() == test) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Adds the test to the test list.
	 * 
	 * @param test the test to add
	 * 
	 * @return true, if successful
	 */
	public boolean addTest(Test test) {
		// Duplicates are not checked, as with addOutcome.
		return this.tests.add(new SoftReference<Test>(test));
	}
	
	/**
	 * Removes the test from the test list.
	 * 
	 * @param test the test to remove
	 * 
	 * @return true, if successful
	 */
	public boolean removeTest(Test test) {
		Iterator<SoftReference<Test>> i = this.tests.iterator();
		while (i.hasNext()) {
			SoftReference<Test> ref = i.next();
			if (ref.get() == test) {
				i.remove();
				return true;
			}
		}
		return false;
	}

    /* (non-Javadoc)
     * @see org.talrilix.revman5.document.review.reviewsection.ReviewSection#markModified(int, java.lang.Object, boolean)
     */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
    	// The quality items section of the review is also marked modified, because this group
    	// belongs to it. Nothing more happens when the group is detached from a review.
    	super.markModified(levelsToNotify, source, undoOrRedo);
    	Review review = getReview();
    	if (review != null) {
    		review.getQualityItems().markModified();
    	}
    }
    
    /* (non-Javadoc)
     * @see org.talrilix.revman5.document.review.reviewsection.ReviewSection#usesNotes()
     */
    public boolean usesNotes() {
    	return false;
    }

    /* (non-Javadoc)
     * @see org.talrilix.revman5.document.review.reviewsection.ReviewSection#usesModified()
     */
    public boolean usesModified() {
    	return false;
    }
    
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.document.review.reviewsection.ReviewSection#getHelpId()
	 */
	public String getHelpId() {
		return (Help.QUALITY_ITEM_DATA_ENTRY_GROUP_HELP_ID != null) ? Help.QUALITY_ITEM_DATA_ENTRY_GROUP_HELP_ID : super.getHelpId();
	}
	
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.document.review.reviewsection.ReviewSection#getHandbookHelpIds()
	 */
	public String[] getHandbookHelpIds() {
		return Help.HB_QUALITY_ITEM_DATA_ENTRY_GROUP_HELP_ID;
	}
}
