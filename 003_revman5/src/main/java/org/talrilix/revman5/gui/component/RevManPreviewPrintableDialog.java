/*
 * Sets the preview dialog up entirely in its constructor, adding the program icon, a title built
 * from a localized label and the printable's title, and an Escape key binding that closes the
 * window.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import jpdf.gui.preview2.PreviewPrintableDialog;
import jpdf.printable.FullyNavigableAttributeSetPrintable;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

/**
 * The print preview window of the program: the preview of the printing library with the program's
 * icon and title, closed with Escape.
 */
@SuppressWarnings("serial")
public class RevManPreviewPrintableDialog extends PreviewPrintableDialog {

    public RevManPreviewPrintableDialog(Frame owner, FullyNavigableAttributeSetPrintable printable) {
        super(owner, printable);
        setIconImage(Images.RM5_ICON.getImage());
        String title = printable.getTitle();
        // An empty or null printable title leaves the label alone; a title "Trials" gives the
        // BTN_PREVIEW text followed by ": Trials".
        setTitle(Application.getString("BTN_PREVIEW") + (title != null && title.length() > 0 ? ": " + title : ""));
        // Bound on the root pane for the focused window, so Escape works whichever child component
        // has focus.
        getRootPane().registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
}
