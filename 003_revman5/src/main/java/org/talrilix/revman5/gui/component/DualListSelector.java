/*
 * Two-list picker: the left list holds every offered item in the order it was added, and the right
 * list holds the user's picks, which can be reordered. Items move right through the add button, a
 * double-click or Enter, and move back through the matching remove actions. A removed item returns
 * to its original slot in the left list, found by the position number it received when added.
 * Sticky items are copied rather than moved, and group entries and dividers cannot be picked.
 * Selection changes enable or disable the four buttons, and the components are built by the
 * designer-generated setup method.
 */
package org.talrilix.revman5.gui.component;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DualListSelector implements ListSelectionListener, MouseListener, KeyListener {
    private JPanel topPanel;
    private JList list1;
    private JList list2;
    private JButton addButton;
    private JButton removeButton;
    private JButton upButton;
    private JButton dnButton;
    private DefaultListModel model1;
    private DefaultListModel model2;

    /**
     * Next order number for addItem; it only increases, so items added later get larger positions.
     */
    private int position = 0;

    /**
     * The instance initializer that calls $$$setupUI$$$ runs before this body, so the lists and
     * buttons already exist here.
     */
    public DualListSelector() {
        model1 = new DefaultListModel();
        list1.setModel(model1);
        list1.setCellRenderer(new RevManListCellRenderer());
        list1.addListSelectionListener(this);
        list1.addMouseListener(this);
        list1.addKeyListener(this);

        model2 = new DefaultListModel();
        list2.setModel(model2);
        list2.setCellRenderer(new RevManListCellRenderer());
        list2.addListSelectionListener(this);
        list2.addMouseListener(this);
        list2.addKeyListener(this);

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove();
            }
        });
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveUp();
            }
        });
        dnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveDn();
            }
        });
    }

    public void addObject(Object object) {
        addItem(new Item(object));
    }

    /**
     * A sticky object can be picked any number of times; each pick adds a copy, and the original
     * stays on the left.
     */
    public void addStickyObject(Object object) {
        addItem(new Item(object, true, true));
    }

    /**
     * Group entries and dividers are not selectable, so they only label or separate the left list.
     */
    public void addGroupObject(Object object) {
        addItem(new Item(object, false, false));
    }

    public void addDivider() {
        addItem(new Item(null, false, false));
    }

    /**
     * Appending and numbering together keep left-list positions ascending, which remove relies on
     * when it reinserts an item.
     */
    public void addItem(Item item) {
        model1.addElement(item);
        item.setPosition(position++);
    }

    public void valueChanged(ListSelectionEvent e) {
        // Add is allowed only when the selection is not empty and every selected entry is a
        // selectable Item; a single group entry or divider in the selection disables it.
        if (e.getSource() == list1) {
            Object[] objects = list1.getSelectedValues();
            if (objects.length > 0) {
                for (Object object : objects) {
                    if (!(object instanceof Item) || !((Item) object).isSelectable()) {
                        addButton.setEnabled(false);
                        return;
                    }
                }
                addButton.setEnabled(true);
            } else addButton.setEnabled(false);
        }
        else {
            // Any event that does not come from list1 is treated as coming from list2. Moving
            // needs exactly one selected row that is not already at the top (for up) or at the
            // bottom (for down).
            removeButton.setEnabled(list2.getSelectedValues().length > 0);
            upButton.setEnabled(list2.getSelectedValues().length == 1 && list2.getSelectedIndex() > 0);
            dnButton.setEnabled(list2.getSelectedValues().length == 1 && list2.getSelectedIndex() < model2.getSize() - 1);
        }
    }

    /**
     * Double-click here, and Enter in keyPressed, reuse the button actions only while the matching
     * button is enabled, so they follow the same selection rules.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getSource() == list1) {
            if (e.getClickCount() == 2 && addButton.isEnabled()) add();
        }
        else {
            if (e.getClickCount() == 2 && removeButton.isEnabled()) remove();
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        if (e.getSource() == list1) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER && addButton.isEnabled()) add();
        }
        else {
            if (e.getKeyCode() == KeyEvent.VK_ENTER && removeButton.isEnabled()) remove();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * The selected index is captured first so that, after moved items leave the left list, the row
     * at the same index (or the last row) can be selected again.
     */
    private void add() {
        int i = list1.getSelectedIndex();
        for (Object object : list1.getSelectedValues()) {
            Item item = (Item) object;
            if (item.isSelectable()) {
                // A fresh copy goes to the right so the sticky original stays on the left; the
                // copy's position is never set, which has no effect because sticky items are never
                // reinserted.
                if (item.isSticky()) model2.addElement(new Item(item.getObject(), true, true));
                else {
                    model1.removeElement(item);
                    model2.addElement(item);
                }
            }
        }
        if (i != -1 && model1.size() > 0) list1.setSelectedIndex(Math.min(i, model1.size() - 1));
    }

    private void remove() {
        int i = list2.getSelectedIndex();
        for (Object object : list2.getSelectedValues()) {
            Item item = (Item) object;
            // A sticky copy is simply dropped, since its original is still on the left.
            model2.removeElement(item);
            if (!item.isSticky()) {
                // put the item back at its original place in the first list
                int index = 0;
                int position = item.getPosition();
                // Finds the first row whose position is below the item's and whose next row is
                // above it, or is the last row, and inserts after that row; if no row matches, the
                // item goes to the front. Example: left positions 0, 2, 5 and item position 3: j=0
                // fails because 3 > 2, j=1 gives index 2, and the result is 0, 2, 3, 5. The loop
                // stops once index is set, because a match is always at least 1.
                for (int j = 0; j < model1.size() && index == 0; j++) {
                    if (position > ((Item) model1.get(j)).getPosition()) {
                        if (j == model1.size() - 1 || position < ((Item) model1.get(j + 1)).getPosition()) {
                            index = j + 1;
                        }
                    }
                }
                model1.add(index, item);
                // Each returned item is selected on the left, so after a multi-row removal the
                // last one returned is selected.
                list1.setSelectedIndex(index);
            }
        }
        // Same reselection rule as in add, applied to the right list.
        if (i != -1 && model2.size() > 0) list2.setSelectedIndex(Math.min(i, model2.size() - 1));
    }

    /**
     * Swaps the selected row with the row above it and keeps the selection on the moved row;
     * moveDn does the same downward.
     */
    private void moveUp() {
        int index = list2.getSelectedIndex();
        if (index > 0) {
            Object tmp = model2.remove(index);
            model2.insertElementAt(tmp, index - 1);
            list2.setSelectedIndex(index - 1);
        }
    }

    private void moveDn() {
        int index = list2.getSelectedIndex();
        if (index < model2.size() - 1) {
            Object tmp = model2.remove(index);
            model2.insertElementAt(tmp, index + 1);
            list2.setSelectedIndex(index + 1);
        }
    }

    /**
     * Returns the wrapped objects in right-list order, the order the user arranged; a sticky
     * object appears once for each time it was picked.
     */
    public ArrayList<Object> getSelectedObjects() {
        ArrayList<Object> items = new ArrayList<Object>();
        for (int i = 0; i < model2.getSize(); i++) items.add(((Item) model2.get(i)).getObject());
        return items;
    }

    /**
     * Wraps an offered object with its flags and the order number assigned by addItem; a null
     * object stands for a divider.
     */
    public static class Item {
        private Object object;
        private boolean selectable;
        private boolean sticky;
        private int position;

        public Item(Object object) {
            this(object, true, false);
        }

        public Item(Object object, boolean selectable, boolean sticky) {
            this.object = object;
            this.selectable = selectable;
            this.sticky = sticky;
        }

        public Object getObject() {
            return object;
        }

        public boolean isSelectable() {
            return selectable;
        }

        public boolean isSticky() {
            return sticky;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Dividers render as a dashed line.
         */
        public String toString() {
            return object != null ? object.toString() : "--------------------------";
        }

        /**
         * Calls a public no-argument getIcon on the wrapped object by reflection; if there is no
         * such method, or the call fails, the stack trace is printed and null is returned.
         * Dividers also give null.
         */
        public Icon getIcon() {
            if (object != null) {
                try {
                    return (Icon) object.getClass().getMethod("getIcon").invoke(object);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

    }

    {
        // Runs before every constructor body and creates the components that the constructor wires
        // up.
        $$$setupUI$$$();
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Five-by-three grid: the lists sit in columns 0 and 2 over rows 0–3, add and remove sit
        // in column 1 between growing spacers in rows 0 and 3 that centre them, and the up/down
        // panel sits under the right list in row 4.
        topPanel = new JPanel();
        topPanel.setLayout(new GridLayoutManager(5, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        addButton = new JButton();
        // All four buttons start disabled; valueChanged enables them once the selection allows.
        addButton.setEnabled(false);
        this.$$$loadButtonText$$$(addButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_ADD_ARROW"));
        topPanel.add(addButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        removeButton = new JButton();
        removeButton.setEnabled(false);
        this.$$$loadButtonText$$$(removeButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_REMOVE_ARROW"));
        topPanel.add(removeButton, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        topPanel.add(spacer1, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final Spacer spacer2 = new Spacer();
        topPanel.add(spacer2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        topPanel.add(scrollPane1, new GridConstraints(0, 0, 4, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        list1 = new JList();
        scrollPane1.setViewportView(list1);
        final JScrollPane scrollPane2 = new JScrollPane();
        topPanel.add(scrollPane2, new GridConstraints(0, 2, 4, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        list2 = new JList();
        scrollPane2.setViewportView(list2);
        final JPanel panel1 = new JPanel();
        // A one-by-four row whose outer spacers centre the up and down buttons.
        panel1.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        topPanel.add(panel1, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        upButton = new JButton();
        upButton.setEnabled(false);
        this.$$$loadButtonText$$$(upButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_MOVE_UP"));
        panel1.add(upButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        dnButton = new JButton();
        dnButton.setEnabled(false);
        this.$$$loadButtonText$$$(dnButton, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("BTN_MOVE_DOWN"));
        panel1.add(dnButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer3 = new Spacer();
        panel1.add(spacer3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final Spacer spacer4 = new Spacer();
        panel1.add(spacer4, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // The class is not itself a component, so callers place this panel.
        return topPanel;
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
        // An '&' marks the next character as the mnemonic and is itself removed, while '&&' yields
        // a literal '&'. Only the first marker counts, and a trailing '&' is dropped. For example,
        // "&Add" shows "Add" with mnemonic A at index 0, and "A&&B" shows "A&B" with no mnemonic.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
