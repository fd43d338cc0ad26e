/*
 * Edits a numeric outcome's properties in a two-tab dialog. The General tab holds the name, the
 * group and graph labels and the units; the Options tab holds the analysis settings. The outcome's
 * data type fixes which methods are offered, and the selected method together with the data type
 * fixes which effect measures are offered. The selected measure decides which dependent fields are
 * enabled, and setEffectMeasures and updateFields keep these in step whenever the method or
 * measure box fires. Controls for other outcome subtypes are hidden or disabled. On OK, after a
 * non-blank name check, the value of every control goes into a single update action run through
 * the action manager.
 */
package org.talrilix.revman5.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateNumericOutcomeAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.ContOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextField;

/**
 * Properties dialog of a numeric outcome: its name, group and graph labels, the analysis method
 * and effect measure allowed for its data type, the analysis details and the sort order. All
 * changes are written through one update action when OK is pressed.
 */
public class NumericOutcomePropertiesDialog extends PropertiesDialog implements ActionListener {
    /**
     * The edited outcome. Its data type and subtype decide which methods, measures and
     * subtype-specific controls apply for the whole life of the dialog.
     */
    private NumericOutcome outcome;
    /**
     * Each editor comes from createEditor, which binds it to its document field and registers its
     * edits with the undo manager; the base dialog discards those edits when it closes.
     */
    private RevManNonWrapHTMLEditor nameEditor;
    private RevManNonWrapHTMLEditor groupLabel1Editor, groupLabel2Editor, graphLabel1Editor, graphLabel2Editor;
    private JComboBox<NumericOutcome.Method> methodComboBox;
    private JComboBox<NumericOutcome.EffectMeasure> effectMeasureComboBox;
    /**
     * Holds the free-text name of the effect measure and is editable only while OTHER is selected.
     */
    private RevManTextField otherEffectMeasureField;
    private JCheckBox randomCheckBox;
    private JComboBox<NumericOutcome.Totals> totalsComboBox;
    private JComboBox<NumericOutcome.CI> ciStudyComboBox, ciTotalComboBox;
    private JCheckBox subgroupTestCheckBox, swapEventsCheckBox, logDataCheckBox, showParticipantsCheckBox;
    private RevManTextField unitsField;
    private JComboBox<Outcome.SortBy> sortByComboBox;

    public NumericOutcomePropertiesDialog(NumericOutcome outcome) {
        super(outcome);
        this.outcome = outcome;

        nameEditor = createEditor(outcome.getName());
        groupLabel1Editor = createEditor(outcome.getGroupLabel1());
        groupLabel2Editor = createEditor(outcome.getGroupLabel2());
        graphLabel1Editor = createEditor(outcome.getGraphLabel1());
        graphLabel2Editor = createEditor(outcome.getGraphLabel2());

        // The offered methods depend only on the data type. The stored method is selected before
        // any listener is attached, so this triggers no refill.
        methodComboBox = new JComboBox<>(getMethods(outcome.getType()));
        methodComboBox.setSelectedItem(outcome.getMethod());
        // Left empty here; setEffectMeasures fills it at the end of the constructor, once the
        // method box holds its selection.
        effectMeasureComboBox = new JComboBox<>();
        otherEffectMeasureField = new RevManTextField();
        // Only an OTHER measure carries a custom name, so any other measure starts this field
        // blank.
        otherEffectMeasureField.setText(outcome.getEffectMeasure() == NumericOutcome.EffectMeasure.OTHER ? outcome.getEffectMeasureString() : "");
        randomCheckBox = new JCheckBox(Application.getString("ANL_RANDOM_EFFECTS"), outcome.isRandom());
        totalsComboBox = new JComboBox<>(NumericOutcome.Totals.values());
        totalsComboBox.setSelectedItem(outcome.getTotals());
        ciStudyComboBox = new JComboBox<>(NumericOutcome.CI.values());
        ciStudyComboBox.setSelectedItem(outcome.getCiStudy());
        ciTotalComboBox = new JComboBox<>(NumericOutcome.CI.values());
        ciTotalComboBox.setSelectedItem(outcome.getCiTotal());
        subgroupTestCheckBox = new JCheckBox(Application.getString("ANL_SUBGROUP_TEST"), outcome.getSubgroupTest());
        // For outcomes that are not dichotomous, the box starts unselected and stays hidden, so
        // the user cannot change it and onOK passes false. The log-data and participant boxes
        // follow the same pattern for IV outcomes.
        swapEventsCheckBox = new JCheckBox(Application.getString("ANL_SWAP_EVENTS"), (outcome instanceof DichOutcome) && ((DichOutcome) outcome).getSwapEvents());
        swapEventsCheckBox.setVisible(outcome instanceof DichOutcome);
        logDataCheckBox = new JCheckBox(Application.getString("ANL_ENTER_LOG_DATA"), (outcome instanceof IVOutcome) && ((IVOutcome) outcome).isLogData());
        logDataCheckBox.setVisible(outcome instanceof IVOutcome);
        showParticipantsCheckBox = new JCheckBox(Application.getString("ANL_ENTER_PARTICIPANTS"), (outcome instanceof IVOutcome) && ((IVOutcome) outcome).showParticipants());
        showParticipantsCheckBox.setVisible(outcome instanceof IVOutcome);
        unitsField = new RevManTextField();
        unitsField.setText(outcome instanceof ContOutcome ? ((ContOutcome) outcome).getUnits() : "");
        // This enabled state is provisional. updateFields, reached through setEffectMeasures at
        // the end of the constructor, narrows it to continuous outcomes whose measure is MD.
        unitsField.setEnabled(outcome instanceof ContOutcome);
        sortByComboBox = new JComboBox<>(Outcome.SortBy.values());
        sortByComboBox.setSelectedItem(outcome.getSortBy());

        // The name editor is the first component, so it gets the focus when the dialog is shown.
        JTabbedPane mainPanel = createMainPanel(
                "LBL_NAME", nameEditor,
                "LBL_GROUP_LABEL_1", groupLabel1Editor,
                "LBL_GROUP_LABEL_2", groupLabel2Editor,
                "LBL_GRAPH_LABEL_1", graphLabel1Editor,
                "LBL_GRAPH_LABEL_2", graphLabel2Editor,
                "LBL_UNITS", unitsField);
        // A null key lets the check box that follows it span both columns of its row.
        mainPanel.addTab(Application.getString("TIT_OPTIONS"), createFormPanel(
                "ANL_STATISTICAL_METHOD", methodComboBox,
                "ANL_EFFECT_MEASURE", effectMeasureComboBox,
                "LBL_NAME_OF_EFFECT_MEASURE", otherEffectMeasureField,
                null, randomCheckBox,
                "ANL_TOTALS", totalsComboBox,
                "ANL_CI_STUDY", ciStudyComboBox,
                "ANL_CI_TOTAL", ciTotalComboBox,
                null, subgroupTestCheckBox,
                null, swapEventsCheckBox,
                null, logDataCheckBox,
                null, showParticipantsCheckBox,
                "LBL_SORT_BY", sortByComboBox));

        // This call needs both combo boxes and the dependent fields to exist. It fills the measure
        // box, keeps the stored measure if the method allows it, and sets the enabled states.
        setEffectMeasures(outcome.getEffectMeasure());
        // Listeners are attached last, so the filling and selecting done during construction call
        // no handler.
        methodComboBox.addActionListener(this);
        effectMeasureComboBox.addActionListener(this);
    }

