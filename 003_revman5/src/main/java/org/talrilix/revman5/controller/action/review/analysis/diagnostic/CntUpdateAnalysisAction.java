/*
 * Applies a complete set of settings to one diagnostic Analysis and makes the change reversible by
 * swapping. performAction reads every current setting into locals, writes the held values into the
 * analysis, then stores the read values back into the fields. The fields therefore always hold the
 * other of the two states, and each call toggles between them; undo just calls performAction
 * again. Vectors, arrays and other objects are swapped as the references the getters return and
 * the constructor receives.
 */
package org.talrilix.revman5.controller.action.review.analysis.diagnostic;

import java.awt.Color;
import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestDataSortObject;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;

/**
 * Action, that updates an Analysis.
 */
public class CntUpdateAnalysisAction extends UndoableAction {

    /**
     * The one Analysis whose settings are swapped; it is fixed for the life of the action.
     */
    private Analysis analysis = null;
    
    
    /**
     * These fields hold the state the next performAction writes: at first the settings passed to
     * the constructor, afterwards the settings the last call displaced.
     */
    private String name;
    private Analysis.Type type;
    private boolean heterogeneityTest;
    private boolean pairedDataOnly;
    private Vector<Test> tests;
    private boolean srocCurve;
    private boolean studyPoints;
    private Analysis.Symmetry symmetry;
    private double specificityRangeLow;
    private double specificityRangeHigh;
    private Analysis.Weight weight;
    private Analysis.Scale scale;
    private Covariate scaleCovariate;
    private Analysis.SubgroupAnalysis subgroupAnalysis;
    private QualityItem subgroupQualityItem;
    private Covariate subgroupCovariate;
    private Vector<QualityItem> qualityItems;
    private Vector<Covariate> covariates;
    private TestDataSortObject[] forestPlotSortObjects;
    private int percentageScale;
    private boolean axisOffset;
    private boolean ciOnStudyPoints;
    private Analysis.CI ci;
    private Analysis.CR confidenceRegion;
    private Analysis.PR predictionRegion;
    private Vector<String> covariateCategories;
    boolean displayPairedLines;
    private Color pairedLineColor;
    private Analysis.LineType pairedLineType;
    
    /**
     * Creates a new CntUpdateAnalysisAction.
     *
     * @param analysis  The Analysis to be updated
     */
    public CntUpdateAnalysisAction(Analysis analysis,
                                   String name,
                                   Analysis.Type type,
                                   boolean pairedDataOnly,
                                   boolean heterogeneityTest,
                                   Vector<Test> tests,
                                   boolean srocCurve,
                                   boolean studyPoints,
                                   Analysis.Symmetry symmetry,
                                   double specificityRangeLow,
                                   double specificityRangeHigh,
                                   Analysis.Weight weight,
                                   Analysis.Scale scale,
                                   Covariate scaleCovariate,
                                   Analysis.SubgroupAnalysis subgroupAnalysis,
                                   QualityItem subgroupQualityItem,
                                   Covariate subgroupCovariate,
                                   Vector<QualityItem> qualityItems,
                                   Vector<Covariate> covariates,
                                   TestDataSortObject[] forestPlotSortObjects,
                                   int percentageScale,
                                   boolean axisOffset,
                                   boolean ciOnStudyPoints,
                                   Analysis.CI ci,
                                   Analysis.PR predictionRegion,
                                   Analysis.CR confidenceRegion,
                                   Vector<String> covariateCategories,
                                   boolean displayPairedLines,
                                   Color pairedLineColor,
                                   Analysis.LineType pairedLineType
                                   ) {
        
        // The action is tied to the analysis's document; a null analysis fails here.
        super(analysis.getDocument());
        this.analysis = analysis;
        this.name = name;
        this.type = type;
        // Parameter order differs from field order: pairedDataOnly comes before heterogeneityTest
        // and predictionRegion before confidenceRegion, so callers must follow the parameter list.
        this.pairedDataOnly = pairedDataOnly;
        this.heterogeneityTest = heterogeneityTest;
        this.tests = tests;
        this.srocCurve = srocCurve;
        this.studyPoints = studyPoints;
        this.symmetry = symmetry;
        this.specificityRangeLow = specificityRangeLow;
        this.specificityRangeHigh = specificityRangeHigh;
        this.weight = weight;
        this.scale = scale;
        this.scaleCovariate = scaleCovariate;
        this.subgroupAnalysis = subgroupAnalysis;
        this.subgroupQualityItem = subgroupQualityItem;
        this.subgroupCovariate = subgroupCovariate;
        this.qualityItems = qualityItems;
        this.covariates = covariates;
        this.forestPlotSortObjects = forestPlotSortObjects;
        this.percentageScale = percentageScale;
        this.axisOffset = axisOffset;
        this.ciOnStudyPoints = ciOnStudyPoints;
        this.ci = ci;
        this.predictionRegion = predictionRegion;
        this.confidenceRegion = confidenceRegion;
        this.covariateCategories = covariateCategories;
        this.displayPairedLines = displayPairedLines;
        this.pairedLineColor = pairedLineColor;
        this.pairedLineType = pairedLineType;        
    }


