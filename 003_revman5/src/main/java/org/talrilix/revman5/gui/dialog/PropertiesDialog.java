package org.talrilix.revman5.gui.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentSection;

/**
 * This class is the parent class of the properties dialogs of the document sections. The
 * subclasses show the properties of one section and write the changes through an undoable
 * action of the action manager when the user clicks OK.
 */
public abstract class PropertiesDialog extends DocumentDialog {
    protected static ActionManager actionManager = Application.getActionManager();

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
        for (int i = 0; i < keysAndComponents.length; i += 2) {
            JComponent component = (JComponent) keysAndComponents[i + 1];
            c.gridy = i / 2;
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
                c.gridwidth = 2;
            }
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            panel.add(component, c);
        }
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
}
