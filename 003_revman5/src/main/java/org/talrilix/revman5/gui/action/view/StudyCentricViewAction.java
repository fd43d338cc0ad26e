/*
 * Switches the active main document form to its study-centric view; the constructor sets the
 * localized label, icon and initial enabled state of the entry.
 */
package org.talrilix.revman5.gui.action.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;

public class StudyCentricViewAction extends AbstractAction {

    private boolean selected;

    public StudyCentricViewAction(boolean enabled) {
        super(Application.getString("ACT_STUDYCENTRICVIEW"), Images.STUDY_CENTRIC_VIEW_ICON);
        setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        Application.getWindowManager().getActiveMainDocumentForm().displayStudyCentricView();
    }
}
