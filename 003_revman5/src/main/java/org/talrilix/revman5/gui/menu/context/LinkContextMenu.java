/*
 * Builds the popup menu for a link in a document. With several elements selected, it offers only
 * unlink. With a single element, it also offers edit-link and a way to follow the link. An
 * external link is followed by its reference. An internal link goes to its target section; if no
 * section resolves, it goes to the target field within that field's section.
 */
package org.talrilix.revman5.gui.menu.context;

import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.gui.action.FollowLinkAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;

public class LinkContextMenu extends JPopupMenu {

  /**
   * Set from the application's window manager when the object is created, before the constructor
   * body runs.
   */
  WindowManager windowManager = Application.getWindowManager();

  public LinkContextMenu(Link link, Document document, boolean singleElementSelection) {
    if (singleElementSelection) {
      add(windowManager.getMainForm().getLinkAction());
    }
    add(windowManager.getMainForm().getUnlinkAction());
    if (singleElementSelection) {
      if (link.getType() != Link.Type.EXTERNAL) {
        // Resolution tries the section first. If neither a section nor a field is found, no follow
        // item is added.
        DocumentSection documentSection = link.getDocumentSection(document);
        if (documentSection != null) {
          EditDocumentSectionAction editAction = documentSection.getEditAction();
          if (editAction != null) {
            add(editAction);
          }
          add(new FollowLinkAction(documentSection, null));
        } else {
          DocumentField documentField = link.getDocumentField(document);
          if (documentField != null) {
            add(new FollowLinkAction(documentField.getDocumentSection(), documentField));
          }
        }
      } else {
        add(new FollowLinkAction(link.getRef()));
      }
    }
  }
}
