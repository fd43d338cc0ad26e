package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.diagnostic.CntUpdateTestDataAction;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.PositiveDoubleCalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.gui.component.RoundingIntegerCalculatorField;
import org.talrilix.revman5.utility.Formatting;

/**
 * Calculator dialog deriving the 2x2 counts and test statistics of diagnostic test data from each other.
 */
public class TestDataCalculatorDialog extends DocumentDialog implements Recalculate {

    private TestData testData;
    private JPanel mainPanel;
    private JPanel tpPanel;
    private JPanel fpPanel;
    private JPanel fnPanel;
    private JPanel tnPanel;
    private JPanel dPlusPanel;
    private JPanel dMinusPanel;
    private JPanel tPlusPanel;
    private JPanel tMinusPanel;
    private JPanel nPanel;
    private JPanel sensPanel;
    private JPanel specPanel;
    private JPanel ppvPanel;
    private JPanel npvPanel;
    private JPanel lrPlusPanel;
    private JPanel lrMinusPanel;
    private JPanel prevalencePanel;
    private CalculatorField[] fields;
    private CalculatorField tpField;
    private CalculatorField fpField;
    private CalculatorField fnField;
    private CalculatorField tnField;
    private CalculatorField dPlusField;
    private CalculatorField dMinusField;
    private CalculatorField tPlusField;
    private CalculatorField tMinusField;
    private CalculatorField nField;
    private CalculatorField sensField;
    private CalculatorField specField;
    private CalculatorField ppvField;
    private CalculatorField npvField;
    private CalculatorField lrPlusField;
    private CalculatorField lrMinusField;
    private CalculatorField prevalenceField;

    private class TPField extends RoundingIntegerCalculatorField {
        public TPField() {
            super(TestDataCalculatorDialog.this, true, true);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_TP_SHORT");
        }

        @Override
        public Double calculate() {
            if (tPlusField.isNotEmpty() && fpField.isNotEmpty()) {
                return tPlusField.getValue() - fpField.getValue();
            } else if (dPlusField.isNotEmpty() && fnField.isNotEmpty()) {
                return dPlusField.getValue() - fnField.getValue();
            } else if (sensField.isNotEmpty() && fnField.isNotEmpty() && sensField.getValue() != 1) {
                return (sensField.getValue() * fnField.getValue()) / (1 - sensField.getValue());
            } else if (sensField.isNotEmpty() && dPlusField.isNotEmpty()) {
                return sensField.getValue() * dPlusField.getValue();
            } else if (ppvField.isNotEmpty() && fpField.isNotEmpty() && ppvField.getValue() != 1) {
                return (ppvField.getValue() * fpField.getValue()) / (1 - ppvField.getValue());
            } else if (ppvField.isNotEmpty() && tPlusField.isNotEmpty()) {
                return ppvField.getValue() * tPlusField.getValue();
            } else if (prevalenceField.isNotEmpty() && nField.isNotEmpty() && sensField.isNotEmpty()) {
                return prevalenceField.getValue() * nField.getValue() * sensField.getValue();
            }
            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null
                    || (value >= 0 && (tPlusField.isEmpty() || value <= tPlusField.getValue())
                                   && (dPlusField.isEmpty() || value <= dPlusField.getValue()));
        }
    }

    private class FPField extends RoundingIntegerCalculatorField {
        public FPField() {
            super(TestDataCalculatorDialog.this, true, false);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_FP_SHORT");
        }

        @Override
        public Double calculate() {
            if (tPlusField.isNotEmpty() && tpField.isNotEmpty()) {
                return tPlusField.getValue() - tpField.getValue();
            } else if (dMinusField.isNotEmpty() && tnField.isNotEmpty()) {
                return dMinusField.getValue() - tnField.getValue();
            } else if (specField.isNotEmpty() && tnField.isNotEmpty() && specField.getValue() != 0) {
                return tnField.getValue() * (1 - specField.getValue()) / specField.getValue();
            } else if (ppvField.isNotEmpty() && tpField.isNotEmpty() && ppvField.getValue() != 0) {
                return tpField.getValue() * (1 - ppvField.getValue()) / ppvField.getValue();
            } else if (nField.isNotEmpty() && prevalenceField.isNotEmpty() && specField.isNotEmpty()) {
                return nField.getValue() * (1 - prevalenceField.getValue()) * (1 - specField.getValue());
            }
            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null
                    || (value >= 0 && (tPlusField.isEmpty() || value <= tPlusField.getValue())
                                   && (dMinusField.isEmpty() || value <= dMinusField.getValue()));
        }
    }

