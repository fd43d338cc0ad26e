package org.talrilix.revman5.gui.dialog;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.editorform.CreatorPickerPanel;

/**
 * The CreatorPickerDialog class provides the CreatorPickerPanel to the user. Selections made in the panel
 * are retrievable through the getSelectedCreator method.
 */
public class CreatorPickerDialog extends Dialog implements ListSelectionListener {
    /**
     * Package-visible so that code in this package can reach the picker panel and the current
     * selection.
     */
    CreatorPickerPanel creatorPickerPanel;
    Creator creator;

    /**
     * Standard constructor for the dialog
     *
     * @param review        the current review
     * @param firstName     optional initial name to fill in firstName field
     * @param lastName      optional initial name to fill in lastName field
     * @param groupName     optional initial name to fill in lastName field, used when lastName is null
     * @param allowGroups   if true, allow the adding of groups
     * @param contactPerson passed on to the picker panel
     */
    public CreatorPickerDialog(Review review, String firstName, String lastName, String groupName, boolean allowGroups, boolean contactPerson) {
        super("creatorpicker", Application.getString("WND_CREATOR_PICKER"), Images.CREATORS_ICON);
        creatorPickerPanel = new CreatorPickerPanel(review, allowGroups, contactPerson);
        // Null names are skipped, so the panel keeps its own initial values.
        if (firstName != null)
            creatorPickerPanel.setFirstName(firstName);
        // A group name is used only when there is no last name, and it goes into the last-name
        // field.
        if (lastName != null)
            creatorPickerPanel.setLastName(lastName);
        else if (groupName != null)
            creatorPickerPanel.setLastName(groupName);
        creatorPickerPanel.getResultsList().addListSelectionListener(this);

        // Set the state of the OK button
        setOkButtonEnabled(false);
    }

    @Override
    protected JComponent getMainComponent() {
        return (creatorPickerPanel.getMainPanel());
    }


    /**
     * This will be called after the user selects a value in the creator list. It enables or disables
     * the OK depending on whether the user has actually chosen a creator. It also updates the creator
     * variable to hold the user's selection.
     *
     * @param e the event object describing this user's selection.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        Object selection = creatorPickerPanel.getResultsList().getSelectedValue();
        // Non-Creator entries in the results list disable OK but leave the previous creator value
        // as it was.
        if (selection == null || !(selection instanceof Creator)) {
            setOkButtonEnabled(false);
        } else {
            creator = (Creator) selection;
            setOkButtonEnabled(true);
        }
    }


    /**
     * Returns the selection the user picked. If the user picked more than one, it returns the
     * first one.
     *
     * @return Creator object selected by the user
     */
    public Creator getSelectedCreator() {
        return (creator);
    }


    @Override
    protected void onCancel() {
        // Clearing the selection on cancel means callers get null from getSelectedCreator after
        // the dialog is cancelled.
        creator = null;
        super.onCancel();
    }


    @Override
    protected String getHelpId() {
        return Help.CREATOR_PICKER_DIALOG_HELP_ID != null ? Help.CREATOR_PICKER_DIALOG_HELP_ID : super.getHelpId();
    }

    @Override
    public String[] getHandbookHelpId() {
        return Help.HB_CREATOR_PICKER_DIALOG_HELP_ID != null ? Help.HB_CREATOR_PICKER_DIALOG_HELP_ID : super.getHandbookHelpId();
    }


}
