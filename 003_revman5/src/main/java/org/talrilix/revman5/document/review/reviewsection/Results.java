/*
 * Section shown under a parent section with the analyses icon. Its form title is built by
 * inserting the parent's toString() into a localized template.
 */
package org.talrilix.revman5.document.review.reviewsection;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSectionView;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Formatting;

/**
 * Represents the 'Results' %ReviewSection.
 * <p>
 */
public class Results extends ReviewSection implements DocumentSectionView {
    public Results(ReviewSection parent) {
        super(parent);
    }

    public String getSectionName() {
        return Application.getString("LBL_RESULTS_SECTION");
    }

    public ImageIcon getIcon() {
        return Images.ANALYSES_ICON;
    }

    public String getFormTitle() {
        // getParent() is dereferenced directly, so this works only for a Results section built
        // with a parent.
        return Formatting.formatMessage(Application.getString("TIT_RESULTS_FORM"), getParent().toString());
    }

    public String getHelpId() {
        // A null help constant falls back to the inherited help id.
        return Help.ANALYSIS_DATA_HELP_ID != null ? Help.ANALYSIS_DATA_HELP_ID : super.getHelpId();
    }

    public String[] getHandbookHelpIds() {
        return Help.HB_ANALYSES_AND_DATA_HELP_ID;
    }
}
