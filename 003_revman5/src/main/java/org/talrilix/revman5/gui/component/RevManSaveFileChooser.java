/*
 * Shows a save dialog that opens in the stored current directory and may switch to the details
 * view. It preselects a file name, adding the first filter's extension if the name has none.
 * Whenever the filter changes, the name's extension is swapped for the new filter's extension. The
 * constructor finds the name text field by searching the component tree, and propertyChange reads
 * that field to keep what the user typed. showSaveDialog saves the details-view choice, asks
 * before overwriting an existing file, and may store the chosen file's folder as the new current
 * directory.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.DocumentManager.ExtensionFileFilter;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.SwingUtils;

public class RevManSaveFileChooser extends JFileChooser implements PropertyChangeListener {

    JTextField fileNameTextField;

    private String fileName;

    public RevManSaveFileChooser(String fileName, ExtensionFileFilter fileFilter) {
        this(fileName, new ExtensionFileFilter[] {fileFilter} );
    }

    public RevManSaveFileChooser(String fileName, ExtensionFileFilter[] fileFilters) {
        super(Settings.getCurrentDirectory());
        // Looks for the details-view button by the look and feel's details-view icon; the null
        // check below covers the case where no match is found.
        AbstractButton button = SwingUtils.getDescendantOfType(AbstractButton.class, this, "Icon", UIManager.getIcon("FileChooser.detailsViewIcon"));
        if (button != null && Settings.Setting.START_WITH_DETAILS_FILE_DIRECTORY.getBooleanValue()) {
            button.doClick();
        }
        // Only the local parameter gets the extension appended, so this.fileName keeps the name
        // exactly as passed.
        this.fileName = fileName;
        if (fileFilters != null && fileFilters.length > 0) {
            for (ExtensionFileFilter fileFilter: fileFilters) {
                addChoosableFileFilter(fileFilter);
            }
            // The first filter is the default selection, and its extension is the one appended
            // when the name has none.
            setFileFilter(fileFilters[0]);
            String extension = DocumentManager.getExtension(fileName);
            if (extension == null) {
                fileName = fileName + fileFilters[0].getExtension();
            }
        }
        try {
            // Any failure here is ignored, so the dialog still opens, just without a preselected
            // name.
            setSelectedFile(new File(fileName));
        } catch (Exception e) {}
        // Searched once, after the UI is built; it can be null if no JTextField exists, and
        // propertyChange allows for that.
        this.fileNameTextField = getTextField(this);
        // Registered last, so the setFileFilter call above does not run propertyChange while
        // fileNameTextField is still unset.
        this.addPropertyChangeListener(this);
    }

    public int showSaveDialog(Component parent) throws HeadlessException {
        int result = super.showSaveDialog(parent);
        // The view choice is saved after the dialog closes, whatever the result, so the next
        // chooser opens in the same view.
        AbstractButton button = SwingUtils.getDescendantOfType(AbstractButton.class, this, "Icon", UIManager.getIcon("FileChooser.detailsViewIcon"));
        if (button != null) {
            Settings.Setting.START_WITH_DETAILS_FILE_DIRECTORY.setValue(button.isSelected());
        }
        if (result == APPROVE_OPTION) {
            File file = getSelectedFile();
            if (file == null) {
                return CANCEL_OPTION;
            }
            // Only an existing file triggers the prompt, and only an answer of 1 turns the
            // approval into a cancel.
            if ((file.exists()) && (Application.getWindowManager().showConfimDialog(
                                                                                           Formatting.formatMessage(
                                                                                                         Application.getString("QST_OVERWRITE_FILE"),
                                                                                                         file.getName()),
                                                                                           Application.getString("WND_CONFIRM_OVERWRITE"),
                                                                                           false) == 1)) {
                // If file exists and user chooses no in overwrite,
                // cancel operation.
                return CANCEL_OPTION;
            }
            // The directory is remembered only on approval, and only when the setting is on.
            if (Settings.Setting.SAVE_FILE_DIRECTORY.getBooleanValue()) {
                Settings.setCurrentDirectory(file.getParent());
            }
        }
        return result;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("fileFilterChanged")) {
            // fileNameTextField may be null
            String fileName = (fileNameTextField != null) && (fileNameTextField.getText().length() > 0) ? fileNameTextField.getText() : this.fileName;
            FileFilter fileFilter = this.getFileFilter();
            // Other filters, such as the chooser's accept-all filter, leave the name unchanged.
            if (fileFilter instanceof ExtensionFileFilter) {
                String extension = DocumentManager.getExtension(fileName);
                if (extension != null) {
                    // If getExtension returns ".txt", then "draft.txt" (9 chars) is cut to its
                    // first 5 chars, "draft".
                    fileName = fileName.substring(0, fileName.length() - extension.length());
                }
                fileName += ((ExtensionFileFilter) fileFilter).getExtension();
            }
            if (fileName != null) {
                final String newFileName = fileName;
                // Deferred to a later event-thread turn, so it runs after this property change has
                // reached all listeners.
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            RevManSaveFileChooser.this.setSelectedFile(new File(newFileName));
                        }
                });
            }
        }
    }

    /**
     * Depth-first in component order; returns the first JTextField found, or null.
     */
    private JTextField getTextField(Container container) {
        for (Component component: container.getComponents()) {
            if (component instanceof JTextField) {
                return (JTextField) component;
            } else if (component instanceof Container) {
                JTextField textField = getTextField((Container) component);
                if (textField != null) {
                    return textField;
                }
            }
        }
        return null;
    }

}
