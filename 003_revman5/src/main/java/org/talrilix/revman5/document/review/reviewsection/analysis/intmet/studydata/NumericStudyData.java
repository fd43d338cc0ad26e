package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata;

import java.util.Comparator;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Formatting;

/**
 * Shared storage and presentation for numeric study data; subclasses decide which fields are
 * inputs and how calculate fills the derived ones.
 */
public abstract class NumericStudyData extends StudyData {
	
	/**
	 * Per-study inclusion flag; the effective status also depends on the subgroup, see isIncluded.
	 */
	protected boolean included = true;
	
	protected boolean dataError;
	
	protected ReviewField footnote = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
	
	/** 1st intervention - event (or sum) */
	protected int events1;
	
	/** 2nd intervention - event (or sum) */
	protected int events2;
	
	/** 1st intervention - total size */
	protected int total1;
	
	/** 2nd intervention - total size */
	protected int total2;
	
	/** 1st intervention - mean */
	protected double mean1;
	
	/** 2nd intervention - mean */
	protected double mean2;
	
	/** 1st intervention - standard dev. */
	protected double sd1;
	
	/** 2nd intervention - standard dev. */
	protected double sd2;
	
	/** Effect size */
	protected double effectSize;
	
	/** ln of the effect size (for log data) */
	protected double lnEffectSize;
	
	/** Standard error */
	protected double se;
	
	/** Variance */
	protected double v;
	
	/** O-E value */
	protected double o_e;
	
	protected double a;
	
	protected double b;
	
	protected double c;
	
	protected double d;
	
	/** Total for sum of 1st intervention */
	protected double n1;
	
	/** Total for sum of 2nd intervention */
	protected double n2;
	
	/** Total for all data */
	protected double n;
	
	/** CI start */
	protected double ciStart;
	
	/** CI end */
	protected double ciEnd;
	
	/** Weight of this study */
	protected double weight;
	
	/** Normalized weight */
	protected double weightNorm;
	
	/** Log effect size */
	protected double logEffectSize;
	
	/** Log CI start */
	protected double logCIStart;
	
	/** Log CI end */
	protected double logCIEnd;

	/** Estimability */
	protected boolean estimable;


	
	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the parenting section
	 */
	public NumericStudyData(ReviewSection parent, Study study) {
		super(parent, study);
	}
	
	
	
	/**
	 * Copy constructor: copies the input values, footnote, notes and order but no derived results,
	 * so calculate must run before the derived fields are meaningful. The copy has no parent.
	 */
	public NumericStudyData(NumericStudyData s) {
		this(null, s.getStudy());
		events1 = s.getEvents1();
		events2 = s.getEvents2();
		total1 = s.getTotal1();
		total2 = s.getTotal2();
		mean1 = s.getMean1();
		mean2 = s.getMean2();
		sd1 = s.getSd1();
		sd2 = s.getSd2();
		effectSize = s.getEffectSize();
		lnEffectSize = s.getLnEffectSize();
		se = s.getSe();
		v = s.getV();
		o_e = s.getO_e();
		
		footnote.setText(s.getFootnote().getText());
		
		setNotes(s.getNotes().getText());
		
        order = s.getOrder();
	}
	
	
	
    /**
     * Returns the tool tip text for the aggregation object
     * 
     * @return the tool tip text
     */
    public String getToolTipText() {
        return (footnote.isEmpty() ? null : footnote.toHtmlString());
    }
    
    
    
	/**
	 * Return inclusion status of study
	 * 
	 * @return true if study is included
	 * 
	 */
	public boolean isIncluded() {
	    NumericSubgroup s = (NumericSubgroup)getSubgroup();
		// A study with no subgroup is never reported as included, whatever its own flag says.
		return (included && s!=null && s.isIncluded());
	}
	
	
	/**
	 * Set inclusion status of study
	 * 
	 * @param b true if study is included; false otherwise
	 * 
	 */
	public void setIncluded(boolean b) {
		if (b!=included) {
            included = b;
            invalidate();
            markModified();
		}
	}
	
	
    public boolean hasDataError() {
        return dataError;
    }
    
    
    /**
     * Sets the flag directly, without invalidating or marking the document modified.
     */
    public void setDataError(boolean b) {
        dataError = b;
	}
    
    
    public ReviewField getFootnote() {
        return footnote;
    }
    
    
    public void setFootnote(String s) {
        footnote.setText(s);
    }
    
    
    
