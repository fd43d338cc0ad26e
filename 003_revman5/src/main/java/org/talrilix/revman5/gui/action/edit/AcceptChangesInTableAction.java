/*
 * Accepts all tracked changes in the table selection of the editor that TableAction hands to
 * performAction.
 */
package org.talrilix.revman5.gui.action.edit;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.action.format.table.TableAction;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class AcceptChangesInTableAction extends TableAction {
  public AcceptChangesInTableAction() {
    super(Application.getString("ACT_ACCEPT_CHANGES"), Images.ACCEPT_MULTIPLE_ICON);
    // The action is enabled when created, whatever the selection or focus.
    setEnabled(true);
  }

  public void performAction(RevManHTMLEditor editor) {
    editor.acceptTableChanges();
  }
}
