/*
 * Shows a find dialog, or a find-and-replace dialog when built with replace set, that searches the
 * text component it was opened on. The constructor prefills the find field from a short selection
 * or from the last search text. That text is kept in static fields shared by every instance. The
 * formatting filters are enabled only when the target is a RevManHTMLEditor. Find (the OK button)
 * searches forward from the caret and offers one wrap-around from position 0 on a miss. Replace
 * and Replace All edit the HTML editor inside undoable transactions. onClose releases both
 * document fields and removes the shared Enter listener.
 */
package org.talrilix.revman5.gui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextArea;
import org.talrilix.revman5.utility.Html;

@SuppressWarnings({"serial", "synthetic-access"})
public class FindAndReplaceDialog extends Dialog {

	// Component being searched. Its runtime type, RevManHTMLEditor or RevManTextArea, decides
	// which findText overload runs and whether replacing has any effect.
	private JTextComponent m_textComponent;

	// Package-private because the Enter listener reads it through FindAndReplaceDialog.this to
	// decide whether to move focus.
	boolean replace;

	// Static, so the last find text outlives this dialog and prefills the next one, but only when
	// it is shorter than 25 characters.
	private static String findText;

	// Static like findText. It is saved on each replace and reused to prefill the next replace
	// dialog under the same 25-character limit.
	private static String replaceText;

	private JPanel mainPanel;

	private RevManNonWrapHTMLEditor findEditor;

	private JCheckBox matchCaseCheckBox;

	private JCheckBox wholeWordsCheckBox;

	private JCheckBox ignoreProtectedCheckBox;

	private JLabel replaceLabel;

	private RevManNonWrapHTMLEditor replaceEditor;

	private JCheckBox boldCheckBox;

	private JCheckBox italicCheckBox;

	private JCheckBox underlineCheckBox;

	private JCheckBox superscriptCheckBox;

	private JCheckBox subscriptCheckBox;

	private JCheckBox markerCheckBox;

	private DocumentField findField;

	private DocumentField replaceField;

	// Caret position when the dialog opened. On the wrapped pass of Replace All, matches at or
	// after this position are left unreplaced.
	private int hasSearchedFromPosition;

	// True once the search has covered the document from its start, so a miss reports "not found"
	// instead of offering another wrap.
	private boolean hasSearchedFromBeginning;

	// Set only when Replace All restarts from the top. It skips the pre-loop replacement and
	// limits replacements to before hasSearchedFromPosition.
	private boolean isSearchingFromBeginning;

	// Captured at the end of the constructor from windowManager and only returned by getDocument.
	private Document m_document;

	// Kept in a field so onClose can remove the same listener instance it added to both editors.
	private ActionListener onReturn;