	public int getEvents1() {
		return events1;
	}
	
	
	
	public void setEvents1(int s) {
	    setEvents1(s, null, false);
	}
	
	
    /**
     * Set the number of events for the first intervention
     * 
     * @param s - the events count
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
	public void setEvents1(int s, Object initiator, boolean undoredo) {
        // Each setter skips equal values so that repeated edits do not trigger invalidation or an
        // extra modification record.
        if (s!=events1) {
            events1 = s;
            invalidate();
            markModified(1, initiator, undoredo);
        }
	}
	
	
	public int getEvents2() {
		return events2;
	}
	
	
    
	public void setEvents2(int s) {
        setEvents2(s, null, false);
    }
	
	
    /**
     * Set the number of events for the second intervention
     * 
     * @param s - the events count
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
	public void setEvents2(int s, Object initiator, boolean undoredo) {
        if (s!=events2) {
            events2 = s;
            invalidate();
            markModified(1, initiator, undoredo);
        }
	}
	
	
	public int getTotal1() {
		return total1;
	}
	
	
    
	public void setTotal1(int s) {
        setTotal1(s, null, false);
    }
	
	
    /**
     * Set the total size of the first intervention
     * 
     * @param s - the total size
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
	public void setTotal1(int s, Object initiator, boolean undoredo) {
        if (s!=total1) {
            total1 = s;
            invalidate();
            markModified(1, initiator, undoredo);
        }
	}
	
	
	public int getTotal2() {
		return total2;
	}
	
	
    
	public void setTotal2(int s) {
        setTotal2(s, null, false);
    }
	
	
    /**
     * Set the total size of the second intervention
     * 
     * @param s - the total size
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
	public void setTotal2(int s, Object initiator, boolean undoredo) {
        if (s!=total2) {
            total2 = s;
            invalidate();
            markModified(1, initiator, undoredo);
        }
	}
	
	
	public double getMean1() {
		return mean1;
	}
	
	
    
	public void setMean1(double s) {
        setMean1(s, null, false);
    }
	
	
    /**
     * Set the Mean of the first intervention
     * 
     * @param s - the Mean
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
	public void setMean1(double s, Object initiator, boolean undoredo) {
        if (s!=mean1) {
            mean1 = s;
            invalidate();
            markModified(1, initiator, undoredo);
        }
	}
	
	
	public double getMean2() {
		return mean2;
	}
	
	
    
	public void setMean2(double s) {
        setMean2(s, null, false);
    }
	
	
    /**
     * Set the Mean of the second intervention
     * 
     * @param s - the Mean
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
	public void setMean2(double s, Object initiator, boolean undoredo) {
        if (s!=mean2) {
            mean2 = s;
            invalidate();
            markModified(1, initiator, undoredo);
        }
	}
	
	
	public double getSd1() {
		return sd1;
	}
	
	
    
	public void setSd1(double s) {
        setSd1(s, null, false);
    }
	
	
    /**
     * Set the standard dev. of the first intervention
     * 
     * @param s - the standard dev.
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
	public void setSd1(double s, Object initiator, boolean undoredo) {
        if (s!=sd1) {
            sd1 = s;
            invalidate();
            markModified(1, initiator, undoredo);
        }
	}
	
	
	public double getSd2() {
		return sd2;
	}
	
	
    
	public void setSd2(double s) {
        setSd2(s, null, false);
    }
	
	
    /**
     * Set the standard dev. of the second intervention
     * 
     * @param s - the standard dev.
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
	public void setSd2(double s, Object initiator, boolean undoredo) {
        if (s!=sd2) {
            sd2 = s;
            invalidate();
            markModified(1, initiator, undoredo);
        }
	}
	
	
	public double getEffectSize() {
		return effectSize;
	}
	
	
    
	public void setEffectSize(double s) {
        setEffectSize(s, null, false);
    }
	
	
    /**
     * Set the effect size for the study
     * 
     * @param s - the effect size
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     * 
     * @see #setLnEffectSize(double, Object, boolean)
     */
	public void setEffectSize(double s, Object initiator, boolean undoredo) {
        // Base versions store the value only; subclasses that treat the value as an input override
        // them to invalidate and mark the change.
        effectSize = s;
	}
	
	
	public double getLnEffectSize() {
		return lnEffectSize;
	}
	
	
    
