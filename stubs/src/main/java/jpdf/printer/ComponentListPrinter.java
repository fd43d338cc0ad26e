/*
 * Stand-in for the jpdf printing library: prints a list of components one below the other over
 * pages.
 */
package jpdf.printer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import jpdf.printable.FullyNavigableAttributeSetPrintable;

/**
 * Prints components at their preferred size, one below the other, cut into pages; a component
 * wider than the page body is scaled down to its width. A component that does not fit into the
 * rest of a page starts a new page when it is no higher than the start new page height.
 */
public class ComponentListPrinter extends FullyNavigableAttributeSetPrintable {

    private final JComponent[] components;
    private final int alignment;
    private final int gap;
    private int startNewPageHeight;
    private final Rectangle[] bounds;
    private final double[] scales;
    private int pageHeight;

    /**
     * @param components the components to print
     * @param alignment  SwingConstants.LEFT, CENTER or RIGHT
     * @param title      the title of what is printed
     * @param attributes the print attributes
     * @param gap        the space between two components, in content units
     */
    public ComponentListPrinter(JComponent[] components, int alignment, String title,
                                PrintRequestAttributeSet attributes, int gap) {
        super(title);
        this.components = components;
        this.alignment = alignment;
        this.gap = gap;
        bounds = new Rectangle[components.length];
        scales = new double[components.length];
        setAttributeSet(attributes);
    }

    /**
     * @param height the highest a component may be to start a new page rather than be cut, in
     *               content units; a negative value is a percentage of the page body height
     */
    public void setStartNewPageHeight(int height) {
        startNewPageHeight = height;
    }

    protected int layout(double bodyWidth, double bodyHeight) {
        pageHeight = Math.max(1, (int) bodyHeight);
        int newPageHeight = startNewPageHeight >= 0 ? startNewPageHeight : pageHeight * -startNewPageHeight / 100;
        int y = 0;
        for (int i = 0; i < components.length; i++) {
            Dimension preferred = components[i].getPreferredSize();
            components[i].setSize(preferred);
            scales[i] = preferred.width > bodyWidth ? bodyWidth / preferred.width : 1;
            Dimension size = new Dimension((int) Math.floor(preferred.width * scales[i]),
                    (int) Math.ceil(preferred.height * scales[i]));
            int room = pageHeight - y % pageHeight;
            if (size.height > room && size.height <= newPageHeight && room < pageHeight) {
                y += room;
            }
            int x = alignment == SwingConstants.CENTER ? ((int) bodyWidth - size.width) / 2
                    : alignment == SwingConstants.RIGHT ? (int) bodyWidth - size.width : 0;
            bounds[i] = new Rectangle(Math.max(0, x), y, size.width, size.height);
            y += size.height + gap;
        }
        return Math.max(1, (y - gap + pageHeight - 1) / pageHeight);
    }

    protected void printPage(Graphics2D g, int pageIndex) {
        int top = pageIndex * pageHeight;
        for (int i = 0; i < components.length; i++) {
            Rectangle r = bounds[i];
            if (r.y < top + pageHeight && r.y + r.height > top) {
                Graphics2D cg = (Graphics2D) g.create();
                cg.translate(r.x, r.y - top);
                cg.clipRect(0, 0, r.width, r.height);
                cg.scale(scales[i], scales[i]);
                components[i].print(cg);
                cg.dispose();
            }
        }
    }
}
