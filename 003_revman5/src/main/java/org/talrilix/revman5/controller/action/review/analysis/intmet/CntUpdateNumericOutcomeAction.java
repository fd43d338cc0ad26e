/*
 * Applies a full set of edited settings to one numeric outcome as a single undoable step. The
 * constructor stores the requested values. performAction first snapshots the outcome's current
 * values, then writes the stored ones, and then keeps the snapshot in the same fields. Because the
 * fields now hold the previous state, running performAction again swaps the values back, and undo
 * relies on this. Settings that belong to one outcome subtype (swapped events, log data,
 * participants, units, custom effect measure) are read and written only when the outcome is an
 * instance of that subtype.
 */
package org.talrilix.revman5.controller.action.review.analysis.intmet;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.ContOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IPDOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;

public class CntUpdateNumericOutcomeAction extends UndoableAction {

    /**
     * The outcome being edited; every call to performAction reads from and writes to this same
     * instance.
     */
    private NumericOutcome outcome;

    /**
     * Each field below first holds a requested value and, after every call to performAction, holds
     * the value it replaced.
     */
    private String name;
    private String groupLabel1;
    private String groupLabel2;
    private NumericOutcome.Method method;
    private boolean random;
    private NumericOutcome.EffectMeasure effectMeasure;
    private String otherEffectMeasure;
    private NumericOutcome.CI ciStudy;
    private NumericOutcome.CI ciTotal;
    private boolean subgroupTest;
    private boolean swapEvents;
    private boolean logData;
    private boolean showParticipants;
    private String graphLabel1;
    private String graphLabel2;
    private NumericOutcome.Totals totals;
    private String units;
    private double scale;

    private Outcome.SortBy sortBy;
    private QualityItem sortByQualityItem;

    /**
     * The order of the parameters differs from the order of the fields: totals comes before the
     * two CI values here. Callers must pass arguments in parameter order.
     */
    public CntUpdateNumericOutcomeAction(NumericOutcome outcome, String name, String groupLabel1, String groupLabel2, NumericOutcome.Method method, boolean random, NumericOutcome.EffectMeasure effectMeasure, String otherEffectMeasure, NumericOutcome.Totals totals, NumericOutcome.CI ciStudy, NumericOutcome.CI ciTotal, boolean subgroupTest, boolean swapEvents, boolean logData, boolean showParticipants, String graphLabel1, String graphLabel2, String units, double scale, Outcome.SortBy sortBy, QualityItem sortByQualityItem) {
        super(outcome.getDocument());
        this.outcome = outcome;
        this.name = name;
        this.groupLabel1 = groupLabel1;
        this.groupLabel2 = groupLabel2;
        this.method = method;
        this.random = random;
        this.effectMeasure = effectMeasure;
        this.otherEffectMeasure = otherEffectMeasure;
        this.totals = totals;
        this.ciStudy = ciStudy;
        this.ciTotal = ciTotal;
        this.subgroupTest = subgroupTest;
        this.swapEvents = swapEvents;
        this.logData = logData;
        this.showParticipants = showParticipants;
        this.graphLabel1 = graphLabel1;
        this.graphLabel2 = graphLabel2;
        this.units = units;
        this.scale = scale;
        this.sortBy = sortBy;
        this.sortByQualityItem = sortByQualityItem;
    }

