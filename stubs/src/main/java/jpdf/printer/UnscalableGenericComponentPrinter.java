/*
 * Stand-in for the jpdf printing library: prints one component at full size over pages.
 */
package jpdf.printer;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import jpdf.printable.FullyNavigableAttributeSetPrintable;

/**
 * Prints a component at its size (at its preferred size if it has none yet), one point per pixel
 * whatever the ScaleFactor, cut into pages.
 */
public class UnscalableGenericComponentPrinter extends FullyNavigableAttributeSetPrintable {

    private final JComponent component;
    private int pageHeight;

    /**
     * @param component the component to print
     * @param title     the title of what is printed
     * @param printMode 1 prints the component directly, 0 through an image of each page
     */
    public UnscalableGenericComponentPrinter(JComponent component, String title, int printMode) {
        super(title);
        this.component = component;
        setToPrintWithImage(printMode == 0);
    }

    protected double getScale() {
        return 1;
    }

    protected int layout(double bodyWidth, double bodyHeight) {
        pageHeight = Math.max(1, (int) bodyHeight);
        if (component.getHeight() == 0) {
            Dimension size = component.getPreferredSize();
            component.setSize(size);
        }
        return Math.max(1, (component.getHeight() + pageHeight - 1) / pageHeight);
    }

    protected void printPage(Graphics2D g, int pageIndex) {
        Graphics2D pg = (Graphics2D) g.create();
        pg.clipRect(0, 0, component.getWidth(), pageHeight);
        pg.translate(0, -pageIndex * pageHeight);
        component.print(pg);
        pg.dispose();
    }
}
