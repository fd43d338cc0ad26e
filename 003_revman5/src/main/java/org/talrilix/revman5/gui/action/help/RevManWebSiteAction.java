/*
 * Menu action that opens the product's help web page in the browser, using a fixed address, the
 * localized label and the default link icon.
 */
package org.talrilix.revman5.gui.action.help;

import org.talrilix.revman5.controller.Application;

public class RevManWebSiteAction extends OpenURLAction {

    // -------------------------------------------------------------------------------------------
    public RevManWebSiteAction() {
        super(Application.getString("ACT_REVMAN_WEB_SITE"), null, "https://portal.example/help/tools-and-software/revman-5");
    }

    // -------------------------------------------------------------------------------------------
}
