package org.talrilix.revman5.gui.wizard;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.CntCreateReviewAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;

/**
 * Defines the wizard used for creating a new review in RevMan.
 */
public class ReviewWizard extends Wizard implements ActionListener {

    private JTabbedPane mainPane;
    private JRadioButton interventionButton;
    private JRadioButton diagnosticButton;
    private JRadioButton methodologyButton;
    private JRadioButton umbrellaButton;
    private JRadioButton flexibleButton;
    private JComboBox subTypeComboBox;
    private JRadioButton intTitle1RadioButton;
    private JRadioButton intTitle2RadioButton;
    private JRadioButton intTitle3RadioButton;
    private JRadioButton intTitle4RadioButton;
    private RevManNonWrapHTMLEditor intTitle11Editor;
    private RevManNonWrapHTMLEditor intTitle12Editor;
    private RevManNonWrapHTMLEditor intTitle21Editor;
    private RevManNonWrapHTMLEditor intTitle22Editor;
    private RevManNonWrapHTMLEditor intTitle23Editor;
    private RevManNonWrapHTMLEditor intTitle31Editor;
    private RevManNonWrapHTMLEditor intTitle32Editor;
    private RevManNonWrapHTMLEditor intTitle33Editor;
    private RevManNonWrapHTMLEditor intTitle4Editor;
    private JRadioButton diaTitle1RadioButton;
    private JRadioButton diaTitle2RadioButton;
    private JRadioButton diaTitle3RadioButton;
    private JRadioButton diaTitle4RadioButton;
    private RevManNonWrapHTMLEditor diaTitle11Editor;
    private RevManNonWrapHTMLEditor diaTitle12Editor;
    private RevManNonWrapHTMLEditor diaTitle21Editor;
    private RevManNonWrapHTMLEditor diaTitle22Editor;
    private RevManNonWrapHTMLEditor diaTitle23Editor;
    private RevManNonWrapHTMLEditor diaTitle31Editor;
    private RevManNonWrapHTMLEditor diaTitle41Editor;
    private RevManNonWrapHTMLEditor diaTitle32Editor;
    private RevManNonWrapHTMLEditor diaTitle42Editor;
    private RevManNonWrapHTMLEditor diaTitle33Editor;
    private RevManNonWrapHTMLEditor diaTitle43Editor;
    private RevManNonWrapHTMLEditor diaTitle44Editor;
    private RevManNonWrapHTMLEditor defTitleEditor;
    private JRadioButton titleStageRadioButton;
    private JRadioButton protocolStageRadioButton;
    private JRadioButton reviewStageRadioButton;
    private JLabel subTypeLabel;
    private JRadioButton flxTitle1RadioButton;
    private JRadioButton flxTitle2RadioButton;
    private JRadioButton flxTitle3RadioButton;
    private JRadioButton flxTitle4RadioButton;
    private RevManNonWrapHTMLEditor flxTitle1Editor;
    private RevManNonWrapHTMLEditor flxTitle21Editor;
    private RevManNonWrapHTMLEditor flxTitle31Editor;
    private RevManNonWrapHTMLEditor flxTitle41Editor;
    private RevManNonWrapHTMLEditor flxTitle22Editor;
    private RevManNonWrapHTMLEditor flxTitle32Editor;
    private RevManNonWrapHTMLEditor flxTitle42Editor;
    private RevManNonWrapHTMLEditor flxTitle33Editor;
    private RevManNonWrapHTMLEditor flxTitle43Editor;
    private JRadioButton ovrTitle1RadioButton;
    private JRadioButton ovrTitle2RadioButton;
    private JRadioButton ovrTitle3RadioButton;
    private RevManNonWrapHTMLEditor ovrTitle11Editor;
    private RevManNonWrapHTMLEditor ovrTitle21Editor;
    private RevManNonWrapHTMLEditor ovrTitle31Editor;
    private RevManNonWrapHTMLEditor ovrTitle12Editor;
    private RevManNonWrapHTMLEditor ovrTitle22Editor;
    private RevManNonWrapHTMLEditor ovrTitle32Editor;
    private RevManNonWrapHTMLEditor ovrTitle13Editor;
    private RevManNonWrapHTMLEditor ovrTitle23Editor;

    private DocumentField intTitle11Field;
    private DocumentField intTitle12Field;
    private DocumentField intTitle21Field;
    private DocumentField intTitle22Field;
    private DocumentField intTitle23Field;
    private DocumentField intTitle31Field;
    private DocumentField intTitle32Field;
    private DocumentField intTitle33Field;
    private DocumentField intTitle4Field;
    private DocumentField diaTitle11Field;
    private DocumentField diaTitle12Field;
    private DocumentField diaTitle21Field;
    private DocumentField diaTitle22Field;
    private DocumentField diaTitle23Field;
    private DocumentField diaTitle31Field;
    private DocumentField diaTitle32Field;
    private DocumentField diaTitle33Field;
    private DocumentField diaTitle41Field;
    private DocumentField diaTitle42Field;
    private DocumentField diaTitle43Field;
    private DocumentField diaTitle44Field;
    private DocumentField defTitleField;
    private DocumentField flxTitle1Field;
    private DocumentField flxTitle21Field;
    private DocumentField flxTitle22Field;
    private DocumentField flxTitle31Field;
    private DocumentField flxTitle32Field;
    private DocumentField flxTitle33Field;
    private DocumentField flxTitle41Field;
    private DocumentField flxTitle42Field;
    private DocumentField flxTitle43Field;
    private DocumentField ovrTitle11Field;
    private DocumentField ovrTitle12Field;
    private DocumentField ovrTitle13Field;
    private DocumentField ovrTitle21Field;
    private DocumentField ovrTitle22Field;
    private DocumentField ovrTitle23Field;
    private DocumentField ovrTitle31Field;
    private DocumentField ovrTitle32Field;

