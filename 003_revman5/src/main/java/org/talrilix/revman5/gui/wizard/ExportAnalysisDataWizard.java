/*
 * Exports the analysis data of a review to a delimited text file through a three-tab wizard:
 * analyses to include, fields to write and output format. IntMetField and DiaField define the
 * candidate columns for the two review kinds, each constant carrying a label for the fields table,
 * a heading for the file's first line, a default check state and the lookup that pulls its value
 * from one row object. The constructor fills the analyses check tree and the fields table, and
 * onFinish asks for a file before building and saving the text on a separate thread. The matching
 * createDataFile overload reads three things at that time: the checked tree objects, the checked
 * fields and the delimiter and decimals settings. It walks the review hierarchy, and every row it
 * writes gets one value per checked field, in table order.
 */
package org.talrilix.revman5.gui.wizard;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.CovariateData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariates;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.DiaAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Tests;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.CheckTreeManager;
import org.talrilix.revman5.gui.component.RevManSaveFileChooser;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.renderer.ContentTreeNode;
import org.talrilix.revman5.utility.CSV;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

/**
 * Listens both to the fields table model and to the check selection of the analyses tree, so any
 * change on either of the first two pages makes the wizard recompute its button state.
 */
public class ExportAnalysisDataWizard extends DocumentWizard implements TableModelListener, TreeSelectionListener
{
    /**
     * Columns for intervention reviews. Each constant's label shows in the fields table and its
     * heading heads the column; the fields table lists the constants in declaration order. The
     * getValue overload used depends on the row level (comparison, outcome, subgroup or study
     * data), and a field that has no case for that level returns null.
     */
    private enum IntMetField {
        /**
         * The label-only constructor reuses the label as heading; the boolean sets whether the
         * field starts checked in the fields table.
         */
        COMPARISON_NO(Application.getString("ANL_COMPARISON_NO"), false),
        OUTCOME_NO(Application.getString("ANL_OUTCOME_NO"), false),
        SUBGROUP_NO(Application.getString("ANL_SUBGROUP_NO"), false),
        /**
         * NAME is checked by default and filled at every level: comparison, outcome and subgroup
         * names, or the study id on study rows.
         */
        NAME(Application.getString("TIT_NAME"), true),
        TYPE(Application.getString("DAT_DATA_TYPE"), true),
        METHOD(Application.getString("ANL_STATISTICAL_METHOD"), true),
        EFFECT_MEASURE(Application.getString("ANL_EFFECT_MEASURE"), true),
        RANDOM(Application.getString("ANL_MODEL"), true),
        TOTALS(Application.getString("ANL_TOTALS"), false),
        STUDYCI(Application.getString("ANL_CI_STUDY"), false),
        TOTALCI(Application.getString("ANL_CI_TOTAL"), false),
        SUBGROUPDIFFERENCES(Application.getString("ANL_SUBGROUP_TEST"), false),
        // additional fields for dichotomous outcomes:
        SWAPEVENT(Application.getString("ANL_SWAP_EVENTS"), false),
        // additional fields for iv outcomes:
        LOGSCALA(Application.getString("ANL_ENTER_LOG_DATA"), false),
        NUMBERPARTICIPANTS(Application.getString("ANL_ENTER_PARTICIPANTS"), false),
        // outcome data:
        EVENTS1(Application.getString("ANL_EVENTS") + " 1", true),
        MEAN1(Application.getString("ANL_MEAN") + " 1", true),
        SD1(Application.getString("ANL_SD") + " 1", true),
        TOTAL1(Application.getString("ANL_TOTAL") + " 1", true),
        EVENTS2(Application.getString("ANL_EVENTS") + " 2", true),
        MEAN2(Application.getString("ANL_MEAN") + " 2", true),
        SD2(Application.getString("ANL_SD") + " 2", true),
        TOTAL2(Application.getString("ANL_TOTAL") + " 2", true),
        // statistical data:
        O_E(Application.getString("ANL_O-E"), false),
        /**
         * VAR uses a separate short heading, so the header line and the fields table show
         * different text.
         */
        VAR(Application.getString("ANL_VARIANCE"), Application.getString("ANL_VARIANCE_SHORT"), false),
        EFFECT_ESTIMATE(Application.getString("ANL_EFFECT_ESTIMATE"), true),
        SE(Application.getString("ANL_SE"), true),
        CI_START(Application.getString("ANL_CI_START"), true),
        CI_END(Application.getString("ANL_CI_END"), true),
        WEIGHT(Application.getString("ANL_WEIGHT"), true),
        // summary data:
        CHI_2(Application.getString("ANL_HETEROGENEITY_TEST") + " (" + Application.getString("ANL_HETEROGENEITY_TEST_SHORT") + ")", Application.getString("ANL_HETEROGENEITY_TEST_SHORT"), true),
        /**
         * The p value columns are answered by both the outcome and subgroup overloads when totals
         * apply, and also follow the heading-shortening pattern of their test column.
         */
        P_CHI_2(Application.getString("ANL_P") + "(" + Application.getString("ANL_HETEROGENEITY_TEST_SHORT") + ")", true),
        /**
         * The heading is built from the ANL_I2_NONUTF8 text; onFinish replaces that text with the
         * ANL_I2 text throughout the output whenever it writes the file as UTF-8.
         */
        I2_CHI2(Application.getString("ANL_I2") + "(" + Application.getString("ANL_HETEROGENEITY_TEST_SHORT") + ")", Application.getString("ANL_I2_NONUTF8") + "(" + Application.getString("ANL_HETEROGENEITY_TEST_SHORT") + ")", true),
        /**
         * TAU_2 heading uses the ANL_HETEROGENEITY_VARIANCE_SHORT_NONUTF8 text, which onFinish
         * swaps for the ANL_HETEROGENEITY_VARIANCE_SHORT text in UTF-8 output, in the same way as
         * I2.
         */
        TAU_2(Application.getString("ANL_HETEROGENEITY_VARIANCE") + " (" + Application.getString("ANL_HETEROGENEITY_VARIANCE_SHORT") + ")", Application.getString("ANL_HETEROGENEITY_VARIANCE_SHORT_NONUTF8"), true),
        Z(Application.getString("ANL_OVERALL_EFFECT_TEST") + " (" + Application.getString("ANL_OVERALL_EFFECT_TEST_SHORT") + ")", Application.getString("ANL_OVERALL_EFFECT_TEST_SHORT"), true),
        P_Z(Application.getString("ANL_P") + "(" + Application.getString("ANL_OVERALL_EFFECT_TEST_SHORT") + ")", true),
        /**
         * Q, P_Q and I2_Q are answered only by the outcome overload; the subgroup overload has no
         * case for them and yields null.
         */
        Q(Application.getString("ANL_SUBGROUP_TEST") + " (" + Application.getString("ANL_SUBGROUP_TEST_SHORT") + ")", Application.getString("ANL_SUBGROUP_TEST_SHORT"), true),
        P_Q(Application.getString("ANL_P") + "(" + Application.getString("ANL_SUBGROUP_TEST_SHORT") + ")", true),
        I2_Q(Application.getString("ANL_I2") + "(" + Application.getString("ANL_SUBGROUP_TEST_SHORT") + ")", Application.getString("ANL_I2_NONUTF8") + "(" + Application.getString("ANL_SUBGROUP_TEST_SHORT") + ")", true),
        /**
         * DF is filled for outcome and subgroup rows, following the same totals checks as the
         * other summary values.
         */
        DF(Application.getString("ANL_DF"), true),
        // labels:
        GROUP_LABEL_1(Application.getString("LBL_GROUP_LABEL_1"), false),
        GROUP_LABEL_2(Application.getString("LBL_GROUP_LABEL_2"), false),
        GRAPH_LABEL_1(Application.getString("LBL_GRAPH_LABEL_1"), false),
        GRAPH_LABEL_2(Application.getString("LBL_GRAPH_LABEL_2"), false),
        // additional data fields:
        YEAR(Application.getString("SRT_YEAR"), true),
        ORDER(Application.getString("SRT_USER"), false),
        // quality items:
        QUALITY_ITEMS(Application.getString("INT_QUALITY_ITEMS"), false);

