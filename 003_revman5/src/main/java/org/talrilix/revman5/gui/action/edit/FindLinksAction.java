/*
 * Marks links to other document sections inside the focused HTML editor. With a text selection, it
 * scans that range. With only a table selection, it scans each cell span and adds up the counts.
 * With no selection at all, it offers to open global replace instead. In both scanning cases the
 * user sees how many links were marked.
 */
package org.talrilix.revman5.gui.action.edit;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.Formatting;

/**
 * Ensure that all links to other sections within the document are written as the correct tag.
 */
public class FindLinksAction extends EditAction {

  public FindLinksAction(boolean isEnabled) {
    super(Application.getString("ACT_FIND_LINKS"), Images.LINK_ICON, isEnabled);
  }

  public void performAction(JTextComponent focusedComponent) {
    if (focusedComponent instanceof RevManHTMLEditor) {
      RevManHTMLEditor ed = (RevManHTMLEditor) focusedComponent;
      int numLinksInserted = 0;
      // An empty text selection, where start equals end, means only a table selection or nothing
      // can be scanned.
      if (ed.getSelectionStart() == ed.getSelectionEnd()) {
        if (ed.hasTableSelection()) {
          Document document = windowManager.getActiveDocument();
          for (int[] selSpan : ed.getTableSelectionSpans()) {
            // Each span holds a start and an end offset. If two spans return 2 and 3, the message
            // reports 5.
            numLinksInserted += ed.findLinks(selSpan[0], selSpan[1], document);
          }
          windowManager.showInfo(Formatting.formatMessage(Application.getString("MSG_X_LINKS_MARKED"), Integer.toString(numLinksInserted)));
        } else {
          Object[] possibleValues = {
              Application.getString("BTN_OPEN_GLOBAL_EDIT"),
              Application.getString("BTN_CANCEL")};
          int selected = windowManager.showUserDefinedButtonsDialog(Application.getString("QST_FIND_LINKS_FULL_TEXT"),
              Application.getString("BTN_OPEN_GLOBAL_EDIT"),
              possibleValues, possibleValues[0]);
          // Index 0 is the global-edit button, so only that choice opens GlobalReplaceAction.
          if (selected == 0) {
            GlobalReplaceAction gra = new GlobalReplaceAction(true);
            // A null event is enough here, because GlobalReplaceAction.actionPerformed does not
            // read its event.
            gra.actionPerformed(null);
          }
        }
      } else {
        numLinksInserted = ed.findLinks(ed.getSelectionStart(),
            ed.getSelectionEnd(), windowManager.getActiveDocument());
        windowManager.showInfo(Formatting.formatMessage(Application.getString("MSG_X_LINKS_MARKED"), Integer.toString(numLinksInserted)));
      }


    }
  }

  public void focusedComponentChanged(JComponent focusedComponent) {
    super.focusedComponentChanged(focusedComponent);
    // The action is enabled only while an HTML editor has focus.
    setEnabled(focusedComponent instanceof RevManHTMLEditor);
  }
}
