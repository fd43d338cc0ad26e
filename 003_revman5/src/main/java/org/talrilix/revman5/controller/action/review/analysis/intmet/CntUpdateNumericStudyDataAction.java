/*
 * Edits chosen numbers of one study's numeric data as a single undoable step. The caller creates
 * the action and calls only the setters for the values that changed. Fields left null mark values
 * to leave alone. performAction swaps each non-null field with the study data's current value, so
 * calling it again restores the earlier numbers, and undo does exactly that.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;

public class CntUpdateNumericStudyDataAction extends UndoableAction {

    /**
     * The study data whose counts, effect sizes, means and standard deviations are edited.
     */
    private NumericStudyData numericStudyData;

    /**
     * Boxed types are used so that null can mean "not edited". Once a setter has run, a field
     * stays non-null through every swap, so that value is switched on both perform and undo.
     */
    private Integer events1 = null;
    private Integer events2 = null;
    private Integer total1 = null;
    private Integer total2 = null;
    private Double effectSize = null;
    private Double lnEffectSize = null;
    private Double se = null;
    private Double mean1 = null;
    private Double mean2 = null;
    private Double sd1 = null;
    private Double sd2 = null;

    public CntUpdateNumericStudyDataAction(NumericStudyData numericStudyData) {
        super(numericStudyData.getDocument());
        this.numericStudyData = numericStudyData;
    }

    /**
     * The setters take primitives and box them, so a field set once cannot go back to null. All
     * setters must be called before performAction runs for their values to take part.
     */
    public void setEvents1(int events1) {
        this.events1 = events1;
    }

    public void setEvents2(int events2) {
        this.events2 = events2;
    }

    public void setTotal1(int total1) {
        this.total1 = total1;
    }

    public void setTotal2(int total2) {
        this.total2 = total2;
    }

    public void setEffectSize(double effectSize) {
        this.effectSize = effectSize;
    }

    public void setLnEffectSize(double lnEffectSize) {
        this.lnEffectSize = lnEffectSize;
    }

    public void setSe(double se) {
        this.se = se;
    }

    public void setMean1(double mean1) {
        this.mean1 = mean1;
    }

    public void setMean2(double mean2) {
        this.mean2 = mean2;
    }

    public void setSd1(double sd1) {
        this.sd1 = sd1;
    }

    public void setSd2(double sd2) {
        this.sd2 = sd2;
    }

    /**
     * Implements the abstract parent method.
     */
    @Override
    public Object performAction(boolean reverseContentChange) throws ActionException {
        // Each block has the same shape: read the current value, write the stored value, keep the
        // old one. Example: with total1 set to 50 and a current total of 40, perform writes 50 and
        // keeps 40, and undo writes 40 and keeps 50.
        if (events1 != null) {
            int events1Temp = numericStudyData.getEvents1();
            numericStudyData.setEvents1(events1.intValue());
            events1 = events1Temp;
        }
        if (events2 != null) {
            int events2Temp = numericStudyData.getEvents2();
            numericStudyData.setEvents2(events2.intValue());
            events2 = events2Temp;
        }
        if (total1 != null) {
            int total1Temp = numericStudyData.getTotal1();
            numericStudyData.setTotal1(total1.intValue());
            total1 = total1Temp;
        }
        if (total2 != null) {
            int total2Temp = numericStudyData.getTotal2();
            numericStudyData.setTotal2(total2.intValue());
            total2 = total2Temp;
        }
        // Effect size and its log form are swapped independently; nothing here keeps the two
        // consistent with each other.
        if (effectSize != null) {
            double effectSizeTemp = numericStudyData.getEffectSize();
            numericStudyData.setEffectSize(effectSize.doubleValue());
            effectSize = effectSizeTemp;
        }
        if (lnEffectSize != null) {
            double lnEffectSizeTemp = numericStudyData.getLnEffectSize();
            numericStudyData.setLnEffectSize(lnEffectSize.doubleValue());
            lnEffectSize = lnEffectSizeTemp;
        }
        if (se != null) {
            double seTemp = numericStudyData.getSe();
            numericStudyData.setSe(se.doubleValue());
            se = seTemp;
        }
        if (mean1 != null) {
            double mean1Temp = numericStudyData.getMean1();
            numericStudyData.setMean1(mean1.doubleValue());
            mean1 = mean1Temp;
        }
        if (mean2 != null) {
            double mean2Temp = numericStudyData.getMean2();
            numericStudyData.setMean2(mean2.doubleValue());
            mean2 = mean2Temp;
        }
        if (sd1 != null) {
            double sd1Temp = numericStudyData.getSd1();
            numericStudyData.setSd1(sd1.doubleValue());
            sd1 = sd1Temp;
        }
        if (sd2 != null) {
            double sd2Temp = numericStudyData.getSd2();
            numericStudyData.setSd2(sd2.doubleValue());
            sd2 = sd2Temp;
        }
        return null;
    }

    /**
     * Implements the abstract parent method.
     */
    @Override
    public void undo() throws CannotUndoException {
        // Undo runs the swap again over the same set of non-null fields; an ActionException
        // becomes a CannotUndoException.
        try {
            this.performAction(false);
        } catch (ActionException actionException) {
            throw new CannotUndoException();
        }
    }

    @Override
    public String getPresentationName() {
        return Application.getString("ACT_EDIT") + " " + Application.getString("ANL_STUDY_DATA");
    }
}
