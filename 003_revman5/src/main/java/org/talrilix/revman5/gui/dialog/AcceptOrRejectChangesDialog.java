package org.talrilix.revman5.gui.dialog;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManHTMLDocument;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.Html;

/**
 * Dialog stepping through the tracked changes of an editor: it selects the next change after the
 * caret, and accepts or rejects the selected change or all changes of the field.
 */
public class AcceptOrRejectChangesDialog extends Dialog implements ActionListener {
    private RevManHTMLEditor editor;
    private Document document;
    private JPanel mainPanel;
    private JButton nextButton, acceptButton, rejectButton, acceptAllButton, rejectAllButton;

    public AcceptOrRejectChangesDialog(RevManHTMLEditor editor) {
        super("acceptorrejectchanges", Application.getString("ACT_ACCEPT_OR_REJECT_CHANGES"), Images.ACCEPT_ICON);
        this.editor = editor;
        // Taken from the active window at construction, not from the editor.
        this.document = windowManager.getActiveDocument();

        mainPanel = new JPanel(new GridLayout(0, 1, 4, 4));
        nextButton = addButton("ACT_NEXT");
        acceptButton = addButton("ACT_ACCEPT_CHANGE");
        rejectButton = addButton("ACT_REJECT_CHANGE");
        acceptAllButton = addButton("ACT_ACCEPT_CHANGES");
        rejectAllButton = addButton("ACT_REJECT_CHANGES");
        hideCancelButton();
        setResizeToPreferredSize(true);
    }

    private JButton addButton(String key) {
        JButton button = new JButton(Application.getString(key));
        button.addActionListener(this);
        mainPanel.add(button);
        return button;
    }

    /**
     * Returns the document edited in the editor.
     *
     * @return the document
     */
    public Document getDocument() {
        return document;
    }

    /**
     * Returns whether the text at the position is a tracked insertion or deletion.
     */
    private boolean isChange(int pos) {
        AttributeSet attributes = editor.getHTMLDocument().getCharacterElement(pos).getAttributes();
        Object span = attributes.getAttribute(HTML.Tag.SPAN);
        return span instanceof AttributeSet
                && Html.isInsertedOrDeletedClass((String) ((AttributeSet) span).getAttribute(HTML.Attribute.CLASS));
    }

    /**
     * Selects the first tracked change after the selection, searching on from the start of the
     * text when there is none after it.
     *
     * @return true if a change was found
     */
    boolean selectNextChange() {
        RevManHTMLDocument htmlDocument = editor.getHTMLDocument();
        int length = htmlDocument.getLength();
        int from = editor.getSelectionEnd();
        // Two passes: from the selection end, then from 0 to wrap around. The second pass scans
        // the whole text, so false means no change anywhere.
        for (int i = 0; i < 2; i++) {
            int pos = from;
            // skip the change the search starts in
            while (pos < length && pos > 0 && isChange(pos) && isChange(pos - 1)) {
                pos = htmlDocument.getCharacterElement(pos).getEndOffset();
            }
            while (pos < length) {
                Element element = htmlDocument.getCharacterElement(pos);
                if (isChange(pos)) {
                    // Puts the caret at the start of the change's element and lets selectChange
                    // widen the selection to the whole change.
                    editor.setCaretPosition(element.getStartOffset());
                    editor.selectChange();
                    return true;
                }
                pos = element.getEndOffset();
            }
            from = 0;
        }
        return false;
    }

    public void actionPerformed(ActionEvent e) {
        AbstractButton source = (AbstractButton) e.getSource();
        if (source == nextButton) {
            if (!selectNextChange()) {
                getToolkit().beep();
            }
        } else if (source == acceptButton || source == rejectButton) {
            // With an empty selection, the change at the caret is selected first, so accepting or
            // rejecting acts on that change.
            if (editor.getSelectionStart() == editor.getSelectionEnd()) {
                editor.selectChange();
            }
            if (source == acceptButton) {
                editor.acceptSelectedChange();
            } else {
                editor.rejectSelectedChange();
            }
            // Moves on to the next change so repeated clicks walk through the text. Unlike Next,
            // finding none gives no beep.
            selectNextChange();
        } else {
            // Any other button is Accept All or Reject All; true means accept.
            editor.processAllSelectedChanges(source == acceptAllButton);
        }
    }

    protected JComponent getMainComponent() {
        return mainPanel;
    }

    protected String getHelpId() {
        return Help.ACCEPT_OR_REJECT_CHANGES_DIALOG_HELP_ID != null ? Help.ACCEPT_OR_REJECT_CHANGES_DIALOG_HELP_ID : super.getHelpId();
    }
}