	public void setLnEffectSize(double s) {
        setLnEffectSize(s, null, false);
    }
	
	
    /**
     * Set the log effect size for the study
     * 
     * @param s - the log effect size
     * @param initiator the editor or component that is the source of the change
     * @param undoredo - true if the change is being made as part of an undo or redo operation
     */
	public void setLnEffectSize(double s, Object initiator, boolean undoredo) {
            lnEffectSize = s;
	}
	
	
	public double getSe() {
		return se;
	}
	
	
    
	public void setSe(double s) {
        setSe(s, null, false);
    }
	
	
    /**
     * Set the standard error for the study
     * 
     * @param s - the standard error
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
	public void setSe(double s, Object initiator, boolean undoredo) {
            se = s;
	}
	
	
	public double getV() {
		return v;
	}
	
	
    
	public void setV(double s) {
        setV(s, null, false);
    }
	
	
    /**
     * Set the variance of the study
     * 
     * @param s - the variance
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
	public void setV(double s, Object initiator, boolean undoredo) {
            v = s;
	}
	
	
    public double getO_e() {
        return o_e;
    }
	
	
    
	public void setO_e(double s) {
        setO_e(s, null, false);
    }
	
	
    /**
     * Set the O-E value for the study
     * 
     * @param s - the O-E value
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
	public void setO_e(double s, Object initiator, boolean undoredo) {
            o_e = s;
	}
	
	
	
	public double getA() {
		return a;
	}



	public double getB() {
		return b;
	}



	public double getC() {
		return c;
	}



	public double getD() {
		return d;
	}



	public double getN1() {
		return n1;
	}



	public double getN2() {
		return n2;
	}



	public double getN() {
		return n;
	}



	public double getCiStart() {
		return ciStart;
	}
	
	
    
	/**
	 * Derived-value setters assign directly without invalidating, since they are written by
	 * calculations rather than user edits.
	 */
	public void setCiStart(double s) {
        ciStart = s;
    }
	
	
	public double getCiEnd() {
		return ciEnd;
	}
	
	
    
	public void setCiEnd(double s) {
        ciEnd = s;
    }
	
	
	public double getWeight() {
	    NumericOutcome o = (NumericOutcome)getOutcome();
		// The weight is only reported when totals are shown, either always or for subgroup totals
		// when subgroups exist; otherwise it reads as 0 even if one was calculated.
		return (o!=null && (o.getTotals()==NumericOutcome.Totals.YES || (o.getTotals()==NumericOutcome.Totals.SUB && o.hasSubgroups())) ? weight : 0);
	}
	
	
    
	public void setWeight(double s) {
        weight = s;
    }
	
	
	public double getWeightNorm() {
		return weightNorm;
	}
	
	
    
	public void setWeightNorm(double s) {
        weightNorm = s;
    }
	
	
	public double getLogEffectSize() {
		return logEffectSize;
	}



	public double getLogCIStart() {
		return logCIStart;
	}



	public double getLogCIEnd() {
		return logCIEnd;
	}



	public boolean isEstimable() {
		return estimable;
	}


