/*
 * Reads the LI elements of a Swing HTMLDocument into a flat, ordered list of items, each with an
 * indent level and a bullet flag. Level 0 means a plain paragraph and levels 1 to 3 mean list
 * nesting. Callers pick items by passing document elements, then indent, outdent, flatten or
 * change the bullet type of those items. toString turns the flat list into a tree of LIST, LI and
 * P nodes by comparing each item with its neighbours, then writes that tree out as nested UL/OL
 * HTML. The content of each item is taken from the document once, when the item is created.
 */
package org.talrilix.revman5.gui.component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Stack;

import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.talrilix.revman5.utility.Html;

/**
 * Class used to convert complex or messed-up HTML lists into lists that RevMan can handle.
 */
public class HTMLList {
    /**
     * The maximum indent level available in RevMan is 3
     */
    public static final int MAX_INDENT_LEVEL = 3;

    /**
     * One editor kit is shared by every instance. It is used only to pull out the inner HTML of
     * each item as the item is built.
     */
    private static RevManHTMLEditorKit editorKit = new RevManHTMLEditorKit();

    /**
     * Items in the order they were read. toString turns their levels and bullet flags into
     * nesting.
     */
    private ArrayList<ListItem> items;

    /**
     * Private class representing a list item
     */
    private class ListItem {
        private Element element; // HTML element for this list item
        private int level;
        private boolean bulleted;
        private boolean edited;
        /**
         * Set only in the constructor, so it keeps the HTML as it stood when the item was read.
         */
        private String content;


        /**
         * toString passes a null element for its edge sentinels; those keep null content and are
         * never written out.
         */
        public ListItem(Element element, int level, boolean bulleted) {
            this.element = element;
            this.level = level;
            this.bulleted = bulleted;
            if (element != null) {
                content = editorKit.getInnerHTML((HTMLDocument) element.getDocument(), element);
            }
        }

        public Element getElement() {
            return element;
        }

        public int getLevel() {
            return level;
        }

        public boolean enableIndent() {
            // True while the level is below 3. Indenting a level-3 item leaves it at 3 because
            // setLevel clamps.
            return (level < MAX_INDENT_LEVEL);
        }

        public void setLevel(int level) {
            // Values above 3 are clamped to 3. There is no lower bound here: outdent stops at 1
            // and convertToParagraphs sets 0.
            if (level <= MAX_INDENT_LEVEL)
                this.level = level;
            else
                this.level = MAX_INDENT_LEVEL;
        }

        public boolean isBulleted() {
            return bulleted;
        }

        public void setBulleted(boolean bulleted) {
            this.bulleted = bulleted;
        }

        public boolean isEdited() {
            return edited;
        }

        /**
         * Set by setBulleted, so getTag prefers the bullet type the user chose over the type read
         * from the document.
         */
        public void setEdited(boolean edited) {
            this.edited = edited;
        }

        public String getContent() {
            return content;
        }
    }

    private enum TreeItemType {
        ROOT, LIST, LI, P
    }

    /**
     * One node of the tree that toString builds. ROOT and LIST nodes hold children, and LI and P
     * nodes carry the ListItem to write.
     */
    private class ListTreeItem {
        private TreeItemType type;
        private ListItem listItem;
        private ListTreeItem parent;
        private ArrayList<ListTreeItem> children;

        public ListTreeItem(TreeItemType type, ListItem listItem) {
            this.type = type;
            this.listItem = listItem;
            parent = null;
            children = new ArrayList<ListTreeItem>();
        }

        public TreeItemType getType() {
            return type;
        }

        public ListItem getListItem() {
            return listItem;
        }

        public ArrayList<ListTreeItem> getChildren() {
            return children;
        }

        public ListTreeItem getParent() {
            return parent;
        }

        public void setParent(ListTreeItem parent) {
            this.parent = parent;
        }

        /**
         * Returns the child, so toString can step down with root = root.addChild(...).
         */
        public ListTreeItem addChild(ListTreeItem child) {
            child.setParent(this);
            children.add(child);
            return child;
        }

