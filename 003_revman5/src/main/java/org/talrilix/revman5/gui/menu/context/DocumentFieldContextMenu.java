/*
 * Builds the popup menu for a single document field and can also append the same items to another
 * popup through addItemsTo. The items come in groups: change-review actions, link/analysis/symbol
 * insertion, clipboard actions, field activation, notes, printing and help. The constructor calls
 * addItemsTo at once, so the six change-action fields are still null at that point and the menu it
 * builds has no review group. The setters only matter for a later addItemsTo call made after they
 * are set. The shared clipboard and insertion actions come from the main form.
 */
package org.talrilix.revman5.gui.menu.context;

import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.HierarchicalField;
import org.talrilix.revman5.document.NotesDocumentField;
import org.talrilix.revman5.gui.action.EditNotesAction;
import org.talrilix.revman5.gui.action.documentfield.ActivateFieldAction;
import org.talrilix.revman5.gui.action.documentfield.DeactivateFieldAction;
import org.talrilix.revman5.gui.action.edit.AcceptChangeAction;
import org.talrilix.revman5.gui.action.edit.AcceptChangesAction;
import org.talrilix.revman5.gui.action.edit.AcceptChangesInTableAction;
import org.talrilix.revman5.gui.action.edit.RejectChangeAction;
import org.talrilix.revman5.gui.action.edit.RejectChangesAction;
import org.talrilix.revman5.gui.action.edit.RejectChangesInTableAction;
import org.talrilix.revman5.gui.action.file.PrintAction;
import org.talrilix.revman5.gui.dialog.PrintDialog;
import org.talrilix.revman5.gui.form.MainForm;
import org.talrilix.revman5.gui.menu.HelpMenuItem;

public class DocumentFieldContextMenu extends JPopupMenu {

  /**
   * The field whose state decides which activation, notes, print and help items appear. It is read
   * on every addItemsTo call.
   */
  protected DocumentField documentField;
  protected AcceptChangeAction acceptChangeAction;
  protected RejectChangeAction rejectChangeAction;

  protected AcceptChangesAction acceptChangesAction;
  protected RejectChangesAction rejectChangesAction;

  protected AcceptChangesInTableAction acceptChangesInTableAction;
  protected RejectChangesInTableAction rejectChangesInTableAction;

  public DocumentFieldContextMenu(DocumentField documentField) {
    this.documentField = documentField;

    addItemsTo(this, null);
  }

  /**
   * The six setters only store the action. They have no effect on a menu that is already built,
   * only on the next addItemsTo call.
   */
  public void setAcceptChangeAction(AcceptChangeAction acceptChangeAction) {
    this.acceptChangeAction = acceptChangeAction;
  }

  public void setRejectChangeAction(RejectChangeAction rejectChangeAction) {
    this.rejectChangeAction = rejectChangeAction;
  }

  public void setAcceptChangesAction(AcceptChangesAction acceptChangesAction) {
    this.acceptChangesAction = acceptChangesAction;
  }

  public void setRejectChangesAction(RejectChangesAction rejectChangesAction) {
    this.rejectChangesAction = rejectChangesAction;
  }

  public void setAcceptChangesInTableAction(AcceptChangesInTableAction acceptChangesInTableAction) {
    this.acceptChangesInTableAction = acceptChangesInTableAction;
  }

  public void setRejectChangesInTableAction(RejectChangesInTableAction rejectChangesInTableAction) {
    this.rejectChangesInTableAction = rejectChangesInTableAction;
  }

  /**
   * Appends this field's items to popupMenu, which may be this menu or another popup such as a
   * LinkContextMenu. helpId overrides the field's own help id. When it is null, the field's help
   * id is used instead.
   */
  public void addItemsTo(JPopupMenu popupMenu, String helpId) {
    MainForm mainForm = Application.getWindowManager().getMainForm();
    // Only the most specific group of change actions is offered
    if (acceptChangeAction != null || rejectChangeAction != null) {
      if (acceptChangeAction != null) {
        popupMenu.add(acceptChangeAction);
      }
      if (rejectChangeAction != null) {
        popupMenu.add(rejectChangeAction);
      }
      popupMenu.addSeparator();
    } else if (acceptChangesAction != null || rejectChangesAction != null) {
      if (acceptChangesAction != null) {
        popupMenu.add(acceptChangesAction);
      }
      if (rejectChangesAction != null) {
        popupMenu.add(rejectChangesAction);
      }
      popupMenu.addSeparator();
    } else if (acceptChangesInTableAction != null || rejectChangesInTableAction != null) {
      if (acceptChangesInTableAction != null) {
        popupMenu.add(acceptChangesInTableAction);
      }
      if (rejectChangesInTableAction != null) {
        popupMenu.add(rejectChangesInTableAction);
      }
      popupMenu.addSeparator();
    }

    // A LinkContextMenu adds its own link item, so the insert-link, analysis-result and symbol
    // group is left out when appending to one.
    if (!(popupMenu instanceof org.talrilix.revman5.gui.menu.context.LinkContextMenu)) {
      popupMenu.add(mainForm.getLinkAction());
      popupMenu.add(mainForm.getAnalysisResultAction());
      popupMenu.add(mainForm.getSymbolAction());
      popupMenu.addSeparator();
    }
    popupMenu.add(mainForm.getCutAction());
    popupMenu.add(mainForm.getCopyAction());
    popupMenu.add(mainForm.getPasteAction());
    // A field that is not active only offers activation. An active field offers deactivation
    // unless it is mandatory, so a mandatory active field gets neither item.
    if (!documentField.isActivated()) {
      popupMenu.addSeparator();
      popupMenu.add(new ActivateFieldAction(documentField));
    } else {
      if (!documentField.isMandatory()) {
        popupMenu.addSeparator();
        popupMenu.add(new DeactivateFieldAction(documentField));
      }
    }
    if (documentField.usesNotes()) {
      popupMenu.addSeparator();
      popupMenu.add(new EditNotesAction(documentField));
    }

    // For a notes field, the print action gets the NOTES mode and the field's parent as its
    // target. Any other hierarchical field is printed as TEXT with itself as the target.
    if (documentField instanceof HierarchicalField) {
      popupMenu.addSeparator();
      popupMenu.add(new PrintAction(
              documentField.getDocument(),
              documentField instanceof NotesDocumentField ? PrintDialog.PrintMode.NOTES : PrintDialog.PrintMode.TEXT,
              new Object[]{(documentField instanceof NotesDocumentField)
                      ? ((NotesDocumentField) documentField).getParent()
                      : documentField}));
    }
    // The help id is resolved from the field only when the caller passed none. If both are null,
    // no help item or trailing separator is added.
    if (helpId == null) {
      helpId = documentField.getHelpId();
    }
    if (helpId != null) {
      popupMenu.addSeparator();
      HelpMenuItem helpItem = new HelpMenuItem();
      helpItem.setHelpId(helpId);
      popupMenu.add(helpItem);
    }
  }
}
