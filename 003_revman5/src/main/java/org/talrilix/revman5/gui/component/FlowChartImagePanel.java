/*
 * Shows a flowchart image inside a fixed margin and draws the edit fields of a FlowChartFigureEdit
 * on top of it. Every mouse event is shifted by the left and top margin before it is passed on, so
 * the edit object works in image coordinates. When the edit object returns true, the panel
 * repaints and consumes the event. Drags and plain moves both update the cursor from the edit
 * object and then go through its mouseMoved.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartFigureEdit;
import org.talrilix.revman5.utility.Colors;

public class FlowChartImagePanel extends JPanel implements MouseListener, MouseMotionListener {
    /**
     * The margin is 15 px on the top and left and 20 px on the bottom and right. Only left and top
     * are subtracted from mouse points, so a click at (115, 40) reaches the edit object as (100,
     * 25).
     */
    private static final Insets insets = new Insets(15, 15, 20, 20);
    private FlowChartFigureEdit flowChartFigureEdit;
    private Image image;

    public FlowChartImagePanel(Image image, FlowChartFigureEdit flowChartFigureEdit) {
        this.image = image;
        this.flowChartFigureEdit = flowChartFigureEdit;
        // The panel registers itself, so mouse input reaches the edit object only through the
        // handlers below.
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    @Override
    public Dimension getPreferredSize() {
        // The preferred size is the image plus the margins, so a 400x300 image gives 435x335. With
        // no image it is 35x35.
        int w = insets.left + insets.right;
        int h = insets.top + insets.bottom;
        if (image != null) {
            w += image.getWidth(null);
            h += image.getHeight(null);
        }
        return new Dimension(w, h);
    }

    @Override
    public Dimension getMinimumSize() {
        // The minimum is the same as the preferred size, so layouts cannot shrink the panel below
        // the image plus its margins.
        return getPreferredSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Colors.WHITE);
        // The whole area is filled white before the image is drawn, so the margins show as white.
        g.fillRect(0, 0, getWidth(), getHeight());
        if (image != null) {
            g.drawImage(image, insets.left, insets.top, this);
        }
        // The edit fields are painted after the image so they lie on top of it, using the same
        // inset origin as the image.
        flowChartFigureEdit.paintEditFields(g, insets.left, insets.top);
    }

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Point p = e.getPoint();
        p.x -= insets.left;
        p.y -= insets.top;
        // A true result means the edit object handled the click. Only then does the panel repaint
        // and consume the event; otherwise other listeners still see it.
        if (flowChartFigureEdit.mouseClicked(p, e.getClickCount(), e.getButton(), e.getSource())) {
            repaint();
            e.consume();
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Point p = e.getPoint();
        p.x -= insets.left;
        p.y -= insets.top;
        if (flowChartFigureEdit.mousePressed(p)) {
            repaint();
            e.consume();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        Point p = e.getPoint();
        p.x -= insets.left;
        p.y -= insets.top;
        if (flowChartFigureEdit.mouseReleased(p)) {
            repaint();
            e.consume();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Point p = e.getPoint();
        p.x -= insets.left;
        p.y -= insets.top;
        Cursor newCursor = flowChartFigureEdit.getCursor(p);
        // Cursors are compared by reference, so setCursor runs only when the edit object returns a
        // different Cursor instance.
        if (getCursor() != newCursor) setCursor(newCursor);
        // Drags call the same mouseMoved as hover, so the edit object cannot tell the two apart
        // from this call.
        if (flowChartFigureEdit.mouseMoved(p)) {
            repaint();
            e.consume();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Point p = e.getPoint();
        p.x -= insets.left;
        p.y -= insets.top;
        Cursor newCursor = flowChartFigureEdit.getCursor(p);
        if (getCursor() != newCursor) setCursor(newCursor);
        if (flowChartFigureEdit.mouseMoved(p)) {
            repaint();
            e.consume();
        }
    }

}
