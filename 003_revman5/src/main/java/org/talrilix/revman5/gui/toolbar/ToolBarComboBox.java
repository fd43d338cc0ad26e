package org.talrilix.revman5.gui.toolbar;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * <p>The <code>JComboBox</code> used to display
 * <code>Actions</code> in the <code>RevMan</code> toolbars.</p>
 */

@SuppressWarnings("serial")
public class ToolBarComboBox extends JComboBox implements PropertyChangeListener {

  /**
   * Property names the bound action fires to drive this combo box.
   */
  public static final String ENABLED_PROPERTY = "enabled";
  public static final String SELECTED_ITEM_PROPERTY = "selected_item";
  public static final String DISABLED_ITEMS_PROPERTY = "disable_items";

  private boolean fireActionEvents = true;
  private boolean[] disabledItems;
  private int maxWidth;
  
  private Action action;
  
  /**
   * Creates a <code>ToolBarComboBox</code> for the given
   * <code>Action</code>.
   * @param action the <code>Action</code>
   * @param items the items present in the list
   * @param maxWidth the maximum width of the combo box
   */
  public ToolBarComboBox(final Action action, final Object[] items,
      final int maxWidth) {

    super(items);
    
    this.action = action;
    this.maxWidth = maxWidth;
    // One flag per item, all false at first, so every item starts selectable.
    disabledItems = new boolean[items.length];

    setRenderer(new DisabableListCellRenderer());
    setEnabled(action.isEnabled());
    setFocusable(false);

    action.addPropertyChangeListener(this);
    // The action is also the combo box's action listener, so a user selection runs it.
    addActionListener(action);

  }

  /**
   * Fires an <code>ActionEvent</code> if and only if
   * <code>fireActionEvents</code> is set to <code>true</code>.
   */
  protected void fireActionEvent() {

    // While fireActionEvents is false, selection changes made from the action do not loop back
    // into it.
    if (fireActionEvents == true) {

      super.fireActionEvent();

    }

  }

  /**
   * Listens for property change events and performs actions only
   * for selected item changes, enable actions and disabling items
   * within the list.
   * @param e the <code>PropertyChangeEvent</code>
   */
  public void propertyChange(PropertyChangeEvent e) {

    if (SELECTED_ITEM_PROPERTY.equals(e.getPropertyName())) {

      // make sure no action events are fired while the selected item
      // is reset
      fireActionEvents = false;
      setSelectedItem(e.getNewValue());
      fireActionEvents = true;

    } else if (ENABLED_PROPERTY.equals(e.getPropertyName())) {

      setEnabled(((Boolean)e.getNewValue()).booleanValue());

    } else if (DISABLED_ITEMS_PROPERTY.equals(e.getPropertyName())) {

      // The new array replaces the old one and should have one entry per item; a shorter array
      // makes the index lookups throw.
      disabledItems = (boolean[])e.getNewValue();

    }

  }

  /**
   * Selects the item in the given position if it is enabled (checks
   * <code>disabledItems[i]</code>).
   * @param i the index of the item to select
   */
  public void setSelectedIndex(int i) {

    // check if the item is enabled before selecting it
    if (disabledItems[i] == false) {

      super.setSelectedIndex(i);

    }

  }

  /*
  * This class takes care of enabling/disabling items within a list.
  * Disabled items are specified in the disabledItems array, and lack
  * any rollover color or highlighting.
  */
  private class DisabableListCellRenderer extends JLabel
      implements ListCellRenderer {

    public DisabableListCellRenderer() {
      setOpaque(true);
    }
    
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      
      setText(value != null ? value.toString() : "");
      
      // determine whether this item is enabled
      boolean enabled = index == -1 || disabledItems[index] == false;
      setEnabled(enabled);
      
      // Disabled items never get the selection highlight.
      if (isSelected && enabled) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      
      return this;
    }
  }

  @Override
  public Dimension getMaximumSize() {
      // Height follows the preferred height while width is fixed to maxWidth, so a toolbar cannot
      // stretch the combo box.
      Dimension d = super.getPreferredSize();
      d.setSize(maxWidth, d.getHeight());
      return d;
  }
  
  @Override
  public Action getAction() {
      return action;
  }

}