    private class FNField extends RoundingIntegerCalculatorField {
        public FNField() {
            super(TestDataCalculatorDialog.this, true, false);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_FN_SHORT");
        }

        @Override
        public Double calculate() {
            if (tMinusField.isNotEmpty() && tnField.isNotEmpty()) {
                return tMinusField.getValue() - tnField.getValue();
            } else if (dPlusField.isNotEmpty() && tpField.isNotEmpty()) {
                return dPlusField.getValue() - tpField.getValue();
            } else if (sensField.isNotEmpty() && tpField.isNotEmpty() && sensField.getValue() != 0) {
                return tpField.getValue() * (1 - sensField.getValue()) / sensField.getValue();
            } else if (npvField.isNotEmpty() && tnField.isNotEmpty() && npvField.getValue() != 0) {
                return tnField.getValue() * (1 - npvField.getValue()) / npvField.getValue();
            } else if (prevalenceField.isNotEmpty() && nField.isNotEmpty() && sensField.isNotEmpty()) {
                return prevalenceField.getValue() * nField.getValue() * (1 - sensField.getValue());
            }
            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null
                    || (value >= 0 && (tMinusField.isEmpty() || value <= tMinusField.getValue())
                                   && (dPlusField.isEmpty() || value <= dPlusField.getValue()));
        }
    }

    private class TNField extends RoundingIntegerCalculatorField {
        public TNField() {
            super(TestDataCalculatorDialog.this, true, true);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_TN_SHORT");
        }

        @Override
        public Double calculate() {
            if (tMinusField.isNotEmpty() && fnField.isNotEmpty()) {
                return tMinusField.getValue() - fnField.getValue();
            } else if (dMinusField.isNotEmpty() && fpField.isNotEmpty()) {
                return dMinusField.getValue() - fpField.getValue();
            } else if (specField.isNotEmpty() && fpField.isNotEmpty() && specField.getValue() != 1) {
                return (specField.getValue() * fpField.getValue()) / (1 - specField.getValue());
            } else if (specField.isNotEmpty() && dMinusField.isNotEmpty()) {
                return specField.getValue() * dMinusField.getValue();
            } else if (npvField.isNotEmpty() && fnField.isNotEmpty() && npvField.getValue() != 1) {
                return (npvField.getValue() * fnField.getValue()) / (1 - npvField.getValue());
            } else if (npvField.isNotEmpty() && tMinusField.isNotEmpty()) {
                return npvField.getValue() * tMinusField.getValue();
            } else if (nField.isNotEmpty() && prevalenceField.isNotEmpty() && specField.isNotEmpty()) {
                return nField.getValue() * (1 - prevalenceField.getValue()) * specField.getValue();
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null
                    || (value >= 0 && (tMinusField.isEmpty() || value <= tMinusField.getValue())
                                   && (dMinusField.isEmpty() || value <= dMinusField.getValue()));
        }
    }

    private class DPlusField extends RoundingIntegerCalculatorField {
        public DPlusField() {
            super(TestDataCalculatorDialog.this, true, true);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_D_PLUS");
        }

        @Override
        public Double calculate() {
            if (tpField.isNotEmpty() && fnField.isNotEmpty()) {
                return tpField.getValue() + fnField.getValue();
            } else if (nField.isNotEmpty() && dMinusField.isNotEmpty()) {
                return nField.getValue() - dMinusField.getValue();
            } else if (tpField.isNotEmpty() && sensField.isNotEmpty() && sensField.getValue() != 0) {
                return tpField.getValue() / sensField.getValue();
            } else if (nField.isNotEmpty() && prevalenceField.isNotEmpty()) {
                return nField.getValue() * prevalenceField.getValue();
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null
                    || (value >= 0 && (nField.isEmpty() || value <= nField.getValue()));
        }
    }

    private class DMinusField extends RoundingIntegerCalculatorField {
        public DMinusField() {
            super(TestDataCalculatorDialog.this, true, false);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_D_MINUS");
        }

