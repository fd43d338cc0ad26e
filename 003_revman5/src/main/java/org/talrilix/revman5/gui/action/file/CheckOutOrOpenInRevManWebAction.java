/*
 * Chooses between opening a review in RevMan Web and checking it out, then runs the chosen action
 * with the same event. A stored counter controls whether the user is asked. Each "no" answer
 * lowers it by one, so prompting stops at zero and check-out runs directly.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;

/**
 * Creates an action: open on RevManWeb or check out.
 */
public class CheckOutOrOpenInRevManWebAction extends AbstractAction {

    private final String reviewId;

    public CheckOutOrOpenInRevManWebAction(String reviewId, String title) {
        super(title, Images.CHECK_OUT_ICON);
        this.reviewId = reviewId;
    }

    public void actionPerformed(ActionEvent e) {
        AbstractAction action;

        // For example, a value of 2 prompts; answering no stores 1, the next no stores 0, and
        // after that no prompt appears.
        int showDialog = Settings.Setting.PROMPT_TO_OPEN_IN_REVMAN_WEB.getIntValue();
        if (showDialog > 0) {
            int selection =
                Application.getWindowManager().showConfimDialog(
                    Application.getString("QST_OPEN_IN_REVMAN_WEB"),
                    Application.getString("WND_CONFIRM_OPEN"), true);

            if (selection == JOptionPane.YES_OPTION) {
                action = new OpenInRevManWebAction(reviewId);
            } else if (selection == JOptionPane.NO_OPTION) {
                // Only a "no" lowers the counter; a "yes" leaves it unchanged.
                Settings.Setting.PROMPT_TO_OPEN_IN_REVMAN_WEB.setValue(showDialog - 1);
                // Check-out is forced, skipping the check-out-or-download choice, and the document
                // is marked available in RevMan Web.
                action =
                    new CheckOutAction(reviewId, Application.getString("ACT_CHECK_OUT"),
                        Images.CHECK_OUT_ICON, true, true);
            } else /* cancelled or closed */{
                // Cancelling or closing the dialog runs neither action.
                return;
            }
        } else {
            action =
                new CheckOutAction(reviewId, Application.getString("ACT_CHECK_OUT"),
                    Images.CHECK_OUT_ICON, true, true);
        }
        // Delegates with the original event, so both paths start the same way.
        action.actionPerformed(e);
    }

}
