/*
 * Labels review sections and fields in validation reports as HTML anchors. Each label is wrapped
 * in an A tag that carries a sec_sysid attribute with the sys id of the section or field, and an
 * empty href.
 */
package org.talrilix.revman5.validator;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.document.review.reviewsection.text.Abstract;
import org.talrilix.revman5.utility.Html;

public class ReviewValidator extends DocumentValidator {

    private Review review;

    public ReviewValidator(Review review) {
        super(review);
        this.review = review;
    }

    @Override
    protected String getDisplayName(ValidateableSection section) {
        StringBuilder sb = new StringBuilder();
        if (section instanceof DocumentSection) {
            DocumentSection documentSection = (DocumentSection) section;

            // A section's anchor carries the section's own sys id; the text follows the base rule
            // of name plus toString when they differ.
            sb.append(Html.tag(HTML.Tag.A, "sec_sysid=\"" + documentSection.getSysId() + "\" "
                    + HTML.Attribute.HREF + "=\"\""));
            String sectionName = documentSection.getSectionName();
            String string = documentSection.toString();
            sb.append(sectionName);
            if (!sectionName.equals(string)) {
                sb.append(": ");
                sb.append(string);
            }
            sb.append(Html.endTag(HTML.Tag.A));
        } else if (section instanceof DocumentField) {
            DocumentField documentField = (DocumentField) section;
            // A field with no owning section yields an empty label, since nothing is appended.
            DocumentSection documentSection = documentField.getDocumentSection();
            if (documentSection != null) {
                // The anchor carries the field's own sys id, not that of its section.
                sb.append(Html.tag(HTML.Tag.A, "sec_sysid=\"" + documentField.getSysId() + "\" "
                        + HTML.Attribute.HREF + "=\"\""));
                // The text is the owning section's name, then the base label, which for a field is
                // its structure name. A FeedbackItem also puts its own toString between the two,
                // as in "name: item: field".
                if (documentSection instanceof Abstract) {
                    sb.append(documentSection.getSectionName() + ": "
                            + super.getDisplayName(section));
                } else if (documentSection instanceof FeedbackItem) {
                    sb.append(documentSection.getSectionName() + ": " + documentSection.toString()
                            + ": " + super.getDisplayName(section));
                } else {
                    sb.append(documentSection.getSectionName() + ": "
                            + super.getDisplayName(section));
                }
                sb.append(Html.endTag(HTML.Tag.A));
            }
        }
        return sb.toString();
    }

}
