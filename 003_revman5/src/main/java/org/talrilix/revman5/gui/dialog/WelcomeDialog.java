/*
 * Builds the start screen: a column of buttons, one per file or help action, beside the
 * application icon, with a startup combo box below. The combo box maps to the stored
 * SHOW_NEW_WELCOME_SCREEN value both ways. The constructor turns the stored number into an index,
 * and onClose turns the selected index back into a number. Pressing any action button also calls
 * onCancel.
 */
package org.talrilix.revman5.gui.dialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.file.NewAction;
import org.talrilix.revman5.gui.action.file.OpenAction;
import org.talrilix.revman5.gui.action.help.DiaTutorialAction;
import org.talrilix.revman5.gui.action.help.IntTutorialAction;
import org.talrilix.revman5.gui.action.help.UserGuideAction;

/**
 * Welcome screen shown at start: buttons to create or open a review and to open the user guide
 * and the tutorials, and the choice of what to show on startup.
 */
public class WelcomeDialog extends Dialog {
    private JPanel mainPanel;
    private JComboBox<String> onStartupComboBox;

    public WelcomeDialog() {
        super("welcome", Application.getApplicationName(), Images.RM5_ICON);

        // A grid with zero rows and one column adds one row per button, with 4-pixel gaps.
        JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 4, 4));
        for (Action action : new Action[]{new NewAction(true), new OpenAction(true), new UserGuideAction(), new IntTutorialAction(), new DiaTutorialAction()}) {
            buttonPanel.add(createButton(action));
        }

        // the choices are the ones of the options dialog, stored as 1, 2 or 3
        boolean nonTalrilixMode = Settings.Setting.NON_TALRILIX_MODE.getBooleanValue();
        onStartupComboBox = new JComboBox<>();
        onStartupComboBox.addItem(Application.getString("OPT_WELCOME_WELCOMESCREEN"));
        // The my-reviews choice exists only outside non-organisation mode, so the list holds three
        // items or two, and the indexes shift with it.
        if (!nonTalrilixMode) {
            onStartupComboBox.addItem(Application.getString("OPT_WELCOME_MYREVIEWS"));
        }
        onStartupComboBox.addItem(Application.getString("OPT_WELCOME_NOTHING"));
        int choice = Settings.Setting.SHOW_NEW_WELCOME_SCREEN.getIntValue();
        // Stored 1 selects the first item, and stored 2 selects the second only when that item
        // exists; any other value selects the last item. For example, in non-organisation mode a
        // stored 2 selects index 1 of two items, which is the nothing choice.
        onStartupComboBox.setSelectedIndex(choice == 1 ? 0 : (choice == 2 && !nonTalrilixMode ? 1 : onStartupComboBox.getItemCount() - 1));
        JPanel startupPanel = new JPanel(new BorderLayout(6, 0));
        startupPanel.add(new JLabel(Application.getString("LBL_WELCOME_ONSTARTUP")), BorderLayout.WEST);
        startupPanel.add(onStartupComboBox, BorderLayout.CENTER);

        mainPanel = new JPanel(new BorderLayout(6, 12));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        mainPanel.add(new JLabel(Images.RM5_ICON), BorderLayout.WEST);
        mainPanel.add(buttonPanel, BorderLayout.CENTER);
        mainPanel.add(startupPanel, BorderLayout.SOUTH);
        hideCancelButton();
        setResizeToPreferredSize(true);
    }

    /**
     * Returns a button running the action after the welcome screen is closed.
     */
    private JButton createButton(final Action action) {
        JButton button = new JButton(action);
        button.setHorizontalAlignment(JButton.LEFT);
        // Besides running the action set on the button, each click calls onCancel.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        return button;
    }

    /**
     * Stores the startup choice when the screen is closed.
     */
    protected void onClose() {
        int index = onStartupComboBox.getSelectedIndex();
        int count = onStartupComboBox.getItemCount();
        // Index 0 stores 1 and the last index stores 3, whatever the count; only a middle index
        // stores 2. With two items index 1 is the last, so it stores 3. The value is stored before
        // super.onClose runs.
        Settings.Setting.SHOW_NEW_WELCOME_SCREEN.setValue(index == 0 ? 1 : (index == count - 1 ? 3 : 2));
        super.onClose();
    }

    protected JComponent getMainComponent() {
        return mainPanel;
    }

    protected String getHelpId() {
        return Help.WELCOME_DIALOG_HELP_ID != null ? Help.WELCOME_DIALOG_HELP_ID : super.getHelpId();
    }
}
