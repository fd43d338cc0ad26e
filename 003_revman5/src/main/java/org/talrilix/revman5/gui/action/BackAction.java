package org.talrilix.revman5.gui.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.NavigationManager;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;

/**
 * <p>Title: BackAction</p>
 *
 * <p>Description: Action used to navigate back in navigation history.</p>
 *
 */
public class BackAction
  extends AbstractAction
  implements NavigationManager.HistoryListener
{
  /**
   * Both managers are fetched once at construction, so the Application managers must exist before
   * any BackAction is created.
   */
  private NavigationManager navigationManager = Application.getNavigationManager();
  private WindowManager windowManager = Application.getWindowManager();

  /**
   * Constructor.
   */
  public BackAction(boolean enabled)
  {
    super(Application.getString("ACT_BACK"), Images.BACK_ICON);
    setEnabled(enabled);
    // Registering here means the listener is added by every new instance and is never removed in
    // this class.
    navigationManager.addHistoryListener(this);
  }

  /**
   * Performs the action.
   */
  public void actionPerformed(ActionEvent e)
  {
    Document activeDocument = windowManager.getActiveDocument();
    if (activeDocument != null)
      navigationManager.goBack(activeDocument);
  }

  /**
   * Reacts to navigation history change. Activates the action if going back is
   * possible or deactivates it otherwise.
   */
  public void historyChanged(boolean mayGoBack, boolean mayGoForward, String backName, String forwardName)
  {
    setEnabled(mayGoBack);
    // With no back target the name is just the plain back label; otherwise the back label, the
    // "to" word and the target name are joined with spaces.
    putValue(Action.NAME, backName == null ? Application.getString("ACT_BACK") : Application.getString("ACT_BACK")+" "+
             Application.getString("TO")+" "+backName);
  }
}