        /**
         * Text shown for the field in the fields table; returned by toString.
         */
        private String label;
        /**
         * Text written in the header line of the exported file.
         */
        private String heading;
        /**
         * Default check state, read once by the wizard constructor to seed the checked fields.
         */
        private boolean selected;

        IntMetField(String label, boolean selected) {
            this(label, label, selected);
        }

        IntMetField(String label, String heading, boolean selected) {
            // Drops one trailing colon, so a label text "Totals:" becomes "Totals"; a text ending
            // in "::" keeps one colon. DiaField does not do this.
            this.label = !label.endsWith(":") ? label : label.substring(0, label.length() - 1);
            this.heading = !heading.endsWith(":") ? heading : heading.substring(0, heading.length() - 1);
            this.selected = selected;
        }

        /**
         * The fields table shows enum values through toString, so this label is what the user
         * sees.
         */
        public String toString() {
            return label;
        }

        public String getHeading() {
            return heading;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Comparison rows carry only the comparison number and its plain-text name; OUTCOME_NO and
         * SUBGROUP_NO are 0 because a comparison sits above both levels, and every other field
         * gives null.
         */
        public Object getValue(Comparison comparison) {
            switch (this) {
                case COMPARISON_NO:
                    return comparison.getId();
                case OUTCOME_NO:
                    return 0;
                case SUBGROUP_NO:
                    return 0;
                case NAME:
                    // Html.htmlToPlain turns the stored name markup into plain text before it goes
                    // into the file.
                    return Html.htmlToPlain(comparison.getName().getText());
            }
            return null;
        }

        /**
         * Turns flags into the localized Yes or No button texts, so boolean columns read as words
         * in the exported file.
         */
        private String getBooleanValue(boolean value) {
            if (value) {
                return Application.getString("BTN_YES");
            } else {
                return Application.getString("BTN_NO");
            }
        }

        /**
         * Outcome rows carry the outcome's settings and, when totals are shown, its pooled
         * results. SUBGROUP_NO is 0 because the row stands for the whole outcome.
         */
        public Object getValue(NumericOutcome outcome) {
            switch (this) {
                case COMPARISON_NO:
                    return outcome.getComparison().getId();
                case OUTCOME_NO:
                    return outcome.getId();
                case SUBGROUP_NO:
                    return 0;
                case NAME:
                    return Html.htmlToPlain(outcome.getName().getText());
                case TYPE:
                    // Keeps the first three characters of the type constant's name, so a constant
                    // named DICHOTOMOUS would be written as DIC; the name must have at least three
                    // characters.
                    return outcome.getType().name().substring(0, 3);
                case METHOD:
                    return outcome.getMethod().name();
                case EFFECT_MEASURE:
                    return outcome.getEffectMeasureString();
                case TOTALS:
                    // TOTALS, STUDYCI and TOTALCI are written through toString of the outcome's
                    // settings and appear only on outcome rows.
                    return outcome.getTotals().toString();
                case STUDYCI:
                    return outcome.getCiStudy().toString();
                case TOTALCI:
                    return outcome.getCiTotal().toString();
                case SUBGROUPDIFFERENCES:
                    return getBooleanValue(outcome.getSubgroupTest());
                // SWAPEVENT only applies to DichOutcome; for other outcomes the break leaves the
                // switch and the method returns null.
                case SWAPEVENT:
                    if (outcome instanceof DichOutcome)
                        return getBooleanValue(((DichOutcome) outcome).getSwapEvents());
                    break;
                // LOGSCALA reads isLogScale on the outcome but only answers for IVOutcome; other
                // outcome types fall through to null.
                case LOGSCALA:
                    if (outcome instanceof IVOutcome)
                        return getBooleanValue(outcome.isLogScale());
                    break;
                // NUMBERPARTICIPANTS likewise answers only for IVOutcome and needs the cast to
                // reach showParticipants.
                case NUMBERPARTICIPANTS:
                    if (outcome instanceof IVOutcome)
                        return getBooleanValue(((IVOutcome) outcome).showParticipants());
                    break;
                case RANDOM:
                    // RANDOM writes the short localized random-effects or fixed-effect text rather
                    // than a boolean.
                    return outcome.isRandom() ? Application.getString("ANL_RANDOM_EFFECTS_SHORT") : Application.getString("ANL_FIXED_EFFECT_SHORT");
                case EVENTS1:
                    // Pooled outcome values are written only when the totals setting is exactly
                    // YES; any other setting gives an empty string, so the column stays present
                    // but blank.
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getEvents1() : "";
                case TOTAL1:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getTotal1() : "";
                case EVENTS2:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getEvents2() : "";
                case TOTAL2:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getTotal2() : "";
                case EFFECT_ESTIMATE:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getEffectSize() : "";
                case CI_START:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getCiStart() : "";
                case CI_END:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getCiEnd() : "";
                case WEIGHT:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getWeightNorm() : "";
                case CHI_2:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getChi2() : "";
                case P_CHI_2:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getPChi2() : "";
                case I2_CHI2:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getI2Chi2() : "";
                case Z:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getZ() : "";
                case P_Z:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getPZ() : "";
                case Q:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getQ() : "";
                case P_Q:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getPQ() : "";
                case I2_Q:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getI2Q() : "";
                case DF:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getDf() : "";
                case TAU_2:
                    return outcome.getTotals() == NumericOutcome.Totals.YES ? outcome.getTau2() : "";
                // Group and graph labels are stored as markup and are converted to plain text like
                // names are.
                case GROUP_LABEL_1:
                    return Html.htmlToPlain(outcome.getGroupLabel1().getText());
                case GROUP_LABEL_2:
                    return Html.htmlToPlain(outcome.getGroupLabel2().getText());
                case GRAPH_LABEL_1:
                    return Html.htmlToPlain(outcome.getGraphLabel1().getText());
                case GRAPH_LABEL_2:
                    return Html.htmlToPlain(outcome.getGraphLabel2().getText());
            }
            return null;
        }

        /**
         * Subgroup rows repeat the comparison and outcome numbers of their parents and take the
         * method settings from the outcome. They have no case for TOTALS, STUDYCI, TOTALCI,
         * SUBGROUPDIFFERENCES or the Q group, so those give null.
         */
        public Object getValue(NumericSubgroup subgroup) {
            switch (this) {
                case COMPARISON_NO:
                    return subgroup.getOutcome().getComparison().getId();
                case OUTCOME_NO:
                    return subgroup.getOutcome().getId();
                case SUBGROUP_NO:
                    return subgroup.getId();
                case NAME:
                    return Html.htmlToPlain(subgroup.getName().getText());
                case TYPE:
                    return subgroup.getOutcome().getType().name().substring(0, 3);
                case METHOD:
                    return subgroup.getOutcome().getMethod().name();
                case EFFECT_MEASURE:
                    return subgroup.getOutcome().getEffectMeasureString();
                case RANDOM:
                    return subgroup.getOutcome().isRandom() ? Application.getString("ANL_RANDOM_EFFECTS_SHORT") : Application.getString("ANL_FIXED_EFFECT_SHORT");
                case EVENTS1:
                    // Unlike outcome rows, subgroup values are written for any totals setting
                    // except NO, so a setting other than YES and NO still shows subgroup figures
                    // while the outcome row stays blank.
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getEvents1() : "";
                case TOTAL1:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getTotal1() : "";
                case EVENTS2:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getEvents2() : "";
                case TOTAL2:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getTotal2() : "";
                case EFFECT_ESTIMATE:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getEffectSize() : "";
                case CI_START:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getCiStart() : "";
                case CI_END:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getCiEnd() : "";
                case WEIGHT:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getWeightNorm() : "";
                case CHI_2:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getChi2() : "";
                case P_CHI_2:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getPChi2() : "";
                case I2_CHI2:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getI2Chi2() : "";
                case Z:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getZ() : "";
                case P_Z:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getPZ() : "";
                case DF:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getDf() : "";
                case TAU_2:
                    return subgroup.getOutcome().getTotals() != NumericOutcome.Totals.NO ? subgroup.getTau2() : "";
                case GROUP_LABEL_1:
                    return Html.htmlToPlain(subgroup.getOutcome().getGroupLabel1().getText());
                case GROUP_LABEL_2:
                    return Html.htmlToPlain(subgroup.getOutcome().getGroupLabel2().getText());
                case GRAPH_LABEL_1:
                    return Html.htmlToPlain(subgroup.getOutcome().getGraphLabel1().getText());
                case GRAPH_LABEL_2:
                    return Html.htmlToPlain(subgroup.getOutcome().getGraphLabel2().getText());
            }
            return null;
        }

        /**
         * Study-data rows carry the raw per-study data, the computed per-study results, YEAR and
         * ORDER. All outcome-level settings such as TYPE, METHOD and RANDOM give null here.
         */
        public Object getValue(NumericStudyData studyData) {
            switch (this) {
                case COMPARISON_NO:
                    return studyData.getSubgroup().getOutcome().getComparison().getId();
                case OUTCOME_NO:
                    return studyData.getSubgroup().getOutcome().getId();
                case SUBGROUP_NO:
                    return studyData.getSubgroup().getId();
                case NAME:
                    // NAME on a study row is the study's id passed through htmlToPlain, not a
                    // separate name text.
                    return Html.htmlToPlain(studyData.getStudy().getId());
                case EVENTS1:
                    return studyData.getEvents1();
                case TOTAL1:
                    return studyData.getTotal1();
                case EVENTS2:
                    return studyData.getEvents2();
                case TOTAL2:
                    return studyData.getTotal2();
                case EFFECT_ESTIMATE:
                    return studyData.getEffectSize();
                case CI_START:
                    return studyData.getCiStart();
                case CI_END:
                    return studyData.getCiEnd();
                case WEIGHT:
                    return studyData.getWeightNorm();
                case MEAN1:
                    return studyData.getMean1();
                case SD1:
                    return studyData.getSd1();
                case MEAN2:
                    return studyData.getMean2();
                case SD2:
                    return studyData.getSd2();
                case O_E:
                    return studyData.getO_e();
                case VAR:
                    return studyData.getV();
                case SE:
                    return studyData.getSe();
                case YEAR:
                    return studyData.getStudy().getYear().getText();
                case ORDER:
                    // ORDER is returned as stored by the study data, with no formatting here.
                    return studyData.getOrder();
            }
            return null;
        }

    }

