/*
 * Opens a feedback page in the browser. Its query is built when the action runs, from the user's
 * real name, the version number and the system information.
 */
package org.talrilix.revman5.gui.action.help;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;

public class SuggestionAction extends OpenURLAction {

    // -------------------------------------------------------------------------------------------
    public SuggestionAction() {
        // The null fixed address leaves getDynamicURL as the only source of the link.
        super(Application.getString("ACT_FEEDBACK"), null, null);
    }

    // -------------------------------------------------------------------------------------------
    @Override
    protected String getDynamicURL() {
        return
            "http://feedback.example"
            +"?name="+urlEncode(Settings.getUserRealName(), true)
            +"&revman-version="+urlEncode(Application.getVersionNo())
            +"&other-revman-information="+urlEncode(Application.getSystemInfo(), true)
            ;
    }

    // -------------------------------------------------------------------------------------------
}
