/*
 * Exception raised by actions whose message names the failing action: getMessage formats the
 * localized error template with the action's presentation name, falls back to a generic localized
 * name when there is no action or it has no name, and appends the optional detail after a colon.
 */
package org.talrilix.revman5.controller.action;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.utility.Formatting;

/**
 * Thrown in case of an problem during any action.
 */
public class ActionException extends Exception {

    Action action;
    String message;

    public ActionException (Action action) {
        this.action = action;
    }

    public ActionException (Action action, String message) {
        this.action = action;
        this.message = message;
    }

    @Override
    public String getMessage () {
        String actionName = null;
        if (action != null) {
            actionName = action.getPresentationName();
        }
        if (actionName == null) {
            actionName = Application.getString("ACTION");
        }
        return
                Formatting.formatMessage(Application.getString("ERR_ACTION_EXCEPTION"),
                actionName)
                + (message != null ? ": " + message : "");
    }
}
