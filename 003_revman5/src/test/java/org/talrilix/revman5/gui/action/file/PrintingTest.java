/*
 * Drives the running program end to end to check that printing a status report goes through the
 * print preview into a PostScript file. Class setup points the print manager's default service at
 * a temporary file through a Java Print Service stream factory, then starts the application and
 * its main window. Teardown undoes these steps in reverse order and deletes the file. The test
 * makes a review with the new-review wizard and opens the status report, then presses its print
 * button and reads the preview's page header by reflection. It then presses Print twice and waits
 * for the file to fill before checking its contents. The helpers button and shown search the live
 * Swing windows and component trees by text and type.
 */
package org.talrilix.revman5.gui.action.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.later;
import static org.talrilix.revman5.ProgramDriver.onEdt;
import static org.talrilix.revman5.ProgramDriver.showMainForm;
import static org.talrilix.revman5.ProgramDriver.startApplication;
import static org.talrilix.revman5.ProgramDriver.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.RootPaneContainer;

import jpdf.attribute.PageHeadNotes;
import jpdf.attribute.PageHeaderAttribute;
import jpdf.gui.preview2.PreviewPrintableDialog;
import jpdf.manage.PrintManager;
import jpdf.printable.FullyNavigableAttributeSetPrintable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.IdDialog;
import org.talrilix.revman5.gui.dialog.StatusReportDialog;
import org.talrilix.revman5.gui.wizard.ReviewWizard;

/**
 * Printing with a PostScript file as the printer: the print preview of a report heads its pages
 * with the report title, and Print in the preview writes the pages to the file.
 */
public class PrintingTest {

    /**
     * Temporary file that receives the printed PostScript; the test polls its length to know that
     * printing has finished, and teardown deletes it.
     */
    private static File output;
    /**
     * Stays open for the whole class because the print service writes into it; it is closed only
     * after the print environment is shut down.
     */
    private static OutputStream stream;

