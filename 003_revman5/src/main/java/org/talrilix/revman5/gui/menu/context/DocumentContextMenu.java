/*
 * Builds the popup menu for a whole document: one entry for editing the document's properties,
 * then a separator, then one entry for editing its notes.
 */
package org.talrilix.revman5.gui.menu.context;

import javax.swing.JPopupMenu;

import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.gui.action.EditDocumentPropertiesAction;
import org.talrilix.revman5.gui.action.EditNotesAction;

public class DocumentContextMenu extends JPopupMenu {

  public DocumentContextMenu(Document document) {
    add(new EditDocumentPropertiesAction(document));
    addSeparator();
    add(new EditNotesAction(document));
  }
}
