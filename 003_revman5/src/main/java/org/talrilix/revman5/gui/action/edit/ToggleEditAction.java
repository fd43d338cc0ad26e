package org.talrilix.revman5.gui.action.edit;

import javax.swing.Icon;

/**
 * Superclass for all actions which toggle properties.
 */
public abstract class ToggleEditAction extends EditAction {

    /** State of this action: whether property is enabled or not. */
    private boolean selected;
    
    /**
     * Constructs an action.
     * 
     * @param name name which will be in a button or a menu item
     * @param icon icon which will be in button
     * @param isEnabled whether action should be enabled when it is created
     */
    public ToggleEditAction(String name, Icon icon, boolean isEnabled) {
        super(name, icon, isEnabled);
        // Initial state is read from the property, so a subclass's getProperty must work before
        // its own constructor body has run.
        selected = getProperty();
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    /**
     * Notifies all listeners that action state has changed and changes its property.
     */
    public void performAction() {
        // The new value is the negation of the stored property, not of the cached field, so a
        // change made elsewhere in the settings is respected.
        boolean newSelected = !getProperty();
        // Listeners are told before the field and property change; a listener that reads
        // isSelected() during the event still sees the old value.
        firePropertyChange("selected", selected, newSelected);
        selected = newSelected;
        setProperty(newSelected);
    }

    /**
     * Returns value of toggled property.
     * 
     * @return value of toggled property
     */
    protected abstract boolean getProperty();

    /**
     * Sets new value of toggled property.
     * 
     * @param newValue new value of toggled property
     */
    protected abstract void setProperty(boolean newValue);
    
}
