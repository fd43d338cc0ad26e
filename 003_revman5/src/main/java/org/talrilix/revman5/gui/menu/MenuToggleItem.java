package org.talrilix.revman5.gui.menu;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

import org.talrilix.revman5.gui.toolbar.ToolBarToggleButton;

/**
 * Check box menu item for an action that toggles a property; the check mark follows the
 * "selected" property the action fires.
 */
@SuppressWarnings("serial")
public class MenuToggleItem extends JCheckBoxMenuItem implements PropertyChangeListener {

    public MenuToggleItem(Action action) {
        super(action);
        Boolean selected = ToolBarToggleButton.getActionState(action);
        // When the action reports no state, the item starts unchecked.
        setSelected(selected != null && selected);
        action.addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
        if ("selected".equals(e.getPropertyName())) {
            setSelected(Boolean.TRUE.equals(e.getNewValue()));
        }
    }

    /**
     * After the action ran the item shows the state the action reports, if it reports one.
     */
    protected void fireActionPerformed(ActionEvent event) {
        // The check box toggles itself when clicked. If the action reports a state afterwards,
        // that state wins, for example when the action refused the toggle. With no state reported,
        // the toggled mark stays.
        super.fireActionPerformed(event);
        Boolean selected = getAction() != null ? ToolBarToggleButton.getActionState(getAction()) : null;
        if (selected != null) {
            setSelected(selected);
        }
    }
}
