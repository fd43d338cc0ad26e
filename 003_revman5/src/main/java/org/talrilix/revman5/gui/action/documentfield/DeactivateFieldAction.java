/*
 * Deactivates a document field after the user confirms in a dialog, and the question warns when
 * the field still holds text that would be lost.
 */
package org.talrilix.revman5.gui.action.documentfield;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CntDeactivateFieldAction;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.utility.Formatting;

public class DeactivateFieldAction
  extends AbstractAction
{
  private DocumentField documentField;
  private boolean askForConfirmation;

  /**
   * Constructor.
   */
  public DeactivateFieldAction(DocumentField documentField)
  {
    this(documentField, false);
  }

  /**
   * Constructor.
   */
  public DeactivateFieldAction(DocumentField documentField, boolean askForConfirmation)
  {
    super(Application.getString("ACT_DEACTIVATE_FIELD"), Images.REC_SECTION_INACTIVE_ICON);

    this.documentField = documentField;
    this.askForConfirmation = askForConfirmation;
  }

  /**
   * Performs the action.
   */
  public void actionPerformed(ActionEvent e)
  {
    String text = null;
    // The field's text with its first three and last four characters removed is trimmed; if
    // anything remains, the question's placeholder gets the lose-text message, otherwise it gets
    // an empty string.
    if (documentField.getText().substring(3, documentField.getText().length() - 4).trim().length() > 0)
      text = Formatting.formatMessage(Application.getString("QST_DEACTIVATE_FIELD"), Application.getString(
        "QST_LOOSE_TEXT_FIELD"));
    else
      text = Formatting.formatMessage(Application.getString("QST_DEACTIVATE_FIELD"), "");

    // Only an OK_OPTION result proceeds; any other return value leaves the field unchanged.
    if (Application.getWindowManager().showConfimDialog(text,
      Application.getString("WND_CONFIRM_ACTION"), false) == JOptionPane.
      OK_OPTION)
    {
      try
      {
        // A failing deactivation is reported through the window manager's error display and not
        // passed on to the caller.
        Application.getActionManager().performAction(new CntDeactivateFieldAction(documentField));
      }
      catch (ActionException e1)
      {
        Application.getWindowManager().showError(e1.getMessage());
      }
    }
  }
}
