/*
 * Provides the Swing editor form for one reference. It is a vertical split pane with the ID field,
 * type combo box, primary checkbox, an HTML table of the reference's fields and an identifiers
 * panel on top, and a read-only citation view below. The constructor builds the widgets and fills
 * the type list, and init then binds them to the reference and installs validators and listeners.
 * User edits go through actionPerformed or the document updater into the Reference. Model changes
 * come back through documentModified, which resyncs each control with its listeners detached so
 * the change is not echoed back. tidyUp detaches the editors and saves the divider position.
 */
package org.talrilix.revman5.gui.editorform;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManCheckBox;
import org.talrilix.revman5.gui.component.RevManComboBox;
import org.talrilix.revman5.gui.component.RevManDocumentFilter;
import org.talrilix.revman5.gui.component.RevManDocumentValidator;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.component.RevManTextField;
import org.talrilix.revman5.renderer.DocumentRenderer;
import org.talrilix.revman5.utility.Html;

public class ReferenceForm extends ReviewEditorForm implements ActionListener
{
    // ---------------------------------------------------- INSTANCE METHODS --

    public ReferenceForm(Reference reference)
    {
        super(reference);

        this.reference = reference;

        setupUi();
        // Replaces the 217 set in setupUi with the position stored by tidyUp the last time this
        // form was closed.
        splitPane.setDividerLocation(Settings.Setting.REFERENCE_FORM_SPLIT_PANE_POSITION.getIntValue());

        // Only one of the two is shown: study references hide the ID label and field, and other
        // references hide the primary checkbox.
        if (reference.isStudyReference())
        {
            referenceIdLabel.setVisible(false);
            referenceIdTextField.setVisible(false);
        }
        else
            primaryCheckBox.setVisible(false);

        // The row count equals the number of types, so the drop-down shows every type without a
        // scrollbar.
        typeComboBox.setMaximumRowCount(Reference.Type.values().length);
        for (Reference.Type referenceType : Reference.Type.values())
            typeComboBox.addItem(referenceType);

        identifiersPanel.init(reference.getIdentifiers());
    }


    public JComponent getEditorComponent()
    {
        return splitPane;
    }


    public void focus()
    {
        fieldEditor.requestFocusInWindow();
        // Puts the caret just past the AU field's label: the offset is the label length plus 3, so
        // a 2-character label gives position 5.
        fieldEditor.setCaretPosition(Reference.Structure.AU.toString().length() + 3);
    }


    public Reference getReference()
    {
        return reference;
    }


    public void init(DocumentUpdater updater)
    {
        super.init(updater);

        // Kept so documentModified can detach and reattach the updater around re-rendering of the
        // field editor.
        this.updater = updater;

        if (reference.isStudyReference())
            setInfo(Application.getString("STUDY") + ": " + reference.getStudy().getId());

        referenceIdTextField.setDocumentField(reference.getIdField());
        referenceIdTextField.setDocumentFilter(new RevManDocumentFilter.IdentifierStringFilter(50));
        RevManDocumentValidator referenceIdValidator = new RevManDocumentValidator(updater)
        {
            // A trimmed ID is valid only when it is non-empty and either no reference in the
            // review has that ID or the match is this very reference; for example, typing another
            // reference's ID marks the field invalid.
            public boolean validate(String text)
            {
                text = text.trim();

                boolean valid = false;
                if (text.length() > 0)
                {
                    Reference reference;
                    // Umbrella reviews look the ID up in their combined reviews-and-references
                    // collection, and other reviews look in their other references.
                    if (ReferenceForm.this.getReview() instanceof UmbrellaReview)
                        reference = ((UmbrellaReview)ReferenceForm.this.getReview()).getReviewsAndReferences().getReference(text);
                    else
                        reference = ReferenceForm.this.getReview().getOtherReferences().getReference(text);

                    // The comparison is by identity, so the form's own reference does not count as
                    // a duplicate of itself.
                    valid = (reference == null || reference == ReferenceForm.this.getReference());
                }

                referenceIdTextField.setContentValid(valid);

                // While the ID is invalid, the undo manager is told that undo and redo are
                // unavailable for this document.
                if (!valid)
                    DocumentEditorForm.undoManager.nofifyUndoRedoUnavailable(ReferenceForm.this.getDocument());

                return valid;
            }
        };
        referenceIdTextField.addDocumentValidator(referenceIdValidator);
        // Registered as an undoable edit listener too, so the check also runs on edits replayed by
        // undo and redo.
        referenceIdTextField.addUndoableEditListener(referenceIdValidator);

        // The initial selection is made before this form becomes a listener, so it does not
        // trigger setType on the reference.
        typeComboBox.setSelectedItem(reference.getType());
        typeComboBox.setUndoSupport(getDocument(), true);
        typeComboBox.addActionListener(this);

        // Set before the listener is added for the same reason as the type combo box, so loading
        // does not call setPrimary.
        primaryCheckBox.setSelected(reference.isPrimary());
        primaryCheckBox.setUndoSupport(getDocument(), true);
        primaryCheckBox.addActionListener(this);

        // Rendered before the updater is attached, so the initial HTML is not reported as a user
        // edit.
        renderFieldEditor();
        fieldEditor.addDocumentListener(updater);
        fieldEditor.addUndoableEditListener(undoManager);

        renderCitation();

        identifiersPanel.setUndoSupport(getDocument(), true);
    }


