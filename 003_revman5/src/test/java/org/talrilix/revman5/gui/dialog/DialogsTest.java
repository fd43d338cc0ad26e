/*
 * Each test gets a fresh review from createReview: one dichotomous outcome whose single study has
 * 12 of 50 events in the first group and 20 of 50 in the second, set through the action manager.
 * The calculator tests build DichotomousDataCalculatorDialog on the event thread with onEdt, read
 * its private CalculatorFields by reflection and compare the derived values. The Peto test clears
 * every field, enters a small set of values and calls calculate several times. The plot test
 * exports one forest plot to three temporary files and checks how each file starts.
 */
package org.talrilix.revman5.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.holdClipboard;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddComparisonAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddOutcomeAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddStudyDataAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateNumericStudyDataAction;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.component.CalculatorField;

/**
 * The dialogs as the program opens them for a review: the dichotomous calculator filling the
 * values that follow from the entered counts, and a plot dialog exporting a forest plot.
 */
public class DialogsTest {
    /**
     * Replaced before every test by createReview, so no test sees another test's edits.
     */
    private InterventionReview review;
    private NumericOutcome outcome;
    private NumericStudyData studyData;

    /**
     * Runs once, before createReview first asks Application for its action manager.
     */
    @BeforeClass
    public static void createApplication() {
        // as Main does: the settings (undo history size among them) are read first
        startApplication();
        holdClipboard();
    }

    /** A review with one dichotomous outcome holding one study: 12/50 events against 20/50. */
    @Before
    public void createReview() throws Exception {
        ActionManager actionManager = Application.getActionManager();
        review = new InterventionReview(true);
        Comparison comparison = (Comparison) actionManager.performAction(new CntAddComparisonAction(review.getAnalysesAndData(), "Drug versus placebo"));
        outcome = (NumericOutcome) actionManager.performAction(new CntAddOutcomeAction(comparison, Outcome.Type.DICHOTOMOUS, "Death"));
        Study study = (Study) actionManager.performAction(new CntAddStudyAction(review.getIncludedStudies(), "Smith 2001", null));
        Subgroup subgroup = Subgroup.createSubgroup(outcome, 0, true);
        outcome.addSubgroup(subgroup);
        studyData = (NumericStudyData) actionManager.performAction(new CntAddStudyDataAction(subgroup, study));
        // All four counts go into one update action that is performed once; events1 and total1 are
        // the first group, events2 and total2 the second.
        CntUpdateNumericStudyDataAction update = new CntUpdateNumericStudyDataAction(studyData);
        update.setEvents1(12);
        update.setTotal1(50);
        update.setEvents2(20);
        update.setTotal2(50);
        actionManager.performAction(update);
    }

    /**
     * Reflection lookup of a private dialog field by name; a renamed field throws
     * NoSuchFieldException.
     */
    private CalculatorField field(DichotomousDataCalculatorDialog dialog, String name) throws Exception {
        Field field = DichotomousDataCalculatorDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return (CalculatorField) field.get(dialog);
    }

    @Test
    public void calculatorFillsDependentFieldsFromCounts() throws Exception {
        // The one-element array carries the dialog out of the anonymous Runnable, which cannot
        // assign a local variable.
        final DichotomousDataCalculatorDialog[] dialog = new DichotomousDataCalculatorDialog[1];
        onEdt(new Runnable() {
            public void run() {
                dialog[0] = new DichotomousDataCalculatorDialog(studyData, outcome);
            }
        });
        // non-events and the total follow from the counts, the odds ratio is ad / bc
        assertEquals(38, field(dialog[0], "bField").getValue(), 1e-9);
        // d is the second group's non-events, 50 − 20 = 30, just as b above is 50 − 12 = 38.
        assertEquals(30, field(dialog[0], "dField").getValue(), 1e-9);
        // N adds both groups: 50 + 50 = 100.
        assertEquals(100, field(dialog[0], "nField").getValue(), 1e-9);
        // 12 × 30 / (38 × 20) = 360 / 760 ≈ 0.474, checked to 1e-6.
        assertEquals(12.0 * 30 / (38 * 20), field(dialog[0], "orField").getValue(), 1e-6);
        // Risk ratio 12/50 over 20/50: 0.24 / 0.40 = 0.6.
        assertEquals((12.0 / 50) / (20.0 / 50), field(dialog[0], "rrField").getValue(), 1e-6);
    }

