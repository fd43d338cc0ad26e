/*
 * Toolbar button that opens the handbook at a help topic for a document type. It starts disabled,
 * and setHelpId links it to that type's HelpBroker, enabling it only when a topic id can be found.
 */
package org.talrilix.revman5.gui.toolbar;

import javax.help.HelpBroker;
import javax.help.HelpSet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.Document;

public class HandbookHelpButton extends ToolBarButton {

	/**
	 * Constructor
	 */
	public HandbookHelpButton() {
		super();

		// Initialize button
		setIcon(Images.HANDBOOK_ICON);
		setToolTipText(Application.getString("ACT_HANDBOOK"));

		// Disable button by default
		setEnabled(false);
	}

    /**
     * Sets the help ID associated with this button
     */
    public void setHelpId(String[] helpIds, Document.DocumentType documentType) {
		HelpBroker helpBroker = Application.getHelpManager().getHandbookHelpBroker(documentType);
		if (helpBroker != null) {
            HelpSet helpSet = helpBroker.getHelpSet();
            if (helpSet != null) {
                String helpId = null;
                // helpIds is indexed by the document type's ordinal, so its order must match
                // DocumentType; a null array, type or entry falls back to the help set's home
                // topic.
                if (helpIds != null && documentType != null && helpIds[documentType.ordinal()] != null) {
                    helpId = helpIds[documentType.ordinal()];
                } else if (helpSet.getHomeID() != null) {
                    // Use default help topic if not otherwise specified
                    helpId = helpSet.getHomeID().getIDString();
                }
                if (helpId != null) {
                    helpBroker.enableHelpOnButton(this, helpId, helpSet);
                    setEnabled(true);
                    return;
                }
            }
		}
        // Reached when there is no broker, help set or topic id, so the button cannot be clicked.
        setEnabled(false);
	}
}
