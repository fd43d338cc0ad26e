/*
 * Inserts a character chosen in a symbol dialog into either a rich-text editor or a plain text
 * field. Each invocation records its target and opens a new dialog with this action as its close
 * listener. When the dialog closes, the chosen symbol goes to the recorded target, and all
 * per-invocation state is cleared.
 */
package org.talrilix.revman5.gui.action.format;

import javax.swing.JComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.gui.dialog.Dialog;
import org.talrilix.revman5.gui.dialog.SymbolDialog;

/**
 * Action for inserting a symbol.
 */
public class SymbolAction extends FormatAction implements Dialog.CloseListener {

  /**
   * These are set only between opening the dialog and its close; at most one of editor and
   * textField is set by a given invocation.
   */
  private SymbolDialog symbolDialog;
  private RevManHTMLEditor editor;
  private RevManTextField textField;
  
  public SymbolAction() {
    super(Application.getString("ACT_SYMBOL") + Application.getString("ELLIPSIS"), Images.SYMBOL_ICON);
  }

  @Override
  public void performAction(RevManHTMLEditor editor, Object source) {
    this.editor = editor;
    openDialog();
  }

  @Override
  public void performAction(RevManTextField textField, Object source) {
    this.textField = textField;
    openDialog();
  }

  @Override
  protected void reclaimFocus(JComponent component) {
    // focus is not reclaimed
  }

  @Override
  protected boolean getEnabled() {
    return !readonly;
  }

  /**
   * Opens the symbol dialog.
   */
  private void openDialog() {
    // In the table editor an informational message is shown first, but the dialog still opens.
    if (isTableEditor) {
      windowManager.showInfo(Application.getString("MSG_PASTE_TO_INSERT_SYMBOL"));
    }
    symbolDialog = new SymbolDialog();
    symbolDialog.setCloseListener(this);
    Application.getWindowManager().openDialog(symbolDialog);
  }

  @Override
  public void dialogClosed(Dialog dialog) {
    // A null symbol, for example when nothing was chosen, inserts nothing. If no editor was
    // recorded, the text field is assumed to be the target.
    if (symbolDialog != null) {
      Character c = symbolDialog.getSymbol();
      if (c != null) {
        if (editor != null) {
          editor.insertSymbol(c);
        } else {
          textField.insertSymbol(c);
        }
      }
    }
    // Clearing here stops a later dialog from writing into a previous invocation's target.
    editor = null;
    textField = null;
    symbolDialog = null;
  }
}
