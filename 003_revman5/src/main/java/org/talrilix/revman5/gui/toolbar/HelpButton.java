package org.talrilix.revman5.gui.toolbar;

import javax.help.HelpBroker;
import javax.help.HelpSet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

/**
 * <p>Button to open up a help topic.</p>
 */

public class HelpButton extends ToolBarButton {

  /**
   * Creates a <code>HelpButton</code>.
   */
  public HelpButton() {

    setIcon(Images.HELP_ICON);
    setToolTipText(Application.getString("ACT_HELP"));
    setEnabled(false);

  }

  /**
   * Sets the help ID to open when clicking the button.
   * @param helpId the ID of the help topic to open
   */
  public void setHelpId(final String helpId) {

    // The button is enabled only when both a help broker and a help set are available.
    HelpBroker helpBroker = Application.getHelpManager().getHelpBroker();

    if (helpBroker != null) {

      HelpSet helpSet = helpBroker.getHelpSet();

      if (helpSet != null) {

        // With no topic id the button opens the help set's home topic.
        helpBroker.enableHelpOnButton(this, helpId != null
            ? helpId : helpSet.getHomeID().getIDString(), helpSet);
        setEnabled(true);

        return;

      }

    }

    setEnabled(false);

  }

}
