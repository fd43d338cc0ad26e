/*
 * Adds a what's new entry through a CntAddWhatsNewEntryAction, built from an event chosen among
 * those the WhatsNew section makes available, the current date and an optional description. The
 * description field is enabled only while the selected event allows a description, and that
 * enabled state also decides whether the text is saved. Changing the event refreshes both that
 * field and the wizard's buttons.
 */
package org.talrilix.revman5.gui.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.review.coversheet.CntAddWhatsNewEntryAction;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNew;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;
import org.talrilix.revman5.gui.Help;

/**
 * Adds a what's new entry dated today, with one of the events the review's stage allows and, for
 * events that take one, a description.
 */
public class WhatsNewEntryWizard extends DocumentWizard {
    private JComboBox<WhatsNewEntry.Event> eventComboBox;
    private JTextField descriptionField;
    private WhatsNew whatsNew;

    public WhatsNewEntryWizard(WhatsNew whatsNew) {
        super(whatsNew, Application.getString("ACT_ADD") + " " + Application.getString("WHATS_NEW_ENTRY"), whatsNew.getIcon());
        this.whatsNew = whatsNew;
        // A combo box built from an array selects its first element, so an event is chosen at
        // once. When the array is empty, getEvent returns null instead.
        eventComboBox = new JComboBox<WhatsNewEntry.Event>(whatsNew.getAvailableEvents(null));
        descriptionField = createTextField();
        eventComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateDescriptionField();
                // The buttons are refreshed because mayProceed depends on the selected event.
                setButtonState();
            }
        });
        // The listener fires only on later changes, so the field's state is set once here for the
        // initial event.
        updateDescriptionField();

        JPanel page = addFormPage(Application.getString("WHATS_NEW_ENTRY"), null, null);
        addRow(page, Application.getString("TIT_EVENT") + ":", eventComboBox);
        addRow(page, Application.getString("LBL_DESCRIPTION"), descriptionField);
    }

    private WhatsNewEntry.Event getEvent() {
        return (WhatsNewEntry.Event) eventComboBox.getSelectedItem();
    }

    private void updateDescriptionField() {
        descriptionField.setEnabled(getEvent() != null && getEvent().allowDescription());
    }

    /**
     * An entry needs an event; none is left when the stage allows no more.
     */
    protected boolean mayProceed(int page) {
        return getEvent() != null && super.mayProceed(page);
    }

    protected void onFinish() {
        // Only the enabled state is checked, so text typed before switching to an event without a
        // description is dropped. The date is the moment of finishing.
        String description = descriptionField.isEnabled() ? getHtml(descriptionField) : null;
        finishAdding(new CntAddWhatsNewEntryAction(whatsNew, getEvent(), new Date(), description), true);
    }

    protected String getHelpId() {
        return Help.WHATS_NEW_ENTRY_WIZARD_HELP_ID != null ? Help.WHATS_NEW_ENTRY_WIZARD_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_WHATS_NEW_ENTRY_WIZARD_HELP_ID;
    }
}
