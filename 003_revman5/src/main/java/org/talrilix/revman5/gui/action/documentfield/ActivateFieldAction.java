/*
 * Activates a document field through the action manager and then moves the document editor to that
 * field.
 */
package org.talrilix.revman5.gui.action.documentfield;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.NavigationManager;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CntActivateFieldAction;
import org.talrilix.revman5.document.DocumentField;

public class ActivateFieldAction
  extends AbstractAction
{
  private final static NavigationManager navigationManager = Application.getNavigationManager();
  private DocumentField documentField;

  /**
   * Constructor.
   */
  public ActivateFieldAction(DocumentField documentField)
  {
    super(Application.getString("ACT_ACTIVATE_FIELD"), Images.REC_SECTION_ACTIVE_ICON);
    this.documentField = documentField;
  }

  /**
   * Performs the action.
   */
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      // If the controller action throws, its message is shown as an error and no navigation is
      // queued.
      Application.getActionManager().performAction(new CntActivateFieldAction(documentField));
      // Navigate to the activated field in document editor form
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          // Navigation is queued with invokeLater so it runs after the current event has been
          // handled and the activation has returned; the field's own section is used as the
          // target.
          navigationManager.navigateTo(documentField.getDocumentSection(), documentField, null);
        }
      });
    }
    catch (ActionException e1)
    {
      Application.getWindowManager().showError(e1.getMessage());
    }
  }
}
