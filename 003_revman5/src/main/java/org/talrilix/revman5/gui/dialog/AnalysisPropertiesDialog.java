/*
 * Edits a diagnostic analysis's name and six display options: the SROC curve flag, symmetry,
 * weighting, confidence interval, confidence region and prediction region. The constructor sets
 * each control from the analysis's current value. onOK builds a single update action that takes
 * the edited values from the controls and copies every other property straight from the analysis.
 * Nothing is written until OK, and nothing at all if the name is missing.
 */
package org.talrilix.revman5.gui.dialog;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntUpdateAnalysisAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;

/**
 * Properties dialog of a diagnostic analysis: edits its name, the summary curve, the symmetry,
 * the weighting and the confidence and prediction regions. The other properties of the analysis
 * (its tests, subgroups, investigations and sort order) are kept as they are and written back
 * unchanged by the one update action run when OK is pressed.
 */
public class AnalysisPropertiesDialog extends PropertiesDialog {
    /**
     * The analysis being edited; onOK reads the properties this dialog does not show from it when
     * building the update.
     */
    private Analysis analysis;
    private RevManNonWrapHTMLEditor nameEditor;
    private JCheckBox srocCurveCheckBox;
    private JComboBox<Analysis.Symmetry> symmetryComboBox;
    private JComboBox<Analysis.Weight> weightComboBox;
    private JComboBox<Analysis.CI> ciComboBox;
    private JComboBox<Analysis.CR> confidenceRegionComboBox;
    private JComboBox<Analysis.PR> predictionRegionComboBox;

    public AnalysisPropertiesDialog(Analysis analysis) {
        super(analysis);
        this.analysis = analysis;

        nameEditor = createEditor(analysis.getName());
        srocCurveCheckBox = new JCheckBox(Application.getString("DIA_HSROC_CURVE"), analysis.hasSrocCurve());
        // Each combo box lists every constant of its enum, then preselects the analysis's current
        // value.
        symmetryComboBox = new JComboBox<>(Analysis.Symmetry.values());
        symmetryComboBox.setSelectedItem(analysis.getSymmetry());
        weightComboBox = new JComboBox<>(Analysis.Weight.values());
        weightComboBox.setSelectedItem(analysis.getWeight());
        ciComboBox = new JComboBox<>(Analysis.CI.values());
        ciComboBox.setSelectedItem(analysis.getCI());
        confidenceRegionComboBox = new JComboBox<>(Analysis.CR.values());
        confidenceRegionComboBox.setSelectedItem(analysis.getConfidenceRegion());
        predictionRegionComboBox = new JComboBox<>(Analysis.PR.values());
        predictionRegionComboBox.setSelectedItem(analysis.getPredictionRegion());

        // Arguments go as label-key and component pairs; the check box and the symmetry and weight
        // combo boxes are paired with a null key.
        createMainPanel(
                "LBL_NAME", nameEditor,
                null, srocCurveCheckBox,
                null, symmetryComboBox,
                null, weightComboBox,
                "LBL_CI", ciComboBox,
                "DIA_CONFIDENCE_REGION", confidenceRegionComboBox,
                "DIA_PREDICTION_REGION", predictionRegionComboBox);
    }

    protected void onOK() {
        // A missing name ends OK here, before any update is built, and super.onOK is skipped as
        // well.
        if (!isNameGiven(nameEditor)) {
            return;
        }
        // The argument order must match the action's constructor. Only the name, the SROC curve
        // flag, symmetry, weight, CI, prediction region and confidence region come from the
        // controls; every other argument is the analysis's own current value. The prediction
        // region is passed before the confidence region, the reverse of their order on screen.
        performUpdate(new CntUpdateAnalysisAction(
                analysis,
                nameEditor.getDocumentFieldText(analysis.getName()),
                analysis.getType(),
                analysis.isPairedDataOnly(),
                analysis.hasHeterogeneityTest(),
                analysis.getTests(),
                srocCurveCheckBox.isSelected(),
                analysis.hasStudyPoints(),
                (Analysis.Symmetry) symmetryComboBox.getSelectedItem(),
                analysis.getSpecificityRangeLow(),
                analysis.getSpecificityRangeHigh(),
                (Analysis.Weight) weightComboBox.getSelectedItem(),
                analysis.getScale(),
                analysis.getScaleCovariate(),
                analysis.getSubgroupAnalysis(),
                analysis.getSubgroupQualityItem(),
                analysis.getSubgroupCovariate(),
                analysis.getInvestigatedQualityItems(),
                analysis.getInvestigatedCovariates(),
                analysis.getForestPlotSortObjects(),
                analysis.getPercentageScale(),
                analysis.hasAxisOffset(),
                analysis.showCIOnStudyPoints(),
                (Analysis.CI) ciComboBox.getSelectedItem(),
                (Analysis.PR) predictionRegionComboBox.getSelectedItem(),
                (Analysis.CR) confidenceRegionComboBox.getSelectedItem(),
                analysis.getCovariateCategories(),
                analysis.getDisplayPairedLines(),
                analysis.getPairedLinesColor(),
                analysis.getPairedLinesType()));
        super.onOK();
    }

    protected String getHelpId() {
        return Help.ANALYSIS_PROPERTIES_DIALOG_HELP_ID != null ? Help.ANALYSIS_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_ANALYSIS_PROPERTIES_DIALOG_HELP_ID;
    }
}