        @Override
        public Double calculate() {
            if (fpField.isNotEmpty() && tnField.isNotEmpty()) {
                return fpField.getValue() + tnField.getValue();
            } else if (nField.isNotEmpty() && dPlusField.isNotEmpty()) {
                return nField.getValue() - dPlusField.getValue();
            } else if (tnField.isNotEmpty() && specField.isNotEmpty() && specField.getValue() != 0) {
                return tnField.getValue() / specField.getValue();
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null
                    || (value >= 0 && (nField.isEmpty() || value <= nField.getValue()));
        }
    }

    private class TPlusField extends RoundingIntegerCalculatorField {
        public TPlusField() {
            super(TestDataCalculatorDialog.this, true, true);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_T_PLUS");
        }

        @Override
        public Double calculate() {
            if (tpField.isNotEmpty() && fpField.isNotEmpty()) {
                return tpField.getValue() + fpField.getValue();
            } else if (nField.isNotEmpty() && tMinusField.isNotEmpty()) {
                return nField.getValue() - tMinusField.getValue();
            } else if (tpField.isNotEmpty() && ppvField.isNotEmpty() && ppvField.getValue() != 0) {
                return tpField.getValue() / ppvField.getValue();
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null
                    || (value >= 0 && (nField.isEmpty() || value <= nField.getValue()));
        }
    }

    private class TMinusField extends RoundingIntegerCalculatorField {
        public TMinusField() {
            super(TestDataCalculatorDialog.this, true, false);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_T_MINUS");
        }

        @Override
        public Double calculate() {
            if (fnField.isNotEmpty() && tnField.isNotEmpty()) {
                return fnField.getValue() + tnField.getValue();
            } else if (nField.isNotEmpty() && tPlusField.isNotEmpty()) {
                return nField.getValue() - tPlusField.getValue();
            } else if (tnField.isNotEmpty() && npvField.isNotEmpty() && npvField.getValue() != 0) {
                return tnField.getValue() / npvField.getValue();
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null
                    || (value >= 0 && (nField.isEmpty() || value <= nField.getValue()));
        }
    }

    private class NField extends RoundingIntegerCalculatorField {
        public NField() {
            super(TestDataCalculatorDialog.this, true, true);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_N");
        }

        @Override
        public Double calculate() {
            if (tPlusField.isNotEmpty() && tMinusField.isNotEmpty()) {
                return tPlusField.getValue() + tMinusField.getValue();
            } else if (dPlusField.isNotEmpty() && dMinusField.isNotEmpty()) {
                return dPlusField.getValue() + dMinusField.getValue();
            } else if (tpField.isNotEmpty() && tnField.isNotEmpty() && fnField.isNotEmpty() && fpField.isNotEmpty()) {
                return tpField.getValue() + tnField.getValue() + fnField.getValue() + fpField.getValue();
            } else if (dPlusField.isNotEmpty() && prevalenceField.isNotEmpty() && prevalenceField.getValue() != 0) {
                return dPlusField.getValue() / prevalenceField.getValue();
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null || (value >= 0);
        }
    }

    private class SensitivityField extends PositiveDoubleCalculatorField {
        public SensitivityField() {
            super(TestDataCalculatorDialog.this);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_SENSITIVITY");
        }

        @Override
        public Double calculate() {
            if (tpField.isNotEmpty() && fnField.isNotEmpty() && tpField.getValue() + fnField.getValue() != 0) {
                return tpField.getValue() / (tpField.getValue() + fnField.getValue());
            } else if (lrPlusField.isNotEmpty() && specField.isNotEmpty()) {
                return lrPlusField.getValue() * (1 - specField.getValue());
            } else if (lrMinusField.isNotEmpty() && specField.isNotEmpty()) {
                return 1 - lrMinusField.getValue() * specField.getValue();
            } else if (lrPlusField.isNotEmpty() && lrMinusField.isNotEmpty()
                    && lrMinusField.getValue() - lrPlusField.getValue() != 0) {
                return lrPlusField.getValue() *
                        ((lrMinusField.getValue() - 1) / (lrMinusField.getValue() -lrPlusField.getValue()));
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null || (value >= 0 && value <= 1);
        }
    }

    private class SpecificityField extends PositiveDoubleCalculatorField {
        public SpecificityField() {
            super(TestDataCalculatorDialog.this);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_SPECIFICITY");
        }

