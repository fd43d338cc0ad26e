/*
 * Covers two things. The first test builds a review with one comparison, one dichotomous outcome,
 * one study and one study-data row through the action manager, with 12 events out of 50 in group
 * 1, and opens a `NumericOutcomeForm` on it. It takes the form's private table by reflection and
 * checks the grouped headers and the study row. It then edits the events cell, expects the value
 * to reach the study data, and undoes that change through the application's undo manager. The
 * second test checks the sorter's view-to-model row mapping on a plain `DefaultTableModel`.
 */
package org.talrilix.revman5.gui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import java.lang.reflect.Field;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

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
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.editorform.NumericOutcomeForm;
import org.talrilix.revman5.utility.Html;

/**
 * The data table of a dichotomous outcome as NumericOutcomeForm builds it: grouped column headers
 * over the two intervention groups, and a count typed into a cell reaching the study data (and
 * undone again).
 */
public class RevManTableTest {

    @BeforeClass
    public static void createApplication() {
        // as Main does: the settings first, then the application
        startApplication();
    }

    @Test
    public void outcomeTableGroupsHeadersAndEditsStudyData() throws Exception {
        // Each add action returns the object it created, which is cast and used as the parent for
        // the next step.
        ActionManager actionManager = Application.getActionManager();
        final InterventionReview review = new InterventionReview(true);
        Comparison comparison = (Comparison) actionManager.performAction(new CntAddComparisonAction(review.getAnalysesAndData(), "Drug versus placebo"));
        final NumericOutcome outcome = (NumericOutcome) actionManager.performAction(new CntAddOutcomeAction(comparison, Outcome.Type.DICHOTOMOUS, "Death"));
        Study study = (Study) actionManager.performAction(new CntAddStudyAction(review.getIncludedStudies(), "Smith 2001", null));
        // The subgroup is created and added directly rather than through an action. The study data
        // below is attached to it.
        Subgroup subgroup = Subgroup.createSubgroup(outcome, 0, true);
        outcome.addSubgroup(subgroup);
        final NumericStudyData studyData = (NumericStudyData) actionManager.performAction(new CntAddStudyDataAction(subgroup, study));
        CntUpdateNumericStudyDataAction update = new CntUpdateNumericStudyDataAction(studyData);
        // 12 events in group 1 is the value later used to find the study's row in the table.
        update.setEvents1(12);
        update.setTotal1(50);
        actionManager.performAction(update);

        final RevManTable[] table = new RevManTable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                NumericOutcomeForm form = new NumericOutcomeForm(outcome);
                try {
                    // The form keeps its table in a private field named "table", so it is read by
                    // reflection. Renaming that field makes the test throw.
                    Field field = NumericOutcomeForm.class.getDeclaredField("table");
                    field.setAccessible(true);
                    table[0] = (RevManTable) field.get(form);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

        // events and total of the experimental group share one group header
        GroupableTableColumnModel columnModel = (GroupableTableColumnModel) table[0].getColumnModel();
        assertTrue(table[0].getTableHeader() instanceof GroupableTableHeader);
        // Model columns 2 and 3 hold events and total of group 1. Both must map to the same
        // `ColumnGroup` object, whose header text is compared as plain text with the outcome's
        // first group label.
        ColumnGroup experimental = columnModel.getColumnGroup(columnModel.getColumnByModelIndex(2));
        assertSame(experimental, columnModel.getColumnGroup(columnModel.getColumnByModelIndex(3)));
        assertEquals(Html.htmlToPlain(outcome.getGroupLabel1().toHtmlString()), Html.htmlToPlain(experimental.getHeaderValue().toString()));

        int row = -1;
        // Scans the rows until the first one whose column 2 shows 12. If none matches, `row` stays
        // -1 and the next assertion fails.
        for (int i = 0; i < table[0].getRowCount() && row < 0; i++) {
            if (Integer.valueOf(12).equals(table[0].getValueAt(i, 2))) {
                row = i;
            }
        }
        assertTrue(row >= 0);

        // type 15 into the events cell through its editor
        final int studyRow = row;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // `editCellAt` starts the cell editor and the text is set in its `JTextField`.
                // `stopCellEditing` commits "15" to the table, which must then update the study
                // data.
                table[0].editCellAt(studyRow, 2);
                ((JTextField) table[0].getEditorComponent()).setText("15");
                table[0].getCellEditor().stopCellEditing();
            }
        });
        assertEquals(15, studyData.getEvents1());

        // the Undo action undoes the edits of the active document, on the event thread as the menu runs it
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The undo is scoped to the active document, so the review must be that document.
                // Undoing brings the events back from 15 to 12 in both the study data and the
                // table.
                Application.getUndoManager().undo(Application.getWindowManager().getActiveDocument());
            }
        });
        assertEquals(12, studyData.getEvents1());
        assertEquals(12, table[0].getValueAt(studyRow, 2));
    }

    @Test
    public void sorterMapsViewRowsToModelRows() throws Exception {
        final RevManTable table = new RevManTable();
        // Model order is Smith, Adams, Jones.
        table.setModel(new DefaultTableModel(new Object[][] {{"Smith"}, {"Adams"}, {"Jones"}}, new Object[] {"Study"}));
        // Making column 0 sortable sorts it ascending straight away. View row 0 then shows Adams,
        // which is model row 1.
        RevManTable.TableSorter sorter = table.setSortable(0);
        assertEquals("Adams", table.getValueAt(0, 0));
        assertEquals(1, sorter.modelIndex(0));

        // a click on the sorted column sorts descending, a second one returns to the model order
        table.sortByHeader(0);
        // After the first header click Smith, the last name alphabetically, comes first.
        assertEquals("Smith", table.getValueAt(0, 0));
        table.sortByHeader(0);
        // After the second click view row 0 maps back to model row 0, Smith.
        assertEquals(0, sorter.modelIndex(0));
    }
}
