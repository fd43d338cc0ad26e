/*
 * Lets the user pick one string from a merged list of personal and shared entries and writes it
 * into a document field as an undoable action. Each change to the filter text refilters the list,
 * and each change of selection enables or disables OK. OK, or a double-click on a selected entry,
 * performs the field action.
 */
package org.talrilix.revman5.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CntUndoableDocumentFieldAction;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManTextField;

/**
 * Dialog picking one entry of a list (the shared and the personal list, e.g. of journals) as the
 * text of a document field. Typing in the field above the list narrows the list to the entries
 * containing the typed text.
 */
public class PickListDialog extends Dialog implements DocumentListener, ListSelectionListener {
    /**
     * Receives the picked entry on OK.
     */
    private DocumentField documentField;
    /**
     * The merged list, personal entries first. The filter always searches this full list, not just
     * the entries currently shown.
     */
    private Vector<String> entries = new Vector<>();
    private JPanel mainPanel;
    private RevManTextField filterField;
    private JList<String> list;

    /**
     * Constructor.
     *
     * @param title         title of the dialog
     * @param documentField the field receiving the picked entry
     * @param entries       the shared entries
     * @param privateEntries the personal entries, or null
     */
    public PickListDialog(String title, DocumentField documentField, String[] entries, String[] privateEntries) {
        super("picklist", title, null);
        this.documentField = documentField;
        // Personal entries are added first, exactly as given; shared entries are then added only
        // if not already present. For example, personal [A, B] and shared [B, C] give [A, B, C].
        // The shared array must not be null, because it is iterated.
        if (privateEntries != null) {
            for (String entry : privateEntries) {
                this.entries.add(entry);
            }
        }
        for (String entry : entries) {
            if (!this.entries.contains(entry)) {
                this.entries.add(entry);
            }
        }

        filterField = new RevManTextField();
        filterField.getDocument().addDocumentListener(this);
        list = new JList<>(this.entries);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(this);
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click acts as OK only when an entry is selected.
                if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
                    onOK();
                }
            }
        });
        mainPanel = new JPanel(new BorderLayout(4, 4));
        mainPanel.add(filterField, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setPreferredSize(new Dimension(400, 300));
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        // Starts disabled because nothing is selected yet.
        setOkButtonEnabled(false);
        setResizable(true);
        setSize(420, 400);
    }

    /**
     * Shows the entries containing the text of the filter field, ignoring case.
     */
    private void filter() {
        // Matches a trimmed, lower-cased substring, so an empty filter shows every entry.
        String text = filterField.getText().trim().toLowerCase();
        Vector<String> shown = new Vector<>();
        for (String entry : entries) {
            if (entry.toLowerCase().contains(text)) {
                shown.add(entry);
            }
        }
        // Replacing the list data clears the selection. So a single remaining match is selected
        // automatically, and OK stays enabled only if something is selected.
        list.setListData(shown);
        if (shown.size() == 1) {
            list.setSelectedIndex(0);
        }
        setOkButtonEnabled(list.getSelectedValue() != null);
    }

    /**
     * Each insertion, removal or attribute change in the filter text refilters the list.
     */
    public void insertUpdate(DocumentEvent e) {
        filter();
    }

    public void removeUpdate(DocumentEvent e) {
        filter();
    }

    public void changedUpdate(DocumentEvent e) {
        filter();
    }

    public void valueChanged(ListSelectionEvent e) {
        setOkButtonEnabled(list.getSelectedValue() != null);
    }

    protected JComponent getMainComponent() {
        return mainPanel;
    }

    public void init() {
        super.init();
        // The focus goes to the filter field so the user can start typing at once.
        filterField.requestFocusInWindow();
    }

    protected void onOK() {
        String entry = list.getSelectedValue();
        if (entry != null) {
            // The dialog's title names the undoable action. If the action fails, the error is
            // shown and OK handling still completes.
            try {
                Application.getActionManager().performAction(new CntUndoableDocumentFieldAction(documentField, entry, getTitle()));
            } catch (ActionException e) {
                windowManager.showError(e.getMessage());
            }
        }
        super.onOK();
    }

    protected String getHelpId() {
        // Falls back to the base dialog's help id when this dialog's constant is null.
        return Help.PICK_LIST_DIALOG_HELP_ID != null ? Help.PICK_LIST_DIALOG_HELP_ID : super.getHelpId();
    }
}
