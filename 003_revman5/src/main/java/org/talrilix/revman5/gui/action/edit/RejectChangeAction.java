/*
 * Rejects one tracked change in the editor given at construction. It selects the change first,
 * then rejects the selection.
 */
package org.talrilix.revman5.gui.action.edit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

public class RejectChangeAction extends AbstractAction {
  private RevManHTMLEditor editor;

  public RejectChangeAction(RevManHTMLEditor editor) {
    super(Application.getString("ACT_REJECT_CHANGE"), Images.REJECT_ICON);
    this.editor = editor;
  }

  public void actionPerformed(ActionEvent e) {
    // The change must be selected first, because rejectSelectedChange only acts on the current
    // selection.
    editor.selectChange();
    editor.rejectSelectedChange();
  }
}
