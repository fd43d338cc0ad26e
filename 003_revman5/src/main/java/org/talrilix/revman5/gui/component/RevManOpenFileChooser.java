/*
 * Shows an open-file dialog that starts in the stored current directory and, if given, applies a
 * file filter. Before the dialog opens, it clicks the details-view button when the setting asks to
 * start in details view. After the dialog closes, it stores whether that button is still selected,
 * so the next dialog opens the same way. When a file is approved, its parent folder becomes the
 * current directory if that setting is on.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.utility.SwingUtils;

/**
 * File chooser used to open files.
 * Remembers whether the details view was selected and restores it when the dialog is shown again.
 */
public class RevManOpenFileChooser extends JFileChooser {

    /**
     * Constructor
     * @param fileFilter file filter to apply to the chooser
     */
    public RevManOpenFileChooser(DocumentManager.ExtensionFileFilter fileFilter) {
        super(Settings.getCurrentDirectory());
        if (fileFilter != null) {
            setFileFilter(fileFilter);
        }
    }

    /**
     * {@inheritDoc}
     */
    public int showOpenDialog(Component parent) throws HeadlessException {
        // The details-view button is found by matching its Icon property against the
        // look-and-feel's details icon; when none matches, the view stays unchanged.
        AbstractButton button = SwingUtils.getDescendantOfType(AbstractButton.class, this, "Icon", UIManager.getIcon("FileChooser.detailsViewIcon"));
        if (button != null && Settings.Setting.START_WITH_DETAILS_FILE_DIRECTORY.getBooleanValue()) {
            button.doClick();
        }
        int result = super.showOpenDialog(parent);
        // The button is looked up again after the dialog closes, so the stored setting matches the
        // view the user last chose.
        button = SwingUtils.getDescendantOfType(AbstractButton.class, this, "Icon", UIManager.getIcon("FileChooser.detailsViewIcon"));
        if (button != null) {
            Settings.Setting.START_WITH_DETAILS_FILE_DIRECTORY.setValue(button.isSelected());
        }
        if (result == JFileChooser.APPROVE_OPTION) {
            File file = getSelectedFile();
            // An approval with no selected file is returned as a cancel, so callers never get
            // APPROVE_OPTION together with a null file.
            if (file == null) {
                return JFileChooser.CANCEL_OPTION;
            }
            if (Settings.Setting.SAVE_FILE_DIRECTORY.getBooleanValue()) {
                Settings.setCurrentDirectory(file.getParent());
            }
        }
        return result;
    }
}
