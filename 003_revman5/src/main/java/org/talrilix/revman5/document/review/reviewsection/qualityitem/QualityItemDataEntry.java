package org.talrilix.revman5.document.review.reviewsection.qualityitem;

import java.awt.Color;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentDependentEnum;
import org.talrilix.revman5.document.DocumentEnum;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Colors;

/**
 * The Class QualityItemDataEntry represents an entry in the StudyDetailQualityItemView GUI.
 * 
 */
public class QualityItemDataEntry extends ReviewSection {
	
	/**
	 * The Class QualityItemDataEntryComparator compares QualityItemDataEntry objects for sorting.
	 * Sorting goes first by QualityItem order, then by QualityItemDataEntryGroup (if present).
	 */
	public static class QualityItemDataEntryComparator 
	implements Comparator<QualityItemDataEntry> {

        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(QualityItemDataEntry dataEntry1, QualityItemDataEntry dataEntry2) {
		    // Entries whose quality item is missing compare as equal to everything, so this
		    // ordering is not transitive when nulls are mixed in.
		    QualityItem qualityItem1 = dataEntry1.getQualityItem();
		    QualityItem qualityItem2 = dataEntry2.getQualityItem();
		    if ((qualityItem1 == null) || (qualityItem2 == null)) {
		        return 0;
		    }
		    
		    // Compare by quality item first
		    int result = qualityItem1.getOrder() - qualityItem2.getOrder();
		    
		    // If both from same quality item, then sort by data entry group
		    if (result == 0) {
		        // Entries with no group sort before entries that belong to a group. Two entries
		        // with no group compare equal.
		        QualityItemDataEntryGroup dataEntryGroup1 = dataEntry1.getDataEntryGroup();
		        QualityItemDataEntryGroup dataEntryGroup2 = dataEntry2.getDataEntryGroup();
		        if ((dataEntryGroup1 != null) && (dataEntryGroup2 != null)) {
		            // Group ids are subtracted, so an id of 1 against an id of 3 yields -2.
		            result = dataEntryGroup1.getId() - dataEntryGroup2.getId();
		        } else if (dataEntryGroup1 != null) {
		            result = 1;
		        } else if (dataEntryGroup2 != null) {
                    result = -1;
		        }
		    }
		    
		    // Return comparison result
		    return result;
        }
	}

	/**
	 * The Class QualityItemDataEntryStudyComparator compares QualityItemDataEntry objects for sorting.
	 * Sorting goes alphabetically first by Study, then by QualityItemDataEntryGroup (if present).
	 */
	public static class QualityItemDataEntryStudyComparator 
	implements Comparator<QualityItemDataEntry> {

	    /** UK Collator for study IDs */
	    static Collator ukCollator = Collator.getInstance(Locale.UK);
	    
        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(QualityItemDataEntry dataEntry1, QualityItemDataEntry dataEntry2) {
            // An entry with no study compares equal to any other entry, which leaves its place in
            // a sorted list undefined.
            Study study1 = dataEntry1.getStudy();
            Study study2 = dataEntry2.getStudy();
            if ((study1 == null) || (study2 == null)) {
                return 0;
            }
            
            // Compare by study ID first
            int result = ukCollator.compare(study1.getId(), study2.getId());
            
            // If both from same study, then sort by data entry group
            if (result == 0) {
                // Within one study, the same group rule applies as in the quality item comparator:
                // an entry with no group comes first, then entries ordered by group id.
                QualityItemDataEntryGroup dataEntryGroup1 = dataEntry1.getDataEntryGroup();
                QualityItemDataEntryGroup dataEntryGroup2 = dataEntry2.getDataEntryGroup();
                if ((dataEntryGroup1 != null) && (dataEntryGroup2 != null)) {
                    result = dataEntryGroup1.getId() - dataEntryGroup2.getId();
                } else if (dataEntryGroup1 != null) {
                    result = 1;
                } else if (dataEntryGroup2 != null) {
                    result = -1;
                } 
            }
            
            // Return comparison result
            return result;
        }
	}
	
	/**
	 * The Enum Result represents the Yes (explicit Yes), Unknown, and No (explicit No) 
	 * selections for the results, plus the QUADAS-2 risk and concern selections.
	 */
	public enum Result implements DocumentDependentEnum {
		
