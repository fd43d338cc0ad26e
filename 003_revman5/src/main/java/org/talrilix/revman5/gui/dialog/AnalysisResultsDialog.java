package org.talrilix.revman5.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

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
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Html;

/**
 * Dialog listing the numeric outcomes of the review's comparisons. The results of the chosen
 * outcome (effect estimate with confidence interval, test for overall effect and heterogeneity)
 * are shown and, when the user clicks OK, handed to the caller through getResults.
 */
public class AnalysisResultsDialog extends DocumentDialog implements ListSelectionListener {
    private JPanel mainPanel;
    private JList<NumericOutcome> outcomeList;
    private JTextArea resultsArea;

    /** The results chosen by OK; null while none were chosen. */
    private String results;

    public AnalysisResultsDialog(Review review) {
        super(review, Application.getString("ACT_ANALYSIS_RESULTS"), Images.ANALYSES_ICON);

        Vector<NumericOutcome> outcomes = new Vector<>();
        if (review.getAnalysesAndData() instanceof IntMetAnalysesAndData) {
            for (Comparison comparison : ((IntMetAnalysesAndData) review.getAnalysesAndData()).getComparisonsSorted()) {
                for (Outcome outcome : comparison.getOutcomesSorted()) {
                    if (outcome instanceof NumericOutcome) {
                        outcomes.add((NumericOutcome) outcome);
                    }
                }
            }
        }
        outcomeList = new JList<>(outcomes);
        outcomeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        outcomeList.addListSelectionListener(this);
        outcomeList.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                NumericOutcome outcome = (NumericOutcome) value;
                super.getListCellRendererComponent(list, Html.htmlToPlain(outcome.getParent() + ": " + outcome), index, isSelected, cellHasFocus);
                return this;
            }
        });
        resultsArea = new JTextArea(4, 40);
        resultsArea.setEditable(false);
        resultsArea.setLineWrap(true);
        resultsArea.setWrapStyleWord(true);

        mainPanel = new JPanel(new BorderLayout());
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(outcomeList), new JScrollPane(resultsArea));
        splitPane.setResizeWeight(0.7);
        mainPanel.add(splitPane, BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(500, 350));
        setOkButtonEnabled(false);
        setResizable(true);
        setSize(500, 400);
    }

    /**
     * Returns the results text of an outcome.
     *
     * @param outcome the outcome
     * @return the results text
     */
    static String getResults(NumericOutcome outcome) {
        return outcome.getEffectMeasureStringShort() + " " + outcome.getEffectSizeAndCIString()
                + "; " + outcome.getOverallEffectTestString()
                + "; " + outcome.getHeterogeneityTestString();
    }

    /**
     * Returns the results the user chose, or null if the dialog was cancelled.
     *
     * @return the results, or null
     */
    public String getResults() {
        return results;
    }

    public void valueChanged(ListSelectionEvent e) {
        NumericOutcome outcome = outcomeList.getSelectedValue();
        resultsArea.setText(outcome != null ? getResults(outcome) : "");
        setOkButtonEnabled(outcome != null);
    }

    protected JComponent getMainComponent() {
        return mainPanel;
    }

    protected void onOK() {
        NumericOutcome outcome = outcomeList.getSelectedValue();
        results = outcome != null ? getResults(outcome) : null;
        super.onOK();
    }

    protected void onCancel() {
        results = null;
        super.onCancel();
    }

    protected String getHelpId() {
        return Help.ANALYSIS_RESULTS_DIALOG_HELP_ID != null ? Help.ANALYSIS_RESULTS_DIALOG_HELP_ID : super.getHelpId();
    }
}
