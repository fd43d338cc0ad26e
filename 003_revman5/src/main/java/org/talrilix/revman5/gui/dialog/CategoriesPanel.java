/*
 * Keeps an ordered list of category names that the user edits in place, and a remembered default
 * category marked with a check icon. Names added through the field never create a duplicate.
 * Callers fill the panel with setCategories and later read getCategories and getDefaultCategory.
 * The list model is the one store shared by the list, the buttons and both getters. The panel is
 * not itself a component; its root is returned by $$$getRootComponent$$$.
 */
package org.talrilix.revman5.gui.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManTextField;

/**
 * Panel editing the categories of a categorical covariate: a list of category names, a field
 * and buttons to add and delete categories, and the marking of one category as the default.
 */
public class CategoriesPanel implements ActionListener {
    private JPanel mainPanel;
    private DefaultListModel<String> listModel = new DefaultListModel<>();
    private JList<String> list;
    private RevManTextField nameField;
    private JButton addButton;
    private JButton deleteButton;
    private JButton defaultButton;

    /** The default category, or null. */
    private String defaultCategory;

    public CategoriesPanel() {
        setupUI();
    }

    /**
     * Fills the panel.
     *
     * @param categories      the categories
     * @param defaultCategory the default category, or null
     */
    public void setCategories(Collection<String> categories, String defaultCategory) {
        // Replaces the whole list. Duplicates in the given collection are kept as they are, since
        // only additions through the name field are checked.
        listModel.clear();
        for (String category : categories) {
            listModel.addElement(category);
        }
        this.defaultCategory = defaultCategory;
        // A null default clears the selection.
        list.setSelectedValue(defaultCategory, true);
    }

    /**
     * Returns the categories in their order.
     *
     * @return the categories
     */
    public Vector<String> getCategories() {
        Vector<String> categories = new Vector<>();
        for (int i = 0; i < listModel.size(); i++) {
            categories.add(listModel.get(i));
        }
        return categories;
    }

    /**
     * Returns the default category; it is null when it is no longer one of the categories.
     *
     * @return the default category, or null
     */
    public String getDefaultCategory() {
        // Deleting a category does not clear defaultCategory, so the stored name is checked
        // against the list on each call. For example, with default "B", deleting B makes this
        // return null, and adding B again makes it return "B" once more.
        return listModel.contains(defaultCategory) ? defaultCategory : null;
    }

    public void setEnabled(boolean enabled) {
        list.setEnabled(enabled);
        nameField.setEnabled(enabled);
        addButton.setEnabled(enabled);
        deleteButton.setEnabled(enabled);
        defaultButton.setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        // An action from the name field adds the name just as the Add button does.
        if (e.getSource() == addButton || e.getSource() == nameField) {
            String name = nameField.getText().trim();
            // Blank names and names already listed are ignored, and the field keeps its text. The
            // check is exact after trimming: " A " becomes "A", and "a" and "A" are both accepted.
            if (name.length() > 0 && !listModel.contains(name)) {
                listModel.addElement(name);
                nameField.setText("");
            }
        } else if (e.getSource() == deleteButton) {
            // Under single selection this list holds at most one value; removeElement drops the
            // first entry equal to it.
            for (String category : list.getSelectedValuesList()) {
                listModel.removeElement(category);
            }
        } else if (e.getSource() == defaultButton && list.getSelectedValue() != null) {
            defaultCategory = list.getSelectedValue();
            list.repaint();
        }
    }

    private void setupUI() {
        mainPanel = new JPanel(new BorderLayout(4, 4));
        list = new JList<>(listModel);
        // Single selection keeps Delete and Set Default acting on one category at a time.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
                // Every row gets an icon, blank for non-defaults, so the names stay aligned. The
                // row is compared with defaultCategory at paint time, which is why a change of
                // default needs only a repaint.
                setIcon(value != null && value.equals(defaultCategory) ? Images.CHECKMARK_ICON : Images.EMPTY_ICON);
                return this;
            }
        });
        mainPanel.add(new JScrollPane(list), BorderLayout.CENTER);
        nameField = new RevManTextField();
        nameField.addActionListener(this);
        JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 2, 2));
        addButton = new JButton(Application.getString("BTN_ADD"));
        deleteButton = new JButton(Application.getString("BTN_DELETE"));
        defaultButton = new JButton(Application.getString("BTN_SET_DEFAULT"));
        for (JButton button : new JButton[]{addButton, deleteButton, defaultButton}) {
            button.addActionListener(this);
            buttonPanel.add(button);
        }
        JPanel eastPanel = new JPanel(new BorderLayout());
        eastPanel.add(buttonPanel, BorderLayout.NORTH);
        mainPanel.add(nameField, BorderLayout.NORTH);
        mainPanel.add(eastPanel, BorderLayout.EAST);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the root panel built in setupUI; callers place this component, not the
        // CategoriesPanel object, in their layouts.
        return mainPanel;
    }
}