		/** The yes (explicit Yes). */
		YES (	Application.getString("INT_QLT_RESULT_YES_SHORT"), 
				Application.getString("MET_QLT_RESULT_YES_SHORT"),
				Application.getString("DIA_QLT_RESULT_YES_SHORT"),
				Application.getString("INT_QLT_RESULT_YES"), 
				Application.getString("MET_QLT_RESULT_YES"),
				Application.getString("DIA_QLT_RESULT_YES"),
				Colors.GREEN),
		
		/** The unknown. */
		UNKNOWN (	Application.getString("INT_QLT_RESULT_UNKNOWN_SHORT"), 
				Application.getString("MET_QLT_RESULT_UNKNOWN_SHORT"),
				Application.getString("DIA_QLT_RESULT_UNKNOWN_SHORT"),
				Application.getString("INT_QLT_RESULT_UNKNOWN"), 
				Application.getString("MET_QLT_RESULT_UNKNOWN"),
				Application.getString("DIA_QLT_RESULT_UNKNOWN"),
				Colors.YELLOW),
		
		/** The no (explicit No). */
		NO (	Application.getString("INT_QLT_RESULT_NO_SHORT"), 
				Application.getString("MET_QLT_RESULT_NO_SHORT"),
				Application.getString("DIA_QLT_RESULT_NO_SHORT"),
				Application.getString("INT_QLT_RESULT_NO"), 
				Application.getString("MET_QLT_RESULT_NO"),
				Application.getString("DIA_QLT_RESULT_NO"),
				Colors.RED),
		
		/** The QUADAS-2 'High Risk' Result. */
		HIGH_RISK (	null, 
				null,
				Application.getString("QUADAS2_RESULT_HIGH_SHORT"),
				null, 
				null,
				Application.getString("QUADAS2_RESULT_HIGH"),
				Colors.RED),
		
		/** The QUADAS-2 'Unclear Risk' Result. */
		UNCLEAR_RISK (	null, 
				null,
				Application.getString("QUADAS2_RESULT_UNCLEAR_SHORT"),
				null, 
				null,
				Application.getString("QUADAS2_RESULT_UNCLEAR"),
				Colors.YELLOW),
		
		/** The QUADAS-2 'Low Risk' Result. */
		LOW_RISK (	null, 
				null,
				Application.getString("QUADAS2_RESULT_LOW_SHORT"),
				null, 
				null,
				Application.getString("QUADAS2_RESULT_LOW"),
				Colors.GREEN),
		
		/** The QUADAS-2 'High Concern' Result. */
		HIGH (	null, 
				null,
				Application.getString("QUADAS2_RESULT_HIGH_CONCERN"),
				null, 
				null,
				Application.getString("QUADAS2_RESULT_HIGH"),
				Colors.RED),
		
		/** The QUADAS-2 'Unclear Concern' Result. */
		UNCLEAR (	null, 
				null,
				Application.getString("QUADAS2_RESULT_UNCLEAR_CONCERN"),
				null, 
				null,
				Application.getString("QUADAS2_RESULT_UNCLEAR"),
				Colors.YELLOW),
		
		/** The QUADAS-2 'Low Concern' Result. */
		LOW (	null, 
				null,
				Application.getString("QUADAS2_RESULT_LOW_CONCERN"),
				null, 
				null,
				Application.getString("QUADAS2_RESULT_LOW"),
				Colors.GREEN);
		
		/** The intervention review label for the result. */
		private String intLabel;
		
		/** The methodology review label for the result. */
		private String metLabel;
		
		/** The diagnostic review label for the result. */
		private String diaLabel;
		
		/** The intervention review description for the result. */
		private String intDescription;
		
		/** The methodology review description for the result. */
		private String metDescription;
		
		/** The diagnostic review description for the result. */
		private String diaDescription;
		
		/** The color for the result. */
		private Color color;
		
		/**
		 * Instantiates a new result with labels and descriptions for each document type, and a color.
		 * 
		 * @param intLabel the intervention label
		 * @param metLabel the methodology label
		 * @param diaLabel the diagnostic label
		 * @param intDescription the intervention description
		 * @param metDescription the methodology description
		 * @param diaDescription the diagnostic description
		 * @param color the color
		 */
		Result(	String intLabel, String metLabel, String diaLabel, 
				String intDescription, String metDescription, String diaDescription, Color color) {
			// The QUADAS-2 constants pass null for every intervention and methodology label and
			// description. Those getters therefore return null for them outside diagnostic
			// documents.
			this.intLabel = intLabel;
			this.metLabel = metLabel;
			this.diaLabel = diaLabel;
			this.intDescription = intDescription;
			this.metDescription = metDescription;
			this.diaDescription = diaDescription;
			this.color = color;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			// This returns the intervention label, so it is null for the QUADAS-2 constants.
			return this.intLabel;
		}
		
