/*
 * Deletes one quality-assessment domain from a study after a rule check and a user confirmation.
 * actionPerformed builds the controller action through getAction, refuses to delete domain 5 when
 * no other study has data entries in it, then asks the user with text from getConfirmDeleteText
 * and runs the action through the action manager. The canceled flag records whether the user
 * declined, so a caller can read it through wasCanceled once the call returns.
 */
package org.talrilix.revman5.gui.action.documentsection.review.qualityitem;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.qualityitem.CntDeleteDomainAction;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Quadas2Domain;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class DeleteDomainAction extends DeleteDocumentSectionAction {
    /**
     * When true, the confirmation text also names the study that owns this domain.
     */
    boolean includeStudyInConfirmDialog;
    private boolean canceled = false;

    public DeleteDomainAction(Quadas2Domain quadas2Domain, boolean includeStudyInConfirmDialog) {
        super(quadas2Domain);
        this.includeStudyInConfirmDialog = includeStudyInConfirmDialog;
    }

    /**
     * True only if the last confirmation dialog got an answer other than OK; it is false before
     * any dialog has been shown.
     */
    public boolean wasCanceled() {
        return canceled;
    }

    public void actionPerformed(ActionEvent e) {
        // Nothing happens when the section has no document or getAction yields null.
        if (documentSection.getDocument() != null) {
            DocumentAction action = getAction();
            if (action != null) {


                // Domain 5 may only be deleted if some other study still has data entries for it
                if(((Quadas2Domain)documentSection).getDomainNr()==5){
                    // found turns true at the first data entry, in any domain 5 quality item,
                    // whose study differs from the study owning this domain; for example, entries
                    // for studies A and B while deleting from A allow the delete, while entries
                    // only for A block it.
                    boolean found = false;
                    for(QualityItem qi : documentSection.getReview().getQualityItems().getQualityItemsForDomain(5)){
                        for(QualityItemDataEntry d : qi.getAllDataEntries()){
                            if(!d.getStudy().equals(((StudyQualityItems)((Quadas2Domain) documentSection).getParent()).getStudy())){
                                found = true;
                                break;
                            }
                        }
                    }
                    // The method returns before the dialog here, so canceled keeps whatever value
                    // it had before.
                    if(!found){
                        System.out.println("At least one has to be selected...");
                        Application.getWindowManager().showError(Application.getString("ERR_AT_LEAST_ONE_STUDY_HAS_TO_BE_SELECTED"));
                        return;
                    }
                }

                int confirmResult = windowManager.showConfimDialog(getConfirmDeleteText(), Application.getString("WND_CONFIRM_DELETE"), false);
                // Any answer other than OK, including closing the dialog, counts as a cancel.
                if (confirmResult == JOptionPane.OK_OPTION) {
                    canceled=false;
                    try {
                        actionManager.performAction(action);
                    } catch (ActionException e1) {
                        windowManager.showError(e1.getMessage());
                    }
                } else {
                    canceled=true;
                }
            }
        }
    }

    public String getConfirmDeleteText(){
        if(includeStudyInConfirmDialog){
            return Formatting.formatMessage(Application.getString("QST_DELETE_SECTION_FROM"),
                    new String[]{Application.getString("LBL_DOMAIN"),
                            Formatting.shorten(Html.htmlToPlain(documentSection.toString()), 30),
                            Application.getString("STUDY"),
                            Formatting.shorten(Html.htmlToPlain(((StudyQualityItems)((Quadas2Domain)documentSection).getParent()).getStudy().toString()), 30)});
        }else{
            return Formatting.formatMessage(Application.getString("QST_DELETE_SECTION"),
                    new String[]{Application.getString("LBL_DOMAIN"),
                            Formatting.shorten(Html.htmlToPlain(documentSection.toString()), 30)});
        }
    }

    public DocumentAction getAction() {
            return new CntDeleteDomainAction((Quadas2Domain) documentSection);
    }
}
