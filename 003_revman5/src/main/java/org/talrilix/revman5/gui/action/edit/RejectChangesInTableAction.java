/*
 * Rejects all tracked changes in the table selection of the editor that TableAction hands to
 * performAction.
 */
package org.talrilix.revman5.gui.action.edit;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.action.format.table.TableAction;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class RejectChangesInTableAction extends TableAction {
  public RejectChangesInTableAction() {
    super(Application.getString("ACT_REJECT_CHANGES"), Images.REJECT_MULTIPLE_ICON);
    // The action is enabled when created, whatever the selection or focus.
    setEnabled(true);
  }

  public void performAction(RevManHTMLEditor editor) {
    editor.rejectTableChanges();
  }
}
