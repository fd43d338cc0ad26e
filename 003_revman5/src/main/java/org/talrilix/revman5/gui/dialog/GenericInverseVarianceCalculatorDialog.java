package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.review.analysis.intmet.CntUpdateNumericStudyDataAction;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.CalculatorField;
import org.talrilix.revman5.gui.component.DoubleCalculatorField;
import org.talrilix.revman5.gui.component.PositiveDoubleCalculatorField;
import org.talrilix.revman5.gui.component.Recalculate;
import org.talrilix.revman5.gui.component.RevManDocumentFilter;
import org.talrilix.revman5.gui.component.SignDoubleCalculatorField;
import org.talrilix.revman5.gui.component.ZeroToOneDoubleCalculatorField;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Stat;

public class GenericInverseVarianceCalculatorDialog extends CalculatorDialog implements Recalculate {

    private static final boolean USESPINNER = false;
    private NumericStudyData numericStudyData;
    private NumericOutcome numericOutcome;

    private JPanel mainPanel;
    private JPanel basicPanel;
    private JPanel advancedPanel;
    private JPanel effectPanel;
    private JPanel logEffectPanel;
    private JPanel sePanel;
    private JPanel varPanel;
    private JPanel ciStartPanel;
    private JPanel ciEndPanel;
    private JPanel logCIStartPanel;
    private JPanel logCIEndPanel;
    private JPanel advanced2Panel;
    private JPanel tTestPanel;
    private JPanel pValuePanel;
    private JRadioButton rdb90;
    private JRadioButton rdb95;
    private JRadioButton rdb99;

    private abstract class ZCalculatorField extends SignDoubleCalculatorField {

        protected ZCalculatorField(Recalculate recalculate) {
            super(recalculate, true);
        }

        protected ZCalculatorField(Recalculate recalculate, boolean useSpinner) {
            super(recalculate, new RevManDocumentFilter.DoubleFilter(), useSpinner);
        }

        protected ZCalculatorField(Recalculate recalculate, RevManDocumentFilter filter, boolean useSpinner) {
            super(recalculate, filter, useSpinner);
        }

        Double getQNorm(CalculatorField pValueField, CalculatorField effectField) {
            if (pValueField.isNotEmpty()) {
                Double qn = Stat.qNorm(1 - pValueField.getValue() / 2);
                if (getEnteredValue() == null) {
                    if (effectField.isNotEmpty() && effectField.getValue() < 0 && testSmallDifference(-qn, effectField.getValue())) {
                        return (-qn);
                    } else {
                        return qn;
                    }
                } else {
                    if (getEnteredValue() < 0) {
                        return (-qn);
                    } else {
                        return qn;
                    }
                }
            } else {
                return null;
            }
        }

        boolean isValid(Double value, CalculatorField effectField, CalculatorField logEffectField) {
            boolean ok = true;
            if (ok && logEffectField.isNotEmpty() && (value != null)) {
                if (logEffectField.getValue() == 0) {
                    ok &= (value == 0);
                } else {
                    if (logEffectField.getValue() > 0) {
                        ok &= (value > 0);
                    } else {
                        ok &= (value < 0);
                    }
                }
            }
            if (ok && effectField.isNotEmpty() && (value != null)) {
                if (effectField.getValue() == 1) {
                    ok &= (value == 0);
                } else {
                    if (effectField.getValue() > 1) {
                        ok &= (value > 0);
                    } else {
                        ok &= (value < 0);
                    }
                }
            }
            return ok;
        }
    }

    private double getFactor() {
        if (rdb90.isSelected()) {
            return NumericOutcome.CI.CI90.getFactor();
        } else if (rdb99.isSelected()) {
            return NumericOutcome.CI.CI99.getFactor();
        } else {
            return NumericOutcome.CI.CI95.getFactor();
        }
    }

    private class EffectField extends DoubleCalculatorField {

        public EffectField() {
            super(GenericInverseVarianceCalculatorDialog.this, USESPINNER);
        }

        public void updateFieldName(String name) {
            Border border = getBorder();
            if (border instanceof TitledBorder) {
                TitledBorder titledBorder = (TitledBorder) border;
                titledBorder.setTitle(name);
            }
        }

