/*
 * Opens the global replace dialog for the active document. Nothing happens when no document is
 * active.
 */
package org.talrilix.revman5.gui.action.edit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.gui.dialog.GlobalReplaceDialog;

/**
 * <p>Performs a global-replace action in the current document.</p>
 *
 */
public class GlobalReplaceAction extends AbstractAction {
  /**
   * The window manager is fetched once, when the class is first loaded, and all instances share
   * it.
   */
  private static WindowManager windowManager = Application.getWindowManager();

  public GlobalReplaceAction(boolean isEnabled) {
    super(Application.getString("ACT_GLOBAL_REPLACE") + Application.getString("ELLIPSIS"), Images.EMPTY_ICON);
    setEnabled(isEnabled);
  }

  public void actionPerformed(ActionEvent e) {
    Document document = windowManager.getActiveDocument();
    // With no active document, the action does nothing.
    if (document != null) {
      windowManager.openDialog(new GlobalReplaceDialog(document));
    }
  }
}
