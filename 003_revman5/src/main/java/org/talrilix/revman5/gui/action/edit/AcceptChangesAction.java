/*
 * Accepts every tracked change in the current selection of the editor given at construction.
 */
package org.talrilix.revman5.gui.action.edit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class AcceptChangesAction extends AbstractAction {
  private RevManHTMLEditor editor;

  public AcceptChangesAction(RevManHTMLEditor editor) {
    super(Application.getString("ACT_ACCEPT_CHANGES"), Images.ACCEPT_MULTIPLE_ICON);
    this.editor = editor;
  }

  public void actionPerformed(ActionEvent e) {
    // The flag true means accept. RejectChangesAction calls the same method with false.
    editor.processAllSelectedChanges(true);
  }
}
