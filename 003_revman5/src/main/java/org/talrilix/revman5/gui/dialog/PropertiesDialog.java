package org.talrilix.revman5.gui.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.Action;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.utility.Formatting;

/**
 * This class is the parent class of the properties dialogs of the document sections. The
 * subclasses show the properties of one section and write the changes through an undoable
 * action of the action manager when the user clicks OK.
 */
public abstract class PropertiesDialog extends DocumentDialog {
    /**
     * Static, so it is read once when the class is loaded and shared by all properties dialogs.
     */
    protected static ActionManager actionManager = Application.getActionManager();

    /** Editors of fields whose undoable edits are discarded when the dialog closes. */
    private Vector<RevManHTMLEditor> fieldEditors = new Vector<RevManHTMLEditor>();

    /** Main panel made by createMainPanel, if any. */
    private JTabbedPane tabbedPane;

    /** Component that gets the focus when the dialog is shown, if any. */
    private JComponent focusComponent;

    /**
     * Constructor.
     *
     * @param documentSection the section whose properties are edited
     */
    public PropertiesDialog(DocumentSection documentSection) {
        super(documentSection, Application.getString("ACT_PROPERTIES") + " (" + documentSection + ")");
        setResizeToPreferredSize(true);
    }

    /**
     * Returns the handbook help ids of the dialog.
     *
     * @return the handbook help ids, or null if there are none
     */
    public String[] getHandbookHelpIds() {
        return getHandbookHelpId();
    }

    /**
     * Builds a panel with one row for each pair of a label text key and its component; a null
     * key lets the component take the whole row.
     *
     * @param keysAndComponents label text keys (or null) each followed by a component
     * @return the panel
     */
    protected static JPanel createFormPanel(Object... keysAndComponents) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 6, 3, 6);
        // The array must have even length with a JComponent at each odd index; otherwise an index
        // or cast exception is thrown. For example, six items give three rows, gridy 0 to 2.
        for (int i = 0; i < keysAndComponents.length; i += 2) {
            JComponent component = (JComponent) keysAndComponents[i + 1];
            c.gridy = i / 2;
            // The constraints object is reused, so the settings of the last component of the
            // previous row are reset.
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.NORTHWEST;
            if (keysAndComponents[i] != null) {
                c.gridx = 0;
                c.gridwidth = 1;
                JLabel label = new JLabel(Application.getString((String) keysAndComponents[i]));
                label.setLabelFor(component);
                panel.add(label, c);
                c.gridx = 1;
            } else {
                c.gridx = 0;
                // A null key lets the component span both columns from column 0.
                c.gridwidth = 2;
            }
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            panel.add(component, c);
        }
        // An empty panel one row below the last, with weighty 1, takes the spare height so the
        // rows stay at the top.
        c.gridy++;
        c.weighty = 1;
        panel.add(new JPanel(), c);
        return panel;
    }

    /**
     * Builds the main panel of a properties dialog: a tabbed pane whose first tab is the given
     * general panel.
     *
     * @param generalPanel the panel of the general properties
     * @return the tabbed pane
     */
    protected static JTabbedPane createTabbedPane(JPanel generalPanel) {
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(Application.getString("TIT_GENERAL"), generalPanel);
        return tabbedPane;
    }

    /**
     * Builds the main panel, a tabbed pane whose first tab is a form panel of the given rows (see
     * createFormPanel); the first component gets the focus when the dialog is shown.
     *
     * @param keysAndComponents label text keys (or null) each followed by a component
     * @return the main panel
     */
    protected JTabbedPane createMainPanel(Object... keysAndComponents) {
        // The first component sits at index 1, so at least one key and component pair is required.
        focusComponent = (JComponent) keysAndComponents[1];
        tabbedPane = createTabbedPane(createFormPanel(keysAndComponents));
        return tabbedPane;
    }

    protected JComponent getMainComponent() {
        return tabbedPane;
    }

    public void init() {
        super.init();
        if (focusComponent != null) {
            focusComponent.requestFocusInWindow();
        }
    }

    /**
     * Returns a one-line editor of the field (see editField).
     *
     * @param field the field
     * @return the editor
     */
    protected RevManNonWrapHTMLEditor createEditor(DocumentField field) {
        RevManNonWrapHTMLEditor editor = new RevManNonWrapHTMLEditor();
        editField(editor.getEditor(), field);
        return editor;
    }

    /**
     * Shows the field in the editor and passes its edits to the undo manager; they are discarded
     * when the dialog closes.
     *
     * @param editor the editor
     * @param field  the field
     */
    protected void editField(RevManHTMLEditor editor, DocumentField field) {
        editor.setDocumentField(field);
        // Edits go to the dialog's undo manager, not the document's, until onClose discards them.
        editor.addUndoableEditListener(undoManager);
        fieldEditors.add(editor);
    }

    /**
     * Returns true if the name editor holds more than blanks; otherwise shows an error and puts
     * the focus on the editor.
     *
     * @param nameEditor the editor of the name
     * @return true if a name is given
     */
    protected boolean isNameGiven(RevManNonWrapHTMLEditor nameEditor) {
        // Plain text is tested, so a name made only of markup or blanks counts as empty.
        if (nameEditor.getPlainText().trim().length() == 0) {
            windowManager.showError(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), Application.getString("NAME")));
            nameEditor.requestFocusInWindow();
            return false;
        }
        return true;
    }

    /**
     * Performs the update action through the action manager, so that it can be undone; an error
     * is shown if it fails.
     *
     * @param action the update action
     */
    protected void performUpdate(Action action) {
        try {
            actionManager.performAction(action);
        } catch (ActionException e) {
            windowManager.showError(e.getMessage());
        }
    }

    protected void onClose() {
        for (RevManHTMLEditor editor : fieldEditors) {
            // Each editor's edits are discarded from the undo manager before the dialog closes.
            undoManager.discardUndoableEdits(getDocument(), editor.getHTMLDocument());
        }
        super.onClose();
    }
}