        public HTML.Tag getTag() {
            switch (type) {
                case ROOT:
                    return null;
                // The list tag comes from the first edited LI child, or else from the first LI
                // child, or else UL. Example: an unedited bulleted item followed by an edited
                // numbered item gives OL.
                case LIST:
                    // Look for the first edited list item
                    for (ListTreeItem child : children) {
                        if (child.getType() == TreeItemType.LI && child.getListItem().isEdited())
                            return child.getListItem().isBulleted() ? HTML.Tag.UL : HTML.Tag.OL;
                    }

                    // Look for the first unedited list item
                    for (ListTreeItem child : children) {
                        if (child.getType() == TreeItemType.LI && !child.getListItem().isEdited())
                            return child.getListItem().isBulleted() ? HTML.Tag.UL : HTML.Tag.OL;
                    }

                    // No bullet found, use unordered list
                    return HTML.Tag.UL;

                case LI:
                    return HTML.Tag.LI;

                case P:
                    return HTML.Tag.P;

                default:
                    return null;
            }
        }
    }

    public HTMLList(Element listElement) {
        items = new ArrayList<ListItem>();
        if (listElement != null)
            readElements(listElement, 0, false); // Start with level 0
    }

    /**
     * Walks the tree recursively. An LI is recorded at the current level. The children of a UL or
     * OL are read at level + 1, and they are bulleted when that tag is UL. Other tags, and the
     * children of an LI, are not examined. Example: a UL holding an LI and an OL with its own LI
     * gives level 1 bulleted, then level 2 numbered.
     */
    private void readElements(Element listElement, int level, boolean bulleted) {
        HTML.Tag tag = HTML.getTag(listElement.getName());
        if (tag == HTML.Tag.LI) {
            // An element that is already recorded is skipped, so adding overlapping lists through
            // addElement does not repeat it.
            if (!contains(listElement)) items.add(new ListItem(listElement, level, bulleted));
        } else if (tag == HTML.Tag.UL || tag == HTML.Tag.OL) {
            for (int i = 0; i < listElement.getElementCount(); i++) {
                readElements(listElement.getElement(i), level + 1, (tag == HTML.Tag.UL));
            }
        }
    }

    /**
     * Returns the list in a RevMan friendly HTML representation.
     */
    @Override
    public String toString() {
        // root moves as the current open node: it goes down when lists open and back up through
        // getParent when they close.
        ListTreeItem root = new ListTreeItem(TreeItemType.ROOT, null);
        for (int i = 0; i < items.size(); i++) {
            // The sentinels have level 0 and copy the bullet flag of the edge item. So the first
            // item opens as many lists as its level, and no bullet mismatch arises at either end.
            ListItem previousItem = (i > 0) ? items.get(i - 1) : new ListItem(null, 0, items.get(0).isBulleted());
            ListItem item = items.get(i);
            ListItem nextItem = (i < items.size() - 1) ? items.get(i + 1) : new ListItem(null, 0, items.get(items.size() - 1).isBulleted());

            // Example: previous level 1 and this level 3 opens two LIST nodes, and the item goes
            // into the inner one.
            if (item.getLevel() > previousItem.getLevel()) {
                for (int j = previousItem.getLevel(); j < item.getLevel(); j++)
                    root = root.addChild(new ListTreeItem(TreeItemType.LIST, null));
            } else if ((item.getLevel() > 0) && (item.getLevel() == previousItem.getLevel()) && (item.isBulleted() != previousItem.isBulleted())) {
                root = root.addChild(new ListTreeItem(TreeItemType.LIST, null));
            }

            // Level-0 items become P nodes directly under the current node rather than list items.
            root.addChild(new ListTreeItem((item.getLevel() > 0) ? TreeItemType.LI : TreeItemType.P, item));

            // If the next item keeps the level but changes the bullet type, close this list now so
            // the next item can open a new one beside it.
            if ((item.getLevel() > 0) && (item.getLevel() == nextItem.getLevel()) && (item.isBulleted() != nextItem.isBulleted())) {
                root = root.getParent();
            } else if (item.getLevel() > nextItem.getLevel()) {
                for (int j = 0; j < item.getLevel() - nextItem.getLevel(); j++)
                    root = root.getParent();
            }
        }

        StringBuffer str = new StringBuffer();
        toString(root, str);

        return str.toString();
    }

