package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata;

import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;

/**
 * Study data for inverse-variance outcomes, entered as an effect size (or its natural log) plus a
 * standard error.
 */
public class IVStudyData extends NumericStudyData {

    public IVStudyData(ReviewSection parent, Study study) {
        super(parent, study);
    }
    
    
    /**
     * Copy constructor that also converts the effect size when the target outcome's log-data
     * setting differs from the source's.
     */
    public IVStudyData(IVStudyData sd, IVOutcome o) {
        super(sd);
        IVOutcome src = (IVOutcome)sd.getOutcome();
        if (o!=null && src!=null) {
            boolean lOut = o.isLogData();
            boolean lStud = src.isLogData();
            // When the settings differ, the value the source held in one field is moved into the
            // field the target outcome reads; the other field keeps its copied value.
            if (lOut!=lStud) {
                if (lOut) lnEffectSize = sd.getEffectSize();
                else effectSize = sd.getLnEffectSize();
            }
        }
    }
    
    
    /**
     * Returns the tag name for this document object
     * 
     * @return the tag name
     */
    public String getTag() {
        return "IV_DATA";
    }
    
    
    /**
     * Set the effect size
     * 
     * @param s - the effect size
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
    public void setEffectSize(double s, Object initiator, boolean undoredo) {
        // Unchanged values are ignored, so no invalidation or modification mark is raised for a
        // no-op edit.
        if (s!=effectSize) {
            effectSize = s;
            invalidate();
            markModified(1, initiator, undoredo);
        }
    }
    
    
    
    /**
     * Set the log of the effect size
     * 
     * @param s - the log of the effect size
     * @param initiator the editor or component that is the source of the change
     * @param undoredo - true if the change is being made as part of an undo or redo operation
     */
    public void setLnEffectSize(double s, Object initiator, boolean undoredo) {
        // Unlike the other setters, this marks the change with the initiator only, without the
        // undo/redo flag.
        if (s!=lnEffectSize) {
            lnEffectSize = s;
            invalidate();
            markModified(initiator);
        }
    }
    
    
    /**
     * Set the standard error
     * 
     * @param s - the standard error
     * @param initiator - the undo/redo operation or field that initiated the setting of the value
     * @param undoredo - true if called during an undo or redo operation
     */
    public void setSe(double s, Object initiator, boolean undoredo) {
        if (s!=se) {
            se = s;
            invalidate();
            markModified(1, initiator, undoredo);
        }
    }
    
    
    /**
     * Perform calculations on the study data fields
     */
    public void calculate() {
        // Assumes the outcome is set; a null outcome would fail on the isLogData call below.
        IVOutcome o = (IVOutcome)getOutcome();
        // written as a negation so that NaN values are treated as a data error
        if (!(se>=0 && (!o.isLogData() || lnEffectSize<=700))) {
            // On a data error every derived value is zeroed, so stale results from an earlier
            // calculation never survive.
            dataError = true;
            ciStart     = 0;
            ciEnd       = 0;
            logEffectSize   = 0;
            logCIStart  = 0;
            logCIEnd    = 0;
            v           = 0;
            weight      = 0;
            weightNorm  = 0;
            estimable   = false;
        } else {
            dataError   = false;
            // A standard error of exactly zero is valid data but not estimable: there is no
            // variance to invert into a weight.
            if (se>0) {
                // Inverse-variance weight, e.g. se 0.5 gives v 0.25 and weight 4.
                v = Math.pow(se, 2);
                weight = 1 / v;
                if (!o.isLogData()) {
                    // Symmetric interval around the raw effect, e.g. effect 1.2, factor 1.96, se
                    // 0.5 gives [0.22, 2.18].
                    ciStart = effectSize - o.getCiStudy().getFactor() * se;
                    ciEnd   = effectSize + o.getCiStudy().getFactor() * se;
                    
                } else {
                    // For log data the displayed effect and interval are back-transformed from the
                    // natural-log scale; the 700 limit in the check above keeps exp finite, since
                    // exp overflows to infinity just past 709.
                    effectSize = Math.exp(lnEffectSize);
                    ciStart = Math.exp((lnEffectSize - (o.getCiStudy().getFactor() * se)));
                    ciEnd   = Math.exp((lnEffectSize + (o.getCiStudy().getFactor() * se)));
                    
                    // Base-10 logs of the back-transformed values are kept alongside them, e.g.
                    // effect 10 gives logEffectSize 1.
                    logEffectSize   = Math.log10(effectSize);
                    logCIStart  = Math.log10(ciStart);
                    logCIEnd    = Math.log10(ciEnd);
                }
                estimable = true;
            } else {
                estimable = false;
            }
        }
    }
    
    
    /**
     * Returns the context-sensitive help ID for this document object
     * 
     * @return the help ID
     */
    public String getHelpId() {
        return (Help.IV_STUDY_DATA_HELP_ID!=null ? Help.IV_STUDY_DATA_HELP_ID : super.getHelpId());
    }
    
    
    
    /**
     * Returns the users' manual context-sensitive help ID(s) for this document object
     * 
     * @return the help ID(s)
     */
    public String[] getHandbookHelpIds() {
        return (Help.HB_IV_STUDY_DATA_HELP_ID!=null ? Help.HB_IV_STUDY_DATA_HELP_ID : super.getHandbookHelpIds());
    }
    
}
