/*
 * Checks that the Move Up item in an appendix's context menu reorders the review and then its
 * content tree. The application and main window run, while the tree for a new intervention review
 * sits in a frame of its own. The test adds two appendices through the action manager and renders
 * the tree inside invokeAndWait. It then right-clicks the second appendix, finds the visible popup
 * among the showing windows and clicks its MoveUpAction item. It checks the review's order at
 * once, then polls the tree until the renderer shows the new order. The renderer and frame are
 * kept in fields, so that the after-test cleanup can stop rendering and dispose the frame even
 * when the test fails.
 */
package org.talrilix.revman5.gui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.talrilix.revman5.ProgramDriver.disposeMainForm;
import static org.talrilix.revman5.ProgramDriver.showMainForm;
import static org.talrilix.revman5.ProgramDriver.startApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.appendix.CntAddAppendixAction;
import org.talrilix.revman5.document.review.InterventionReview;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.renderer.ContentTreeNode;
import org.talrilix.revman5.renderer.DocumentContentTreeRenderer;

/**
 * The content tree of a review as MainDocumentForm shows it: the context menu of an appendix moves
 * it up, and the tree shows the new order.
 */
public class RevManContentTreeTest {

    /**
     * Null until the test builds it; close disposes it inside invokeAndWait.
     */
    private JFrame frame;
    /**
     * Renderer that keeps the tree in step with the review; close stops its rendering process
     * after each test.
     */
    private DocumentContentTreeRenderer renderer;

    @BeforeClass
    public static void createApplication() throws Exception {
        // as Main does: the settings first, then the application
        startApplication();
        // the context menus take the cut, copy and paste actions from the main window
        showMainForm();
    }

    @AfterClass
    public static void closeMainForm() throws Exception {
        disposeMainForm();
    }

    @After
    public void close() throws Exception {
        // Both are null-checked, because the test may fail before it creates them.
        if (renderer != null) {
            renderer.stopRenderingProcess();
        }
        // invokeAndWait waits until the frame is disposed, so the cleanup has finished before
        // close returns.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (frame != null) {
                    frame.dispose();
                }
            }
        });
    }

    private static JPopupMenu findPopup(Container container) {
        // Depth-first search for the first visible JPopupMenu, checking each child before
        // descending into it; returns null when there is none.
        for (Component component : container.getComponents()) {
            if (component instanceof JPopupMenu && component.isVisible()) {
                return (JPopupMenu) component;
            }
            if (component instanceof Container) {
                JPopupMenu popup = findPopup((Container) component);
                if (popup != null) {
                    return popup;
                }
            }
        }
        return null;
    }

    @Test
    public void contextMenuMovesSectionUp() throws Exception {
        final InterventionReview review = new InterventionReview(true);
        // performAction returns the created section as an Object, cast here to Appendix; no
        // exception is caught, so any failure ends the test.
        final Appendix first = (Appendix) Application.getActionManager().performAction(new CntAddAppendixAction(review.getAppendices(), "Search strategy"));
        final Appendix second = (Appendix) Application.getActionManager().performAction(new CntAddAppendixAction(review.getAppendices(), "Data collection form"));

        // Created outside invokeAndWait; the Swing work after this runs inside invokeAndWait,
        // except the final child count.
        final RevManContentTree tree = new RevManContentTree(review);
        final ContentTreeNode[] appendices = new ContentTreeNode[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The renderer is created and the tree rendered before the frame shows it.
                renderer = DocumentContentTreeRenderer.createRenderer(review, tree);
                renderer.renderTree(2, true);
                frame = new JFrame();
                frame.getContentPane().add(new JScrollPane(tree));
                frame.setSize(400, 600);
                frame.setVisible(true);
                try {
                    appendices[0] = tree.findNode(review.getAppendices());
                    // The appendices node is expanded so that the second appendix has a row with
                    // bounds to click.
                    tree.expand(appendices[0], 1);
                    // right click on the second appendix
                    TreePath path = new TreePath(tree.findNode(second).getPath());
                    tree.scrollPathToVisible(path);
                    Rectangle bounds = tree.getPathBounds(path);
                    // A MOUSE_PRESSED event with button 3 and popupTrigger set, 5 pixels inside
                    // the row, goes straight to the tree through dispatchEvent.
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON3_DOWN_MASK, bounds.x + 5, bounds.y + 5, 1, true, MouseEvent.BUTTON3));
                } catch (Exception e) {
                    // Wraps the checked exceptions from findNode, because run cannot declare them.
                    throw new RuntimeException(e);
                }
                // a popup is drawn in the window or, when it does not fit, in a window of its own
                JPopupMenu popup = null;
                // Takes the popup from the first showing window that holds a visible one; if none
                // does, popup stays null and the assertion fails.
                for (Window window : Window.getWindows()) {
                    if (popup == null && window.isShowing()) {
                        popup = findPopup(window);
                    }
                }
                assertNotNull(popup);
                for (Component item : popup.getComponents()) {
                    // The item is found by its action's type, not by its text; the popup is hidden
                    // before the click, and return leaves the Runnable, so the AssertionError
                    // below is reached only when no MoveUpAction item exists.
                    if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof MoveUpAction) {
                        popup.setVisible(false);
                        ((JMenuItem) item).doClick();
                        return;
                    }
                }
                throw new AssertionError("no move up item");
            }
        });
        // The move must already show in the review's sorted appendices once invokeAndWait returns.
        assertSame(second, review.getAppendices().getAllSorted().get(0));

        // the renderer updates the tree shortly after the document changed
        long end = System.currentTimeMillis() + 60000;
        Object firstChild = null;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            final Object[] child = new Object[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        child[0] = ((ContentTreeNode) tree.findNode(review.getAppendices()).getChildAt(0)).getUserObject();
                    } catch (Exception e) {
                        // Any exception while reading the node counts as not ready yet and records
                        // null.
                        child[0] = null;
                    }
                }
            });
            firstChild = child[0];
            // Compared by identity, as assertSame does below.
            if (firstChild == second) {
                break;
            }
        }
        assertSame(second, firstChild);
        // Exactly two appendix nodes must remain, so the move reorders the nodes and adds none.
        assertEquals(2, tree.findNode(review.getAppendices()).getChildCount());
    }
}