    /**
     * Returns the analysis methods allowed for the data type.
     */
    private static NumericOutcome.Method[] getMethods(Outcome.Type type) {
        // A dichotomous outcome offers MH, IV and Peto, IPD offers only O-E/V, and any other type
        // offers only IV. No list is empty, which setEffectMeasures relies on.
        switch (type) {
            case DICHOTOMOUS:
                return new NumericOutcome.Method[]{NumericOutcome.Method.MH, NumericOutcome.Method.IV, NumericOutcome.Method.PETO};
            case IPD:
                return new NumericOutcome.Method[]{NumericOutcome.Method.EXP_O_E_VAR};
            default:
                return new NumericOutcome.Method[]{NumericOutcome.Method.IV};
        }
    }

    /**
     * Returns the effect measures allowed for the method and the data type.
     */
    private static Vector<NumericOutcome.EffectMeasure> getEffectMeasures(NumericOutcome.Method method, Outcome.Type type) {
        // Traced case by case: Peto gives Peto OR, and O-E/V gives Peto OR and OTHER. MH gives OR,
        // RR and RD. IV gives MD and SMD on continuous data, and OR, RR, RD, MD, SMD and OTHER on
        // inverse-variance data. On other types IV gives OR, RR and RD. So every method that
        // getMethods offers gets at least one measure.
        Vector<NumericOutcome.EffectMeasure> measures = new Vector<>();
        if (method == NumericOutcome.Method.PETO || method == NumericOutcome.Method.EXP_O_E_VAR) {
            measures.add(NumericOutcome.EffectMeasure.PETO_OR);
        }
        if (method == NumericOutcome.Method.MH || (method == NumericOutcome.Method.IV && type != Outcome.Type.CONTINUOUS)) {
            measures.add(NumericOutcome.EffectMeasure.OR);
            measures.add(NumericOutcome.EffectMeasure.RR);
            measures.add(NumericOutcome.EffectMeasure.RD);
        }
        if (method == NumericOutcome.Method.IV && (type == Outcome.Type.CONTINUOUS || type == Outcome.Type.INVERSE_VARIANCE)) {
            measures.add(NumericOutcome.EffectMeasure.MD);
            measures.add(NumericOutcome.EffectMeasure.SMD);
        }
        if (method == NumericOutcome.Method.EXP_O_E_VAR || (method == NumericOutcome.Method.IV && type == Outcome.Type.INVERSE_VARIANCE)) {
            measures.add(NumericOutcome.EffectMeasure.OTHER);
        }
        return measures;
    }

