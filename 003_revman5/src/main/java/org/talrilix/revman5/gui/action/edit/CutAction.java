/*
 * Cuts from the component that had focus last. EditAction chooses the text, tree or table
 * overload. HTML editors cut through their own method, and other text components use the standard
 * cut. The enabled state follows only the clipboard manager's cut-data callbacks.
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
 * Cuts the content of the selected (in focus) component to the <em>system</em>
 * clipboard.
 */
public class CutAction extends EditAction implements ClipboardManager.CutDataListener {

  public CutAction(boolean isEnabled) {
    super(Application.getString("ACT_CUT"), Images.CUT_ICON, isEnabled);
    Application.getClipboardManager().addCutDataListener(this);
  }

  @Override
  public void performAction(JTextComponent focusedComponent) {
    if (focusedComponent instanceof RevManHTMLEditor) {
      RevManHTMLEditor htmlEditor = (RevManHTMLEditor) focusedComponent;
      // The HTML editor uses its own cut method instead of JTextComponent.cut.
      htmlEditor.cutToClipboard();
    } else {
      focusedComponent.cut();
    }
  }

  @Override
  public void performAction(RevManContentTree contentTree) {
    contentTree.cut();
  }

  @Override
  public void performAction(RevManTable table) {
    table.cut();
  }

  /**
   * The clipboard manager calls this whenever cut data appears or goes away.
   */
  public void cutDataChanged(boolean isCutDataAvailable) {
    setEnabled(isCutDataAvailable);
  }
}
