/*
 * Exports the active document to an HTML or plain-text file chosen in a save dialog. The action
 * asks for a target file, then renders and writes the document on a background thread. While it
 * runs, the status bar shows a saving message and the progress value is set. The worker clears
 * both when it finishes and reports any write failure. For HTML output of a Review, its figures
 * are first written into the target's directory.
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
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.component.RevManSaveFileChooser;
import org.talrilix.revman5.renderer.DocumentRenderer;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.RevManThread;

/**
 * Text of Review (HTML) file export action.
 * 
 */
public class ExportTextOfReviewAction extends AbstractAction {
    /** window manager */
    private static WindowManager windowManager = Application.getWindowManager();

    /**
     * Creates a new <code>ExportTextOfReviewAction</code> instance.
     * 
     * @param enabled enabled flag
     */
    public ExportTextOfReviewAction(boolean enabled) {
        super(Application.getString("TEXT_OF_REVIEW"), Images.TEXT_SECTIONS_ICON);
        setEnabled(enabled);
    }

    /** 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Nothing happens when no document is active.
        final Document document = windowManager.getActiveDocument();
        if (document != null) {
            // Suggests a valid file name ending in .htm and offers HTML and text filters; the
            // output format is later chosen from the selected name's extension.
            JFileChooser fileChooser = new RevManSaveFileChooser(
                    document.getValidFileName(".htm"),
                    new DocumentManager.ExtensionFileFilter[] { new DocumentManager.HtmlFileFilter(),
                            new DocumentManager.TextFileFilter() });
            if (fileChooser.showSaveDialog(windowManager.getMainForm()) == JFileChooser.APPROVE_OPTION) {
                final File file = fileChooser.getSelectedFile();
                Application.setMessage(Formatting.formatMessage(Application.getString("MSG_SAVING_FILE"), file.getName()));
                // Set here on the event thread so it shows before the worker starts; the worker
                // puts it back to 0 when it finishes.
                Application.setProgress(-1);
                Thread thread = new RevManThread(new Runnable() {
                    public void run() {
                        // Only a name whose extension is ".txt" gives plain text; e.g. report.txt
                        // is converted to plain text, while report.htm or report.html stay HTML.
                        boolean plain = ".txt".equals(DocumentManager.getExtension(file.getName()));
                        // Figure files are written only for HTML output of a Review, into the same
                        // directory as the exported file.
                        if (!plain && document instanceof Review) {
                            ((Review) document).getFigures().writeLocalFiles(new File(file.getParent()));
                        }
                        DocumentRenderer documentRenderer = DocumentRenderer.createRenderer(document, null);
                        // Takes the renderer off the document's listeners, so it is not kept
                        // attached to the document after this one export.
                        document.removeDocumentListener(documentRenderer);
                        // Both flags are set before getHtmlText, since that call produces the
                        // exported text.
                        documentRenderer.setPrinting(true);
                        documentRenderer.setExporting(true);
                        String text = documentRenderer.getHtmlText();
                        if (plain) {
                            // The plain-text conversion happens before link conversion, so links
                            // are converted in the text that is actually written.
                            text = Html.htmlToPlain(text);
                        }
                        text = Link.convertToHtmlLinks(text, document);
                        boolean error = false;
                        String message = null;
                        try {
                            // The text is always written as UTF-8, for both HTML and plain text.
                            DocumentManager.saveFile(text, file, "UTF-8");
                        } catch (IOException err) {
                            error = true;
                            message = err.getMessage();
                        }
                        // The status message and progress are reset whether or not saving failed,
                        // before any error dialog appears.
                        Application.setMessage(null);
                        Application.setProgress(0);
                        if (error) {
                            // The exception's message, when there is one, is appended after a
                            // single space.
                            windowManager.showError(Application.getString("ERR_SAVE_FILE_ERROR") + (message != null ? (" " + message) : ""));
                        }
                    }
                }, "ExportText");
                thread.start();
            }
        }
    }
}
