/*
 * Imports studies from an XML study file in two pages. The first page opens the file (readFile),
 * optionally with notes. readFile parses it into ImportStudy objects, matches each against the
 * review and sets its default "add as new" choice. The second page's table shows those objects
 * through StudiesTableModel, which reads the shared importStudies list, and the preview pane
 * renders the selected row. On finish, CntImportStudiesAction applies the choices, the count is
 * reported, and the view moves to the studies section.
 */
package org.talrilix.revman5.gui.wizard;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.study.CntImportStudiesAction;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.gui.component.RevManOpenFileChooser;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.studyformat.ImportStudy;
import org.talrilix.revman5.utility.studyformat.StudyDocument;

/**
 * Imports studies from a study exchange (XML) file: the studies of the file are matched against
 * the review's, and each is added as new, updates its match, or is left out, as shown and chosen
 * on the second page.
 */
public class ImportStudiesWizard extends DocumentWizard {
    private JTabbedPane mainPane = new JTabbedPane();
    private JTextField fileNameField = new JTextField();
    private JButton openButton = new JButton(Application.getString("ACT_OPEN"));
    private JCheckBox importNotesCheckBox = new JCheckBox(Application.getString("OPT_IMPORT_NOTES"));
    /**
     * The model reads importStudies directly, so it must be told with fireTableDataChanged
     * whenever that list is replaced.
     */
    private StudiesTableModel studiesTableModel = new StudiesTableModel();
    private JTable studiesTable = new JTable(studiesTableModel);
    private JEditorPane previewPane = new JEditorPane("text/html", "");
    private Review review;
    /**
     * Null until a file is read successfully, and reset to null when a read fails; the table, the
     * preview and mayProceed all test for this.
     */
    private Vector<ImportStudy> importStudies;

