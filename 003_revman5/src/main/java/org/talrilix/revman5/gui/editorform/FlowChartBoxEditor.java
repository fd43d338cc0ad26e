/*
 * Dialog for editing a flow chart box's text and width. The constructor loads the box's text into
 * a DocumentField of its own, shown in an HTML editor, and loads its width into a text field. OK
 * passes the dialog to the box element's setValues. Cancel and close reload both inputs from the
 * box so that abandoned edits disappear, and close also discards the text editor's undo edits.
 */
package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.reviewsection.figure.flowchart.FlowChartBoxElement;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.gui.dialog.DocumentDialog;

public class FlowChartBoxEditor extends DocumentDialog {

    /**
     * Shared by all instances; each new dialog takes the next value for a distinct id, so the
     * first is "flowcharteditor0", the next "flowcharteditor1".
     */
    private static int counter = 0;
    private DocumentField documentField;
    private RevManHTMLEditor txtText;
    private JPanel mainPanel;
    private RevManTextField txtWidth;

    private FlowChartBoxElement flowChartBoxElement;

    public FlowChartBoxEditor(FlowChartBoxElement flowChartBoxElement, Document document) {
        super(document, "flowcharteditor" + counter++, Application.getString("WND_FLOWCHART_TITLE"), Images.FLOWCHART_ICON);
        // The UI must be built first because it creates mainPanel and txtText used below; txtWidth
        // is created here and placed through addComponent, not by the layout.
        $$$setupUI$$$();
        txtWidth = new RevManTextField();
        // The box text is edited in a separate DocumentField created here and filled from the
        // element's copyText.
        documentField = new DocumentField(null, DocumentField.FieldType.SECTION_TEXT);
        this.flowChartBoxElement = flowChartBoxElement;
        documentField.setText(flowChartBoxElement.copyText());
        txtText.setDocumentField(documentField);
        txtWidth.setText(flowChartBoxElement.getWidth() + "");
        txtWidth.setColumns(5);

        setOkButtonText(Application.getString("BTN_OK"));
        setCancelButtonText(Application.getString("BTN_CANCEL"));

        addComponent(new JLabel(Application.getString("LBL_WIDTH")));
        addComponent(txtWidth);

        txtText.addUndoableEditListener(undoManager);

        // Escape cancels whenever focus is anywhere inside mainPanel.
        mainPanel.registerKeyboardAction(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        onCancel();
                    }
                },
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        txtText.requestFocusInWindow();
    }

    public void updateWidth() {
        txtWidth.setText("" + flowChartBoxElement.getWidth());
    }

    public void updateText() {
        txtText.setDocumentFieldText(documentField, flowChartBoxElement.copyText());
    }

    public void onOK() {
        // Hands the whole dialog to the element before the base OK handling runs.
        flowChartBoxElement.setValues(this);
        super.onOK();
    }

    public void onCancel() {
        // Resets both inputs to the box's current values before the base cancel handling.
        updateWidth();
        updateText();
        super.onCancel();
    }

    public void onClose() {
        updateWidth();
        updateText();
        // Drops the undo edits recorded for the text editor's document, so they do not remain
        // after the dialog closes.
        undoManager.discardUndoableEdits(getDocument(), txtText.getDocument());
        super.onClose();
    }

    /**
     * Parses a width: negative or non-numeric input gives -1, and values above 1000 are capped, so
     * "1500" gives 1000 and "abc" gives -1.
     */
    private int getNumber(String string) {
        try {
            int width = Integer.parseInt(string);
            if (width < 0) return -1;
            if (width > 1000) {
                width = 1000;
            }
            return width;
        } catch (NumberFormatException e) {
            // ok
        }
        return -1;
    }

    public int getBoxWidth() {
        int box = getNumber(txtWidth.getText());
        // A parsed width of exactly 200 is returned as -1; anything else is raised to at least 1,
        // so "-5" or "x" (both -1 from getNumber) become 1 while "50" stays 50.
        if(box == 200){
            return -1;
        }
        else{
            return Math.max(1, box);
          
        }
    }

    public String getBoxText() {
        return txtText.getDocumentFieldText(documentField);
    }

    public JComponent getMainComponent() {
        return mainPanel;
    }

/**
 * @noinspection ALL
 */
private void $$$setupUI$$$() {
mainPanel = new JPanel();
mainPanel.setLayout(new GridLayoutManager(1, 2, new Insets(5, 5, 5, 5), -1, -1, false, false));
final JLabel label1 = new JLabel();
this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TEXT"));
mainPanel.add(label1, new GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null));
final JScrollPane scrollPane1 = new JScrollPane();
mainPanel.add(scrollPane1, new GridConstraints(0, 1, 1, 1, 0, 3, 7, 7, null, new Dimension(150, 50), null));
txtText = new RevManHTMLEditor();
scrollPane1.setViewportView(txtText);
}

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /** @noinspection ALL */
    private void $$$loadLabelText$$$(JLabel component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        // Same marker rules as above: "Te&xt" gives "Text" with mnemonic 'x' at index 2.
        for(int i=0; i<text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

}
