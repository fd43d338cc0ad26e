/*
 * Builds the popup menu for one document section by asking the section which actions it offers and
 * adding only those that are non-null or permitted. Items are added in fixed groups:
 * add/edit/delete, view, rename, clipboard, renumber/move, copy-to and move-to submenus, special
 * actions, properties, notes, print and help. Most groups add a separator only when the menu
 * already has components. This keeps the menu from starting with a separator. The five protected
 * get methods return null here and serve as hooks for subclasses; a null result leaves that group
 * out.
 */
package org.talrilix.revman5.gui.menu.context;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.action.EditNotesAction;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.CopyToAction;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveToAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.RenameDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.ViewDocumentSectionAction;
import org.talrilix.revman5.gui.action.file.PrintAction;
import org.talrilix.revman5.gui.dialog.PrintDialog;
import org.talrilix.revman5.gui.form.MainForm;
import org.talrilix.revman5.gui.menu.HelpMenuItem;

public class DocumentSectionContextMenu extends JPopupMenu {

  protected DocumentSection documentSection;

  public DocumentSectionContextMenu(DocumentSection documentSection) {
    this.documentSection = documentSection;
    MainForm mainForm = Application.getWindowManager().getMainForm();
    AddDocumentSectionAction addAction = documentSection.getAddAction();
    if (addAction != null) {
      add(addAction);
    }
    AddDocumentSectionAction alternativeAddAction = getAlternativeAddAction();
    if (alternativeAddAction != null) {
      add(alternativeAddAction);
    }
    EditDocumentSectionAction editAction = documentSection.getEditAction();
    if (editAction != null) {
      add(editAction);
    }
    EditDocumentSectionAction alternativeEditAction = getAlternativeEditAction();
    if (alternativeEditAction != null) {
      add(alternativeEditAction);
    }
    DeleteDocumentSectionAction deleteAction = documentSection.getDeleteAction();
    if (deleteAction != null) {
      add(deleteAction);
    }
    
    ViewDocumentSectionAction viewDocumentSectionAction = documentSection.getViewAction();
    if(viewDocumentSectionAction != null){
      // This separator is added whenever a view action exists, without checking getComponentCount
      // first.
      addSeparator();
      add(viewDocumentSectionAction);
    }

    if (documentSection.isRenameable()) {
      if (getComponentCount() > 0) {
        addSeparator();
      }
      // When the section is renameable but supplies no rename action of its own, a default
      // RenameDocumentSectionAction is built for it.
      RenameDocumentSectionAction renameAction = documentSection.getRenameAction();
      if (renameAction != null) {
        add(renameAction);
      } else {
        add(new RenameDocumentSectionAction(documentSection));
      }
    }
    // Paste is allowed if the section would accept the current clipboard content as a copy or a
    // move. The result is computed once and used both for the separator test and for adding the
    // paste item.
    boolean allowPaste = documentSection.acceptsCopyOrMove(null, Application.getClipboardManager().isCopyAction(),
            true);
    // One separator covers cut, copy and paste. It is only added when at least one of them will
    // appear.
    if ((getComponentCount() > 0)
            && (documentSection.canBeMoved() || documentSection.canBeCopied() || allowPaste)) {
      addSeparator();
    }
    if (documentSection.canBeMoved()) {
      add(mainForm.getCutAction());
    }
    if (documentSection.canBeCopied()) {
      add(mainForm.getCopyAction());
    }
    if (allowPaste) {
      add(mainForm.getPasteAction());
    }

    RenumberAction renumberAction = documentSection.getRenumberAction();
    MoveUpAction moveUpAction = documentSection.getMoveUpAction();
    MoveDownAction moveDownAction = documentSection.getMoveDownAction();
    if ((getComponentCount() > 0) && ((renumberAction != null) || (moveUpAction != null)
            || (moveDownAction != null))) {
      addSeparator();
    }
    if (renumberAction != null) {
      add(renumberAction);
    }
    if (moveUpAction != null) {
      add(moveUpAction);
    }
    if (moveDownAction != null) {
      add(moveDownAction);
    }

    CopyToAction[] copyToActions = getCopyToActions();
    MoveToAction[] moveToActions = getMoveToActions();
    if ((getComponentCount() > 0) && ((copyToActions != null) || (moveToActions != null))) {
      addSeparator();
    }
    // A null entry in the copy-to or move-to array becomes a separator inside the submenu. For
    // example, {a, null, b} gives a, separator, b.
    if (copyToActions != null) {
      JMenu copyToMenu = new JMenu(Application.getString("ACT_COPY_TO"));
      copyToMenu.setIcon(Images.COPY_ICON);
      for (CopyToAction copyToAction : copyToActions) {
        if (copyToAction != null) {
          copyToMenu.add(copyToAction);
        } else {
          copyToMenu.addSeparator();
        }
      }
      add(copyToMenu);
    }
    if (moveToActions != null) {
      JMenu moveToMenu = new JMenu(Application.getString("ACT_MOVE_TO"));
      moveToMenu.setIcon(Images.CUT_ICON);
      for (MoveToAction moveToAction : moveToActions) {
        if (moveToAction != null) {
          moveToMenu.add(moveToAction);
        } else {
          moveToMenu.addSeparator();
        }
      }
      add(moveToMenu);
    }

    Action[] specialActions = getSpecialActions();
    if ((getComponentCount() > 0) && (specialActions != null)) {
      addSeparator();
    }
    // Special actions follow the same rule: a null entry becomes a separator in the main menu.
    if (specialActions != null) {
      for (Action action : specialActions) {
        if (action != null) {
          add(action);
        } else {
          addSeparator();
        }
      }
    }

    EditPropertiesAction editPropertiesAction = documentSection.getEditPropertiesAction();
    if (editPropertiesAction != null) {
      if (getComponentCount() > 0) {
        addSeparator();
      }
      add(editPropertiesAction);
    }
    if (documentSection.usesNotes()) {
      if (getComponentCount() > 0) {
        addSeparator();
      }
      add(new EditNotesAction(documentSection));
    }

    // The print item is always present and is preceded by a separator even when nothing was added
    // before it. It prints this section as text.
    addSeparator();
    add(new PrintAction(documentSection.getDocument(), PrintDialog.PrintMode.TEXT, new Object[]{documentSection}));

    String helpId = documentSection.getHelpId();
    if (helpId != null) {
      if (getComponentCount() > 0) {
        addSeparator();
      }
      HelpMenuItem helpItem = new HelpMenuItem();
      helpItem.setHelpId(helpId);
      add(helpItem);
    }
  }

  /**
   * Returns no extra add action here; subclasses can return one to show after the section's own
   * add action.
   */
  protected AddDocumentSectionAction getAlternativeAddAction() {
    return null;
  }

  protected EditDocumentSectionAction getAlternativeEditAction() {
    return null;
  }

  /**
   * Returns no special actions here. A subclass's array may use null entries to place separators.
   */
  protected Action[] getSpecialActions() {
    return null;
  }

  protected CopyToAction[] getCopyToActions() {
    return null;
  }

  protected MoveToAction[] getMoveToActions() {
    return null;
  }

}
