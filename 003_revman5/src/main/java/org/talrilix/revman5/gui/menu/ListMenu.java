package org.talrilix.revman5.gui.menu;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Menu offering one item of a list for an action (the menu counterpart of ToolBarComboBox). The
 * action fires "selected_item" to mark the current item and "disable_items" with a boolean array to
 * disable items.
 */
@SuppressWarnings("serial")
public class ListMenu extends JMenu implements PropertyChangeListener {

    /**
     * Action of one list item: it runs the list's action with itself as the event source, so the
     * action can read the chosen item with getItem().
     */
    public static class ListMenuAction extends AbstractAction {
        private Object item;
        private Action action;

        public ListMenuAction(Object item, Action action) {
            // The menu text is item.toString(), so a null item cannot be used.
            super(item.toString());
            this.item = item;
            this.action = action;
        }

        public Object getItem() {
            return item;
        }

        public void actionPerformed(ActionEvent e) {
            // A fresh event is built with this action as its source; a null event gives a null
            // action command.
            action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                    e != null ? e.getActionCommand() : null));
        }
    }

    private Vector<JRadioButtonMenuItem> menuItems = new Vector<JRadioButtonMenuItem>();
    private ButtonGroup buttonGroup = new ButtonGroup();

    public ListMenu(String name, Action action, Object[] items) {
        super(name);
        for (Object item : items) {
            JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(new ListMenuAction(item, action));
            // The shared button group lets at most one item show as chosen.
            buttonGroup.add(menuItem);
            menuItems.add(menuItem);
            add(menuItem);
        }
        // The enabled state is copied once here; after that it follows the action's "enabled"
        // property.
        setEnabled(action.isEnabled());
        action.addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
        if ("selected_item".equals(e.getPropertyName())) {
            // Items are matched by identity, not equals(). If nothing matches, no item is
            // selected.
            buttonGroup.clearSelection();
            for (JRadioButtonMenuItem menuItem : menuItems) {
                if (((ListMenuAction) menuItem.getAction()).getItem() == e.getNewValue()) {
                    menuItem.setSelected(true);
                }
            }
        } else if ("enabled".equals(e.getPropertyName())) {
            // A new value that is not Boolean.TRUE disables the menu.
            setEnabled(Boolean.TRUE.equals(e.getNewValue()));
        } else if ("disable_items".equals(e.getPropertyName())) {
            boolean[] disabledItems = (boolean[]) e.getNewValue();
            // true in the array disables the item at that position. A shorter array leaves the
            // remaining items unchanged, and extra entries in a longer array are ignored.
            for (int i = 0; i < menuItems.size() && i < disabledItems.length; i++) {
                menuItems.get(i).setEnabled(!disabledItems[i]);
            }
        }
    }
}