    /**
     * Fills the effect measure box with the measures of the selected method, keeping the given
     * measure where it is allowed, and sets the state of the fields depending on it.
     */
    private void setEffectMeasures(NumericOutcome.EffectMeasure selected) {
        NumericOutcome.Method method = (NumericOutcome.Method) methodComboBox.getSelectedItem();
        Vector<NumericOutcome.EffectMeasure> measures = getEffectMeasures(method, outcome.getType());
        // The listener is detached while the items change, because removing and adding items moves
        // the selection and fires action events that would run updateFields on intermediate
        // selections.
        effectMeasureComboBox.removeActionListener(this);
        effectMeasureComboBox.removeAllItems();
        for (NumericOutcome.EffectMeasure measure : measures) {
            effectMeasureComboBox.addItem(measure);
        }
        // For example, switching from MH with RR selected to Peto leaves only Peto OR, so Peto OR
        // is selected; switching back to MH drops Peto OR and selects OR. get(0) is safe because
        // the list is never empty for an offered method.
        effectMeasureComboBox.setSelectedItem(measures.contains(selected) ? selected : measures.get(0));
        effectMeasureComboBox.addActionListener(this);
        // Called directly, because the listener was detached while the selection changed.
        updateFields();
    }

    /**
     * Derives the enabled states from the current method and measure without touching any combo
     * contents, so it is all that a change of measure alone needs.
     */
    private void updateFields() {
        NumericOutcome.Method method = (NumericOutcome.Method) methodComboBox.getSelectedItem();
        // Peto and O-E/V analyses are fixed-effect only
        boolean randomAllowed = method == NumericOutcome.Method.MH || method == NumericOutcome.Method.IV;
        randomCheckBox.setEnabled(randomAllowed);
        if (!randomAllowed) {
            // Clearing the box keeps a disabled random-effects setting from reaching the update
            // action.
            randomCheckBox.setSelected(false);
        }
        otherEffectMeasureField.setEnabled(effectMeasureComboBox.getSelectedItem() == NumericOutcome.EffectMeasure.OTHER);
        // Units apply only to continuous outcomes measured as a mean difference. With SMD the
        // field is disabled, but its text is still sent on OK.
        unitsField.setEnabled(outcome instanceof ContOutcome && effectMeasureComboBox.getSelectedItem() == NumericOutcome.EffectMeasure.MD);
    }

    public void actionPerformed(ActionEvent e) {
        // A change of method can rule out the current measure, so the list is rebuilt and keeps
        // that measure where it is still allowed. The only other registered source, the measure
        // box, just needs the field states updated.
        if (e.getSource() == methodComboBox) {
            setEffectMeasures((NumericOutcome.EffectMeasure) effectMeasureComboBox.getSelectedItem());
        } else {
            updateFields();
        }
    }

    protected void onOK() {
        // Returns with the dialog still open; the check has already shown an error and focused the
        // name editor.
        if (!isNameGiven(nameEditor)) {
            return;
        }
        // Scale and sort-by quality item are not edited here and are passed on unchanged. The text
        // of disabled fields is sent as it stands.
        performUpdate(new CntUpdateNumericOutcomeAction(
                outcome,
                nameEditor.getDocumentFieldText(outcome.getName()),
                groupLabel1Editor.getDocumentFieldText(outcome.getGroupLabel1()),
                groupLabel2Editor.getDocumentFieldText(outcome.getGroupLabel2()),
                (NumericOutcome.Method) methodComboBox.getSelectedItem(),
                randomCheckBox.isSelected(),
                (NumericOutcome.EffectMeasure) effectMeasureComboBox.getSelectedItem(),
                otherEffectMeasureField.getText(),
                (NumericOutcome.Totals) totalsComboBox.getSelectedItem(),
                (NumericOutcome.CI) ciStudyComboBox.getSelectedItem(),
                (NumericOutcome.CI) ciTotalComboBox.getSelectedItem(),
                subgroupTestCheckBox.isSelected(),
                swapEventsCheckBox.isSelected(),
                logDataCheckBox.isSelected(),
                showParticipantsCheckBox.isSelected(),
                graphLabel1Editor.getDocumentFieldText(outcome.getGraphLabel1()),
                graphLabel2Editor.getDocumentFieldText(outcome.getGraphLabel2()),
                unitsField.getText(),
                outcome.getScale(),
                (Outcome.SortBy) sortByComboBox.getSelectedItem(),
                outcome.getSortByQualityItem()));
        // Runs even if the action failed, because performUpdate only reports the error.
        super.onOK();
    }

    protected String getHelpId() {
        // Falls back to the base dialog's help id when this dialog's constant is null.
        return Help.NUMERIC_OUTCOME_PROPERTIES_DIALOG_HELP_ID != null ? Help.NUMERIC_OUTCOME_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        // Overrides the base method, which would otherwise return getHandbookHelpId().
        return Help.HB_NUMERIC_OUTCOME_PROPERTIES_DIALOG_HELP_ID;
    }
}