        @Override
        public boolean useSpinner() {
            return false;
        }

        @Override
        public Double calculate() {
            if (!isLogData) {
                if (zField.isNotEmpty() && seField.isNotEmpty()) {
                    return zField.getValue() * seField.getValue();
                } else if (ciStartField.isNotEmpty() && ciEndField.isNotEmpty()) {
                    return (ciStartField.getValue() + ciEndField.getValue()) / 2;
                } else if (ciStartField.isNotEmpty() && seField.isNotEmpty()) {
                    return ciStartField.getValue() + getFactor() * seField.getValue();
                } else if (ciEndField.isNotEmpty() && seField.isNotEmpty()) {
                    return ciEndField.getValue() - getFactor() * seField.getValue();
                }
            } else {
                if (logEffectField.isNotEmpty()) {
                    return Math.exp(logEffectField.getValue());
                }
            }
            return null;
        }

        private boolean testCI_Interval(boolean ok, Double value) {
            if (ok && ciStartField.isNotEmpty() && (value != null)) {
                ok &= (ciStartField.getValue() < value);
            }
            if (ok && ciEndField.isNotEmpty() && (value != null)) {
                ok &= (ciEndField.getValue() > value);
            }
            if (ok && logCIStartField.isNotEmpty() && (value != null)) {
                ok &= (Math.exp(logCIStartField.getValue()) < value);
            }
            if (ok && logCIEndField.isNotEmpty() && (value != null)) {
                ok &= (Math.exp(logCIEndField.getValue()) > value);
            }
            if (isLogData) {
                if (ok && zField.isNotEmpty()) {
                    if (zField.getValue() == 0) {
                        ok &= (value == 1);
                    } else {
                        if (zField.getValue() > 0) {
                            ok &= (value > 1);
                        } else {
                            ok &= (value < 1);
                        }
                    }
                }
            } else {
                if (ok && zField.isNotEmpty() && (value != null)) {
                    if (zField.getValue() == 0) {
                        ok &= (value == 0);
                    } else {
                        if (zField.getValue() > 0) {
                            ok &= (value > 0);
                        } else {
                            ok &= (value < 0);
                        }
                    }
                }
            }
            return ok;
        }

        @Override
        public boolean isContentValid(Double value) {
            boolean ok = (value == null);
            if (!ok) {
                ok = testCI_Interval(true, value);
            }
            return ok;
        }

        @Override
        public int getTextFieldWidth() {
            return 130;
        }
    }

    private class LogEffectField extends DoubleCalculatorField {

        public LogEffectField() {
            super(GenericInverseVarianceCalculatorDialog.this, USESPINNER);
        }

        public void updateFieldName(String name) {
            Border border = getBorder();
            if (border instanceof TitledBorder) {
                TitledBorder titledBorder = (TitledBorder) border;
                titledBorder.setTitle(name);
            }
        }

        @Override
        public boolean useSpinner() {
            return false;
        }

        @Override
        public Double calculate() {
            if (isLogData) {
                if (effectField.isNotEmpty()) {
                    return Math.log(effectField.getValue());
                } else if (zField.isNotEmpty() && seField.isNotEmpty()) {
                    return zField.getValue() * seField.getValue();
                } else if (logCIStartField.isNotEmpty() && logCIEndField.isNotEmpty()) {
                    return (logCIStartField.getValue() + logCIEndField.getValue()) / 2;
                } else if (logCIStartField.isNotEmpty() && seField.isNotEmpty()) {
                    return logCIStartField.getValue() + getFactor() * seField.getValue();
                } else if (logCIEndField.isNotEmpty() && seField.isNotEmpty()) {
                    return logCIEndField.getValue() - getFactor() * seField.getValue();
                }

            }
            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            boolean ok = true;
            if (ok && logCIStartField.isNotEmpty() && (value != null)) {
                ok &= (logCIStartField.getValue() <= value);
            }
            if (ok && logCIEndField.isNotEmpty() && (value != null)) {
                ok &= (logCIEndField.getValue() >= value);
            }
            if (ok && ciStartField.isNotEmpty() && (value != null)) {
                ok &= (Math.log(ciStartField.getValue()) <= value);
            }
            if (ok && ciEndField.isNotEmpty() && (value != null)) {
                ok &= (Math.log(ciEndField.getValue()) >= value);
            }
            if (ok && zField.isNotEmpty() && (value != null)) {
                ok &= ((zField.getValue() >= 0) && (value >= 0)) || ((zField.getValue() < 0) && (value < 0));
            }
            return ok;
        }

