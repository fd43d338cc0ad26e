/*
 * Builds the popup menu for a multi-section selection. It offers bulk delete only if the first
 * selected section has a delete action, then always offers cut, copy and paste. An empty selection
 * gets only the clipboard items.
 */
package org.talrilix.revman5.gui.menu.context;

import java.util.Vector;

import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionsAction;
import org.talrilix.revman5.gui.form.MainForm;

public class DocumentSectionsContextMenu extends JPopupMenu {

  public DocumentSectionsContextMenu(Vector<DocumentSection> selectedDocumentSections) {
    if (selectedDocumentSections.size() > 0) {
      if (selectedDocumentSections.get(0).getDeleteAction() != null) {
        add(new DeleteDocumentSectionsAction(selectedDocumentSections));
        addSeparator();
      }
    }

    MainForm mainForm = Application.getWindowManager().getMainForm();
    add(mainForm.getCutAction());
    add(mainForm.getCopyAction());
    add(mainForm.getPasteAction());
  }
}
