/*
 * Collects the validation problems of a document and renders them as an HTML report.
 * getValidationReport clears the shared report, validates the document again, then walks the tree
 * of validateable sections from the document down and adds an item for each section that is not
 * valid. getHtmlReport builds on it: a title, an error table, a warning table and, for reviews
 * when the non-Talrilix mode setting is off, a table of web service reference checks. Section
 * labels come from getDisplayName, which subclasses override.
 */
package org.talrilix.revman5.validator;

import java.util.Collection;
import java.util.Vector;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.WebServiceException;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class DocumentValidator {

    private Document document;

    /**
     * One report object reused across calls; each getValidationReport call clears it and fills it
     * again.
     */
    protected ValidationReport validationReport;

    public DocumentValidator(Document document) {
        this.document = document;
        this.validationReport = new ValidationReport();
    }

    public ValidationReport getValidationReport() {
        // Clearing first keeps items from an earlier run out of this one.
        validationReport.clear();
        // The document is validated again so that the walk below reads the current results and not
        // stale ones.
        document.validate(true, true);
        buildReport(document);
        return validationReport;
    }

    public String getHtmlReport() {
        StringBuffer html = new StringBuffer();

        html.append(Html.tag(HTML.Tag.H1)).append(Application.getString("REP_VALIDATION")).append(
                Html.endTag(HTML.Tag.H1));
        html.append(Html.tag(HTML.Tag.H2));
        // Reviews are titled with getPrismaTitle; other documents use getTitle.
        if (document instanceof Review) {
            html.append(((Review) document).getPrismaTitle());
        } else {
            html.append(document.getTitle());
        }
        html.append(Html.endTag(HTML.Tag.H2));

        // The local variable refers to the same object as the field; it is rebuilt by this call.
        ValidationReport validationReport = getValidationReport();
        // Errors are listed before warnings, and each kind gets its own table even when it is
        // empty.
        html.append(getHtmlResultReport(validationReport, ValidateableSection.ValidationResult.ERROR));
        html.append(getHtmlResultReport(validationReport, ValidateableSection.ValidationResult.WARNING));

        // only do archie validation in talrilix mode
        if (!Settings.Setting.NON_TALRILIX_MODE.getBooleanValue()) {
            // The web service check on references runs only outside non-Talrilix mode.
            html.append(getArchieHtmlValidationReport());
        }
        return html.toString();
    }



    /**
     * Returns an empty string for documents that are not reviews. For a review it gathers the
     * additional and other-versions references and those of every study, plus included and
     * excluded reviews for an umbrella review, and sends each matching reference to the web
     * service one at a time. A non-empty answer becomes a table row; a WebServiceException is
     * printed and that reference is left out.
     */
    private String getArchieHtmlValidationReport() {
        StringBuffer html = new StringBuffer();

        if (document instanceof Review) {
            html.append(Html.tag(HTML.Tag.H3));
            html.append(Application.getString("TIT_ARCHIE_VALIDATION"));
            html.append(Html.endTag(HTML.Tag.H3));

            StringBuffer table = new StringBuffer();

            table.append(Html.tag(HTML.Tag.TR));

            table.append(Html.tag(HTML.Tag.TH));
            table.append(Application.getString("TIT_SECTION"));
            table.append(Html.endTag(HTML.Tag.TH));

            table.append(Html.tag(HTML.Tag.TH));
            table.append(Application.getString("TIT_DESCRIPTION"));
            table.append(Html.endTag(HTML.Tag.TH));

            table.append(Html.endTag(HTML.Tag.TR));

            boolean found = false;
            Vector<Reference> references = new Vector<Reference>();
            // The same reference reached through two lists would be checked twice, because a
            // Vector keeps duplicates.
            references.addAll(((Review) document).getAdditionalReferences().getAll());
            references.addAll(((Review) document).getOtherVersionsReferences().getAll());
            for (Study study : ((Review) document).getStudiesSection().getAllStudies()) {
                references.addAll(study.getReferences().getAll());
            }

            if (document instanceof UmbrellaReview) {
                references.addAll(((UmbrellaReview) document).getIncludedReviews().getAll());
                references.addAll(((UmbrellaReview) document).getExcludedReviews().getAll());
            }

            for (Reference reference : references) {
                // Only Talrilix protocol and review references are sent to the web service.
                if (reference.getType() == Reference.Type.TALRILIX_PROTOCOL
                        || reference.getType() == Reference.Type.TALRILIX_REVIEW) {
                    String result;
                    try {
                        result = Application.getWebServiceManager().checkReferenceAccuracy(reference);
                        if (result != null && result.length() > 0) {
                            found = true;
                            table.append(Html.tag(HTML.Tag.TR));

                            table.append(Html.tag(HTML.Tag.TD));
                            table.append(getDisplayName(reference));
                            table.append(Html.endTag(HTML.Tag.TD));

                            table.append(Html.tag(HTML.Tag.TD));
                            table.append(Html.plainToHtml(result));
                            table.append(Html.endTag(HTML.Tag.TD));

                            table.append(Html.endTag(HTML.Tag.TR));
                        }
                    } catch (WebServiceException wse) {
                        System.out.println(wse);
                    }
                }
            }

            // If no reference produced a message, a single row spanning both columns says so.
            if (!found) {
                table.append(Html.tag(HTML.Tag.TR));
                table.append(Html.tag(HTML.Tag.TD, HTML.Attribute.COLSPAN + "=\"2\""));
                table.append(Application.getString("ERR_ARCHIE_ERROR_OR_WARNING_FOUND"));
                table.append(Html.endTag(HTML.Tag.TD));
                table.append(Html.endTag(HTML.Tag.TR));
            }

            html.append(Html.getTableHtml(table.toString(), 2, 0));
            return html.toString();

        }
        return "";
    }

    /**
     * Builds a heading named after the result, a header row, then one row per report item with
     * that result in report order. If no item matches, one spanning row holds the ERR_NO_X_FOUND
     * message formatted with the result name.
     */
    private String getHtmlResultReport(ValidationReport validationReport,
                                       ValidateableSection.ValidationResult result) {
        StringBuffer html = new StringBuffer();

        html.append(Html.tag(HTML.Tag.H3));
        html.append(result.toString());
        html.append(Html.endTag(HTML.Tag.H3));

        StringBuffer table = new StringBuffer();
        table.append(Html.tag(HTML.Tag.TR));

        table.append(Html.tag(HTML.Tag.TH));
        table.append(Application.getString("TIT_SECTION"));
        table.append(Html.endTag(HTML.Tag.TH));

        table.append(Html.tag(HTML.Tag.TH));
        table.append(Application.getString("TIT_DESCRIPTION"));
        table.append(Html.endTag(HTML.Tag.TH));

        table.append(Html.endTag(HTML.Tag.TR));

        boolean found = false;
        for (ValidationReport.Item item : validationReport.getItems()) {
            if (item.getResult() == result) {
                table.append(getHtmlItemReport(item));
                found = true;
            }
        }

        if (!found) {
            table.append(Html.tag(HTML.Tag.TR));
            table.append(Html.tag(HTML.Tag.TD, HTML.Attribute.COLSPAN + "=\"2\""));
            table.append(Formatting.formatMessage(Application.getString("ERR_NO_X_FOUND"),
                    result.toString()));
            table.append(Html.endTag(HTML.Tag.TD));
            table.append(Html.endTag(HTML.Tag.TR));
        }

        html.append(Html.getTableHtml(table.toString(), 2, 0));
        return html.toString();
    }

    /**
     * One table row: the section label from getDisplayName and the message converted from plain
     * text to HTML.
     */
    private String getHtmlItemReport(ValidationReport.Item item) {
        StringBuffer html = new StringBuffer();

        html.append(Html.tag(HTML.Tag.TR));

        html.append(Html.tag(HTML.Tag.TD));
        html.append(getDisplayName(item.getSection()));
        html.append(Html.endTag(HTML.Tag.TD));

        html.append(Html.tag(HTML.Tag.TD));
        html.append(Html.plainToHtml(item.getMessage()));
        html.append(Html.endTag(HTML.Tag.TD));

        html.append(Html.endTag(HTML.Tag.TR));

        return html.toString();
    }

    /**
     * A section gives its section name, followed by ": " and its toString when the two differ; for
     * example "Study" and "Smith 2001" give "Study: Smith 2001", while two equal strings are shown
     * once. A field gives the toString of its structure, and any other type gives an empty string.
     */
    protected String getDisplayName(ValidateableSection section) {
        StringBuffer html = new StringBuffer();

        if (section instanceof DocumentSection) {
            DocumentSection documentSection = (DocumentSection) section;
            String sectionName = documentSection.getSectionName();
            String string = documentSection.toString();
            html.append(sectionName);
            if (!sectionName.equals(string)) {
                html.append(": ");
                html.append(string);
            }
        } else if (section instanceof DocumentField) {
            DocumentField documentField = (DocumentField) section;
            html.append(documentField.getStructure().toString());
        }

        return html.toString();
    }

    /**
     * Descends only into sections that are not VALID, so a VALID section's children are never
     * visited. A section whose result is marked as coming from its children is not listed itself
     * but is still walked, so the problem shows up on the child that holds it.
     */
    private void buildReport(ValidateableSection section) {
        if (section == null)
            return;

        ValidateableSection.ValidationResult result = section.getValidationResult();
        if (result != ValidateableSection.ValidationResult.VALID) {
            String message = section.getValidationMessage(false);
            if (!section.isChildValidationResult()) {
                // addItem drops an item equal to one already in the report.
                validationReport.addItem(new ValidationReport.Item(section, result, message));
            }
            Collection<ValidateableSection> children = section.getValidateableChildren();
            if (children != null) {
                for (ValidateableSection child : children) {
                    buildReport(child);
                }
            }
        }
    }

}