		/* (non-Javadoc)
		 * @see org.talrilix.revman5.document.DocumentDependentEnum#toString(org.talrilix.revman5.document.Document)
		 */
		public String toString(Document document) {
			// A null document yields an empty string rather than a label.
			if (document != null) {
				return toString(document.getType());
			} else {
				return "";
			}
		}
		
		/* (non-Javadoc)
		 * @see org.talrilix.revman5.document.DocumentDependentEnum#toString(org.talrilix.revman5.document.Document.DocumentType)
		 */
		public String toString(Document.DocumentType documentType) {
			// Any document type that is not listed falls back to the intervention label.
			switch (documentType) {
				case INTERVENTION: default:
					return this.intLabel;
				case METHODOLOGY: 
					return this.metLabel;
				case DIAGNOSTIC: 
					return this.diaLabel;
			}
		}
		
		/**
		 * Get the description for a given document.
		 * 
		 * @param document the document
		 * 
		 * @return the description
		 */
		public String getDescription(Document document) {
			// There is no null check here, unlike toString(Document). A null document throws
			// NullPointerException.
			return getDescription(document.getType());
		}
		
		/**
		 * Get the description for a given document type. 
		 * 
		 * @param documentType the document type
		 * 
		 * @return the description
		 */
		public String getDescription(Document.DocumentType documentType) {
			switch (documentType) {
				case INTERVENTION: default:
					return this.intDescription;
				case METHODOLOGY: 
					return this.metDescription;
				case DIAGNOSTIC: 
					return this.diaDescription;
			}
		}
		
		/**
		 * Get the (RGB) color.
		 * 
		 * @return the color
		 */
		public Color getColor() {
			return this.color;
		}
		
		/**
		 * Get the default result value for the quality item.
		 * Default value is Unknown for standard QIs, null for QUADAS-2 QIs.
		 * 
		 * @param qualityItem The quality item
		 * 
		 * @return The default value
		 */
		public static Result getDefault(QualityItem qualityItem) {
			// In a QUADAS-2 diagnostic review the default is null, meaning no selection, rather
			// than UNKNOWN.
			if ((qualityItem.getReview() instanceof DiagnosticReview) &&
					(((DiagnosticReview)qualityItem.getReview()).isQuadas2())) {
				return null;
			} else {
				return Result.UNKNOWN;
			}
		}
		
		/**
		 * Get the appropriate set of result values for the quality item.
		 * 
		 * @param qualityItem The quality item
		 * 
		 * @return The set of result values
		 */
		public static Result[] valuesByType(QualityItem qualityItem) {
			// In QUADAS-2 reviews, items of section B offer the concern scale and other sections
			// offer the risk scale. Items with no type, or of type SIG, keep the Yes/Unknown/No
			// scale. Every call returns a new array.
			if ((qualityItem.getReview() instanceof DiagnosticReview) &&
					(((DiagnosticReview)qualityItem.getReview()).isQuadas2())) {
				QualityItem.Type type = qualityItem.getType();
				if ((type != null) && (type != QualityItem.Type.SIG)) {
					QualityItem.Section section = qualityItem.getSection();
					if ((section != null) && (section == QualityItem.Section.B)) {
						return new Result[] {HIGH, UNCLEAR, LOW};
					} else {
						return new Result[] {HIGH_RISK, UNCLEAR_RISK, LOW_RISK};
					}
				} else {
					return new Result[] {YES, UNKNOWN, NO};
				}
			} else {
				return new Result[] {YES, UNKNOWN, NO};
			}
		}
	}
	
	/** The quality item to which this data entry belongs */
	private QualityItem qualityItem;
	
	/** The study to which this data entry belongs */
	private Study study;
	
	/** The result for this data entry */
	private DocumentEnum<Result> result;
	
	/** The description of the data entry */
	private ReviewField description;
	
	/** The optional data entry group to which this data entry belongs */
	private QualityItemDataEntryGroup dataEntryGroup;
	
	/**
	 * Instantiates a new quality item data entry, not part of any QualityItemDataEntryGroup
	 * 
	 * @param parent the parent
	 * @param qualityItem the quality item to which this data entry belongs
	 * @param study the study to which this data entry belongs
	 */
	public QualityItemDataEntry(ReviewSection parent, QualityItem qualityItem, Study study) {
		this(parent, qualityItem, study, null);
	}
	
