package org.talrilix.revman5.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.talrilix.revman5.controller.action.Action;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.utility.Html;

/**
 * Parent class of the wizards that work on a document, most of them adding a section to it.
 */
public abstract class DocumentWizard extends Wizard {
    /** Document which this wizard works on. */
    private Document document;

    /** Section to which this wizard adds, if any. */
    protected DocumentSection documentSection;

    /** Pages of a wizard built with addFormPage, if any. */
    private JTabbedPane formPane;

    /** Field that gets the focus when a page is shown, if any. */
    private JComponent focusField;

    /** Field that must be filled before the wizard may go on, if any. */
    private JTextField requiredField;

    /**
     * Creates a wizard that works on the whole document.
     *
     * @param document document
     * @param id       id of the wizard within the document
     * @param title    title of the wizard
     * @param icon     icon of the wizard
     */
    public DocumentWizard(Document document, String id, String title, ImageIcon icon) {
        // The second argument joins the id with the document's sys id, so the same kind of wizard
        // gets a different one for each document.
        super(id, id + document.getSysId(), title, icon);
        this.document = document;
    }

    /**
     * Creates a wizard that adds to the given section; one such wizard is open per section.
     *
     * @param documentSection parent section of what the wizard adds
     * @param title           title of the wizard
     * @param icon            icon of the wizard
     */
    public DocumentWizard(DocumentSection documentSection, String title, ImageIcon icon) {
        // The section name serves as the id, and the sys id of the section makes the second
        // argument differ per section.
        super(documentSection.getSectionName(), "wizard" + documentSection.getSysId(), title, icon);
        this.documentSection = documentSection;
        this.document = documentSection.getDocument();
    }

    /**
     * Returns the document which this wizard works on.
     *
     * @return the document
     */
    public Document getDocument() {
        return document;
    }

    /**
     * Selects the given section in the document's content tree.
     *
     * @param section the section
     */
    protected void navigateToDocumentSection(DocumentSection section) {
        // Nothing is navigated to for null, as after a failed add, or for a section no longer in a
        // document.
        if (section != null && section.getDocument() != null) {
            navigationManager.navigateTo(section, null, null);
        }
    }

    /**
     * Opens the editor of the given section.
     *
     * @param section the section
     */
    protected void editDocumentSection(DocumentSection section) {
        editDocumentSection(section, false);
    }

    /**
     * Opens the editor of the given section; a section without an editor gets its properties
     * dialog if orProperties is set, and is otherwise selected in the content tree.
     *
     * @param section      the section
     * @param orProperties open the properties of a section that has no editor
     */
    protected void editDocumentSection(DocumentSection section, boolean orProperties) {
        // Null comes from a failed add; then nothing is opened.
        if (section == null || section.getDocument() == null) {
            return;
        }
        EditDocumentSectionAction editAction = section.getEditAction();
        // An editor always wins over the properties dialog.
        if (editAction != null) {
            editAction.performAction();
            return;
        }
        EditPropertiesAction editPropertiesAction = section.getEditPropertiesAction();
        if (orProperties && editPropertiesAction != null) {
            // The properties action is called directly, with no event.
            editPropertiesAction.actionPerformed(null);
        } else {
            navigateToDocumentSection(section);
        }
    }

    /**
     * Performs the action that adds a section, so that it can be undone, and returns the new
     * section; an error is shown and null returned if it fails.
     *
     * @param action the adding action
     * @return the new section, or null
     */
    protected DocumentSection addDocumentSection(Action action) {
        try {
            // Going through the action manager puts the change on the undo stack. The cast needs
            // an action whose result is a DocumentSection.
            return (DocumentSection) actionManager.performAction(action);
        } catch (ActionException e) {
            windowManager.showError(e.getMessage());
            return null;
        }
    }

    /**
     * Performs the action that adds a section (see addDocumentSection), closes the wizard and
     * opens the new section (see editDocumentSection).
     *
     * @param action       the adding action
     * @param orProperties open the properties of a section that has no editor
     */
    protected void finishAdding(Action action, boolean orProperties) {
        DocumentSection added = addDocumentSection(action);
        // The wizard closes even when adding failed; the error has been shown by then and added is
        // null, so nothing is opened. The section opens only after the wizard has closed.
        super.onFinish();
        editDocumentSection(added, orProperties);
    }

