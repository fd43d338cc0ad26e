package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.undomanager.UndoManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifier;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifiers;
import org.talrilix.revman5.gui.component.RevManTable;
import org.talrilix.revman5.gui.component.RevManTextField;

public class IdentifiersPanel implements ListSelectionListener, DocumentListener {

    private static UndoManager undoManager = Application.getUndoManager();

    private JPanel mainPanel;
    private RevManTable identifiersTable;

    private JButton addButton;
    private JButton deleteButton;


    private Identifiers identifiers;
    private IdentifiersTableModel tableModel;

    private UndoableEditListener undoableEditListener;

    public IdentifiersPanel() {
        $$$setupUI$$$();
    }

    private class IdentifiersPanelUndoableEdit extends AbstractUndoableEdit {
        private Identifier identifier;
        private boolean added;

        public IdentifiersPanelUndoableEdit(Identifier identifier, boolean added) {
            this.identifier = identifier;
            this.added = added;
        }

        public void undo() throws CannotUndoException {
            super.undo();
            if (added) tableModel.deleteIdentifier(identifier, true);
            else tableModel.addIdentifier(identifier, true);
        }

        public boolean canUndo() {
            return super.canUndo() && identifier != null && (! added || tableModel.containsIdentifier(identifier));
        }

        public void redo() throws CannotRedoException {
            super.redo();
            if (added) tableModel.addIdentifier(identifier, true);
            else tableModel.deleteIdentifier(identifier, true);
        }

        public boolean canRedo() {
            return super.canRedo() && identifier != null && (added || tableModel.containsIdentifier(identifier));
        }

        public String getUndoPresentationName() {
            return Application.getString("ACT_UNDO") + " " + getPresentationName();
        }

        public String getRedoPresentationName() {
            return Application.getString("ACT_REDO") + " " + getPresentationName();
        }

        public String getPresentationName() {
            return (added ? Application.getString("ACT_ADD") : Application.getString("ACT_DELETE"))
                    + (identifier != null ? " " + identifier.getSectionName() : "");
        }
    }

    private class IdentifiersTableModel extends RevManTable.RevManTableModel {

        private Identifiers identifiers;
        private Vector<Identifier> identifiersList;
        private boolean editing = false;

        public IdentifiersTableModel(Identifiers identifiers) {
            this.identifiers = identifiers;
            refresh();
        }

        public void refresh() {
            identifiersList = identifiers.getAllSorted();
        }

        public int getRowCount() {
            return identifiersList.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            if (rowIndex < identifiersList.size()) {
                Identifier identifier = identifiersList.get(rowIndex);
                if (columnIndex == 0) return identifier.getTypeString();
                if (columnIndex == 1) return identifier.getValue();
            }
            return null;
        }

        public String getColumnName(int column) {
            if (column == 0) return Application.getString("TIT_TYPE");
            if (column == 1) return Application.getString("TIT_VALUE");
            return super.getColumnName(column);
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        public Class<?> getColumnClass(int columnIndex) {
            return super.getColumnClass(columnIndex);
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (rowIndex < identifiersList.size()) {
                if (rowIndex >= 0 && ! editing) {
                    Identifier identifier = identifiersList.get(rowIndex);
                    if (columnIndex == 0) identifier.setTypeString((String) aValue, this, isUndoingOrRedoing());
                    else if (columnIndex == 1 && (aValue == null || ! aValue.equals(identifier.getValue()))) {
                        if (identifier.getTypeString() != null && identifier.getTypeString().startsWith(Application.getString("ID_CRS"))) {
                            editing = true;
                            if (Application.getWindowManager().showConfimDialog(
                                    Application.getString("QST_CRS_ID_EDITED"),
                                    Application.getString("WND_CONFIRM_ACTION"), 
                                    false) == 0) {
                                identifier.setValue((String) aValue, this, isUndoingOrRedoing());
                            }
                            editing = false;
                        } else {
                            identifier.setValue((String) aValue, this, isUndoingOrRedoing());
                        }
                    }
                }
            }
        }


        public boolean containsIdentifier(Identifier identifier) {
            return identifiersList.contains(identifier);
        }

        public Identifier addIdentifier(Identifier identifier, boolean undoOrRedo) {
            if (identifiers.addIdentifier(identifier, this, undoOrRedo)) {
                identifiersList.add(identifier);

                fireTableDataChanged();

                return identifier;
            }
            return null;
        }

        public Identifier deleteIdentifier(Identifier.Type type, boolean undoOrRedo) {
            for (Identifier i : identifiersList) {
                if (i.getType() == type) {
                    deleteIdentifier(i, undoOrRedo);
                    return i;
                }
            }
            return null;
        }

        public Identifier deleteIdentifier(int row, boolean undoOrRedo) {
            if (row >= 0 && row < identifiersList.size()) {
                Identifier identifier = identifiersList.get(row);
                return deleteIdentifier(identifier, undoOrRedo);
            }
            return null;
        }

        public Identifier deleteIdentifier(Identifier identifier, boolean undoOrRedo) {
            if (identifiers.removeIdentifier(identifier, this, undoOrRedo)) {
                identifiersList.remove(identifier);

                fireTableDataChanged();

                return identifier;
            }
            return null;
        }

        public Identifier getIdentifier(int row) {
            return (row < identifiersList.size() ? identifiersList.get(row) : null);
        }
    }