    /**
     * Implements the abstract parent method.
     */
    @Override
    public Object performAction(boolean reverseContentChange) throws ActionException {
        // Snapshots the current state before anything is written, so the old values can be stored
        // back into the fields after the outcome has been updated.
        String nameTmp = outcome.getName().getText();
        String groupLabel1Tmp = outcome.getGroupLabel1().getText();
        String groupLabel2Tmp = outcome.getGroupLabel2().getText();
        NumericOutcome.Method methodTmp = outcome.getMethod();
        boolean randomTmp = outcome.isRandom();
        NumericOutcome.EffectMeasure effectMeasureTmp = outcome.getEffectMeasure();
        // The custom effect-measure text is captured only when the current measure is OTHER;
        // otherwise "" is stored, and that value is never written back unless the measure is OTHER
        // again.
        String otherEffectMeasureTmp = effectMeasureTmp == NumericOutcome.EffectMeasure.OTHER ? outcome.getEffectMeasureString() : "";
        NumericOutcome.Totals totalsTmp = outcome.getTotals();
        NumericOutcome.CI ciStudyTmp = outcome.getCiStudy();
        NumericOutcome.CI ciTotalTmp = outcome.getCiTotal();
        boolean subgroupTestTmp = outcome.getSubgroupTest();
        // For outcomes that are not of the matching subtype, these captures default to false or
        // "". The matching setters below are guarded by the same instanceof checks, so these
        // defaults are never written to an unrelated subtype.
        boolean swapEventsTmp = (outcome instanceof DichOutcome) && (((DichOutcome) outcome).getSwapEvents());
        boolean logDataTmp = (outcome instanceof IVOutcome) && (((IVOutcome) outcome).isLogData());
        boolean showParticipantsTmp = (outcome instanceof IVOutcome) && (((IVOutcome) outcome).showParticipants());
        String graphLabel1Tmp = outcome.getGraphLabel1().getText();
        String graphLabel2Tmp = outcome.getGraphLabel2().getText();
        String unitsTmp = outcome instanceof ContOutcome ? (((ContOutcome) outcome).getUnits()) : "";
        double scaleTmp = outcome.getScale();
        Outcome.SortBy sortByTmp = outcome.getSortBy();
        QualityItem sortByQualityItemTmp = outcome.getSortByQualityItem();

        // Name, group labels and graph labels are read back as text through getText(), while the
        // setters take plain strings.
        outcome.setName(name);
        outcome.setGroupLabel1(groupLabel1);
        outcome.setGroupLabel2(groupLabel2);
        outcome.setMethod(method);
        outcome.setRandom(random);
        outcome.setEffectMeasure(effectMeasure);
        // The custom measure text is applied only for IPD and IV outcomes, and only when OTHER is
        // selected. If another measure is chosen, any earlier custom text is left as it is on the
        // outcome.
        if (effectMeasure == NumericOutcome.EffectMeasure.OTHER) {
            if (outcome instanceof IPDOutcome) {
                ((IPDOutcome) outcome).setEffectMeasure(otherEffectMeasure);
            } else if (outcome instanceof IVOutcome) {
                ((IVOutcome) outcome).setEffectMeasure(otherEffectMeasure);
            }
        }
        outcome.setTotals(totals);
        outcome.setCiStudy(ciStudy);
        outcome.setCiTotal(ciTotal);
        outcome.setSubgroupTest(subgroupTest);
        if (outcome instanceof DichOutcome) {
            ((DichOutcome) outcome).setSwapEvents(swapEvents);
        }
        if (outcome instanceof IVOutcome) {
            ((IVOutcome) outcome).setLogData(logData);
            ((IVOutcome) outcome).setShowParticipants(showParticipants);
        }
        outcome.setGraphLabel1(graphLabel1);
        outcome.setGraphLabel2(graphLabel2);
        outcome.setTotals(totals);
        if (outcome instanceof ContOutcome) {
            ((ContOutcome) outcome).setUnits(units);
        }
        outcome.setScale(scale);
        outcome.setSortBy(sortBy);
        // The quality item is written only for the QUALITY sort. For example, suppose the sort
        // starts as QUALITY with item X and is changed to another sort: X stays on the outcome and
        // is captured. On undo the sort becomes QUALITY again and X is re-applied.
        if(sortBy == Outcome.SortBy.QUALITY) {
            outcome.setSortByQualityItem(sortByQualityItem);
        }

        // Stores the snapshot so that the next call restores the state that was there before this
        // call.
        name = nameTmp;
        groupLabel1 = groupLabel1Tmp;
        groupLabel2 = groupLabel2Tmp;
        method = methodTmp;
        random = randomTmp;
        effectMeasure = effectMeasureTmp;
        otherEffectMeasure = otherEffectMeasureTmp;
        totals = totalsTmp;
        ciStudy = ciStudyTmp;
        ciTotal = ciTotalTmp;
        subgroupTest = subgroupTestTmp;
        swapEvents = swapEventsTmp;
        logData = logDataTmp;
        showParticipants = showParticipantsTmp;
        graphLabel1 = graphLabel1Tmp;
        graphLabel2 = graphLabel2Tmp;
        units = unitsTmp;
        scale = scaleTmp;
        sortBy = sortByTmp;
        sortByQualityItem = sortByQualityItemTmp;

        return null;
    }

    /**
     * Implements the abstract parent method.
     */
    @Override
    public void undo() throws CannotUndoException {
        // Undo is a second run of the same swap. An ActionException becomes the
        // CannotUndoException that the Swing undo API expects.
        try {
            this.performAction(false);
        } catch (ActionException actionException) {
            throw new CannotUndoException();
        }
    }

    @Override
    public String getPresentationName() {
        // The label is built from two localized strings joined by a single space.
        return Application.getString("ACT_EDIT") + " " + Application.getString("ANL_OUTCOME");
    }
}