    /**
     * Builds one table row per field, where a 25%-wide label cell is TH for required fields and TD
     * otherwise. The value cell is an editable field when the field is used, and otherwise is the
     * field's text in an "unpublishedcell" cell. The table has 2 columns and one row per field,
     * for example 3 rows for 3 fields.
     */
    private void renderFieldEditor()
    {
        StringBuffer html = new StringBuffer();

        Collection<ReviewField> fields = reference.getFields();
        for (ReviewField field : fields)
        {
            html.append(Html.tag(HTML.Tag.TR));
            html.append(DocumentRenderer.getReadOnlyHtml(reference.isRequired(field) ? HTML.Tag.TH : HTML.Tag.TD, field.getStructure().toString() + ":", HTML.Attribute.WIDTH + "=\"25%\""));
            html.append(reference.isUsed(field) ? DocumentRenderer.getDocumentFieldHtml(field, HTML.Tag.TD) : DocumentRenderer.getDocumentFieldHtml(field, HTML.Tag.TD, field.getText(), "unpublishedcell"));
            html.append(Html.endTag(HTML.Tag.TR));
        }

        fieldEditor.setBodyHtml(Html.getTableHtml(html.toString(), 2, fields.size()));
    }


    public void tidyUp()
    {
        super.tidyUp();

        // Detaches the field editor's document and its undo listener, undoing the wiring that init
        // set up.
        fieldEditor.getHTMLDocument().detachFromUI();
        fieldEditor.removeUndoableEditListener(undoManager);

        identifiersPanel.tidyUp();

        // Stores the divider position, which the constructor reads back for the next form.
        Settings.Setting.REFERENCE_FORM_SPLIT_PANE_POSITION.setValue(splitPane.getDividerLocation());
    }


