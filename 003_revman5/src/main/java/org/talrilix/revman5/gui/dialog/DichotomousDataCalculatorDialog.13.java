package org.talrilix.revman5.gui.dialog;

import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.talrilix.revman5.gui.component.Recalculate;

public class DichotomousDataCalculatorDialog extends CalculatorDialog implements Recalculate {
	private javax.swing.JPanel mainPanel;

	@Override
	public JComponent $$$getRootComponent$$$() {
		return mainPanel;
	}

	/**
	 * Derives a font from the given one, using the preferred name only if that font can display
	 * plain letters and digits; negative style or size keep the given font's values.
	 */
	private java.awt.Font $$$getFont$$$(String preferedName, int preferedStyle, int preferedSize, java.awt.Font existentFont) {
		// Without a base font there is nothing to derive from, so callers get null.
		if (existentFont == null) {
			return null;
		}
		String resultName = null;
		if (preferedName == null) {
			resultName = existentFont.getName();
		}
		else {
			// The probe font is plain at size 10; only its glyph coverage is used.
			java.awt.Font testFont = new java.awt.Font(preferedName, 0, 10);
			if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
				resultName = preferedName;
			}
			else {
				resultName = existentFont.getName();
			}
		}
		return new java.awt.Font(resultName, (preferedStyle >= 0 ? preferedStyle : existentFont.getStyle()),
				(preferedSize >= 0 ? preferedSize : existentFont.getSize()));
	}

	/**
	 * Sets the label text; the first character after a single '&' becomes the mnemonic and
	 * "&&" stands for a literal '&'.
	 */
	private void $$$loadLabelText$$$(javax.swing.JLabel label, String text) {
		StringBuffer textBuff = new StringBuffer();
		boolean mnemonicPresent = false;
		char mnemonic = 0;
		int mnemonicIndex = -1;

		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				// This skips the '&' itself; a trailing '&' is dropped and ends the loop, so
				// "Save&" shows as "Save".
				i++;
				if (i == text.length()) {
					break;
				}
				// Only the first single '&' sets the mnemonic; later ones are still removed from
				// the text.
				if (!mnemonicPresent && text.charAt(i) != '&') {
					mnemonicPresent = true;
					mnemonic = text.charAt(i);
					// The index counts characters already written, not input positions: "A&&B
					// &Copy" shows "A&B Copy" with the mnemonic index at 4.
					mnemonicIndex = textBuff.length();
				}

			}
			
			textBuff.append(text.charAt(i));
		}
		label.setText(textBuff.toString());
		
		if (mnemonicPresent) {
			label.setDisplayedMnemonic(mnemonic);
			label.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	/**
	 * Sets the button text; the first character after a single '&' becomes the mnemonic and
	 * "&&" stands for a literal '&'.
	 */
	private void $$$loadButtonText$$$(javax.swing.AbstractButton button, String text) {
		StringBuffer textBuff = new StringBuffer();
		boolean mnemonicPresent = false;
		char mnemonic = 0;
		int mnemonicIndex = -1;

		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length()) {
					break;
				}
				if (!mnemonicPresent && text.charAt(i) != '&') {
					mnemonicPresent = true;
					mnemonic = text.charAt(i);
					// As with labels, the index counts characters already written, not input
					// positions.
					mnemonicIndex = textBuff.length();
				}

			}
			
			textBuff.append(text.charAt(i));
		}
		button.setText(textBuff.toString());
		
		if (mnemonicPresent) {
			button.setMnemonic(mnemonic);
			button.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

}
