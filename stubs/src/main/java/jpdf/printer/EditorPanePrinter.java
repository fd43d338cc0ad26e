/*
 * Stand-in for the jpdf printing library: prints the content of an editor pane over pages.
 */
package jpdf.printer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.text.View;

import jpdf.printable.FullyNavigableAttributeSetPrintable;

/**
 * Prints an editor pane at the width of the page body, cut into pages. A page break never cuts
 * a line of text (or another box up to a quarter page high); after setToAdjustPageBreaks it also
 * moves up above an image or other box that the page bottom would cut, when that leaves no more
 * than the set empty space at the page bottom.
 */
public class EditorPanePrinter extends FullyNavigableAttributeSetPrintable {

    private final JEditorPane pane;
    private boolean adjustPageBreaks;
    private int maxEmptySpaceAtPageBottom;
    private int width;
    private int height;
    /** Top of each page and, last, the end of the content. */
    private final List<Integer> breaks = new ArrayList<Integer>();

    /**
     * @param pane  the editor pane to print
     * @param title the title of what is printed
     */
    public EditorPanePrinter(JEditorPane pane, String title) {
        super(title);
        this.pane = pane;
    }

    /** Lets page breaks move up above boxes that the page bottom would cut. */
    public void setToAdjustPageBreaks() {
        adjustPageBreaks = true;
    }

    /** @param space the most empty space that a moved page break may leave, in content units */
    public void setMaxEmptySpaceAtPageBottom(int space) {
        maxEmptySpaceAtPageBottom = space;
    }

    protected int layout(double bodyWidth, double bodyHeight) {
        Dimension oldSize = pane.getSize();
        width = (int) bodyWidth;
        pane.setSize(width, Short.MAX_VALUE);
        height = pane.getPreferredSize().height;
        pane.setSize(width, height);
        Insets insets = pane.getInsets();
        Rectangle area = new Rectangle(insets.left, insets.top, width - insets.left - insets.right,
                height - insets.top - insets.bottom);
        View root = pane.getUI().getRootView(pane);
        root.setSize(area.width, area.height);
        List<Rectangle> boxes = new ArrayList<Rectangle>();
        collectBoxes(root, area, boxes);
        restoreSize(oldSize);

        int pageHeight = Math.max(1, (int) bodyHeight);
        breaks.clear();
        int top = 0;
        breaks.add(top);
        while (height - top > pageHeight) {
            int pageBreak = top + pageHeight;
            boolean moved = true;
            while (moved) {
                moved = false;
                for (Rectangle box : boxes) {
                    if (box.y > top && box.y < pageBreak && box.y + box.height > pageBreak
                            && (box.height <= pageHeight / 4 || adjustPageBreaks
                            && pageBreak - box.y <= maxEmptySpaceAtPageBottom && box.height <= pageHeight)) {
                        pageBreak = box.y;
                        moved = true;
                    }
                }
            }
            breaks.add(pageBreak);
            top = pageBreak;
        }
        breaks.add(height);
        return breaks.size() - 1;
    }

    protected void printPage(Graphics2D g, int pageIndex) {
        Dimension oldSize = pane.getSize();
        pane.setSize(width, height);
        int top = breaks.get(pageIndex);
        Graphics2D pg = (Graphics2D) g.create();
        pg.clipRect(0, 0, width, breaks.get(pageIndex + 1) - top);
        pg.translate(0, -top);
        pane.print(pg);
        pg.dispose();
        restoreSize(oldSize);
    }

    /** Gives a pane that is shown in a window its size back. */
    private void restoreSize(Dimension oldSize) {
        if (pane.getParent() != null) {
            pane.setSize(oldSize);
            pane.revalidate();
        }
    }

    /** Adds the boxes of the leaf views (text lines, images) to the list. */
    private static void collectBoxes(View view, Shape area, List<Rectangle> boxes) {
        if (view.getViewCount() == 0) {
            boxes.add(area.getBounds());
            return;
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            Shape childArea = view.getChildAllocation(i, area);
            if (childArea != null) {
                collectBoxes(view.getView(i), childArea, boxes);
            }
        }
    }
}