        @Override
        public Double calculate() {
            if (tnField.isNotEmpty() && fpField.isNotEmpty() && tnField.getValue() + fpField.getValue() != 0) {
                return tnField.getValue() / (tnField.getValue() + fpField.getValue());
            } else if (sensField.isNotEmpty() && lrMinusField.isNotEmpty() && lrMinusField.getValue() != 0) {
                return (1 - sensField.getValue()) / lrMinusField.getValue();
            } else if (sensField.isNotEmpty() && lrPlusField.isNotEmpty() && lrPlusField.getValue() != 0) {
                return 1 - (sensField.getValue() / lrPlusField.getValue());
            } else if (lrPlusField.isNotEmpty() && lrMinusField.isNotEmpty()
                    && lrMinusField.getValue() - lrPlusField.getValue() != 0) {
                return (1 - lrPlusField.getValue()) / (lrMinusField.getValue() - lrPlusField.getValue());
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null || (value >= 0 && value <= 1);
        }
    }

    private class PPVField extends PositiveDoubleCalculatorField {
        public PPVField() {
            super(TestDataCalculatorDialog.this);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_PPV");
        }

        @Override
        public Double calculate() {
            if (tpField.isNotEmpty() && fpField.isNotEmpty() && tpField.getValue() + fpField.getValue() != 0) {
                return tpField.getValue() / (tpField.getValue() + fpField.getValue());
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null || (value >= 0 && value <= 1);
        }
    }

    private class NPVField extends PositiveDoubleCalculatorField {
        public NPVField() {
            super(TestDataCalculatorDialog.this);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_NPV");
        }

        @Override
        public Double calculate() {
            if (tnField.isNotEmpty() && fnField.isNotEmpty() && tnField.getValue() + fnField.getValue() != 0) {
                return tnField.getValue() / (fnField.getValue() + tnField.getValue());
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null || (value >= 0 && value <= 1);
        }
    }

    private class LRPlusField extends PositiveDoubleCalculatorField {
        public LRPlusField() {
            super(TestDataCalculatorDialog.this);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_LR_PLUS");
        }

        @Override
        public Double calculate() {
            if (sensField.isNotEmpty() && specField.isNotEmpty() && specField.getValue() != 1) {
                return sensField.getValue() / (1 - specField.getValue());
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null || value >= 0;
        }
    }

    private class LRMinusField extends PositiveDoubleCalculatorField {
        public LRMinusField() {
            super(TestDataCalculatorDialog.this);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_LR_MINUS");
        }

        @Override
        public Double calculate() {
            if (sensField.isNotEmpty() && specField.isNotEmpty() && specField.getValue() != 0) {
                return (1 - sensField.getValue()) / specField.getValue();
            } else if (lrPlusField.isNotEmpty() && specField.isNotEmpty() && specField.getValue() != 0) {
                return (1 - (lrPlusField.getValue() * (1 - specField.getValue()))) / specField.getValue();
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null || value >= 0;
        }
    }

    private class PrevalenceField extends PositiveDoubleCalculatorField {
        public PrevalenceField() {
            super(TestDataCalculatorDialog.this);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("DIA_PREVALENCE");
        }

        @Override
        public Double calculate() {
            if (dPlusField.isNotEmpty() && nField.isNotEmpty() && nField.getValue() != 0) {
                return dPlusField.getValue() / nField.getValue();
            }

            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return value == null || value >= 0;
        }
    }

