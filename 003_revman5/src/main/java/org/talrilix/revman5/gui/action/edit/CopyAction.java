/*
 * Copies from the component that had focus last. EditAction picks the overload by type: HTML
 * editors use their own clipboard copy, plain text components use the standard copy, and trees and
 * tables copy themselves. The enabled state comes only from the clipboard manager's copy-data
 * callbacks, not from focus changes.
 */
package org.talrilix.revman5.gui.action.edit;

import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.ClipboardManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManContentTree;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTable;

/**
 * Copies the content of the selected (in focus) component to the <em>system</em>
 * clipboard.
 *
 */
public class CopyAction extends EditAction implements ClipboardManager.CopyDataListener {

  public CopyAction(boolean isEnabled) {
    super(Application.getString("ACT_COPY"), Images.COPY_ICON, isEnabled);
    Application.getClipboardManager().addCopyDataListener(this);
  }

  @Override
  public void performAction(JTextComponent focusedComponent) {
    if (focusedComponent instanceof RevManHTMLEditor) {
      RevManHTMLEditor htmlEditor = (RevManHTMLEditor) focusedComponent;
      // The HTML editor uses its own copy method instead of JTextComponent.copy.
      htmlEditor.copyToClipboard();
    } else {
      focusedComponent.copy();
    }
  }

  @Override
  public void performAction(RevManContentTree contentTree) {
    contentTree.copy();
  }

  @Override
  public void performAction(RevManTable table) {
    table.copy();
  }

  /**
   * The clipboard manager calls this whenever copy data appears or goes away.
   */
  public void copyDataChanged(boolean isCopyDataAvailable) {
    setEnabled(isCopyDataAvailable);
  }
}
