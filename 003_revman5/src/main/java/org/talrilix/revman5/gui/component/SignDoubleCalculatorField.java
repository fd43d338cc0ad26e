/*
 * Adds a pair of mutually exclusive + and - radio buttons beside a double input. Choosing a sign
 * first stores the editor's current text in enteredString, then replaces the value with its
 * absolute value or its negated absolute value, then reruns the recalculation. The constructors
 * chain down to the three-argument one, which puts the buttons on the west of a container panel
 * and the spinner or text field in the centre. That panel is what getComponent returns, and
 * showValue keeps the button selection in step with the value's sign.
 */
package org.talrilix.revman5.gui.component;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

/**
 *
 * converts values entered to a + or - version of the value entered
 * retains the original text entered as enteredString
 *
 */
@SuppressWarnings({"SerializableClass","serial"})
public abstract class SignDoubleCalculatorField extends DoubleCalculatorField {

    private JPanel container = new JPanel(new BorderLayout());
    private JRadioButton plus = new JRadioButton("+");
    private JRadioButton minus = new JRadioButton("-");
    private ButtonGroup bg = new ButtonGroup();

    /**
     * creates a SignDoubleCalculatorField that will run recalculation on display
     */
    protected SignDoubleCalculatorField(Recalculate recalculate) {
        this(recalculate,true);
    }

    protected SignDoubleCalculatorField(Recalculate recalculate, boolean etchedBorder) {        
        // Without an explicit filter, input is limited by the general double filter.
        this(recalculate,new RevManDocumentFilter.DoubleFilter(), etchedBorder);
    }

    protected SignDoubleCalculatorField(Recalculate recalculate, RevManDocumentFilter documentFilter, boolean etchedBorder) {
        super(recalculate,documentFilter,etchedBorder);

        plus.setBorder(null);
        minus.setBorder(null);

        plus.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // With no value, a click changes neither the value nor the recalculation.
                Double d = getValue();
                if (d != null) {
                    // Taken before setEnteredValue, so the text reflects what was there before the
                    // sign change.
                    enteredString = getEditor().getText();
                    // Using abs makes repeated clicks harmless: -3 becomes 3, and 3 stays 3.
                    setEnteredValue(Math.abs(d));
                    // The outer instance is named explicitly to reach the field's recalculate
                    // member from inside the listener.
                    SignDoubleCalculatorField.this.recalculate.calculate();
                }
            }
        });

        minus.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                Double d = getValue();
                if (d != null) {
                    enteredString = getEditor().getText();
                    // Mirrors the plus case: 3 becomes -3, and -3 stays -3.
                    setEnteredValue(-Math.abs(d));
                    SignDoubleCalculatorField.this.recalculate.calculate();
                }
            }
        });

        // groups the radio buttons together so that they are exclusive
        bg.add(plus);
        bg.add(minus);

        JPanel temp = new JPanel(new BorderLayout());
        temp.setBorder(null);
        temp.add(plus, BorderLayout.NORTH);
        temp.add(minus, BorderLayout.SOUTH);

        container.setBorder(null);
        container.add(temp, BorderLayout.WEST);
        // Only one input is placed, the spinner or the text field, chosen by useSpinner.
        if (this.useSpinner()) {
            container.add(spinner, BorderLayout.CENTER);
        } else {
            container.add(textField, BorderLayout.CENTER);
        }
        // The whole assembly of buttons and input is added to this field as a single panel.
        add(container);
    }


    // override addXXXX methods to prevent ancestor addXXX functions being used
    @Override
    public void addSpinner(JSpinner spinner) {
    }

    // Left empty, so the text field appears only inside the container built in the constructor.
    @Override
    public void addTextField(RevManTextField textField) {
    }

    @Override
    public JComponent getComponent() {
        return container;
    }

    /**
     * updates display of value in the fields and the selected sign
     */
    @Override
    public void showValue() {
        super.showValue();
        if (enteredValue == null && calculatedValue == null) {
            minus.setSelected(false);
            plus.setSelected(false);
        } else {
            // Zero counts as positive, so a value of 0 selects plus.
            plus.setSelected(getValue() >= 0);
            minus.setSelected(getValue() < 0);
        }
    }
}