    /**
     * Columns for diagnostic reviews. There is one row per test-data record, so all lookups go
     * through getValue(TestData), except COVARIATES and QUALITY_ITEMS, which createDataFile
     * expands into one column per checked covariate or quality item.
     */
    private enum DiaField {
        TEST(Application.getString("DIA_TEST"), true),
        STUDY_ID(Application.getString("STUDY_ID"), true),
        YEAR(Application.getString("SRT_YEAR"), true),
        /**
         * TP, FP, TN and FN use short headings in the header line and longer labels in the fields
         * table.
         */
        TP(Application.getString("DIA_TP"), Application.getString("DIA_TP_SHORT"), true),
        FP(Application.getString("DIA_FP"), Application.getString("DIA_FP_SHORT"), true),
        TN(Application.getString("DIA_TN"), Application.getString("DIA_TN_SHORT"), true),
        FN(Application.getString("DIA_FN"), Application.getString("DIA_FN_SHORT"), true),
        COVARIATES(Application.getString("DIA_COVARIATES"), true),
        QUALITY_ITEMS(Application.getString("DIA_QUALITY_ITEMS"), false),
        // additional fields:
        SENSITIVITY(Application.getString("DIA_SENSITIVITY"), false),
        SPECIFICITY(Application.getString("DIA_SPECIFICITY"), false);

