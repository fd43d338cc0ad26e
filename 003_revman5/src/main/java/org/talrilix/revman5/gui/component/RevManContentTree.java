package org.talrilix.revman5.gui.component;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.ClipboardManager;
import org.talrilix.revman5.controller.DocumentSectionsTransferable;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.exception.NotFoundException;
import org.talrilix.revman5.gui.action.documentsection.RenameDocumentSectionAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionsContextMenu;
import org.talrilix.revman5.renderer.ContentTreeNode;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Html;

/**
 * The content tree of a document. Its nodes (ContentTreeNode) are made by the renderers of the
 * renderer package through addNode, addNodeDeep and removeChildren. Selecting a node navigates to
 * its section, a double click edits it, the right mouse button opens the context menu of the
 * section, field or document. Sections are copied, cut and pasted through the clipboard manager or
 * dragged onto another section (moved, or copied with the copy modifier); the copy and move
 * actions of the destination section do the work. A plain tree (makePlain) only shows the nodes.
 */
@SuppressWarnings("serial")
public class RevManContentTree extends JTree implements TreeSelectionListener, FocusListener {

    private Document document;

    /** true for a tree that only shows the nodes (print dialog) */
    private boolean plain = false;

    /** the section being renamed in place, or null */
    private DocumentSection renamingSection;

    /** nodes shown as cut until the cut sections are pasted or something else is copied */
    private Vector<ContentTreeNode> cutNodes = new Vector<ContentTreeNode>();

    /**
     * Tree model whose edited values rename the section of the node instead of replacing its user
     * object.
     */
    private class ContentTreeModel extends DefaultTreeModel {
        ContentTreeModel() {
            super(null);
        }

        public void valueForPathChanged(TreePath path, Object newValue) {
            Object node = path.getLastPathComponent();
            if (node instanceof ContentTreeNode && ((ContentTreeNode) node).getUserObject() == renamingSection && newValue != null) {
                DocumentSection section = renamingSection;
                renamingSection = null;
                String newName = newValue.toString().trim();
                if (newName.length() > 0 && !newName.equals(getRenameText(section))) {
                    RenameDocumentSectionAction renameAction = section.getRenameAction();
                    if (renameAction == null) {
                        renameAction = new RenameDocumentSectionAction(section);
                    }
                    renameAction.performAction(Html.plainToHtml(newName));
                }
            }
        }
    }