    /**
     * Depth-first writer. ROOT writes only its children, LIST wraps its children in the tag getTag
     * chose, and LI and P wrap the stored inner HTML.
     */
    public void toString(ListTreeItem item, StringBuffer str) {
        HTML.Tag tag = item.getTag();
        switch (item.getType()) {
            case ROOT:
                for (ListTreeItem child : item.getChildren()) {
                    toString(child, str);
                }
                break;

            case LIST:
                str.append(Html.tag(tag));
                for (ListTreeItem child : item.getChildren()) {
                    toString(child, str);
                }
                str.append(Html.endTag(tag));
                break;

            case LI:
            case P:
                str.append(Html.tag(tag));
                str.append(item.getListItem().getContent());
                str.append(Html.endTag(tag));
                break;
        }
    }

    public void addElement(Element element, boolean bulleted) {
        // Paragraphs and h1 to h6 headings become level-1 items with the given bullet flag. Any
        // other element is replaced by its outermost UL/OL ancestor and read from level 0; there,
        // readElements takes the bullet type from the UL/OL tags rather than from this flag. An
        // element with no list ancestor adds nothing.
        if (!element.getName().equals(HTML.Tag.P.toString()) && !element.getName().matches("h[1-6]")) {
            element = getTopListElement(element);
            if (element != null) readElements(element, 0, bulleted);
        } else {
            items.add(new ListItem(element, 1, bulleted));
        }
    }

    /**
     * Returns true if any of the elements can be indented
     */
    public boolean enableIndent(Collection<Element> elements) {
        for (ListItem listItem : getItems(elements)) {
            if (listItem.enableIndent()) return true;
        }
        return false;
    }

    public void indent(Collection<Element> elements) {
        for (ListItem listItem : getItems(elements)) {
            // setLevel clamps at 3, so items already at 3 stay there.
            listItem.setLevel(listItem.getLevel() + 1);
        }
    }

    public void outdent(Collection<Element> elements) {
        for (ListItem listItem : getItems(elements)) {
            // Outdent stops at level 1, so items stay in a list; only convertToParagraphs brings
            // them to level 0.
            if (listItem.getLevel() > 1) {
                listItem.setLevel(listItem.getLevel() - 1);
            }
        }
    }

    public void convertToParagraphs(Collection<Element> elements) {
        for (ListItem listItem : getItems(elements)) {
            listItem.setLevel(0);
        }
    }

    public void setBulleted(Collection<Element> elements, boolean bulleted) {
        for (ListItem listItem : getItems(elements)) {
            listItem.setBulleted(bulleted);
            // Marking the item as edited makes getTag take this bullet type for the enclosing
            // list.
            listItem.setEdited(true);
        }
    }

    /**
     * Returns true for an empty selection or one matching no items, because the loop then never
     * finds a mismatch.
     */
    public boolean areBulleted(Collection<Element> elements, boolean bulleted) {
        for (ListItem listItem : getItems(elements)) {
            if (listItem.isBulleted() != bulleted) return false;
        }
        return true;
    }

    private Collection<ListItem> getItems(Collection<Element> elements) {
        Collection<ListItem> items = new ArrayList<ListItem>();
        for (Element element : elements) {
            // Climbs from each element to the nearest LI, which may be the element itself.
            // Elements outside any LI, and LIs that were never read, are skipped.
            while (element != null && !element.getName().equals(HTML.Tag.LI.toString())) {
                element = element.getParentElement();
            }
            if (element != null) {
                ListItem item = getItem(element);
                if (item != null) items.add(item);
            }
        }
        return items;
    }

    private boolean contains(Element element) {
        for (ListItem item : items) {
            // Elements are matched by identity, not by equal content.
            if (item.getElement() == element) return true;
        }
        return false;
    }

    private ListItem getItem(Element element) {
        for (ListItem item : items) {
            if (item.getElement() == element) return item;
        }
        return null;
    }

    /**
     * The whole ancestor chain is pushed and then popped from the top, so the outermost UL/OL is
     * returned rather than the nearest. Example: body > UL > LI > OL > LI returns the UL.
     */
    private Element getTopListElement(Element element) {
        Stack<Element> elements = new Stack<Element>();
        while (element != null) {
            elements.push(element);
            element = element.getParentElement();
        }
        while (!elements.isEmpty()) {
            element = elements.pop();
            if (element.getName().equals(HTML.Tag.UL.toString()) || element.getName().equals(HTML.Tag.OL.toString()))
                return element;
        }
        return null;
    }

}