    public ReviewWizard()
    {
        super(Application.getString("WIZ_REVIEW"), Application.getString("WIZ_REVIEW"), Images.REVIEW_R_A_ICON);

        DocumentField.FieldType t = DocumentField.FieldType.LABEL_TEXT;

        setupUI();

        intTitle11Field = new DocumentField(null, t);
        intTitle12Field = new DocumentField(null, t);
        intTitle21Field = new DocumentField(null, t);
        intTitle22Field = new DocumentField(null, t);
        intTitle23Field = new DocumentField(null, t);
        intTitle31Field = new DocumentField(null, t);
        intTitle32Field = new DocumentField(null, t);
        intTitle33Field = new DocumentField(null, t);
        intTitle4Field = new DocumentField(null, t);
        diaTitle11Field = new DocumentField(null, t);
        diaTitle12Field = new DocumentField(null, t);
        diaTitle21Field = new DocumentField(null, t);
        diaTitle22Field = new DocumentField(null, t);
        diaTitle23Field = new DocumentField(null, t);
        diaTitle31Field = new DocumentField(null, t);
        diaTitle32Field = new DocumentField(null, t);
        diaTitle33Field = new DocumentField(null, t);
        diaTitle41Field = new DocumentField(null, t);
        diaTitle42Field = new DocumentField(null, t);
        diaTitle43Field = new DocumentField(null, t);
        diaTitle44Field = new DocumentField(null, t);
        defTitleField = new DocumentField(null, t);
        flxTitle1Field = new DocumentField(null, t);
        flxTitle21Field = new DocumentField(null, t);
        flxTitle22Field = new DocumentField(null, t);
        flxTitle31Field = new DocumentField(null, t);
        flxTitle32Field = new DocumentField(null, t);
        flxTitle33Field = new DocumentField(null, t);
        flxTitle41Field = new DocumentField(null, t);
        flxTitle42Field = new DocumentField(null, t);
        flxTitle43Field = new DocumentField(null, t);
        ovrTitle11Field = new DocumentField(null, t);
        ovrTitle12Field = new DocumentField(null, t);
        ovrTitle13Field = new DocumentField(null, t);
        ovrTitle21Field = new DocumentField(null, t);
        ovrTitle22Field = new DocumentField(null, t);
        ovrTitle23Field = new DocumentField(null, t);
        ovrTitle31Field = new DocumentField(null, t);
        ovrTitle32Field = new DocumentField(null, t);

        setSize(700, 400);

        interventionButton.addActionListener(this);
        diagnosticButton.addActionListener(this);
        methodologyButton.addActionListener(this);
        umbrellaButton.addActionListener(this);
        flexibleButton.addActionListener(this);

        subTypeComboBox.setEditable(Settings.Setting.NON_TALRILIX_MODE.getBooleanValue());
        subTypeComboBox.addItem(Application.getString("SUB_PROGNOSIS"));
        subTypeComboBox.addItem(Application.getString("SUB_QUALITATIVE"));
        subTypeComboBox.addItem(Application.getString("SUB_OTHER"));
        subTypeComboBox.setSelectedIndex(0);

        intTitle11Field.setText(Application.getString("TIT_INTERVENTION"));
        intTitle11Editor.setDocumentField(intTitle11Field);
        intTitle11Editor.addUndoableEditListener(undoManager);
        intTitle11Editor.setSelectAllOnFocus(true);
        intTitle12Field.setText(Application.getString("TIT_HEALTH_PROBLEM"));
        intTitle12Editor.setDocumentField(intTitle12Field);
        intTitle12Editor.addUndoableEditListener(undoManager);
        intTitle12Editor.setSelectAllOnFocus(true);
        intTitle21Field.setText(Application.getString("TIT_INTERVENTION_A"));
        intTitle21Editor.setDocumentField(intTitle21Field);
        intTitle21Editor.addUndoableEditListener(undoManager);
        intTitle21Editor.setSelectAllOnFocus(true);
        intTitle22Field.setText(Application.getString("TIT_INTERVENTION_B"));
        intTitle22Editor.setDocumentField(intTitle22Field);
        intTitle22Editor.addUndoableEditListener(undoManager);
        intTitle22Editor.setSelectAllOnFocus(true);
        intTitle23Field.setText(Application.getString("TIT_HEALTH_PROBLEM"));
        intTitle23Editor.setDocumentField(intTitle23Field);
        intTitle23Editor.addUndoableEditListener(undoManager);
        intTitle23Editor.setSelectAllOnFocus(true);
        intTitle31Field.setText(Application.getString("TIT_INTERVENTION"));
        intTitle31Editor.setDocumentField(intTitle31Field);
        intTitle31Editor.addUndoableEditListener(undoManager);
        intTitle31Editor.setSelectAllOnFocus(true);
        intTitle32Field.setText(Application.getString("TIT_HEALTH_PROBLEM"));
        intTitle32Editor.setDocumentField(intTitle32Field);
        intTitle32Editor.addUndoableEditListener(undoManager);
        intTitle32Editor.setSelectAllOnFocus(true);
        intTitle33Field.setText(Application.getString("TIT_PARTICIPANTS"));
        intTitle33Editor.setDocumentField(intTitle33Field);
        intTitle33Editor.addUndoableEditListener(undoManager);
        intTitle33Editor.setSelectAllOnFocus(true);
        intTitle4Field.setText(Application.getString("TIT_NON_STANDARD"));
        intTitle4Editor.setDocumentField(intTitle4Field);
        intTitle4Editor.addUndoableEditListener(undoManager);
        intTitle4Editor.setSelectAllOnFocus(true);
        diaTitle11Field.setText(Application.getString("TIT_INDEX_TESTS"));
        diaTitle11Editor.setDocumentField(diaTitle11Field);
        diaTitle11Editor.addUndoableEditListener(undoManager);
        diaTitle11Editor.setSelectAllOnFocus(true);
        diaTitle12Field.setText(Application.getString("TIT_TARGET_CONDITIONS"));
        diaTitle12Editor.setDocumentField(diaTitle12Field);
        diaTitle12Editor.addUndoableEditListener(undoManager);
        diaTitle12Editor.setSelectAllOnFocus(true);
        diaTitle21Field.setText(Application.getString("TIT_INDEX_TESTS"));
        diaTitle21Editor.setDocumentField(diaTitle21Field);
        diaTitle21Editor.addUndoableEditListener(undoManager);
        diaTitle21Editor.setSelectAllOnFocus(true);
        diaTitle22Field.setText(Application.getString("TIT_TARGET_CONDITIONS"));
        diaTitle22Editor.setDocumentField(diaTitle22Field);
        diaTitle22Editor.addUndoableEditListener(undoManager);
        diaTitle22Editor.setSelectAllOnFocus(true);
        diaTitle23Field.setText(Application.getString("TIT_PATIENT_DESCRIPTION"));
        diaTitle23Editor.setDocumentField(diaTitle23Field);
        diaTitle23Editor.addUndoableEditListener(undoManager);
        diaTitle23Editor.setSelectAllOnFocus(true);
        diaTitle31Field.setText(Application.getString("TIT_INDEX_TEST1"));
        diaTitle31Editor.setDocumentField(diaTitle31Field);
        diaTitle31Editor.addUndoableEditListener(undoManager);
        diaTitle31Editor.setSelectAllOnFocus(true);
        diaTitle32Field.setText(Application.getString("TIT_COMPARATORS"));
        diaTitle32Editor.setDocumentField(diaTitle32Field);
        diaTitle32Editor.addUndoableEditListener(undoManager);
        diaTitle32Editor.setSelectAllOnFocus(true);
        diaTitle33Field.setText(Application.getString("TIT_TARGET_CONDITIONS"));
        diaTitle33Editor.setDocumentField(diaTitle33Field);
        diaTitle33Editor.addUndoableEditListener(undoManager);
        diaTitle33Editor.setSelectAllOnFocus(true);
        diaTitle41Field.setText(Application.getString("TIT_INDEX_TEST1"));
        diaTitle41Editor.setDocumentField(diaTitle41Field);
        diaTitle41Editor.addUndoableEditListener(undoManager);
        diaTitle41Editor.setSelectAllOnFocus(true);
        diaTitle42Field.setText(Application.getString("TIT_COMPARATORS"));
        diaTitle42Editor.setDocumentField(diaTitle42Field);
        diaTitle42Editor.addUndoableEditListener(undoManager);
        diaTitle42Editor.setSelectAllOnFocus(true);
        diaTitle43Field.setText(Application.getString("TIT_TARGET_CONDITIONS"));
        diaTitle43Editor.setDocumentField(diaTitle43Field);
        diaTitle43Editor.addUndoableEditListener(undoManager);
        diaTitle43Editor.setSelectAllOnFocus(true);
        diaTitle44Field.setText(Application.getString("TIT_PATIENT_DESCRIPTION"));
        diaTitle44Editor.setDocumentField(diaTitle44Field);
        diaTitle44Editor.addUndoableEditListener(undoManager);
        diaTitle44Editor.setSelectAllOnFocus(true);
        flxTitle1Editor.setDocumentField(flxTitle1Field);
        flxTitle1Editor.addUndoableEditListener(undoManager);
        flxTitle1Editor.setSelectAllOnFocus(true);
        flxTitle21Editor.setDocumentField(flxTitle21Field);
        flxTitle21Editor.addUndoableEditListener(undoManager);
        flxTitle21Editor.setSelectAllOnFocus(true);
        flxTitle22Editor.setDocumentField(flxTitle22Field);
        flxTitle22Editor.addUndoableEditListener(undoManager);
        flxTitle22Editor.setSelectAllOnFocus(true);
        flxTitle31Editor.setDocumentField(flxTitle31Field);
        flxTitle31Editor.addUndoableEditListener(undoManager);
        flxTitle31Editor.setSelectAllOnFocus(true);
        flxTitle32Editor.setDocumentField(flxTitle32Field);
        flxTitle32Editor.addUndoableEditListener(undoManager);
        flxTitle32Editor.setSelectAllOnFocus(true);
        flxTitle33Editor.setDocumentField(flxTitle33Field);
        flxTitle33Editor.addUndoableEditListener(undoManager);
        flxTitle33Editor.setSelectAllOnFocus(true);
        flxTitle41Editor.setDocumentField(flxTitle41Field);
        flxTitle41Editor.addUndoableEditListener(undoManager);
        flxTitle41Editor.setSelectAllOnFocus(true);
        flxTitle42Editor.setDocumentField(flxTitle42Field);
        flxTitle42Editor.addUndoableEditListener(undoManager);
        flxTitle42Editor.setSelectAllOnFocus(true);
        flxTitle43Editor.setDocumentField(flxTitle43Field);
        flxTitle43Editor.addUndoableEditListener(undoManager);
        flxTitle43Editor.setSelectAllOnFocus(true);
        ovrTitle11Field.setText(Application.getString("TIT_INTERVENTIONS_OR_COMPARISONS"));
        ovrTitle11Editor.setDocumentField(ovrTitle11Field);
        ovrTitle11Editor.addUndoableEditListener(undoManager);
        ovrTitle11Editor.setSelectAllOnFocus(true);
        ovrTitle12Field.setText(Application.getString("TIT_HEALTH_PROBLEM"));
        ovrTitle12Editor.setDocumentField(ovrTitle12Field);
        ovrTitle12Editor.addUndoableEditListener(undoManager);
        ovrTitle12Editor.setSelectAllOnFocus(true);
        ovrTitle13Field.setText(Application.getString("TIT_DISEASE"));
        ovrTitle13Editor.setDocumentField(ovrTitle13Field);
        ovrTitle13Editor.addUndoableEditListener(undoManager);
        ovrTitle13Editor.setSelectAllOnFocus(true);
        ovrTitle21Field.setText(Application.getString("TIT_INTERVENTIONS_OR_COMPARISONS"));
        ovrTitle21Editor.setDocumentField(ovrTitle21Field);
        ovrTitle21Editor.addUndoableEditListener(undoManager);
        ovrTitle21Editor.setSelectAllOnFocus(true);
        ovrTitle22Field.setText(Application.getString("TIT_HEALTH_PROBLEM"));
        ovrTitle22Editor.setDocumentField(ovrTitle22Field);
        ovrTitle22Editor.addUndoableEditListener(undoManager);
        ovrTitle22Editor.setSelectAllOnFocus(true);
        ovrTitle23Field.setText(Application.getString("TIT_DISEASE"));
        ovrTitle23Editor.setDocumentField(ovrTitle23Field);
        ovrTitle23Editor.addUndoableEditListener(undoManager);
        ovrTitle23Editor.setSelectAllOnFocus(true);
        ovrTitle31Field.setText(Application.getString("TIT_INTERVENTIONS_OR_COMPARISONS"));
        ovrTitle31Editor.setDocumentField(ovrTitle31Field);
        ovrTitle31Editor.addUndoableEditListener(undoManager);
        ovrTitle31Editor.setSelectAllOnFocus(true);
        ovrTitle32Field.setText(Application.getString("TIT_HEALTH_PROBLEM"));
        ovrTitle32Editor.setDocumentField(ovrTitle32Field);
        ovrTitle32Editor.addUndoableEditListener(undoManager);
        ovrTitle32Editor.setSelectAllOnFocus(true);
        defTitleField.setText("");
        defTitleEditor.setDocumentField(defTitleField);
        defTitleEditor.addUndoableEditListener(undoManager);

        intTitle1RadioButton.addActionListener(this);
        intTitle2RadioButton.addActionListener(this);
        intTitle3RadioButton.addActionListener(this);
        intTitle4RadioButton.addActionListener(this);
        diaTitle1RadioButton.addActionListener(this);
        diaTitle2RadioButton.addActionListener(this);
        diaTitle3RadioButton.addActionListener(this);
        diaTitle4RadioButton.addActionListener(this);
        flxTitle1RadioButton.addActionListener(this);
        flxTitle2RadioButton.addActionListener(this);
        flxTitle3RadioButton.addActionListener(this);
        flxTitle4RadioButton.addActionListener(this);
        ovrTitle1RadioButton.addActionListener(this);
        ovrTitle2RadioButton.addActionListener(this);
        ovrTitle3RadioButton.addActionListener(this);

        setTitleState();

    }

