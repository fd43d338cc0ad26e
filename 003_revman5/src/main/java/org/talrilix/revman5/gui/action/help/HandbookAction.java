/*
 * Opens a handbook link whose label and address are supplied by the caller. Passing a null icon
 * makes the parent use the default link icon.
 */
package org.talrilix.revman5.gui.action.help;

// -----------------------------------------------------------------------------------------------
/**
 * Help action that opens the handbook
 *
 */
public class HandbookAction extends OpenURLAction {

    // -------------------------------------------------------------------------------------------
    public HandbookAction(String name, String url) {
        super(name, null, url);
    }

    // -------------------------------------------------------------------------------------------
}
// -----------------------------------------------------------------------------------------------
