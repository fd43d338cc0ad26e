/*
 * Paints an image, either as it is or scaled by a factor, and while selectable lets the mouse
 * draw, resize and move a rectangular selection over it. The two corners are kept in panel
 * coordinates of the displayed image, in any order. getSelection sorts them and clamps them to the
 * displayed image size. getSelectedImage maps that rectangle back to source pixels when scaling,
 * and crops a BufferedImage. The scaled copy is rebuilt when the image, the factor or the size
 * changes while scaling is on. The mouse handlers are attached only while the panel is selectable.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.talrilix.revman5.utility.Colors;

/**
 * JPanel showing an Image (either a regular Image or a BufferedImage).
 * 
 * Supports scaling and selection of a rectangular area of the image
 * using the mouse.
 */
public class ImagePanel extends JPanel implements MouseListener, MouseMotionListener {
    /**
     * The insets are zero, so mouse coordinates match the coordinates of the displayed image
     * directly.
     */
    private static final Insets insets = new Insets(0, 0, 0, 0);
    private Image image;
    /**
     * The scaled copy made by scaleImage. It is painted and measured instead of image while
     * scaling is on.
     */
    private Image scaledImage;
    private boolean scaling;

    /**
     * SELECT draws a new rectangle, LEFT/RIGHT/TOP/BOTTOM move one edge, MOVE shifts the whole
     * rectangle and NONE ignores drags.
     */
    private enum DragType {SELECT, LEFT, RIGHT, TOP, BOTTOM, MOVE, NONE}

    /**
     * Used only while scaling is on. For example, 0.5 halves both sides of the displayed image.
     */
    private double scaleFactor = 1.0;
    private boolean selectable;
    private DragType dragType;
    /**
     * Opposite corners of the selection, in any order. When both are null there is no selection.
     */
    private Point point1;
    private Point point2;
    /**
     * The pointer position at the previous MOVE drag event. Each drag shifts the corners by the
     * distance from it.
     */
    private Point movePoint;

    /**
     * Creates a new ImagePanel without an image, not selectable.
     */
    public ImagePanel() {
    }

    /**
     * Creates a new ImagePanel displaying the given Image, not selectable.
     * @param image The image. May be null.
     */
    public ImagePanel(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
        // The scaled copy is rebuilt only while scaling is on; otherwise paint uses the raw image.
        if (scaling) scaleImage();
        repaint();
    }

    public boolean isScaling() {
        return scaling;
    }

    public void setScaling(boolean scaling) {
        this.scaling = scaling;
        if (scaling) scaleImage();
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
        if (scaling) scaleImage();
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        // Acts only when the flag changes, so the panel never registers itself as a listener
        // twice.
        if (selectable != this.selectable) {
            if (!selectable) {
                removeMouseListener(this);
                removeMouseMotionListener(this);
            }
            this.selectable = selectable;
            if (selectable) {
                addMouseListener(this);
                addMouseMotionListener(this);
            }
        }
    }

    public Rectangle getSelection() {
        if (point1 != null && point2 != null) {
            // The corners are sorted and clamped to between 0 and the displayed image size.
            // Example on a 200x300 image with no scaling: corners (50,80) and (10,500) give
            // Rectangle(10, 80, 40, 220).
            int x1 = Math.max(Math.min(point1.x, point2.x), 0);
            int y1 = Math.max(Math.min(point1.y, point2.y), 0);
            // While scaling, the clamp uses the scaled size because the corners are in displayed
            // coordinates.
            double f = scaling ? scaleFactor : 1.0;
            int x2 = Math.min(Math.max(point1.x, point2.x), (int) (image.getWidth(null) * f));
            int y2 = Math.min(Math.max(point1.y, point2.y), (int) (image.getHeight(null) * f));
            int width = x2 - x1;
            // If both corners lie beyond the image on one axis, the clamped width or height is
            // zero or negative; getSelectedImage returns null for such a rectangle.
            int height = y2 - y1;
            return new Rectangle(x1, y1, width, height);
        } else {
            return null;
        }
    }

    public void clearSelection() {
        point1 = null;
        point2 = null;
        repaint();
    }

    public BufferedImage getSelectedImage() {
        // Only a BufferedImage can be cut with getSubimage; for any other image this returns null.
        if (image instanceof BufferedImage) {
            Rectangle selection = getSelection();
            if (selection != null && scaling) {
                // The selection is in screen coordinates of the scaled image; map it to the image.
                int x1 = (int) (selection.x / scaleFactor);
                int y1 = (int) (selection.y / scaleFactor);
                int x2 = Math.min((int) ((selection.x + selection.width) / scaleFactor), image.getWidth(null));
                int y2 = Math.min((int) ((selection.y + selection.height) / scaleFactor), image.getHeight(null));
                selection = new Rectangle(x1, y1, x2 - x1, y2 - y1);
            }
            if (selection != null && selection.width > 0 && selection.height > 0) {
                BufferedImage bufferedImage = (BufferedImage) image;
                // getSubimage returns a view that shares its pixel data with the source image.
                return bufferedImage.getSubimage(selection.x, selection.y, selection.width, selection.height);
            }
        }
        return null;
    }

    @Override
    public void setSize(Dimension d) {
        super.setSize(d);
        // Resizing rebuilds the scaled copy, but its size still comes from scaleFactor, not from
        // the panel size.
        if (scaling) scaleImage();
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        if (scaling) scaleImage();
    }