    public JTabbedPane getMainPane() {
        return mainPane;
    }

    protected int getNextPage(int page)
    {
        if (page == 1)
        {
            switch (getDocumentType())
            {
                case UMBRELLA:
                    return 6;
                case FLEXIBLE:
                    return 5;
                case INTERVENTION:
                    return 2;
                case DIAGNOSTIC:
                    return 3;
                default:
                    return 4;
            }
        }
        else if (page == 2 || page == 3 || page == 4 || page == 5)
        {
            return 7;
        }
        else
        {
            return super.getNextPage(page);
        }
    }

    protected int getPreviousPage(int page)
    {
        if (page == 7)
        {
            switch (getDocumentType())
            {
                case UMBRELLA:
                    return 6;
                case FLEXIBLE:
                    return 5;
                case INTERVENTION:
                    return 2;
                case DIAGNOSTIC:
                    return 3;
                default:
                    return 4;
            }
        }
        else if (page == 3 || page == 4 || page == 5 || page == 6)
        {
            return 1;
        }
        else
        {
            return super.getPreviousPage(page);
        }
    }

    protected void onPageChange(int page)
    {
        super.onPageChange(page);

        if (page == 2)
        {
            intTitle11Editor.requestFocusInWindow();
        }
        else if (page == 3)
        {
            diaTitle11Editor.requestFocusInWindow();
        }
        else if (page == 4)
        {
            defTitleEditor.requestFocusInWindow();
        }
        else if (page == 5)
        {
            flxTitle1Editor.requestFocusInWindow();
        }
        else if (page == 6)
        {
            ovrTitle11Editor.requestFocusInWindow();
        }
    }

    public void actionPerformed(ActionEvent ev)
    {
        setTitleState();

        subTypeComboBox.setEnabled(flexibleButton.isSelected());
        subTypeLabel.setEnabled(flexibleButton.isSelected());
    }

    private void setTitleState()
    {
        intTitle11Editor.setEnabled(intTitle1RadioButton.isSelected());
        intTitle12Editor.setEnabled(intTitle1RadioButton.isSelected());
        intTitle21Editor.setEnabled(intTitle2RadioButton.isSelected());
        intTitle22Editor.setEnabled(intTitle2RadioButton.isSelected());
        intTitle23Editor.setEnabled(intTitle2RadioButton.isSelected());
        intTitle31Editor.setEnabled(intTitle3RadioButton.isSelected());
        intTitle32Editor.setEnabled(intTitle3RadioButton.isSelected());
        intTitle33Editor.setEnabled(intTitle3RadioButton.isSelected());
        intTitle4Editor.setEnabled(intTitle4RadioButton.isSelected());
        diaTitle11Editor.setEnabled(diaTitle1RadioButton.isSelected());
        diaTitle12Editor.setEnabled(diaTitle1RadioButton.isSelected());
        diaTitle21Editor.setEnabled(diaTitle2RadioButton.isSelected());
        diaTitle22Editor.setEnabled(diaTitle2RadioButton.isSelected());
        diaTitle23Editor.setEnabled(diaTitle2RadioButton.isSelected());
        diaTitle31Editor.setEnabled(diaTitle3RadioButton.isSelected());
        diaTitle32Editor.setEnabled(diaTitle3RadioButton.isSelected());
        diaTitle33Editor.setEnabled(diaTitle3RadioButton.isSelected());
        diaTitle41Editor.setEnabled(diaTitle4RadioButton.isSelected());
        diaTitle42Editor.setEnabled(diaTitle4RadioButton.isSelected());
        diaTitle43Editor.setEnabled(diaTitle4RadioButton.isSelected());
        diaTitle44Editor.setEnabled(diaTitle4RadioButton.isSelected());
        flxTitle1Editor.setEnabled(flxTitle1RadioButton.isSelected());
        flxTitle21Editor.setEnabled(flxTitle2RadioButton.isSelected());
        flxTitle22Editor.setEnabled(flxTitle2RadioButton.isSelected());
        flxTitle31Editor.setEnabled(flxTitle3RadioButton.isSelected());
        flxTitle32Editor.setEnabled(flxTitle3RadioButton.isSelected());
        flxTitle33Editor.setEnabled(flxTitle3RadioButton.isSelected());
        flxTitle41Editor.setEnabled(flxTitle4RadioButton.isSelected());
        flxTitle42Editor.setEnabled(flxTitle4RadioButton.isSelected());
        flxTitle43Editor.setEnabled(flxTitle4RadioButton.isSelected());
        ovrTitle11Editor.setEnabled(ovrTitle1RadioButton.isSelected());
        ovrTitle12Editor.setEnabled(ovrTitle1RadioButton.isSelected());
        ovrTitle13Editor.setEnabled(ovrTitle1RadioButton.isSelected());
        ovrTitle21Editor.setEnabled(ovrTitle2RadioButton.isSelected());
        ovrTitle22Editor.setEnabled(ovrTitle2RadioButton.isSelected());
        ovrTitle23Editor.setEnabled(ovrTitle2RadioButton.isSelected());
        ovrTitle31Editor.setEnabled(ovrTitle3RadioButton.isSelected());
        ovrTitle32Editor.setEnabled(ovrTitle3RadioButton.isSelected());
    }

