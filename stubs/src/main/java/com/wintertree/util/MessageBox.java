/*
 * Stand-in for the utilities of the Wintertree spelling engine (not served by any registry):
 * shows a message to the user.
 */
package com.wintertree.util;

import javax.swing.JOptionPane;

/**
 * A simple message window.
 */
public class MessageBox {

    private MessageBox() {
    }

    /** Shows the message in a modal window with the given title. */
    public static void createMessageBox(String title, String message) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