        private String label;
        private String heading;
        private boolean selected;

        /**
         * As in IntMetField, the label doubles as heading when no separate heading is given.
         */
        DiaField(String label, boolean selected) {
            this(label, label, selected);
        }

        /**
         * No trailing-colon stripping here, so resource texts are used as they are.
         */
        DiaField(String label, String heading, boolean selected) {
            this.label = label;
            this.heading = heading;
            this.selected = selected;
        }

        public String toString() {
            return label;
        }

        public String getHeading() {
            return heading;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Values for one test-data row. COVARIATES and QUALITY_ITEMS have no case and would return
         * null if asked, which createDataFile never does.
         */
        public Object getValue(TestData testData) {
            switch (this) {
                case TEST:
                    // The test name is stored as markup and is converted to plain text, while
                    // STUDY_ID is written as it is.
                    return Html.htmlToPlain(testData.getTest().getName().getText());
                case STUDY_ID:
                    return testData.getStudy().getId();
                case TP:
                    return testData.getTp();
                case FP:
                    return testData.getFp();
                case TN:
                    return testData.getTn();
                case FN:
                    return testData.getFn();
                case SENSITIVITY:
                    return testData.getSensitivity();
                case SPECIFICITY:
                    return testData.getSpecificity();
                case YEAR:
                    return testData.getStudy().getYear().getText();
            }
            return null;
        }

    }

    /**
     * The UI fields below are created and assigned in $$$setupUI$$$, so they are null until the
     * constructor has called it.
     */
    private JTabbedPane mainPane;
    private JTree analysesTree;
    private RevManTable fieldsTable;
    private JCheckBox includeFieldNamesCheckBox;
    private JRadioButton commaRadioButton, semicolonRadioButton, tabRadioButton, spaceRadioButton;
    private JRadioButton fixedDecimalsRadioButton;
    private JSpinner decimalsSpinner;
    private JRadioButton variableDecimalsRadioButton;

    /**
     * The review being exported; its type decides which tree, which field enum and which
     * createDataFile overload are used.
     */
    private Review review;
    /**
     * Wraps analysesTree with check boxes; its selection model drives mayProceed for the first
     * page, and its selected user objects decide what gets exported.
     */
    private CheckTreeManager analysesTreeManager;
    /**
     * Check-list model over IntMetField or DiaField constants; getSelectedSections supplies the
     * fields, in the order of the columns written.
     */
    private RevManTable.CheckListTableModel<Enum> fieldsTableModel;

