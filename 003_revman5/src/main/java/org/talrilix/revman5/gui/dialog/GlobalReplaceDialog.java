/*
 * Offers two mutually exclusive operations on a document: a text find-and-replace across its
 * editable fields, or a bulk clean chosen with four check boxes. Ticking any box disables the find
 * and replace editors, and onOK branches on the same test. The clean branch asks for confirmation
 * and starts a CntGlobalCleanAction asynchronously. The replace branch counts matches, asks for
 * confirmation showing the count and starts a CntGlobalReplaceAction on the fields that matched.
 * Two standalone plain-text DocumentFields hold what is typed into the editors and are released in
 * onClose.
 */
package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.CntGlobalCleanAction;
import org.talrilix.revman5.controller.action.CntGlobalReplaceAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class GlobalReplaceDialog extends DocumentDialog implements ActionListener {

  private JPanel mainPanel;
  private RevManNonWrapHTMLEditor findEditor;
  private RevManNonWrapHTMLEditor replaceEditor;
  private JCheckBox removeMarkerCheckBox;
  private JCheckBox resolveTrackChangesCheckBox;
  private JCheckBox deleteNotesCheckBox;
  private JCheckBox markLinksCheckBox;
  private JLabel findLabel;
  private JLabel replaceLabel;


  /**
   * The document edited by this dialog, kept so onOK can list its fields and pass it to either
   * action.
   */
  private Document document;
  /**
   * Created in the constructor and bound to findEditor, so getDocumentFieldText(findField) in onOK
   * reads the typed search text; released in onClose.
   */
  private DocumentField findField;
  private DocumentField replaceField;

  public GlobalReplaceDialog(Document document) {
    super(document, "globalreplace", Application.getString("ACT_GLOBAL_REPLACE"), null);
    // Must run before any line below, because it creates the editors, labels and check boxes that
    // these lines use; until then those fields are null.
    $$$setupUI$$$();
    setSize(400, 200);
    this.document = document;
    findField = new DocumentField(null, DocumentField.FieldType.PLAIN_TEXT, null, false, false);
    findEditor.setDocumentField(findField);
    replaceField = new DocumentField(null, DocumentField.FieldType.PLAIN_TEXT, null, false, false);
    replaceEditor.setDocumentField(replaceField);

    // All four boxes share this dialog as their listener, so toggling any one of them re-evaluates
    // actionPerformed.
    removeMarkerCheckBox.addActionListener(this);
    resolveTrackChangesCheckBox.addActionListener(this);
    deleteNotesCheckBox.addActionListener(this);
    markLinksCheckBox.addActionListener(this);
  }

  /**
   * Called first inside $$$setupUI$$$ so both editors exist before they are added to the panel and
   * used as label targets.
   */
  private void createUIComponents() {
    findEditor = new RevManNonWrapHTMLEditor(false);
    replaceEditor = new RevManNonWrapHTMLEditor(false);
  }

  protected JComponent getMainComponent() {
    return mainPanel;
  }

  public void init() {
    super.init();
    // Focus goes to the find editor only after super.init() has set up the dialog.
    findEditor.requestFocusInWindow();
  }

  /**
   * Ignores which box fired and recomputes from all four. Ticking deleteNotes disables both
   * editors and labels; unticking it re-enables them only if the other three are also clear.
   */
  public void actionPerformed(ActionEvent e) {
    boolean enabled = !removeMarkerCheckBox.isSelected()
        && !resolveTrackChangesCheckBox.isSelected()
        && !deleteNotesCheckBox.isSelected()
        && !markLinksCheckBox.isSelected();
    findEditor.setEnabled(enabled);
    findLabel.setEnabled(enabled);
    replaceEditor.setEnabled(enabled);
    replaceLabel.setEnabled(enabled);
  }

  protected void onClose() {
    // Both scratch fields are released before super.onClose(), so they are not used after this
    // point.
    findField.releaseInstance();
    replaceField.releaseInstance();
    super.onClose();
  }

  protected void onOK() {
    // The same four-box test as actionPerformed, so the branch taken matches what the user saw
    // enabled. In both branches, returning early skips super.onOK(). A NO answer skips the action
    // but still reaches super.onOK().
    if (removeMarkerCheckBox.isSelected() ||
        resolveTrackChangesCheckBox.isSelected() ||
        deleteNotesCheckBox.isSelected() ||
        markLinksCheckBox.isSelected()) {
      int result = windowManager.showConfimDialog(
          Application.getString("QST_GLOBAL_CLEAN"), Application.getString("WND_CONFIRM_ACTION"), true);
      if (result == JOptionPane.YES_OPTION) {
        // The four flags are passed in the order marker, track changes, notes, links, which must
        // match CntGlobalCleanAction's parameter order.
        Application.getActionManager().performActionAsync(new CntGlobalCleanAction(document,
            removeMarkerCheckBox.isSelected(),
            resolveTrackChangesCheckBox.isSelected(),
            deleteNotesCheckBox.isSelected(),
            markLinksCheckBox.isSelected()	),
            null,
            true);
      }
      else if (result == JOptionPane.CANCEL_OPTION) {
        return;
      }
    }
    else {
      String findText = findEditor.getDocumentFieldText(findField);
      String replaceText = replaceEditor.getDocumentFieldText(replaceField);
      int len = findText.length();
  
      // An empty search string skips the search entirely and falls through to super.onOK() with no
      // action and no message.
      if (len > 0) {
        Vector<DocumentField> documentFields = DocumentField.getDocumentFields(document);
        HashSet<DocumentField> hits = new HashSet<DocumentField>();
        int hitCount = 0;
        for (DocumentField documentField : documentFields) {
          // Read-only and empty fields are neither searched nor added to hits, so the replace
          // action never receives them.
          if (documentField.isReadonly() || documentField.isEmpty()) {
            continue;
          }
          String text = documentField.getText();
          // Each search resumes at pos + len, so matches never overlap: finding "aa" in "aaaa"
          // hits positions 0 and 2, giving a count of 2 rather than 3.
          for (int pos = text.indexOf(findText); pos != -1; pos = text.indexOf(findText, pos + len)) {
            // Matches at positions that Html.isReadonlyPosition rejects are not counted. hitCount
            // totals the occurrences, while the hits set holds each field with at least one
            // counted match only once.
            if (!Html.isReadonlyPosition(text, pos)) {
              hitCount++;
              hits.add(documentField);
            }
          }
        }
  
        if (hitCount > 0) {
          // The occurrence count is inserted into the QST_GLOBAL_REPLACE message as a string.
          int result = windowManager.showConfimDialog(
          Formatting.formatMessage(Application.getString("QST_GLOBAL_REPLACE"), Integer.toString(hitCount)),
          Application.getString("WND_CONFIRM_ACTION"), true);
          if (result == JOptionPane.YES_OPTION) {
            // Only the matching fields and the two strings are passed; match positions are not, so
            // the action finds them again itself.
            Application.getActionManager().performActionAsync(new CntGlobalReplaceAction(
                document, hits, findText, replaceText), null, true);
          }
          else if (result == JOptionPane.CANCEL_OPTION) {
            return;
          }
        }
        else {
          // With no countable match the user is told so, and the method returns without calling
          // super.onOK().
          windowManager.showInfo(Application.getString("MSG_TEXT_NOT_FOUND"));
          return;
        }
      }
    }
    super.onOK();
  }

  @Override
  protected String getHelpId() {
    // Uses the dialog-specific help id when the Help constant is set, otherwise the superclass
    // default.
    return Help.GLOBAL_REPLACE_DIALOG_HELP_ID != null ? Help.GLOBAL_REPLACE_DIALOG_HELP_ID : super.getHelpId();
  }

  @Override
  public String[] getHandbookHelpId() {
    return Help.HB_GLOBAL_REPLACE_DIALOG_HELP_ID != null ? Help.HB_GLOBAL_REPLACE_DIALOG_HELP_ID : super.getHandbookHelpId();
  }

  /**
   * Builds a 7-row, 2-column grid. Rows 0 and 1 hold the labels in column 0 and the editors in
   * column 1, rows 2 to 5 hold one check box each spanning both columns, and row 6 holds a spacer.
   */
  private void $$$setupUI$$$() {
    // Must come first so findEditor and replaceEditor are non-null when added below.
    createUIComponents();
    JPanel panel = new JPanel();
    mainPanel = panel;
    panel.setLayout(new GridLayoutManager(7, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
    JLabel findTextLabel = new JLabel();
    findLabel = findTextLabel;
    $$$loadLabelText$$$(findTextLabel,
        ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TEXT_TO_FIND"));
    panel.add(findTextLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    panel.add(new Spacer(), new GridConstraints(6, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    JLabel replaceTextLabel = new JLabel();
    replaceLabel = replaceTextLabel;
    $$$loadLabelText$$$(replaceTextLabel,
        ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_REPLACE_WITH"));
    panel.add(replaceTextLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    panel.add(findEditor, new GridConstraints(0, 1, 1, 1, 0, 1, 7, 3, null, null, null));
    panel.add(replaceEditor, new GridConstraints(1, 1, 1, 1, 0, 1, 7, 3, null, null, null));
    JCheckBox removeMarkerBox = new JCheckBox();
    removeMarkerCheckBox = removeMarkerBox;
    $$$loadButtonText$$$(removeMarkerBox,
        ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_REMOVE_MARKER"));
    panel.add(removeMarkerBox, new GridConstraints(2, 0, 1, 2, 8, 0, 3, 0, null, null, null));
    JCheckBox resolveTrackChangesBox = new JCheckBox();
    resolveTrackChangesCheckBox = resolveTrackChangesBox;
    $$$loadButtonText$$$(resolveTrackChangesBox,
        ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_RESOLVE_TRACK_CHANGES"));
    panel.add(resolveTrackChangesBox, new GridConstraints(3, 0, 1, 2, 8, 0, 3, 0, null, null, null));
    JCheckBox deleteNotesBox = new JCheckBox();
    deleteNotesCheckBox = deleteNotesBox;
    $$$loadButtonText$$$(deleteNotesBox,
        ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_DELETE_NOTES"));
    panel.add(deleteNotesBox, new GridConstraints(4, 0, 1, 2, 8, 0, 3, 0, null, null, null));
    JCheckBox markLinksBox = new JCheckBox();
    markLinksCheckBox = markLinksBox;
    $$$loadButtonText$$$(markLinksBox,
        ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_MARK_LINKS"));
    panel.add(markLinksBox, new GridConstraints(5, 0, 1, 2, 8, 0, 3, 0, null, null, null));
    // Links each label to its editor, so the label's mnemonic moves focus to that editor.
    findTextLabel.setLabelFor(findEditor);
    replaceTextLabel.setLabelFor(replaceEditor);
  }

  @Override
  public JComponent $$$getRootComponent$$$() {
    return mainPanel;
  }

  // The first '&' not followed by another '&' marks the mnemonic character
  private void $$$loadLabelText$$$(JLabel label, String text) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        // Skips the '&' itself and examines the next character. A trailing '&' ends the loop, so
        // it is dropped.
        index++;
        if (index == text.length()) {
          break;
        }
        // "&&" appends a single literal '&' and never sets the mnemonic. After the first mnemonic,
        // any further single '&' is dropped, but the character after it is kept as plain text.
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          // The index counts positions in the stripped text: "Text &to find" becomes "Text to
          // find" with mnemonic 't' at index 5.
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(index));
    }
    label.setText(buffer.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  // The first '&' not followed by another '&' marks the mnemonic character
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        // Same parsing as $$$loadLabelText$$$; for example "A&&B &Go" yields "A&B Go" with
        // mnemonic 'G' at index 4.
        index++;
        if (index == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(index));
    }
    button.setText(buffer.toString());
    if (haveMnemonic) {
      // Buttons take the mnemonic through setMnemonic, whereas labels use setDisplayedMnemonic.
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