	/**
	 * Instantiates a new quality item data entry belonging to the specified QualityItemDataEntryGroup.
	 * A null QualityItemDataEntryGroup is valid.
	 * 
	 * @param parent the parent
	 * @param qualityItem the quality item to which this data entry belongs
	 * @param study the study to which this data entry belongs
	 * @param dataEntryGroup the data entry group
	 */
	public QualityItemDataEntry(ReviewSection parent, QualityItem qualityItem, Study study,
			QualityItemDataEntryGroup dataEntryGroup) {
		super(parent);
		this.qualityItem = qualityItem;
		this.study = study;
		// The default and the allowed values both depend on the review of the quality item, so the
		// quality item must already be attached to its review at construction time.
		this.result = new DocumentEnum<Result>(this, Result.getDefault(qualityItem), 
				Result.valuesByType(qualityItem));
		this.description = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false);
		this.dataEntryGroup = dataEntryGroup;
	}
	
	/**
	 * Get the quality item.
	 * 
	 * @return the quality item
	 */
	public QualityItem getQualityItem() {
		return this.qualityItem;
	}	

	/**
	 * Set the quality item.
	 * 
	 * @param qualityItem the quality item to set
	 */
	public void setQualityItem(QualityItem qualityItem) {
		this.qualityItem = qualityItem;
	}	

	/**
	 * Get the study.
	 * 
	 * @return the study
	 */
	public Study getStudy() {
		return this.study;
	}
	
	/**
	 * Get the quality item data entry group.
	 * 
	 * @return the quality item data entry group
	 */
	public QualityItemDataEntryGroup getDataEntryGroup() {
		return this.dataEntryGroup;
	}
	
	/**
	 * Get the result.
	 * 
	 * @return the result
	 */
	public DocumentEnum<Result> getResult() {
		return this.result;
	}
	
	/**
	 * Set the result.
	 * 
	 * @param result the result
	 */
	public void setResult(Result result) {
		this.result.setValue(result);
	}
	
	/**
	 * Get the description.
	 * 
	 * @return the description
	 */
	public ReviewField getDescription() {
		return this.description;
	}
	
	/**
	 * Set the description.
	 * 
	 * @param description the description
	 */
	public void setDescription (String description) {
		this.description.setText(description);
	}	
	
	/**
	 * Gets the tag.
	 * 
	 * @return the tag
	 * 
	 * @see org.talrilix.revman5.document.review.reviewsection.ReviewSection#getTag()
	 */
	public String getTag() {
		return "QUALITY_ITEM_DATA_ENTRY";
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// This throws NullPointerException if the quality item is null.
		return qualityItem.toString();
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.talrilix.revman5.document.DocumentElement#isPublished()
	 */
	public boolean isPublished() {
		// The entry counts as published once its result differs from UNKNOWN or its description
		// has text. In QUADAS-2 reviews the null default also counts as differing, so such entries
		// are always published.
		return ((result.getValue() != Result.UNKNOWN) ||
				!description.isEmpty());
	}
	
	/**
	 * Rebuild the result for the current quality item type, keeping the old value,
	 * and set the data entry group.
	 * 
	 * @param dataEntryGroup the quality item data entry group
	 */
	public void switchToQuadas2(QualityItemDataEntryGroup dataEntryGroup) {
		// The value is read before the result is replaced, because the new DocumentEnum starts at
		// the default for the current type of the quality item.
		Result oldResult = this.result.getValue();
		this.result = new DocumentEnum<Result>(this, Result.getDefault(qualityItem), 
				Result.valuesByType(qualityItem));
		// The old value is restored on top of the new allowed set. Whether a value outside that
		// set is accepted is up to DocumentEnum.setValue.
		this.result.setValue(oldResult);
		this.dataEntryGroup = dataEntryGroup;
	}

	/* (non-Javadoc)
	 * @see org.talrilix.revman5.document.review.reviewsection.ReviewSection#getHelpId()
	 */
	public String getHelpId() {
		// This falls back to the inherited help id when no specific id is defined.
		return (Help.QUALITY_ITEM_DATA_ENTRY_HELP_ID != null) ? Help.QUALITY_ITEM_DATA_ENTRY_HELP_ID : super.getHelpId();
	}
	
	/* (non-Javadoc)
	 * @see org.talrilix.revman5.document.review.reviewsection.ReviewSection#getHandbookHelpIds()
	 */
	public String[] getHandbookHelpIds() {
		return Help.HB_QUALITY_ITEM_DATA_ENTRY_HELP_ID;
	}
}
