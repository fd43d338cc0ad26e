package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.talrilix.revman5.controller.DocumentFieldUpdater;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.document.Countries;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManComboBox;
import org.talrilix.revman5.gui.component.RevManDocumentValidator;
import org.talrilix.revman5.gui.component.RevManNonWrapHTMLEditor;
import org.talrilix.revman5.gui.component.RevManWrappingHTMLEditor;

public class SourceOfSupportForm extends ReviewEditorForm implements ActionListener {
	private SourceOfSupport sourceOfSupport;
	private JPanel mainPanel;
	private RevManComboBox countryComboBox;
	private RevManNonWrapHTMLEditor nameEditor;
	private RevManWrappingHTMLEditor descriptionEditor;
	private RevManDocumentValidator nameValidator;
	private DocumentUpdater updater;

	public SourceOfSupportForm(SourceOfSupport sourceOfSupport) {
		super(sourceOfSupport);
		this.sourceOfSupport = sourceOfSupport;
		$$$setupUI$$$();
	}

	public JComponent getEditorComponent() {
		return mainPanel;
	}

	public void focus() {
		nameEditor.requestFocusInWindow();
	}

	public void init(DocumentUpdater updater) {
		super.init(updater);
		this.updater = updater;

		nameEditor.setDocumentField(sourceOfSupport.getName());
		nameValidator = new RevManDocumentValidator(new DocumentFieldUpdater(sourceOfSupport.getName())) {
			public boolean validate(String text) {
				boolean valid = text.trim().length() > 0;
				SourceOfSupportForm.this.nameEditor.getEditor().setContentValid(valid);
				if (!valid) {
					DocumentEditorForm.undoManager.nofifyUndoRedoUnavailable(SourceOfSupportForm.this.getDocument());
				}
				return valid;
			}
		};
		nameEditor.addDocumentListener(nameValidator);
		nameEditor.addUndoableEditListener(nameValidator);

		for (Countries.Country country : Countries.values()) {
			countryComboBox.addItem(country);
		}
		countryComboBox.setSelectedItem(sourceOfSupport.getCountry());
		countryComboBox.setUndoSupport(getDocument(), true);
		countryComboBox.addActionListener(this);

		descriptionEditor.setDocumentField(sourceOfSupport.getDescription());
		descriptionEditor.addDocumentListener(updater);
		descriptionEditor.addUndoableEditListener(undoManager);
	}

	public void tidyUp() {
		super.tidyUp();
	}

	public void actionPerformed(ActionEvent e) {
		sourceOfSupport.setCountry((Countries.Country) countryComboBox.getSelectedItem(),
				"undo".equals(e.getActionCommand())|| "redo".equals(e.getActionCommand()) );
	}

	public void documentModified(DocumentEvent documentEvent) {
		super.documentModified(documentEvent);
		if (documentEvent.getType() == DocumentEvent.Type.DOCUMENT_FIELD_CHANGED
				&& documentEvent.getObject() == sourceOfSupport.getName()
				&& nameEditor.getDocument() != documentEvent.getSource()) {

			nameEditor.removeDocumentListener(nameValidator);
			if (!documentEvent.isUndoOrRedo()) {
				nameEditor.getDocument().resumeUndoableTransaction("");
				nameEditor.setDocumentField(sourceOfSupport.getName());
				nameEditor.getDocument().endUndoableTransaction();
			} else if (!undoManager.didLatestUndoRedoIncludeSource(getDocument(), nameEditor.getDocument())) {
				nameEditor.removeUndoableEditListener(nameValidator);
				undoManager.discardUndoableEdits(getDocument(), nameEditor.getDocument());
				nameEditor.setDocumentField(sourceOfSupport.getName());
				nameEditor.addUndoableEditListener(nameValidator);
			}
			nameEditor.addDocumentListener(nameValidator);

		} else if (documentEvent.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED
				&& documentEvent.getObject() == sourceOfSupport
				&& countryComboBox.getSelectedItem() != sourceOfSupport.getCountry()) {

			countryComboBox.removeActionListener(this);
			countryComboBox.suspendUndoSupport();
			countryComboBox.setSelectedItem(sourceOfSupport.getCountry());
			countryComboBox.resumeUndoSupport();
			countryComboBox.addActionListener(this);

		} else if (documentEvent.getType() == DocumentEvent.Type.DOCUMENT_FIELD_CHANGED
				&& documentEvent.getObject() == sourceOfSupport.getDescription()
				&& descriptionEditor.getDocument() != documentEvent.getSource()) {

			descriptionEditor.removeDocumentListener(updater);
			if (!documentEvent.isUndoOrRedo()) {
				descriptionEditor.getDocument().resumeUndoableTransaction("");
				descriptionEditor.setDocumentField(sourceOfSupport.getDescription());
				descriptionEditor.getDocument().endUndoableTransaction();
			} else if (!undoManager.didLatestUndoRedoIncludeSource(getDocument(), descriptionEditor.getDocument())) {
				descriptionEditor.removeUndoableEditListener(undoManager);
				undoManager.discardUndoableEdits(getDocument(), descriptionEditor.getDocument());
				descriptionEditor.setDocumentField(sourceOfSupport.getDescription());
				descriptionEditor.addUndoableEditListener(undoManager);

			}
			descriptionEditor.addDocumentListener(updater);
		}
	}

	protected String getHelpId() {
		return Help.SOURCE_OF_SUPPORT_FORM_HELP_ID != null ? Help.SOURCE_OF_SUPPORT_FORM_HELP_ID : super.getHelpId();
	}

	public String[] getHandbookHelpIds() {
		return Help.HB_SOURCE_OF_SUPPORT_FORM_HELP_ID;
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
		mainPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		final JLabel label1 = new JLabel();
		$$$loadLabelText$$$(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_NAME"));
		mainPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label2 = new JLabel();
		$$$loadLabelText$$$(label2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_COUNTRY"));
		mainPanel.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label3 = new JLabel();
		$$$loadLabelText$$$(label3, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_DESCRIPTION"));
		mainPanel.add(label3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer spacer1 = new Spacer();
		mainPanel.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		nameEditor = new RevManNonWrapHTMLEditor();
		mainPanel.add(nameEditor, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		descriptionEditor = new RevManWrappingHTMLEditor();
		mainPanel.add(descriptionEditor, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		countryComboBox = new RevManComboBox();
		mainPanel.add(countryComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		label1.setLabelFor(nameEditor);
		label2.setLabelFor(countryComboBox);
		label3.setLabelFor(descriptionEditor);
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
