package org.talrilix.revman5.document.review.reviewsection.figure.flowchart;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;

/**
 * A generic flow chart field item for creating the bounding box of the shown overlay items.
 */
public abstract class FlowChartField {

    /**  The action to perform. */
    UndoableAction action;

    /**  The rectangle. */
    Rectangle rectangle;

    /**  Flag indicating whether the item is being pressed. */
    boolean pres = false;

    /**  Flag indicating whether the item is being moved. */
    boolean move = false;

    /**
     * Sets the location offset for the field.
     *
     * @param x the x offset
     * @param y the y offset
     */
    public void setOffset(int x, int y) {
        // Shifts rather than replaces the position, so repeated calls accumulate.
        rectangle.x += x;
        rectangle.y += y;
    }

    /**
     * Sets the move flag.
     *
     * @param b the move flag
     * @return true if the flag changed
     */
    public boolean setMove(boolean b) {
        if (move != b) {
            move = b;
            return true;
        }
        return false;

    }

    /**
     * Checks whether the item is being pressed.
     *
     * @return true if the field is being pressed
     */
    public boolean isPressed() {
        return pres;
    }

    /**
     * Sets the pressed flag.
     *
     * @param b the press flag
     * @return true if the flag changed
     */
    public boolean setPressed(boolean b) {
        if (pres != b) {
            pres = b;
            return true;
        }
        return false;
    }

    /**
     * Update the element state after the mouse click event.
     *
     * @param p the point
     * @return true if the state changed
     */
    public boolean update(Point p){
        // A release inside the bounds after a press counts as a click and runs the action.
        if (mouseReleased(p)) {
            performAction();
            return true;
        }
        // A release outside the bounds cancels a pending press; the return reports whether the
        // flag was actually reset, so callers can repaint.
        if (isPressed()) {
            return setPressed(false);
        }
        return false;
    }

    /**
     * Mouse pressed event.
     *
     * @param p the point
     * @return true if the item was pressed
     */
    public boolean mousePressed(Point p) {
        // Every press resets the flag, so pressing elsewhere clears a previous press on this
        // field.
        return setPressed(rectangle.contains(p));
    }

    /**
     * Mouse released event.
     *
     * @param p the point
     * @return true if the item was released
     */
    public boolean mouseReleased(Point p) {
        // Requires a press first, so dragging onto the field and releasing does not count as a
        // click; the flag is cleared here so update does not clear it again.
        if (rectangle.contains(p) && pres) {
            pres = false;
            return true;
        }
        return false;
    }

    /**
     * Gets the cursor corresponding to the position.
     *
     * @param p the the current point
     * @return the cursor or null
     */
    public Cursor getCursor(Point p) {
        return null;
    }

    /**
     * Mouse move event.
     *
     * @param p the current point
     * @return true if the move flag changed
     */
    public boolean mouseMove(Point p) {
        return setMove(rectangle.contains(p));
    }

    /**
     * Mouse click event.
     *
     * @param p the current point
     * @param clickCount the click count
     * @param button the button
     * @param source the event source information
     * @return true if the event was processed
     */
    public boolean mouseClicked(Point p, int clickCount, int button, Object source) {
        return false;
    }

    /**
     * Paints itself.
     *
     * @param g the graphics component
     * @param xOffset the zoomed x offset
     * @param yOffset the zoomed y offset
     */
    public void paint(Graphics g, int xOffset, int yOffset) {
        // Press images show only while the pointer is also over the field; pressed and then moved
        // off shows the idle image.
        if (move) {
            if (pres) {
                g.drawImage(getPres(), xOffset + rectangle.x, yOffset + rectangle.y, null);
            } else {
                g.drawImage(getMove(), xOffset + rectangle.x, yOffset + rectangle.y, null);
            }
        } else {
            g.drawImage(getIdle(), xOffset + rectangle.x, yOffset + rectangle.y, null);
        }
    }

    /**
     * Performs the action.
     */
    public void performAction() {
        // Fields without an action do nothing; action failures are shown to the user instead of
        // propagating.
        if (action != null) {
            try {
                Application.getActionManager().performAction(action);
            } catch (ActionException e1) {
                Application.getWindowManager().showError(e1.getMessage());
            }
        }
    }

    /**
     * Gets the idle image.
     *
     * @return the image
     */
    abstract Image getIdle();

    /**
     * Gets the hover image.
     *
     * @return the image
     */
    abstract Image getMove();

    /**
     * Gets the pressed image.
     *
     * @return the image
     */
    abstract Image getPres();

    @Override
    public String toString() {
        if (rectangle != null) {
            return "X=" + rectangle.x + ", Y=" + rectangle.y + ", Width=" + rectangle.width + ", Height=" + rectangle.height;
        }
        return "---";
    }
}