        @Override
        public int getTextFieldWidth() {
            return 130;
        }
    }

    private class SEField extends PositiveDoubleCalculatorField {

        public SEField() {
            super(GenericInverseVarianceCalculatorDialog.this, USESPINNER);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("ANL_SE");
        }

        @Override
        public boolean useSpinner() {
            return false;
        }

        @Override
        public Double calculate() {
            if (!isLogData) {
                if (effectField.isNotEmpty() && zField.isNotEmpty() && (zField.getValue() != 0)) {
                    return effectField.getValue() / zField.getValue();
                }
                else if (effectField.isNotEmpty() && ciStartField.isNotEmpty()) {
                    return (effectField.getValue() - ciStartField.getValue()) / getFactor();
                }
                else if (effectField.isNotEmpty() && ciEndField.isNotEmpty()) {
                    return (ciEndField.getValue() - effectField.getValue()) / getFactor();
                }
            } else {
                if (logEffectField.isNotEmpty() && zField.isNotEmpty() && (zField.getValue() != 0)) {
                    return logEffectField.getValue() / zField.getValue();
                }
                else if (logEffectField.isNotEmpty() && logCIStartField.isNotEmpty()) {
                    return (logEffectField.getValue() - logCIStartField.getValue()) / getFactor();
                }
                else if (logEffectField.isNotEmpty() && logCIEndField.isNotEmpty()) {
                    return (logCIEndField.getValue() - logEffectField.getValue()) / getFactor();
                }
            }
            if (varField.isNotEmpty()) {
                return Math.sqrt(varField.getValue());
            }
            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return ((value == null) || (value > 0));
        }
    }

    private class VarField extends PositiveDoubleCalculatorField {

        public VarField() {
            super(GenericInverseVarianceCalculatorDialog.this, USESPINNER);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("ANL_VARIANCE");
        }

        @Override
        public boolean useSpinner() {
            return false;
        }

        @Override
        public Double calculate() {
            if (seField.isNotEmpty()) {
                return Math.pow(seField.getValue(), 2);
            }
            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return ((value == null) || (value > 0));
        }
    }

    private class CIStartField extends DoubleCalculatorField {

        public CIStartField() {
            super(GenericInverseVarianceCalculatorDialog.this, USESPINNER);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("ANL_CI_START");
        }

        @Override
        public boolean useSpinner() {
            return false;
        }

        @Override
        public Double calculate() {
            if (!isLogData) {
                if (effectField.isNotEmpty() && seField.isNotEmpty()) {
                    return effectField.getValue() - getFactor() * seField.getValue();
                }
            } else {
                if (logCIStartField.isNotEmpty()) {
                    return Math.exp(logCIStartField.getValue());
                }
            }
            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            boolean ok = true;
            if (ok && effectField.isNotEmpty() && (value != null)) {
                ok &= (effectField.getValue() > value);
            }
            if (ok && ciEndField.isNotEmpty() && (value != null)) {
                ok &= (ciEndField.getValue() > value);
            }
            if (ok && logEffectField.isNotEmpty() && (value != null)) {
                ok &= (Math.exp(logEffectField.getValue()) > value);
            }
            if (ok && logCIEndField.isNotEmpty() && (value != null)) {
                ok &= (Math.exp(logCIEndField.getValue()) > value);
            }
            return ok;
        }
    }

    private class LogCIStartField extends DoubleCalculatorField {

        public LogCIStartField() {
            super(GenericInverseVarianceCalculatorDialog.this, USESPINNER);
        }

        @Override
        protected String getFieldName() {
            return Formatting.formatMessage(Application.getString("ANL_LOG"), Application.getString("ANL_CI_START"));
        }

        @Override
        public boolean useSpinner() {
            return false;
        }

