package org.talrilix.revman5.gui.toolbar;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.action.edit.ToggleEditAction;
import org.talrilix.revman5.gui.action.format.FormatAction;

/**
 * <p>Toolbar button for an <code>Action</code> that toggles a property. The button shows the
 * pressed state that the action reports with its "selected" property.</p>
 */

@SuppressWarnings("serial")
public class ToolBarToggleButton extends JToggleButton implements PropertyChangeListener {

    /** Name of the property the toggle actions fire when their state changes. */
    public static final String SELECTED_PROPERTY = "selected";

    private static final String ELLIPSIS = Application.getString("ELLIPSIS");

    // the button dimensions, as for ToolBarButton
    private static final Dimension DIMENSION_TOOL_BAR = new Dimension(24, 24);
    private static final Dimension DIMENSION = new Dimension(26, 26);
    private static final Dimension DIMENSION_MAC = new Dimension(26, 30);

    /**
     * Creates a <code>ToolBarToggleButton</code> belonging to the given <code>Action</code>.
     *
     * @param action <code>Action</code> to which to connect the button
     */
    /**
     * Creates a <code>ToolBarToggleButton</code> whose action is set later.
     */
    public ToolBarToggleButton() {
        super();
        // Toolbar buttons never take focus, so clicking one leaves the caret in the editor.
        setFocusable(false);
        setRequestFocusEnabled(false);
    }

    public ToolBarToggleButton(final Action action) {
        this();
        setAction(action);
    }

    public void setAction(final Action action) {
        super.setAction(action);
        // The button shows only its icon; the name goes to the tool tip instead.
        setIcon((Icon) action.getValue(Action.SMALL_ICON));
        setText(null);
        setToolTipText(getToolTip(action));
        // An action that reports no state leaves the pressed state as it was.
        Boolean selected = getActionState(action);
        if (selected != null) {
            setSelected(selected);
        }
        action.addPropertyChangeListener(this);
    }

    private static String getToolTip(Action action) {
        Object name = action.getValue(Action.NAME);
        // Every occurrence of the ellipsis text is removed; Pattern.quote makes it match
        // literally, so dots in it are not taken as regex wildcards. A nameless action gets no
        // tool tip.
        return name != null ? name.toString().replaceAll(Pattern.quote(ELLIPSIS), "") : null;
    }

    /**
     * The state of the toggle actions that report it, null for other actions.
     */
    public static Boolean getActionState(Action action) {
        // ToggleEditAction is checked first, so an action of both kinds reports through it.
        if (action instanceof ToggleEditAction) {
            return ((ToggleEditAction) action).isSelected();
        }
        if (action instanceof FormatAction) {
            return ((FormatAction) action).isSelected();
        }
        return null;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (SELECTED_PROPERTY.equals(e.getPropertyName())) {
            // Any new value other than Boolean.TRUE, null included, shows the button unpressed.
            setSelected(Boolean.TRUE.equals(e.getNewValue()));
        } else if (Action.NAME.equals(e.getPropertyName())) {
            // A renamed action would otherwise put its name on the button; clearing the text keeps
            // it icon-only, and the tool tip follows the new name.
            setText(null);
            setToolTipText(getToolTip(getAction()));
        }
    }

    /**
     * After the action ran the button shows the state the action reports, if it reports one, so
     * an action that could not run leaves the button as it was.
     */
    protected void fireActionPerformed(ActionEvent event) {
        super.fireActionPerformed(event);
        // getAction is null for a button made with the empty constructor whose action was never
        // set.
        Boolean selected = getAction() != null ? getActionState(getAction()) : null;
        if (selected != null) {
            setSelected(selected);
        }
    }

    public Dimension getMinimumSize() {
        // Minimum, preferred and maximum are the same, so no layout stretches or squeezes the
        // button.
        return getPreferredSize();
    }

    public Dimension getPreferredSize() {
        // 24 x 24 inside a toolbar, otherwise 26 x 26, or 26 x 30 on Mac.
        return isOnToolBar() ? DIMENSION_TOOL_BAR : !Application.IS_MAC ? DIMENSION : DIMENSION_MAC;
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    protected boolean isOnToolBar() {
        // All ancestors are searched, not just the parent, so a button inside a panel within a
        // toolbar still counts as on the toolbar.
        for (Container parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof JToolBar) {
                return true;
            }
        }
        return false;
    }
}