    private Document.DocumentType getDocumentType()
    {
        if (interventionButton.isSelected())
        {
            return Document.DocumentType.INTERVENTION;
        }
        else if (diagnosticButton.isSelected())
        {
            return Document.DocumentType.DIAGNOSTIC;
        }
        else if (methodologyButton.isSelected())
        {
            return Document.DocumentType.METHODOLOGY;
        }
        else if (umbrellaButton.isSelected())
        {
            return Document.DocumentType.UMBRELLA;
        }
        else if (flexibleButton.isSelected())
        {
            return Document.DocumentType.FLEXIBLE;
        }
        else
        {
            return null;
        }
    }

    private String getSubType()
    {
        if (flexibleButton.isSelected() && subTypeComboBox.isEnabled())
        {
            return subTypeComboBox.getSelectedItem().toString();
        }
        else
        {
            return null;
        }
    }

    protected void onFinish()
    {
        super.onFinish();

        Review.Stage stage = null;

        if (titleStageRadioButton.isSelected())
        {
            stage = Review.Stage.TITLE;
        }
        else if (protocolStageRadioButton.isSelected())
        {
            stage = Review.Stage.PROTOCOL;
        }
        else if (reviewStageRadioButton.isSelected())
        {
            stage = Review.Stage.REVIEW;
        }

        try
        {
            actionManager.performAction(
                    new CntCreateReviewAction(
                            getDocumentType(),
                            getSubType(),
                            constructTitle(),
                            stage));
        }
        catch (ActionException ae)
        {
            windowManager.showError(ae.getMessage());
        }
    }

    protected void onClose()
    {
        undoManager.discardUndoableEdits(intTitle11Editor.getDocument());
        undoManager.discardUndoableEdits(intTitle12Editor.getDocument());
        undoManager.discardUndoableEdits(intTitle21Editor.getDocument());
        undoManager.discardUndoableEdits(intTitle22Editor.getDocument());
        undoManager.discardUndoableEdits(intTitle23Editor.getDocument());
        undoManager.discardUndoableEdits(intTitle31Editor.getDocument());
        undoManager.discardUndoableEdits(intTitle32Editor.getDocument());
        undoManager.discardUndoableEdits(intTitle33Editor.getDocument());
        undoManager.discardUndoableEdits(intTitle4Editor.getDocument());
        undoManager.discardUndoableEdits(diaTitle11Editor.getDocument());
        undoManager.discardUndoableEdits(diaTitle12Editor.getDocument());
        undoManager.discardUndoableEdits(diaTitle21Editor.getDocument());
        undoManager.discardUndoableEdits(diaTitle22Editor.getDocument());
        undoManager.discardUndoableEdits(diaTitle23Editor.getDocument());
        undoManager.discardUndoableEdits(diaTitle31Editor.getDocument());
        undoManager.discardUndoableEdits(diaTitle32Editor.getDocument());
        undoManager.discardUndoableEdits(diaTitle33Editor.getDocument());
        undoManager.discardUndoableEdits(diaTitle41Editor.getDocument());
        undoManager.discardUndoableEdits(diaTitle42Editor.getDocument());
        undoManager.discardUndoableEdits(diaTitle43Editor.getDocument());
        undoManager.discardUndoableEdits(diaTitle44Editor.getDocument());
        undoManager.discardUndoableEdits(defTitleEditor.getDocument());
        undoManager.discardUndoableEdits(flxTitle1Editor.getDocument());
        undoManager.discardUndoableEdits(flxTitle21Editor.getDocument());
        undoManager.discardUndoableEdits(flxTitle22Editor.getDocument());
        undoManager.discardUndoableEdits(flxTitle31Editor.getDocument());
        undoManager.discardUndoableEdits(flxTitle32Editor.getDocument());
        undoManager.discardUndoableEdits(flxTitle33Editor.getDocument());
        undoManager.discardUndoableEdits(flxTitle41Editor.getDocument());
        undoManager.discardUndoableEdits(flxTitle42Editor.getDocument());
        undoManager.discardUndoableEdits(flxTitle43Editor.getDocument());
        undoManager.discardUndoableEdits(ovrTitle11Editor.getDocument());
        undoManager.discardUndoableEdits(ovrTitle12Editor.getDocument());
        undoManager.discardUndoableEdits(ovrTitle13Editor.getDocument());
        undoManager.discardUndoableEdits(ovrTitle21Editor.getDocument());
        undoManager.discardUndoableEdits(ovrTitle22Editor.getDocument());
        undoManager.discardUndoableEdits(ovrTitle23Editor.getDocument());
        undoManager.discardUndoableEdits(ovrTitle31Editor.getDocument());
        undoManager.discardUndoableEdits(ovrTitle32Editor.getDocument());

        intTitle11Field.releaseInstance();
        intTitle12Field.releaseInstance();
        intTitle21Field.releaseInstance();
        intTitle22Field.releaseInstance();
        intTitle23Field.releaseInstance();
        intTitle31Field.releaseInstance();
        intTitle32Field.releaseInstance();
        intTitle33Field.releaseInstance();
        intTitle4Field.releaseInstance();
        diaTitle11Field.releaseInstance();
        diaTitle12Field.releaseInstance();
        diaTitle21Field.releaseInstance();
        diaTitle22Field.releaseInstance();
        diaTitle23Field.releaseInstance();
        diaTitle31Field.releaseInstance();
        diaTitle32Field.releaseInstance();
        diaTitle33Field.releaseInstance();
        diaTitle41Field.releaseInstance();
        diaTitle42Field.releaseInstance();
        diaTitle43Field.releaseInstance();
        diaTitle44Field.releaseInstance();
        defTitleField.releaseInstance();
        flxTitle1Field.releaseInstance();
        flxTitle21Field.releaseInstance();
        flxTitle22Field.releaseInstance();
        flxTitle31Field.releaseInstance();
        flxTitle32Field.releaseInstance();
        flxTitle33Field.releaseInstance();
        flxTitle41Field.releaseInstance();
        flxTitle42Field.releaseInstance();
        flxTitle43Field.releaseInstance();
        ovrTitle11Field.releaseInstance();
        ovrTitle12Field.releaseInstance();
        ovrTitle13Field.releaseInstance();
        ovrTitle21Field.releaseInstance();
        ovrTitle22Field.releaseInstance();
        ovrTitle23Field.releaseInstance();
        ovrTitle31Field.releaseInstance();
        ovrTitle32Field.releaseInstance();

        super.onClose();
    }

