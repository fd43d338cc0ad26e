package org.talrilix.revman5.gui.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.figure.CntUpdateFigureAction;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.gui.Help;

/**
 * Properties dialog of a figure: shows a check box for each drawing setting of the figure's
 * type; the settings are written through one update action when OK is pressed.
 */
public class FigurePropertiesDialog extends PropertiesDialog {
    private Figure figure;
    private JPanel mainPanel;
    private HashMap<Figure.Setting, JCheckBox> checkBoxes = new HashMap<>();

    public FigurePropertiesDialog(Figure figure) {
        super(figure);
        this.figure = figure;

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        JPanel optionsPanel = new JPanel(new GridLayout(0, 1));
        JLabel noPropertiesLabel = new JLabel(Application.getString("MSG_NO_FIGURE_PROPERTIES"));
        // Fills checkBoxes, which onOK later reads to build the settings.
        setupFigureSettings(figure, optionsPanel, checkBoxes, noPropertiesLabel);
        mainPanel.add(optionsPanel, BorderLayout.NORTH);
        mainPanel.add(noPropertiesLabel, BorderLayout.CENTER);
    }

    /**
     * Adds a check box for each setting of the figure's type to the options panel and to the map.
     * A box is enabled only where the setting applies to the figure and the setting it depends on
     * is selected. The label is shown only when the type has no settings.
     *
     * @param figure            the figure
     * @param optionsPanel      the panel receiving the check boxes
     * @param checkBoxes        the map receiving the check box of each setting
     * @param noPropertiesLabel the label telling that there are no properties
     */
    public static void setupFigureSettings(final Figure figure, JPanel optionsPanel, final HashMap<Figure.Setting, JCheckBox> checkBoxes, JLabel noPropertiesLabel) {
        ArrayList<Figure.Setting> settings = Figure.Setting.getSettingsForFigureType(figure.getType());
        // All boxes are made before any listener is wired, since a setting may depend on one later
        // in the list.
        for (Figure.Setting setting : settings) {
            JCheckBox checkBox = new JCheckBox(setting.toString(), figure.getSetting(setting));
            checkBox.setEnabled(setting.isEnabled(figure));
            checkBoxes.put(setting, checkBox);
            optionsPanel.add(checkBox);
        }
        // settings depending on another follow its selection
        for (final Figure.Setting setting : settings) {
            final Figure.Setting dependendOn = setting.getDependendOn();
            // A setting whose master is not among this type's settings keeps only its own enabled
            // state.
            if (dependendOn != null && checkBoxes.containsKey(dependendOn)) {
                final JCheckBox master = checkBoxes.get(dependendOn);
                ActionListener listener = new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The box is disabled when the master is cleared or is itself disabled,
                        // even where the setting applies to the figure.
                        checkBoxes.get(setting).setEnabled(setting.isEnabled(figure) && master.isSelected() && master.isEnabled());
                    }
                };
                master.addActionListener(listener);
                // Run once so the initial state matches the master's current selection.
                listener.actionPerformed(null);
            }
        }
        noPropertiesLabel.setVisible(settings.isEmpty());
    }

    protected JComponent getMainComponent() {
        return mainPanel;
    }

    protected void onOK() {
        HashMap<Figure.Setting, Boolean> settings = new HashMap<>();
        // Disabled boxes are sent too, with whatever selection they hold.
        for (Figure.Setting setting : checkBoxes.keySet()) {
            settings.put(setting, checkBoxes.get(setting).isSelected());
        }
        try {
            // The short version flag is passed unchanged; only the settings are edited here.
            actionManager.performAction(new CntUpdateFigureAction(figure, figure.isShortVersion(), settings));
        } catch (ActionException e) {
            // A failed update is reported, and the dialog still goes on to super.onOK.
            windowManager.showError(e.getMessage());
        }
        super.onOK();
    }

    protected String getHelpId() {
        return Help.FIGURE_PROPERTIES_DIALOG_HELP_ID != null ? Help.FIGURE_PROPERTIES_DIALOG_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_FIGURE_PROPERTIES_DIALOG_HELP_ID;
    }
}
