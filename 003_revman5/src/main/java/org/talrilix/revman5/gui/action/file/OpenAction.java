/*
 * Opens a review file, either picked in an open dialog or given as a path when the action is built
 * for a stored entry. After checking that the file exists, it opens the file on a background
 * thread while the status bar shows an opening message. It then shows either an error that
 * combines the path with the cause, or the opened document's report.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.UnsupportedDocumentTypeException;
import org.talrilix.revman5.gui.component.RevManOpenFileChooser;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.RevManThread;
import org.xml.sax.SAXParseException;

/**
 * Open action.
 * 
 */
public class OpenAction extends AbstractAction {
    /** file path */
    private String filepath;
    /** saves directory if <code>true</code> */
    private boolean saveFileDirectory = true;

    /**
     * Creates a new <code>OpenAction</code> instance.
     * 
     * @param enabled enabled flag
     */
    public OpenAction(boolean enabled) {
        // Dialog form: filepath stays null, so the action asks the user for a file.
        super(Application.getString("ACT_OPEN") + Application.getString("ELLIPSIS"), Images.OPEN_ICON);
        setEnabled(enabled);
    }

    /**
     * Creates a new <code>OpenAction</code> instance.
     * 
     * @param filepath file path
     * @param name file name
     * @param saveFileDirectory saves directory if <code>true</code>
     */
    public OpenAction(String filepath, String name, boolean saveFileDirectory) {
        // Path form: name is only the menu label, and saveFileDirectory lets the caller keep the
        // parent directory from becoming the current directory.
        super(name, Images.OPEN_ICON);
        this.filepath = filepath;
        this.saveFileDirectory = saveFileDirectory;
    }

    /** 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Declared final so the runnable can use it on the worker thread.
        final File file;
        if (this.filepath == null) {
            JFileChooser fileChooser = new RevManOpenFileChooser(new DocumentManager.RevManFileFilter());
            // Cancelling or closing the dialog ends the action with no message.
            if (fileChooser.showOpenDialog(Application.getWindowManager().getMainForm()) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            file = fileChooser.getSelectedFile();
        } else {
            file = new File(this.filepath);
            // The parent directory is remembered only when both this instance's flag and the
            // SAVE_FILE_DIRECTORY setting are true.
            if (this.saveFileDirectory && Settings.Setting.SAVE_FILE_DIRECTORY.getBooleanValue()) {
                Settings.setCurrentDirectory(file.getParent());
            }
        }
        // A missing file is reported at once, without starting a thread.
        if (file.exists()) {
            Thread thread = new RevManThread(new Runnable() {
                public void run() {
                    Application.setMessage(Formatting.formatMessage(Application.getString("MSG_OPENING_FILE"), file.getName()));
                    Application.setProgress(-1);
                    Document document = null;
                    String message = null;
                    try {
                        document = Application.getDocumentManager().openDocument(file);
                        // A null result without an exception is reported as the file already being
                        // open.
                        if (document == null) {
                            message = Application.getString("ERR_FILE_ALREADY_OPEN");
                        }
                    } catch (UnsupportedDocumentTypeException e) {
                        message = e.getMessage();
                    } catch (ParseException e) {
                        message = e.getMessage();
                        // The hint to turn off validation is added only when the parse failure
                        // wraps a SAXParseException and the VALIDATE_FILES setting is on.
                        if (e.getCause() instanceof SAXParseException && Settings.Setting.VALIDATE_FILES.getBooleanValue()) {
                            message = message + "\n" + Application.getString("MSG_SUGGEST_DISABLE_VALIDATION"); 
                        }
                    } catch (IOException e) {
                        message = e.getMessage();
                    }
                    Application.setMessage(null);
                    Application.setProgress(0);
                    // Every failure leaves document null. For example, a file that is already open
                    // gives the ERR_OPEN_FILE text formatted with its path, then a newline, then
                    // the ERR_FILE_ALREADY_OPEN text.
                    if (document == null) {
                        Application.getWindowManager().showError(
                                Formatting.formatMessage(Application.getString("ERR_OPEN_FILE"), file.getPath())
                                + (message != null ? ("\n" + message) : ""));
                    } else if (document.getReport() != null) {
                        // A successful open shows the document's report, when it has one, as
                        // information.
                        Application.getWindowManager().showInfo(document.getReport());
                    }
                }
            }, "Open");
            thread.start();
        } else {
            Application.getWindowManager().showError(Formatting.formatMessage(Application.getString("ERR_FILE_DOES_NOT_EXIST"), file.getPath()));
        }
    }
}
