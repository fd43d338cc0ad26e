/*
 * Lays out a form page for the first name, middle initials, last name and role, plus a Find
 * button. The first name gets the focus and the last name is required. Find opens a picker seeded
 * with the typed names, with this wizard as its close listener; dialogClosed copies the picked
 * person's id and names into the wizard. onFinish builds a PERSON creator from the fields and the
 * current id and adds it through finishAdding.
 */
package org.talrilix.revman5.gui.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.coversheet.CntAddCreatorAction;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creators;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.dialog.CreatorPickerDialog;
import org.talrilix.revman5.gui.dialog.Dialog;
import org.talrilix.revman5.utility.Html;

/**
 * Adds a person to the review's creators: typed in (last name required) or found on the review
 * server, in which case the person keeps the server's id.
 */
public class CreatorWizard extends DocumentWizard implements Dialog.CloseListener {
    /** Id of a person not known to the server. */
    private static final String UNKNOWN_ID = "????";

    private JTextField firstNameField;
    private JTextField middleInitialsField;
    private JTextField lastNameField;
    private JComboBox<Creator.Role> roleComboBox = new JComboBox<Creator.Role>(Creator.Role.values());
    private JButton findButton = new JButton(Application.getString("BTN_FIND"));
    private CreatorPickerDialog creatorPickerDialog;
    private Creators creators;
    /**
     * Holds UNKNOWN_ID until a person is picked from the server, and is kept until a later pick
     * replaces it.
     */
    private String id = UNKNOWN_ID;

    public CreatorWizard(Creators creators) {
        super(creators, Application.getString("ACT_ADD") + " " + Application.getString("CREATOR"), creators.getIcon());
        this.creators = creators;
        firstNameField = createTextField();
        middleInitialsField = createTextField();
        lastNameField = createTextField();
        // Author is preselected as the role.
        roleComboBox.setSelectedItem(Creator.Role.AUTHOR);
        findButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The picker opens with the typed first and last names; a new picker is made on
                // each press, and the field keeps the latest one for dialogClosed.
                creatorPickerDialog = new CreatorPickerDialog((Review) getDocument(), firstNameField.getText(), lastNameField.getText(), null, false, false);
                // Registering the wizard makes dialogClosed run when the picker closes.
                creatorPickerDialog.setCloseListener(CreatorWizard.this);
                windowManager.openDialog(creatorPickerDialog);
            }
        });

        // The first name gets the focus when the page is shown, and the last name must be filled
        // before the wizard may finish.
        JPanel page = addFormPage(Application.getString("CREATOR"), firstNameField, lastNameField);
        addRow(page, Application.getString("LBL_FIRST_NAME"), firstNameField);
        addRow(page, Application.getString("LBL_MIDDLE_INITIALS"), middleInitialsField);
        addRow(page, Application.getString("LBL_LAST_NAME"), lastNameField);
        addRow(page, Application.getString("TIT_ROLE") + ":", roleComboBox);
        addRow(page, null, findButton);
    }

    /**
     * Takes the person picked from the server.
     */
    public void dialogClosed(Dialog dialog) {
        // A picker closed without a choice returns null, which leaves the id and the fields as
        // they were.
        Creator creator = creatorPickerDialog.getSelectedCreator();
        if (creator != null) {
            id = creator.getId();
            // The picked creator's names are HTML; they are shown as plain text in the fields.
            firstNameField.setText(Html.htmlToPlain(creator.getFirstName().getText()));
            middleInitialsField.setText(Html.htmlToPlain(creator.getMiddleInitials().getText()));
            lastNameField.setText(Html.htmlToPlain(creator.getLastName().getText()));
        }
    }

    protected void onFinish() {
        // Every creator added here is a person, with the server id if one was picked, or otherwise
        // UNKNOWN_ID.
        Creator creator = new Creator(creators, id, Creator.Type.PERSON);
        // The names are passed as trimmed plain text, so a blank first name or middle initials
        // becomes an empty string, not null as getHtml would give.
        creator.setFirstName(firstNameField.getText().trim());
        creator.setMiddleInitials(middleInitialsField.getText().trim());
        creator.setLastName(lastNameField.getText().trim());
        creator.setRole((Creator.Role) roleComboBox.getSelectedItem());
        // true makes a creator without an editor open its properties dialog after it is added.
        finishAdding(new CntAddCreatorAction(creators, creator), true);
    }

    protected String getHelpId() {
        // Falls back to the parent's help id when none is set.
        return Help.CREATOR_WIZARD_HELP_ID != null ? Help.CREATOR_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_CREATOR_WIZARD_HELP_ID;
    }
}