    /**
     * Update Analysis.
     *
     * @param  redo  boolean - true if redo action
     * @return null
     * @throws ActionException never thrown by this action
     */
    public Object performAction(boolean redo) throws ActionException {
        
        // saving current state and setting to previous
        
        String nameTmp = analysis.getName().getText();
        // All settings are read before any setter runs, so the saved state is the one from before
        // this call even if one setter were to change another property; the name is read as text
        // but written back as a String.
        Analysis.Type typeTmp = analysis.getType();
        boolean pairedDataOnlyTmp = analysis.isPairedDataOnly();
        boolean heterogeneityTestTmp = analysis.hasHeterogeneityTest();
        Vector<Test> testsTmp = analysis.getTests();
        boolean srocCurveTmp = analysis.hasSrocCurve();
        boolean studyPointsTmp = analysis.hasStudyPoints();
        Analysis.Symmetry symmetryTmp = analysis.getSymmetry();
        double specificityRangeLowTmp = analysis.getSpecificityRangeLow();
        double specificityRangeHighTmp = analysis.getSpecificityRangeHigh();
        Analysis.Weight weightTmp = analysis.getWeight();
        Analysis.Scale scaleTmp = analysis.getScale();
        Covariate scaleCovariateTmp = analysis.getScaleCovariate();
        Analysis.SubgroupAnalysis subgroupAnalysisTmp = analysis.getSubgroupAnalysis();
        QualityItem subgroupQualityItemTmp = analysis.getSubgroupQualityItem();
        Covariate subgroupCovariateTmp = analysis.getSubgroupCovariate();
        Vector<QualityItem> qualityItemsTmp = analysis.getInvestigatedQualityItems();
        Vector<Covariate> covariatesTmp = analysis.getInvestigatedCovariates();
        TestDataSortObject[] forestPlotSortObjectsTmp = analysis.getForestPlotSortObjects();
        int percentageScaleTmp = analysis.getPercentageScale();
        boolean axisOffsetTmp = analysis.hasAxisOffset();
        // showCIOnStudyPoints is read here and written with setCIOnStudyPoints, so the two must
        // stay paired when properties are added.
        boolean ciOnStudyPointsTmp = analysis.showCIOnStudyPoints();
        Analysis.CI ciTmp = analysis.getCI();
        Analysis.PR predictionRegionTmp = analysis.getPredictionRegion();
        Analysis.CR confidenceRegionTmp = analysis.getConfidenceRegion();
        Vector<String> covariateCategoriesTmp = analysis.getCovariateCategories();
        boolean displayPairedLinesTmp = analysis.getDisplayPairedLines();
        // The paired-line colour and line type are read with the plural getPairedLines names but
        // kept in the singular pairedLine fields.
        Color pairedLineColorTmp = analysis.getPairedLinesColor();
        Analysis.LineType pairedLineTypeTmp = analysis.getPairedLinesType();
                    
        // updating analysis
        
        analysis.setName(name);
        // Each held field is written with its matching setter; a property added to the action
        // needs a read above, a set here and a copy below, or undo will not restore it.
        analysis.setType(type);
        analysis.setPairedDataOnly(pairedDataOnly);
        analysis.setHeterogeneityTest(heterogeneityTest);
        // The held Vector reference is handed to the analysis, and the Vector returned by getTests
        // before this call becomes the one kept for the next swap.
        analysis.setTests(tests);
        analysis.setSrocCurve(srocCurve);
        analysis.setStudyPoints(studyPoints);
        analysis.setSymmetry(symmetry);
        // The low and high specificity bounds are written one after the other with no check here
        // that low is below high.
        analysis.setSpecificityRangeLow(specificityRangeLow);
        analysis.setSpecificityRangeHigh(specificityRangeHigh);
        analysis.setWeight(weight);
        analysis.setScale(scale);
        analysis.setScaleCovariate(scaleCovariate);
        analysis.setSubgroupAnalysis(subgroupAnalysis);
        analysis.setSubgroupQualityItem(subgroupQualityItem);
        analysis.setSubgroupCovariate(subgroupCovariate);
        analysis.setInvestigatedQualityItems(qualityItems);
        analysis.setInvestigatedCovariates(covariates);
        analysis.setForestPlotSortObjects(forestPlotSortObjects);
        analysis.setPercentageScale(percentageScale);
        analysis.setAxisOffset(axisOffset);
        analysis.setCIOnStudyPoints(ciOnStudyPoints);
        analysis.setCI(ci);
        analysis.setPredictionRegion(predictionRegion);
        analysis.setConfidenceRegion(confidenceRegion);
        analysis.setCovariateCategories(covariateCategories);
        analysis.setDisplayPairedLines(displayPairedLines);
        analysis.setPairedLinesColor(pairedLineColor);
        analysis.setPairedLinesType(pairedLineType);
                
        // copy to previous
        
        name = nameTmp;
        // Storing the displaced values makes the swap its own inverse; for a held name A over an
        // analysis named B, the first call sets A and keeps B, and the next call sets B and keeps
        // A.
        type = typeTmp;
        pairedDataOnly = pairedDataOnlyTmp;
        heterogeneityTest = heterogeneityTestTmp;
        tests = testsTmp;
        srocCurve = srocCurveTmp;
        studyPoints = studyPointsTmp;
        symmetry = symmetryTmp;
        specificityRangeLow = specificityRangeLowTmp;
        specificityRangeHigh = specificityRangeHighTmp;
        weight = weightTmp;
        scale = scaleTmp;
        scaleCovariate = scaleCovariateTmp;
        subgroupAnalysis = subgroupAnalysisTmp;
        subgroupQualityItem = subgroupQualityItemTmp;
        subgroupCovariate = subgroupCovariateTmp;
        qualityItems = qualityItemsTmp;
        covariates = covariatesTmp;
        forestPlotSortObjects = forestPlotSortObjectsTmp;
        percentageScale = percentageScaleTmp;
        axisOffset = axisOffsetTmp;
        ciOnStudyPoints = ciOnStudyPointsTmp;
        ci = ciTmp;
        predictionRegion = predictionRegionTmp;
        confidenceRegion = confidenceRegionTmp;
        covariateCategories = covariateCategoriesTmp;
        displayPairedLines = displayPairedLinesTmp;
        pairedLineColor = pairedLineColorTmp;
        pairedLineType = pairedLineTypeTmp;

        // Always returns null; nothing in this method throws ActionException.
        return null;
    }


    /**
     * Restores the previous Analysis values.
     *
     * @throws  CannotUndoException
     */
    public void undo() throws CannotUndoException {
        // Undo reuses performAction because a second swap restores what the first replaced; the
        // redo flag is not read.
        try {
            performAction(false);
        }
        catch (ActionException ex) {
            // ActionException is only declared by performAction, and any such exception is turned
            // into the Swing undo failure.
            throw new CannotUndoException();
        }
    }


    /**
     * Returns a short description of the action.
     *
     * @return  the description of the action
     */
    public String getPresentationName() {
        // The label joins two localized strings with a single space.
        return Application.getString("ACT_EDIT") + " " +
                Application.getString("ANALYSIS");
    }
}
