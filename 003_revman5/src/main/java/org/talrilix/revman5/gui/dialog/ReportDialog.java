package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jpdf.attribute.PageHeadNotes;
import jpdf.attribute.PageHeaderAttribute;
import jpdf.gui.preview2.PreviewPrintableDialog;
import jpdf.manage.PrintManager;
import jpdf.printer.EditorPanePrinter;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentManager;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManPreviewPrintableDialog;
import org.talrilix.revman5.gui.component.RevManSaveFileChooser;
import org.talrilix.revman5.gui.toolbar.ToolBarToggleButton;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public abstract class ReportDialog extends DocumentDialog{
    private JPanel mainPanel;
    private RevManHTMLEditor reportEditor;

    private String title;


    /**
     * public constructor
     *
     * @param document parent document
     * @param id       dialog key
     * @param title    report title, also used in the dialog title
     * @param icon     dialog icon
     */
    public ReportDialog(Document document, String id, String title, ImageIcon icon) {
        super(document, id, title+" ("+Html.htmlToPlain(document instanceof Review ? ((Review) document).getCoverSheet().getTitle().getText() : document.getTitle())+")", icon);

        this.title = title;

        $$$setupUI$$$();

        addComponent(new ToolBarToggleButton(new SaveAction()));
        addComponent(new ToolBarToggleButton(new PrintAction()));

        hideCancelButton();

    }

    @Override
    public void init() {
        super.init();

        String html = getHtmlText();
        if (html != null) {
            reportEditor.setBodyHtml(html, Html.EDITABLE_CLASS);
        }
    }


    public void refreshReport() {
        String html = getHtmlText();
        if (html != null) {
            reportEditor.setBodyHtml(html, Html.EDITABLE_CLASS);
        }
    }

    @Override
    protected JComponent getMainComponent() {
        return mainPanel;
    }

    protected abstract String getHtmlText();

    //save action for the toolbar
    private class SaveAction extends AbstractAction {
        public SaveAction() {
            super(Application.getString("ACT_SAVE"), Images.SAVE_ICON);
        }

        public void actionPerformed(ActionEvent e) {

            JFileChooser fileChooser = new RevManSaveFileChooser(title, new DocumentManager.HtmlFileFilter());

            if (fileChooser.showSaveDialog(windowManager.getMainForm()) == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                try {
                    DocumentManager.saveFile(reportEditor.getText(), file, "UTF-8");
                } catch (IOException ex) {
                    windowManager.showError(Application.getString("ERR_SAVE_FILE_ERROR") +
                            (ex.getMessage() != null ? ": " + ex.getMessage() : "")
                    );
                }
            }
        }
    }

    //print action for the toolbar
    private class PrintAction extends AbstractAction {


        public PrintAction() {
            super(Application.getString("ACT_PRINT"), Images.PRINT_ICON);
         }

        public void actionPerformed(ActionEvent actionEvent) {
            PrintRequestAttributeSet defaultPrintAttributes = PrintManager.getDefaultPrintAttributes();
            if (defaultPrintAttributes != null) {
                EditorPanePrinter editorPanePrinter = new EditorPanePrinter(reportEditor, title);
                HashPrintRequestAttributeSet pras = new HashPrintRequestAttributeSet(defaultPrintAttributes);

                //construct the header notes

                PageHeadNotes pageHeadNotes = (PageHeadNotes) pras.get(PageHeaderAttribute.class);
                pras.add(new PageHeadNotes(Formatting.shorten(Html.htmlToPlain(title), 80),
                        pageHeadNotes != null ? pageHeadNotes.getArrayElementValue(1) : null,
                        pageHeadNotes != null ? pageHeadNotes.getArrayElementValue(2) : null
                        )
                );
                editorPanePrinter.setAttributeSet(pras);

                PreviewPrintableDialog previewDialog = new RevManPreviewPrintableDialog(windowManager.getMainForm(), editorPanePrinter);
                previewDialog.show();
            } else {
                windowManager.showError(Application.getString("ERR_NO_PRINTERS_AVAILABLE"));
            }
        }
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        final JScrollPane scrollPane1 = new JScrollPane();
        mainPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        reportEditor = new RevManHTMLEditor();
        reportEditor.setEditable(false);
        scrollPane1.setViewportView(reportEditor);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
