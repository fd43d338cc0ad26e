/*
 * Follows either an internal link to a section and field of a document or an external URL,
 * depending on which constructor built the action.
 */
package org.talrilix.revman5.gui.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.NavigationManager;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.action.help.OpenURLAction;

/**
 * <p>Title: FollowLinkAction</p>
 *
 * <p>Description: Follows link.</p>
 *
 */
public class FollowLinkAction
  extends AbstractAction
{
  private NavigationManager navigationManager = Application.getNavigationManager();

  /**
   * Set only by the section constructor; the url constructor leaves this field and documentField
   * null.
   */
  private DocumentSection documentSection;
  private DocumentField documentField;
  private String url;

  public FollowLinkAction(DocumentSection documentSection, DocumentField documentField)
  {
    super(Application.getString("ACT_FOLLOW_LINK"), Images.FOLLOW_LINK_ICON);
    this.documentSection = documentSection;
    this.documentField = documentField;
  }

  public FollowLinkAction(String url)
  {
    super(Application.getString("ACT_FOLLOW_LINK"), Images.FOLLOW_LINK_ICON);
    this.url = url;
  }

  public void actionPerformed(ActionEvent e)
  {
    // The section link takes precedence, and the url branch runs only when no section is set,
    // handing the url and the same event to a new OpenURLAction; if both are null, the action does
    // nothing.
    if (documentSection != null)
      navigationManager.navigateTo(documentSection, documentField, null);
    else if (url != null)
      new OpenURLAction(null, null, url).actionPerformed(e);
  }
}