    /**
     * Builds the check tree and the field list for the review's kind, then wires listeners.
     * $$$setupUI$$$ must run first because every later step uses components it creates.
     */
    public ExportAnalysisDataWizard(Review review) {
        super(review, "expanalysis", Application.getString("WIZ_EXPORT_ANALYSIS_DATA"), Images.ANALYSES_ICON);
        $$$setupUI$$$();
        setSize(600, 418);
        this.review = review;
        // Tree shape: the root holds, for diagnostic reviews, the tests and covariates nodes, then
        // the analyses-and-data node and finally the quality items node. Comparisons with their
        // outcomes are only added under analyses-and-data for intervention reviews.
        ContentTreeNode root = new ContentTreeNode(review);
        ContentTreeNode analysesAndDataNode = new ContentTreeNode(review.getAnalysesAndData());
        if (review instanceof IntMetReview) {
            IntMetAnalysesAndData analysesAndData = (IntMetAnalysesAndData) review.getAnalysesAndData();
            for (Comparison comparison : analysesAndData.getComparisonsSorted()) {
                ContentTreeNode comparisonNode = new ContentTreeNode(comparison);
                for (Outcome outcome : comparison.getOutcomesSorted()) {
                    // Only numeric outcomes become tree nodes, which keeps the NumericOutcome and
                    // NumericSubgroup casts in createDataFile limited to objects the user could
                    // check.
                    if (outcome instanceof NumericOutcome) {
                        ContentTreeNode outcomeNode = new ContentTreeNode(outcome);
                        comparisonNode.add(outcomeNode);
                    }
                }
                // A comparison node is added even when none of its outcomes is numeric, so it can
                // still be checked and exported as a comparison row.
                analysesAndDataNode.add(comparisonNode);
            }
        } else {
            if (review instanceof DiagnosticReview) {
                DiaAnalysesAndData analysesAndData = (DiaAnalysesAndData) review.getAnalysesAndData();
                Tests tests = analysesAndData.getTests();
                ContentTreeNode testsNode = new ContentTreeNode(tests);
                for (Test test : tests.getAllSorted()) {
                    testsNode.add(new ContentTreeNode(test));
                }
                root.add(testsNode);

                Covariates covariates = analysesAndData.getCovariates();
                ContentTreeNode covariatesNode = new ContentTreeNode(covariates);
                for (Covariate covariate : covariates.getAllSorted()) {
                    covariatesNode.add(new ContentTreeNode(covariate));
                }
                root.add(covariatesNode);
            }
        }
        root.add(analysesAndDataNode);
        QualityItems qualityItems = review.getQualityItems();
        ContentTreeNode qualityItemsNode = new ContentTreeNode(qualityItems);
        // Only activated quality items are offered, matching the list that createDataFile walks
        // when it expands QUALITY_ITEMS.
        for (QualityItem qualityItem : qualityItems.getAllActivatedQualityItemsSorted()) {
            qualityItemsNode.add(new ContentTreeNode(qualityItem));
        }
        root.add(qualityItemsNode);
        analysesTree.setModel(new DefaultTreeModel(root));
        analysesTreeManager = new CheckTreeManager(analysesTree);
        // Adding the root path checks the whole tree at the start; this happens before this wizard
        // registers as listener, so the seeding does not call valueChanged.
        analysesTreeManager.getSelectionModel().addSelectionPath(new TreePath(root.getPath()));
        analysesTreeManager.getSelectionModel().addTreeSelectionListener(this);

        // Field lists are built in enum declaration order; for a review that is neither
        // IntMetReview nor DiagnosticReview both vectors stay empty and the fields page cannot be
        // passed.
        Vector<Enum> fields = new Vector<Enum>();
        Vector<Enum> selectedFields = new Vector<Enum>();
        if (review instanceof IntMetReview) {
            for (IntMetField field : IntMetField.values()) {
                fields.add(field);
                if (field.isSelected()) {
                    selectedFields.add(field);
                }
            }
        } else
        if (review instanceof DiagnosticReview) {
            for (DiaField field : DiaField.values()) {
                fields.add(field);
                if (field.isSelected()) {
                    selectedFields.add(field);
                }
            }
        }

        // The model receives every field plus the subset flagged selected, so each field's default
        // check state comes from its enum constant.
        fieldsTableModel = new RevManTable.CheckListTableModel<Enum>(fields, selectedFields, null, Application.getString("TIT_FIELD"), -1);
        fieldsTable.setModel(fieldsTableModel);
        // Column 0 is pinned to at most 18 pixels and cannot be resized, leaving the rest of the
        // width to the field labels.
        fieldsTable.getColumnModel().getColumn(0).setMaxWidth(18);
        fieldsTable.getColumnModel().getColumn(0).setResizable(false);
        // Registered after setModel, so later check changes reach tableChanged and refresh the
        // buttons.
        fieldsTableModel.addTableModelListener(this);

        // Fixed decimals default to 2 and are limited to 1 through 8 in steps of 1. With int
        // arguments the model holds Integer values, which getDecimals casts back.
        decimalsSpinner.setModel(new SpinnerNumberModel(2, 1, 8, 1));
    }

    protected JTabbedPane getMainPane() {
        return mainPane;
    }

    /**
     * Maps the delimiter radio buttons to a character, checking them in order. Comma is also
     * returned when none is selected, and the button group lets at most one be selected.
     */
    private char getDelimiter() {
        if (commaRadioButton.isSelected()) {
            return ',';
        } else
        if (semicolonRadioButton.isSelected()) {
            return ';';
        } else
        if (tabRadioButton.isSelected()) {
            return '\t';
        } else
        if (spaceRadioButton.isSelected()) {
            return ' ';
        } else {
            return ',';
        }
    }

    /**
     * Returns the spinner value (1 to 8) for fixed decimals, -1 for variable decimals and 0 when
     * neither button is selected; the result is handed unchanged to the CSV constructor.
     */
    private int getDecimals() {
        if (fixedDecimalsRadioButton.isSelected()) {
            return (Integer) decimalsSpinner.getValue();
        } else
        if (variableDecimalsRadioButton.isSelected()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Page numbers follow the tab order built in $$$setupUI$$$: page 0 is the analyses tree and
     * needs at least one checked path, page 1 is the fields table and needs at least one checked
     * field, and later pages use the base rule.
     */
    protected boolean mayProceed(int page) {
        if (page == 0) {
            return analysesTreeManager.getSelectionModel().getSelectionCount() > 0;
        } else
        if (page == 1) {
            return !fieldsTableModel.getSelectedSections().isEmpty();
        } else
            return super.mayProceed(page);
    }

    /**
     * Any check change in the fields table can change whether page 1 may be left, so the buttons
     * are recomputed.
     */
    public void tableChanged(TableModelEvent e) {
        setButtonState();
    }

    /**
     * Fires on changes to the check selection model, not the tree's own selection, and likewise
     * refreshes the buttons.
     */
    public void valueChanged(TreeSelectionEvent e) {
        setButtonState();
    }

    /**
     * Asks for the target file and, when it is approved, builds and saves the text on a new thread
     * while the status message and progress are shown. If the dialog is cancelled nothing is
     * written, but super.onFinish still runs.
     */
    protected void onFinish() {
        // The suggested file name comes from the review with the CSV extension, and the chooser
        // filters on comma-separated files.
        JFileChooser fileChooser = new RevManSaveFileChooser(review.getValidFileName(DocumentManager.CSV_EXTENSION), new DocumentManager.CommaSeparatedFileFilter());
        if (fileChooser.showSaveDialog(windowManager.getMainForm()) == JFileChooser.APPROVE_OPTION) {
            final File file = fileChooser.getSelectedFile();
            Application.setMessage(Formatting.formatMessage(Application.getString("MSG_SAVING_FILE"), file.getName()));
            // Progress is set to -1 before the work and back to 0 when the thread finishes, on
            // both success and failure.
            Application.setProgress(-1);
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    // text stays null when the review is neither IntMetReview nor
                    // DiagnosticReview; that case is reported as an error below instead of writing
                    // a file.
                    String text = null;
                    boolean error = false;
                    String message = null;
                    if (review instanceof IntMetReview) {
                        text = createDataFile((IntMetReview)review);
                    } else
                    if (review instanceof DiagnosticReview) {
                        text = createDataFile((DiagnosticReview)review);
                    }
                    String encoding = null;
                    boolean useUTF8 = false;
                    // Looks for any character at or above 128; the text != null test in the loop
                    // condition skips the scan when no text was built.
                    for (int i = 0; text != null && i < text.length(); i++) {
                        if (text.charAt(i) >= 128) {
                            useUTF8 = true;
                            break;
                        }
                    }
                    // Non-ASCII content switches the encoding to UTF-8; otherwise encoding stays
                    // null and saveFile gets null for it.
                    if (useUTF8) {
                        encoding = "UTF-8";

                        // Replaces every occurrence of the ANL_I2_NONUTF8 text with the ANL_I2
                        // text anywhere in the output, data cells included. The search resumes
                        // after the inserted text, so a replacement that contains the search text
                        // is not matched again.
                        int oldPos = 0;
                        String i2 = Application.getString("ANL_I2_NONUTF8");
                        String i2_UTF8 = Application.getString("ANL_I2");
                        int pos;
                        pos = text.indexOf(i2, oldPos);
                        while (pos != -1) {
                            text = text.substring(0, pos) + i2_UTF8 + text.substring(pos + i2.length());
                            // Example: with a match at position 10 and a 2-character replacement,
                            // the next search starts at 12, just past the inserted text.
                            oldPos = pos + i2_UTF8.length();
                            pos = text.indexOf(i2, oldPos);
                        }

                        // The same replace-all loop, restarted from position 0, swaps the
                        // non-UTF-8 heterogeneity variance text for its UTF-8 form.
                        oldPos = 0;
                        String tau2 = Application.getString("ANL_HETEROGENEITY_VARIANCE_SHORT_NONUTF8");
                        String tau2_UTF8 = Application.getString("ANL_HETEROGENEITY_VARIANCE_SHORT");
                        pos = text.indexOf(tau2, oldPos);
                        while (pos != -1) {
                            text = text.substring(0, pos) + tau2_UTF8 + text.substring(pos + tau2.length());
                            oldPos = pos + tau2_UTF8.length();
                            pos = text.indexOf(tau2, oldPos);
                        }
                    }
                    // saveFile receives the chosen file and the encoding picked above; an
                    // IOException becomes an error message instead of escaping the thread.
                    if (text != null) {
                        try {
                            DocumentManager.saveFile(text, file, encoding);
                        } catch (IOException e) {
                            error = true;
                            message = e.getMessage();
                        }
                    } else {
                        error = true;
                        message = "Not implemented yet";
                    }
                    // The status message and progress are cleared before any error dialog, so the
                    // dialog does not appear over a running progress state.
                    Application.setMessage(null);
                    Application.setProgress(0);
                    // The exception message, when there is one, is appended after a space to the
                    // localized save-error text.
                    if (error) windowManager.showError(Application.getString("ERR_SAVE_FILE_ERROR") + (message != null ? " " + message : ""));
                }
            });
            thread.start();
        }
        // Runs right after the thread starts, without waiting for the file to be written.
        super.onFinish();
    }