    @Override
    public Dimension getPreferredSize() {
        int w = insets.left + insets.right;
        int h = insets.top + insets.bottom;
        // The preferred size follows what is painted. While scaling with no scaled copy yet, it is
        // just the insets.
        if (!scaling) {
            if (image != null) {
                w += image.getWidth(null);
                h += image.getHeight(null);
            }
        } else {
            if (scaledImage != null) {
                w += scaledImage.getWidth(null);
                h += scaledImage.getHeight(null);
            }
        }
        return new Dimension(w, h);
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null)
            g.drawImage(scaling ? scaledImage : image, 0, 0, this);
        else {
            g.setColor(Colors.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (selectable) {
            Rectangle selection = getSelection();
            if (selection != null) {
                // XOR mode with white inverts the pixels under the outline, so it shows over both
                // light and dark areas.
                g.setXORMode(Colors.WHITE);
                g.drawRect(selection.x, selection.y, selection.width, selection.height);
            }
        }
    }

    private void scaleImage() {
        if (image != null) {
            // Example: a 400x300 image at 0.5 gives 200x150. The casts truncate fractions.
            scaledImage = image.getScaledInstance(
                    (int) (image.getWidth(this) * scaleFactor),
                    (int) (image.getHeight(this) * scaleFactor),
                    Image.SCALE_SMOOTH);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A click follows a press and release, and the press may have just started a one-point
        // selection. So a plain click always clears the selection.
        dragType = DragType.NONE;
        point1 = null;
        point2 = null;
        repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // With no selection, a new one starts with both corners at the press point; later drags
        // move only point2.
        if (point1 == null && point2 == null) {
            setCursor(Cursor.getDefaultCursor());
            dragType = DragType.SELECT;
            point1 = e.getPoint();
            point2 = e.getPoint();
            repaint();
        } else {
            Point p = e.getPoint();
            Rectangle selection = getSelection();
            if (selection != null) {
                // Each edge has a 4-pixel band, checked as left, right, top, bottom and then
                // inside, with strict bounds on the other axis so the corners do not count. A
                // press outside them sets NONE, so the drag does nothing.
                if (Math.abs(p.x - selection.x) < 4 && p.y > selection.y && p.y < selection.y + selection.height) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
                    dragType = DragType.LEFT;
                } else if (Math.abs(p.x - (selection.x + selection.width)) < 4 && p.y > selection.y && p.y < selection.y + selection.height) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                    dragType = DragType.RIGHT;
                } else if (Math.abs(p.y - selection.y) < 4 && p.x > selection.x && p.x < selection.x + selection.width) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                    dragType = DragType.TOP;
                } else if (Math.abs(p.y - (selection.y + selection.height)) < 4 && p.x > selection.x && p.x < selection.x + selection.width) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
                    dragType = DragType.BOTTOM;
                } else if (p.x > selection.x && p.x < selection.x + selection.width && p.y > selection.y && p.y < selection.y + selection.height) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    movePoint = p;
                    dragType = DragType.MOVE;
                } else dragType = DragType.NONE;
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {

        // Scrolls the pixel under the pointer into view, so a selection can be dragged beyond the
        // visible part of a scroll pane.
        Rectangle r = new Rectangle(e.getX(),e.getY(),1,1);
        ((JPanel)e.getSource()).scrollRectToVisible(r);

        switch (dragType) {
            case SELECT:
                point2 = e.getPoint();
                break;

            case LEFT:
                // The corners are unordered, so the left edge is whichever corner has the smaller
                // x at this moment.
                if (point1.x < point2.x)
                    point1.setLocation(e.getPoint().x, point1.y);
                else
                    point2.setLocation(e.getPoint().x, point2.y);
                break;

            case RIGHT:
                if (point1.x > point2.x)
                    point1.setLocation(e.getPoint().x, point1.y);
                else
                    point2.setLocation(e.getPoint().x, point2.y);
                break;

            case TOP:
                if (point1.y < point2.y)
                    point1.setLocation(point1.x, e.getPoint().y);
                else
                    point2.setLocation(point2.x, e.getPoint().y);
                break;

            case BOTTOM:
                if (point1.y > point2.y)
                    point1.setLocation(point1.x, e.getPoint().y);
                else
                    point2.setLocation(point2.x, e.getPoint().y);
                break;

            case MOVE:
                // Example: movePoint (100,100) and a drag to (105,98) shift both corners by +5 and
                // -2. The corners may leave the image; getSelection clamps what it reports.
                int dx = e.getPoint().x - movePoint.x;
                int dy = e.getPoint().y - movePoint.y;
                point1.x += dx;
                point1.y += dy;
                point2.x += dx;
                point2.y += dy;
                movePoint = e.getPoint();
                break;
        }
        repaint();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Point p = e.getPoint();
        // Sets the same cursor hints as the regions tested in mousePressed. With no selection, the
        // cursor is left as it is.
        Rectangle selection = getSelection();
        if (selection != null) {
            if (Math.abs(p.x - selection.x) < 4 && p.y > selection.y && p.y < selection.y + selection.height) {
                setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
            } else if (Math.abs(p.x - (selection.x + selection.width)) < 4 && p.y > selection.y && p.y < selection.y + selection.height) {
                setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
            } else if (Math.abs(p.y - selection.y) < 4 && p.x > selection.x && p.x < selection.x + selection.width) {
                setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
            } else if (Math.abs(p.y - (selection.y + selection.height)) < 4 && p.x > selection.x && p.x < selection.x + selection.width) {
                setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
            } else if (p.x > selection.x && p.x < selection.x + selection.width && p.y > selection.y && p.y < selection.y + selection.height) {
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            } else {
                setCursor(Cursor.getDefaultCursor());
            }
        }
    }
}
