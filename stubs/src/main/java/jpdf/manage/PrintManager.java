/*
 * Stand-in for the jpdf printing library: its print environment. It keeps the default print
 * service and the default print attributes (the page setup) between uses, and hands printing to
 * java.awt.print.
 */
package jpdf.manage;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;

import jpdf.diagnostics.JpdfException;
import jpdf.printable.FullyNavigableAttributeSetPrintable;

/**
 * The print environment: default print service, default print attributes and printing.
 */
public class PrintManager {

    private static PrintService defaultPrintService;
    private static PrintRequestAttributeSet defaultPrintAttributes;

    private PrintManager() {
    }

    /**
     * Sets up the environment: it takes the system's default print service unless one was set,
     * and starts with an empty set of default attributes unless one was set.
     *
     * @throws JpdfException if there is no default print service
     */
    public static synchronized void initializeEnvironment() throws JpdfException {
        if (defaultPrintService == null) {
            defaultPrintService = PrintServiceLookup.lookupDefaultPrintService();
        }
        if (defaultPrintService == null) {
            throw new JpdfException("No default print service");
        }
        if (defaultPrintAttributes == null) {
            defaultPrintAttributes = new HashPrintRequestAttributeSet();
        }
    }

    /** Closes the environment; the default attributes are dropped. */
    public static synchronized void shutdownEnvironment() {
        defaultPrintAttributes = null;
    }

    public static synchronized void setDefaultPrintService(PrintService service) {
        defaultPrintService = service;
    }

    public static synchronized PrintService getDefaultPrintService() {
        return defaultPrintService;
    }

    /**
     * @return the default print attributes themselves (changes to them are kept), or null while
     * the environment is not set up
     */
    public static synchronized PrintRequestAttributeSet getDefaultPrintAttributes() {
        return defaultPrintAttributes;
    }

    public static synchronized void setDefaultPrintAttributes(PrintRequestAttributeSet attributes) {
        defaultPrintAttributes = attributes;
    }

    /** Makes the default print attributes a new empty set. */
    public static synchronized void resetDefaultAttributeSet() {
        defaultPrintAttributes = new HashPrintRequestAttributeSet();
    }

    /**
     * Takes stored attributes as the defaults.
     *
     * @param attributes the stored attributes
     * @param replace    true to replace the defaults with them, false to add them to the defaults
     */
    public static synchronized void loadDefaultPrintAttributes(PrintRequestAttributeSet attributes, boolean replace) {
        if (replace || defaultPrintAttributes == null) {
            defaultPrintAttributes = attributes;
        } else {
            defaultPrintAttributes.addAll(attributes);
        }
    }

    /**
     * Prints all pages of a printable through java.awt.print.
     *
     * @param printable  what to print; it gets the attributes
     * @param attributes the print attributes (page setup, header, footer, page ranges, copies)
     * @param service    the print service to print on
     * @param options    the options of this job
     * @return true if the job was handed to the print service
     */
    public static boolean printPrintable(FullyNavigableAttributeSetPrintable printable,
                                         PrintRequestAttributeSet attributes, PrintService service,
                                         PrintJobOptions options) {
        if (options.printServiceSavedAsDefault) {
            setDefaultPrintService(service);
        }
        printable.setAttributeSet(attributes);
        PageFormat pageFormat = printable.getPageFormat();
        Book book = new Book();
        book.append(printable, pageFormat, printable.getNumberOfPages(pageFormat));
        // the job gets the standard attributes only (the others are read by the printable), and
        // the printable's title as its name
        PrintRequestAttributeSet jobAttributes = new HashPrintRequestAttributeSet();
        for (Attribute attribute : attributes.toArray()) {
            if (attribute.getClass().getName().startsWith("javax.print.") && !(attribute instanceof JobName)) {
                jobAttributes.add(attribute);
            }
        }
        JobName jobName = (JobName) attributes.get(JobName.class);
        PrinterJob job = PrinterJob.getPrinterJob();
        try {
            job.setPrintService(service);
            if (printable.getTitle() != null) {
                job.setJobName(printable.getTitle());
            } else if (jobName != null) {
                job.setJobName(jobName.getValue());
            }
            job.setPageable(book);
            job.print(jobAttributes);
            return true;
        } catch (PrinterException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Options of one print job. This stand-in shows no status dialog, so the status dialog
     * options are kept only.
     */
    public static class PrintJobOptions {

        private boolean printServiceSavedAsDefault;
        private boolean statusDialogDisplayed;
        private boolean statusDialogModal;

        /** @param saved whether the job's print service becomes the default one */
        public void setPrintServiceSavedAsDefault(boolean saved) {
            printServiceSavedAsDefault = saved;
        }

        public void setStatusDialogDisplayed(boolean displayed) {
            statusDialogDisplayed = displayed;
        }

        public void setStatusDialogModal(boolean modal) {
            statusDialogModal = modal;
        }
    }
}