        @Override
        public Double calculate() {
            if (isLogData) {
                if (logEffectField.isNotEmpty() && seField.isNotEmpty()) {
                    return logEffectField.getValue() - getFactor() * seField.getValue();
                } else if (ciStartField.isNotEmpty()) {
                    return Math.log(ciStartField.getValue());
                }
            }
            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            boolean ok = true;
            if (ok && logEffectField.isNotEmpty() && (value != null)) {
                ok &= (logEffectField.getValue() > value);
            }
            if (ok && logCIEndField.isNotEmpty() && (value != null)) {
                ok &= (logCIEndField.getValue() > value);
            }
            if (ok && effectField.isNotEmpty() && (value != null)) {
                ok &= (Math.log(effectField.getValue()) > value);
            }
            if (ok && ciEndField.isNotEmpty() && (value != null)) {
                ok &= (Math.log(ciEndField.getValue()) > value);
            }
            return ok;
        }
    }

    private class CIEndField extends DoubleCalculatorField {

        public CIEndField() {
            super(GenericInverseVarianceCalculatorDialog.this, USESPINNER);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("ANL_CI_END");
        }

        @Override
        public boolean useSpinner() {
            return false;
        }

        @Override
        public Double calculate() {
            if (!isLogData) {
                if (effectField.isNotEmpty() && seField.isNotEmpty()) {
                    return effectField.getValue() + getFactor() * seField.getValue();
                }
            } else {
                if (logCIEndField.isNotEmpty()) {
                    return Math.exp(logCIEndField.getValue());
                }
            }
            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            boolean ok = true;
            if (ok && effectField.isNotEmpty() && (value != null)) {
                ok &= (effectField.getValue() < value);
            }
            if (ok && ciStartField.isNotEmpty() && (value != null)) {
                ok &= (ciStartField.getValue() < value);
            }
            if (ok && logEffectField.isNotEmpty() && (value != null)) {
                ok &= (Math.exp(logEffectField.getValue()) < value);
            }
            if (ok && logCIStartField.isNotEmpty() && (value != null)) {
                ok &= (Math.exp(logCIStartField.getValue()) < value);
            }
            return ok;
        }
    }

    private class LogCIEndField extends DoubleCalculatorField {

        public LogCIEndField() {
            super(GenericInverseVarianceCalculatorDialog.this, USESPINNER);
        }

        @Override
        protected String getFieldName() {
            return Formatting.formatMessage(Application.getString("ANL_LOG"), Application.getString("ANL_CI_END"));
        }

        @Override
        public boolean useSpinner() {
            return false;
        }

        @Override
        public Double calculate() {
            if (isLogData) {
                if (logEffectField.isNotEmpty() && seField.isNotEmpty()) {
                    return logEffectField.getValue() + getFactor() * seField.getValue();
                } else if (ciEndField.isNotEmpty()) {
                    return Math.log(ciEndField.getValue());
                }
            }
            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            boolean ok = true;
            if (ok && logEffectField.isNotEmpty() && (value != null)) {
                ok &= (logEffectField.getValue() < value);
            }
            if (ok && logCIStartField.isNotEmpty() && (value != null)) {
                ok &= (logCIStartField.getValue() < value);
            }
            if (ok && effectField.isNotEmpty() && (value != null)) {
                ok &= (Math.log(effectField.getValue()) < value);
            }
            if (ok && ciStartField.isNotEmpty() && (value != null)) {
                ok &= (Math.log(ciStartField.getValue()) < value);
            }
            return ok;
        }
    }

    private class ZField extends ZCalculatorField {

        public ZField() {
            super(GenericInverseVarianceCalculatorDialog.this, USESPINNER);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("ANL_Z");
        }

        @Override
        public boolean useSpinner() {
            return false;
        }

        @Override
        public Double calculate() {
            if (!isLogData) {
                if (effectField.isNotEmpty() && seField.isNotEmpty() && (seField.getValue() != 0)) {
                    return effectField.getValue() / seField.getValue();
                } else {
                    return getQNorm(pValueField, effectField);
                }
            } else {
                if (logEffectField.isNotEmpty() && seField.isNotEmpty() && (seField.getValue() != 0)) {
                    return logEffectField.getValue() / seField.getValue();
                } else {
                    return getQNorm(pValueField, logEffectField);
                }
            }
        }

