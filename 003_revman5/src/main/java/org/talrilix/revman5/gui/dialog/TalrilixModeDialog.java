package org.talrilix.revman5.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;

/**
 * Modal dialog shown on the first start, before the main window: the user chooses whether to
 * work in the non-organisation mode (without the review server features). The choice is the
 * one of the options dialog, and the dialog is not shown again.
 */
public class TalrilixModeDialog extends JDialog implements ActionListener {
    private JCheckBox nonTalrilixCheckBox;

    /**
     * Creates and shows the dialog; returns when the user has closed it.
     *
     * @param owner the frame owning the dialog
     */
    public TalrilixModeDialog(JFrame owner) {
        // The dialog is modal, so the setVisible call below blocks until the dialog is disposed.
        super(owner, Application.getString("TIT_USERMODE"), true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The check box starts from the stored setting, so reopening shows the current choice.
        nonTalrilixCheckBox = new JCheckBox(Application.getString("OPT_NON_TALRILIX_MODE"),
                Settings.Setting.NON_TALRILIX_MODE.getBooleanValue());
        JButton okButton = new JButton(Application.getString("BTN_OK"));
        okButton.addActionListener(this);

        JPanel panel = new JPanel(new BorderLayout(6, 6));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(nonTalrilixCheckBox, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(panel);
        // Enter presses OK, which stores the choice.
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(null);
        // The constructor returns only once the dialog is gone, either through OK or through the
        // window's close button.
        setVisible(true);
    }

    /**
     * Stores the choice; the dialog is not shown at the next start.
     */
    public void actionPerformed(ActionEvent e) {
        Settings.Setting.NON_TALRILIX_MODE.setValue(nonTalrilixCheckBox.isSelected());
        // Closing the window without OK stores nothing, so neither setting changes and the dialog
        // can be shown again.
        Settings.Setting.SHOW_TALRILIX_MODE.setValue(false);
        dispose();
    }
}
