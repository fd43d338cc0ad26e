/*
 * Builds a creator search panel that callers place through getMainPanel and read through
 * getResultsList. Pressing Enter in either name field or clicking the find button runs the same
 * search. It sends the trimmed names, the stored user name and password, the review id when a
 * review is given, and the contact-person flag to the web service manager. The list is then filled
 * with the creators returned, leaving out groups unless they are allowed.
 */
package org.talrilix.revman5.gui.editorform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.gui.component.RevManTextField;

/**
 * Panel searching the review server's people for a creator: first and last name fields, a find
 * button and the list of the creators found. Groups are listed only where they are allowed.
 */
public class CreatorPickerPanel implements ActionListener {
    private Review review;
    private boolean allowGroups;
    private boolean contactPerson;

    private JPanel mainPanel;
    private RevManTextField firstNameField;
    private RevManTextField lastNameField;
    private JButton findButton;
    private JList<Object> resultsList;

    /**
     * Constructor.
     *
     * @param review        the review the creator is picked for, or null
     * @param allowGroups   whether groups may be picked
     * @param contactPerson whether the contact person is picked
     */
    public CreatorPickerPanel(Review review, boolean allowGroups, boolean contactPerson) {
        this.review = review;
        this.allowGroups = allowGroups;
        this.contactPerson = contactPerson;

        firstNameField = new RevManTextField();
        lastNameField = new RevManTextField();
        firstNameField.addActionListener(this);
        lastNameField.addActionListener(this);
        findButton = new JButton(Application.getString("BTN_FIND"));
        findButton.addActionListener(this);
        resultsList = new JList<>();
        // Single selection lets callers take one picked creator from the list.
        resultsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JPanel fieldPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        fieldPanel.add(new JLabel(Application.getString("LBL_FIRST_NAME")), c);
        // Labels sit in column 0, rows 0 and 1; the fields follow in column 1 and take all extra
        // width through weightx 1.
        c.gridy = 1;
        fieldPanel.add(new JLabel(Application.getString("LBL_LAST_NAME")), c);
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        fieldPanel.add(firstNameField, c);
        c.gridy = 1;
        fieldPanel.add(lastNameField, c);
        // gridy is still 1 and fill is still horizontal, so the find button sits to the right of
        // the last name field and takes no extra width.
        c.gridx = 2;
        c.weightx = 0;
        fieldPanel.add(findButton, c);

        mainPanel = new JPanel(new BorderLayout(4, 4));
        mainPanel.add(fieldPanel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(resultsList);
        // Gives the list a 400 by 250 pixel area even before any search fills it.
        scrollPane.setPreferredSize(new Dimension(400, 250));
        mainPanel.add(scrollPane, BorderLayout.CENTER);
    }

    public void setFirstName(String firstName) {
        firstNameField.setText(firstName);
    }

    public void setLastName(String lastName) {
        lastNameField.setText(lastName);
    }

    public JList<Object> getResultsList() {
        return resultsList;
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * Searches the server for the creators with the entered names.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // The two nulls fill the service's other search arguments; without a review, null is
            // passed in place of its id.
            Vector<Creator> creators = Application.getWebServiceManager().findCreators(
                    Settings.getIMSUserName(), Settings.getIMSPassword(),
                    firstNameField.getText().trim(), lastNameField.getText().trim(),
                    null, null, review != null ? review.getId() : null, contactPerson);
            Vector<Object> results = new Vector<>();
            for (Creator creator : creators) {
                // A creator passes when groups are allowed or when it is not of type GROUP. For
                // example, results person, group, person give two list entries when groups are not
                // allowed.
                if (allowGroups || creator.getType() != Creator.Type.GROUP) {
                    results.add(creator);
                }
            }
            // setListData replaces the previous results, so each search shows only its own
            // matches.
            resultsList.setListData(results);
        } catch (WebServiceException ex) {
            // On a service error the message is shown, and the list keeps the results of the last
            // search that worked.
            Application.getWindowManager().showError(ex.getMessage());
        }
    }
}
