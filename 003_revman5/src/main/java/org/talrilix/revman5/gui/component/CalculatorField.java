/*
 * Base panel for a numeric field whose value is either typed by the user or supplied by a
 * calculation; when read, a typed (entered) value takes priority over a calculated one. Pressing
 * Enter, or leaving the field after changing its text, parses the text into the entered value and
 * then asks the shared Recalculate object to recompute, which may send values back through
 * setCalculatedValue. Every value change goes through showValue, which rewrites the text and
 * background and then rechecks validity. An entered value that disagrees with what the subclass
 * computes is flagged. Subclasses supply the editor, the display formats, the validity test and
 * the calculation.
 */
package org.talrilix.revman5.gui.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Formatting;

public abstract class CalculatorField extends JPanel implements ActionListener, FocusListener {
    /**
     * Raw text behind enteredValue, assigned before setEnteredValue is called so that overrides of
     * that method can read it.
     */
    protected String enteredString;
    protected Double enteredValue;
    protected Double calculatedValue;

    protected RevManTextField textField;
    protected RevManDocumentFilter documentFilter;
    /**
     * Editor text captured when focus is gained and compared on focus loss to tell whether the
     * user edited anything.
     */
    private String tmpString;
    protected Recalculate recalculate;

    public CalculatorField(Recalculate recalculate, RevManDocumentFilter documentFilter, boolean etchedBorder) {
        this.documentFilter = documentFilter;
        this.recalculate = recalculate;

        // getFieldName is called here, during construction, so an override must not depend on
        // subclass fields, which are not yet assigned.
        TitledBorder b = etchedBorder ? BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getFieldName())
            : BorderFactory.createTitledBorder(getFieldName());
        b.setTitleJustification(TitledBorder.CENTER);
        b.setTitlePosition(TitledBorder.BELOW_TOP);
        setBorder(b);

        // The width comes from getTextFieldWidth, and minimum and maximum both equal the preferred
        // size, so layouts can neither stretch nor squeeze the editor.
        textField = new RevManTextField() {
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                d.width = getTextFieldWidth();
                return d;
            }

            public Dimension getMinimumSize() {
                return getPreferredSize();
            }

            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
        };
        textField.setInputVerifier(null);
        textField.setHorizontalAlignment(JTextField.RIGHT);
        textField.setDocumentFilter(documentFilter);
        textField.addFocusListener(this);
        textField.addActionListener(this);

    }

    /**
     * Marks the field as a result with a pale green panel; when the titled border reports an inner
     * border, that border is replaced by a thick green line.
     */
    public void setAsOutdata() {
        Color bg = new Color(240, 255, 240);
        setBackground(bg);
        TitledBorder b = (TitledBorder) this.getBorder();
        if (b.getBorder() != null) {
            b.setBorder(BorderFactory.createLineBorder(new Color(100, 150, 100), 2));
        }
    }

    /**
     * Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2; an empty field gives 0 instead
     * of failing on a null value.
     */
    public int getIntValue() {
        return isNotEmpty() ? (int) Math.round(getValue()) : 0;
    }

    /**
     * Null only when neither an entered nor a calculated value is set.
     */
    public Double getValue() {
        return enteredValue != null ? enteredValue : calculatedValue != null ? calculatedValue : null;
    }

    public Double getEnteredValue() {
        return enteredValue;
    }

    public Double getCalculatedValue() {
        return calculatedValue;
    }

    public boolean isEmpty() {
        return getValue() == null;
    }

    public boolean isNotEmpty() {
        return getValue() != null;
    }

    public boolean isUsable() {
        return isNotEmpty() && isContentValid();
    }

    public void setEnteredValue(Double enteredValue) {
        this.enteredValue = enteredValue;
        showValue();
    }

    public void setCalculatedValue(Double calculatedValue) {

        this.calculatedValue = calculatedValue;

        showValue();
    }


    private boolean enterPressed = false;

    /**
     * Empty text clears the entered value, and any other text goes through Formatting.parseDouble;
     * recalculation runs afterwards in both cases, even when the value did not change.
     */
    private void doCalculate() {
        String text = getEditor().getText();
        if (text != null && text.length() > 0) {
            enteredString = text;
            setEnteredValue(Formatting.parseDouble(text));
        }
        else {
            enteredString = null;
            setEnteredValue(null);
        }
        recalculate.calculate();

    }

    public void actionPerformed(ActionEvent e) {
        enterPressed = true;
        doCalculate();
    }

    public void focusGained(FocusEvent e) {
        tmpString = getEditor().getText();
    }

    public void focusLost(FocusEvent e) {
        // Recalculates only when the text changed since focus was gained; the Enter flag is
        // cleared on every focus loss, so it suppresses just the one that follows it.
        if (getEditor().getText() != null && !getEditor().getText().equals(tmpString)) {
            if (!enterPressed)
                doCalculate();

        }
        enterPressed = false;
    }

    public void validateContent() {
        getEditor().setContentValid(isSuperValid());
    }

    /**
     * Beyond the subclass check, an entered value must match calculate() within
     * testSmallDifference; a field with nothing entered, or nothing calculable, counts as valid.
     * With the base tolerance 0.00001, entered 1.0 against calculated 1.000005 passes, and against
     * 1.0001 it fails.
     */
    public boolean isSuperValid() {
        if (!isContentValid()) return false;

        if (enteredValue == null) return true;

        Double w = calculate();
        if (w != null && !isEmpty()) {
            if (!testSmallDifference(enteredValue.doubleValue(), w.doubleValue())) {
                return false;
            }
        }

        return true;
    }

    protected boolean testSmallDifference(double entered, double calculated) {
        return Math.abs(entered - calculated) < 0.00001d;
    }

    public abstract Double calculate();


    protected String getFieldName() {
        return "";
    }

    public abstract JComponent getComponent();

    public abstract RevManTextField getEditor();

    public abstract boolean isContentValid(Double value);

    public boolean isContentValid() {
        return isContentValid(getValue());
    }

    /**
     * The calculated display format is used whenever a calculated value exists, even if an entered
     * value is also set; the light green background marks an entered value.
     */
    public void showValue() {
        if (isNotEmpty()) {
            getEditor().setBackground(enteredValue != null ? Colors.LIGHT_GREEN : Colors.WHITE);
            // the filter is detached so formatted text can be written back unchecked
            textField.setDocumentFilter(null);

            if (calculatedValue == null)
                getEditor().setText(getEnteredDisplayValue());
            else getEditor().setText(getCalculatedDisplayValue());

            textField.setDocumentFilter(documentFilter);
            // Caret moved to the start so the leading digits stay visible in the narrow field.
            getEditor().setCaretPosition(0);
        } else {
            getEditor().setBackground(Colors.WHITE);
            getEditor().setText("");
        }

        // Runs last so the validity shading matches the value just displayed.
        validateContent();
    }


    public abstract String getEnteredDisplayValue();

    public abstract String getCalculatedDisplayValue();

    /**
     * Subclasses override this to change the fixed editor width.
     */
    public int getTextFieldWidth() {
        return 80;
    }

    /**
     * enteredString comes from String.valueOf, so 2.0 is recorded as "2.0" and 3 as "3", and any
     * subclass that reads this text works from that form.
     */
    public void setInitialEnteredValue(double x) {
        enteredString = String.valueOf(x);
        setEnteredValue(x);
    }

    public void setInitialEnteredValue(int x) {
        enteredString = String.valueOf(x);
        setEnteredValue((double) x);
    }
}