	public void setEstimable(boolean b) {
	    estimable = b;
	}
	
	
	/**
	 * Signal that the study data has been invalidated, which would occur on changing 
	 * the data characteristics (events, total, standard error, etc.). This allows 
	 * the effect size calculations and graphical representation to be flagged for 
	 * re-calculation.<br>
	 * 
	 */
	public void invalidate() {
	        
        // Invalidation is pushed to the subgroup, which holds the recalculation state; with no
        // subgroup nothing is flagged.
        NumericSubgroup s = (NumericSubgroup)getSubgroup();
	    if (s!=null) {
	        s.invalidate();
	    }
	}
	
	
	public String getEffectSizeAndCIString() {
        return getEffectSizeAndCIString(2);
    }
	
	
	public String getEffectSizeAndCIString(int places) {
		// The interval is appended only for estimable studies, so the text never shows a bracket
		// next to a not-estimable label.
		return getEffectSizeString(places) + (estimable ? " " + getCIString(places) : "");
	}
	
	
	public String getEffectSizeString() {
        return getEffectSizeString(2);
    }
	
	
	public String getEffectSizeString(int places) {
		return (estimable ? Formatting.decimalFormatN(effectSize, places) : Application.getString("ANL_NOT_ESTIMABLE"));
	}
	
	
	public String getCIString() {
        return getCIString(2);
    }
	
	
	public String getCIString(int places) {
		return (estimable ? "[" + Formatting.decimalFormatN(ciStart, places) + ", " + Formatting.decimalFormatN(ciEnd, places)  + "]" : Application.getString("ANL_NOT_ESTIMABLE"));
	}
	
	
	public String getWeightString() {
	    NumericOutcome o = (NumericOutcome)getOutcome();
		// Empty text unless the study is estimable and totals apply; an excluded study shows 0.0%.
		return (estimable && o!=null && (o.getTotals()==NumericOutcome.Totals.YES || (o.getTotals()==NumericOutcome.Totals.SUB && o.hasSubgroups())) 
				? Formatting.decimalFormat1(isIncluded() ? weightNorm : 0d) + "%" : "");
	}
	
	
	/**
     * Compare NumericStudyData objects based on their normalized weight
     */
    public static class StudyDataWeightComparator implements Comparator<NumericStudyData> {
        
        /** A flag to indicate whether the sort direction is ascending or decending */
        private boolean ascending;
        
        
        /**
         * Constructor
         * 
         * @param _ascending - true if ascending order
         */
        public StudyDataWeightComparator(boolean _ascending) {
            ascending = _ascending;
        }
        
        
        /**
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(NumericStudyData o1, NumericStudyData o2) {
            // Compares by the sign of the difference rather than casting it to int, so fractional
            // differences such as 0.3 still order correctly.
            double result = o1.getWeightNorm() - o2.getWeightNorm();
            // A NaN difference falls through both tests and compares as equal.
            return (result> 0 ? (ascending ? 1 : -1) : (result < 0 ? (ascending ? -1 : 1) : 0));
        }
    }
    

	/**
     * Compare NumericStudyData objects based on their effect size
     */
	public static class StudyDataEffectSizeComparator implements Comparator<NumericStudyData> {
		
		/** A flag to indicate whether the sort direction is ascending or decending */
		private boolean ascending;
		
		
		/**
		 * Constructor
		 * 
		 * @param _ascending - true if ascending order
		 */
		public StudyDataEffectSizeComparator(boolean _ascending) {
			ascending = _ascending;
		}
		
		
		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(NumericStudyData o1, NumericStudyData o2) {
			double result = o1.getEffectSize() - o2.getEffectSize();
			return (result> 0 ? (ascending ? 1 : -1) : (result < 0 ? (ascending ? -1 : 1) : 0));
		}
	}
	
	
    /**
     * Calculate the effect size, confidence interval and weight for this study
     */
    public abstract void calculate();	
    
    
    /**
     * Published data that are excluded or in error are forced to an error result; clearResult is
     * passed as false there so that result is not cleared by the superclass.
     */
    public void validate(boolean clearResult, boolean refreshChildren) {
        if (isPublished()) {
            if (!isIncluded()) {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_NOT_INCLUDED_IN_ANALYSIS"), getSectionName()));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);
                super.validate(false, refreshChildren);
            } else if (hasDataError()) {
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_DATA_ERROR"), getSectionName()));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);
                super.validate(false, refreshChildren);
            } else {
                super.validate(clearResult, refreshChildren);
            }
        } else {
            super.validate(clearResult, refreshChildren);
        }
    }
    
    
    /**
     * Returns the context-sensitive help ID for this document object
     * 
     * @return the help ID
     */
    public String getHelpId() {
        return (Help.NUMERIC_STUDY_DATA_HELP_ID!=null ? Help.NUMERIC_STUDY_DATA_HELP_ID : super.getHelpId());
    }
    
    
    
    /**
     * Returns the users' manual context-sensitive help ID(s) for this document object
     * 
     * @return the help ID(s)
     */
    public String[] getHandbookHelpIds() {
        return (Help.HB_NUMERIC_STUDY_DATA_HELP_ID!=null ? Help.HB_NUMERIC_STUDY_DATA_HELP_ID : super.getHandbookHelpIds());
    }
	
}