    @BeforeClass
    public static void createApplication() throws Exception {
        // Created before the application starts, so that the file stream already exists when the
        // default print service is built from it.
        output = File.createTempFile("print", ".ps");
        stream = new FileOutputStream(output);
        // the program sets up printing when it starts, with the default print service
        PrintManager.setDefaultPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(stream));
        // Runs after the default service is set, so the program's print setup finds the file
        // stream; if the runtime had no PostScript factory for printables, the [0] index above
        // would already have thrown and no test would run.
        startApplication();
        showMainForm();
    }

    @AfterClass
    public static void closeMainForm() throws Exception {
        // Undoes the setup in reverse order: first the main window, then the print service that
        // wraps the stream, and only after that the stream and its file.
        disposeMainForm();
        PrintManager.setDefaultPrintService(null);
        PrintManager.shutdownEnvironment();
        stream.close();
        output.delete();
    }

    /** The button with the given text, or else the one whose action has that name. */
    private static AbstractButton button(Container container, String text) {
        // Depth-first search that checks each child before descending into it, so the first match
        // in component order wins; returns null when nothing in the subtree matches.
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                Action action = button.getAction();
                // A button also matches by its Action's NAME, which finds buttons whose own text
                // differs; text is never null here, since equals is called on it.
                if (text.equals(button.getText()) || action != null && text.equals(action.getValue(Action.NAME))) {
                    return button;
                }
            }
            // Every Swing component is a Container, so this recursion also enters buttons, not
            // only panels.
            if (component instanceof Container) {
                AbstractButton found = button((Container) component, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown window of the given type, or else the shown dialog with a button of that text. */
    private static <T extends Window> T shown(Class<T> type, String buttonText) {
        // getWindows can list windows that are no longer on screen, so isShowing narrows the
        // choice; the first match in that list is returned.
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && type.isInstance(window)
                    && (buttonText == null || button(((RootPaneContainer) window).getContentPane(), buttonText) != null)) {
                return type.cast(window);
            }
        }
        return null;
    }

    @Test
    public void reportPreviewShowsTitleInHeaderAndPrintsToFile() throws Exception {
        // One-element array that lets the anonymous Runnable hand the report dialog back to the
        // test thread.
        final StatusReportDialog[] report = new StatusReportDialog[1];
        // File > New, Finish: an intervention review, then File > Reports > Status Report
        onEdt(new Runnable() {
            public void run() {
                new NewAction(true).actionPerformed(null);
                ReviewWizard wizard = null;
                // Keeps the last ReviewWizard among the window manager's dialogs; if there is
                // none, wizard stays null and the next line throws a NullPointerException.
                for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
                    if (dialog instanceof ReviewWizard) {
                        wizard = (ReviewWizard) dialog;
                    }
                }
                button(wizard.getContentPane(), Application.getString("BTN_FINISH")).doClick();
            }
        });
        onEdt(new Runnable() {
            public void run() {
                new StatusReportAction(true).actionPerformed(null);
                // report[0] stays null if no StatusReportDialog opened, and the button lookup
                // below then fails.
                for (IdDialog dialog : Application.getWindowManager().getDialogs()) {
                    if (dialog instanceof StatusReportDialog) {
                        report[0] = (StatusReportDialog) dialog;
                    }
                }
            }
        });
        // the print button of the report opens the print preview
        later(button(report[0].getContentPane(), Application.getString("ACT_PRINT")));
        // Polls until a PreviewPrintableDialog shows; a null button text accepts any window of
        // that type.
        waitFor("the preview", new Callable<Boolean>() {
            public Boolean call() {
                return shown(PreviewPrintableDialog.class, null) != null;
            }
        });
        final PreviewPrintableDialog preview = shown(PreviewPrintableDialog.class, null);
        // The preview's printable is a private field read by reflection; renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        Field field = PreviewPrintableDialog.class.getDeclaredField("printable");
        field.setAccessible(true);
        FullyNavigableAttributeSetPrintable printable = (FullyNavigableAttributeSetPrintable) field.get(preview);
        // The page header attribute of the print job's attribute set holds the head notes, and the
        // cast expects a PageHeadNotes.
        PageHeadNotes head = (PageHeadNotes) printable.getAttributeSet().get(PageHeaderAttribute.class);
        // Entry 0 must be the localized status report title and entry 2 the literal [-d-]; entry 1
        // is not checked.
        assertEquals(Application.getString("REP_STATUS"), head.getArrayElementValue(0));
        assertEquals("[-d-]", head.getArrayElementValue(2));

        // Print... in the preview, then Print in the print dialog, which offers the file printer
        later(button(preview.getContentPane(), "Print..."));
        // The print dialog is told apart from the preview, which is also a JDialog, by a button
        // whose text is exactly Print; the preview's Print... button does not equal it.
        waitFor("the print dialog", new Callable<Boolean>() {
            public Boolean call() {
                return shown(JDialog.class, "Print") != null;
            }
        });
        final JDialog printDialog = shown(JDialog.class, "Print");
        onEdt(new Runnable() {
            public void run() {
                button(printDialog.getContentPane(), "Print").doClick();
            }
        });
        // Goes on only when the file holds bytes and the print dialog has closed, so the step
        // below runs after printing.
        waitFor("the printed file", new Callable<Boolean>() {
            public Boolean call() {
                return output.length() > 0 && !printDialog.isShowing();
            }
        });
        // the preview prints on the event thread once the print dialog is closed: this runs after it
        onEdt(new Runnable() {
            public void run() {
                preview.dispose();
                report[0].dispose();
            }
        });
        // ISO-8859-1 maps each byte to exactly one char, so the text can be searched whatever
        // bytes the PostScript holds.
        String postScript = new String(Files.readAllBytes(output.toPath()), StandardCharsets.ISO_8859_1);
        // A PostScript file opens with %!PS, and showpage ends a printed page, so together they
        // show that at least one page was written.
        assertTrue(postScript.startsWith("%!PS"));
        assertTrue(postScript.contains("showpage"));
    }
}
