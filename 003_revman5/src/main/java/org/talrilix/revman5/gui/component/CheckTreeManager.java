/*
 * Adds check boxes to a JTree and keeps their state in a separate selection model, leaving the
 * tree's own selection untouched. A click near the left edge of a row toggles that path through
 * CheckTreeSelectionModel, whose add and remove overrides store only the topmost checked paths.
 * Checking a node absorbs its checked descendants and, once all its siblings are checked, moves
 * the check up to the parent; unchecking under a checked ancestor splits that ancestor into its
 * other children. Each model change repaints the tree, and the renderer works out checked and
 * partly checked state from the model for every row.
 */
package org.talrilix.revman5.gui.component;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.talrilix.revman5.renderer.ContentTreeNode;

/**
 * Puts a check box before each node of a tree. Checking a node checks its whole subtree; the check
 * selection model holds only the topmost checked paths, and a node with some checked descendants
 * is shown partly checked. Nodes marked as cut cannot be toggled.
 */
public class CheckTreeManager extends MouseAdapter implements TreeSelectionListener {

    private JTree tree;
    private CheckTreeSelectionModel selectionModel;
    /**
     * Width of a check box in pixels. A click counts only when it lands within this many pixels of
     * the row's left edge, where the renderer places the box.
     */
    private int hotspot = new JCheckBox().getPreferredSize().width;

    public CheckTreeManager(JTree tree) {
        this.tree = tree;
        selectionModel = new CheckTreeSelectionModel();
        // Wraps whatever renderer the tree has at this moment; a renderer set on the tree later
        // replaces the check boxes rather than combining with them.
        tree.setCellRenderer(new CheckTreeCellRenderer(tree.getCellRenderer()));
        tree.addMouseListener(this);
        selectionModel.addTreeSelectionListener(this);
    }

    /**
     * The model of the checked paths (not the tree's own selection).
     */
    public TreeSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /**
     * Returns the user objects of the checked nodes and all their descendants; with
     * includeAncestors also those of the nodes above them, which are partly checked.
     */
    public HashSet<Object> getSelectedUserObjects(boolean includeAncestors) {
        HashSet<Object> userObjects = new HashSet<Object>();
        TreePath[] paths = selectionModel.getSelectionPaths();
        if (paths == null) {
            return userObjects;
        }
        // Example: for a checked path P with children A and B, where B has child B1, the result
        // holds P, A, B and B1. With includeAncestors it also holds every node's user object from
        // the root down to P. Nodes without a user object add null, which is removed at the end.
        for (TreePath path : paths) {
            Object last = path.getLastPathComponent();
            if (last instanceof DefaultMutableTreeNode) {
                Enumeration<?> nodes = ((DefaultMutableTreeNode) last).breadthFirstEnumeration();
                while (nodes.hasMoreElements()) {
                    userObjects.add(((DefaultMutableTreeNode) nodes.nextElement()).getUserObject());
                }
            }
            if (includeAncestors) {
                for (Object component : path.getPath()) {
                    if (component instanceof DefaultMutableTreeNode) {
                        userObjects.add(((DefaultMutableTreeNode) component).getUserObject());
                    }
                }
            }
        }
        userObjects.remove(null);
        return userObjects;
    }

