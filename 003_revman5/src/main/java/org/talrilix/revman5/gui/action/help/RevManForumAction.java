/*
 * Menu action that opens the product's discussion forum in the browser, using a fixed address, the
 * localized label and the default link icon.
 */
package org.talrilix.revman5.gui.action.help;

import org.talrilix.revman5.controller.Application;

public class RevManForumAction extends OpenURLAction {

    // -------------------------------------------------------------------------------------------
    public RevManForumAction() {
        super(Application.getString("ACT_REVMAN_FORUM"), null, "http://www.site.example/forums/software/revman");
    }

    // -------------------------------------------------------------------------------------------
}
