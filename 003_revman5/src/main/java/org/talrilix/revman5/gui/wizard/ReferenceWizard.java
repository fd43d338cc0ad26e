/*
 * Adds one reference on a single form page. Each public constructor picks the lists the reference
 * may go to and passes them to the private constructor: one list, the three other-reference lists,
 * or the included and excluded reviews. The list combo is enabled only when there is more than one
 * target. The type combo follows the chosen list's default type. onFinish builds a Reference from
 * the fields that are filled and passes it to CntAddReferenceAction.
 */
package org.talrilix.revman5.gui.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.reference.CntAddReferenceAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewReferences;
import org.talrilix.revman5.document.review.reviewsection.reference.OtherReferences;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.gui.Help;

/**
 * Adds a reference: the list it goes to (when opened from a group of lists), its type, its ID
 * (made from authors and year when left blank) and its main fields.
 */
public class ReferenceWizard extends DocumentWizard {
    private JComboBox<References> referencesComboBox = new JComboBox<References>();
    private JComboBox<Reference.Type> typeComboBox = new JComboBox<Reference.Type>(Reference.Type.values());
    private JTextField idField;
    private JTextField authorsField;
    private JTextField titleField;
    private JTextField sourceField;
    private JTextField yearField;

    public ReferenceWizard(References references) {
        // A single target leaves the list combo disabled.
        this(references, new References[] {references});
    }

    public ReferenceWizard(OtherReferences otherReferences) {
        this(otherReferences, new References[] {otherReferences.getAdditionalReferences(),
                otherReferences.getOtherVersionsReferences(), otherReferences.getPendingReferences()});
    }

    public ReferenceWizard(ReviewReferences reviewReferences) {
        this(reviewReferences, new References[] {reviewReferences.getIncludedReviews(), reviewReferences.getExcludedReviews()});
    }

    private ReferenceWizard(DocumentSection parent, References[] targets) {
        super(parent, Application.getString("ACT_ADD") + " " + Application.getString("REFERENCE"), parent.getIcon());
        idField = createTextField();
        authorsField = createTextField();
        titleField = createTextField();
        sourceField = createTextField();
        yearField = createTextField();
        for (References references : targets) {
            referencesComboBox.addItem(references);
        }
        // With one target there is nothing to choose, so the combo is shown but locked.
        referencesComboBox.setEnabled(targets.length > 1);
        // the type follows the list chosen until the user picks one
        referencesComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Any change of list resets the type to that list's default, overriding a type the
                // user picked earlier.
                typeComboBox.setSelectedItem(getReferences().getSection().getDefaultReferenceType());
            }
        });
        // The listener above was attached after the combo was filled, so the first list's default
        // type is set here explicitly.
        typeComboBox.setSelectedItem(getReferences().getSection().getDefaultReferenceType());

        JPanel page = addFormPage(Application.getString("REFERENCE"), authorsField, null);
        addRow(page, Application.getString("LBL_SECTION") + ":", referencesComboBox);
        addRow(page, Application.getString("LBL_REFERENCE_TYPE"), typeComboBox);
        addRow(page, Application.getString("LBL_REFERENCE_ID"), idField);
        addRow(page, Reference.Structure.AU + ":", authorsField);
        addRow(page, Reference.Structure.TI + ":", titleField);
        addRow(page, Reference.Structure.SO + ":", sourceField);
        addRow(page, Reference.Structure.YR + ":", yearField);
    }

    private References getReferences() {
        return (References) referencesComboBox.getSelectedItem();
    }

    protected void onFinish() {
        References references = getReferences();
        // A blank ID becomes null rather than an empty string; otherwise the ID is trimmed.
        String id = isFilled(idField) ? idField.getText().trim() : null;
        Reference reference = new Reference(references, id, (Reference.Type) typeComboBox.getSelectedItem(), false);
        // Only filled fields are set, each as HTML, so blank fields leave the reference's field
        // unset instead of storing empty text.
        if (isFilled(authorsField)) {
            reference.setAu(getHtml(authorsField));
        }
        if (isFilled(titleField)) {
            reference.setTi(getHtml(titleField));
        }
        if (isFilled(sourceField)) {
            reference.setSo(getHtml(sourceField));
        }
        if (isFilled(yearField)) {
            reference.setYr(getHtml(yearField));
        }
        // The reference is added to the list chosen in the combo, which is the same list the
        // Reference was built with.
        finishAdding(new CntAddReferenceAction(references, reference), true);
    }

    protected String getHelpId() {
        return Help.REFERENCE_WIZARD_HELP_ID != null ? Help.REFERENCE_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_REFERENCE_WIZARD_HELP_ID;
    }
}
