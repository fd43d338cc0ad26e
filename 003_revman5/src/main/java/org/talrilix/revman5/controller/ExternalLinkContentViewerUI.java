package org.talrilix.revman5.controller;

import java.net.URL;

import javax.help.JHelpContentViewer;
import javax.help.plaf.basic.BasicContentViewerUI;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.talrilix.revman5.utility.Browser;

/**
 * The content UI of the help viewer. Links to the web (http, https, ftp) and
 * mail links are opened in the system's browser or mail program; links within
 * the help set are followed in the viewer as usual. HelpManager installs it by
 * its class name.
 */
public class ExternalLinkContentViewerUI extends BasicContentViewerUI {

    public ExternalLinkContentViewerUI(JHelpContentViewer viewer) {
        super(viewer);
    }

    /**
     * Creates the UI for a help content viewer; called by Swing through the
     * class name.
     */
    public static ComponentUI createUI(JComponent component) {
        // Swing passes the component being installed; anything but a JHelpContentViewer throws
        // ClassCastException here.
        return new ExternalLinkContentViewerUI((JHelpContentViewer) component);
    }

    @Override
    protected void linkActivated(URL url) {
        // A null URL yields an empty protocol and so takes the default handling. The protocol is
        // lower-cased, so "HTTP" also opens externally.
        String protocol = (url != null) ? url.getProtocol().toLowerCase() : "";
        if (protocol.equals("http") || protocol.equals("https") || protocol.equals("ftp") || protocol.equals("mailto")) {
            Browser.openURILink(url.toExternalForm());
        } else {
            super.linkActivated(url);
        }
    }
}
