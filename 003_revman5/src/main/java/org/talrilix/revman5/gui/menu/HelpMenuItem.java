package org.talrilix.revman5.gui.menu;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JMenuItem;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

/**
 * Menu item opening a help topic (the menu counterpart of HelpButton).
 */
@SuppressWarnings("serial")
public class HelpMenuItem extends JMenuItem {

    public HelpMenuItem() {
        super(Application.getString("ACT_HELP"), Images.HELP_ICON);
        // The item stays disabled until setHelpId finds a help set.
        setEnabled(false);
    }

    /**
     * Sets the help topic opened by the item; null opens the home topic of the help set. Without a
     * help set the item stays disabled.
     */
    public void setHelpId(final String helpId) {
        HelpBroker helpBroker = Application.getHelpManager().getHelpBroker();
        if (helpBroker != null) {
            HelpSet helpSet = helpBroker.getHelpSet();
            if (helpSet != null) {
                helpBroker.enableHelpOnButton(this, helpId != null ? helpId : helpSet.getHomeID().getIDString(), helpSet);
                setEnabled(true);
                return;
            }
        }
        // With no broker or no help set the item is disabled, even if an earlier call had enabled
        // it.
        setEnabled(false);
    }
}
