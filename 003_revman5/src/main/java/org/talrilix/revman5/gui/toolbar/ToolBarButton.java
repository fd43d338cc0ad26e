/*
 * Icon-only toolbar buttons that take their icon and, as a tooltip with ellipses removed, their
 * name from the bound Action. The button then listens to the action so the tooltip follows later
 * name changes. Sizes are fixed: smaller when the button sits anywhere inside a JToolBar, taller
 * on Mac otherwise.
 */
package org.talrilix.revman5.gui.toolbar;

import java.awt.Container;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import org.talrilix.revman5.controller.Application;

/**
 * <p>The base class for all <code>RevMan</code> toolbar buttons.</p>
 */

@SuppressWarnings("serial")
public class ToolBarButton extends JButton implements PropertyChangeListener {
    
    /**
     * Localized ellipsis string, removed literally (Pattern.quote) from tooltips; if it were
     * "...", the name "Print..." would show as "Print".
     */
    private static final String ELLIPSIS = Application.getString("ELLIPSIS");
    
    // the button dimensions
    private static final Dimension DIMENSION_TOOL_BAR = new Dimension(24, 24);
    /**
     * Used when the button is not inside any toolbar; DIMENSION_MAC replaces it on Mac.
     */
    private static final Dimension DIMENSION = new Dimension(26, 26);
    private static final Dimension DIMENSION_MAC = new Dimension(26, 30);
    
    // reference to the action
    private Action action;
    
    /**
     * Creates an empty <code>ToolBarButton</code>.
     */
    public ToolBarButton() {
        super();
        setFocusable(false);
        setRequestFocusEnabled(false);
    }
    
    /**
     * Creates a <code>ToolBarButton</code> belonging to the given
     * <code>Action</code>.
     *
     * @param action <code>Action</code> to which to connect the button
     */
    public ToolBarButton(final Action action) {
        this();
        setAction(action);
    }
    
    /**
     * Stores the action for propertyChange and clears the text so only the icon shows. The
     * action's name must be a String and its icon an ImageIcon, or the casts fail.
     */
    public void setAction(final Action action) {
        super.setAction(action);
        this.action = action;
        setIcon((ImageIcon)action.getValue(Action.SMALL_ICON));
        setText(null);
        // Remove ellipses from the tooltips of buttons.
        setToolTipText(((String)action.getValue(Action.NAME)).replaceAll(Pattern.quote(ELLIPSIS), ""));
        action.addPropertyChangeListener(this);
    }
    
    public void propertyChange(PropertyChangeEvent e) {
        // Only name changes are handled: the tooltip is rebuilt from the stored action.
        if (Action.NAME.equals(e.getPropertyName())) {
            setText(null);
            // Remove ellipses from the tooltips of buttons.
            setToolTipText(((String) action.getValue(Action.NAME)).replaceAll(Pattern.quote(ELLIPSIS), ""));
        }
    }
    
    /**
     * Minimum, preferred and maximum sizes are the same, so layouts cannot stretch or shrink the
     * button.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    public Dimension getPreferredSize() {
        // Any toolbar ancestor gives 24x24; otherwise the size is 26x26, or 26x30 on Mac.
        return isOnToolBar() ? DIMENSION_TOOL_BAR : !Application.IS_MAC
                ? DIMENSION : DIMENSION_MAC;
    }
    
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
    
    private boolean isOnToolBar() {
        // Checks every ancestor, not just the direct parent, so a button nested in a panel inside
        // a toolbar still counts as on the toolbar.
        for (Container parent = getParent(); parent != null;
                parent = parent.getParent()) {
            if (parent instanceof JToolBar) {
                return true;
            }
        }
        return false;
    }
    
}
