package org.talrilix.revman5.gui.action.documentsection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.ActionManager;
import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.document.DocumentSection;

/**
 * <p>Title: CopyToAction</p>
 *
 * <p>Description: Common action for copying items (document sections) to specified
 * section.</p>
 *
 */
public abstract class CopyToAction
  extends AbstractAction
{
  /**
   * Reference to ActionManager and WindowManager.
   */
  protected static ActionManager actionManager = Application.getActionManager();
  /**
   * Static and fetched at class load, so the window manager must exist before this class is first
   * used.
   */
  protected static WindowManager windowManager = Application.getWindowManager();

  /**
   * Creates new CopyToAction with name and icon of destination section.
   */
  public CopyToAction(DocumentSection destinationSection)
  {
    // destinationSection must not be null, and its name and icon are fixed when the action is
    // created.
    super(destinationSection.getSectionName(), destinationSection.getIcon());
  }

  /**
   * Performs action - executes the copy action.
   */
  public void actionPerformed(ActionEvent e)
  {
    CopyAction copyAction = getAction();
    // A null copy action makes this a no-op; any failure is reported in an error dialog.
    if (copyAction != null)
    {
      try
      {
        actionManager.performAction(copyAction);
      }
      catch (ActionException actionException)
      {
        windowManager.showError(actionException.getMessage());
      }
    }
  }

  /**
   * Returns CopyAction to be executed.
   */
  public abstract CopyAction getAction();
}