    /**
     * The action command "undo" or "redo" marks a change replayed by the undo manager, and that
     * flag is passed to the setter. The control's model goes with it, and documentModified skips
     * resyncing the control whose model is the event's source.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == typeComboBox)
        {
            Reference.Type type = (Reference.Type)typeComboBox.getSelectedItem();

            reference.setType(type, typeComboBox.getModel(), "undo".equals(e.getActionCommand()) || "redo".equals(e.getActionCommand()));
        }
        else if (e.getSource() == primaryCheckBox)
            reference.setPrimary(primaryCheckBox.isSelected(), primaryCheckBox.getModel(), "undo".equals(e.getActionCommand()) || "redo".equals(e.getActionCommand()));
    }


    public void documentModified(DocumentEvent e)
    {
        super.documentModified(e);

        // Reacts only to ID changes that did not come from this form's own text field document.
        if (e.getType() == DocumentEvent.Type.DOCUMENT_FIELD_CHANGED && e.getObject() == reference.getIdField() && referenceIdTextField.getDocument() != e.getSource())
        {
            // For an ordinary change, the new ID is written into the field inside an undoable
            // transaction.
            if (!e.isUndoOrRedo())
            {
                referenceIdTextField.resumeUndoableTransaction("");
                referenceIdTextField.setTextSilently(reference.getId(), true);
                referenceIdTextField.endUndoableTransaction();
            }
            else if (!undoManager.didLatestUndoRedoIncludeSource(getDocument(), referenceIdTextField.getDocument()))
            {
                undoManager.discardUndoableEdits(getDocument(), referenceIdTextField.getDocument());
                referenceIdTextField.setTextSilently(reference.getId(), false);
            }
        }
        else if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED)
        {
            DocumentSection documentSection = (DocumentSection)e.getObject();
            // Matches events on the reference itself or on any section under its identifiers.
            if (reference == documentSection || documentSection.isDescendantOf(reference.getIdentifiers()))
            {
                // The action listener is removed while the selection is set, so actionPerformed
                // does not write the same type back to the reference.
                if (e.getSource() != typeComboBox.getModel() && reference.getType() != typeComboBox.getSelectedItem())
                {
                    typeComboBox.removeActionListener(this);
                    typeComboBox.setSelectedItem(reference.getType());
                    typeComboBox.addActionListener(this);
                }

                if (e.getSource() != primaryCheckBox.getModel() && reference.isPrimary() != primaryCheckBox.isSelected())
                {
                    primaryCheckBox.removeActionListener(this);
                    primaryCheckBox.setSelected(reference.isPrimary());
                    primaryCheckBox.addActionListener(this);
                }

                // The field editor is re-rendered unless it caused the change itself.
                if (e.getSource() != fieldEditor.getDocument())
                {
                    // The updater is detached so the re-rendered HTML is not sent back to the
                    // model as an edit, and the caret position is saved to be restored afterwards.
                    fieldEditor.removeDocumentListener(updater);
                    int pos = fieldEditor.getCaretPosition();

                    if (!e.isUndoOrRedo())
                    {
                        fieldEditor.getHTMLDocument().resumeUndoableTransaction("");
                        renderFieldEditor();
                        fieldEditor.getHTMLDocument().endUndoableTransaction();
                    }
                    else if (!undoManager.didLatestUndoRedoIncludeSource(getDocument(), fieldEditor.getDocument()) && !undoManager.didLatestUndoRedoIncludeSource(getDocument(), typeComboBox.getModel()))
                    {
                        fieldEditor.removeUndoableEditListener(undoManager);
                        undoManager.discardUndoableEdits(getDocument(), fieldEditor.getDocument());
                        renderFieldEditor();
                        fieldEditor.addUndoableEditListener(undoManager);
                    }

                    // The caret is restored only if it still fits, so a saved position of 120 in a
                    // re-rendered document of length 100 leaves the caret where rendering put it.
                    if (pos < fieldEditor.getDocument().getLength())
                        fieldEditor.setCaretPosition(pos);

                    fieldEditor.addDocumentListener(updater);
                }

                // The citation is refreshed for every matched section change, because type, fields
                // and identifiers can all change it.
                renderCitation();
            }
        }
        else if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_ADDED || e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED)
        {
            // For added or removed sections the parent is checked, so adding or removing an
            // identifier refreshes the citation.
            DocumentSection documentSection = (DocumentSection)e.getParent();
            if (reference.getIdentifiers() == documentSection)
                renderCitation();
        }
    }


    private void renderCitation()
    {
        citationEditor.setBodyHtml(reference.getCitation());
    }


    protected String getHelpId()
    {
        // Falls back to the superclass help ID when the constant is null.
        return Help.REFERENCE_FORM_HELP_ID != null ? Help.REFERENCE_FORM_HELP_ID : super.getHelpId();
    }


    public String[] getHandbookHelpIds()
    {
        return Help.HB_REFERENCE_FORM_HELP_ID;
    }

    // ---------------------------------------- GUI FORM AUTOGENERATED CODE --

    private void setupUi()
    {
        // Orientation 0 is a vertical split, so the editing panel sits on top and the citation
        // view below. A resize weight of 1.0 gives all extra height to the top. The panel grid has
        // 5 rows and 2 columns: the ID in row 0, the type in row 1, the checkbox in row 2, the
        // field editor in row 3 and the identifiers in row 4.
        JSplitPane splitPane;
        splitPane = new JSplitPane();
        this.splitPane = splitPane;
        splitPane.setDividerLocation(217);
        splitPane.setFocusTraversalPolicyProvider(false);
        splitPane.setOneTouchExpandable(true);
        splitPane.setOrientation(0);
        splitPane.setResizeWeight(1.0);
        splitPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
        final JScrollPane scrollPane1 = new JScrollPane();
        splitPane.setRightComponent(scrollPane1);
        final RevManHTMLEditor htmlEditor = new RevManHTMLEditor();
        this.citationEditor = htmlEditor;
        // The citation view is read-only, because renderCitation regenerates it from the
        // reference.
        htmlEditor.setEditable(false);
        htmlEditor.setEnabled(true);
        scrollPane1.setViewportView(htmlEditor);
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(5, 2, new java.awt.Insets(0, 0, 0, 0), -1, -1, false, false));
        splitPane.setLeftComponent(panel1);
        final JScrollPane scrollPane2 = new JScrollPane();
        panel1.add(scrollPane2, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final RevManHTMLEditor htmlEditor1 = new RevManHTMLEditor();
        fieldEditor = htmlEditor1;
        scrollPane2.setViewportView(htmlEditor1);
        final JLabel label1 = new JLabel();
        referenceIdLabel = label1;
        loadLabelText(label1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_REFERENCE_ID"));
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label2 = new JLabel();
        loadLabelText(label2, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("LBL_REFERENCE_TYPE"));
        panel1.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManTextField revManTextField1 = new RevManTextField();
        referenceIdTextField = revManTextField1;
        panel1.add(revManTextField1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final IdentifiersPanel identifiersPanel1 = new IdentifiersPanel();
        identifiersPanel = identifiersPanel1;
        panel1.add(identifiersPanel1.$$$getRootComponent$$$(), new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final RevManComboBox revManComboBox1 = new RevManComboBox();
        typeComboBox = revManComboBox1;
        panel1.add(revManComboBox1, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final RevManCheckBox revManCheckBox1 = new RevManCheckBox();
        primaryCheckBox = revManCheckBox1;
        loadButtonText(revManCheckBox1, ResourceBundle.getBundle("org/talrilix/revman5/resource/text").getString("OPT_PRIMARY_REFERENCE"));
        panel1.add(revManCheckBox1, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        label1.setLabelFor(revManTextField1);
    }


    /**
     * Returns the same split pane as getEditorComponent.
     */
    public JComponent $$$getRootComponent$$$()
    {
        return splitPane;
    }


