/*
 * Pastes into the component that had focus last. HTML editors parse the clipboard themselves,
 * other text components use the standard paste, and trees and tables paste themselves. The enabled
 * state follows the clipboard manager's paste-data callbacks.
 */
package org.talrilix.revman5.gui.action.edit;

import java.io.IOException;

import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.ClipboardManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManContentTree;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTable;

public class PasteAction extends EditAction implements ClipboardManager.PasteDataListener {
  
  public PasteAction(boolean isEnabled) {
    super(Application.getString("ACT_PASTE"), Images.PASTE_ICON, isEnabled);
    Application.getClipboardManager().addPasteDataListener(this);
  }

  @Override
  public void performAction(JTextComponent focusedComponent) {
    if (focusedComponent instanceof RevManHTMLEditor) {
      RevManHTMLEditor htmlEditor = (RevManHTMLEditor) focusedComponent;
      try {
        // The HTML editor can throw IOException while reading clipboard data. The catch below
        // turns that into an error dialog.
        htmlEditor.pasteFromClipboard();
      } catch (IOException e) {
        Application.getWindowManager().showError("Could not paste from clipboard - parse exception...");
      }
    } else {
      focusedComponent.paste();
    }
  }


  @Override
  public void performAction(RevManContentTree contentTree) {
    contentTree.paste();
  }

  @Override
  public void performAction(RevManTable oSelectedTable) {
    oSelectedTable.paste();
  }

  /**
   * The clipboard manager calls this whenever paste data appears or goes away.
   */
  public void pasteDataChanged(boolean isPasteDataAvailable) {
    setEnabled(isPasteDataAvailable);
  }
}
