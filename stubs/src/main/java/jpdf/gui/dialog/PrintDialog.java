/*
 * Stand-in for the jpdf printing library: its print dialog, in which the user picks the printer
 * and the print settings. It shows the Java print dialog (javax.print.ServiceUI).
 */
package jpdf.gui.dialog;

import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Print dialog: on confirming, the chosen settings are put into the attribute set and the chosen
 * print service is kept.
 */
public class PrintDialog {

    private final Frame owner;
    private final PrintRequestAttributeSet attributes;
    private final PrintService defaultService;
    private final DocFlavor flavor;
    private PrintService selectedPrintService;

    /**
     * @param owner          the window the dialog belongs to
     * @param locale         the locale of the dialog (the Java print dialog follows the default
     *                       locale)
     * @param attributes     the print settings, changed when the user confirms
     * @param defaultService the print service selected first
     * @param flavor         the kind of document printed
     * @param modal          whether the dialog blocks (the Java print dialog always does)
     */
    public PrintDialog(Frame owner, Locale locale, PrintRequestAttributeSet attributes, PrintService defaultService,
                       DocFlavor flavor, boolean modal) {
        this.owner = owner;
        this.attributes = attributes;
        this.defaultService = defaultService;
        this.flavor = flavor;
    }

    /** Shows the dialog and waits until the user confirms or cancels it. */
    public void show() {
        selectedPrintService = null;
        // the default service is offered too when the system does not list it (a file print
        // service, such as a PostScript stream)
        List<PrintService> list = new ArrayList<PrintService>(Arrays.asList(PrintServiceLookup.lookupPrintServices(flavor, null)));
        if (defaultService != null && !list.contains(defaultService) && defaultService.isDocFlavorSupported(flavor)) {
            list.add(0, defaultService);
        }
        if (list.isEmpty()) {
            return;
        }
        PrintService[] services = list.toArray(new PrintService[list.size()]);
        PrintService first = services[0];
        for (PrintService service : services) {
            if (service.equals(defaultService)) {
                first = service;
            }
        }
        GraphicsConfiguration gc = owner != null ? owner.getGraphicsConfiguration() : null;
        int x = owner != null ? owner.getX() + 50 : 50;
        int y = owner != null ? owner.getY() + 50 : 50;
        selectedPrintService = ServiceUI.printDialog(gc, x, y, services, first, flavor, attributes);
    }

    /** @return the chosen print service, or null if the dialog was canceled */
    public PrintService getSelectedPrintService() {
        return selectedPrintService;
    }
}
