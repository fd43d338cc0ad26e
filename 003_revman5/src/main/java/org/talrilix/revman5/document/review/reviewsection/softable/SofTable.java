/*
 * Defines an additional table marked as a summary-of-findings table. It adds a readonly flag and
 * its own unique-id prefix, tag, icon and labels, and the labels differ for diagnostic reviews. It
 * takes no part in linking: the link callbacks do nothing and the link type is null. Even so,
 * changing the id still rewrites existing links, using a temporary table that carries the new id.
 * When the table is published, validation also requires a title.
 */
package org.talrilix.revman5.document.review.reviewsection.softable;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.softable.DeleteSofTableAction;
import org.talrilix.revman5.gui.action.documentsection.review.softable.EditSofTableAction;
import org.talrilix.revman5.utility.Formatting;

public class SofTable extends AdditionalTable {
    
    public static final String SCHEMA_PATH = "xml/sof.xsd";
    public static final String TABLE_ID_PREFIX = "SOF-";
    /**
     * Set by the first two constructors. The copy constructor takes it over only from another
     * SofTable, so copying a plain AdditionalTable leaves it false.
     */
    private boolean readonly;

    public SofTable(ReviewSection parent, int id, int cols, int rows, boolean readonly) {
        super(parent, id, cols, rows);
        this.readonly = readonly;
    }

    public SofTable(ReviewSection parent, int no, boolean readonly) {
        super(parent, no);
        this.readonly = readonly;
    }

    public SofTable(AdditionalTable additionalTable) {
        super(additionalTable);
        if (additionalTable instanceof SofTable) {
            readonly = ((SofTable) additionalTable).isReadonly();
        }
    }

    @Override
    public String getUniqueId() {
        // The unique id is the "SOF-" prefix followed by the id as formatted by
        // Formatting.get2DigitId.
        return SofTable.TABLE_ID_PREFIX + Formatting.get2DigitId(getId());
    }

    /**
     * Strips the first "SOF-" and returns the rest as a string, so "SOF-03" becomes "03". Input
     * without the prefix comes back unchanged. The prefix is used as a regex, and it has no
     * special characters.
     */
    public static String parseUniqueId(String id) {
        return id.replaceFirst(SofTable.TABLE_ID_PREFIX, "");

    }

    @Override
    public void setId(int id) {
        // Setting the same id does nothing. Links are updated while this table still has its old
        // id, using a parentless SofTable built with the new id, and only after that is the id
        // changed and marked modified two levels up.
        if (this.id != id) {
            Link.updateLinks(this, new SofTable(null, id, false));
            this.id = id;
            markModified(2);
        }
    }

    /**
     * Left empty, together with linkDeleted and the null link type, so adding or deleting a link
     * triggers nothing in this table.
     */
    @Override
    public void linkAdded() {
    }

    @Override
    public void linkDeleted() {
    }

    @Override
    public Link.Type getLinkType() {
        return null;
    }

    @Override
    public String getTag() {
        return "SOF_TABLE";
    }

    @Override
    public ImageIcon getIcon() {
        return Images.SOF_TABLE_ICON;
    }

    @Override
    public String getSectionName() {
        if (getReview() instanceof DiagnosticReview) {
            return Application.getString("DIA_SOF_TABLE");
        } else {
            return Application.getString("INT_SOF_TABLE");
        }
    }

    @Override
    public String getPluralSectionName() {
        if (getReview() instanceof DiagnosticReview) {
            return Application.getString("DIA_SOF_TABLES");
        } else {
            return Application.getString("INT_SOF_TABLES");
        }
    }

    public boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        // Marks the table modified only when the flag actually changes.
        if (this.readonly != readonly) {
            this.readonly = readonly;
            markModified();
        }
    }

    @Override
    public EditDocumentSectionAction getEditAction() {
        return new EditSofTableAction(this);
    }

    @Override
    public DeleteDocumentSectionAction getDeleteAction() {
        return new DeleteSofTableAction(this);
    }

    @Override
    public void validate(boolean clearResult, boolean refreshChildren) {
        // Only published tables get the extra title check. An unpublished table is validated
        // exactly as an additional table.
        if (isPublished()) {
            // table must have a title
            if (getTitle().isEmpty()) {
                // The error is recorded first, and super.validate is then called with clearResult
                // false so that the inherited validation keeps this error.
                setValidationMessage(Formatting.formatMessage(Application.getString("ERR_X_IS_EMPTY"), Application.getString("TIT_TITLE")));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);
                super.validate(false, refreshChildren);
            } else {
                // With a title present, validation goes to superValidate and passes the caller's
                // clearResult through.
                super.superValidate(clearResult, refreshChildren);
            }
        } else {
            super.validate(clearResult, refreshChildren);
        }
    }

    // HELP
    @Override
    public String getHelpId() {
        return "Summary_of_findings_tables";
    }

    @Override
    public String[] getHandbookHelpIds() {
        // Uses the handbook ids for summary-of-findings tables when they are set, and otherwise
        // the inherited ones.
        return Help.HB_SOF_TABLE_HELP_ID != null ? Help.HB_SOF_TABLE_HELP_ID : super.getHandbookHelpIds();
    }
}