    /**
     * Shows the icon and text of a node; inactive and cut nodes are grey, nodes with validation
     * problems take the color of the result.
     */
    private class ContentTreeCellRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            if (value instanceof ContentTreeNode) {
                ContentTreeNode node = (ContentTreeNode) value;
                if (node.getIcon() != null) {
                    setIcon(node.getIcon());
                }
                setText(Html.htmlEnclose(node.toString()));
                ValidateableSection.ValidationResult validationResult = node.getValidationResult();
                if (node.isCut() || node.isInactive()) {
                    setForeground(Colors.DARK_GREY);
                } else if (!selected && validationResult != null && validationResult.getColor() != null) {
                    setForeground(validationResult.getColor());
                }
                setEnabled(tree.isEnabled() && !node.isCut());
                String toolTip = plain ? null : node.getToolTipText();
                if (!plain && node.hasNotes()) {
                    toolTip = toolTip != null ? Html.htmlEnclose(Html.htmlUnenclose(toolTip) + "<br>" + Html.htmlUnenclose(node.getNotes()))
                            : Html.htmlEnclose(node.getNotes());
                }
                setToolTipText(toolTip);
            }
            return this;
        }
    }

    /**
     * Drag and drop of sections: a section dropped on another one is moved there, or copied when
     * the copy modifier is held; the destination decides what it accepts.
     */
    private class ContentTreeTransferHandler extends TransferHandler {
        public int getSourceActions(JComponent component) {
            return plain ? NONE : COPY_OR_MOVE;
        }

        protected Transferable createTransferable(JComponent component) {
            Vector<DocumentSection> sections = getSelectedDocumentSections();
            return sections.isEmpty() ? null : new DocumentSectionsTransferable(sections);
        }

        public boolean canImport(TransferSupport support) {
            if (plain || !support.isDrop() || !support.isDataFlavorSupported(ClipboardManager.documentSectionFlavor)) {
                return false;
            }
            DocumentSection destination = getDropDestination(support);
            Collection<DocumentSection> sources = getSources(support.getTransferable());
            return destination != null && sources != null && accepts(destination, sources, support.getDropAction() == COPY);
        }

        public boolean importData(TransferSupport support) {
            if (!canImport(support)) {
                return false;
            }
            return copyOrMove(getSources(support.getTransferable()), getDropDestination(support), support.getDropAction() == COPY);
        }

        private DocumentSection getDropDestination(TransferSupport support) {
            JTree.DropLocation dropLocation = (JTree.DropLocation) support.getDropLocation();
            TreePath path = dropLocation.getPath();
            if (path != null && path.getLastPathComponent() instanceof ContentTreeNode) {
                Object userObject = ((ContentTreeNode) path.getLastPathComponent()).getUserObject();
                if (userObject instanceof DocumentSection) {
                    return (DocumentSection) userObject;
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        private Collection<DocumentSection> getSources(Transferable transferable) {
            try {
                Object data = transferable.getTransferData(ClipboardManager.documentSectionFlavor);
                return data instanceof Collection ? (Collection<DocumentSection>) data : null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public RevManContentTree() {
        this(null);
    }

    public RevManContentTree(Document document) {
        super(new DefaultTreeModel(null));
        this.document = document;
        setModel(new ContentTreeModel());
        setRootVisible(true);
        setShowsRootHandles(true);
        setFont(getFont().deriveFont((float) Settings.Setting.TREE_FONT_SIZE.getIntValue()));
        setRowHeight(0);
        setEditable(false);
        setInvokesStopCellEditing(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        ContentTreeCellRenderer renderer = new ContentTreeCellRenderer();
        setCellRenderer(renderer);
        setCellEditor(new DefaultTreeCellEditor(this, renderer) {
            public boolean isCellEditable(EventObject event) {
                // editing only starts through rename
                return event == null && renamingSection != null;
            }
        });
        getCellEditor().addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
                endRenaming();
            }

            public void editingCanceled(ChangeEvent e) {
                endRenaming();
            }
        });
        ToolTipManager.sharedInstance().registerComponent(this);

        setDragEnabled(true);
        setDropMode(DropMode.ON);
        setTransferHandler(new ContentTreeTransferHandler());

        // the edit shortcuts work on the sections, through the edit actions of the program
        getActionMap().put(TransferHandler.getCopyAction().getValue(AbstractAction.NAME), new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                copy();
            }
        });
        getActionMap().put(TransferHandler.getCutAction().getValue(AbstractAction.NAME), new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cut();
            }
        });
        getActionMap().put(TransferHandler.getPasteAction().getValue(AbstractAction.NAME), new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                paste();
            }
        });
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "editSection");
        getActionMap().put("editSection", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                TreePath path = getSelectionPath();
                if (path != null && getSelectionCount() == 1) {
                    edit((ContentTreeNode) path.getLastPathComponent());
                }
            }
        });

        addTreeSelectionListener(this);
        addFocusListener(this);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showContextMenu(e.getPoint());
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showContextMenu(e.getPoint());
                }
            }

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    TreePath path = getPathForLocation(e.getX(), e.getY());
                    if (path != null) {
                        edit((ContentTreeNode) path.getLastPathComponent());
                    }
                }
            }
        });
    }

    public Document getDocument() {
        return document;
    }

    public DefaultTreeModel getModel() {
        return (DefaultTreeModel) super.getModel();
    }

    /**
     * Makes the tree only show the nodes: no navigation, context menus, editing or dragging.
     */
    public void makePlain() {
        plain = true;
        setDragEnabled(false);
        setToggleClickCount(2);
    }

    public boolean isPlain() {
        return plain;
    }

    // building the tree

    /**
     * Adds a node below the parent, or makes it the root when the parent is null. The caller
     * tells the model about the new structure (nodeStructureChanged).
     */
    public void addNode(ContentTreeNode parent, ContentTreeNode node) {
        if (parent == null) {
            getModel().setRoot(node);
        } else {
            parent.add(node);
        }
    }

    /**
     * Adds a node and lets it render its children the given number of levels deep (the node itself
     * counts as one level).
     */
    public void addNodeDeep(ContentTreeNode parent, ContentTreeNode node, Enum view, int levels) {
        if (parent != null) {
            parent.add(node);
        }
        node.renderChildren(view, levels - 1);
        if (parent == null) {
            getModel().setRoot(node);
        }
    }

    public void removeChildren(ContentTreeNode node) {
        for (int i = 0; i < node.getChildCount(); i++) {
            cutNodes.remove(node.getChildAt(i));
        }
        node.removeAllChildren();
    }

    public void removeAllNodes() {
        cutNodes.clear();
        getModel().setRoot(null);
    }

    /**
     * Returns the shown node of the given section, field or document.
     *
     * @throws NotFoundException if no node of the tree holds it
     */
    public ContentTreeNode findNode(Object userObject) throws NotFoundException {
        Object root = getModel().getRoot();
        if (root instanceof ContentTreeNode) {
            Enumeration<?> nodes = ((ContentTreeNode) root).depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                Object node = nodes.nextElement();
                if (node instanceof ContentTreeNode && ((ContentTreeNode) node).getUserObject() == userObject) {
                    return (ContentTreeNode) node;
                }
            }
        }
        throw new NotFoundException("No node for " + userObject);
    }

    /**
     * Expands the node and the nodes below it, the given number of levels deep (1 expands only the
     * node itself).
     */
    public void expand(ContentTreeNode node, int levels) {
        if (node == null || levels < 1) {
            return;
        }
        expandPath(new TreePath(node.getPath()));
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.getChildAt(i) instanceof ContentTreeNode) {
                expand((ContentTreeNode) node.getChildAt(i), levels - 1);
            }
        }
    }

    public void expandAll(int levels) {
        Object root = getModel().getRoot();
        if (root instanceof ContentTreeNode) {
            expand((ContentTreeNode) root, levels);
        }
    }

    /**
     * Reads icons, notes and validation results of all nodes again.
     */
    public void refresh() {
        Object root = getModel().getRoot();
        if (root instanceof ContentTreeNode) {
            Enumeration<?> nodes = ((ContentTreeNode) root).breadthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                ContentTreeNode node = (ContentTreeNode) nodes.nextElement();
                node.refresh();
                getModel().nodeChanged(node);
            }
        }
        repaint();
    }

    // selection

    public Vector<ContentTreeNode> getSelectedNodes() {
        Vector<ContentTreeNode> nodes = new Vector<ContentTreeNode>();
        TreePath[] paths = getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                if (path.getLastPathComponent() instanceof ContentTreeNode) {
                    nodes.add((ContentTreeNode) path.getLastPathComponent());
                }
            }
        }
        return nodes;
    }

    public int getNumberOfSelectedNodes() {
        return getSelectionCount();
    }

    private Vector<DocumentSection> getSelectedDocumentSections() {
        Vector<DocumentSection> sections = new Vector<DocumentSection>();
        for (ContentTreeNode node : getSelectedNodes()) {
            if (node.getUserObject() instanceof DocumentSection) {
                sections.add((DocumentSection) node.getUserObject());
            }
        }
        return sections;
    }

    /**
     * A single selected node navigates to its section or field.
     */
    public void valueChanged(TreeSelectionEvent e) {
        if (plain) {
            return;
        }
        if (getSelectionCount() == 1) {
            Object userObject = ((ContentTreeNode) getSelectionPath().getLastPathComponent()).getUserObject();
            if (userObject instanceof DocumentSection) {
                Application.getNavigationManager().navigateTo((DocumentSection) userObject, null, this);
            } else if (userObject instanceof DocumentField) {
                DocumentField documentField = (DocumentField) userObject;
                if (documentField.getDocumentSection() != null) {
                    Application.getNavigationManager().navigateTo(documentField.getDocumentSection(), documentField, this);
                }
            }
        }
        if (hasFocus()) {
            updateClipboardState();
        }
    }

    private void edit(ContentTreeNode node) {
        if (plain || node == null) {
            return;
        }
        Object userObject = node.getUserObject();
        if (userObject instanceof DocumentSection) {
            Application.getNavigationManager().edit((DocumentSection) userObject, null, this);
        } else if (userObject instanceof DocumentField) {
            DocumentField documentField = (DocumentField) userObject;
            if (documentField.getDocumentSection() != null) {
                Application.getNavigationManager().edit(documentField.getDocumentSection(), documentField, this);
            }
        }
    }

    /**
     * Shows the context menu of the node at the point, or of the selected sections when several
     * are selected.
     */
    private void showContextMenu(Point point) {
        if (plain) {
            return;
        }
        TreePath path = getPathForLocation(point.x, point.y);
        if (path == null) {
            return;
        }
        if (!isPathSelected(path)) {
            setSelectionPath(path);
        }
        requestFocusInWindow();
        JPopupMenu menu = null;
        if (getSelectionCount() > 1) {
            Vector<DocumentSection> sections = getSelectedDocumentSections();
            if (sections.size() == getSelectionCount()) {
                menu = new DocumentSectionsContextMenu(sections);
            }
        } else {
            Object userObject = ((ContentTreeNode) path.getLastPathComponent()).getUserObject();
            if (userObject instanceof DocumentSection) {
                menu = ((DocumentSection) userObject).getContextMenu();
            } else if (userObject instanceof DocumentField) {
                menu = ((DocumentField) userObject).getContextMenu();
            } else if (userObject instanceof Document) {
                menu = ((Document) userObject).getContextMenu();
            }
        }
        if (menu != null && menu.getComponentCount() > 0) {
            menu.show(this, point.x, point.y);
        }
    }

    // rename

    private static String getRenameText(DocumentSection section) {
        DocumentField field = section.getRenameableField();
        return Html.htmlToPlain(field != null ? field.getText() : section.toString()).trim();
    }

    /**
     * Whether the node of the section is shown (all its ancestors are expanded).
     */
    public boolean isVisibleDocumentSection(DocumentSection documentSection) {
        try {
            return isVisible(new TreePath(findNode(documentSection).getPath()));
        } catch (NotFoundException e) {
            return false;
        }
    }

    /**
     * Lets the user type a new name for the section in its node.
     */
    public void rename(DocumentSection documentSection) {
        try {
            TreePath path = new TreePath(findNode(documentSection).getPath());
            renamingSection = documentSection;
            setEditable(true);
            setSelectionPath(path);
            scrollPathToVisible(path);
            startEditingAtPath(path);
        } catch (NotFoundException e) {
            renamingSection = null;
        }
    }

    private void endRenaming() {
        renamingSection = null;
        setEditable(false);
    }

    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (renamingSection != null && value instanceof ContentTreeNode && ((ContentTreeNode) value).getUserObject() == renamingSection) {
            return getRenameText(renamingSection);
        }
        return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
    }

    // clipboard

    private boolean accepts(DocumentSection destination, Collection<DocumentSection> sources, boolean copy) {
        if (sources.isEmpty()) {
            return false;
        }
        for (DocumentSection source : sources) {
            if (source == destination || destination.isDescendantOf(source)
                    || !(copy ? source.canBeCopied() : source.canBeMoved())
                    || !destination.acceptsCopyOrMove(source, copy, sources.size() > 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies or moves the sections to the destination with the destination's action.
     */
    private boolean copyOrMove(Collection<DocumentSection> sources, DocumentSection destination, boolean copy) {
        DocumentAction action = copy ? destination.getCopyToAction(sources) : destination.getMoveToAction(sources);
        if (action == null) {
            return false;
        }
        try {
            Application.getActionManager().performAction(action);
            return true;
        } catch (ActionException e) {
            Application.getWindowManager().showError(e.getMessage());
            return false;
        }
    }

    private void clearCutNodes() {
        for (ContentTreeNode node : cutNodes) {
            node.setCut(false);
            getModel().nodeChanged(node);
        }
        cutNodes.clear();
    }

    /**
     * Puts the selected sections that can be copied on the clipboard.
     */
    public void copy() {
        Vector<DocumentSection> sections = new Vector<DocumentSection>();
        for (DocumentSection section : getSelectedDocumentSections()) {
            if (section.canBeCopied()) {
                sections.add(section);
            }
        }
        if (!sections.isEmpty()) {
            clearCutNodes();
            Application.getClipboardManager().setDocumentSections(sections, true);
            updateClipboardState();
        }
    }

    /**
     * Puts the selected sections that can be moved on the clipboard, to be moved by the next
     * paste; their nodes are shown as cut.
     */
    public void cut() {
        Vector<DocumentSection> sections = new Vector<DocumentSection>();
        Vector<ContentTreeNode> nodes = new Vector<ContentTreeNode>();
        for (ContentTreeNode node : getSelectedNodes()) {
            if (node.getUserObject() instanceof DocumentSection && ((DocumentSection) node.getUserObject()).canBeMoved()) {
                sections.add((DocumentSection) node.getUserObject());
                nodes.add(node);
            }
        }
        if (!sections.isEmpty()) {
            clearCutNodes();
            Application.getClipboardManager().setDocumentSections(sections, false);
            for (ContentTreeNode node : nodes) {
                node.setCut(true);
                getModel().nodeChanged(node);
            }
            cutNodes.addAll(nodes);
            updateClipboardState();
        }
    }

    /**
     * Copies or moves the sections on the clipboard to the selected section.
     */
    public void paste() {
        Vector<DocumentSection> selection = getSelectedDocumentSections();
        ClipboardManager clipboardManager = Application.getClipboardManager();
        Collection<DocumentSection> sources = clipboardManager.getDocumentSections();
        if (selection.size() != 1 || sources == null) {
            return;
        }
        boolean copy = clipboardManager.isCopyAction();
        DocumentSection destination = selection.get(0);
        if (accepts(destination, sources, copy)) {
            clipboardManager.setDestinationTree(this);
            if (copyOrMove(new Vector<DocumentSection>(sources), destination, copy) && !copy) {
                clearCutNodes();
                // moved sections are pasted once
                clipboardManager.setDocumentSections(new Vector<DocumentSection>(sources), true);
            }
        }
    }

    private void updateClipboardState() {
        if (plain) {
            return;
        }
        ClipboardManager clipboardManager = Application.getClipboardManager();
        boolean copy = false;
        boolean cut = false;
        for (DocumentSection section : getSelectedDocumentSections()) {
            copy |= section.canBeCopied();
            cut |= section.canBeMoved();
        }
        clipboardManager.setCopyAllowed(copy);
        clipboardManager.setCutAllowed(cut);
        clipboardManager.setPasteAllowed(getSelectedDocumentSections().size() == 1, ClipboardManager.documentSectionFlavor);
    }

    public void focusGained(FocusEvent e) {
        if (!plain) {
            Application.getWindowManager().setFocusedComponent(this);
            updateClipboardState();
        }
    }

    public void focusLost(FocusEvent e) {
    }
}
