/*
 * Runs analyses, calculators, wizards and figures against reviews built through the action
 * manager, and compares results with numbers worked out by hand. `perform` runs every model change
 * on the event thread and rethrows an `ActionException` on the test thread. `findAll`, `find`,
 * `finishButton` and `openWizard` locate Swing components and open dialogs so a test can fill them
 * in as a user would. The main form is shown once for the whole class and disposed after the last
 * test. Several tests read private calculator fields by reflection, so renaming those fields
 * breaks them.
 */
package org.talrilix.revman5.gui.editorform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.holdClipboard;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.Action;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddCovariateAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddTestAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntAddTestDataAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntUpdateCovariateAction;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntUpdateTestDataAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddComparisonAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddOutcomeAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddStudyDataAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddSubgroupAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateNumericStudyDataAction;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.gui.dialog.AnalysisResultsDialog;
import org.talrilix.revman5.gui.dialog.ContinuousDataCalculatorDialog;
import org.talrilix.revman5.gui.dialog.GenericInverseVarianceCalculatorDialog;
import org.talrilix.revman5.gui.wizard.AnalysisWizard;
import org.talrilix.revman5.gui.wizard.FigureWizard;
import org.talrilix.revman5.gui.wizard.Wizard;

/**
 * Meta-analysis, calculators and figures on reviews made the way the program makes them. The
 * expected numbers are worked out by hand from the counts (Mantel-Haenszel risk ratio, inverse
 * variance heterogeneity, DerSimonian-Laird tau², Moses-Littenberg SROC curve).
 */
public class AnalysisJobsTest {
    /**
     * Fetched once in `createApplication` and shared by every test.
     */
    private static ActionManager actionManager;