    // Sets the label text; the character after the first single '&' becomes the mnemonic
    private void loadLabelText( JLabel label, String text )
    {
        // A doubled "&&" yields a literal '&', and a trailing lone '&' is dropped. For example,
        // "Re&ference &&ID" becomes "Reference &ID" with mnemonic 'f' at index 2.
        StringBuffer buffer = new StringBuffer();
        boolean mnemonicFound = false;
        char mnemonicChar = 0;
        int mnemonicIndex = -1;

        for( int i = 0; i < text.length(); i++ )
        {
            if( text.charAt( i ) == '&' )
            {
                i++;
                if( i == text.length() ) break;
                if ( !mnemonicFound && text.charAt( i ) != '&' )
                {
                    mnemonicFound = true;
                    mnemonicChar = text.charAt( i );
                    mnemonicIndex = buffer.length();
                }
            }

            buffer.append( text.charAt( i ) );
        }

        label.setText(buffer.toString());
        if ( mnemonicFound )
        {
            label.setDisplayedMnemonic( mnemonicChar );
            label.setDisplayedMnemonicIndex( mnemonicIndex );
        }
    }


    // Sets the button text; the character after the first single '&' becomes the mnemonic
    private void loadButtonText( AbstractButton button, String text )
    {
        // Works the same way as loadLabelText, but setMnemonic also binds the key on the button
        // instead of only underlining it.
        StringBuffer buffer = new StringBuffer();
        boolean mnemonicFound = false;
        char mnemonicChar = 0;
        int mnemonicIndex = -1;

        for( int i = 0; i < text.length(); i++ )
        {
            if( text.charAt( i ) == '&' )
            {
                i++;
                if( i == text.length() ) break;
                if ( !mnemonicFound && text.charAt( i ) != '&' )
                {
                    mnemonicFound = true;
                    mnemonicChar = text.charAt( i );
                    mnemonicIndex = buffer.length();
                }
            }

            buffer.append( text.charAt( i ) );
        }

        button.setText(buffer.toString());
        if ( mnemonicFound )
        {
            button.setMnemonic( mnemonicChar );
            button.setDisplayedMnemonicIndex( mnemonicIndex );
        }
    }

    /**
     * The reference being edited, which is fixed by the constructor.
     */
    private Reference reference;
    private JSplitPane splitPane;
    private JLabel referenceIdLabel;
    private RevManTextField referenceIdTextField;
    private RevManComboBox typeComboBox;
    private RevManCheckBox primaryCheckBox;
    private RevManHTMLEditor fieldEditor;
    private RevManHTMLEditor citationEditor;
    private IdentifiersPanel identifiersPanel;
    /**
     * Set by init and null until it runs.
     */
    private DocumentUpdater updater;
}