    @Test
    public void calculatorDerivesCountsFromPetoLogOddsRatio() throws Exception {
        // the table 6/10 against 2/10: N = 20, O - E = 6 - 10 * 8 / 20 = 2, the Peto variance is
        // n1 * n2 * (a + c) * (b + d) / (N * N * (N - 1)) and the log odds ratio (O - E) / V
        final double variance = 10.0 * 10 * 8 * 12 / (20 * 20 * 19);
        final DichotomousDataCalculatorDialog[] dialog = new DichotomousDataCalculatorDialog[1];
        onEdt(new Runnable() {
            public void run() {
                dialog[0] = new DichotomousDataCalculatorDialog(studyData, outcome);
            }
        });
        // The dialog's array of all its calculator fields, used below to blank every value that
        // the stored 12/50 and 20/50 counts had filled in.
        Field all = DichotomousDataCalculatorDialog.class.getDeclaredField("fields");
        all.setAccessible(true);
        final CalculatorField[] fields = (CalculatorField[]) all.get(dialog[0]);
        final CalculatorField a = field(dialog[0], "aField");
        final CalculatorField c = field(dialog[0], "cField");
        final CalculatorField v = field(dialog[0], "peto_varianceField");
        final CalculatorField se = field(dialog[0], "peto_seField");
        final CalculatorField n1 = field(dialog[0], "n1Field");
        final CalculatorField n = field(dialog[0], "nField");
        final CalculatorField logOr = field(dialog[0], "petoLogField");
        // Values are copied out inside the Runnable and asserted on the test thread afterwards.
        final double[] derived = new double[4];
        onEdt(new Runnable() {
            public void run() {
                for (CalculatorField field : fields) {
                    field.setEnteredValue(null);
                }
                // Only a, n1, N, the log odds ratio and V are given; with E = n1 × (a + c) / N,
                // the equation 6 − 10 × (6 + c) / 20 = 2 gives c = 2.
                a.setEnteredValue(6.0);
                n1.setEnteredValue(10.0);
                n.setEnteredValue(20.0);
                logOr.setEnteredValue(2 / variance);
                v.setEnteredValue(variance);
                dialog[0].calculate();
                derived[0] = c.getValue();
                // the same with the standard error 1 / sqrt(V) in place of the variance
                v.setEnteredValue(null);
                // V was cleared on the line before, so the dialog has to recover V from this
                // standard error of about 0.890.
                se.setEnteredValue(1 / Math.sqrt(variance));
                dialog[0].calculate();
                derived[1] = c.getValue();
                // and the first group's events from the other group's
                a.setEnteredValue(null);
                c.setEnteredValue(2.0);
                dialog[0].calculate();
                derived[2] = a.getValue();
                // Back to the variance in place of the standard error; each swap clears the other
                // input first, so the dialog never gets both.
                se.setEnteredValue(null);
                v.setEnteredValue(variance);
                dialog[0].calculate();
                derived[3] = a.getValue();
            }
        });
        assertEquals(2, derived[0], 1e-6);
        assertEquals(2, derived[1], 1e-6);
        assertEquals(6, derived[2], 1e-6);
        assertEquals(6, derived[3], 1e-6);
    }

    @Test
    public void plotDialogExportsForestPlot() throws Exception {
        // Only the suffix differs between the three files; the checks below expect a PDF, a PNG
        // and an EPS.
        final File pdf = File.createTempFile("forest", ".pdf");
        final File png = File.createTempFile("forest", ".png");
        final File eps = File.createTempFile("forest", ".eps");
        pdf.deleteOnExit();
        png.deleteOnExit();
        eps.deleteOnExit();
        // run cannot throw a checked exception, so a failure is kept here and rethrown on the test
        // thread; a failing export also skips the exports after it.
        final Exception[] failure = new Exception[1];
        onEdt(new Runnable() {
            public void run() {
                PlotDialog dialog = new PlotDialog(Figure.Type.INT_FOREST_PLOT, outcome, false);
                try {
                    dialog.exportPlot(pdf);
                    dialog.exportPlot(png);
                    dialog.exportPlot(eps);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        // ISO-8859-1 maps every byte to one character, so the binary file decodes without error
        // before its %PDF signature is checked.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // ImageIO.read gives null when no installed reader recognises the file.
        assertNotNull(ImageIO.read(png));
        // encapsulated, with a bounding box in its header
        String header = String.join("\n", Files.readAllLines(eps.toPath(), StandardCharsets.ISO_8859_1).subList(0, 10));
        // The header is passed as the failure message, so a wrong file shows how it starts.
        assertTrue(header, header.contains("EPSF-3.0") && header.contains("%%BoundingBox"));
    }
}