    /**
     * Constructor of the dialog.
     *
     * @param testData The test data affected.
     * @param reviewSection review section
     */
    public TestDataCalculatorDialog(TestData testData, ReviewSection reviewSection) {
        super(
                testData != null ? testData : reviewSection,
                "testcalculator",
                Formatting.formatMessage(
                        Application.getString("ACT_CALCULATOR"),
                        testData != null ? (testData.getStudy().getId() + " ") : ""
                ),
                Images.CALCULATOR_ICON);
        $$$setupUI$$$();

        tpField = new TPField();
        fpField = new FPField();
        fnField = new FNField();
        tnField = new TNField();
        dPlusField = new DPlusField();
        dMinusField = new DMinusField();
        tPlusField = new TPlusField();
        tMinusField = new TMinusField();
        nField = new NField();
        sensField = new SensitivityField();
        specField = new SpecificityField();
        ppvField = new PPVField();
        npvField = new NPVField();
        lrPlusField = new LRPlusField();
        lrMinusField = new LRMinusField();
        prevalenceField = new PrevalenceField();

        setSize(628, 352);
        setResizable(false);

        this.testData = testData;

        tpPanel.add(tpField);
        fpPanel.add(fpField);
        fnPanel.add(fnField);
        tnPanel.add(tnField);
        dPlusPanel.add(dPlusField);
        dMinusPanel.add(dMinusField);
        tPlusPanel.add(tPlusField);
        tMinusPanel.add(tMinusField);
        nPanel.add(nField);
        sensPanel.add(sensField);
        specPanel.add(specField);
        ppvPanel.add(ppvField);
        npvPanel.add(npvField);
        lrPlusPanel.add(lrPlusField);
        lrMinusPanel.add(lrMinusField);
        prevalencePanel.add(prevalenceField);

        fields = new CalculatorField[]{
                tpField, fpField, fnField, tnField, dPlusField, dMinusField, tPlusField, tMinusField, nField,
                sensField, specField, ppvField, npvField, lrPlusField, lrMinusField, prevalenceField
        };

        if (testData != null) {
            // fill values
            if (testData.getTp() != 0) {
                tpField.setEnteredValue((double) testData.getTp());
            }
            if (testData.getFp() != 0) {
                fpField.setEnteredValue((double) testData.getFp());
            }
            if (testData.getTn() != 0) {
                tnField.setEnteredValue((double) testData.getTn());
            }
            if (testData.getFn() != 0) {
                fnField.setEnteredValue((double) testData.getFn());
            }
            calculate();
        }

        JButton resetButton = new JButton(Application.getString("BTN_RESET"));
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (CalculatorField field : fields) {
                    field.setEnteredValue(null);
                    field.setCalculatedValue(null);
                    field.showValue();
                }
            }
        });
        addComponent(resetButton);
    }

    @Override
    protected JComponent getMainComponent() {
        return mainPanel;
    }

    public void fieldChanged(CalculatorField calculatorField) {
        calculate();
    }    

    public void calculate() {
        for (CalculatorField field : fields) {
            field.setCalculatedValue(null);
        }
        boolean changes;
        do {
            changes = false;
            for (CalculatorField field : fields) {
                if (field.isEmpty()) {
                    Double value = field.calculate();
                    if (field.isContentValid(value)) {
                        field.setCalculatedValue(value);
                    }
                    if (field.isNotEmpty()) {
                        changes = true;
                    }
                }
            }
        } while (changes);
        for (CalculatorField field : fields) {
            field.showValue();
        }
    }

    protected void onOK() {
        if (testData != null) {
            CntUpdateTestDataAction updateTestData = new CntUpdateTestDataAction(testData);
            if (tpField.isNotEmpty() && tpField.isContentValid()) {
                updateTestData.setTp(tpField.getIntValue());
            }
            if (fpField.isNotEmpty() && fpField.isContentValid()) {
                updateTestData.setFp(fpField.getIntValue());
            }
            if (tnField.isNotEmpty() && tnField.isContentValid()) {
                updateTestData.setTn(tnField.getIntValue());
            }
            if (fnField.isNotEmpty() && fnField.isContentValid()) {
                updateTestData.setFn(fnField.getIntValue());
            }
            try {
                Application.getActionManager().performAction(updateTestData);
            } catch (ActionException e) {
                Application.getWindowManager().showError(e.getMessage());
            }
        }
        super.onOK();
    }