    /**
     * A click on the check box of a node toggles it.
     */
    public void mouseClicked(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return;
        }
        Rectangle bounds = tree.getPathBounds(path);
        // Clicks to the right of the box, on the label, are left to the tree. A null bounds means
        // the row is not laid out, so the click is ignored.
        if (bounds == null || e.getX() > bounds.x + hotspot) {
            return;
        }
        Object node = path.getLastPathComponent();
        // Cut nodes ignore clicks, matching the disabled box the renderer draws for them.
        if (node instanceof ContentTreeNode && ((ContentTreeNode) node).isCut()) {
            return;
        }
        // Uses isPathChecked, not isPathSelected, so clicking a node whose ancestor is checked
        // goes to removeSelectionPaths, which unchecks only that node by splitting the ancestor.
        if (selectionModel.isPathChecked(path)) {
            selectionModel.removeSelectionPath(path);
        } else {
            selectionModel.addSelectionPath(path);
        }
    }

    public void valueChanged(TreeSelectionEvent e) {
        // The renderer reads checked state from the model on every paint, so each change needs a
        // full repaint, including the ancestors shown as partly checked.
        tree.repaint();
    }

    /**
     * Selection model holding the topmost checked paths.
     */
    private class CheckTreeSelectionModel extends DefaultTreeSelectionModel {

        CheckTreeSelectionModel() {
            // Several unrelated paths have to be held at once, one for each checked subtree.
            setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
        }

        private TreeModel getTreeModel() {
            return tree.getModel();
        }

        /**
         * Whether the path or one of its ancestors is checked.
         */
        boolean isPathChecked(TreePath path) {
            for (TreePath p = path; p != null; p = p.getParentPath()) {
                if (isPathSelected(p)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Whether the path is not checked but some descendant is.
         */
        boolean isPartlyChecked(TreePath path) {
            // A checked path is never partly checked; adding a path removes its stored descendants
            // anyway.
            if (isPathChecked(path)) {
                return false;
            }
            TreePath[] paths = getSelectionPaths();
            if (paths != null) {
                for (TreePath p : paths) {
                    // TreePath.isDescendant asks whether p lies under path, so any stored path
                    // below this one makes it partly checked.
                    if (path.isDescendant(p)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Goes through the overridden addSelectionPaths, so a replacement set is normalized the
         * same way as single clicks.
         */
        public void setSelectionPaths(TreePath[] paths) {
            clearSelection();
            if (paths != null) {
                addSelectionPaths(paths);
            }
        }

        /**
         * Checking a path drops its checked descendants; when all children of a parent are then
         * checked, the parent is checked instead.
         */
        public void addSelectionPaths(TreePath[] paths) {
            if (paths == null) {
                return;
            }
            for (TreePath path : paths) {
                // A path already covered by itself or by an ancestor is skipped, so adding a
                // duplicate changes nothing.
                if (path == null || isPathChecked(path)) {
                    continue;
                }
                TreePath[] selected = getSelectionPaths();
                if (selected != null) {
                    Vector<TreePath> descendants = new Vector<TreePath>();
                    for (TreePath p : selected) {
                        if (path.isDescendant(p)) {
                            descendants.add(p);
                        }
                    }
                    if (!descendants.isEmpty()) {
                        super.removeSelectionPaths(descendants.toArray(new TreePath[descendants.size()]));
                    }
                }
                TreePath current = path;
                // Rolls the check upward. Example: parent P has children A and B, B is checked,
                // and A is being added. B is removed, P becomes current, and the loop repeats for
                // P's siblings; A itself is never stored. A parent with a single child is checked
                // as soon as that child is.
                while (current.getParentPath() != null && areSiblingsChecked(current)) {
                    TreePath parent = current.getParentPath();
                    Object parentNode = parent.getLastPathComponent();
                    Vector<TreePath> children = new Vector<TreePath>();
                    for (int i = 0; i < getTreeModel().getChildCount(parentNode); i++) {
                        TreePath child = parent.pathByAddingChild(getTreeModel().getChild(parentNode, i));
                        if (isPathSelected(child)) {
                            children.add(child);
                        }
                    }
                    // The super calls here and below change the model's storage directly, without
                    // running these overrides again.
                    super.removeSelectionPaths(children.toArray(new TreePath[children.size()]));
                    current = parent;
                }
                super.addSelectionPaths(new TreePath[] {current});
            }
        }

        private boolean areSiblingsChecked(TreePath path) {
            TreePath parent = path.getParentPath();
            Object parentNode = parent.getLastPathComponent();
            Object node = path.getLastPathComponent();
            for (int i = 0; i < getTreeModel().getChildCount(parentNode); i++) {
                Object child = getTreeModel().getChild(parentNode, i);
                // Compares siblings by identity and tests each sibling's exact path. That is
                // enough because no ancestor is checked at this point.
                if (child != node && !isPathSelected(parent.pathByAddingChild(child))) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Unchecking a path whose ancestor is checked unchecks the ancestor and checks the other
         * children on the way down instead.
         */
        public void removeSelectionPaths(TreePath[] paths) {
            if (paths == null) {
                return;
            }
            for (TreePath path : paths) {
                if (path == null) {
                    continue;
                }
                if (isPathSelected(path)) {
                    super.removeSelectionPaths(new TreePath[] {path});
                } else if (isPathChecked(path)) {
                    TreePath checkedAncestor = path.getParentPath();
                    // This loop always stops on a stored path, since isPathChecked has just found
                    // one among the ancestors.
                    while (!isPathSelected(checkedAncestor)) {
                        checkedAncestor = checkedAncestor.getParentPath();
                    }
                    super.removeSelectionPaths(new TreePath[] {checkedAncestor});
                    Vector<TreePath> others = new Vector<TreePath>();
                    Object[] nodes = path.getPath();
                    // Example: R is checked and R/A/A1 is unchecked. At level 1, R's children
                    // other than A are added; at level 2, A's children other than A1. Everything
                    // under R stays checked except A1.
                    for (int level = checkedAncestor.getPathCount(); level < nodes.length; level++) {
                        Object parentNode = nodes[level - 1];
                        TreePath parentPath = new TreePath(copy(nodes, level));
                        for (int i = 0; i < getTreeModel().getChildCount(parentNode); i++) {
                            Object child = getTreeModel().getChild(parentNode, i);
                            if (child != nodes[level]) {
                                others.add(parentPath.pathByAddingChild(child));
                            }
                        }
                    }
                    if (!others.isEmpty()) {
                        // Added through super, so the roll-up in the override does not merge these
                        // paths back into R.
                        super.addSelectionPaths(others.toArray(new TreePath[others.size()]));
                    }
                }
            }
        }

        private Object[] copy(Object[] nodes, int length) {
            Object[] copy = new Object[length];
            System.arraycopy(nodes, 0, copy, 0, length);
            return copy;
        }
    }

    /**
     * Draws the check box in front of the tree's own renderer.
     */
    private class CheckTreeCellRenderer extends JPanel implements TreeCellRenderer {
        private TreeCellRenderer delegate;
        private JCheckBox checkBox = new JCheckBox();

        CheckTreeCellRenderer(TreeCellRenderer delegate) {
            super(new BorderLayout());
            this.delegate = delegate;
            // Not opaque, so the tree's background and selection colour show around the box.
            setOpaque(false);
            checkBox.setOpaque(false);
            add(checkBox, BorderLayout.WEST);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Component component = delegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            TreePath path = tree.getPathForRow(row);
            // Rows without a path are drawn unchecked.
            boolean checked = path != null && selectionModel.isPathChecked(path);
            boolean partly = path != null && selectionModel.isPartlyChecked(path);
            checkBox.setSelected(checked || partly);
            // a partly checked box is drawn pressed
            checkBox.getModel().setArmed(partly);
            checkBox.getModel().setPressed(partly);
            // The box is disabled for cut nodes, and every box is disabled while the tree is
            // disabled.
            checkBox.setEnabled(tree.isEnabled() && !(value instanceof ContentTreeNode && ((ContentTreeNode) value).isCut()));
            // Child 0 is the check box. The component from the previous call is removed first,
            // because a delegate may return the same component each time and it must appear only
            // once.
            if (getComponentCount() > 1) {
                remove(1);
            }
            add(component, BorderLayout.CENTER);
            return this;
        }
    }
}
