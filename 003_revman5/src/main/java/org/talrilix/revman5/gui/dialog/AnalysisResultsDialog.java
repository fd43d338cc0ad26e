/*
 * Lets the user pick one numeric outcome, or one of its non-dummy subgroups, from the review's
 * comparisons and shows its result text, built by that outcome or subgroup with the details chosen
 * by three check boxes. Selecting a row and toggling a check box both go through valueChanged,
 * which rebuilds the text and enables OK only while there is text. onOK stores that text for
 * getResults and onCancel clears it, so a caller reads getResults afterwards and treats null as no
 * choice.
 */
package org.talrilix.revman5.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Html;

/**
 * Dialog listing the numeric outcomes of the review's comparisons and their subgroups. The result
 * of the chosen one (effect estimate with confidence interval and, as chosen, the number of
 * participants, the number of studies and I^2) is shown and, when the user clicks OK, handed to
 * the caller through getResults.
 */
public class AnalysisResultsDialog extends DocumentDialog implements ListSelectionListener, ActionListener {
    private JPanel mainPanel;
    /**
     * Holds outcomes and subgroups together, hence the common DocumentSection type;
     * getSelectedResults tells them apart with instanceof.
     */
    private JList<DocumentSection> outcomeList;
    private JTextArea resultsArea;
    /**
     * All three details start selected; their state is read again each time the text is rebuilt.
     */
    private JCheckBox participantsCheckBox = new JCheckBox(Application.getString("ANL_PARTICIPANTS"), true);
    private JCheckBox studiesCheckBox = new JCheckBox(Application.getString("LBL_STUDIES"), true);
    private JCheckBox i2CheckBox = new JCheckBox(Application.getString("ANL_I2"), true);

    /** The results chosen by OK; null while none were chosen. */
    private String results;

    public AnalysisResultsDialog(Review review) {
        super(review, Application.getString("ACT_ANALYSIS_RESULTS"), Images.ANALYSES_ICON);

        // Rows are each outcome followed by its subgroups, with comparisons and outcomes taken in
        // their sorted order. For example, a comparison with numeric outcomes A and B, where A has
        // subgroups A1 and A2, gives the rows A, A1, A2, B.
        Vector<DocumentSection> outcomes = new Vector<>();
        // Reviews whose analyses are of another kind leave the list empty, so nothing can be
        // selected and OK stays disabled.
        if (review.getAnalysesAndData() instanceof IntMetAnalysesAndData) {
            for (Comparison comparison : ((IntMetAnalysesAndData) review.getAnalysesAndData()).getComparisonsSorted()) {
                for (Outcome outcome : comparison.getOutcomesSorted()) {
                    // Outcomes that are not numeric are left out together with all their
                    // subgroups.
                    if (outcome instanceof NumericOutcome) {
                        outcomes.add(outcome);
                        for (Subgroup subgroup : outcome.getSubgroupsSorted()) {
                            // Dummy subgroups get no row.
                            if (!subgroup.isDummy()) {
                                outcomes.add(subgroup);
                            }
                        }
                    }
                }
            }
        }
        outcomeList = new JList<>(outcomes);
        outcomeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        outcomeList.addListSelectionListener(this);
        outcomeList.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                DocumentSection section = (DocumentSection) value;
                // Each row shows the section's parent and the section by their string forms,
                // joined as "parent: section" and converted from HTML to plain text.
                super.getListCellRendererComponent(list, Html.htmlToPlain(section.getParent() + ": " + section), index, isSelected, cellHasFocus);
                return this;
            }
        });
        resultsArea = new JTextArea(4, 40);
        resultsArea.setEditable(false);
        resultsArea.setLineWrap(true);
        resultsArea.setWrapStyleWord(true);

        mainPanel = new JPanel(new BorderLayout());
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(outcomeList), new JScrollPane(resultsArea));
        // The list gets 70% of any extra height when the split pane grows, and the results area
        // gets the rest.
        splitPane.setResizeWeight(0.7);
        mainPanel.add(splitPane, BorderLayout.CENTER);
        JPanel optionsPanel = new JPanel();
        for (JCheckBox checkBox : new JCheckBox[] { participantsCheckBox, studiesCheckBox, i2CheckBox }) {
            checkBox.addActionListener(this);
            optionsPanel.add(checkBox);
        }
        mainPanel.add(optionsPanel, BorderLayout.SOUTH);
        mainPanel.setPreferredSize(new Dimension(500, 350));
        // OK starts disabled because nothing is selected yet; valueChanged enables it once a
        // selection yields results.
        setOkButtonEnabled(false);
        setResizable(true);
        setSize(500, 400);
    }

    /**
     * Returns the results text of the chosen outcome or subgroup, with the details chosen.
     *
     * @return the results text, or null if none is chosen or it has no pooled result
     */
    String getSelectedResults() {
        // With no row selected this is null, which fails both instanceof tests and so falls
        // through to the null return.
        DocumentSection section = outcomeList.getSelectedValue();
        if (section instanceof NumericOutcome) {
            return ((NumericOutcome) section).getResultString(participantsCheckBox.isSelected(), studiesCheckBox.isSelected(), i2CheckBox.isSelected());
        } else if (section instanceof NumericSubgroup) {
            return ((NumericSubgroup) section).getResultString(participantsCheckBox.isSelected(), studiesCheckBox.isSelected(), i2CheckBox.isSelected());
        }
        return null;
    }

    /**
     * Returns the results the user chose, or null if the dialog was cancelled.
     *
     * @return the results, or null
     */
    public String getResults() {
        return results;
    }

    /**
     * Runs for list selection changes and, through actionPerformed, for check box changes. The
     * area gets an empty string instead of null, and OK is enabled only while there is text.
     */
    public void valueChanged(ListSelectionEvent e) {
        String selected = getSelectedResults();
        resultsArea.setText(selected != null ? selected : "");
        setOkButtonEnabled(selected != null);
    }

    public void actionPerformed(ActionEvent e) {
        // valueChanged does not use its event, so null is passed; a toggled check box rebuilds the
        // text the same way a new selection does.
        valueChanged(null);
    }

    protected JComponent getMainComponent() {
        return mainPanel;
    }

    protected void onOK() {
        // The text is rebuilt here rather than read from the area, so it matches the selection and
        // check boxes as they stand at OK.
        results = getSelectedResults();
        super.onOK();
    }

    protected void onCancel() {
        // Cleared so that getResults returns null after a cancel, even if an earlier OK had stored
        // a result.
        results = null;
        super.onCancel();
    }

    protected String getHelpId() {
        return Help.ANALYSIS_RESULTS_DIALOG_HELP_ID != null ? Help.ANALYSIS_RESULTS_DIALOG_HELP_ID : super.getHelpId();
    }
}
