package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.AnnotatedSection;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.action.EditDocumentPropertiesAction;
import org.talrilix.revman5.gui.action.EditNotesAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.file.PrintAction;
import org.talrilix.revman5.gui.dialog.PrintDialog;
import org.talrilix.revman5.gui.toolbar.HandbookHelpButton;
import org.talrilix.revman5.gui.toolbar.HelpButton;
import org.talrilix.revman5.gui.toolbar.ToolBarButton;
import org.talrilix.revman5.gui.toolbar.ToolBarToggleButton;

public class EditorFormTopPanel implements DocumentListener
{
    private JLabel infoLabel;
    private ToolBarButton propertiesButton;
    private ToolBarButton notesButton;
    private ToolBarButton printButton;
    private HelpButton helpButton;
    private HandbookHelpButton handbookHelpButton;
    private JPanel mainPanel;
    private JPanel userPanel;
    private ToolBarButton previousButton;
    private ToolBarButton nextButton;
    private ToolBarToggleButton metaNotesButton;
    private DocumentSection documentSection = null;

    public EditorFormTopPanel(AnnotatedSection section, String helpId, String[] handbookHelpId, PrintDialog.PrintMode printMode, boolean showHandbookHelpButton)
    {
        $$$setupUI$$$();
        infoLabel.setBorder(BorderFactory.createEmptyBorder());

        if (section instanceof DocumentSection) {
            documentSection = (DocumentSection) section;
            EditPropertiesAction editPropertiesAction = documentSection.getEditPropertiesAction();
            if (editPropertiesAction != null) {
                propertiesButton.setAction(editPropertiesAction);
            }
            else {
                propertiesButton.setVisible(false);
            }

            if (printMode != null) {
                printButton.setAction(new PrintAction(documentSection.getDocument(), printMode, new Object[]{documentSection}));
            }
            else {
                printButton.setVisible(false);
            }

            setButtonActions(documentSection);
            documentSection.getDocument().addDocumentListener(this);
        }
        else if (section instanceof Document) {
            propertiesButton.setAction(new EditDocumentPropertiesAction((Document) section));
            printButton.setVisible(false);
            previousButton.setVisible(false);
            nextButton.setVisible(false);
        }
        else {
            propertiesButton.setVisible(false);
            printButton.setVisible(false);
            previousButton.setVisible(false);
            nextButton.setVisible(false);
        }
        EditNotesAction editNotesAction = new EditNotesAction(section);
        notesButton.setAction(editNotesAction);

        helpButton.setHelpId(helpId);
        if (showHandbookHelpButton) {
            setHandbookHelpId(handbookHelpId, section.getDocument().getType());
        }
        else {
            handbookHelpButton.setVisible(false);
        }

        if (section instanceof Document && ((Document) section).isMetaNotesEnabled()) {
            metaNotesButton.setAction(Application.getWindowManager().getMainForm().getMetaNotesAction());
        }
        else {
            metaNotesButton.setVisible(false);
        }
    }

    public void setHandbookHelpId(String[] helpId, Document.DocumentType documentType)
    {
        handbookHelpButton.setHelpId(helpId, documentType);
    }

    public JPanel getMainPanel()
    {
        return mainPanel;
    }

    public void setInfoIcon(Icon icon)
    {
        infoLabel.setIcon(icon);
    }

    public void setInfo(String info)
    {
        infoLabel.setText(info);
    }

    public void addComponent(JComponent component)
    {
        userPanel.add(component);
    }

    public void tidyUp()
    {
        if (documentSection != null) {
            Document document = documentSection.getDocument();
            if (document != null) {
                document.removeDocumentListener(this);
            }
        }
    }

    @Override
    public void documentModified(DocumentEvent documentEvent)
    {
        Object source = documentEvent.getParent();
        if (source instanceof DocumentSection && documentSection.isDescendantOf((DocumentSection) source)) {
            setButtonActions(documentSection);
        }
    }

    private void setButtonActions(DocumentSection documentSection)
    {
        EditDocumentSectionAction previous = documentSection.getPreviousSectionAction();
        EditDocumentSectionAction next = documentSection.getNextSectionAction();

        if (previous != null && next != null) {
            previousButton.setAction(previous);
            nextButton.setAction(next);
        }
        else {
            previousButton.setVisible(false);
            nextButton.setVisible(false);
        }
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$()
    {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(1, 13, new Insets(0, 0, 4, 0), 1, 0, false, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(0, 0, 1, 1, 0, 3, 7, 3, null, null, null));
        infoLabel = new JLabel();
        infoLabel.setText("");
        panel1.add(infoLabel, new GridConstraints(0, 0, 1, 1, 8, 1, 7, 0, null, null, null));
        userPanel = new JPanel();
        userPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
        mainPanel.add(userPanel, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 3, null, null, null));
        propertiesButton = new ToolBarButton();
        mainPanel.add(propertiesButton, new GridConstraints(0, 3, 1, 1, 0, 0, 3, 3, null, null, null));
        notesButton = new ToolBarButton();
        mainPanel.add(notesButton, new GridConstraints(0, 4, 1, 1, 0, 0, 3, 3, null, null, null));
        helpButton = new HelpButton();
        mainPanel.add(helpButton, new GridConstraints(0, 7, 1, 1, 0, 0, 3, 3, null, null, null));
        final JSeparator separator1 = new JToolBar.Separator();
        separator1.setOrientation(1);
        mainPanel.add(separator1, new GridConstraints(0, 2, 1, 1, 0, 1, 0, 0, null, null, null));
        handbookHelpButton = new HandbookHelpButton();
        mainPanel.add(handbookHelpButton, new GridConstraints(0, 8, 1, 1, 0, 0, 3, 3, null, null, null));
        printButton = new ToolBarButton();
        mainPanel.add(printButton, new GridConstraints(0, 5, 1, 1, 0, 0, 3, 3, null, null, null));
        nextButton = new ToolBarButton();
        mainPanel.add(nextButton, new GridConstraints(0, 12, 1, 1, 0, 0, 3, 3, null, null, null));
        previousButton = new ToolBarButton();
        mainPanel.add(previousButton, new GridConstraints(0, 11, 1, 1, 0, 0, 3, 3, null, null, null));
        final JToolBar.Separator separator2 = new JToolBar.Separator();
        mainPanel.add(separator2, new GridConstraints(0, 10, 1, 1, 0, 1, 0, 0, null, null, null));
        metaNotesButton = new ToolBarToggleButton();
        mainPanel.add(metaNotesButton, new GridConstraints(0, 9, 1, 1, 0, 0, 3, 3, null, null, null));
        final JToolBar.Separator separator3 = new JToolBar.Separator();
        mainPanel.add(separator3, new GridConstraints(0, 6, 1, 1, 0, 1, 0, 0, null, null, null));
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$()
    {
        return mainPanel;
    }
}