    @BeforeClass
    public static void createApplication() {
        startApplication();
        holdClipboard();
        actionManager = Application.getActionManager();
        // The main form is shown asynchronously and not waited for. Tasks later posted with
        // `onEdt` queue behind it on the event thread, so it is shown before any of them run.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Application.getWindowManager().showMainForm();
            }
        });
    }

    /** Runs the change on the event thread, as the program's menus and wizards run it. */
    private static Object perform(final Action action) throws Exception {
        // One-element arrays carry the result and any `ActionException` out of the `Runnable`,
        // since captured locals must be final.
        final Object[] result = new Object[1];
        final ActionException[] failure = new ActionException[1];
        onEdt(new Runnable() {
            public void run() {
                try {
                    result[0] = actionManager.performAction(action);
                } catch (ActionException e) {
                    failure[0] = e;
                }
            }
        });
        // Rethrown on the test thread so the test fails with the action's own exception, not
        // silently on the event thread.
        if (failure[0] != null) {
            throw failure[0];
        }
        return result[0];
    }

    @AfterClass
    public static void closeMainForm() throws Exception {
        disposeMainForm();
    }

    /**
     * Depth-first, pre-order walk that collects every match into `found`. A matching container is
     * both added and searched further, so the index used by `find` counts components in tree
     * order.
     */
    private static <T extends Component> List<T> findAll(Container container, Class<T> type, List<T> found) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                findAll((Container) component, type, found);
            }
        }
        return found;
    }

    private static <T extends Component> T find(Container container, Class<T> type, int index) {
        // Throws `IndexOutOfBoundsException` when fewer than index + 1 matches exist.
        return findAll(container, type, new ArrayList<T>()).get(index);
    }

    private static AbstractButton finishButton(Wizard wizard) {
        for (AbstractButton button : findAll(wizard.getContentPane(), AbstractButton.class, new ArrayList<AbstractButton>())) {
            // The button is found by its localized text, so this follows the current resource for
            // `BTN_FINISH`.
            if (Application.getString("BTN_FINISH").equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no finish button");
    }

    private static <T extends Wizard> T openWizard(Class<T> type) {
        // Returns the first open dialog of the requested type. The add actions run just before
        // this open the wizard, and it is found here through the window manager.
        for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
            if (type.isInstance(dialog)) {
                return type.cast(dialog);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Study addStudy(Review review, String id) throws Exception {
        return (Study) perform(new CntAddStudyAction(review.getIncludedStudies(), id, null));
    }

    /** Adds dichotomous data: events and totals of both groups. */
    private static void addData(Subgroup subgroup, Study study, int e1, int n1, int e2, int n2) throws Exception {
        // Study data is added empty, then its four counts are set in a second, separate update
        // action.
        NumericStudyData studyData = (NumericStudyData) perform(new CntAddStudyDataAction(subgroup, study));
        CntUpdateNumericStudyDataAction update = new CntUpdateNumericStudyDataAction(studyData);
        update.setEvents1(e1);
        update.setTotal1(n1);
        update.setEvents2(e2);
        update.setTotal2(n2);
        perform(update);
    }

    private static NumericOutcome addOutcome(InterventionReview review, Outcome.Type type) throws Exception {
        // Each call adds a new comparison named "Drug versus placebo" holding one outcome named
        // "Death".
        Comparison comparison = (Comparison) perform(new CntAddComparisonAction(review.getAnalysesAndData(), "Drug versus placebo"));
        return (NumericOutcome) perform(new CntAddOutcomeAction(comparison, type, "Death"));
    }

    @Test
    public void riskRatioResultsAreInsertedFromAnalysisResultsDialog() throws Exception {
        InterventionReview review = new InterventionReview(true);
        NumericOutcome outcome = addOutcome(review, Outcome.Type.DICHOTOMOUS);
        // The effect measure is set directly on the outcome rather than through an action.
        outcome.setEffectMeasure(NumericOutcome.EffectMeasure.RR);
        Subgroup subgroup = Subgroup.createSubgroup(outcome, 0, true);
        outcome.addSubgroup(subgroup);
        addData(subgroup, addStudy(review, "Alpha 2001"), 10, 100, 20, 100);
        addData(subgroup, addStudy(review, "Beta 2002"), 15, 120, 25, 110);
        addData(subgroup, addStudy(review, "Gamma 2003"), 5, 50, 12, 55);
        // Results are read from the outcome only after `calculate` has run.
        outcome.calculate();

        // RR = sum(a n2 / N) / sum(c n1 / N) = 14.7929 / 28.7567; ln RR / SE with SE² = P / (R S)
        assertEquals(0.5143988, outcome.getEffectSize(), 1e-6);
        // Per study the Mantel-Haenszel terms are a n2 / N = 5, 7.174 and 2.619, against c n1 / N
        // = 10, 13.043 and 5.714.
        assertEquals(0.3417433, outcome.getCiStart(), 1e-6);
        assertEquals(0.7742835, outcome.getCiEnd(), 1e-6);
        assertEquals(0.1107047, outcome.getChi2(), 1e-6);
        // I² is max(0, (Chi² - df) / Chi²). Here Chi² 0.11 is below df 2, so it is exactly 0.
        assertEquals(0.0, outcome.getI2Chi2(), 0.0);
        assertEquals(3.1860446, outcome.getZ(), 1e-6);
        // Z is shown with two decimals and P with three.
        assertEquals("Test for overall effect: Z = 3.19 (P = 0.001)", outcome.getOverallEffectTestString());
        assertEquals("Test for heterogeneity: Chi\u00b2 = 0.11, df = 2 (P = 0.95); I\u00b2 = 0%", outcome.getHeterogeneityTestString());

        final String[] results = new String[1];
        final Review document = review;
        onEdt(new Runnable() {
            public void run() {
                AnalysisResultsDialog dialog = new AnalysisResultsDialog(document);
                Application.getWindowManager().openDialog(dialog);
                // Selects the first entry in the dialog's list, then clicks the default button so
                // the dialog builds its results text.
                find(dialog.getContentPane(), JList.class, 0).setSelectedIndex(0);
                dialog.getRootPane().getDefaultButton().doClick();
                results[0] = dialog.getResults();
            }
        });
        // N = 535 is the sum of all six group totals: 100 + 100 + 120 + 110 + 50 + 55.
        assertEquals("(RR 0.51, 95% CI 0.34 to 0.77; N = 535; Studies = 3; I^2 = 0%)", results[0]);
    }

    @Test
    public void subgroupDifferencesAndRandomEffects() throws Exception {
        InterventionReview review = new InterventionReview(true);
        NumericOutcome outcome = addOutcome(review, Outcome.Type.DICHOTOMOUS);
        // Subgroups are added through actions here, two studies in each: A and B are adults, C and
        // D are children.
        Subgroup first = (Subgroup) perform(new CntAddSubgroupAction(outcome, "Adults"));
        Subgroup second = (Subgroup) perform(new CntAddSubgroupAction(outcome, "Children"));
        addData(first, addStudy(review, "A"), 10, 100, 20, 100);
        addData(first, addStudy(review, "B"), 15, 120, 25, 110);
        addData(second, addStudy(review, "C"), 5, 50, 12, 55);
        addData(second, addStudy(review, "D"), 30, 80, 28, 85);

        // fixed effect: the subgroup test is inverse variance on the subgroup estimates
        outcome.setEffectMeasure(NumericOutcome.EffectMeasure.RR);
        outcome.calculate();
        assertEquals(0.7145048, outcome.getEffectSize(), 1e-6);
        // Chi² 7.40 is heterogeneity across all four studies, while Q is the test between the two
        // subgroups.
        assertEquals(7.3962152, outcome.getChi2(), 1e-6);
        assertEquals(3.6308729, outcome.getQ(), 1e-6);
        // The subgroup I² is (Q - df) / Q = (3.63 - 1) / 3.63 = 72.5%.
        assertEquals("Test for subgroup differences: Chi\u00b2 = 3.63, df = 1 (P = 0.06), I\u00b2 = 72.5%", outcome.getSubgroupTestString());

        // random effects: tau² = (Q - df) / (sum w - sum w² / sum w) with w = 1 / V
        outcome.setEffectMeasure(NumericOutcome.EffectMeasure.OR);
        // The measure is switched to the odds ratio with random effects before recalculating, so
        // tau² and the estimates below come from that second run.
        outcome.setRandom(true);
        outcome.calculate();
        assertEquals(0.1588969, outcome.getTau2(), 1e-6);
        assertEquals(0.6096998, outcome.getEffectSize(), 1e-6);
        assertEquals(1.0659015, outcome.getCiEnd(), 1e-6);
        assertEquals(0.6561080, outcome.getQ(), 1e-6);
    }

    @Test
    public void analysisWizardAnalysesTheChosenTest() throws Exception {
        // Created through the document manager, so the review starts as the program makes a new
        // diagnostic review.
        final DiagnosticReview review = (DiagnosticReview) Application.getDocumentManager().newDocument(Document.DocumentType.DIAGNOSTIC, null, true);
        // a new diagnostic review assesses quality with the QUADAS-2 items
        assertTrue(review.isQuadas2());
        // The first quality item in sorted order must carry the localized name of
        // `QST_DOMAIN1_A_1`.
        assertEquals(Application.getString("QST_DOMAIN1_A_1"), review.getQualityItems().getAllQualityItemsSorted().firstElement().getName().getText());
        final org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test test =
                (org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test) perform(
                        new CntAddTestAction(review.getAnalysesAndData().getTests()));
        // Each row is TP, FP, FN, TN for one study. The diagnostic odds ratios TP·TN / (FP·FN) are
        // 81, 19.5, 21 and 65, the numbers used below.
        int[][] counts = { { 45, 10, 5, 90 }, { 30, 8, 10, 52 }, { 60, 20, 15, 105 }, { 25, 5, 5, 65 } };
        for (int i = 0; i < counts.length; i++) {
            TestData testData = (TestData) perform(new CntAddTestDataAction(test, addStudy(review, "Study " + i)));
            CntUpdateTestDataAction update = new CntUpdateTestDataAction(testData);
            update.setTp(counts[i][0]);
            update.setFp(counts[i][1]);
            update.setFn(counts[i][2]);
            update.setTn(counts[i][3]);
            perform(update);
        }

        onEdt(new Runnable() {
            public void run() {
                // The add action runs with a null event and opens the analysis wizard, which
                // `openWizard` then finds among the open dialogs.
                review.getAnalysesAndData().getAnalyses().getAddAction().actionPerformed(null);
            }
        });
        final AnalysisWizard wizard = openWizard(AnalysisWizard.class);
        onEdt(new Runnable() {
            public void run() {
                // The first text field takes the analysis name "CT". Selecting the first list
                // entry picks the only test.
                find(wizard.getContentPane(), JTextField.class, 0).setText("CT");
                find(wizard.getContentPane(), JList.class, 0).setSelectedIndex(0);
                finishButton(wizard).doClick();
            }
        });
        // The wizard must have created exactly one analysis, holding the chosen test.
        Analysis analysis = review.getAnalysesAndData().getAnalyses().getAllSorted().firstElement();
        assertEquals(1, analysis.getTests().size());
        assertTrue(analysis.getTests().contains(test));

        // symmetric Moses-Littenberg curve: logit(sens) = mean ln DOR - logit(spec)
        analysis.calculate(test.getAll());
        double meanLnDor = (Math.log(81) + Math.log(19.5) + Math.log(21) + Math.log(65)) / 4;
        // At specificity 0.9, logit(spec) = ln 9. Mean ln DOR is about 3.646, so sensitivity is 1
        // / (1 + e^-(3.646 - 2.197)), about 0.81.
        assertEquals(1 / (1 + Math.exp(-(meanLnDor - Math.log(9)))), analysis.getSROCCurveSensitivity(0.9), 1e-12);
    }

    @Test
    public void parameterNamesShowShortTextWithLongToolTip() {
        // The renderer is given a two-element String array: the first element becomes the label
        // text and the second its tooltip.
        JLabel label = (JLabel) new RevManTable.ToolTipCellRenderer().getTableCellRendererComponent(new JTable(),
                new String[] { "\u03b2", "Shape parameter" }, false, false, 0, 0);
        assertEquals("\u03b2", label.getText());
        assertEquals("Shape parameter", label.getToolTipText());
    }

    @Test
    public void continuousCalculatorWritesStandardDeviationFromStandardError() throws Exception {
        InterventionReview review = new InterventionReview(true);
        final NumericOutcome outcome = addOutcome(review, Outcome.Type.CONTINUOUS);
        final NumericStudyData studyData = (NumericStudyData) perform(new CntAddStudyDataAction(outcome, addStudy(review, "Smith 2001")));
        CntUpdateNumericStudyDataAction update = new CntUpdateNumericStudyDataAction(studyData);
        // SD of group 1 is left unset and is to be derived from the SE typed into the calculator.
        update.setMean1(5.0);
        update.setTotal1(25);
        update.setMean2(6.0);
        update.setSd2(2.0);
        update.setTotal2(25);
        perform(update);

        final Exception[] failure = new Exception[1];
        onEdt(new Runnable() {
            public void run() {
                try {
                    ContinuousDataCalculatorDialog dialog = new ContinuousDataCalculatorDialog(studyData, outcome);
                    // The SE field of group 1 is private, so it is read by reflection.
                    Field se1 = ContinuousDataCalculatorDialog.class.getDeclaredField("se1Field");
                    se1.setAccessible(true);
                    CalculatorField field = (CalculatorField) se1.get(dialog);
                    // as typed by the user: the field recalculates the others when Enter is pressed
                    field.getEditor().setText("0.5");
                    // `actionPerformed` with null stands in for pressing Enter, making the field
                    // recalculate the others.
                    field.actionPerformed(null);
                    // The default button writes the calculator's values back into the study data.
                    dialog.getRootPane().getDefaultButton().doClick();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        // Exceptions caught on the event thread, including reflection errors, are rethrown here so
        // the test fails with them.
        if (failure[0] != null) {
            throw failure[0];
        }
        // SD = SE * sqrt(n)
        assertEquals(2.5, studyData.getSd1(), 1e-9);
        assertEquals(-1.0, studyData.getEffectSize(), 1e-9);
    }

    @Test
    public void figureWizardAddsForestPlotOfOutcome() throws Exception {
        final InterventionReview review = (InterventionReview) Application.getDocumentManager().newDocument(Document.DocumentType.INTERVENTION, null, true);
        final NumericOutcome outcome = addOutcome(review, Outcome.Type.DICHOTOMOUS);
        // This review comes from the document manager, and the subgroup is added on the event
        // thread.
        final Subgroup subgroup = Subgroup.createSubgroup(outcome, 0, true);
        onEdt(new Runnable() {
            public void run() {
                outcome.addSubgroup(subgroup);
            }
        });
        addData(subgroup, addStudy(review, "Alpha 2001"), 10, 100, 20, 100);

        onEdt(new Runnable() {
            public void run() {
                review.getFigures().getAddAction().actionPerformed(null);
            }
        });
        final FigureWizard wizard = openWizard(FigureWizard.class);
        onEdt(new Runnable() {
            public void run() {
                // Picks forest plot as the figure type in the wizard's first combo box, then
                // finishes the wizard.
                find(wizard.getContentPane(), JComboBox.class, 0).setSelectedItem(Figure.Type.INT_FOREST_PLOT);
                finishButton(wizard).doClick();
            }
        });
        assertEquals(1, review.getFigures().getFigureCount());
        Figure figure = review.getFigures().getAll().firstElement();
        // The figure must refer to the review's only outcome and have an image.
        assertEquals(outcome, figure.getRefSection());
        assertNotNull(figure.getImage());
        // The image is written to a temporary PNG file that is deleted on exit. A non-empty file
        // shows that something was written.
        File file = File.createTempFile("figure", ".png");
        file.deleteOnExit();
        figure.writeImage(file);
        assertTrue(Files.size(file.toPath()) > 0);
    }

    @Test
    public void testDataSortsByCategoricalCovariateWithAStudyLeftWithoutCategory() throws Exception {
        final DiagnosticReview review = (DiagnosticReview) Application.getDocumentManager().newDocument(Document.DocumentType.DIAGNOSTIC, null, true);
        final org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test test =
                (org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test) perform(
                        new CntAddTestAction(review.getAnalysesAndData().getTests()));
        perform(new CntAddTestDataAction(test, addStudy(review, "Smith 2001")));
        perform(new CntAddTestDataAction(test, addStudy(review, "Jones 2003")));
        // a categorical covariate with no default, as its properties dialog saves it
        Covariate covariate = (Covariate) perform(new CntAddCovariateAction(review.getAnalysesAndData().getCovariates()));
        perform(new CntUpdateCovariateAction(covariate, "Setting", "Clinical setting", true, Covariate.Type.CATEGORICAL,
                Arrays.asList("Hospital", "Community"), null, null));
        // the table's second row gets a category, the first keeps none
        Vector<TestData> rows = test.getAll();
        // Only the study of the second row gets a category, Hospital. The first row's study has
        // none.
        covariate.getCovariateData(rows.get(1).getStudy(), null).setCategory("Hospital");

        // a click on the covariate's column header of the test's data table
        test.setSortByCovariate(covariate);
        test.setSortBy(org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test.SortBy.COVARIATE);
        Vector<TestData> sorted = test.getAllSorted();
        // The study with a category sorts before the one left without a category.
        assertEquals(rows.get(1), sorted.get(0));
        assertEquals(rows.get(0), sorted.get(1));
    }

    @Test
    public void riskDifferenceOfTheOneStudyWithDataLeavesOutStudiesNotYetFilledIn() throws Exception {
        InterventionReview review = new InterventionReview(true);
        NumericOutcome outcome = addOutcome(review, Outcome.Type.DICHOTOMOUS);
        outcome.setEffectMeasure(NumericOutcome.EffectMeasure.RD);
        Subgroup subgroup = Subgroup.createSubgroup(outcome, 0, true);
        outcome.addSubgroup(subgroup);
        // studies added to the outcome whose counts are not entered yet are not estimable
        for (int i = 1; i <= 5; i++) {
            perform(new CntAddStudyDataAction(subgroup, addStudy(review, "Empty " + i)));
        }
        addData(subgroup, addStudy(review, "Alpha 2001"), 10, 100, 20, 100);
        outcome.calculate();

        // RD = 0.1 - 0.2 with SE = sqrt(0.1 * 0.9 / 100 + 0.2 * 0.8 / 100) = 0.05
        assertEquals(0.05, ((NumericSubgroup) subgroup).getSe(), 1e-9);
        // 1.9599640 is the two-sided 95% normal quantile, so the interval runs from -0.198 to
        // -0.002.
        assertEquals(-0.1 - 1.9599640 * 0.05, outcome.getCiStart(), 1e-6);
        assertEquals(-0.1 + 1.9599640 * 0.05, outcome.getCiEnd(), 1e-6);
    }

    @Test
    public void swappedEventsAboveTheGroupTotalAreADataError() throws Exception {
        InterventionReview review = new InterventionReview(true);
        DichOutcome outcome = (DichOutcome) addOutcome(review, Outcome.Type.DICHOTOMOUS);
        Subgroup subgroup = Subgroup.createSubgroup(outcome, 0, true);
        outcome.addSubgroup(subgroup);
        // Group 1 has 120 events out of 100 participants, and swapping events is switched on only
        // after the data is entered.
        addData(subgroup, addStudy(review, "Alpha 2001"), 120, 100, 20, 100);
        outcome.setSwapEvents(true);

        // The subgroup holds only this one study's data.
        NumericStudyData studyData = (NumericStudyData) subgroup.getStudyData().iterator().next();
        assertTrue(studyData.hasDataError());
        assertFalse(studyData.isEstimable());
    }

    @Test
    public void continuousCalculatorWritesMeanDifferenceFromItsT() throws Exception {
        InterventionReview review = new InterventionReview(true);
        final NumericOutcome outcome = addOutcome(review, Outcome.Type.INVERSE_VARIANCE);
        onEdt(new Runnable() {
            // These outcome settings are made on the event thread before any study data is added.
            public void run() {
                // as the outcome wizard sets a mean difference with group sizes shown
                outcome.setEffectMeasure(NumericOutcome.EffectMeasure.MD);
                ((IVOutcome) outcome).setLogData(false);
                ((IVOutcome) outcome).setShowParticipants(true);
            }
        });
        final NumericStudyData studyData = (NumericStudyData) perform(new CntAddStudyDataAction(outcome, addStudy(review, "Jones 2002")));
        CntUpdateNumericStudyDataAction update = new CntUpdateNumericStudyDataAction(studyData);
        // Only the group sizes are entered, 10 each. Everything else comes from the calculator.
        update.setTotal1(10);
        update.setTotal2(10);
        perform(update);

        final Exception[] failure = new Exception[1];
        onEdt(new Runnable() {
            public void run() {
                try {
                    ContinuousDataCalculatorDialog dialog = new ContinuousDataCalculatorDialog(studyData, outcome);
                    // as typed by the user: SD of both groups, then the t of the mean difference
                    for (String[] typed : new String[][] { { "sd1Field", "2" }, { "sd2Field", "2" }, { "md_tTestField", "2.5" } }) {
                        Field field = ContinuousDataCalculatorDialog.class.getDeclaredField(typed[0]);
                        field.setAccessible(true);
                        CalculatorField calculatorField = (CalculatorField) field.get(dialog);
                        calculatorField.getEditor().setText(typed[1]);
                        calculatorField.actionPerformed(null);
                    }
                    dialog.getRootPane().getDefaultButton().doClick();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        // MD = t * sqrt(pooled variance * (1/n1 + 1/n2)) = 2.5 * sqrt(4 * 0.2)
        assertEquals(2.2361, studyData.getEffectSize(), 1e-9);
        assertEquals(0.8944, studyData.getSe(), 1e-9);
    }

    @Test
    public void inverseVarianceCalculatorOpensAtTheOutcomesConfidenceLevel() throws Exception {
        InterventionReview review = new InterventionReview(true);
        final NumericOutcome outcome = addOutcome(review, Outcome.Type.INVERSE_VARIANCE);
        onEdt(new Runnable() {
            public void run() {
                // The study confidence level is set to 90% before the calculator is opened.
                outcome.setCiStudy(NumericOutcome.CI.CI90);
            }
        });
        final NumericStudyData studyData = (NumericStudyData) perform(new CntAddStudyDataAction(outcome, addStudy(review, "Brown 2003")));
        CntUpdateNumericStudyDataAction update = new CntUpdateNumericStudyDataAction(studyData);
        update.setLnEffectSize(0.2);
        update.setSe(0.5);
        perform(update);

        final Double[] logCIStart = new Double[1];
        final Exception[] failure = new Exception[1];
        onEdt(new Runnable() {
            public void run() {
                try {
                    GenericInverseVarianceCalculatorDialog dialog = new GenericInverseVarianceCalculatorDialog(studyData, outcome);
                    Field field = GenericInverseVarianceCalculatorDialog.class.getDeclaredField("logCIStartField");
                    field.setAccessible(true);
                    // The value is read straight after construction with nothing typed, so the
                    // dialog must fill the lower log CI bound itself from the stored effect and
                    // SE.
                    logCIStart[0] = ((CalculatorField) field.get(dialog)).getValue();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        // the 90% interval: ln effect - 1.645 * SE
        assertEquals(0.2 - NumericOutcome.CI.CI90.getFactor() * 0.5, logCIStart[0], 1e-9);
    }
}
