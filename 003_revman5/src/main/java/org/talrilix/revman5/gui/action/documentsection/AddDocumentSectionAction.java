package org.talrilix.revman5.gui.action.documentsection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.wizard.DocumentWizard;
import org.talrilix.revman5.utility.Text;

/**
 * <p>Title: AddDocumentSectionAction</p>
 *
 * <p>Description: Common action for document section addition.</p>
 *
 */
public class AddDocumentSectionAction
  extends AbstractAction
{
  /**
   * References to ActionManager and WindowManager.
   */
  protected static ActionManager actionManager = Application.getActionManager();
  protected static WindowManager windowManager = Application.getWindowManager();

  protected DocumentSection parentDocumentSection;

  /**
   * Creates AddDocumentSectionAction for specified parent document section,
   * named after sectionName if given.
   */
  public AddDocumentSectionAction(DocumentSection parentDocumentSection, String sectionName)
  {
    // The name prefers sectionName, then the parent's section name, both title-cased; with
    // neither, only the add label is used.
    super(Application.getString("ACT_ADD")+
          (sectionName != null ?
           " "+Text.titleCase(sectionName) :
           (parentDocumentSection != null && parentDocumentSection.getSectionName() != null ?
            " "+Text.titleCase(parentDocumentSection.getSectionName()) : "")), Images.ADD_ICON);
    this.parentDocumentSection = parentDocumentSection;
    // A null parent disables the action, because actionPerformed dereferences
    // parentDocumentSection without a check.
    if (parentDocumentSection == null)
      setEnabled(false);
  }

  /**
   * Performs the action - opens the wizard if there is one, otherwise performs
   * the add action and edits the new document section.
   */
  public void actionPerformed(ActionEvent e)
  {
    // A parent that is no longer attached to a document makes the action a no-op.
    if (parentDocumentSection.getDocument() != null)
    {
      DocumentWizard documentWizard = getWizard();
      // A wizard, when provided, replaces the direct add entirely.
      if (documentWizard != null)
        windowManager.openWizard(documentWizard);
      else
      {
        DocumentAction addAction = getAction();
        if (addAction != null)
        {
          try
          {
            // The result is cast to DocumentSection, so a subclass's action must return one or
            // null.
            DocumentSection newDocumentSection = (DocumentSection)actionManager.performAction(addAction);
            if (newDocumentSection != null)
            {
              // After adding, the new section is opened in its editor; if it has none, its
              // properties editor opens instead, with a null event.
              EditDocumentSectionAction editAction = newDocumentSection.getEditAction();
              if (editAction != null)
                editAction.performAction();
              else
              {
                EditPropertiesAction editPropertiesAction = newDocumentSection.getEditPropertiesAction();
                if (editPropertiesAction != null)
                  editPropertiesAction.actionPerformed(null);
              }
            }
          }
          catch (ActionException actionException)
          {
            windowManager.showError(actionException.getMessage());
          }
        }
        else
          windowManager.showInfo((String)getValue(Action.NAME));
      }
    }
  }

  /**
   * Returns DocumentAction to be executed.
   */
  protected DocumentAction getAction()
  {
    // Base returns null; subclasses override this to supply the add.
    return null;
  }

  /**
   * Returns wizard used to obtain parameters of document section to be added.
   */
  protected DocumentWizard getWizard()
  {
    // Base returns null, which means no wizard.
    return null;
  }
}