        @Override
        public boolean isContentValid(Double value) {
            if (isLogData) {
                return isValid(value, effectField, logEffectField);
            } else {
                boolean ok = true;
                if (ok && effectField.isNotEmpty() && (value != null)) {
                    if (effectField.getValue() == 0) {
                        ok &= (value == 0);
                    } else {
                        if (effectField.getValue() > 0) {
                            ok &= (value > 0);
                        } else {
                            ok &= (value < 0);
                        }
                    }
                }
                return ok;
            }
        }
    }

    private class PValueField extends ZeroToOneDoubleCalculatorField {

        public PValueField() {
            super(GenericInverseVarianceCalculatorDialog.this, USESPINNER);
        }

        @Override
        protected String getFieldName() {
            return Application.getString("LBL_PVALUE");
        }

        @Override
        public boolean useSpinner() {
            return false;
        }

        @Override
        public Double calculate() {
            if (zField.isNotEmpty()) {
                return 2 * (1 - Stat.pNorm(Math.abs(zField.getValue())));
            }
            return null;
        }

        @Override
        public boolean isContentValid(Double value) {
            return ((value == null) || ((value >= 0) && (value <= 1)));
        }
    }

    private CalculatorField effectField;
    private CalculatorField logEffectField;
    private CalculatorField seField;
    private CalculatorField varField;
    private CalculatorField ciStartField;
    private CalculatorField ciEndField;
    private CalculatorField logCIStartField;
    private CalculatorField logCIEndField;
    private CalculatorField zField;
    private CalculatorField pValueField;
    private boolean isLogData;
    private CalculatorField[] calculatorFields;

