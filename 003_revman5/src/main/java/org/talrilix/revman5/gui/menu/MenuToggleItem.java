package org.talrilix.revman5.gui.menu;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

import org.talrilix.revman5.gui.action.edit.ToggleEditAction;
import org.talrilix.revman5.gui.action.format.FormatAction;

/**
 * Check box menu item for an action that toggles a property; the check mark follows the
 * "selected" property the action fires.
 */
@SuppressWarnings("serial")
public class MenuToggleItem extends JCheckBoxMenuItem implements PropertyChangeListener {

    public MenuToggleItem(Action action) {
        super(action);
        Boolean selected = getActionState(action);
        setSelected(selected != null && selected);
        action.addPropertyChangeListener(this);
    }

    /**
     * The state of the toggle actions that report it, null for other actions.
     */
    private static Boolean getActionState(Action action) {
        if (action instanceof ToggleEditAction) {
            return ((ToggleEditAction) action).isSelected();
        }
        if (action instanceof FormatAction) {
            return ((FormatAction) action).isSelected();
        }
        return null;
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
        super.fireActionPerformed(event);
        Boolean selected = getAction() != null ? getActionState(getAction()) : null;
        if (selected != null) {
            setSelected(selected);
        }
    }
}
