/*
 * Opens the analysis-data export wizard for the active document when it is a review; for any other
 * document the click does nothing.
 */
package org.talrilix.revman5.gui.action.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.wizard.ExportAnalysisDataWizard;

public class ExportAnalysisDataAction extends AbstractAction {
    
    /**
     * Obtained once when the class loads and shared by all instances.
     */
    private static WindowManager windowManager = Application.getWindowManager();
  
    public ExportAnalysisDataAction(boolean isEnabled) {
        super(Application.getString("ANALYSES_AND_DATA"), Images.ANALYSES_ICON);
        setEnabled(isEnabled);
    }

    public void actionPerformed(ActionEvent e) {
        Document document = windowManager.getActiveDocument();
        // A null active document also fails this test, so no wizard opens.
        if (document instanceof Review) {
            windowManager.openWizard(new ExportAnalysisDataWizard((Review)document));
        }        
    }
}
