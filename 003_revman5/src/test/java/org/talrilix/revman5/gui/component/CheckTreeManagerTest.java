package org.talrilix.revman5.gui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Check boxes of the print and export trees: unchecking a node below a checked one keeps the rest
 * checked, and the selection reports the checked nodes with or without their partly checked
 * ancestors.
 */
public class CheckTreeManagerTest {

    @Test
    public void uncheckingBelowCheckedNodeKeepsSiblingsChecked() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("review");
        DefaultMutableTreeNode comparison = new DefaultMutableTreeNode("comparison");
        DefaultMutableTreeNode outcome1 = new DefaultMutableTreeNode("outcome 1");
        DefaultMutableTreeNode outcome2 = new DefaultMutableTreeNode("outcome 2");
        DefaultMutableTreeNode figures = new DefaultMutableTreeNode("figures");
        root.add(comparison);
        root.add(figures);
        comparison.add(outcome1);
        comparison.add(outcome2);
        JTree tree = new JTree(new DefaultTreeModel(root));
        CheckTreeManager manager = new CheckTreeManager(tree);

        // Checking the root stores just the root path. Unchecking outcome 1 below it must then
        // leave outcome 2 and figures checked.
        manager.getSelectionModel().addSelectionPath(new TreePath(root.getPath()));
        manager.getSelectionModel().removeSelectionPath(new TreePath(outcome1.getPath()));

        // With false, only fully checked nodes are reported; with true, their partly checked
        // ancestors review and comparison are added.
        assertEquals(new HashSet<Object>(Arrays.asList("outcome 2", "figures")), manager.getSelectedUserObjects(false));
        assertEquals(new HashSet<Object>(Arrays.asList("review", "comparison", "outcome 2", "figures")), manager.getSelectedUserObjects(true));

        // checking the last unchecked child checks the whole tree again
        manager.getSelectionModel().addSelectionPath(new TreePath(outcome1.getPath()));
        // With all children checked again, they collapse back into the single root path.
        assertEquals(1, manager.getSelectionModel().getSelectionCount());
        assertTrue(manager.getSelectionModel().isPathSelected(new TreePath(root.getPath())));
    }
}