    /**
     * Writes an optional header line, then walks comparisons, outcomes, subgroups and study data
     * in their sorted orders. A comparison row is written only for a selected comparison, and
     * outcome rows only for selected outcomes inside it. Each written row has one value per
     * selected field, in table order.
     */
    private String createDataFile(IntMetReview review) {
        HashSet<Object> selectedObjects = analysesTreeManager.getSelectedUserObjects(true);
        Vector<Enum> selectedFields = fieldsTableModel.getSelectedSections();
        IntMetAnalysesAndData analysesAndData = review.getAnalysesAndData();
        CSV csv = new CSV(getDelimiter(), getDecimals());
        // The header follows the same field order as the data rows. QUALITY_ITEMS expands to one
        // heading per activated quality item that is checked in the tree, in sorted order.
        if (includeFieldNamesCheckBox.isSelected()) {
            CSV.Line header = csv.addLine();
            for (Enum e : selectedFields) {
                IntMetField field = (IntMetField) e;
                if (field == IntMetField.QUALITY_ITEMS) {
                    for (QualityItem qualityItem : review.getQualityItems().getAllActivatedQualityItemsSorted()) {
                        if (selectedObjects.contains(qualityItem)) {
                            header.addValue(Html.htmlToPlain(qualityItem.getName().getText()));
                        }
                    }
                } else {
                    header.addValue(field.getHeading());
                }
            }
        }
        for (Comparison comparison : analysesAndData.getComparisonsSorted()) {
            // Outcomes are only reached through a comparison found in the selected set; an outcome
            // whose comparison is missing from that set produces no rows.
            if (selectedObjects.contains(comparison)) {
                CSV.Line cmpLine = csv.addLine();
                for (Enum e : selectedFields) {
                    IntMetField field = (IntMetField) e;
                    cmpLine.addValue(field.getValue(comparison));
                }
                // Outcomes are taken from the comparison, not from the tree, so
                // selectedObjects.contains decides which of them are exported.
                for (Outcome outcome : comparison.getOutcomesSorted()) {
                    if (selectedObjects.contains(outcome)) {
                        CSV.Line outLine = csv.addLine();
                        for (Enum e : selectedFields) {
                            IntMetField field = (IntMetField) e;
                            outLine.addValue(field.getValue((NumericOutcome)outcome));
                        }
                        for (Subgroup subgroup : outcome.getSubgroupsSorted()) {
                            // Dummy subgroups get no row of their own, but the loop at 701 is
                            // outside this check, so their study data is still written under the
                            // outcome.
                            if (!subgroup.isDummy()) {
                                CSV.Line subLine = csv.addLine();
                                for (Enum e : selectedFields) {
                                    IntMetField field = (IntMetField) e;
                                    subLine.addValue(field.getValue((NumericSubgroup)subgroup));
                                }
                            }
                            // Every study-data record of every subgroup of a selected outcome is
                            // written; the tree offers no finer choice below outcomes.
                            for (StudyData studyData : subgroup.getStudyDataSorted()) {
                                CSV.Line line = csv.addLine();
                                for (Enum e : selectedFields) {
                                    IntMetField field = (IntMetField) e;
                                    // On study rows QUALITY_ITEMS adds one cell per checked,
                                    // activated quality item, walking the same sorted list as the
                                    // header so the cells line up with their headings.
                                    if (field == IntMetField.QUALITY_ITEMS) {
                                        for (QualityItem qualityItem : review.getQualityItems().getAllActivatedQualityItemsSorted()) {
                                            if (selectedObjects.contains(qualityItem)) {
                                                // The data entry is looked up for this study within
                                                // the group the quality item assigns to the outcome,
                                                // so the same study can show different results under
                                                // different outcomes.
                                                QualityItemDataEntry qualityItemDataEntry = qualityItem.getDataEntry(studyData.getStudy(), qualityItem.getDataEntryGroup(outcome));
                                                // A missing data entry or result value becomes an
                                                // empty cell so the column count stays stable, as
                                                // in the diagnostic export.
                                                line.addValue(qualityItemDataEntry != null && qualityItemDataEntry.getResult() != null && qualityItemDataEntry.getResult().getValue() != null ? qualityItemDataEntry.getResult().getValue().toString(review) : "");
                                            }
                                        }
                                    } else {
                                        // Every other field is read from the study data; the cast
                                        // relies on numeric outcomes holding NumericStudyData.
                                        line.addValue(field.getValue((NumericStudyData)studyData));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The CSV object decides how values are quoted, delimited and rounded according to the
        // settings passed to its constructor.
        return csv.toString();
    }

    /**
     * Writes an optional header line and then one row per test-data record of each selected test.
     * There are no test-level or summary rows, and COVARIATES and QUALITY_ITEMS each expand into
     * one column per checked covariate or quality item.
     */
    private String createDataFile(DiagnosticReview review) {
        // Passes false to getSelectedUserObjects where the intervention export passes true, so the
        // two exports query the tree manager differently.
        HashSet<Object> selectedObjects = analysesTreeManager.getSelectedUserObjects(false);
        Vector<Enum> selectedFields = fieldsTableModel.getSelectedSections();
        DiaAnalysesAndData analysesAndData = review.getAnalysesAndData();
        Tests tests = analysesAndData.getTests();
        CSV csv = new CSV(getDelimiter(), getDecimals());
        if (includeFieldNamesCheckBox.isSelected()) {
            CSV.Line header = csv.addLine();
            for (Enum e : selectedFields) {
                DiaField field = (DiaField) e;
                // Covariate headings follow the sorted covariate list and include only covariates
                // checked in the tree; the data rows below walk the same list so the columns
                // match.
                if (field == DiaField.COVARIATES) {
                    for (Covariate covariate : analysesAndData.getCovariates().getAllSorted()) {
                        if (selectedObjects.contains(covariate)) {
                            header.addValue(Html.htmlToPlain(covariate.getName().getText()));
                        }
                    }
                } else
                if (field == DiaField.QUALITY_ITEMS) {
                    for (QualityItem qualityItem : review.getQualityItems().getAllActivatedQualityItemsSorted()) {
                        if (selectedObjects.contains(qualityItem)) {
                            header.addValue(Html.htmlToPlain(qualityItem.getName().getText()));
                        }
                    }
                } else {
                    header.addValue(field.getHeading());
                }
            }
        }
        // Tests are visited in sorted order and their test-data records in the order
        // test.getAllSorted returns.
        for (Test test : tests.getAllSorted()) {
            if (selectedObjects.contains(test)) {
                for (TestData testData : test.getAllSorted()) {
                    CSV.Line line = csv.addLine();
                    for (Enum e : selectedFields) {
                        DiaField field = (DiaField) e;
                        if (field == DiaField.COVARIATES) {
                            for (Covariate covariate : analysesAndData.getCovariates().getAllSorted()) {
                                if (selectedObjects.contains(covariate)) {
                                    // Study-level covariates are looked up with a null test, so
                                    // one value per study is shared across tests; other covariates
                                    // are looked up for this row's test.
                                    CovariateData covariateData = covariate.getCovariateData(testData.getStudy(), !covariate.isStudyLevel() ? testData.getTest() : null);
                                    if (covariateData != null) {
                                        // Continuous covariates write their value and all other
                                        // types write their category; a missing record writes an
                                        // empty string so later columns do not shift.
                                        if (covariate.getType() == Covariate.Type.CONTINUOUS) {
                                            line.addValue(covariateData.getValue());
                                        } else {
                                            line.addValue(covariateData.getCategory());
                                        }
                                    } else {
                                        line.addValue("");
                                    }
                                }
                            }
                        } else
                        if (field == DiaField.QUALITY_ITEMS) {
                            for (QualityItem qualityItem : review.getQualityItems().getAllActivatedQualityItemsSorted()) {
                                if (selectedObjects.contains(qualityItem)) {
                                    // The quality item result is looked up for the study within
                                    // the group the item assigns to this test; a missing entry,
                                    // result or value becomes an empty cell.
                                    QualityItemDataEntry qualityItemDataEntry = qualityItem.getDataEntry(testData.getStudy(), qualityItem.getDataEntryGroup(test));
                                    if (qualityItemDataEntry != null && qualityItemDataEntry.getResult() != null && qualityItemDataEntry.getResult().getValue() != null) {
                                        line.addValue(qualityItemDataEntry.getResult().getValue().toString(review));
                                    } else {
                                        line.addValue("");
                                    }
                                }
                            }
                        } else {
                            // The remaining fields come from the test-data lookup in DiaField.
                            line.addValue(field.getValue(testData));
                        }
                    }
                }
            }
        }
        return csv.toString();
    }

    /**
     * Returns the help ID of this wizard.
     *
     * @return help ID.
     */
    protected String getHelpId() {
        // This constant holds a string, so the comparison is always true and the help ID is
        // always "Exporting_data".
        return Help.EXPORT_ANALYSIS_DATA_WIZARD_HELP_ID != null ? Help.EXPORT_ANALYSIS_DATA_WIZARD_HELP_ID : super.getHelpId();
    }

    /**
     * Returns the handbook help IDs of this wizard.
     *
     * @return the array of handbook help IDs.
     */
    public String[] getHandbookHelpIds() {
        // Returns the shared constant array from Help as it is.
        return Help.HB_EXPORT_ANALYSIS_DATA_WIZARD_HELP_ID;
    }

    /**
     * Builds the analyses, fields and format pages of the wizard.
     */
    private void $$$setupUI$$$() {
        // Builds three tabs in this order: analyses tree, fields table and format options. That
        // order gives the page numbers 0, 1 and 2 that mayProceed tests. panel1 only hosts the
        // tabbed pane; the wizard reaches the pages through mainPane, returned by getMainPane.
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JTabbedPane tabbedPane1 = new JTabbedPane();
        // mainPane must be assigned here because getMainPane hands it to the base wizard.
        mainPane = tabbedPane1;
        panel1.add(tabbedPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Tab 0: a label above a scrolling analysesTree, the label in row 0 and the tree in row 1
        // taking the extra space.
        tabbedPane1.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_EXPORT_ANALYSIS_DATA_ANALYSES"), null, panel2, null);
        final JScrollPane scrollPane1 = new JScrollPane();
        panel2.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JTree tree1 = new JTree();
        analysesTree = tree1;
        scrollPane1.setViewportView(tree1);
        final JLabel label1 = new JLabel();
        $$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_ANALYSES"));
        panel2.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Tab 1: the fields table in column 0, with a spacer in column 1 that takes extra width.
        tabbedPane1.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_EXPORT_ANALYSIS_DATA_FIELDS"), null, panel3, null);
        final Spacer spacer1 = new Spacer();
        panel3.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JScrollPane scrollPane2 = new JScrollPane();
        panel3.add(scrollPane2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final RevManTable revManTable1 = new RevManTable();
        fieldsTable = revManTable1;
        // A preferred viewport size of -1 by -1 leaves the table's scroll pane to size from the
        // layout rather than from a fixed preferred size.
        revManTable1.setPreferredScrollableViewportSize(new Dimension(-1, -1));
        scrollPane2.setViewportView(revManTable1);
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Tab 2: the header check box, then the delimiter group, then the decimals group, with a
        // spacer in row 3 that takes the extra height.
        tabbedPane1.addTab(ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_EXPORT_ANALYSIS_DATA_FORMAT"), null, panel4, null);
        final Spacer spacer2 = new Spacer();
        panel4.add(spacer2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JCheckBox checkBox1 = new JCheckBox();
        includeFieldNamesCheckBox = checkBox1;
        // The header line is on by default, so createDataFile writes headings unless the user
        // clears this box.
        checkBox1.setSelected(true);
        $$$loadButtonText$$$(checkBox1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_FIRST_LINE_NAMES"));
        panel4.add(checkBox1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel4.add(panel5, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FIELD_DELIMITER"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JRadioButton radioButton1 = new JRadioButton();
        commaRadioButton = radioButton1;
        // Comma starts selected, matching the fallback getDelimiter returns when nothing is
        // selected.
        radioButton1.setSelected(true);
        $$$loadButtonText$$$(radioButton1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DLI_COMMA"));
        panel5.add(radioButton1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton radioButton2 = new JRadioButton();
        semicolonRadioButton = radioButton2;
        $$$loadButtonText$$$(radioButton2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DLI_SEMICOLON"));
        panel5.add(radioButton2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton radioButton3 = new JRadioButton();
        tabRadioButton = radioButton3;
        $$$loadButtonText$$$(radioButton3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DLI_TAB"));
        panel5.add(radioButton3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton radioButton4 = new JRadioButton();
        spaceRadioButton = radioButton4;
        $$$loadButtonText$$$(radioButton4, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DLI_SPACE"));
        panel5.add(radioButton4, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel6 = new JPanel();
        panel6.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel4.add(panel6, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel6.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_NO_OF_DECIMALS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JRadioButton radioButton5 = new JRadioButton();
        fixedDecimalsRadioButton = radioButton5;
        $$$loadButtonText$$$(radioButton5, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DEC_FIXED"));
        // The fixed-decimals button sits in row 1 next to the spinner, below the variable-decimals
        // button in row 0.
        panel6.add(radioButton5, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JSpinner spinner1 = new JSpinner();
        decimalsSpinner = spinner1;
        // The spinner's preferred width is 100 pixels; its model and range are set later in the
        // constructor.
        panel6.add(spinner1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(100, -1), null));
        final Spacer spacer3 = new Spacer();
        panel6.add(spacer3, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JRadioButton radioButton6 = new JRadioButton();
        variableDecimalsRadioButton = radioButton6;
        // Variable decimals start selected, so getDecimals returns -1 until the user picks fixed
        // decimals.
        radioButton6.setSelected(true);
        $$$loadButtonText$$$(radioButton6, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DEC_VARIABLE"));
        panel6.add(radioButton6, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Links the label to the scroll pane, so the label's mnemonic moves focus to the tree
        // area.
        label1.setLabelFor(scrollPane1);
        // The two button groups make each set of radio buttons mutually exclusive, which
        // getDelimiter and getDecimals rely on when they return the first selected button.
        final ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(radioButton1);
        buttonGroup1.add(radioButton2);
        buttonGroup1.add(radioButton3);
        buttonGroup1.add(radioButton4);
        final ButtonGroup buttonGroup2 = new ButtonGroup();
        buttonGroup2.add(radioButton5);
        buttonGroup2.add(radioButton6);
    }

    // '&' marks the mnemonic character, '&&' stands for a literal ampersand.
    private void $$$loadLabelText$$$(JLabel component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        // Example: "Save && &Exit" gives the text "Save & Exit" with mnemonic 'E' at index 7,
        // because the doubled ampersand appends one '&' and the next '&' marks the following
        // character.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                // A lone '&' at the end of the text is dropped and the loop ends, so "Open&"
                // becomes "Open" with no mnemonic.
                if (i == text.length()) break;
                // Only the first marked character becomes the mnemonic; a later "&x" just loses
                // its ampersand. mnemonicIndex is taken before appending, so it points at the
                // marked character in the displayed text.
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            // JLabel uses setDisplayedMnemonic, while the button variant below calls setMnemonic,
            // because labels show but do not own an activating key.
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    // '&' marks the mnemonic character, '&&' stands for a literal ampersand.
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        // Same parsing as $$$loadLabelText$$$: "&&" keeps one ampersand, the first single '&'
        // marks the mnemonic and a trailing '&' is dropped.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            // setMnemonic makes the key activate the button, and setDisplayedMnemonicIndex
            // underlines the marked character even when that letter also appears earlier in the
            // text.
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
