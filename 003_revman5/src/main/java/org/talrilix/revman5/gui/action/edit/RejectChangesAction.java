/*
 * Rejects every tracked change in the current selection of the editor given at construction.
 */
package org.talrilix.revman5.gui.action.edit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class RejectChangesAction extends AbstractAction {
  private RevManHTMLEditor editor;

  public RejectChangesAction(RevManHTMLEditor editor) {
    super(Application.getString("ACT_REJECT_CHANGES"), Images.REJECT_MULTIPLE_ICON);
    this.editor = editor;
  }

  public void actionPerformed(ActionEvent e) {
    // The flag false means reject. AcceptChangesAction calls the same method with true.
    editor.processAllSelectedChanges(false);
  }
}