    @Override
    protected String getHelpId() {
        return Help.TEST_DATA_CALCULATOR_DIALOG_HELP_ID != null
                ? Help.TEST_DATA_CALCULATOR_DIALOG_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpId() {
        return Help.HB_TEST_DATA_CALCULATOR_DIALOG_HELP_ID != null
                ? Help.HB_TEST_DATA_CALCULATOR_DIALOG_HELP_ID : super.getHandbookHelpId();
    }

/** Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        final JPanel panel1 = new JPanel();
        mainPanel = panel1;
        panel1.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(5, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
        final JLabel label1 = new JLabel();
        Font label1Font = this.$$$getFont$$$(null, -1, 14, label1.getFont());
        if (label1Font != null) label1.setFont(label1Font);
        label1.setText("+");
        panel2.add(label1, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label2 = new JLabel();
        Font label2Font = this.$$$getFont$$$(null, -1, 14, label2.getFont());
        if (label2Font != null) label2.setFont(label2Font);
        label2.setText("-");
        panel2.add(label2, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label3 = new JLabel();
        Font label3Font = this.$$$getFont$$$(null, -1, 14, label3.getFont());
        if (label3Font != null) label3.setFont(label3Font);
        label3.setText("+");
        panel2.add(label3, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label4 = new JLabel();
        Font label4Font = this.$$$getFont$$$(null, -1, 14, label4.getFont());
        if (label4Font != null) label4.setFont(label4Font);
        label4.setText("-");
        panel2.add(label4, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label5 = new JLabel();
        this.$$$loadLabelText$$$(label5, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_REFERNCE_STANDARD"));
        panel2.add(label5, new GridConstraints(0, 2, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label6 = new JLabel();
        this.$$$loadLabelText$$$(label6, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_TOTAL"));
        panel2.add(label6, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label7 = new JLabel();
        this.$$$loadLabelText$$$(label7, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_TOTAL"));
        panel2.add(label7, new GridConstraints(1, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.add(panel3, new GridConstraints(2, 2, 2, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
        final JPanel panel4 = new JPanel();
        tpPanel = panel4;
        panel4.setLayout(new BorderLayout(0, 0));
        panel3.add(panel4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel5 = new JPanel();
        fpPanel = panel5;
        panel5.setLayout(new BorderLayout(0, 0));
        panel3.add(panel5, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel6 = new JPanel();
        fnPanel = panel6;
        panel6.setLayout(new BorderLayout(0, 0));
        panel3.add(panel6, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel7 = new JPanel();
        tnPanel = panel7;
        panel7.setLayout(new BorderLayout(0, 0));
        panel3.add(panel7, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label8 = new JLabel();
        this.$$$loadLabelText$$$(label8, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("DIA_INDEX_TEST"));
        panel2.add(label8, new GridConstraints(2, 0, 2, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel8 = new JPanel();
        panel8.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.add(panel8, new GridConstraints(2, 4, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel9 = new JPanel();
        tPlusPanel = panel9;
        panel9.setLayout(new BorderLayout(0, 0));
        panel8.add(panel9, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel10 = new JPanel();
        tMinusPanel = panel10;
        panel10.setLayout(new BorderLayout(0, 0));
        panel8.add(panel10, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel11 = new JPanel();
        panel11.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.add(panel11, new GridConstraints(4, 2, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel12 = new JPanel();
        dMinusPanel = panel12;
        panel12.setLayout(new BorderLayout(0, 0));
        panel11.add(panel12, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel13 = new JPanel();
        dPlusPanel = panel13;
        panel13.setLayout(new BorderLayout(0, 0));
        panel11.add(panel13, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel14 = new JPanel();
        panel14.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.add(panel14, new GridConstraints(4, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel15 = new JPanel();
        nPanel = panel15;
        panel15.setLayout(new BorderLayout(0, 0));
        panel14.add(panel15, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel16 = new JPanel();
        panel16.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel16, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel16.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
        final JPanel panel17 = new JPanel();
        sensPanel = panel17;
        panel17.setLayout(new BorderLayout(0, 0));
        panel16.add(panel17, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel16.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel18 = new JPanel();
        ppvPanel = panel18;
        panel18.setLayout(new BorderLayout(0, 0));
        panel16.add(panel18, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel19 = new JPanel();
        lrMinusPanel = panel19;
        panel19.setLayout(new BorderLayout(0, 0));
        panel16.add(panel19, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel20 = new JPanel();
        specPanel = panel20;
        panel20.setLayout(new BorderLayout(0, 0));
        panel16.add(panel20, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel21 = new JPanel();
        npvPanel = panel21;
        panel21.setLayout(new BorderLayout(0, 0));
        panel16.add(panel21, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel22 = new JPanel();
        lrPlusPanel = panel22;
        panel22.setLayout(new BorderLayout(0, 0));
        panel16.add(panel22, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel23 = new JPanel();
        prevalencePanel = panel23;
        panel23.setLayout(new BorderLayout(0, 0));
        panel16.add(panel23, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel1.add(spacer2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer3 = new Spacer();
        panel1.add(spacer3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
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
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }

    /**
     * Loads label text.
     *
     * @param component label
     * @param text text
     */
    private void $$$loadLabelText$$$(JLabel component, String text) {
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

    
}
