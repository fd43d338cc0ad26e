/*
 * Deletes a batch of document sections with a single confirmation, using each section's own delete
 * action only as the source of the DocumentAction to run.
 */
package org.talrilix.revman5.gui.action.documentsection;

import java.awt.event.ActionEvent;
import java.util.Vector;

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

/**
 * <p>Title: DeleteDocumentSectionsAction</p>
 *
 * <p>Description: Common action for deletion of multiple document sections.</p>
 *
 */
public class DeleteDocumentSectionsAction
  extends AbstractAction
{
  /**
   * References to ActionManager and WindowManager.
   */
  protected static ActionManager actionManager = Application.getActionManager();
  protected static WindowManager windowManager = Application.getWindowManager();

  private Vector<DocumentSection> documentSections;

  public DeleteDocumentSectionsAction(Vector<DocumentSection> documentSections)
  {
    super(Application.getString("ACT_DELETE"), Images.DELETE_ICON);
    this.documentSections = documentSections;
  }

  /**
   * Performs the action.
   */
  public void actionPerformed(ActionEvent e)
  {
    // The first section serves as a sample for the whole batch: if it has no delete action,
    // nothing happens, and an empty vector is ignored as well.
    if (documentSections.size() > 0 && documentSections.get(0).getDeleteAction() != null)
    {
      DocumentSection sampleDocumentSection = documentSections.get(0);
      // The question gets the count and the first section's plural name in lower case; for three
      // sections whose plural name is "Studies" the arguments are "3" and "studies".
      if (windowManager.showConfimDialog(Formatting.formatMessage(Application.getString("QST_DELETE_SECTIONS"),
        new String[] {
        Integer.toString(
          documentSections.size()),
        sampleDocumentSection.getPluralSectionName() != null ?
        sampleDocumentSection.getPluralSectionName().toLowerCase() :
        ""}),
        Application.getString("WND_CONFIRM_DELETE"),
        false) == JOptionPane.OK_OPTION)
      {
        try
        {
          // Sections run in vector order, and calling getAction directly bypasses each section's
          // own confirmation dialog; sections whose delete action is missing or disabled, or which
          // yield no DocumentAction, are skipped.
          for (DocumentSection documentSection : documentSections)
          {
            DeleteDocumentSectionAction deleteDocumentSectionAction = documentSection.getDeleteAction();
            if (deleteDocumentSectionAction != null && deleteDocumentSectionAction.isEnabled())
            {
              DocumentAction documentAction = deleteDocumentSectionAction.getAction();
              if (documentAction != null)
                actionManager.performAction(documentAction);
            }
          }
        }
        catch (ActionException actionException)
        {
          // An ActionException ends the loop, so sections after the failing one are not processed,
          // and a single error message is shown.
          windowManager.showError(actionException.getMessage());
        }
      }
    }
  }
}