    /**
     * Builds the one page of the wizard and returns the panel to which its rows are added.
     *
     * @param title         title of the page
     * @param focusField    field that gets the focus when the page is shown, or null
     * @param requiredField field that must be filled before the wizard may finish, or null
     * @return the panel of the rows
     */
    protected JPanel addFormPage(String title, JComponent focusField, JTextField requiredField) {
        // Each call makes a new pane, and the wizard shows the pane of the last call only.
        formPane = new JTabbedPane();
        this.focusField = focusField;
        this.requiredField = requiredField;
        return addPage(formPane, title);
    }

    protected JTabbedPane getMainPane() {
        return formPane;
    }

    protected void onPageChange(int page) {
        super.onPageChange(page);
        // The focus goes to the same field on every page change.
        if (focusField != null) {
            focusField.requestFocusInWindow();
        }
    }

    protected boolean mayProceed(int page) {
        // The required field is checked on every page, besides the rule of the parent class.
        return (requiredField == null || isFilled(requiredField)) && super.mayProceed(page);
    }

    /**
     * Adds a page to the pane and returns the panel to which its rows are added.
     *
     * @param pane  the pages of the wizard
     * @param title title of the page
     * @return the panel of the rows
     */
    protected static JPanel addPage(JTabbedPane pane, String title) {
        // The rows sit at the top of the page at their natural height instead of stretching to
        // fill it.
        JPanel rows = new JPanel(new GridBagLayout());
        JPanel page = new JPanel(new BorderLayout());
        page.add(rows, BorderLayout.NORTH);
        pane.addTab(title, page);
        return rows;
    }

    /**
     * Adds a row with a label (null for none) and a component to a page.
     *
     * @param rows      panel returned by addPage
     * @param label     text of the label, or null
     * @param component the component
     */
    protected static void addRow(JPanel rows, String label, JComponent component) {
        GridBagConstraints c = new GridBagConstraints();
        // Each row adds two components, so rows take gridy 0, 2, 4 and so on; the empty grid rows
        // between them get no height, so rows stay in order without gaps.
        c.gridy = rows.getComponentCount();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        if (label != null) {
            JLabel jLabel = new JLabel(label);
            jLabel.setLabelFor(component);
            rows.add(jLabel, c);
        } else {
            // An empty label keeps column 0 taken, so every component lines up in column 1.
            rows.add(new JLabel(), c);
        }
        c.gridx = 1;
        // The component column takes all the extra width, and the component fills it.
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        rows.add(component, c);
    }

    /**
     * Returns a text field whose changes update the buttons of the wizard.
     *
     * @return the text field
     */
    protected JTextField createTextField() {
        JTextField field = new JTextField();
        updateButtonsOnEdit(field);
        return field;
    }

    /**
     * Returns true if the field holds more than blanks.
     */
    protected static boolean isFilled(JTextField field) {
        // A field of blanks only, such as "  ", counts as empty.
        return field.getText().trim().length() > 0;
    }

    /**
     * Returns the trimmed text of the field as HTML, or null if it is blank.
     */
    protected static String getHtml(JTextField field) {
        // Blank gives null rather than empty HTML, which is what the adding actions receive for an
        // omitted value.
        return isFilled(field) ? Html.plainToHtml(field.getText().trim()) : null;
    }

    /**
     * Returns a renderer that shows sections as plain text; a section whose text would only be
     * its kind (a test, an analysis) is shown by its name.
     *
     * @return the renderer
     */
    protected static DefaultListCellRenderer createSectionRenderer() {
        return new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // A null value is shown as empty text.
                String text = value != null ? String.valueOf(value) : "";
                if (value instanceof DocumentSection) {
                    DocumentSection section = (DocumentSection) value;
                    // When the text is only the kind of section, the text of its renameable field,
                    // such as a test's name, is shown instead.
                    if (text.equals(section.getSectionName()) && section.getRenameableField() != null) {
                        text = section.getRenameableField().getText();
                    }
                }
                // HTML is converted to plain text before the label gets it, so no markup is
                // rendered or shown.
                return super.getListCellRendererComponent(list, Html.htmlToPlain(text), index, isSelected, cellHasFocus);
            }
        };
    }

    /**
     * Returns a list of sections shown as plain text; several can be selected, and the buttons
     * follow the selection.
     *
     * @param sections the sections to choose from
     * @return the list
     */
    protected JList<DocumentSection> createSectionList(Vector<? extends DocumentSection> sections) {
        // The list gets its own copy, so later changes to the given vector do not show in it.
        JList<DocumentSection> list = new JList<DocumentSection>(new Vector<DocumentSection>(sections));
        list.setCellRenderer(createSectionRenderer());
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // The buttons are checked again on every change of selection.
                setButtonState();
            }
        });
        // Eight rows are shown before the list scrolls.
        list.setVisibleRowCount(8);
        return list;
    }
}
