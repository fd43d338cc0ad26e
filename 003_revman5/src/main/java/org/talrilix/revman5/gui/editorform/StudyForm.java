/*
 * Shows a study as a scrolling column: a grid with the read-only id, the data source combo box and
 * the year field, then the identifier, outcome, index test and covariate panels. The constructor
 * builds the controls and fills the lists, and init loads the study values and only then wires the
 * listeners. documentModified pulls later changes of the study back into the controls. Edits flow
 * the other way through the data source listener, which writes to the study, and through the year
 * field's link to the document updater.
 */
package org.talrilix.revman5.gui.editorform;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManComboBox;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.utility.Html;

/**
 * Editor form of a study: its id, data source and year, its identifiers and, by review type, the
 * outcomes it has data in (intervention reviews) or its index tests and covariates (diagnostic
 * reviews).
 */
public class StudyForm extends ReviewEditorForm implements ActionListener {
    private Study study;
    private JPanel mainPanel;
    private JLabel idLabel;
    private RevManComboBox dataSourceComboBox;
    private RevManTextField yearField;
    private IdentifiersPanel identifiersPanel;
    private OutcomesPanel outcomesPanel;
    private IndexTestPanel indexTestPanel;
    private CovariatesPanel covariatesPanel;

    public StudyForm(Study study) {
        super(study);
        this.study = study;
        // setupUi must run first, since every control used below is created there.
        setupUi();

        // Every data source value becomes an item, in enum order; the selection itself is set
        // later in init.
        for (Study.DataSource dataSource : Study.DataSource.values()) {
            dataSourceComboBox.addItem(dataSource);
        }
        identifiersPanel.init(study.getIdentifiers());
        if (getReview() instanceof IntMetReview) {
            outcomesPanel.init(study.getId(), (IntMetReview) getReview());
        } else if (getReview() instanceof DiagnosticReview) {
            DiagnosticReview diagnosticReview = (DiagnosticReview) getReview();
            indexTestPanel.init(study, diagnosticReview);
            covariatesPanel.init(study, diagnosticReview.getAnalysesAndData().getCovariates());
        }
        // Only the panels of the review's type stay visible; a review of neither type shows none
        // of the three.
        outcomesPanel.setVisible(getReview() instanceof IntMetReview);
        indexTestPanel.setVisible(getReview() instanceof DiagnosticReview);
        covariatesPanel.setVisible(getReview() instanceof DiagnosticReview);
    }

    public JComponent getEditorComponent() {
        return mainPanel;
    }

    /**
     * Focus goes to the year field, since the id is shown in a label and is not edited here.
     */
    public void focus() {
        yearField.requestFocusInWindow();
    }

    /**
     * The listeners are wired after the controls are filled, so loading the values is not
     * recorded as an edit.
     */
    public void init(DocumentUpdater updater) {
        super.init(updater);
        // The id is converted from HTML to plain text for the label.
        idLabel.setText(Html.htmlToPlain(study.getId()));

        dataSourceComboBox.setSelectedItem(study.getDataSource());
        dataSourceComboBox.setUndoSupport(getDocument(), true);
        dataSourceComboBox.addActionListener(this);

        yearField.setDocumentField(study.getYear());
        yearField.addDocumentListener(updater);
        // This undo listener is the one removed again in tidyUp; the updater receives the field's
        // later typing.
        yearField.addUndoableEditListener(undoManager);

        identifiersPanel.setUndoSupport(getDocument(), true);
    }

    public void actionPerformed(ActionEvent e) {
        // The identity check means that choosing the value the study already has writes nothing.
        if (e.getSource() == dataSourceComboBox && dataSourceComboBox.getSelectedItem() != study.getDataSource()) {
            // "undo" and "redo" tell the study that the change is a replay, not a new edit
            study.setDataSource((Study.DataSource) dataSourceComboBox.getSelectedItem(),
                    "undo".equals(e.getActionCommand()) || "redo".equals(e.getActionCommand()));
        }
    }

    public void documentModified(DocumentEvent e) {
        super.documentModified(e);
        // Events for the study itself refresh the id both in the label and in the outcomes panel.
        if (e.getObject() == study) {
            // the id changes through renaming; the data source may change through undo and redo
            idLabel.setText(Html.htmlToPlain(study.getId()));
            outcomesPanel.updateStudyId(study.getId());
            // The combo box is resynced only when the change did not come from its own model and
            // the values differ. The listener is taken off while selecting, so the resync does not
            // call setDataSource and write the value back into the study.
            if (e.getSource() != dataSourceComboBox.getModel() && study.getDataSource() != dataSourceComboBox.getSelectedItem()) {
                dataSourceComboBox.removeActionListener(this);
                dataSourceComboBox.setSelectedItem(study.getDataSource());
                dataSourceComboBox.addActionListener(this);
            }
        } else if (e.getType() == DocumentEvent.Type.DOCUMENT_FIELD_CHANGED && e.getObject() == study.getYear()
                && e.getSource() != yearField.getDocument()) {
            yearField.setTextSilently(study.getYear().getText(), false);
        }
    }

    public void tidyUp() {
        // Undoes init's wiring: the undo listener on the year field, then the child panels' own
        // cleanup.
        super.tidyUp();
        yearField.removeUndoableEditListener(undoManager);
        identifiersPanel.tidyUp();
        outcomesPanel.tidyUp();
        indexTestPanel.tidyUp();
    }

    protected String getHelpId() {
        // A null help id constant falls back to the parent's help id.
        return Help.STUDY_FORM_HELP_ID != null ? Help.STUDY_FORM_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_STUDY_FORM_HELP_ID;
    }

    private void setupUi() {
        idLabel = new JLabel();
        dataSourceComboBox = new RevManComboBox();
        yearField = new RevManTextField();
        identifiersPanel = new IdentifiersPanel();
        outcomesPanel = new OutcomesPanel();
        indexTestPanel = new IndexTestPanel();
        covariatesPanel = new CovariatesPanel();

        JPanel fieldPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 6);
        c.anchor = GridBagConstraints.WEST;
        String[] labels = {"LBL_STUDY_ID", "LBL_DATA_SOURCE", "LBL_YEAR"};
        JComponent[] components = {idLabel, dataSourceComboBox, yearField};
        // Each pass fills one row, with the label in column 0 at natural size and the control in
        // column 1 stretched across the extra width. setLabelFor ties each label to its control.
        for (int i = 0; i < labels.length; i++) {
            c.gridy = i;
            c.gridx = 0;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            JLabel label = new JLabel(Application.getString(labels[i]));
            label.setLabelFor(components[i]);
            fieldPanel.add(label, c);
            c.gridx = 1;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            fieldPanel.add(components[i], c);
        }

        // The field grid and the four panels stack top to bottom, and the scroll pane around them
        // lets the form scroll when it is taller than its space.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(fieldPanel);
        panel.add(identifiersPanel.$$$getRootComponent$$$());
        panel.add(outcomesPanel.$$$getRootComponent$$$());
        panel.add(indexTestPanel.$$$getRootComponent$$$());
        panel.add(covariatesPanel.$$$getRootComponent$$$());

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(new JScrollPane(panel), BorderLayout.CENTER);
    }
}