    public GenericInverseVarianceCalculatorDialog(NumericStudyData studyData, NumericOutcome outcome) {
        super(studyData != null ? studyData : outcome, "genericinversevariancecalculator",
                        org.talrilix.revman5.utility.Formatting.formatMessage(Application.getString("ACT_CALCULATOR"),
                        (studyData != null ? studyData.getStudy().getId() + " " : "") + "[" + outcome.getName().getText() + "]"), Images.CALCULATOR_ICON);
        $$$setupUI$$$();

        effectField = new EffectField();
        logEffectField = new LogEffectField();
        seField = new SEField();
        varField = new VarField();
        ciStartField = new CIStartField();
        ciEndField = new CIEndField();
        logCIStartField = new LogCIStartField();
        logCIEndField = new LogCIEndField();
        zField = new ZField();
        pValueField = new PValueField();
        isLogData = false;

        setResizable(true);

        numericStudyData = studyData;
        numericOutcome = outcome;

        String s = outcome.getEffectMeasureString();
        ((EffectField) effectField).updateFieldName(s);
        ((LogEffectField) logEffectField).updateFieldName(Formatting.formatMessage(Application.getString("ANL_LOG"), s));

        if (outcome instanceof IVOutcome) {
            isLogData = ((IVOutcome) outcome).isLogData();
        }
        effectPanel.add(effectField);
        logEffectPanel.add(logEffectField);
        sePanel.add(seField);
        varPanel.add(varField);
        ciStartPanel.add(ciStartField);
        ciEndPanel.add(ciEndField);
        logCIStartPanel.add(logCIStartField);
        logCIEndPanel.add(logCIEndField);
        tTestPanel.add(zField);
        pValuePanel.add(pValueField);

        calculatorFields = new CalculatorField[]{
                effectField,
                logEffectField,
                seField,
                varField,
                ciStartField,
                ciEndField,
                logCIStartField,
                logCIEndField,
                zField,
                pValueField
        };

        if (isLogData) {
            logEffectField.setAsOutdata();
        } else {
            effectField.setAsOutdata();
        }
        seField.setAsOutdata();

        if (studyData != null) {
            if (isLogData) {
                if ((studyData.getLnEffectSize() != 0) || (studyData.getSe() != 0)) {
                    logEffectField.setInitialEnteredValue(studyData.getLnEffectSize());
                }
            } else {
                if ((studyData.getEffectSize() != 0) || (studyData.getSe() != 0)) {
                    effectField.setInitialEnteredValue(studyData.getEffectSize());
                }
                logEffectPanel.remove(logEffectField);
                logCIStartPanel.remove(logCIStartField);
                logCIEndPanel.remove(logCIEndField);
            }

            if (studyData.getSe() != 0) {
                seField.setInitialEnteredValue(studyData.getSe());
            }

            calculate();
        } else {
            if (!isLogData) {
                logEffectPanel.remove(logEffectField);
                logCIStartPanel.remove(logCIStartField);
                logCIEndPanel.remove(logCIEndField);
            }
            setOkButtonEnabled(false);
        }

        JButton resetButton = new JButton(Application.getString("BTN_RESET"));
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (CalculatorField field : calculatorFields) {
                    field.setEnteredValue(null);
                    field.setCalculatedValue(null);
                    field.showValue();
                }
            }
        });
        addComponent(resetButton);

        ButtonGroup ciButtonGroup = new ButtonGroup();
        ciButtonGroup.add(rdb90);
        ciButtonGroup.add(rdb95);
        ciButtonGroup.add(rdb99);
        if (studyData != null) {
            if (outcome.getCiStudy() == NumericOutcome.CI.CI90) {
                rdb90.setSelected(true);
            } else if (outcome.getCiStudy() == NumericOutcome.CI.CI95) {
                rdb95.setSelected(true);
            } else if (outcome.getCiStudy() == NumericOutcome.CI.CI99) {
                rdb99.setSelected(true);
            }
            calculate();
        } else {
            rdb95.setSelected(true);
        }
        ActionListener buttonActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                calculate();
            }
        };
        rdb90.addActionListener(buttonActionListener);
        rdb95.addActionListener(buttonActionListener);
        rdb99.addActionListener(buttonActionListener);

        setOkButtonText(Application.getString("BTN_CALCULATOR_OK"));
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                pack();
            }
        });
    }

    @Override
    protected JComponent getMainComponent() {
        return mainPanel;
    }

    @Override
    public void calculate() {
        for (CalculatorField calculatorField : calculatorFields) {
            calculatorField.setCalculatedValue(null);
        }
        boolean wasEmpty;
        do {
            wasEmpty = false;
            for (CalculatorField field : calculatorFields) {
                if (field.isEmpty()) {
                    Double newValue = field.calculate();
                    if (field.isContentValid(newValue)) {
                        field.setCalculatedValue(newValue);
                    }
                    if (field.isNotEmpty()) {
                        wasEmpty = true;
                    }
                }
            }
        } while (wasEmpty);
        for (CalculatorField calculatorField : calculatorFields) {
            calculatorField.showValue();
        }
        boolean okFormat = true;
        boolean modified = false;
        if (numericStudyData != null) {
            if (isLogData) {
                if (okFormat && logEffectField.isNotEmpty() && logEffectField.isContentValid()) {
                    modified |= (numericStudyData.getLnEffectSize() != logEffectField.getValue());
                } else {
                    okFormat = false;
                }
            } else {
                if (okFormat && effectField.isNotEmpty() && effectField.isContentValid()) {
                    modified |= (numericStudyData.getEffectSize() != effectField.getValue());
                } else {
                    okFormat = false;
                }
            }
            if (okFormat && seField.isNotEmpty() && seField.isContentValid()) {
                modified |= (numericStudyData.getSe() != seField.getValue());
            } else {
                okFormat = false;
            }
        } else {
            okFormat = false;
        }
        setOkButtonEnabled((okFormat && modified));
    }

    @Override
    protected void onOK() {
        if (numericStudyData != null) {
            CntUpdateNumericStudyDataAction action = new CntUpdateNumericStudyDataAction(numericStudyData);
            if (isLogData) {
                action.setLnEffectSize(Formatting.roundDouble(logEffectField.getValue(), 4));
            } else {
                action.setEffectSize(Formatting.roundDouble(effectField.getValue(), 4));
            }
            action.setSe(Formatting.roundDouble(seField.getValue(), 4));
            try {
                Application.getActionManager().performAction(action);
            } catch (ActionException e) {
                Application.getWindowManager().showError(e.getMessage());
            }
        }
        super.onOK();
    }

    /**
     * @return help id
     */
    @Override
    protected String getHelpId() {
        return (Help.TEST_DATA_CALCULATOR_DIALOG_HELP_ID != null) ? Help.TEST_DATA_CALCULATOR_DIALOG_HELP_ID :
                super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpId() {
        return ((Help.HB_TEST_DATA_CALCULATOR_DIALOG_HELP_ID != null) ?
                Help.HB_TEST_DATA_CALCULATOR_DIALOG_HELP_ID : super.getHandbookHelpId());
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
        mainPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.setAlignmentX(0.0f);
        mainPanel.setAlignmentY(0.0f);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(4, 3, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        basicPanel = new JPanel();
        basicPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(basicPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        basicPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null));
        sePanel = new JPanel();
        sePanel.setLayout(new BorderLayout(0, 0));
        basicPanel.add(sePanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new BorderLayout(0, 0));
        basicPanel.add(panel2, new GridConstraints(0, 0, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        logEffectPanel = new JPanel();
        logEffectPanel.setLayout(new BorderLayout(0, 0));
        panel2.add(logEffectPanel, BorderLayout.NORTH);
        effectPanel = new JPanel();
        effectPanel.setLayout(new BorderLayout(0, 0));
        panel2.add(effectPanel, BorderLayout.CENTER);
        final Spacer spacer1 = new Spacer();
        basicPanel.add(spacer1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        advancedPanel = new JPanel();
        advancedPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(advancedPanel, new GridConstraints(1, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        advancedPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), null));
        varPanel = new JPanel();
        varPanel.setLayout(new BorderLayout(0, 0));
        advancedPanel.add(varPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new BorderLayout(0, 0));
        advancedPanel.add(panel3, new GridConstraints(0, 1, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        logCIStartPanel = new JPanel();
        logCIStartPanel.setLayout(new BorderLayout(0, 0));
        panel3.add(logCIStartPanel, BorderLayout.NORTH);
        ciStartPanel = new JPanel();
        ciStartPanel.setLayout(new BorderLayout(0, 0));
        panel3.add(ciStartPanel, BorderLayout.CENTER);
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new BorderLayout(0, 0));
        advancedPanel.add(panel4, new GridConstraints(0, 2, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        logCIEndPanel = new JPanel();
        logCIEndPanel.setLayout(new BorderLayout(0, 0));
        panel4.add(logCIEndPanel, BorderLayout.NORTH);
        ciEndPanel = new JPanel();
        ciEndPanel.setLayout(new BorderLayout(0, 0));
        panel4.add(ciEndPanel, BorderLayout.CENTER);
        final Spacer spacer2 = new Spacer();
        advancedPanel.add(spacer2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("SME_IV_SHORT"));
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        advanced2Panel = new JPanel();
        advanced2Panel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(advanced2Panel, new GridConstraints(2, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        advanced2Panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), null));
        tTestPanel = new JPanel();
        tTestPanel.setLayout(new BorderLayout(0, 0));
        advanced2Panel.add(tTestPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        pValuePanel = new JPanel();
        pValuePanel.setLayout(new BorderLayout(0, 0));
        advanced2Panel.add(pValuePanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final Spacer spacer3 = new Spacer();
        panel1.add(spacer3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel label2 = new JLabel();
        this.$$$loadLabelText$$$(label2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_CI"));
        panel1.add(label2, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(panel5, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        rdb95 = new JRadioButton();
        this.$$$loadButtonText$$$(rdb95, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_CI_95"));
        panel5.add(rdb95, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        rdb99 = new JRadioButton();
        this.$$$loadButtonText$$$(rdb99, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_CI_99"));
        panel5.add(rdb99, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        rdb90 = new JRadioButton();
        this.$$$loadButtonText$$$(rdb90, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("ANL_CI_90"));
        panel5.add(rdb90, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer4 = new Spacer();
        mainPanel.add(spacer4, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final Spacer spacer5 = new Spacer();
        mainPanel.add(spacer5, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    }

    /**
     * @noinspection ALL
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

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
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

    /**
     * @noinspection ALL
     */
    @Override
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
