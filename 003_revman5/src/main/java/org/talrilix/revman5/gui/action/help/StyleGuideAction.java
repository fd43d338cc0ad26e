/*
 * Menu action that opens the online style manual in the browser, using a fixed address, the
 * localized label and the default link icon.
 */
package org.talrilix.revman5.gui.action.help;

import org.talrilix.revman5.controller.Application;

public class StyleGuideAction extends OpenURLAction {

    // -------------------------------------------------------------------------------------------
    public StyleGuideAction() {
        super(Application.getString("ACT_STYLE_GUIDE"), null, "https://portal.example/style-manual");
    }

    // -------------------------------------------------------------------------------------------
}
