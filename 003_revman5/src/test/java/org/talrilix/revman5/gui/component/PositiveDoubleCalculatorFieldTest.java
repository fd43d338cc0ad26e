/*
 * Builds a new review with one generic inverse variance outcome and one study through the action
 * manager, opens the calculator dialog for it on the event thread, and reaches the dialog's
 * private standard error field by reflection. Both tests drive that field's editor and focus
 * handlers inside invokeAndWait, then read the variance field on the test thread once that call
 * has returned. The application has to be started in createApplication before openCalculator can
 * reach the action manager.
 */
package org.talrilix.revman5.gui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.talrilix.revman5.ProgramDriver.holdClipboard;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import java.awt.event.FocusEvent;
import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddComparisonAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddOutcomeAction;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntAddStudyDataAction;
import org.talrilix.revman5.controller.action.review.study.CntAddStudyAction;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.dialog.GenericInverseVarianceCalculatorDialog;

/**
 * The standard error field of the generic inverse variance calculator: a value typed into it
 * makes the dialog recalculate the variance, and no sign can be typed.
 */
public class PositiveDoubleCalculatorFieldTest {

    /**
     * Runs once before both tests; Application.getActionManager in openCalculator depends on it.
     */
    @BeforeClass
    public static void createApplication() {
        // as Main does: the settings first, then the application
        startApplication();
        holdClipboard();
    }

    /**
     * Looks up the dialog's private field by its declared name; a renamed field makes
     * getDeclaredField throw NoSuchFieldException, so the test fails instead of reading the wrong
     * field.
     */
    private static CalculatorField field(GenericInverseVarianceCalculatorDialog dialog, String name) throws Exception {
        Field field = GenericInverseVarianceCalculatorDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return (CalculatorField) field.get(dialog);
    }

    /** The calculator of a study's data in a new review's generic inverse variance outcome. */
    private static GenericInverseVarianceCalculatorDialog openCalculator() throws Exception {
        // Every call builds its own review, so the two tests share no document state; the
        // comparison, outcome, study and study data go through the action manager as user
        // commands, while the subgroup is made and attached directly.
        ActionManager actionManager = Application.getActionManager();
        InterventionReview review = new InterventionReview(true);
        Comparison comparison = (Comparison) actionManager.performAction(new CntAddComparisonAction(review.getAnalysesAndData(), "Drug versus placebo"));
        final NumericOutcome outcome = (NumericOutcome) actionManager.performAction(new CntAddOutcomeAction(comparison, Outcome.Type.INVERSE_VARIANCE, "Pain"));
        Study study = (Study) actionManager.performAction(new CntAddStudyAction(review.getIncludedStudies(), "Smith 2001", null));
        Subgroup subgroup = Subgroup.createSubgroup(outcome, 0, true);
        outcome.addSubgroup(subgroup);
        final NumericStudyData studyData = (NumericStudyData) actionManager.performAction(new CntAddStudyDataAction(subgroup, study));

        // An anonymous Runnable cannot assign a local variable, so the one-element array carries
        // the dialog out; invokeAndWait returns only after run has finished, so dialog[0] is set
        // when it is read.
        final GenericInverseVarianceCalculatorDialog[] dialog = new GenericInverseVarianceCalculatorDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog[0] = new GenericInverseVarianceCalculatorDialog(studyData, outcome);
            }
        });
        return dialog[0];
    }

    @Test
    public void enteredStandardErrorRecalculatesVariance() throws Exception {
        final GenericInverseVarianceCalculatorDialog dialog = openCalculator();
        final CalculatorField se = field(dialog, "seField");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The assertion only checks that the text does not begin with a minus; it does not
                // check what, if anything, remains in the editor.
                se.getEditor().setText("-0.5");
                assertFalse(se.getEditor().getText().startsWith("-"));
                // Enter in the field runs the calculation of the dialog
                se.getEditor().setText("0.5");
                // postActionEvent fires the field's action listeners as Enter would; 0.5 squared
                // gives the expected variance of 0.25.
                se.getEditor().postActionEvent();
            }
        });
        assertEquals(0.25, field(dialog, "varField").getValue(), 1e-9);
    }

    @Test
    public void editAfterUnchangedEnterRecalculatesOnFocusLoss() throws Exception {
        final GenericInverseVarianceCalculatorDialog dialog = openCalculator();
        final CalculatorField se = field(dialog, "seField");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Enter on the unchanged field, then the user leaves it
                se.focusGained(new FocusEvent(se.getEditor(), FocusEvent.FOCUS_GAINED));
                se.getEditor().postActionEvent();
                se.focusLost(new FocusEvent(se.getEditor(), FocusEvent.FOCUS_LOST));
                // later the user comes back, types a value and tabs away
                se.focusGained(new FocusEvent(se.getEditor(), FocusEvent.FOCUS_GAINED));
                se.getEditor().setText("0.5");
                // No Enter this time: the focus loss alone must run the calculation, again 0.5
                // squared = 0.25, even though the earlier Enter found the value unchanged.
                se.focusLost(new FocusEvent(se.getEditor(), FocusEvent.FOCUS_LOST));
            }
        });
        assertEquals(0.25, field(dialog, "varField").getValue(), 1e-9);
    }
}
