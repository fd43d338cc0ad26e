/*
 * Deletes one document section after a confirmation dialog; this class supplies the label, the
 * question text and the flow, while getAction, which returns null here, supplies the
 * DocumentAction that does the deleting. Callers can ask wasCanceled afterwards to learn whether
 * the user declined the last dialog. The multi-section delete also uses it, but calls isEnabled
 * and getAction directly and so never shows this class's dialog.
 */
package org.talrilix.revman5.gui.action.documentsection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

/**
 * <p>Title: DeleteDocumentSectionAction</p>
 *
 * <p>Description: Common action for document section deletion.</p>
 *
 */
public class DeleteDocumentSectionAction
  extends AbstractAction
{
  /**
   * References to ActionManager and WindowManager.
   */
  protected static ActionManager actionManager = Application.getActionManager();
  protected static WindowManager windowManager = Application.getWindowManager();

  protected DocumentSection documentSection;

  /**
   * Written only when the confirmation dialog is shown: true on any answer other than OK, false on
   * OK; when no dialog appears it keeps the value from the previous run.
   */
  private boolean canceled = false;

  /**
   * Creates DeleteDocumentSectionAction for specified document section.
   */
  public DeleteDocumentSectionAction(DocumentSection documentSection)
  {
    // The label adds the title-cased section name when there is one; a null section disables the
    // action, since actionPerformed needs the section.
    super(Application.getString("ACT_DELETE")+
          (documentSection != null && documentSection.getSectionName() != null ?
           " "+Text.titleCase(documentSection.getSectionName()) : ""), Images.DELETE_ICON);
    this.documentSection = documentSection;
    if (documentSection == null)
      setEnabled(false);
  }

  /**
   * Returns true when the delete action has been canceled after the showConfimDialog.
   */
  public boolean wasCanceled()
  {
    return canceled;
  }

  /**
   * Performs the action - delete document section.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (documentSection.getDocument() != null)
    {
      DocumentAction documentAction = getAction();
      // With getAction returning null, as in this class, nothing happens and no dialog is shown.
      if (documentAction != null)
      {
        if (windowManager.showConfimDialog(getConfirmDeleteText(), Application.getString("WND_CONFIRM_DELETE"), false) ==
            JOptionPane.OK_OPTION)
        {
          canceled = false;
          try
          {
            actionManager.performAction(documentAction);
          }
          catch (ActionException actionException)
          {
            windowManager.showError(actionException.getMessage());
          }
        }
        else
          canceled = true;
      }
    }
  }

  /**
   * Returns text for confirm delete dialog.
   */
  public String getConfirmDeleteText()
  {
    // Fills two placeholders: the lower-cased section name, or an empty string if there is none,
    // and the section's toString with HTML turned into plain text and shortened with a limit of
    // 30.
    return Formatting.formatMessage(Application.getString("QST_DELETE_SECTION"),
                                    new String[] {
                                    documentSection.getSectionName() != null ?
                                    documentSection.getSectionName().toLowerCase() : "",
                                    Formatting.shorten(Html.htmlToPlain(documentSection.toString()), 30)});
  }

  /**
   * Returns DocumentAction to be executed.
   */
  public DocumentAction getAction()
  {
    return null;
  }
}
