/*
 * Acts as the container for summary-of-findings tables, reusing the table storage of
 * AdditionalTables and narrowing getTable to return SofTable. It supplies its own tag, icon,
 * labels, and add and renumber actions, and the labels differ for diagnostic reviews. It counts as
 * published only for an active review at review stage. At that point an empty container in a
 * diagnostic review fails validation.
 */
package org.talrilix.revman5.document.review.reviewsection.softable;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.review.softable.AddSofTableAction;
import org.talrilix.revman5.gui.action.documentsection.review.softable.RenumberSofTablesAction;

public class SofTables extends AdditionalTables {
    //<editor-fold defaultstate="collapsed" desc="Constructors">

    public SofTables(ReviewSection parent) {
        super(parent);
    }
    //</editor-fold>

    @Override
    public String getSectionName() {
        if(getReview() instanceof DiagnosticReview) {
            return Application.getString("DIA_SOF_TABLES");
        } else {
            return Application.getString("INT_SOF_TABLES");
        }
    }

    @Override
    public String getTag() {
        return "SOF_TABLES";
    }

    @Override
    public ImageIcon getIcon() {
        return Images.SOF_TABLE_ICON;
    }

    @Override
    public SofTable getTable(int id) {
        // The cast relies on every stored table being a SofTable. A null result from the parent
        // lookup passes through the cast unchanged.
        return (SofTable) super.getTable(id);
    }

    @Override
    public AddDocumentSectionAction getAddAction() {
        return new AddSofTableAction(this);
    }

    @Override
    public RenumberAction getRenumberAction() {
        return new RenumberSofTablesAction(this);
    }

    @Override
    public void validate(boolean clearResult, boolean refreshChildren) {
        if (isPublished()) {
            // diagnostic reviews are required to have SofTables
            if ((getReview() instanceof DiagnosticReview) && (getReviewStage() == Review.Stage.REVIEW) && tables.isEmpty()) {
                // The error is set before super.validate runs with clearResult false, so the
                // inherited validation does not wipe this error.
                setValidationMessage(Application.getString("ERR_EMPTY_SECTION"));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);
                super.validate(false, refreshChildren);
            } else {
                super.validate(clearResult, refreshChildren);
            }
        } else {
            super.validate(clearResult, refreshChildren);
        }
    }    

    @Override
    public boolean isPublished() {
        // Unlike References, this does not depend on a section kind: it needs only the review
        // stage to be REVIEW and the review status to be ACTIVE.
        return (getReviewStage() == Review.Stage.REVIEW) && (getReviewStatus() == Review.Status.ACTIVE);
    }

    // HELP
    @Override
    public String getHelpId() {
        return "Summary_of_findings_tables";
    }
    
    @Override
    public String[] getHandbookHelpIds() {
        // Uses the handbook ids for the container when they are set, and otherwise the inherited
        // ones.
        return Help.HB_SOF_TABLES_HELP_ID != null ? Help.HB_SOF_TABLES_HELP_ID : super.getHandbookHelpIds();
    }
}