    public void init(Identifiers identifiers) {
        this.identifiers = identifiers;


        ArrayList<String> typeOptions = new ArrayList<String>();
        JComboBox typeComboBox = new JComboBox();
        for (Identifier.Type type : Identifier.Type.values()) {
            if ((identifiers.isStudyLevel() && type.isStudyLevel()) ||
                    (! identifiers.isStudyLevel() && type.isReferenceLevel())) {

                typeOptions.add(type.toString());
            }
        }

        typeComboBox.setEditable(true);



        tableModel = new IdentifiersTableModel(identifiers);
        identifiersTable.setModel(tableModel);
        identifiersTable.setRowHeight(24);
        identifiersTable.setRowSelectionAllowed(true);
        identifiersTable.setColumnSelectionAllowed(false);
        identifiersTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        identifiersTable.getSelectionModel().addListSelectionListener(this);
        identifiersTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        TableColumnModel columnModel = identifiersTable.getColumnModel();
        columnModel.getColumn(0).setCellRenderer(new RevManTable.EnumTableCellRenderer(typeOptions.toArray()));
        columnModel.getColumn(0).setCellEditor(new RevManTable.EnumTableCellEditor(typeOptions.toArray(), true));
        columnModel.getColumn(1).setCellEditor(new RevManTable.StringTableCellEditor(new RevManTextField()));
        columnModel.getColumn(1).setCellRenderer(new NonHtmlDefaultTableCellRenderer());

        columnModel.getColumn(0).setMaxWidth(150);
        columnModel.getColumn(0).setPreferredWidth(150);

        addButton.setText(addButton.getText() + " " + Application.getString("IDENTIFIER"));
        addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addIdentifier(null);
                }
            }
        );
        deleteButton.setText(deleteButton.getText() + " " + Application.getString("IDENTIFIER"));
        deleteButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    deleteIdentifier(identifiersTable.getSelectedRow());
                }
            }
        );
        if (identifiers.getDocument() != null) identifiers.getDocument().addDocumentListener(this);
    }

    public void tidyUp() {
        if (identifiers.getDocument() != null) identifiers.getDocument().removeDocumentListener(this);
    }

    public void addIdentifier(Identifier identifier) {
        identifier = tableModel.addIdentifier((identifier != null ? identifier : new Identifier(identifiers, Identifier.Type.OTHER, null, null)), false);
        if (identifier != null && undoableEditListener != null) {
            undoableEditListener.undoableEditHappened(new UndoableEditEvent(this, new IdentifiersPanelUndoableEdit(identifier, true)));
        }
        identifiersTable.scrollRectToVisible(identifiersTable.getCellRect(tableModel.getRowCount() - 1, 1, true));
        identifiersTable.editCellAt(tableModel.getRowCount() - 1, 1);
        identifiersTable.getEditorComponent().requestFocus();
    }

    public void deleteIdentifier(Identifier.Type type) {
        Identifier identifier = tableModel.deleteIdentifier(type, false);
        if (identifier != null && undoableEditListener != null) {
            undoableEditListener.undoableEditHappened(new UndoableEditEvent(this, new IdentifiersPanelUndoableEdit(identifier, false)));
        }
    }

    public void deleteIdentifier(int row) {
        Identifier identifier = tableModel.getIdentifier(row);
        if (identifier != null
                && (identifier.getTypeString() == null
                    || !identifier.getTypeString().startsWith(Application.getString("ID_CRS"))
                    || Application.getWindowManager().showConfimDialog(
                        Application.getString("QST_CRS_ID_EDITED"),
                        Application.getString("WND_CONFIRM_ACTION"), false) == 0)) {
            identifier = tableModel.deleteIdentifier(row, false);
            if (identifier != null && undoableEditListener != null) {
                undoableEditListener.undoableEditHappened(new UndoableEditEvent(this, new IdentifiersPanelUndoableEdit(identifier, false)));
            }
        }
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }



    /**
     *  Listens to table row selections
     */
    public void valueChanged(ListSelectionEvent e) {
        deleteButton.setEnabled(identifiersTable.getSelectedRow() != -1);
    }


    public void setUndoSupport(Document doc, boolean state) {
        if (state) {
            undoableEditListener = undoManager;
            identifiersTable.addUndoableEditListener(undoManager);
        } else {

            if (doc != null) {
                undoManager.discardUndoableEdits(doc, this);
                undoManager.discardUndoableEdits(doc, identifiersTable);
            } else {
                undoManager.discardUndoableEdits(this);
                undoManager.discardUndoableEdits(identifiersTable);
            }
            undoableEditListener = null;
        }
    }

    public void documentModified(org.talrilix.revman5.document.DocumentEvent e) {
        if (e.getSource() != identifiersTable.getModel()) {
            if (e.getParent() == identifiers) {
                if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_ADDED
                        || e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) {
                    tableModel.refresh();
                    tableModel.fireTableDataChanged();
                }
            }
        }
    }


    class NonHtmlDefaultTableCellRenderer extends DefaultTableCellRenderer {
        NonHtmlDefaultTableCellRenderer() {
            putClientProperty("html.disable", Boolean.TRUE);
        }
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 2, 2, 2), -1, -1, false, false));
        mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_IDENTIFIERS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        mainPanel.add(scrollPane1, new GridConstraints(0, 0, 3, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(-1, 69), null, null));
        identifiersTable = new RevManTable();
        identifiersTable.setPreferredScrollableViewportSize(new Dimension(-1, -1));
        scrollPane1.setViewportView(identifiersTable);
        final JButton button1 = new JButton();
        addButton = button1;
        this.$$$loadButtonText$$$(addButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_ADD"));
        mainPanel.add(addButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        final JButton button2 = new JButton();
        deleteButton = button2;
        button2.setEnabled(false);
        this.$$$loadButtonText$$$(deleteButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_DELETE"));
        mainPanel.add(deleteButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null));
        final Spacer spacer1 = new Spacer();
        mainPanel.add(spacer1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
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
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