    public ImportStudiesWizard(Review review) {
        super(review, "impstudies", Application.getString("ACT_IMPORT") + " " + Application.getString("STUDIES"), Images.STUDIES_ICON);
        this.review = review;
        fileNameField.setEditable(false);
        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openFile();
            }
        });
        // the notes are read with the file, so the file is read again when this changes
        importNotesCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The field gets text only after a successful read, so toggling notes before any
                // file is opened reads nothing.
                if (fileNameField.getText().length() > 0) {
                    readFile(new File(fileNameField.getText()));
                }
            }
        });
        // Single selection, so the preview always shows one study.
        studiesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column 0 holds only a checkbox, so it is capped narrow.
        studiesTable.getColumnModel().getColumn(0).setMaxWidth(80);
        studiesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updatePreview();
            }
        });
        previewPane.setEditable(false);

        JPanel filePage = addPage(mainPane, Application.getString("MN_FILE"));
        addRow(filePage, Application.getString("LBL_FILE_NAME"), fileNameField);
        addRow(filePage, null, openButton);
        addRow(filePage, null, importNotesCheckBox);
        JPanel studiesPage = addPage(mainPane, Application.getString("STUDIES"));
        JScrollPane tableScrollPane = new JScrollPane(studiesTable);
        tableScrollPane.setPreferredSize(new Dimension(400, 120));
        addRow(studiesPage, null, tableScrollPane);
        JScrollPane previewScrollPane = new JScrollPane(previewPane);
        previewScrollPane.setPreferredSize(new Dimension(400, 160));
        addRow(studiesPage, null, previewScrollPane);
        setSize(600, 450);
    }

    private void openFile() {
        JFileChooser fileChooser = new RevManOpenFileChooser(new DocumentManager.XmlFileFilter());
        if (fileChooser.showOpenDialog(windowManager.getMainForm()) == JFileChooser.APPROVE_OPTION) {
            readFile(fileChooser.getSelectedFile());
        }
    }

    /**
     * Reads the studies of the file and matches them against the review's.
     */
    private void readFile(File file) {
        // Cleared first so a failed parse leaves no studies and the first page cannot proceed.
        importStudies = null;
        try {
            StudyDocument studyDocument = new StudyDocument(DocumentManager.loadTextFile(file), importNotesCheckBox.isSelected());
            importStudies = studyDocument.getStudies();
            for (ImportStudy importStudy : importStudies) {
                // Each study is matched to the review before its choice is set, because
                // canAddAsNew and addAsNewDefault are asked after the match. It is added as new by
                // default only when both allow it.
                importStudy.findStudyInReview(review);
                importStudy.setAddAsNew(importStudy.canAddAsNew() && importStudy.addAsNewDefault());
            }
            fileNameField.setText(file.getPath());
        } catch (IOException e) {
            windowManager.showError(Formatting.formatMessage(Application.getString("ERR_OPEN_FILE"), file.getPath()));
        } catch (ParseException e) {
            windowManager.showError(Formatting.formatMessage(Application.getString("ERR_OPEN_FILE"), file.getPath())
                    + (e.getMessage() != null ? ": " + e.getMessage() : ""));
        }
        // Refreshing runs after both success and failure, so a failed read also empties the table
        // and preview.
        studiesTableModel.fireTableDataChanged();
        updatePreview();
        setButtonState();
    }

    private void updatePreview() {
        int row = studiesTable.getSelectedRow();
        // The row is checked against the list size because a selection can outlive a reread that
        // returned fewer studies.
        if (importStudies != null && row >= 0 && row < importStudies.size()) {
            StringBuffer sb = new StringBuffer();
            importStudies.get(row).getAsHtml(sb);
            // getAsHtml writes a body fragment, which is wrapped in the HTML start and end tags
            // before display.
            previewPane.setText(Html.HTML_START_TAG + sb + "</html>");
        } else {
            previewPane.setText("");
        }
    }

    protected JTabbedPane getMainPane() {
        return mainPane;
    }

    protected boolean mayProceed(int page) {
        if (page == 0) {
            // Proceeding from page 0 needs a parsed file with at least one study; an empty file
            // blocks it.
            return importStudies != null && !importStudies.isEmpty();
        }
        return super.mayProceed(page);
    }

    protected boolean mayFinish(int page) {
        // Finish is offered only on the studies page, so the choices are always seen first.
        return page == 1 && super.mayFinish(page);
    }

    protected void onFinish() {
        try {
            // The action returns an Integer array. The message reports the sum of its first two
            // entries; for example, 3 and 2 report 5 studies.
            Integer[] counts = (Integer[]) actionManager.performAction(new CntImportStudiesAction(review, importStudies));
            windowManager.showInfo(Formatting.formatMessage(Application.getString("MSG_X_Y_IMPORTED"),
                    new Object[] {Integer.valueOf(counts[0].intValue() + counts[1].intValue()), Application.getString("STUDIES")}));
        } catch (ActionException e) {
            // After an error the wizard still finishes and moves to the studies section.
            windowManager.showError(e.getMessage());
        }
        super.onFinish();
        navigateToDocumentSection(review.getStudiesSection());
    }

    /**
     * One row a study of the file: whether it is added as new, its ID and what the import does
     * with it.
     */
    private class StudiesTableModel extends AbstractTableModel {
        public int getRowCount() {
            // Gives zero rows while no file has been read, so the other methods are never asked
            // for a row of a null list.
            return importStudies != null ? importStudies.size() : 0;
        }

        public int getColumnCount() {
            return 3;
        }

        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return Application.getString("LBL_IMPORT_ADD_AS_NEW");
                case 1:
                    return Application.getString("LBL_IMPORTED_STUDY");
                default:
                    return Application.getString("ACT_IMPORT");
            }
        }

        public Class<?> getColumnClass(int column) {
            return column == 0 ? Boolean.class : String.class;
        }

        public boolean isCellEditable(int row, int column) {
            // Only the checkbox column is editable, and only for studies that may be added as new.
            return column == 0 && importStudies.get(row).canAddAsNew();
        }

        public Object getValueAt(int row, int column) {
            ImportStudy importStudy = importStudies.get(row);
            switch (column) {
                case 0:
                    return Boolean.valueOf(importStudy.addAsNew());
                case 1:
                    // The study's display text is HTML and is shown as plain text in the table.
                    return Html.htmlToPlain(importStudy.getStudy().toString());
                default:
                    return importStudy.getImportState().toString();
            }
        }

        public void setValueAt(Object value, int row, int column) {
            // The cast holds because column 0 declares Boolean, and that is the only editable
            // column. The row is repainted and the preview is rebuilt from the changed study.
            importStudies.get(row).setAddAsNew(((Boolean) value).booleanValue());
            fireTableRowsUpdated(row, row);
            updatePreview();
        }
    }
}