    private String constructTitle()
    {
        String title = "";

        switch (getDocumentType())
        {
            case UMBRELLA:
                if (ovrTitle1RadioButton.isSelected())
                {
                    title += ovrTitle11Editor.getDocumentFieldText(ovrTitle11Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            ovrTitle12Editor.getDocumentFieldText(ovrTitle12Field) +
                            " " + Application.getString("TIT_IN") + " " +
                            ovrTitle13Editor.getDocumentFieldText(ovrTitle13Field);
                }
                else if (ovrTitle2RadioButton.isSelected())
                {
                    title += ovrTitle21Editor.getDocumentFieldText(ovrTitle21Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            ovrTitle22Editor.getDocumentFieldText(ovrTitle22Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            ovrTitle23Editor.getDocumentFieldText(ovrTitle23Field);
                }
                else if (ovrTitle3RadioButton.isSelected())
                {
                    title += ovrTitle31Editor.getDocumentFieldText(ovrTitle31Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            ovrTitle32Editor.getDocumentFieldText(ovrTitle32Field);
                }
                break;
            case FLEXIBLE:
                if (flxTitle1RadioButton.isSelected())
                {
                    title += flxTitle1Editor.getDocumentFieldText(flxTitle1Field);
                }
                else if (flxTitle2RadioButton.isSelected())
                {
                    title += flxTitle21Editor.getDocumentFieldText(flxTitle21Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            flxTitle22Editor.getDocumentFieldText(flxTitle22Field);
                }
                else if (flxTitle3RadioButton.isSelected())
                {
                    title += flxTitle31Editor.getDocumentFieldText(flxTitle31Field) +
                            " " + Application.getString("TIT_VERSUS") + " " +
                            flxTitle32Editor.getDocumentFieldText(flxTitle32Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            flxTitle33Editor.getDocumentFieldText(flxTitle33Field);
                }
                else if (flxTitle4RadioButton.isSelected())
                {
                    title += flxTitle41Editor.getDocumentFieldText(flxTitle41Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            flxTitle42Editor.getDocumentFieldText(flxTitle42Field) +
                            " " + Application.getString("TIT_IN") + " " +
                            flxTitle43Editor.getDocumentFieldText(flxTitle43Field);
                }
                break;
            case INTERVENTION:
                if (intTitle1RadioButton.isSelected())
                {
                    title += intTitle11Editor.getDocumentFieldText(intTitle11Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            intTitle12Editor.getDocumentFieldText(intTitle12Field);
                }
                else if (intTitle2RadioButton.isSelected())
                {
                    title += intTitle21Editor.getDocumentFieldText(intTitle21Field) +
                            " " + Application.getString("TIT_VERSUS") + " " +
                            intTitle22Editor.getDocumentFieldText(intTitle22Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            intTitle23Editor.getDocumentFieldText(intTitle23Field);
                }
                else if (intTitle3RadioButton.isSelected())
                {
                    title += intTitle31Editor.getDocumentFieldText(intTitle31Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            intTitle32Editor.getDocumentFieldText(intTitle32Field) +
                            " " + Application.getString("TIT_IN") + " " +
                            intTitle33Editor.getDocumentFieldText(intTitle33Field);
                }
                else if (intTitle4RadioButton.isSelected())
                {
                    title += intTitle4Editor.getDocumentFieldText(intTitle4Field);
                }
                break;
            case DIAGNOSTIC:
                if (diaTitle1RadioButton.isSelected())
                {
                    title += diaTitle11Editor.getDocumentFieldText(diaTitle11Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            diaTitle12Editor.getDocumentFieldText(diaTitle12Field);
                }
                else if (diaTitle2RadioButton.isSelected())
                {
                    title += diaTitle21Editor.getDocumentFieldText(diaTitle21Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            diaTitle22Editor.getDocumentFieldText(diaTitle22Field) +
                            " " + Application.getString("TIT_IN") + " " +
                            diaTitle23Editor.getDocumentFieldText(diaTitle23Field);
                }
                else if (diaTitle3RadioButton.isSelected())
                {
                    title += diaTitle31Editor.getDocumentFieldText(diaTitle31Field) +
                            " " + Application.getString("TIT_VERSUS") + " " +
                            diaTitle32Editor.getDocumentFieldText(diaTitle32Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            diaTitle33Editor.getDocumentFieldText(diaTitle33Field);
                }
                else if (diaTitle4RadioButton.isSelected())
                {
                    title += diaTitle41Editor.getDocumentFieldText(diaTitle41Field) +
                            " " + Application.getString("TIT_VERSUS") + " " +
                            diaTitle42Editor.getDocumentFieldText(diaTitle42Field) +
                            " " + Application.getString("TIT_FOR") + " " +
                            diaTitle43Editor.getDocumentFieldText(diaTitle43Field) +
                            " " + Application.getString("TIT_IN") + " " +
                            diaTitle44Editor.getDocumentFieldText(diaTitle44Field);
                }
                break;
            default:
                title = defTitleEditor.getDocumentFieldText(defTitleField);
                break;
        }

        return title;
    }

    protected String getHelpId()
    {
        return (Help.REVIEW_WIZARD_HELP_ID != null ? Help.REVIEW_WIZARD_HELP_ID : super.getHelpId());
    }

    public String[] getHandbookHelpId()
    {
        return (Help.HB_REVIEW_WIZARD_HELP_ID != null ? Help.HB_REVIEW_WIZARD_HELP_ID : super.getHandbookHelpId());
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void setupUI() {
        final JTabbedPane tabbedPane1;
        tabbedPane1 = new JTabbedPane();
        mainPane = tabbedPane1;
        final JPanel panel1;
        panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(8, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final ResourceBundle bundle;
        bundle = ResourceBundle.getBundle("org/talrilix/revman5/resource/text");
        tabbedPane1.addTab(bundle.getString("WIZ_WELCOME"), null, panel1, null);
        final JLabel label1;
        label1 = new JLabel();
        Font label1Font;
        label1Font = this.getFont(null, -1, 22, label1.getFont());
        if (label1Font != null) label1.setFont(label1Font);
        this.loadLabelText(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_REVIEW_WELCOME"));
        panel1.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 2));
        final Spacer spacer1;
        spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final Spacer spacer2;
        spacer2 = new Spacer();
        panel1.add(spacer2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 2, null, new Dimension(-1, 18), null));
        final Spacer spacer3;
        spacer3 = new Spacer();
        panel1.add(spacer3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 2, null, new Dimension(-1, 18), null));
        final JLabel label2;
        label2 = new JLabel();
        Font label2Font;
        label2Font = this.getFont(null, Font.PLAIN, -1, label2.getFont());
        if (label2Font != null) label2.setFont(label2Font);
        this.loadLabelText(label2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_REVIEW_INFO_1"));
        panel1.add(label2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 2));
        final Spacer spacer4;
        spacer4 = new Spacer();
        panel1.add(spacer4, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 2, null, new Dimension(-1, 18), null));
        final JLabel label3;
        label3 = new JLabel();
        this.loadLabelText(label3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CONTINUE"));
        panel1.add(label3, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 2));
        final JLabel label4;
        label4 = new JLabel();
        Font label4Font;
        label4Font = this.getFont(null, Font.PLAIN, -1, label4.getFont());
        if (label4Font != null) label4.setFont(label4Font);
        this.loadLabelText(label4, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_REVIEW_INFO_2"));
        panel1.add(label4, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 2));
        final JPanel panel2;
        panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(8, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(bundle.getString("WIZ_REVIEW_TYPE"), null, panel2, null);
        final JLabel label5;
        label5 = new JLabel();
        this.loadLabelText(label5, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TYPE_OF_REVIEW"));
        panel2.add(label5, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JRadioButton radioButton1;
        radioButton1 = new JRadioButton();
        interventionButton = radioButton1;
        radioButton1.setSelected(true);
        this.loadButtonText(radioButton1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DOT_INTERVENTION"));
        panel2.add(radioButton1, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton2;
        radioButton2 = new JRadioButton();
        diagnosticButton = radioButton2;
        this.loadButtonText(radioButton2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DOT_DIAGNOSTIC"));
        panel2.add(radioButton2, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton3;
        radioButton3 = new JRadioButton();
        methodologyButton = radioButton3;
        this.loadButtonText(radioButton3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DOT_METHODOLOGY"));
        panel2.add(radioButton3, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final Spacer spacer5;
        spacer5 = new Spacer();
        panel2.add(spacer5, new GridConstraints(7, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final JRadioButton radioButton4;
        radioButton4 = new JRadioButton();
        umbrellaButton = radioButton4;
        this.loadButtonText(radioButton4, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DOT_UMBRELLA"));
        panel2.add(radioButton4, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton5;
        radioButton5 = new JRadioButton();
        flexibleButton = radioButton5;
        this.loadButtonText(radioButton5, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DOT_FLEXIBLE"));
        panel2.add(radioButton5, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JLabel label6;
        label6 = new JLabel();
        subTypeLabel = label6;
        label6.setEnabled(false);
        this.loadLabelText(label6, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_SUBTYPE"));
        panel2.add(label6, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JComboBox comboBox1;
        comboBox1 = new JComboBox();
        subTypeComboBox = comboBox1;
        comboBox1.setEnabled(false);
        panel2.add(comboBox1, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 2, 0, null, null, null));
        final JPanel panel3;
        panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(6, 6, new Insets(0, 0, 0, 0), -1, 8, false, false));
        tabbedPane1.addTab(bundle.getString("WIZ_REVIEW_TITLE"), null, panel3, null);
        final JLabel label7;
        label7 = new JLabel();
        this.loadLabelText(label7, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TITLE"));
        panel3.add(label7, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JRadioButton radioButton6;
        radioButton6 = new JRadioButton();
        intTitle1RadioButton = radioButton6;
        radioButton6.setSelected(true);
        radioButton6.setText("");
        panel3.add(radioButton6, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton7;
        radioButton7 = new JRadioButton();
        intTitle2RadioButton = radioButton7;
        radioButton7.setText("");
        panel3.add(radioButton7, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton8;
        radioButton8 = new JRadioButton();
        intTitle3RadioButton = radioButton8;
        radioButton8.setText("");
        panel3.add(radioButton8, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton9;
        radioButton9 = new JRadioButton();
        intTitle4RadioButton = radioButton9;
        radioButton9.setText("");
        panel3.add(radioButton9, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JLabel label8;
        label8 = new JLabel();
        Font label8Font;
        label8Font = this.getFont(null, Font.PLAIN, -1, label8.getFont());
        if (label8Font != null) label8.setFont(label8Font);
        this.loadLabelText(label8, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel3.add(label8, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel label9;
        label9 = new JLabel();
        Font label9Font;
        label9Font = this.getFont(null, Font.PLAIN, -1, label9.getFont());
        if (label9Font != null) label9.setFont(label9Font);
        this.loadLabelText(label9, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_VERSUS"));
        panel3.add(label9, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel label10;
        label10 = new JLabel();
        Font label10Font;
        label10Font = this.getFont(null, Font.PLAIN, -1, label10.getFont());
        if (label10Font != null) label10.setFont(label10Font);
        this.loadLabelText(label10, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel3.add(label10, new GridConstraints(2, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel label11;
        label11 = new JLabel();
        Font label11Font;
        label11Font = this.getFont(null, Font.PLAIN, -1, label11.getFont());
        if (label11Font != null) label11.setFont(label11Font);
        this.loadLabelText(label11, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel3.add(label11, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel label12;
        label12 = new JLabel();
        Font label12Font;
        label12Font = this.getFont(null, Font.PLAIN, -1, label12.getFont());
        if (label12Font != null) label12.setFont(label12Font);
        this.loadLabelText(label12, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_IN"));
        panel3.add(label12, new GridConstraints(3, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final Spacer spacer6;
        spacer6 = new Spacer();
        panel3.add(spacer6, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor1;
        revManNonWrapHTMLEditor1 = new RevManNonWrapHTMLEditor();
        intTitle11Editor = revManNonWrapHTMLEditor1;
        panel3.add(revManNonWrapHTMLEditor1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor2;
        revManNonWrapHTMLEditor2 = new RevManNonWrapHTMLEditor();
        intTitle21Editor = revManNonWrapHTMLEditor2;
        panel3.add(revManNonWrapHTMLEditor2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor3;
        revManNonWrapHTMLEditor3 = new RevManNonWrapHTMLEditor();
        intTitle22Editor = revManNonWrapHTMLEditor3;
        panel3.add(revManNonWrapHTMLEditor3, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor4;
        revManNonWrapHTMLEditor4 = new RevManNonWrapHTMLEditor();
        intTitle31Editor = revManNonWrapHTMLEditor4;
        panel3.add(revManNonWrapHTMLEditor4, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor5;
        revManNonWrapHTMLEditor5 = new RevManNonWrapHTMLEditor();
        intTitle4Editor = revManNonWrapHTMLEditor5;
        panel3.add(revManNonWrapHTMLEditor5, new GridConstraints(4, 1, 1, 5, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor6;
        revManNonWrapHTMLEditor6 = new RevManNonWrapHTMLEditor();
        intTitle12Editor = revManNonWrapHTMLEditor6;
        panel3.add(revManNonWrapHTMLEditor6, new GridConstraints(1, 3, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor7;
        revManNonWrapHTMLEditor7 = new RevManNonWrapHTMLEditor();
        intTitle32Editor = revManNonWrapHTMLEditor7;
        panel3.add(revManNonWrapHTMLEditor7, new GridConstraints(3, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor8;
        revManNonWrapHTMLEditor8 = new RevManNonWrapHTMLEditor();
        intTitle23Editor = revManNonWrapHTMLEditor8;
        panel3.add(revManNonWrapHTMLEditor8, new GridConstraints(2, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor9;
        revManNonWrapHTMLEditor9 = new RevManNonWrapHTMLEditor();
        intTitle33Editor = revManNonWrapHTMLEditor9;
        panel3.add(revManNonWrapHTMLEditor9, new GridConstraints(3, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JPanel panel4;
        panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(6, 8, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(bundle.getString("WIZ_REVIEW_TITLE"), null, panel4, null);
        final JRadioButton radioButton10;
        radioButton10 = new JRadioButton();
        diaTitle1RadioButton = radioButton10;
        radioButton10.setSelected(false);
        radioButton10.setText("");
        panel4.add(radioButton10, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final Spacer spacer7;
        spacer7 = new Spacer();
        panel4.add(spacer7, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final JLabel label13;
        label13 = new JLabel();
        Font label13Font;
        label13Font = this.getFont(null, Font.PLAIN, -1, label13.getFont());
        if (label13Font != null) label13.setFont(label13Font);
        this.loadLabelText(label13, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel4.add(label13, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor10;
        revManNonWrapHTMLEditor10 = new RevManNonWrapHTMLEditor();
        diaTitle11Editor = revManNonWrapHTMLEditor10;
        panel4.add(revManNonWrapHTMLEditor10, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor11;
        revManNonWrapHTMLEditor11 = new RevManNonWrapHTMLEditor();
        diaTitle12Editor = revManNonWrapHTMLEditor11;
        panel4.add(revManNonWrapHTMLEditor11, new GridConstraints(4, 3, 1, 5, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label14;
        label14 = new JLabel();
        this.loadLabelText(label14, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TITLE"));
        panel4.add(label14, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor12;
        revManNonWrapHTMLEditor12 = new RevManNonWrapHTMLEditor();
        diaTitle41Editor = revManNonWrapHTMLEditor12;
        panel4.add(revManNonWrapHTMLEditor12, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label15;
        label15 = new JLabel();
        Font label15Font;
        label15Font = this.getFont(null, Font.PLAIN, -1, label15.getFont());
        if (label15Font != null) label15.setFont(label15Font);
        this.loadLabelText(label15, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_VERSUS"));
        panel4.add(label15, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor13;
        revManNonWrapHTMLEditor13 = new RevManNonWrapHTMLEditor();
        diaTitle42Editor = revManNonWrapHTMLEditor13;
        panel4.add(revManNonWrapHTMLEditor13, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label16;
        label16 = new JLabel();
        Font label16Font;
        label16Font = this.getFont(null, Font.PLAIN, -1, label16.getFont());
        if (label16Font != null) label16.setFont(label16Font);
        this.loadLabelText(label16, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel4.add(label16, new GridConstraints(1, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor14;
        revManNonWrapHTMLEditor14 = new RevManNonWrapHTMLEditor();
        diaTitle43Editor = revManNonWrapHTMLEditor14;
        panel4.add(revManNonWrapHTMLEditor14, new GridConstraints(1, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label17;
        label17 = new JLabel();
        Font label17Font;
        label17Font = this.getFont(null, Font.PLAIN, -1, label17.getFont());
        if (label17Font != null) label17.setFont(label17Font);
        this.loadLabelText(label17, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_IN"));
        panel4.add(label17, new GridConstraints(1, 6, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor15;
        revManNonWrapHTMLEditor15 = new RevManNonWrapHTMLEditor();
        diaTitle44Editor = revManNonWrapHTMLEditor15;
        panel4.add(revManNonWrapHTMLEditor15, new GridConstraints(1, 7, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JRadioButton radioButton11;
        radioButton11 = new JRadioButton();
        diaTitle4RadioButton = radioButton11;
        radioButton11.setSelected(true);
        radioButton11.setText("");
        panel4.add(radioButton11, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton12;
        radioButton12 = new JRadioButton();
        diaTitle3RadioButton = radioButton12;
        radioButton12.setText("");
        panel4.add(radioButton12, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor16;
        revManNonWrapHTMLEditor16 = new RevManNonWrapHTMLEditor();
        diaTitle31Editor = revManNonWrapHTMLEditor16;
        panel4.add(revManNonWrapHTMLEditor16, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label18;
        label18 = new JLabel();
        Font label18Font;
        label18Font = this.getFont(null, Font.PLAIN, -1, label18.getFont());
        if (label18Font != null) label18.setFont(label18Font);
        this.loadLabelText(label18, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_VERSUS"));
        panel4.add(label18, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor17;
        revManNonWrapHTMLEditor17 = new RevManNonWrapHTMLEditor();
        diaTitle32Editor = revManNonWrapHTMLEditor17;
        panel4.add(revManNonWrapHTMLEditor17, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label19;
        label19 = new JLabel();
        Font label19Font;
        label19Font = this.getFont(null, Font.PLAIN, -1, label19.getFont());
        if (label19Font != null) label19.setFont(label19Font);
        this.loadLabelText(label19, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel4.add(label19, new GridConstraints(2, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor18;
        revManNonWrapHTMLEditor18 = new RevManNonWrapHTMLEditor();
        diaTitle33Editor = revManNonWrapHTMLEditor18;
        panel4.add(revManNonWrapHTMLEditor18, new GridConstraints(2, 5, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JRadioButton radioButton13;
        radioButton13 = new JRadioButton();
        diaTitle2RadioButton = radioButton13;
        radioButton13.setText("");
        panel4.add(radioButton13, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor19;
        revManNonWrapHTMLEditor19 = new RevManNonWrapHTMLEditor();
        diaTitle21Editor = revManNonWrapHTMLEditor19;
        panel4.add(revManNonWrapHTMLEditor19, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label20;
        label20 = new JLabel();
        Font label20Font;
        label20Font = this.getFont(null, Font.PLAIN, -1, label20.getFont());
        if (label20Font != null) label20.setFont(label20Font);
        this.loadLabelText(label20, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel4.add(label20, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor20;
        revManNonWrapHTMLEditor20 = new RevManNonWrapHTMLEditor();
        diaTitle22Editor = revManNonWrapHTMLEditor20;
        panel4.add(revManNonWrapHTMLEditor20, new GridConstraints(3, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label21;
        label21 = new JLabel();
        Font label21Font;
        label21Font = this.getFont(null, Font.PLAIN, -1, label21.getFont());
        if (label21Font != null) label21.setFont(label21Font);
        this.loadLabelText(label21, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_IN"));
        panel4.add(label21, new GridConstraints(3, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor21;
        revManNonWrapHTMLEditor21 = new RevManNonWrapHTMLEditor();
        diaTitle23Editor = revManNonWrapHTMLEditor21;
        panel4.add(revManNonWrapHTMLEditor21, new GridConstraints(3, 5, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JPanel panel5;
        panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(bundle.getString("WIZ_REVIEW_TITLE"), null, panel5, null);
        final JLabel label22;
        label22 = new JLabel();
        this.loadLabelText(label22, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TITLE"));
        panel5.add(label22, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final Spacer spacer8;
        spacer8 = new Spacer();
        panel5.add(spacer8, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor22;
        revManNonWrapHTMLEditor22 = new RevManNonWrapHTMLEditor();
        defTitleEditor = revManNonWrapHTMLEditor22;
        panel5.add(revManNonWrapHTMLEditor22, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JPanel panel6;
        panel6 = new JPanel();
        panel6.setLayout(new GridLayoutManager(6, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(bundle.getString("WIZ_REVIEW_TITLE"), null, panel6, null);
        final JLabel label23;
        label23 = new JLabel();
        this.loadLabelText(label23, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TITLE"));
        panel6.add(label23, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final Spacer spacer9;
        spacer9 = new Spacer();
        panel6.add(spacer9, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final JRadioButton radioButton14;
        radioButton14 = new JRadioButton();
        flxTitle1RadioButton = radioButton14;
        radioButton14.setSelected(true);
        radioButton14.setText("");
        panel6.add(radioButton14, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton15;
        radioButton15 = new JRadioButton();
        flxTitle2RadioButton = radioButton15;
        radioButton15.setText("");
        panel6.add(radioButton15, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton16;
        radioButton16 = new JRadioButton();
        flxTitle3RadioButton = radioButton16;
        radioButton16.setText("");
        panel6.add(radioButton16, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton17;
        radioButton17 = new JRadioButton();
        flxTitle4RadioButton = radioButton17;
        radioButton17.setText("");
        panel6.add(radioButton17, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor23;
        revManNonWrapHTMLEditor23 = new RevManNonWrapHTMLEditor();
        flxTitle1Editor = revManNonWrapHTMLEditor23;
        panel6.add(revManNonWrapHTMLEditor23, new GridConstraints(1, 1, 1, 5, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor24;
        revManNonWrapHTMLEditor24 = new RevManNonWrapHTMLEditor();
        flxTitle21Editor = revManNonWrapHTMLEditor24;
        panel6.add(revManNonWrapHTMLEditor24, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor25;
        revManNonWrapHTMLEditor25 = new RevManNonWrapHTMLEditor();
        flxTitle31Editor = revManNonWrapHTMLEditor25;
        panel6.add(revManNonWrapHTMLEditor25, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor26;
        revManNonWrapHTMLEditor26 = new RevManNonWrapHTMLEditor();
        flxTitle41Editor = revManNonWrapHTMLEditor26;
        panel6.add(revManNonWrapHTMLEditor26, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label24;
        label24 = new JLabel();
        this.loadLabelText(label24, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel6.add(label24, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel label25;
        label25 = new JLabel();
        this.loadLabelText(label25, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_VERSUS"));
        panel6.add(label25, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel label26;
        label26 = new JLabel();
        this.loadLabelText(label26, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel6.add(label26, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor27;
        revManNonWrapHTMLEditor27 = new RevManNonWrapHTMLEditor();
        flxTitle22Editor = revManNonWrapHTMLEditor27;
        panel6.add(revManNonWrapHTMLEditor27, new GridConstraints(2, 3, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor28;
        revManNonWrapHTMLEditor28 = new RevManNonWrapHTMLEditor();
        flxTitle32Editor = revManNonWrapHTMLEditor28;
        panel6.add(revManNonWrapHTMLEditor28, new GridConstraints(3, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor29;
        revManNonWrapHTMLEditor29 = new RevManNonWrapHTMLEditor();
        flxTitle42Editor = revManNonWrapHTMLEditor29;
        panel6.add(revManNonWrapHTMLEditor29, new GridConstraints(4, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label27;
        label27 = new JLabel();
        this.loadLabelText(label27, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel6.add(label27, new GridConstraints(3, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel label28;
        label28 = new JLabel();
        this.loadLabelText(label28, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_IN"));
        panel6.add(label28, new GridConstraints(4, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor30;
        revManNonWrapHTMLEditor30 = new RevManNonWrapHTMLEditor();
        flxTitle33Editor = revManNonWrapHTMLEditor30;
        panel6.add(revManNonWrapHTMLEditor30, new GridConstraints(3, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor31;
        revManNonWrapHTMLEditor31 = new RevManNonWrapHTMLEditor();
        flxTitle43Editor = revManNonWrapHTMLEditor31;
        panel6.add(revManNonWrapHTMLEditor31, new GridConstraints(4, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JPanel panel7;
        panel7 = new JPanel();
        panel7.setLayout(new GridLayoutManager(5, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(bundle.getString("WIZ_REVIEW_TITLE"), null, panel7, null);
        final JLabel label29;
        label29 = new JLabel();
        this.loadLabelText(label29, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TITLE"));
        panel7.add(label29, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final Spacer spacer10;
        spacer10 = new Spacer();
        panel7.add(spacer10, new GridConstraints(0, 1, 1, 5, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 6, 1, null, null, null));
        final Spacer spacer11;
        spacer11 = new Spacer();
        panel7.add(spacer11, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final JRadioButton radioButton18;
        radioButton18 = new JRadioButton();
        ovrTitle1RadioButton = radioButton18;
        radioButton18.setSelected(true);
        radioButton18.setText("");
        panel7.add(radioButton18, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton19;
        radioButton19 = new JRadioButton();
        ovrTitle2RadioButton = radioButton19;
        radioButton19.setSelected(true);
        radioButton19.setText("");
        panel7.add(radioButton19, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton20;
        radioButton20 = new JRadioButton();
        ovrTitle3RadioButton = radioButton20;
        radioButton20.setSelected(true);
        radioButton20.setText("");
        panel7.add(radioButton20, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor32;
        revManNonWrapHTMLEditor32 = new RevManNonWrapHTMLEditor();
        ovrTitle11Editor = revManNonWrapHTMLEditor32;
        panel7.add(revManNonWrapHTMLEditor32, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor33;
        revManNonWrapHTMLEditor33 = new RevManNonWrapHTMLEditor();
        ovrTitle21Editor = revManNonWrapHTMLEditor33;
        panel7.add(revManNonWrapHTMLEditor33, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor34;
        revManNonWrapHTMLEditor34 = new RevManNonWrapHTMLEditor();
        ovrTitle31Editor = revManNonWrapHTMLEditor34;
        panel7.add(revManNonWrapHTMLEditor34, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label30;
        label30 = new JLabel();
        this.loadLabelText(label30, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel7.add(label30, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel label31;
        label31 = new JLabel();
        this.loadLabelText(label31, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel7.add(label31, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor35;
        revManNonWrapHTMLEditor35 = new RevManNonWrapHTMLEditor();
        ovrTitle12Editor = revManNonWrapHTMLEditor35;
        panel7.add(revManNonWrapHTMLEditor35, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor36;
        revManNonWrapHTMLEditor36 = new RevManNonWrapHTMLEditor();
        ovrTitle22Editor = revManNonWrapHTMLEditor36;
        panel7.add(revManNonWrapHTMLEditor36, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label32;
        label32 = new JLabel();
        this.loadLabelText(label32, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_IN"));
        panel7.add(label32, new GridConstraints(1, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel label33;
        label33 = new JLabel();
        this.loadLabelText(label33, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel7.add(label33, new GridConstraints(2, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor37;
        revManNonWrapHTMLEditor37 = new RevManNonWrapHTMLEditor();
        ovrTitle13Editor = revManNonWrapHTMLEditor37;
        panel7.add(revManNonWrapHTMLEditor37, new GridConstraints(1, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor38;
        revManNonWrapHTMLEditor38 = new RevManNonWrapHTMLEditor();
        ovrTitle23Editor = revManNonWrapHTMLEditor38;
        panel7.add(revManNonWrapHTMLEditor38, new GridConstraints(2, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor revManNonWrapHTMLEditor39;
        revManNonWrapHTMLEditor39 = new RevManNonWrapHTMLEditor();
        ovrTitle32Editor = revManNonWrapHTMLEditor39;
        panel7.add(revManNonWrapHTMLEditor39, new GridConstraints(3, 3, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel label34;
        label34 = new JLabel();
        this.loadLabelText(label34, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        panel7.add(label34, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JPanel panel8;
        panel8 = new JPanel();
        panel8.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane1.addTab(bundle.getString("WIZ_REVIEW_STAGE"), null, panel8, null);
        final JLabel label35;
        label35 = new JLabel();
        this.loadLabelText(label35, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_STAGE"));
        panel8.add(label35, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final Spacer spacer12;
        spacer12 = new Spacer();
        panel8.add(spacer12, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 6, 1, null, null, null));
        final Spacer spacer13;
        spacer13 = new Spacer();
        panel8.add(spacer13, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final JRadioButton radioButton21;
        radioButton21 = new JRadioButton();
        titleStageRadioButton = radioButton21;
        radioButton21.setEnabled(false);
        this.loadButtonText(radioButton21, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STG_TITLE"));
        panel8.add(radioButton21, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton22;
        radioButton22 = new JRadioButton();
        protocolStageRadioButton = radioButton22;
        radioButton22.setSelected(true);
        this.loadButtonText(radioButton22, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STG_PROTOCOL"));
        panel8.add(radioButton22, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton radioButton23;
        radioButton23 = new JRadioButton();
        reviewStageRadioButton = radioButton23;
        this.loadButtonText(radioButton23, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STG_REVIEW"));
        panel8.add(radioButton23, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        label22.setLabelFor(revManNonWrapHTMLEditor22);
        final ButtonGroup buttonGroup1;
        buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(radioButton6);
        buttonGroup1.add(radioButton7);
        buttonGroup1.add(radioButton8);
        buttonGroup1.add(radioButton9);
        final ButtonGroup buttonGroup2;
        buttonGroup2 = new ButtonGroup();
        buttonGroup2.add(radioButton1);
        buttonGroup2.add(radioButton2);
        buttonGroup2.add(radioButton3);
        buttonGroup2.add(radioButton4);
        buttonGroup2.add(radioButton5);
        final ButtonGroup buttonGroup3;
        buttonGroup3 = new ButtonGroup();
        buttonGroup3.add(radioButton21);
        buttonGroup3.add(radioButton22);
        buttonGroup3.add(radioButton23);
        final ButtonGroup buttonGroup4;
        buttonGroup4 = new ButtonGroup();
        buttonGroup4.add(radioButton10);
        buttonGroup4.add(radioButton13);
        buttonGroup4.add(radioButton12);
        buttonGroup4.add(radioButton11);
        final ButtonGroup buttonGroup5;
        buttonGroup5 = new ButtonGroup();
        buttonGroup5.add(radioButton14);
        buttonGroup5.add(radioButton15);
        buttonGroup5.add(radioButton16);
        buttonGroup5.add(radioButton17);
        final ButtonGroup buttonGroup6;
        buttonGroup6 = new ButtonGroup();
        buttonGroup6.add(radioButton18);
        buttonGroup6.add(radioButton19);
        buttonGroup6.add(radioButton20);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPane;
    }

    private Font getFont(String fontName, int fontStyle, int fontSize, Font currentFont) {
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        return new Font(resultName, fontStyle >= 0 ? fontStyle : currentFont.getStyle(), fontSize >= 0 ? fontSize : currentFont.getSize());
    }

    private void loadLabelText(JLabel component, String text) {
         StringBuffer result = new StringBuffer();
         boolean haveMnemonic = false;
         char mnemonic = '\0';
         int mnemonicIndex = -1;
         for (int i = 0; i < text.length(); i++) {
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

    private void loadButtonText(AbstractButton component, String text) {
         StringBuffer result = new StringBuffer();
         boolean haveMnemonic = false;
         char mnemonic = '\0';
         int mnemonicIndex = -1;
         for (int i = 0; i < text.length(); i++) {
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
             component.setMnemonic(mnemonic);
             component.setDisplayedMnemonicIndex(mnemonicIndex);
         }
     }

}
