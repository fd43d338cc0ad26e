/*
 * Menu action that opens the online learning material page in the browser, using a fixed address,
 * the localized label and the default link icon.
 */
package org.talrilix.revman5.gui.action.help;

import org.talrilix.revman5.controller.Application;

public class OpenLearningMaterialAction extends OpenURLAction {

    // -------------------------------------------------------------------------------------------
    public OpenLearningMaterialAction() {
        super(Application.getString("ACT_OPEN_LEARNING_MATERIAL"), null,"https://courses.example/online-learning");
    }

    // -------------------------------------------------------------------------------------------
}
