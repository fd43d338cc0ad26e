package org.talrilix.revman5.gui.component;

import java.util.EventListener;

/**
 * Told when the close button of a tab in a RevManCloseableTabbedPane is pressed.
 */
public interface RevManCloseableTabbedPaneListener extends EventListener {

    /**
     * @param tabIndexToClose index of the tab
     * @return true if the tab may be removed; if any listener returns false the tab stays
     */
    public boolean closeTab(int tabIndexToClose);
}
