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
        final JTabbedPane _3;
        _3 = new JTabbedPane();
        mainPane = _3;
        final JPanel _4;
        _4 = new JPanel();
        _4.setLayout(new GridLayoutManager(8, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final ResourceBundle bundle;
        bundle = ResourceBundle.getBundle("org/talrilix/revman5/resource/text");
        _3.addTab(bundle.getString("WIZ_WELCOME"), null, _4, null);
        final JLabel _5;
        _5 = new JLabel();
        Font _6;
        _6 = this.getFont(null, -1, 22, _5.getFont());
        if (_6 != null) _5.setFont(_6);
        this.loadLabelText(_5, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_REVIEW_WELCOME"));
        _4.add(_5, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 2));
        final Spacer _7;
        _7 = new Spacer();
        _4.add(_7, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final Spacer _8;
        _8 = new Spacer();
        _4.add(_8, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 2, null, new Dimension(-1, 18), null));
        final Spacer _9;
        _9 = new Spacer();
        _4.add(_9, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 2, null, new Dimension(-1, 18), null));
        final JLabel _10;
        _10 = new JLabel();
        Font _11;
        _11 = this.getFont(null, Font.PLAIN, -1, _10.getFont());
        if (_11 != null) _10.setFont(_11);
        this.loadLabelText(_10, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_REVIEW_INFO_1"));
        _4.add(_10, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 2));
        final Spacer _12;
        _12 = new Spacer();
        _4.add(_12, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 2, null, new Dimension(-1, 18), null));
        final JLabel _13;
        _13 = new JLabel();
        this.loadLabelText(_13, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_CONTINUE"));
        _4.add(_13, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 2));
        final JLabel _14;
        _14 = new JLabel();
        Font _15;
        _15 = this.getFont(null, Font.PLAIN, -1, _14.getFont());
        if (_15 != null) _14.setFont(_15);
        this.loadLabelText(_14, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("WIZ_REVIEW_INFO_2"));
        _4.add(_14, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 2));
        final JPanel _16;
        _16 = new JPanel();
        _16.setLayout(new GridLayoutManager(8, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        _3.addTab(bundle.getString("WIZ_REVIEW_TYPE"), null, _16, null);
        final JLabel _17;
        _17 = new JLabel();
        this.loadLabelText(_17, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TYPE_OF_REVIEW"));
        _16.add(_17, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JRadioButton _18;
        _18 = new JRadioButton();
        interventionButton = _18;
        _18.setSelected(true);
        this.loadButtonText(_18, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DOT_INTERVENTION"));
        _16.add(_18, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _19;
        _19 = new JRadioButton();
        diagnosticButton = _19;
        this.loadButtonText(_19, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DOT_DIAGNOSTIC"));
        _16.add(_19, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _20;
        _20 = new JRadioButton();
        methodologyButton = _20;
        this.loadButtonText(_20, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DOT_METHODOLOGY"));
        _16.add(_20, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final Spacer _21;
        _21 = new Spacer();
        _16.add(_21, new GridConstraints(7, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final JRadioButton _22;
        _22 = new JRadioButton();
        umbrellaButton = _22;
        this.loadButtonText(_22, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DOT_UMBRELLA"));
        _16.add(_22, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _23;
        _23 = new JRadioButton();
        flexibleButton = _23;
        this.loadButtonText(_23, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DOT_FLEXIBLE"));
        _16.add(_23, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JLabel _24;
        _24 = new JLabel();
        subTypeLabel = _24;
        _24.setEnabled(false);
        this.loadLabelText(_24, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_SUBTYPE"));
        _16.add(_24, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JComboBox _25;
        _25 = new JComboBox();
        subTypeComboBox = _25;
        _25.setEnabled(false);
        _16.add(_25, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 2, 0, null, null, null));
        final JPanel _26;
        _26 = new JPanel();
        _26.setLayout(new GridLayoutManager(6, 6, new Insets(0, 0, 0, 0), -1, 8, false, false));
        _3.addTab(bundle.getString("WIZ_REVIEW_TITLE"), null, _26, null);
        final JLabel _27;
        _27 = new JLabel();
        this.loadLabelText(_27, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TITLE"));
        _26.add(_27, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JRadioButton _28;
        _28 = new JRadioButton();
        intTitle1RadioButton = _28;
        _28.setSelected(true);
        _28.setText("");
        _26.add(_28, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _29;
        _29 = new JRadioButton();
        intTitle2RadioButton = _29;
        _29.setText("");
        _26.add(_29, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _30;
        _30 = new JRadioButton();
        intTitle3RadioButton = _30;
        _30.setText("");
        _26.add(_30, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _31;
        _31 = new JRadioButton();
        intTitle4RadioButton = _31;
        _31.setText("");
        _26.add(_31, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JLabel _32;
        _32 = new JLabel();
        Font _33;
        _33 = this.getFont(null, Font.PLAIN, -1, _32.getFont());
        if (_33 != null) _32.setFont(_33);
        this.loadLabelText(_32, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _26.add(_32, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel _34;
        _34 = new JLabel();
        Font _35;
        _35 = this.getFont(null, Font.PLAIN, -1, _34.getFont());
        if (_35 != null) _34.setFont(_35);
        this.loadLabelText(_34, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_VERSUS"));
        _26.add(_34, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel _36;
        _36 = new JLabel();
        Font _37;
        _37 = this.getFont(null, Font.PLAIN, -1, _36.getFont());
        if (_37 != null) _36.setFont(_37);
        this.loadLabelText(_36, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _26.add(_36, new GridConstraints(2, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel _38;
        _38 = new JLabel();
        Font _39;
        _39 = this.getFont(null, Font.PLAIN, -1, _38.getFont());
        if (_39 != null) _38.setFont(_39);
        this.loadLabelText(_38, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _26.add(_38, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel _40;
        _40 = new JLabel();
        Font _41;
        _41 = this.getFont(null, Font.PLAIN, -1, _40.getFont());
        if (_41 != null) _40.setFont(_41);
        this.loadLabelText(_40, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_IN"));
        _26.add(_40, new GridConstraints(3, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final Spacer _42;
        _42 = new Spacer();
        _26.add(_42, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final RevManNonWrapHTMLEditor _43;
        _43 = new RevManNonWrapHTMLEditor();
        intTitle11Editor = _43;
        _26.add(_43, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _44;
        _44 = new RevManNonWrapHTMLEditor();
        intTitle21Editor = _44;
        _26.add(_44, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _45;
        _45 = new RevManNonWrapHTMLEditor();
        intTitle22Editor = _45;
        _26.add(_45, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _46;
        _46 = new RevManNonWrapHTMLEditor();
        intTitle31Editor = _46;
        _26.add(_46, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _47;
        _47 = new RevManNonWrapHTMLEditor();
        intTitle4Editor = _47;
        _26.add(_47, new GridConstraints(4, 1, 1, 5, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _48;
        _48 = new RevManNonWrapHTMLEditor();
        intTitle12Editor = _48;
        _26.add(_48, new GridConstraints(1, 3, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _49;
        _49 = new RevManNonWrapHTMLEditor();
        intTitle32Editor = _49;
        _26.add(_49, new GridConstraints(3, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _50;
        _50 = new RevManNonWrapHTMLEditor();
        intTitle23Editor = _50;
        _26.add(_50, new GridConstraints(2, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _51;
        _51 = new RevManNonWrapHTMLEditor();
        intTitle33Editor = _51;
        _26.add(_51, new GridConstraints(3, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JPanel _52;
        _52 = new JPanel();
        _52.setLayout(new GridLayoutManager(6, 8, new Insets(0, 0, 0, 0), -1, -1, false, false));
        _3.addTab(bundle.getString("WIZ_REVIEW_TITLE"), null, _52, null);
        final JRadioButton _53;
        _53 = new JRadioButton();
        diaTitle1RadioButton = _53;
        _53.setSelected(false);
        _53.setText("");
        _52.add(_53, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final Spacer _54;
        _54 = new Spacer();
        _52.add(_54, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final JLabel _55;
        _55 = new JLabel();
        Font _56;
        _56 = this.getFont(null, Font.PLAIN, -1, _55.getFont());
        if (_56 != null) _55.setFont(_56);
        this.loadLabelText(_55, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _52.add(_55, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _57;
        _57 = new RevManNonWrapHTMLEditor();
        diaTitle11Editor = _57;
        _52.add(_57, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _58;
        _58 = new RevManNonWrapHTMLEditor();
        diaTitle12Editor = _58;
        _52.add(_58, new GridConstraints(4, 3, 1, 5, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _59;
        _59 = new JLabel();
        this.loadLabelText(_59, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TITLE"));
        _52.add(_59, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _60;
        _60 = new RevManNonWrapHTMLEditor();
        diaTitle41Editor = _60;
        _52.add(_60, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _61;
        _61 = new JLabel();
        Font _62;
        _62 = this.getFont(null, Font.PLAIN, -1, _61.getFont());
        if (_62 != null) _61.setFont(_62);
        this.loadLabelText(_61, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_VERSUS"));
        _52.add(_61, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _63;
        _63 = new RevManNonWrapHTMLEditor();
        diaTitle42Editor = _63;
        _52.add(_63, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _64;
        _64 = new JLabel();
        Font _65;
        _65 = this.getFont(null, Font.PLAIN, -1, _64.getFont());
        if (_65 != null) _64.setFont(_65);
        this.loadLabelText(_64, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _52.add(_64, new GridConstraints(1, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _66;
        _66 = new RevManNonWrapHTMLEditor();
        diaTitle43Editor = _66;
        _52.add(_66, new GridConstraints(1, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _67;
        _67 = new JLabel();
        Font _68;
        _68 = this.getFont(null, Font.PLAIN, -1, _67.getFont());
        if (_68 != null) _67.setFont(_68);
        this.loadLabelText(_67, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_IN"));
        _52.add(_67, new GridConstraints(1, 6, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _69;
        _69 = new RevManNonWrapHTMLEditor();
        diaTitle44Editor = _69;
        _52.add(_69, new GridConstraints(1, 7, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JRadioButton _70;
        _70 = new JRadioButton();
        diaTitle4RadioButton = _70;
        _70.setSelected(true);
        _70.setText("");
        _52.add(_70, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _71;
        _71 = new JRadioButton();
        diaTitle3RadioButton = _71;
        _71.setText("");
        _52.add(_71, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final RevManNonWrapHTMLEditor _72;
        _72 = new RevManNonWrapHTMLEditor();
        diaTitle31Editor = _72;
        _52.add(_72, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _73;
        _73 = new JLabel();
        Font _74;
        _74 = this.getFont(null, Font.PLAIN, -1, _73.getFont());
        if (_74 != null) _73.setFont(_74);
        this.loadLabelText(_73, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_VERSUS"));
        _52.add(_73, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _75;
        _75 = new RevManNonWrapHTMLEditor();
        diaTitle32Editor = _75;
        _52.add(_75, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _76;
        _76 = new JLabel();
        Font _77;
        _77 = this.getFont(null, Font.PLAIN, -1, _76.getFont());
        if (_77 != null) _76.setFont(_77);
        this.loadLabelText(_76, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _52.add(_76, new GridConstraints(2, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _78;
        _78 = new RevManNonWrapHTMLEditor();
        diaTitle33Editor = _78;
        _52.add(_78, new GridConstraints(2, 5, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JRadioButton _79;
        _79 = new JRadioButton();
        diaTitle2RadioButton = _79;
        _79.setText("");
        _52.add(_79, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final RevManNonWrapHTMLEditor _80;
        _80 = new RevManNonWrapHTMLEditor();
        diaTitle21Editor = _80;
        _52.add(_80, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _81;
        _81 = new JLabel();
        Font _82;
        _82 = this.getFont(null, Font.PLAIN, -1, _81.getFont());
        if (_82 != null) _81.setFont(_82);
        this.loadLabelText(_81, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _52.add(_81, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _83;
        _83 = new RevManNonWrapHTMLEditor();
        diaTitle22Editor = _83;
        _52.add(_83, new GridConstraints(3, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _84;
        _84 = new JLabel();
        Font _85;
        _85 = this.getFont(null, Font.PLAIN, -1, _84.getFont());
        if (_85 != null) _84.setFont(_85);
        this.loadLabelText(_84, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_IN"));
        _52.add(_84, new GridConstraints(3, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _86;
        _86 = new RevManNonWrapHTMLEditor();
        diaTitle23Editor = _86;
        _52.add(_86, new GridConstraints(3, 5, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JPanel _87;
        _87 = new JPanel();
        _87.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        _3.addTab(bundle.getString("WIZ_REVIEW_TITLE"), null, _87, null);
        final JLabel _88;
        _88 = new JLabel();
        this.loadLabelText(_88, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TITLE"));
        _87.add(_88, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final Spacer _89;
        _89 = new Spacer();
        _87.add(_89, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final RevManNonWrapHTMLEditor _90;
        _90 = new RevManNonWrapHTMLEditor();
        defTitleEditor = _90;
        _87.add(_90, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JPanel _91;
        _91 = new JPanel();
        _91.setLayout(new GridLayoutManager(6, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
        _3.addTab(bundle.getString("WIZ_REVIEW_TITLE"), null, _91, null);
        final JLabel _92;
        _92 = new JLabel();
        this.loadLabelText(_92, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TITLE"));
        _91.add(_92, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final Spacer _93;
        _93 = new Spacer();
        _91.add(_93, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final JRadioButton _94;
        _94 = new JRadioButton();
        flxTitle1RadioButton = _94;
        _94.setSelected(true);
        _94.setText("");
        _91.add(_94, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _95;
        _95 = new JRadioButton();
        flxTitle2RadioButton = _95;
        _95.setText("");
        _91.add(_95, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _96;
        _96 = new JRadioButton();
        flxTitle3RadioButton = _96;
        _96.setText("");
        _91.add(_96, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _97;
        _97 = new JRadioButton();
        flxTitle4RadioButton = _97;
        _97.setText("");
        _91.add(_97, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final RevManNonWrapHTMLEditor _98;
        _98 = new RevManNonWrapHTMLEditor();
        flxTitle1Editor = _98;
        _91.add(_98, new GridConstraints(1, 1, 1, 5, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _99;
        _99 = new RevManNonWrapHTMLEditor();
        flxTitle21Editor = _99;
        _91.add(_99, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _100;
        _100 = new RevManNonWrapHTMLEditor();
        flxTitle31Editor = _100;
        _91.add(_100, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _101;
        _101 = new RevManNonWrapHTMLEditor();
        flxTitle41Editor = _101;
        _91.add(_101, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _102;
        _102 = new JLabel();
        this.loadLabelText(_102, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _91.add(_102, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel _103;
        _103 = new JLabel();
        this.loadLabelText(_103, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_VERSUS"));
        _91.add(_103, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel _104;
        _104 = new JLabel();
        this.loadLabelText(_104, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _91.add(_104, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _105;
        _105 = new RevManNonWrapHTMLEditor();
        flxTitle22Editor = _105;
        _91.add(_105, new GridConstraints(2, 3, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _106;
        _106 = new RevManNonWrapHTMLEditor();
        flxTitle32Editor = _106;
        _91.add(_106, new GridConstraints(3, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _107;
        _107 = new RevManNonWrapHTMLEditor();
        flxTitle42Editor = _107;
        _91.add(_107, new GridConstraints(4, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _108;
        _108 = new JLabel();
        this.loadLabelText(_108, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _91.add(_108, new GridConstraints(3, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel _109;
        _109 = new JLabel();
        this.loadLabelText(_109, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_IN"));
        _91.add(_109, new GridConstraints(4, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _110;
        _110 = new RevManNonWrapHTMLEditor();
        flxTitle33Editor = _110;
        _91.add(_110, new GridConstraints(3, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _111;
        _111 = new RevManNonWrapHTMLEditor();
        flxTitle43Editor = _111;
        _91.add(_111, new GridConstraints(4, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JPanel _112;
        _112 = new JPanel();
        _112.setLayout(new GridLayoutManager(5, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
        _3.addTab(bundle.getString("WIZ_REVIEW_TITLE"), null, _112, null);
        final JLabel _113;
        _113 = new JLabel();
        this.loadLabelText(_113, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_TITLE"));
        _112.add(_113, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final Spacer _114;
        _114 = new Spacer();
        _112.add(_114, new GridConstraints(0, 1, 1, 5, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 6, 1, null, null, null));
        final Spacer _115;
        _115 = new Spacer();
        _112.add(_115, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final JRadioButton _116;
        _116 = new JRadioButton();
        ovrTitle1RadioButton = _116;
        _116.setSelected(true);
        _116.setText("");
        _112.add(_116, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _117;
        _117 = new JRadioButton();
        ovrTitle2RadioButton = _117;
        _117.setSelected(true);
        _117.setText("");
        _112.add(_117, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _118;
        _118 = new JRadioButton();
        ovrTitle3RadioButton = _118;
        _118.setSelected(true);
        _118.setText("");
        _112.add(_118, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final RevManNonWrapHTMLEditor _119;
        _119 = new RevManNonWrapHTMLEditor();
        ovrTitle11Editor = _119;
        _112.add(_119, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _120;
        _120 = new RevManNonWrapHTMLEditor();
        ovrTitle21Editor = _120;
        _112.add(_120, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _121;
        _121 = new RevManNonWrapHTMLEditor();
        ovrTitle31Editor = _121;
        _112.add(_121, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _122;
        _122 = new JLabel();
        this.loadLabelText(_122, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _112.add(_122, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel _123;
        _123 = new JLabel();
        this.loadLabelText(_123, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _112.add(_123, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _124;
        _124 = new RevManNonWrapHTMLEditor();
        ovrTitle12Editor = _124;
        _112.add(_124, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _125;
        _125 = new RevManNonWrapHTMLEditor();
        ovrTitle22Editor = _125;
        _112.add(_125, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _126;
        _126 = new JLabel();
        this.loadLabelText(_126, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_IN"));
        _112.add(_126, new GridConstraints(1, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JLabel _127;
        _127 = new JLabel();
        this.loadLabelText(_127, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _112.add(_127, new GridConstraints(2, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final RevManNonWrapHTMLEditor _128;
        _128 = new RevManNonWrapHTMLEditor();
        ovrTitle13Editor = _128;
        _112.add(_128, new GridConstraints(1, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _129;
        _129 = new RevManNonWrapHTMLEditor();
        ovrTitle23Editor = _129;
        _112.add(_129, new GridConstraints(2, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final RevManNonWrapHTMLEditor _130;
        _130 = new RevManNonWrapHTMLEditor();
        ovrTitle32Editor = _130;
        _112.add(_130, new GridConstraints(3, 3, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 7, 3, null, null, null));
        final JLabel _131;
        _131 = new JLabel();
        this.loadLabelText(_131, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("TIT_FOR"));
        _112.add(_131, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final JPanel _132;
        _132 = new JPanel();
        _132.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        _3.addTab(bundle.getString("WIZ_REVIEW_STAGE"), null, _132, null);
        final JLabel _133;
        _133 = new JLabel();
        this.loadLabelText(_133, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_STAGE"));
        _132.add(_133, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
        final Spacer _134;
        _134 = new Spacer();
        _132.add(_134, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 6, 1, null, null, null));
        final Spacer _135;
        _135 = new Spacer();
        _132.add(_135, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
        final JRadioButton _136;
        _136 = new JRadioButton();
        titleStageRadioButton = _136;
        _136.setEnabled(false);
        this.loadButtonText(_136, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STG_TITLE"));
        _132.add(_136, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _137;
        _137 = new JRadioButton();
        protocolStageRadioButton = _137;
        _137.setSelected(true);
        this.loadButtonText(_137, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STG_PROTOCOL"));
        _132.add(_137, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        final JRadioButton _138;
        _138 = new JRadioButton();
        reviewStageRadioButton = _138;
        this.loadButtonText(_138, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("STG_REVIEW"));
        _132.add(_138, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, 0, null, null, null));
        _88.setLabelFor(_90);
        final ButtonGroup _139;
        _139 = new ButtonGroup();
        _139.add(_28);
        _139.add(_29);
        _139.add(_30);
        _139.add(_31);
        final ButtonGroup _140;
        _140 = new ButtonGroup();
        _140.add(_18);
        _140.add(_19);
        _140.add(_20);
        _140.add(_22);
        _140.add(_23);
        final ButtonGroup _141;
        _141 = new ButtonGroup();
        _141.add(_136);
        _141.add(_137);
        _141.add(_138);
        final ButtonGroup _142;
        _142 = new ButtonGroup();
        _142.add(_53);
        _142.add(_79);
        _142.add(_71);
        _142.add(_70);
        final ButtonGroup _143;
        _143 = new ButtonGroup();
        _143.add(_94);
        _143.add(_95);
        _143.add(_96);
        _143.add(_97);
        final ButtonGroup _144;
        _144 = new ButtonGroup();
        _144.add(_116);
        _144.add(_117);
        _144.add(_118);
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
