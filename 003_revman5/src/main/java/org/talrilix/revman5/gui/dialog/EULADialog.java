/*
 * Shows a read-only licence text, loaded as a page from a class path resource, in a resizable
 * scroll pane with the cancel button hidden.
 */
package org.talrilix.revman5.gui.dialog;

import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.Help;

/**
 * Dialog showing the end user licence agreement, read from the resource
 * org/talrilix/revman5/resource/eula.html on the class path.
 */
public class EULADialog extends Dialog {
    /** Class path location of the licence text. */
    static final String EULA_RESOURCE = "org/talrilix/revman5/resource/eula.html";

    private JScrollPane mainPanel;

    public EULADialog() {
        super("eula", Application.getString("ACT_EULA"), null);
        JEditorPane textPane = new JEditorPane();
        textPane.setEditable(false);
        // The class loader looks the path up without a leading slash. When the resource is
        // missing, the pane stays empty and no error is shown.
        URL url = EULADialog.class.getClassLoader().getResource(EULA_RESOURCE);
        if (url != null) {
            try {
                textPane.setPage(url);
            } catch (IOException e) {
                // A failed load reports its message and the dialog is still built, with the pane
                // holding whatever it had loaded.
                windowManager.showError(e.getMessage());
            }
        }
        mainPanel = new JScrollPane(textPane);
        mainPanel.setPreferredSize(new Dimension(500, 400));
        hideCancelButton();
        setResizable(true);
        setSize(520, 420);
    }

    protected JComponent getMainComponent() {
        return mainPanel;
    }

    protected String getHelpId() {
        return Help.EULA_DIALOG_HELP_ID != null ? Help.EULA_DIALOG_HELP_ID : super.getHelpId();
    }
}
