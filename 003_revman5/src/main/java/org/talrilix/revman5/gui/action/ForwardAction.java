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
 * <p>Title: ForwardAction</p>
 *
 * <p>Description: Action used to navigate forward in navigation history.</p>
 *
 */
public class ForwardAction
  extends AbstractAction
  implements NavigationManager.HistoryListener
{
  /**
   * Both managers are fetched once at construction, so the Application managers must exist before
   * any ForwardAction is created.
   */
  private NavigationManager navigationManager = Application.getNavigationManager();
  private WindowManager windowManager = Application.getWindowManager();

  /**
   * Constructor.
   */
  public ForwardAction(boolean enabled)
  {
    super(Application.getString("ACT_FORWARD"), Images.FORWARD_ICON);
    setEnabled(enabled);
    // Each instance adds itself as a history listener and is never removed in this class, so the
    // enabled state and label follow the history.
    navigationManager.addHistoryListener(this);
  }

  /**
   * Performs the action.
   */
  public void actionPerformed(ActionEvent e)
  {
    Document activeDocument = windowManager.getActiveDocument();
    if (activeDocument != null)
      navigationManager.goForward(activeDocument);
  }

  /**
   * Reacts to navigation history change. Activates the action if going forward is
   * possible or deactivates it otherwise.
   */
  public void historyChanged(boolean mayGoBack, boolean mayGoForward, String backName, String forwardName)
  {
    setEnabled(mayGoForward);
    // With no forward target the name is just the forward label; otherwise the forward label, the
    // "to" word and the target name are joined with spaces.
    putValue(Action.NAME, forwardName == null ? Application.getString("ACT_FORWARD") : Application.getString("ACT_FORWARD")+" "+
             Application.getString("TO")+" "+forwardName);
  }
}