	public FindAndReplaceDialog(JTextComponent textComponent, boolean replace) {
		super("findandreplace", replace ? Application
				.getString("ACT_REPLACE") : Application.getString("ACT_FIND"),
				replace ? null : Images.FIND_ICON);
		$$$setupUI$$$();

		// Enter in the find editor moves focus to the replace editor in replace mode. Enter in the
		// replace editor, or anywhere in find mode, does nothing here.
		onReturn = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (FindAndReplaceDialog.this.replace
						&& e.getSource() == FindAndReplaceDialog.this.findEditor
								.getEditor()) {
					replaceEditor.requestFocusInWindow();
				}
			}
		};

		setSize(406, 246);
		m_textComponent = textComponent;
		this.replace = replace;

		// A caret at 0 or 1 counts as already at the beginning. For example, caret 1 gives
		// hasSearchedFromBeginning true, so no wrap prompt is ever offered.
		hasSearchedFromPosition = textComponent.getCaretPosition();
		hasSearchedFromBeginning = hasSearchedFromPosition <= 1;

		findField = new DocumentField(null, DocumentField.FieldType.PLAIN_TEXT, null,
				false, false);

		// A selection of 1 to 24 characters wins. Otherwise the previous findText is used if it is
		// under 25 characters, and otherwise the field stays empty. Selecting 30 characters
		// therefore falls back to the previous find text.
		int selectionLength = textComponent.getSelectionEnd()
				- textComponent.getSelectionStart();
		if (selectionLength > 0 && selectionLength < 25) {
			findField.setText(textComponent.getSelectedText());
		} else if (findText != null && findText.length() < 25) {
			findField.setText(findText);
		}
		findEditor.setDocumentField(findField);
		findEditor.addActionListener(onReturn);

		// These options are passed only to RevManHTMLEditor.findText. The text-area search takes
		// just whole-words and match-case.
		ignoreProtectedCheckBox
				.setEnabled(textComponent instanceof RevManHTMLEditor);

		boldCheckBox.setEnabled(textComponent instanceof RevManHTMLEditor);
		italicCheckBox.setEnabled(textComponent instanceof RevManHTMLEditor);
		underlineCheckBox
				.setEnabled(textComponent instanceof RevManHTMLEditor);
		superscriptCheckBox
				.setEnabled(textComponent instanceof RevManHTMLEditor);
		subscriptCheckBox
				.setEnabled(textComponent instanceof RevManHTMLEditor);
		markerCheckBox.setEnabled(textComponent instanceof RevManHTMLEditor);

		// Wraps the label in the matching HTML tags so each enabled checkbox shows the formatting
		// it filters on. Bold and italic get a font style in the layout setup instead.
		if (underlineCheckBox.isEnabled())
			underlineCheckBox.setText(Html.htmlEnclose(Html
					.tag(HTML.Tag.U)
					+ underlineCheckBox.getText()
					+ Html.endTag(HTML.Tag.U)));
		if (superscriptCheckBox.isEnabled())
			superscriptCheckBox.setText(Html.htmlEnclose(Html
					.tag(HTML.Tag.SUP)
					+ superscriptCheckBox.getText()
					+ Html.endTag(HTML.Tag.SUP)));
		if (subscriptCheckBox.isEnabled())
			subscriptCheckBox.setText(Html.htmlEnclose(Html
					.tag(HTML.Tag.SUB)
					+ subscriptCheckBox.getText()
					+ Html.endTag(HTML.Tag.SUB)));

		// The find field is PLAIN_TEXT and getFindText reduces its text to plain. The replace
		// field is LABEL_TEXT and its text is used as the editor returns it.
		if (replace) {
			replaceField = new DocumentField(null,
					DocumentField.FieldType.LABEL_TEXT, null, false, false);
			if (replaceText != null && replaceText.length() < 25) {
				replaceField.setText(replaceText);
			}
			replaceEditor.setDocumentField(replaceField);
			replaceEditor.addActionListener(onReturn);

			// The Replace buttons exist only in replace mode. In find mode the replace row is
			// hidden but stays in the grid.
			JButton replaceButton = new JButton(Application
					.getString("BTN_REPLACE"));
			JButton replaceAllButton = new JButton(Application
					.getString("BTN_REPLACE_ALL"));
			this.addComponent(replaceButton);
			this.addComponent(replaceAllButton);

			replaceButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onReplace();
				}
			});
			replaceAllButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onReplaceAll();
				}
			});
		} else {
			replaceLabel.setVisible(false);
			replaceEditor.setVisible(false);
		}

		// The OK button acts as Find and is handled by onOK.
		setOkButtonText(Application.getString("BTN_FIND"));

		// Keeps the dialog above other windows while the user works between matches.
		setAlwaysOnTop(true);

		m_document = windowManager.getActiveDocument();
	}

	// Called first from the layout setup, so both custom editors exist before they are placed in
	// the grid.
	@SuppressWarnings({})
	private void createUIComponents() {
		findEditor = new RevManNonWrapHTMLEditor(false);
		replaceEditor = new RevManNonWrapHTMLEditor(false);
	}

	@Override
	protected JComponent getMainComponent() {
		return mainPanel;
	}

	// Selects the prefilled find text after the base init, so typing overwrites it at once.
	public void init() {
		super.init();
		findEditor.getEditor().selectAll();
		findEditor.requestFocusInWindow();
	}

	// Strips markup from the find editor's content, so the search compares plain text only.
	private String getFindText() {
		return Html.htmlToPlain(findEditor.getDocumentFieldText(findField));
	}

	private String getReplaceText() {
		return replaceEditor.getDocumentFieldText(replaceField);
	}

	// Encloses the replacement between the P start and end tags produced by Html before it is
	// passed to replaceSelected.
	private String getFormattedReplaceText(String text) {
		StringBuilder temp = new StringBuilder();
		temp.append(Html.tag(HTML.Tag.P));
		temp.append(text);
		temp.append(Html.endTag(HTML.Tag.P));
		return temp.toString();
	}

	// Saves the replacement for later dialogs, replaces the current selection as it stands in one
	// undo step, then calls onOK to select the next match. The selection is not compared with the
	// find text. Nothing happens unless the target is a RevManHTMLEditor.
	private void onReplace() {
		replaceText = getReplaceText();

		String temp = getFormattedReplaceText(replaceText);
		if (m_textComponent instanceof RevManHTMLEditor) {
			RevManHTMLEditor html = (RevManHTMLEditor) m_textComponent;
			html.requestFocusInWindow();
			html.getHTMLDocument().startUndoableTransaction(
					Application.getString("ACT_REPLACE"));
			html.replaceSelected(temp);
			html.getHTMLDocument().endUndoableTransaction();
			onOK();
		}
	}

	// Saves both texts, then replaces every match from the caret to the end in one undoable
	// transaction. It may then restart from the top for the part before the original caret.
	private void onReplaceAll() {
		findText = getFindText();
		replaceText = getReplaceText();

		String temp = getFormattedReplaceText(replaceText);
		if (m_textComponent instanceof RevManHTMLEditor) {
			setWaitCursor();

			RevManHTMLEditor htmlEditor = (RevManHTMLEditor) m_textComponent;

			htmlEditor.requestFocusInWindow();
			htmlEditor.getHTMLDocument().startUndoableTransaction(
					Application.getString("ACT_REPLACE"));
			// On the first pass the current selection, normally the last match found, is replaced
			// before looping. On the wrapped pass setCaretPosition(0) has collapsed the selection,
			// so this step is skipped.
			if (!isSearchingFromBeginning) {
				htmlEditor.replaceSelected(temp);
			}
			// Each successful findText selects the next match after the caret, and the loop ends
			// when it returns false. Example with the dialog opened at caret 500: pass one
			// replaces matches after 500. After the restart, matches at 120 and 480 are replaced
			// and one at 520 is found but skipped.
			while (htmlEditor.findText(findText, -1, wholeWordsCheckBox
					.isSelected(), matchCaseCheckBox.isSelected(),
					ignoreProtectedCheckBox.isSelected(), boldCheckBox
							.isSelected(), italicCheckBox.isSelected(),
					underlineCheckBox.isSelected(), superscriptCheckBox
							.isSelected(), subscriptCheckBox.isSelected(),
					markerCheckBox.isSelected())) {
				// On the wrapped-around pass, stop replacing once past the original start position
				if (!isSearchingFromBeginning
						|| htmlEditor.getCaretPosition() < hasSearchedFromPosition) {
					htmlEditor.replaceSelected(temp);
				}
			}
			// The transaction closes before the wrap prompt, so the restarted pass becomes a
			// separate undo step.
			htmlEditor.getHTMLDocument().endUndoableTransaction();

			setDefaultCursor();
		}
		// Offers the restart at most once. The recursive call sees hasSearchedFromBeginning true
		// and does not ask again.
		if (!hasSearchedFromBeginning) {
			if (windowManager.showConfimDialog(Application
					.getString("QST_SEARCH_FROM_BEGINNING"), Application
					.getString("WND_CONTINUE_SEARCHING"), false) == JOptionPane.YES_OPTION) {
				m_textComponent.setCaretPosition(0);
				hasSearchedFromBeginning = true;
				isSearchingFromBeginning = true;
				onReplaceAll();
			}
		}
	}

	// replaceField is null in find mode, hence the check. findEditor always exists because
	// createUIComponents builds it.
	protected void onClose() {
		if (replaceField != null) {
			replaceField.releaseInstance();
		}
		if (findField != null) {
			findField.releaseInstance();
		}
		findEditor.removeActionListener(onReturn);

		if (replaceEditor != null) {
			replaceEditor.removeActionListener(onReturn);
		}

		super.onClose();
	}

	// Searches forward from the caret in the target. On a miss, if the start has not been covered,
	// it asks to wrap. Accepting moves the caret to 0 and recurses once, and that call then
	// reports "not found" directly if the text is still absent.
	protected void onOK() {
		findText = getFindText();

		if (m_textComponent instanceof RevManHTMLEditor) {
			// Attempt to find using html methods (to ignore tags)
			RevManHTMLEditor htmlEditor = (RevManHTMLEditor) m_textComponent;
			// The six formatting flags come from checkboxes that stay disabled, and so keep their
			// initial state, unless the target is an HTML editor.
			if (!htmlEditor.findText(findText, -1, wholeWordsCheckBox
					.isSelected(), matchCaseCheckBox.isSelected(),
					ignoreProtectedCheckBox.isSelected(), boldCheckBox
							.isSelected(), italicCheckBox.isSelected(),
					underlineCheckBox.isSelected(), superscriptCheckBox
							.isSelected(), subscriptCheckBox.isSelected(),
					markerCheckBox.isSelected())) {
				if (hasSearchedFromBeginning) {
					windowManager.showInfo(Application
							.getString("MSG_TEXT_NOT_FOUND"));
				} else if (windowManager.showConfimDialog(Application
						.getString("MSG_TEXT_NOT_FOUND")
						+ " "
						+ Application.getString("QST_SEARCH_FROM_BEGINNING"),
						Application.getString("WND_CONTINUE_SEARCHING"), false) == JOptionPane.YES_OPTION) {
					m_textComponent.setCaretPosition(0);
					hasSearchedFromBeginning = true;
					onOK();
				}
			}
			// Focus returns to the searched editor after every search, whether or not a match was
			// selected.
			htmlEditor.requestFocusInWindow();
		} else if (m_textComponent instanceof RevManTextArea) {
			// Text area is treated much more simply without tags
			RevManTextArea textArea = (RevManTextArea) m_textComponent;
			// A miss here follows the same single wrap-around rule as the HTML branch above.
			if (!textArea.findText(findText, -1, wholeWordsCheckBox
					.isSelected(), matchCaseCheckBox.isSelected())) {
				if (hasSearchedFromBeginning) {
					windowManager.showInfo(Application
							.getString("MSG_TEXT_NOT_FOUND"));
				} else if (windowManager.showConfimDialog(Application
						.getString("MSG_TEXT_NOT_FOUND")
						+ " "
						+ Application.getString("QST_SEARCH_FROM_BEGINNING"),
						Application.getString("WND_CONTINUE_SEARCHING"), false) == JOptionPane.YES_OPTION) {
					m_textComponent.setCaretPosition(0);
					hasSearchedFromBeginning = true;
					onOK();
				}
			}
			textArea.requestFocusInWindow();
		}
	}

	public Document getDocument() {
		return m_document;
	}

	// Falls back to the base dialog's help id when the Help constant is null.
	protected String getHelpId() {
		String retVal = Help.FIND_AND_REPLACE_DIALOG_HELP_ID;
		if (retVal == null) {
			retVal = super.getHelpId();
		}

		return retVal;
	}

	// Same fallback for the handbook help id array.
	public String[] getHandbookHelpId() {
		String retVal[] = Help.HB_FIND_AND_REPLACE_DIALOG_HELP_ID;
		if (retVal == null) {
			retVal = super.getHandbookHelpId();
		}
		return retVal;
	}

	/**
	 * Builds the form layout generated by the IntelliJ IDEA GUI Designer.
	 * 
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		createUIComponents();
		mainPanel = new JPanel();
		// Six rows by four columns. Row 0 holds the find editor. Rows 1 to 3 hold the search
		// options, spanning columns 0 and 1, with the formatting filters in columns 2 and 3. Row 4
		// is the replace row and row 5 is a growing spacer.
		mainPanel.setLayout(new GridLayoutManager(6, 4, new Insets(0, 0, 0, 0),
				-1, -1, false, false));
		mainPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
		final JLabel label1 = new JLabel();
		this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle(
				"org/talrilix/revman5/resource/text").getString(
				"LBL_TEXT_TO_FIND"));
		mainPanel.add(label1, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		replaceLabel = new JLabel();
		this.$$$loadLabelText$$$(replaceLabel, ResourceBundle.getBundle(
				"org/talrilix/revman5/resource/text").getString(
				"LBL_REPLACE_WITH"));
		mainPanel.add(replaceLabel, new GridConstraints(4, 0, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer spacer1 = new Spacer();
		mainPanel.add(spacer1, new GridConstraints(5, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
				1, GridConstraints.SIZEPOLICY_CAN_GROW
						| GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		mainPanel.add(findEditor, new GridConstraints(0, 1, 1, 3,
				GridConstraints.ANCHOR_CENTER,
				GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		mainPanel.add(replaceEditor, new GridConstraints(4, 1, 1, 3,
				GridConstraints.ANCHOR_CENTER,
				GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		matchCaseCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(matchCaseCheckBox, ResourceBundle.getBundle(
				"org/talrilix/revman5/resource/text").getString(
				"OPT_MATCH_CASE"));
		mainPanel.add(matchCaseCheckBox, new GridConstraints(1, 0, 1, 2,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		wholeWordsCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(wholeWordsCheckBox, ResourceBundle.getBundle(
				"org/talrilix/revman5/resource/text").getString(
				"OPT_WHOLE_WORDS"));
		mainPanel.add(wholeWordsCheckBox, new GridConstraints(2, 0, 1, 2,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		ignoreProtectedCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(ignoreProtectedCheckBox, ResourceBundle
				.getBundle("org/talrilix/revman5/resource/text").getString(
						"OPT_IGNORE_PROTECTED"));
		mainPanel.add(ignoreProtectedCheckBox, new GridConstraints(3, 0, 1, 2,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		boldCheckBox = new JCheckBox();
		// A null name and size -1 keep the current family and size and only apply the bold style.
		Font boldCheckBoxFont = this.$$$getFont$$$(null, Font.BOLD, -1,
				boldCheckBox.getFont());
		if (boldCheckBoxFont != null)
			boldCheckBox.setFont(boldCheckBoxFont);
		this.$$$loadButtonText$$$(boldCheckBox, ResourceBundle.getBundle(
				"org/talrilix/revman5/resource/text").getString("ACT_BOLD"));
		mainPanel.add(boldCheckBox, new GridConstraints(1, 2, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		italicCheckBox = new JCheckBox();
		Font italicCheckBoxFont = this.$$$getFont$$$(null, Font.ITALIC, -1,
				italicCheckBox.getFont());
		if (italicCheckBoxFont != null)
			italicCheckBox.setFont(italicCheckBoxFont);
		this.$$$loadButtonText$$$(italicCheckBox, ResourceBundle.getBundle(
				"org/talrilix/revman5/resource/text").getString("ACT_ITALIC"));
		mainPanel.add(italicCheckBox, new GridConstraints(2, 2, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		underlineCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(underlineCheckBox, ResourceBundle.getBundle(
				"org/talrilix/revman5/resource/text").getString(
				"ACT_UNDERLINE"));
		mainPanel.add(underlineCheckBox, new GridConstraints(3, 2, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		superscriptCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(superscriptCheckBox, ResourceBundle
				.getBundle("org/talrilix/revman5/resource/text").getString(
						"ACT_SUPERSCRIPT"));
		mainPanel.add(superscriptCheckBox, new GridConstraints(1, 3, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		subscriptCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(subscriptCheckBox, ResourceBundle
				.getBundle("org/talrilix/revman5/resource/text").getString(
						"ACT_SUBSCRIPT"));
		mainPanel.add(subscriptCheckBox, new GridConstraints(2, 3, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		markerCheckBox = new JCheckBox();
		markerCheckBox.setBackground(new Color(-256));
		this.$$$loadButtonText$$$(markerCheckBox, ResourceBundle.getBundle(
				"org/talrilix/revman5/resource/text")
				.getString("ACT_MARKER"));
		mainPanel.add(markerCheckBox, new GridConstraints(3, 3, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_SHRINK
						| GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		// Links each label to its editor so the label's mnemonic moves focus there.
		label1.setLabelFor(findEditor);
		replaceLabel.setLabelFor(replaceEditor);
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return mainPanel;
	}

	/**
	 * @noinspection ALL
	 */
	private Font $$$getFont$$$(String fontName, int style, int size,
			Font currentFont) {
		// A null current font yields null, and callers then keep the component's font. A named
		// font is used only if it can display 'a' and '1'. A negative style or size keeps the
		// current value.
		if (currentFont == null)
			return null;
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
		return new Font(resultName, style >= 0 ? style : currentFont.getStyle(),
				size >= 0 ? size : currentFont.getSize());
	}

	/**
	 * @noinspection ALL
	 */
	private void $$$loadLabelText$$$(JLabel component, String text) {
		// Strips '&' mnemonic markers. The first '&' before a non-'&' character marks the mnemonic
		// at its index in the output, "&&" gives a literal '&', and a trailing '&' is dropped.
		// Example: "Te&xt" becomes "Text" with mnemonic 'x' at index 2, and "A&&B" becomes "A&B".
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length())
					break;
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
		// Same parsing as the label version, but it applies the mnemonic with setMnemonic, which
		// buttons use for activation.
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length())
					break;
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
