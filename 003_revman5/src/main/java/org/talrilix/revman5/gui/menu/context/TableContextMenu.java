/*
 * Builds the popup menu for a table, offering only the main form's shared cut, copy and paste
 * actions in that order.
 */
package org.talrilix.revman5.gui.menu.context;

import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.gui.form.MainForm;

public class TableContextMenu extends JPopupMenu {

  public TableContextMenu() {
    MainForm mainForm = Application.getWindowManager().getMainForm();
    add(mainForm.getCutAction());
    add(mainForm.getCopyAction());
    add(mainForm.getPasteAction());
  }
}
