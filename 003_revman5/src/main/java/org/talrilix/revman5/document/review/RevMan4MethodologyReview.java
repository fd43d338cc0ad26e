/*
 * Reads a review stored in the XML layout checked by xml/review4.xsd into the superclass's
 * methodology-review model, one section at a time. parseReview runs a fixed sequence of section
 * parsers, and later steps depend on objects earlier steps created: stage, studies, quality items
 * and figure numbers. The overridden per-element methods (preProcess, parseStartElement,
 * parseEndElement, parseEmptyElement, parseText, postProcess) turn this layout's inline link and
 * symbol tags, lists and line breaks into the HTML form the model stores. Figure numbers are
 * shared through the static figureIdMap, which is filled both by figure links found in text and by
 * the figures section. When parsing finishes, the converted flag switches getSchemaPath from this
 * layout's schema to the superclass's.
 */
package org.talrilix.revman5.document.review;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Countries;
import org.talrilix.revman5.document.DocumentDate;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.Link;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.ContOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IPDOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.ContStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.DichStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.IPDStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.IVStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.OtherStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.ContSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.DichSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.IPDSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.IVSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.OtherSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Address;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creators;
import org.talrilix.revman5.document.review.reviewsection.coversheet.History;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNew;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifier;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifiers;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.study.CharacteristicsOfStudies;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.text.Abstract;
import org.talrilix.revman5.document.review.reviewsection.text.MetBodyText;
import org.talrilix.revman5.document.review.reviewsection.text.Summary;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Xml;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>RevMan4MethodologyReview</code> class extends <code>MethodologyReview</code> with RevMan 4
 * specific stuff such as tag names and structure validation (XSD file).
 */
public class RevMan4MethodologyReview extends MethodologyReview {
    /**
     * Returned by getSchemaPath only while converted is false, that is, until parseReview has run
     * to the end; after that the superclass schema path is reported instead.
     */
    public static final String SCHEMA_PATH = "xml/review4.xsd";

    // Tags specific to RevMan 4 format
    public static final String DATE_EDITED_TAG = "DATE_EDITED";
    /**
     * The DATE_* tags are all read from the DATES element in parseCoverSheet. Only the substantive
     * update, next stage and edited dates map to structured dates. The search dates also feed the
     * computed last-search and up-to-date values. The remaining dates survive only as text lines
     * in the cover sheet's date notes.
     */
    public static final String DATE_SUBSTANTIVE_UPDATE_TAG = "DATE_SUBSTANTIVE_UPDATE";
    public static final String DATE_MINOR_UPDATE_TAG = "DATE_MINOR_UPDATE";
    public static final String DATE_NEXT_STAGE_TAG = "DATE_NEXT_STAGE";
    public static final String DATE_REFORMATTED_TAG = "DATE_REFORMATTED";
    public static final String DATE_SEARCHED_NONE_FOUND_TAG = "DATE_SEARCHED_NONE_FOUND";
    public static final String DATE_SEARCHED_PENDING_TAG = "DATE_SEARCHED_PENDING";
    public static final String DATE_SEARCHED_ADDED_TAG = "DATE_SEARCHED_ADDED";
    public static final String DATE_CONCLUSIONS_CHANGED_TAG = "DATE_CONCLUSIONS_CHANGED";
    public static final String DATE_CRITICISM_ADDED_TAG = "DATE_CRITICISM_ADDED";
    public static final String DATE_RESPONSE_ADDED_TAG = "DATE_RESPONSE_ADDED";
    /**
     * WHATS_NEW content becomes the notes of the cover sheet's what's-new list in parseWhatsNew.
     * ADDITIONAL_FIGURES holds the IMAGE elements handled by parseFigures.
     */
    public static final String WHATS_NEW_TAG = "WHATS_NEW";
    public static final String ADDITIONAL_FIGURES_TAG = "ADDITIONAL_FIGURES";
    /**
     * BY_LINE is not stored as a field; its plain text only drives orderCreators. SYNOPSIS is read
     * into the summary body and then split into a title and a body by parseSummary.
     */
    public static final String BY_LINE_TAG = "BY_LINE";
    public static final String SYNOPSIS_TAG = "SYNOPSIS";
    /**
     * These four link tags become HTML anchors in parseStartElement and are closed in
     * parseEndElement. The text of table and figure links is rewritten by parseText.
     */
    public static final String STUDY_LINK_TAG = "STUDY_LINK";
    public static final String REF_LINK_TAG = "REF_LINK";
    public static final String TABLE_LINK_TAG = "TABLE_LINK";
    public static final String FIGURE_LINK_TAG = "FIGURE_LINK";
    /**
     * SYMBOL is an empty element whose CHAR attribute becomes a numeric character reference in
     * parseEmptyElement.
     */
    public static final String SYMBOL_TAG = "SYMBOL";
    /**
     * HEADER_ROW/COL, ROW and CELL build the HTML of additional tables. CELL is also reused for
     * the cells of OTHER_DATA rows in parseOtherData.
     */
    public static final String HEADER_ROW_TAG = "HEADER_ROW";
    public static final String COL_TAG = "COL";
    public static final String ROW_TAG = "ROW";
    public static final String CELL_TAG = "CELL";
    public static final String IMAGE_TAG = "IMAGE";
    /**
     * The COMPARISONS_AND_DATA and COMMENTS_AND_CRITICISMS elements are each looked up once, as
     * the first match in the whole document, by parseAnalysesAndData and parseFeedback.
     */
    public static final String COMPARISONS_AND_DATA_TAG = "COMPARISONS_AND_DATA";
    public static final String COMMENTS_AND_CRITICISMS_TAG = "COMMENTS_AND_CRITICISMS";
    public static final String COMMENT_TAG = "COMMENT";
    public static final String COM_SUMMARY_TAG = "COM_SUMMARY";
    public static final String COM_REPLY_TAG = "COM_REPLY";
    public static final String COM_CONTRIBUTORS_TAG = "COM_CONTRIBUTORS";
    /**
     * OTHER_DATA_HEADER_ROW holds one OTHER_DATA_COL per column. Each column's HEADING attribute
     * becomes the heading at the same index of an OtherOutcome.
     */
    public static final String OTHER_DATA_HEADER_ROW_TAG = "OTHER_DATA_HEADER_ROW";
    public static final String OTHER_DATA_COL_TAG = "OTHER_DATA_COL";
    /**
     * CHAR_STUDY_NAME, CHAR_DATA and CHAR_COMPARISONS are structure names of characteristic
     * fields. parseCharacteristics reads their text from the differently named CHAR_TRIAL_NAME,
     * CHAR_PARTICIPANTS and CHAR_INTERVENTIONS elements.
     */
    public static final String CHAR_STUDY_NAME_TAG = "CHAR_STUDY_NAME";
    public static final String CHAR_TRIAL_NAME_TAG = "CHAR_TRIAL_NAME";
    public static final String CHAR_PARTICIPANTS_TAG = "CHAR_PARTICIPANTS";
    public static final String CHAR_INTERVENTIONS_TAG = "CHAR_INTERVENTIONS";
    public static final String CHAR_DATA_TAG = "CHAR_DATA";
    public static final String CHAR_COMPARISONS_TAG = "CHAR_COMPARISONS";
    /**
     * CONTACT_REVIEWER and CO_REVIEWERS each wrap CONTACT_DETAILS elements. The person, department
     * and organisation tags sit directly under CONTACT_DETAILS, while the address and phone tags
     * sit under PRIMARY_ADDRESS.
     */
    public static final String CONTACT_REVIEWER_TAG = "CONTACT_REVIEWER";
    public static final String CO_REVIEWERS_TAG = "CO_REVIEWERS";
    public static final String CONTACT_DETAILS_TAG = "CONTACT_DETAILS";
    public static final String PRIMARY_ADDRESS_TAG = "PRIMARY_ADDRESS";
    public static final String PRIMARY_PHONE_TAG = "PRIMARY_PHONE";
    public static final String SECONDARY_PHONE_TAG = "SECONDARY_PHONE";
    public static final String PREFIX_TAG = "PREFIX";
    public static final String FIRST_NAME_TAG = "FIRST_NAME";
    public static final String INITIALS_TAG = "INITIALS";
    public static final String LAST_NAME_TAG = "LAST_NAME";
    public static final String SUFFIX_TAG = "SUFFIX";
    public static final String POSITION_TAG = "POSITION";
    public static final String DEPARTMENT_TAG = "DEPARTMENT";
    public static final String ORGANISATION_TAG = "ORGANISATION";
    public static final String LINE_1_TAG = "LINE_1";
    public static final String LINE_2_TAG = "LINE_2";
    public static final String CITY_TAG = "CITY";
    public static final String ZIP_CODE_TAG = "ZIP_CODE";
    public static final String REGION_TAG = "REGION";
    public static final String COUNTRY_TAG = "COUNTRY";
    public static final String FAX_TAG = "FAX";
    public static final String E_MAIL_TAG = "E_MAIL";
    public static final String URL_TAG = "URL";
    public static final String NOTES_TAG = "NOTES";
    /**
     * ALLOCATION_CONCEALMENT carries a QUALITY grade that parseCharacteristics turns into an entry
     * of the allocation concealment quality item.
     */
    public static final String ALLOCATION_CONCEALMENT_TAG = "ALLOCATION_CONCEALMENT";
    /**
     * NT holds reference notes. PRIVATE_NOTES holds the review's own notes.
     */
    public static final String NT_TAG = "NT";
    public static final String PRIVATE_NOTES_TAG = "PRIVATE_NOTES";
    /**
     * AN text becomes a MEDLINE identifier of a reference. OI text becomes either a DOI or an
     * OTHER identifier (see parseReference).
     */
    public static final String AN_TAG = "AN";
    public static final String OI_TAG = "OI";

    // Attributes specific to RevMan 4 format
    public static final String CI_OUTCOME_ATTR = "CI_OUTCOME";
    /**
     * Root attributes: COPY_LABEL becomes the description, STATUS is looked up as a stage short
     * name, and WITHDRAWN equal to YES marks the review withdrawn.
     */
    public static final String COPY_NO_ATTR = "COPY_NO";
    public static final String COPY_LABEL_ATTR = "COPY_LABEL";
    public static final String STATUS_ATTR = "STATUS";
    /**
     * CHAR is the SYMBOL attribute. TITLE is used for additional tables and feedback comments, and
     * HEADING for table and other-data column headings.
     */
    public static final String CHAR_ATTR = "CHAR";
    public static final String TITLE_ATTR = "TITLE";
    public static final String HEADING_ATTR = "HEADING";
    /**
     * The COUNTRY attribute belongs to SOURCE elements of sources of support. The COUNTRY tag
     * belongs to addresses.
     */
    public static final String COUNTRY_ATTR = "COUNTRY";
    /**
     * Group and graph labels are copied, converted from plain text to HTML, onto numeric outcomes
     * in parseNumericOutcomeFields.
     */
    public static final String GROUP_LABEL_1_ATTR = "GROUP_LABEL_1";
    public static final String GROUP_LABEL_2_ATTR = "GROUP_LABEL_2";
    public static final String GRAPH_LABEL_1_ATTR = "GRAPH_LABEL_1";
    public static final String GRAPH_LABEL_2_ATTR = "GRAPH_LABEL_2";
    /**
     * PHONE_NO and EXTENSION are attributes of the PRIMARY_PHONE and SECONDARY_PHONE elements and
     * are joined into one phone string.
     */
    public static final String PHONE_NO_ATTR = "PHONE_NO";
    public static final String EXTENSION_ATTR = "EXTENSION";
    /**
     * QUALITY holds the allocation concealment grade A, B, C or D.
     */
    public static final String QUALITY_ATTR = "QUALITY";
    public static final String WITHDRAWN_ATTR = "WITHDRAWN";
    /**
     * STUDY_ROW is the 1-based row of a study in an other-outcome table. SHOW_TOTAL_EVENTS equal
     * to YES sets setShowParticipants on IV outcomes.
     */
    public static final String STUDY_ROW_ATTR = "STUDY_ROW";
    public static final String SHOW_TOTAL_EVENTS_ATTR = "SHOW_TOTAL_EVENTS";

    // Values specific to RevMan 4 format
    public static final String PETO_VALUE = "PETO";
    /**
     * Values of an outcome's METHOD attribute. For dichotomous outcomes PETO selects Peto OR with
     * the Peto method, and OR, RR and RD select that measure with MH. For continuous outcomes WMD
     * selects MD and SMD selects SMD, both with IV. Any other value leaves the outcome's defaults.
     */
    public static final String OR_VALUE = "OR";
    public static final String RR_VALUE = "RR";
    public static final String RD_VALUE = "RD";
    public static final String WMD_VALUE = "WMD";
    public static final String SMD_VALUE = "SMD";

    // Static variables specific to RevMan 4 format
    private static HashMap<String, Integer> figureIdMap;
    /**
     * parseBody passes each constant's name() as the element tag name, so renaming a constant
     * changes which element is read. SELECTION_CRITERIA and CONCLUSIONS are never read by
     * parseBody.
     */
    public enum MainTextStructure {
        BACKGROUND, OBJECTIVES, SELECTION_CRITERIA, STUDY_TYPES, PARTICIPANT_TYPES, INTERVENTION_TYPES, OUTCOME_TYPES,
        SEARCH_STRATEGY, METHODS, STUDY_DESCRIPTION, STUDY_QUALITY, RESULTS, DISCUSSION, CONCLUSIONS, IMPLICATIONS_PRACTICE,
        IMPLICATIONS_RESEARCH, ACKNOWLEDGEMENTS, CONFLICT_OF_INTEREST
    }

    // Set to true when the file has been converted to RevMan 5
    private boolean converted = false;

    /**
     * Class constructor.
     *
     * @param file review file
     */
    public RevMan4MethodologyReview(File file) {
        // figureIdMap is static and so shared by all instances. Replacing it here discards any
        // figure numbers an earlier instance assigned before this review is parsed.
        super(file); // just call same super contructor
        figureIdMap = new HashMap<String, Integer>();
    }

    /**
     * Gets the XSD schema file location.
     *
     * @return relative path to XSD schema file
     */
    @Override
    public String getSchemaPath() {
        // Before parsing completes, the file is validated against this layout's schema. Once
        // converted is set, the review is treated as the superclass format.
        return converted ? super.getSchemaPath() : SCHEMA_PATH;
    }

    /**
     * Parses review from XML file.
     * Cover sheet, main text, studies and references, characteristics of included studies, additional tables, figures, analysis and data, feedback
     *
     * @throws ParseException when data is not well-formed or is invalid
     */
    @Override
    protected void parseReview() throws ParseException {
        Element root = document.getDocumentElement(); // document root

        // parseRoot must come first because parseCoverSheet and parseWhatsNew branch on
        // getStage(). Studies precede characteristics and analyses because both look up studies by
        // ID. Main text precedes figures, so figure links in the text claim numbers in figureIdMap
        // before parseFigures asks getFigureNo for the same IDs.
        parseRoot(root); // top-level review attributes
        parseCoverSheet(); // cover sheet
        parseMainText(); // main text
        parseStudiesAndReferences(); // studies and references
        parseCharacteristicsOfStudies(); // characteristics of included studies
        parseAdditionalTables(); // other tables
        parseAnalysesAndData(); // data and analyses
        parseFigures(); // figures
        parseFeedback(); // feedback

        // Set only when every step has returned. A ParseException from any step leaves converted
        // false, so getSchemaPath keeps returning SCHEMA_PATH.
        converted = true;
    }

    /**
     * Parses top-level review attributes.
     *
     * @param root XML document root element
     */
    @Override
    protected void parseRoot(Element root) throws ParseException {
        // DOM getAttribute returns an empty string for an absent attribute, so missing root
        // attributes are stored as empty strings, not null.
        setId(root.getAttribute("ID"));
        setVersionNo(root.getAttribute("VERSION_NO"));
        setDescription(root.getAttribute(COPY_LABEL_ATTR));
        // The stage comes from the STATUS short name through Stage.findByShortName.
        setStage(Stage.findByShortName(root.getAttribute(STATUS_ATTR)));
        // Only the exact value YES gives WITHDRAWN. Absence, lower case or any other value gives
        // ACTIVE.
        setStatus(root.getAttribute(WITHDRAWN_ATTR).equals("YES") ? Status.WITHDRAWN : Status.ACTIVE);
        setDoi(root.getAttribute("DOI"));
        setReviewNo(root.getAttribute("REVIEW_NO"));
        setSplitFrom(root.getAttribute("SPLIT_FROM"));
        setMergedFrom(root.getAttribute("MERGED_FROM"));
        // This layout carries no group ID, so it is cleared explicitly rather than left at any
        // earlier value.
        setGroupId(null);
    }

    /**
     * Parses cover sheet section.
     *
     * @throws ParseException when data is not well-formed or is invalid
     */
    @Override
    protected void parseCoverSheet() throws ParseException {
        // The first element with the cover sheet tag anywhere in the document is used. All the
        // following field lookups are scoped to it.
        Element coverSheetElement = (Element) document.getElementsByTagName(coverSheet.getTag()).item(0); // cover sheet

        // These ones are for cover sheet proper
        parseDocumentField(coverSheet.getTitle(), coverSheetElement); // title
        // The by-line's plain text is kept only long enough to order creators below. No review
        // field receives it.
        String byline = Html.htmlToPlain(parseMixedContents((Element) coverSheetElement.getElementsByTagName(BY_LINE_TAG).item(0))); // byline
        parseCreators(); // authors & contacts
        // Must follow parseCreators, which empties and refills the creator list. orderCreators
        // then numbers those creators by by-line position and adds by-line names it cannot match.
        orderCreators(coverSheet.getCreators(), byline);
        parseDocumentField(mainText.getContributions(), coverSheetElement); // contributions
        parseDocumentField(mainText.getPublicNotes(), coverSheetElement); // public notes
        // Read with an explicit PRIVATE_NOTES tag because the review-level notes field would
        // otherwise be looked up by its own tag name.
        parseDocumentField(getNotes(), coverSheetElement, PRIVATE_NOTES_TAG); // private notes

        // Dates section
        Element datesElement = (Element) coverSheetElement.getElementsByTagName("DATES").item(0); // dates

        // When DATES is absent, this whole block is skipped. Last search, up-to-date, next stage,
        // modified date and date notes are then not set here.
        if (datesElement != null) {
            // Each date that has no structured target adds one paragraph of the form label: short
            // date. The notes are stored only if at least one paragraph was added.
            String dateNotes = ""; // place to build date notes
            // One scratch date is reused for every tag. Each value is read straight after its
            // parseDate call because the next call overwrites the same object.
            DocumentDate tmpDate = new DocumentDate(null, null); // temporary date
            History history = coverSheet.getHistory();

            parseDate(tmpDate, datesElement, DATE_SUBSTANTIVE_UPDATE_TAG); // substantive update date
            Date substantiveUpdate = tmpDate.getDate();

            // A substantive update date becomes a history entry only for reviews. For other stages
            // it serves only as the last-search fallback below.
            if (substantiveUpdate != null && getStage() == Stage.REVIEW) {
                WhatsNewEntry whatsNewEntry = new WhatsNewEntry(
                    history, history.getUnusedId(),
                    getStage() == Stage.REVIEW ? WhatsNewEntry.Event.NEW_CITATION_NEW_CONCLUSIONS : WhatsNewEntry.Event.NEW_CITATION_MAJOR,
                    substantiveUpdate,
                    Html.tag(HTML.Tag.P) + Application.getString("SUBSTANTIVE_UPDATE") + Html.endTag(HTML.Tag.P)
                );
                history.addEntry(whatsNewEntry);
            }

            parseDate(tmpDate, datesElement, DATE_MINOR_UPDATE_TAG); // minor update date
            if (tmpDate.getDate() != null) {
                dateNotes += Html.tag(HTML.Tag.P) + Application.getString("MINOR_UPDATE") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
            }

            parseDate(tmpDate, datesElement, DATE_SEARCHED_NONE_FOUND_TAG); // searched None found date
            if (tmpDate.getDate() != null) {
                dateNotes += Html.tag(HTML.Tag.P) + Application.getString("SEARCHED_NONE_FOUND") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
            }
            // Captured now because tmpDate is reused by the next parseDate call. The same pattern
            // holds for searchDate2 and searchDate3.
            Date searchDate1 = tmpDate.getDate();

            parseDate(tmpDate, datesElement, DATE_SEARCHED_PENDING_TAG); // searched Pending date
            if (tmpDate.getDate() != null) {
                dateNotes += Html.tag(HTML.Tag.P) + Application.getString("SEARCHED_PENDING") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
            }
            Date searchDate2 = tmpDate.getDate();


            parseDate(tmpDate, datesElement, DATE_SEARCHED_ADDED_TAG); // searched Added date
            if (tmpDate.getDate() != null) {
                dateNotes += Html.tag(HTML.Tag.P) + Application.getString("SEARCHED_ADDED") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
            }
            Date searchDate3 = tmpDate.getDate();

            // Set last search date in coversheet
            Date lastSearch;

            // With no search dates at all, the substantive update date stands in for the last
            // search. It may itself be null.
            if (searchDate1 == null && searchDate2 == null && searchDate3 == null) {
                lastSearch = substantiveUpdate;
            }
            else {
                // Date(0), the epoch, is a floor below any real date, so the three comparisons
                // keep the latest non-null search date. For example, if pending is null and added
                // is later than none-found, the added date wins.
                lastSearch = new Date(0);
                if (searchDate1 != null && searchDate1.compareTo(lastSearch) > 0) lastSearch = searchDate1;
                if (searchDate2 != null && searchDate2.compareTo(lastSearch) > 0) lastSearch = searchDate2;
                if (searchDate3 != null && searchDate3.compareTo(lastSearch) > 0) lastSearch = searchDate3;
            }

            // The computed last-search date is stored only for reviews. For other stages it is
            // discarded.
            if (getStage() == Stage.REVIEW) coverSheet.getDates().setLastSearch(lastSearch);

            parseDate(tmpDate, datesElement, DATE_CONCLUSIONS_CHANGED_TAG); // conclusions changed date
            if (tmpDate.getDate() != null) {
                dateNotes += Html.tag(HTML.Tag.P) + Application.getString("CONCLUSIONS_CHANGED") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
            }

            parseDate(tmpDate, datesElement, DATE_CRITICISM_ADDED_TAG); // criticism added date
            if (tmpDate.getDate() != null) {
                dateNotes += Html.tag(HTML.Tag.P) + Application.getString("CRITICISM_ADDED") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
            }

            parseDate(tmpDate, datesElement, DATE_RESPONSE_ADDED_TAG); // response added date
            if (tmpDate.getDate() != null) {
                dateNotes += Html.tag(HTML.Tag.P) + Application.getString("RESPONSE_ADDED") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
            }

            parseDate(tmpDate, datesElement, DATE_REFORMATTED_TAG); // reformatted date
            if (tmpDate.getDate() != null) {
                dateNotes += Html.tag(HTML.Tag.P) + Application.getString("REFORMATTED") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
            }

            // Parsed straight into the cover sheet's next-stage date, unlike the other dates,
            // which go through the scratch object.
            parseDate(coverSheet.getDates().getNextStage(), datesElement, DATE_NEXT_STAGE_TAG); // next stage date

            // Set up to date date in coversheet
            if (getStage() == Stage.REVIEW) {
                // Starts at the substantive update date and is replaced by a later none-found or
                // added search date. The pending date never counts. When there is no substantive
                // update date, every comparison is skipped and up-to-date stays null even if
                // search dates exist.
                Date upToDate = substantiveUpdate;
                if (searchDate1 != null && upToDate != null && searchDate1.compareTo(upToDate) > 0) upToDate = searchDate1;
                if (searchDate3 != null && upToDate != null && searchDate3.compareTo(upToDate) > 0) upToDate = searchDate3;
                coverSheet.getDates().getUpToDate().setDate(upToDate);
            }

            // Set modified date
            parseDate(tmpDate, datesElement, DATE_EDITED_TAG); // last edited date
            // DATE_EDITED becomes the review's own modified date. It is not recorded in the date
            // notes.
            getModified().setDate(tmpDate.getDate());

            if (dateNotes.length() > 0) {
                coverSheet.getDates().setNotes(dateNotes); // add all dates to date notes in cover sheet
            }
        }

        // Issue section
        parseIssue(coverSheetElement, coverSheet.getDates().getProtocolPublished());
        parseIssue(coverSheetElement, coverSheet.getDates().getReviewPublished());

        // Runs after parseRoot has set the stage, which decides whether the conversion amendment
        // entry is added.
        parseWhatsNew(); // what's new in cover sheet
        parseSourcesOfSupportSection(); // sources of support
        parseModified(coverSheetElement, coverSheet); // last modified in cover sheet
    }

    /**
     * Parses authors and contacts.
     *
     * @throws ParseException when data is not well-formed or is invalid
     */
    @Override
    protected void parseCreators() throws ParseException {
        // first remove all creators
        coverSheet.getCreators().removeAll();
        // The first CONTACT_REVIEWER anywhere in the document is used. Without it, or without its
        // CONTACT_DETAILS, no contact and no primary author are read.
        Element contactReviewerElement = (Element) document.getElementsByTagName(CONTACT_REVIEWER_TAG).item(0);

        if (contactReviewerElement != null) {
            Element contactDetailsElement = (Element) contactReviewerElement.getElementsByTagName(CONTACT_DETAILS_TAG).item(0);

            if (contactDetailsElement != null) {
                // The same details are parsed twice: once into the cover sheet's single contact
                // object, then into a new creator appended to the list. The contact therefore also
                // becomes the first author.
                parseContactDetails(contactDetailsElement, true); // primary contact
                parseContactDetails(contactDetailsElement, false); // primary author
            }
        }

        Element coReviewersElement = (Element) document.getElementsByTagName(CO_REVIEWERS_TAG).item(0);
        if (coReviewersElement != null) {
            // getElementsByTagName returns matches at any depth in document order. Each
            // co-reviewer becomes an author appended after the primary author.
            NodeList contactDetailElements = coReviewersElement.getElementsByTagName(CONTACT_DETAILS_TAG);

            for (int i = 0; i < contactDetailElements.getLength(); i++) {
                parseContactDetails((Element) contactDetailElements.item(i), false); // other authors
            }
        }
    }

    /**
     * Parses author or contact details.
     *
     * @param contactDetailsElement XML contact details element
     * @param primary true = primary contact, false = author
     * @throws ParseException when data is not well-formed or is invalid
     */
    protected void parseContactDetails(Element contactDetailsElement, boolean primary) throws ParseException {
        // The same ID goes to the contact object or to the new creator. An absent ID gives an
        // empty string.
        String id = contactDetailsElement.getAttribute("ID");
        Creator creator;

        if (primary) {
            creator = coverSheet.getContact(); // contact
            creator.setId(id);
        }
        else {
            creator = new Creator(coverSheet.getCreators(), id, Creator.Type.PERSON); // primary author or co-reviewer
        }

        creator.setRole(Creator.Role.AUTHOR); // creator role is always "author" for RevMan 4

        parseDocumentField(creator.getPrefix(), contactDetailsElement, PREFIX_TAG);
        parseDocumentField(creator.getFirstName(), contactDetailsElement, FIRST_NAME_TAG);
        parseDocumentField(creator.getMiddleInitials(), contactDetailsElement, INITIALS_TAG);
        parseDocumentField(creator.getLastName(), contactDetailsElement, LAST_NAME_TAG);
        parseDocumentField(creator.getSuffix(), contactDetailsElement, SUFFIX_TAG);
        parseDocumentField(creator.getPosition(), contactDetailsElement, POSITION_TAG);
        parseDocumentField(creator.getEmail1(), contactDetailsElement, E_MAIL_TAG);
        parseDocumentField(creator.getUrl(), contactDetailsElement, URL_TAG);

        // Department and organisation are read from the CONTACT_DETAILS level. The other address
        // parts exist only inside PRIMARY_ADDRESS, so without that element they stay unset.
        Address address = creator.getPrimaryAddress();
        parseDocumentField(address.getDepartment(), contactDetailsElement, DEPARTMENT_TAG);
        parseDocumentField(address.getOrganisation(), contactDetailsElement, ORGANISATION_TAG);

        Element primaryAddressElement = (Element) contactDetailsElement.getElementsByTagName(PRIMARY_ADDRESS_TAG).item(0);

        if (primaryAddressElement != null) {
            parseDocumentField(address.getAddress1(), primaryAddressElement, LINE_1_TAG);
            parseDocumentField(address.getAddress2(), primaryAddressElement, LINE_2_TAG);
            parseDocumentField(address.getCity(), primaryAddressElement, CITY_TAG);
            parseDocumentField(address.getZip(), primaryAddressElement, ZIP_CODE_TAG);
            parseDocumentField(address.getRegion(), primaryAddressElement, REGION_TAG);

            Element countryElement = (Element) primaryAddressElement.getElementsByTagName(COUNTRY_TAG).item(0);

            if (countryElement != null) {
                // Used only when a COUNTRY element exists; otherwise the address keeps its current
                // country.
                address.setCountry(parseCountry(countryElement));
            }

            Element primaryPhoneElement = (Element) primaryAddressElement.getElementsByTagName(PRIMARY_PHONE_TAG).item(0);

            if (primaryPhoneElement != null) {
                // Number and extension are joined. PHONE_NO 5550100 with EXTENSION 12 gives
                // "5550100 ext: 12", and with an empty extension it gives just "5550100". Both
                // parts are escaped from plain text to HTML.
                address.setPhone1(Html.plainToHtml(primaryPhoneElement.getAttribute(PHONE_NO_ATTR)) + ((primaryPhoneElement.getAttribute(EXTENSION_ATTR).length() > 0) ? " ext: " + Html.plainToHtml(primaryPhoneElement.getAttribute(EXTENSION_ATTR)) : ""));
            }

            parseDocumentField(address.getFax1(), primaryAddressElement, FAX_TAG);

            Element secondaryPhoneElement = (Element) primaryAddressElement.getElementsByTagName(SECONDARY_PHONE_TAG).item(0);

            if (secondaryPhoneElement != null) {
                address.setPhone2(Html.plainToHtml(secondaryPhoneElement.getAttribute(PHONE_NO_ATTR)) + ((secondaryPhoneElement.getAttribute(EXTENSION_ATTR).length() > 0) ? " ext: " + Html.plainToHtml(secondaryPhoneElement.getAttribute(EXTENSION_ATTR)) : ""));
            }
        }

        // Only non-primary creators join the list, after all their fields are filled.
        if (!primary) coverSheet.getCreators().addCreator(creator);
    }

    /**
     * Orders creators by their position in the by-line, adding any by-line authors not yet present.
     * @param creators creators object
     * @param byline by-line text
     */
    protected void orderCreators(Creators creators, String byline) {
        // Creators named in the by-line are numbered from 1 in by-line order. Anyone left at order
        // 0 is numbered after them in list order.
        int order = 1;
        // Names are split on commas and then on single spaces. The last space-separated word is
        // taken as the first-name initials and everything before it as the last name.
        String[] authors = byline.split(",");

        for (String author : authors) {
            author = author.trim();
            String[] nameParts = author.split(" ");

            if (nameParts.length > 0) {
                String firstName = "";
                String lastName = "";

                // "van Dam CK" gives parts [van, Dam, CK], so the last name is "van Dam" and the
                // first name is "CK". A one-word entry such as "Alpha" becomes a last name with an
                // empty first name.
                if (nameParts.length > 1) {
                    for (int i = 0; i < nameParts.length - 1; i++) {
                        lastName += nameParts[i] + (i < nameParts.length - 2 ? " " : "");
                    }
                    firstName = nameParts.length > 1 ? nameParts[nameParts.length - 1] : "";
                }
                else {
                    lastName = nameParts[0];
                }

                // Matching uses the derived last name and initials. An unmatched by-line name
                // produces a new creator, so spelling differences from the contact details create
                // a second entry.
                Creator creator = creators.find(lastName, firstName);

                if (creator == null) { // if author couldn't be found, create a new one
                    creator = new Creator(creators, false);
                    // The first initial becomes the first name and the remaining initials the
                    // middle initials. "CK" gives first name "C" and middle initials "K".
                    creator.setFirstName(Html.plainToHtml(firstName.length() > 0 ? firstName.substring(0, 1) : ""));
                    creator.setMiddleInitials(Html.plainToHtml(firstName.length() > 1 ? firstName.substring(1) : ""));
                    creator.setLastName(Html.plainToHtml(lastName));
                    // The FROM_BYLINE note marks creators that came only from the by-line, not
                    // from contact details.
                    creator.getNotes().setText(Application.getString("FROM_BYLINE"));

                    creators.addCreator(creator);
                }

                // A creator named twice in the by-line gets the later number, and the counter
                // still advances for both mentions.
                creator.setOrder(order++);
            }
        }

        // Example: by-line "Alpha BC, Beta D" with an extra co-reviewer Gamma gives Alpha 1, Beta
        // 2, Gamma 3.
        for (Creator creator : creators.getAll()) {
            if (creator.getOrder() == 0) {
                creator.setOrder(order++);
            }
        }
    }

    /**
     * Parses sources of support.
     *
     * @throws ParseException when data is not well-formed or is invalid
     */
    @Override
    protected void parseSourcesOfSupportSection() throws ParseException {
        // Nothing is read and no modified date is set unless SOURCES_OF_SUPPORT exists.
        Element sourcesOfSupportElement = (Element) document.getElementsByTagName("SOURCES_OF_SUPPORT").item(0);

        if (sourcesOfSupportElement != null) {
            // INTERNAL_SOURCES and EXTERNAL_SOURCES are looked up in the whole document, not only
            // inside SOURCES_OF_SUPPORT. Each SOURCE under them is appended in document order.
            Element internalSourcesElement = (Element) document.getElementsByTagName("INTERNAL_SOURCES").item(0);
            if (internalSourcesElement != null) {
                NodeList sourceElements = internalSourcesElement.getElementsByTagName("SOURCE");

                for (int i = 0; i < sourceElements.getLength(); i++) {
                    Element sourceElement = (Element) sourceElements.item(i);
                    parseSourceOfSupport(sourceElement, coverSheet.getInternalSourcesOfSupport());
                }
            }

            Element externalSourcesElement = (Element) document.getElementsByTagName("EXTERNAL_SOURCES").item(0);
            if (externalSourcesElement != null) {
                NodeList sourceElements = externalSourcesElement.getElementsByTagName("SOURCE");

                for (int i = 0; i < sourceElements.getLength(); i++) {
                    Element sourceElement = (Element) sourceElements.item(i);
                    parseSourceOfSupport(sourceElement, coverSheet.getExternalSourcesOfSupport());
                }
            }

            // Records the section's modified date against the cover sheet's sources-of-support
            // section.
            parseModified(sourcesOfSupportElement, coverSheet.getSourcesOfSupportSection());
        }
    }

    /**
     * Parses a source of support.
     *
     * @param sourceElement XML source of support element
     * @param sourcesOfSupport SourcesOfSupport object
     * @throws ParseException when data is not well-formed or is invalid
     */
    @Override
    protected void parseSourceOfSupport(Element sourceElement, SourcesOfSupport sourcesOfSupport) throws ParseException {
        // Each SOURCE element yields a new SourceOfSupport that is appended to the given internal
        // or external list.
        SourceOfSupport source = new SourceOfSupport(sourcesOfSupport);

        source.setName(Html.plainToHtml(sourceElement.getAttribute("NAME")));
        // The country is looked up by its full name. An unrecognised or empty name returns null
        // and leaves the source's country unset.
        Countries.Country country = Countries.findByName(sourceElement.getAttribute(COUNTRY_ATTR));

        if (country != null) {
            source.setCountry(country);
        }

        sourcesOfSupport.addSource(source);
    }

    /**
     * Parses what's new section.
     *
     * @throws ParseException when data is not well-formed or is invalid
     */
    protected void parseWhatsNew() throws ParseException {
        WhatsNew whatsNew = coverSheet.getWhatsNew();

        // Reviews, and anything that is not new, get an AMENDMENT entry dated at parse time that
        // records the conversion. A new document at another stage gets none.
        if (getStage() == Stage.REVIEW || !isNew()) {
            whatsNew.addEntry(new WhatsNewEntry(
                whatsNew,
                whatsNew.getUnusedId(),
                WhatsNewEntry.Event.AMENDMENT,
                new Date(),
                Html.tag(HTML.Tag.P) + Application.getString("CONVERSION_MESSAGE") + Html.endTag(HTML.Tag.P)
            ));
        }

        Element whatsNewElement = (Element) document.getElementsByTagName(WHATS_NEW_TAG).item(0); // what's new

        if (whatsNewElement != null) {
            // All WHATS_NEW content becomes one paragraph of notes. Empty content leaves the notes
            // untouched.
            String whatsNewText = parseMixedContents(whatsNewElement);

            if (whatsNewText.length() > 0) {
                whatsNew.getNotes().setText(Html.tag(HTML.Tag.P) + whatsNewText + Html.endTag(HTML.Tag.P));
            }
        }
    }

    /**
     * Parses main text section.
     *
     * @throws ParseException when data is not well-formed or is invalid
     */
    @Override
    protected void parseMainText() throws ParseException {
        // When MAIN_TEXT is absent, summary, abstract and body are all skipped. This includes the
        // field activation at the end of parseBody.
        Element mainTextElement = (Element) document.getElementsByTagName("MAIN_TEXT").item(0);

        if (mainTextElement != null) {
            parseSummary(mainTextElement);
            parseAbstract(mainTextElement);
            parseBody(mainTextElement);

            parseModified(mainTextElement, mainText);
        }
    }

    /**
     * Parses summary.
     * @param mainTextElement the main text XML element
     * @throws ParseException if summary is invalid
     */
    @Override
    protected void parseSummary(Element mainTextElement) throws ParseException {
        Summary summary = getSummary();

        // The whole SYNOPSIS is first stored as the summary body and then split below into a title
        // and a body.
        parseDocumentField(summary.getBody(), mainTextElement, SYNOPSIS_TAG);

        boolean splitOk = false;

        // split summary into title and body
        String text = summary.getBody().getText();
        if (text != null) {
            final String brTag = Html.emptyTag(HTML.Tag.BR); // break tag
            final String pStartTag = Html.tag(HTML.Tag.P); // opening paragraph tag
            final String pEndTag = Html.endTag(HTML.Tag.P); // closing paragraph tag

            // Only the first occurrence of each tag is considered. The split needs a first
            // paragraph that opens before it closes.
            int pStartPos = text.indexOf(pStartTag); // opening paragraph position
            int pEndPos = text.indexOf(pEndTag); // closing paragraph position
            int brPos = text.indexOf(brTag); // break position

            if (pStartPos != -1 && pEndPos != -1 && pEndPos > pStartPos) {
                // Case 1: a line break inside the first paragraph and within the first 260
                // characters. For [P]Title[BR]Body text[/P], the text before the break, with P
                // tags stripped, becomes the title "Title". The trimmed remainder becomes the
                // body, rewrapped as [P]Body text[/P] with no doubled end tag.
                if (brPos != -1 && brPos < pEndPos && brPos < 260) {
                    summary.setTitle(text.substring(0, brPos).replaceAll(pStartTag, "").replaceAll(pEndTag, ""));
                    String body = Html.htmlTrim(text.substring(brPos + brTag.length()));
                    summary.setBody(pStartTag + body + (body.endsWith(pEndTag) ? "" : pEndTag));
                    splitOk = true;
                }
                else {
                    // Case 2: no usable break. The search restarts at the first paragraph's end,
                    // so pStartPos2 is measured from there, and the limit of 260 applies to that
                    // offset.
                    int pStartPos2 = text.substring(pEndPos).indexOf(pStartTag);

                    if (pStartPos2 != -1 && pStartPos2 < 260) {
                        // Converted back to an index into the whole text. For [P]Short
                        // title[/P][P]Body[/P], the title becomes "Short title" and the body
                        // "[P]Body[/P]".
                        pStartPos2 += pEndPos;
                        summary.setTitle(text.substring(0, pStartPos2).replaceAll(pStartTag, "").replaceAll(pEndTag, ""));
                        summary.setBody(text.substring(pStartPos2));
                        splitOk = true;
                    }
                }
            }

            // When neither case applies, the title is emptied and the whole synopsis stays as the
            // body.
            if (!splitOk) summary.setTitle("");
        }
    }

    /**
     * Parses abstract.
     * @param mainTextElement the main text XML element
     * @throws ParseException if abstract is invalid
     */
    @Override
    protected void parseAbstract(Element mainTextElement) throws ParseException {
        Abstract abstr = getAbstract();
        Element abstractElement = (Element) mainTextElement.getElementsByTagName(abstr.getTag()).item(0);

        if (abstractElement != null) {
            // Each abstract field is read by its own tag from within the ABSTRACT element. Fields
            // whose element is missing are handled by parseDocumentField.
            Collection<DocumentField> documentFields = abstr.getFields();

            for (DocumentField documentField : documentFields) {
                parseDocumentField(documentField, abstractElement);
            }

            parseModified(abstractElement, abstr); // abstract
        }
    }

    /**
     * Parses main text body.
     *
     * @param mainTextElement main text element
     * @throws ParseException if the body is invalid
     */
    @Override
    protected void parseBody(Element mainTextElement) throws ParseException {
        // The cast assumes the body text is a MetBodyText. The mapping below pairs this layout's
        // section tags with its fields: PARTICIPANT_TYPES goes to critData, INTERVENTION_TYPES to
        // critMethods, METHODS to dataCollection, RESULTS to methodEffects and
        // IMPLICATIONS_PRACTICE to implicationsReviews.
        MetBodyText metBodyText = (MetBodyText) getBodyText();
        Element bodyElement = (Element) mainTextElement.getElementsByTagName(metBodyText.getTag()).item(0);

        // These ones are for background section
        parseDocumentField(metBodyText.getBackground(), bodyElement, MainTextStructure.BACKGROUND.name()); // background

        // These ones are for objectives section
        parseDocumentField(metBodyText.getObjectives(), bodyElement, MainTextStructure.OBJECTIVES.name()); // objectives
        parseDocumentField(metBodyText.getCritStudies(), bodyElement, MainTextStructure.STUDY_TYPES.name()); // study types
        parseDocumentField(metBodyText.getCritData(), bodyElement, MainTextStructure.PARTICIPANT_TYPES.name()); // participant types
        parseDocumentField(metBodyText.getCritMethods(), bodyElement, MainTextStructure.INTERVENTION_TYPES.name()); // intervention types
        parseDocumentField(metBodyText.getCritOutcomes(), bodyElement, MainTextStructure.OUTCOME_TYPES.name()); // outcome types
        parseDocumentField(metBodyText.getSearchMethods(), bodyElement, MainTextStructure.SEARCH_STRATEGY.name()); // search strategy

        // These ones are for methods section
        parseDocumentField(metBodyText.getDataCollection(), bodyElement, MainTextStructure.METHODS.name()); // methods
        parseDocumentField(metBodyText.getStudyDescription(), bodyElement, MainTextStructure.STUDY_DESCRIPTION.name()); // study description
        parseDocumentField(metBodyText.getStudyQuality(), bodyElement, MainTextStructure.STUDY_QUALITY.name()); // assessment of methodological quality

        // These ones are for results section
        parseDocumentField(metBodyText.getMethodEffects(), bodyElement, MainTextStructure.RESULTS.name()); // Results

        // This is for discussion section
        parseDocumentField(metBodyText.getDiscussion(), bodyElement, MainTextStructure.DISCUSSION.name());

        // These ones are for Conclusions section
        parseDocumentField(metBodyText.getImplicationsReviews(), bodyElement, MainTextStructure.IMPLICATIONS_PRACTICE.name()); // implications for practice
        parseDocumentField(metBodyText.getImplicationsResearch(), bodyElement, MainTextStructure.IMPLICATIONS_RESEARCH.name()); // implications for research

        parseDocumentField(getMainText().getAcknowledgements(), bodyElement, MainTextStructure.ACKNOWLEDGEMENTS.name()); // acknowledgements
        parseDocumentField(getMainText().getConflictOfInterest(), bodyElement, MainTextStructure.CONFLICT_OF_INTEREST.name()); // conflict of interest

        // Deactivate all fields, then activate only those used for RevMan 4 reviews
        for (DocumentField field : metBodyText.getFields()) {
            field.setActivated(false);
        }

        metBodyText.getBackground().setActivated(true);
        metBodyText.getObjectives().setActivated(true);
        metBodyText.getMethods().setActivated(true);
        metBodyText.getSelectionCriteria().setActivated(true);
        metBodyText.getCritStudies().setActivated(true);
        metBodyText.getCritData().setActivated(true);
        metBodyText.getCritMethods().setActivated(true);
        metBodyText.getCritOutcomes().setActivated(true);
        metBodyText.getSearchMethods().setActivated(true);
        metBodyText.getDataCollection().setActivated(true);
        metBodyText.getResults().setActivated(true);
        metBodyText.getStudyDescription().setActivated(true);
        metBodyText.getStudyQuality().setActivated(true);
        metBodyText.getMethodEffects().setActivated(true);
        metBodyText.getDiscussion().setActivated(true);
        metBodyText.getConclusions().setActivated(true);
        metBodyText.getImplicationsReviews().setActivated(true);
        metBodyText.getImplicationsResearch().setActivated(true);
        getMainText().getAcknowledgements().setActivated(true);
        getMainText().getConflictOfInterest().setActivated(true);
    }

    /**
     * Parses studies and references section.
     *
     * @throws ParseException when data is not well-formed or is invalid
     */
    @Override
    protected void parseStudiesAndReferences() throws ParseException {
        // Studies and other references are read only when the studies-and-references element
        // exists. Its modified date is parsed afterwards.
        Element studiesAndReferencesElement = (Element) document.getElementsByTagName(studiesAndReferences.getTag()).item(0);

        if (studiesAndReferencesElement != null) {
            parseStudiesSection();
            parseOtherReferences();

            parseModified(studiesAndReferencesElement, studiesAndReferences);
        }
    }

    /**
     * Parses studies.
     *
     * @throws ParseException when data is not well-formed or is invalid
     */
    @Override
    protected void parseStudiesSection() throws ParseException {
        // Each category's element is the first match in the whole document. A missing one reaches
        // parseStudies as null and adds nothing.
        parseStudies((Element) document.getElementsByTagName(getIncludedStudies().getTag()).item(0), getIncludedStudies());
        parseStudies((Element) document.getElementsByTagName(getExcludedStudies().getTag()).item(0), getExcludedStudies());
        parseStudies((Element) document.getElementsByTagName(getAwaitingStudies().getTag()).item(0), getAwaitingStudies());
        parseStudies((Element) document.getElementsByTagName(getOngoingStudies().getTag()).item(0), getOngoingStudies());
    }

    /**
     * Parses a section of studies.
     *
     * @param studiesElement XML studies element
     * @param studies Studies object
     * @throws ParseException when data is not well-formed or is invalid
     */
    @Override
    protected void parseStudies(Element studiesElement, Studies studies) throws ParseException {
        if (studiesElement != null) {
            NodeList studyElements = studiesElement.getElementsByTagName("STUDY");

            for (int i = 0; i < studyElements.getLength(); i++) {
                Element studyElement = (Element) studyElements.item(i);
                // Studies are appended in document order, so later lookups by ID find the study in
                // the category where it was parsed.
                studies.addStudy(parseStudy(studyElement, studies));
            }

            parseModified(studiesElement, studies);
        }
    }

    /**
     * Parses a study.
     *
     * @param studyElement XML study element
     * @param studies Studies object
     * @throws ParseException if data is invalid
     */
    @Override
    protected Study parseStudy(Element studyElement, Studies studies) throws ParseException {
        // Parse ID
        String id = studyElement.getAttribute("ID");

        // Parse data source
        Study.DataSource dataSource;

        try {
            // valueOf needs the exact enum constant name. An absent attribute is an empty string,
            // which, like any unknown value, throws and falls back to PUB.
            dataSource = Study.DataSource.valueOf(studyElement.getAttribute("DATA_SOURCE"));
        }
        catch (IllegalArgumentException e) {
            dataSource = Study.DataSource.PUB; // set to default value
        }

        // YEAR is kept as the raw attribute string, empty when absent.
        String year = studyElement.getAttribute("YEAR");

        // Create study
        Study study = new Study(studies, id, dataSource, year);

        // study=true makes parseReference give these references a null ID.
        parseReferences(studyElement, study.getReferences(), true); // references

        parseModified(studyElement, study); // study

        // Return study
        return study;
    }

    /**
     * Parses other references.
     *
     * @throws ParseException when data is not well-formed or is invalid
     */
    @Override
    protected void parseOtherReferences() throws ParseException {
        // The three reference lists are read only when OTHER_REFERENCES exists, yet each list
        // element is found by a search of the whole document.
        Element otherReferencesElement = (Element) document.getElementsByTagName(getOtherReferences().getTag()).item(0);

        if (otherReferencesElement != null) {
            // additional references
            parseReferences((Element) document.getElementsByTagName(getAdditionalReferences().getTag()).item(0), getAdditionalReferences(), false);

            // Talrilix review other versions
            parseReferences((Element) document.getElementsByTagName(getOtherVersionsReferences().getTag()).item(0), getOtherVersionsReferences(), false);

            // pending references
            parseReferences((Element) document.getElementsByTagName(getPendingReferences().getTag()).item(0), getPendingReferences(), false);

            // parse section's modified date
            parseModified(otherReferencesElement, getOtherReferences());
        }
    }

    /**
     * Parses a section of references.
     *
     * @param referencesElement references element
     * @param references references object
     * @param study true = part of study, false = not part of study
     * @throws ParseException when data is not well-formed or is invalid
     */
    @Override
    protected void parseReferences(Element referencesElement, References references, boolean study) throws ParseException {
        if (referencesElement != null) {
            NodeList referenceElements = referencesElement.getElementsByTagName("REFERENCE");

            for (int i = 0; i < referenceElements.getLength(); i++) {
                Element referenceElement = (Element) referenceElements.item(i);
                // References are created and appended in document order. The list's modified date
                // is parsed after all of them.
                references.addReference(parseReference(referenceElement, references, study));
            }

            parseModified(referencesElement, references);
        }
    }

    /**
     * Parses a reference.
     *
     * @param referenceElement reference element
     * @param parent parent reviewSection
     * @param study true = part of study, false = not part of study
     * @return parsed Reference object
     * @throws ParseException if data is invalid
     */
    @Override
    protected Reference parseReference(Element referenceElement, ReviewSection parent, boolean study) throws ParseException {
        // Parse ID
        String id = !study ? referenceElement.getAttribute("ID") : null;

        // Parse type
        Reference.Type type;

        // An absent or unknown TYPE falls back to JOURNAL_ARTICLE. This matters later, because
        // only the TALRILIX_REVIEW type lets OI text become a DOI.
        try {
            type = Reference.Type.valueOf(referenceElement.getAttribute("TYPE"));
        }
        catch (IllegalArgumentException e) {
            type = Reference.Type.JOURNAL_ARTICLE; // set default value
        }

        // Parse primary status
        boolean primary = "YES".equals(referenceElement.getAttribute("PRIMARY"));

        // Create reference
        Reference reference = new Reference(parent, id, type, primary);

        // Parse fields
        for (ReviewField field : reference.getFields()) {
            // Every field of the new reference is read by its own tag name from the REFERENCE
            // element.
            parseDocumentField(field, referenceElement);
        }

        // Parse Medline ID
        Element anElement = (Element) referenceElement.getElementsByTagName(AN_TAG).item(0);

        // AN text becomes a MEDLINE identifier. Empty text adds nothing.
        if (anElement != null) {
            String an = parseMixedContents(anElement);

            if (an.length() > 0) {
                Identifiers identifiers = reference.getIdentifiers();
                Identifier identifier = new Identifier(identifiers, Identifier.Type.MEDLINE, null, an);
                identifiers.addIdentifier(identifier);
            }
        }

        // Parse other ID
        Element oiElement = (Element) referenceElement.getElementsByTagName(OI_TAG).item(0);

        // OI text is kept whole, prefix included, as the identifier value.
        if (oiElement != null) {
            String oi = parseMixedContents(oiElement);

            if (oi.length() > 0) {
                // A string in one of these forms is treated as a DOI only for Talrilix review
                // references; all other identifiers are stored as OTHER.
                boolean isDOI = type == Reference.Type.TALRILIX_REVIEW && (oi.startsWith("DOI: ") || oi.startsWith("10.1002/14651858.") || oi.startsWith("Art. No.: "));
                Identifiers identifiers = reference.getIdentifiers();
                Identifier identifier = new Identifier(identifiers, isDOI ? Identifier.Type.DOI : Identifier.Type.OTHER, null, oi);
                identifiers.addIdentifier(identifier);
            }
        }

        // Parse notes
        parseDocumentField(reference.getNotes(), referenceElement, NT_TAG);

        // If notes is same as reference citation, remove the notes
        if (reference.hasNotes() && Html.htmlToPlain(reference.getNotes().getText()).trim().equals(Html.htmlToPlain(reference.getCitation()).trim())) {
            // Notes are dropped when their trimmed plain text equals the citation's, because they
            // add nothing. Any difference in wording keeps them.
            reference.setNotes("");
        }

        // Parse modified date
        parseModified(referenceElement, reference);

        // Return reference
        return reference;
    }

    /**
     * Parses characteristics of studies.
     *
     * @throws ParseException if study characteristics is invalid
     */
    @Override
    protected void parseCharacteristicsOfStudies() throws ParseException {
        // Core items are generated first because parseCharacteristics looks up the allocation
        // concealment item among them.
        getQualityItems().generateCoreItems(); // generate core quality items

        CharacteristicsOfStudies characteristicsOfStudies = getCharacteristicsOfStudies();
        Element characteristicsOfStudiesElement = (Element) document.getElementsByTagName(characteristicsOfStudies.getTag()).item(0);

        if (characteristicsOfStudiesElement != null) {
            // Included, excluded and ongoing sections are parsed. Awaiting studies get no parsed
            // characteristics.
            parseCharacteristics(getIncludedCharacteristics(), getIncludedStudies());
            parseCharacteristics(getExcludedCharacteristics(), getExcludedStudies());
            parseCharacteristics(getOngoingCharacteristics(), getOngoingStudies());

            parseModified(characteristicsOfStudiesElement, characteristicsOfStudies); // parse section's modified date
        }

        // Runs even when the section element is missing. Every study in all sections that still
        // lacks a characteristic gets a fresh empty one.
        for (Study study : getStudiesSection().getAllStudies()) {
            if (study.getCharacteristic() == null) {
                Characteristic.createCharacteristic(study);
            }
        }
    }

    /**
     * Parses characteristics of particular studies section (included/excluded/ongoing).
     *
     * @param characteristics Characteristics object
     * @param studies parent Studies object
     * @throws ParseException if study characteristics section is invalid
     */
    @Override
    protected void parseCharacteristics(Characteristics characteristics, Studies studies) throws ParseException {
        // Looked up before the section element is checked, because the item may be removed at the
        // end of the included section.
        QualityItem allocationConcealmentItem = getQualityItems().getQualityItem(getQualityItems().getAllocationConcealmentItemId());

        Element characteristicsSectionElement = (Element) document.getElementsByTagName(characteristics.getTag()).item(0);

        if (characteristicsSectionElement != null) {
            NodeList characteristicsElements = characteristicsSectionElement.getElementsByTagName(characteristics.getChildTag());
            boolean allocationConcealmentUsed = false;

            for (int i = 0; i < characteristicsElements.getLength(); i++) {
                Element characteristicsElement = (Element) characteristicsElements.item(i);
                String studyId = characteristicsElement.getAttribute("STUDY_ID");
                // IDs resolve only within the studies of the matching section. An unknown ID is
                // reported on standard error and skipped, and parsing goes on.
                Study study = studies.getStudy(studyId);

                if (study != null) {
                    Characteristic characteristic = Characteristic.createCharacteristic(study);

                    for (ReviewField field : characteristic.getFields()) {
                        // Three field structures are read from differently named elements; all
                        // other fields use their own tag.
                        if (field.getStructure().getName().equals(CHAR_STUDY_NAME_TAG)) {
                            parseDocumentField(field, characteristicsElement, CHAR_TRIAL_NAME_TAG);
                        }
                        else if (field.getStructure().getName().equals(CHAR_DATA_TAG)) {
                            parseDocumentField(field, characteristicsElement, CHAR_PARTICIPANTS_TAG);
                        }
                        else if (field.getStructure().getName().equals(CHAR_COMPARISONS_TAG)) {
                            parseDocumentField(field, characteristicsElement, CHAR_INTERVENTIONS_TAG);
                        }
                        else {
                            parseDocumentField(field, characteristicsElement);
                        }
                    }

                    Element allocationConcealmentElement = (Element) characteristicsElement.getElementsByTagName(ALLOCATION_CONCEALMENT_TAG).item(0);

                    if (allocationConcealmentElement != null) {
                        // A per-study quality container is created on first use, so each study has
                        // at most one.
                        StudyQualityItems studyQualityItems = getQualityItems().getStudyQualityItems(study);

                        if (studyQualityItems == null) {
                            studyQualityItems = new StudyQualityItems(getQualityItems(), study);
                            getQualityItems().addStudyQualityItems(studyQualityItems);
                        }

                        // A new entry is added for every ALLOCATION_CONCEALMENT element, whatever
                        // its grade. Grades outside A to D leave it without a description or
                        // result.
                        QualityItemDataEntry dataEntry = new QualityItemDataEntry(allocationConcealmentItem, allocationConcealmentItem, study);
                        allocationConcealmentItem.addDataEntry(dataEntry);

                        // A => yes, C => no, B and D => unknown

                        String quality = allocationConcealmentElement.getAttribute(QUALITY_ATTR);

                        // Grades map as follows: A gives YES, B gives UNKNOWN and C gives NO. Each
                        // also takes a matching description paragraph.
                        if ("A".equals(quality)) {
                            dataEntry.setDescription(Html.tag(HTML.Tag.P) + Application.getString("QLT_ALLOC_A") + Html.endTag(HTML.Tag.P));
                            dataEntry.setResult(QualityItemDataEntry.Result.YES);
                            allocationConcealmentUsed = true;
                        }
                        else if ("B".equals(quality)) {
                            dataEntry.setDescription(Html.tag(HTML.Tag.P) + Application.getString("QLT_ALLOC_B") + Html.endTag(HTML.Tag.P));
                            dataEntry.setResult(QualityItemDataEntry.Result.UNKNOWN);
                            allocationConcealmentUsed = true;
                        }
                        else if ("C".equals(quality)) {
                            dataEntry.setDescription(Html.tag(HTML.Tag.P) + Application.getString("QLT_ALLOC_C") + Html.endTag(HTML.Tag.P));
                            dataEntry.setResult(QualityItemDataEntry.Result.NO);
                            allocationConcealmentUsed = true;
                        }
                        else if ("D".equals(quality)) {
                            dataEntry.setDescription(Html.tag(HTML.Tag.P) + Application.getString("QLT_ALLOC_D") + Html.endTag(HTML.Tag.P));
                            // D is UNKNOWN like B but does not count as use. A section whose
                            // grades are all D therefore still loses the item below.
                            dataEntry.setResult(QualityItemDataEntry.Result.UNKNOWN);
                        }
                    }
                }
                else {
                    System.err.println(studies.getSection() + " not found:" + studyId);
                }
            }

            // Only the included-studies section can remove the allocation concealment item, and
            // only when no A, B or C grade was found there.
            if (characteristics.getSection() == Characteristics.Section.CHARACTERISTICS_OF_INCLUDED_STUDIES && !allocationConcealmentUsed) {
                getQualityItems().removeQualityItem(allocationConcealmentItem);
            }

            // FOOTNOTES is read from within the section element into the section's footnotes.
            parseDocumentField(characteristics.getFootnotes(), characteristicsSectionElement, "FOOTNOTES");

            parseModified(characteristicsSectionElement, characteristics); // parse characteristics modified date
        }
    }

    /**
     * Parses additional tables section.
     * @throws ParseException if the data is invalid
     */
    @Override
    protected void parseAdditionalTables() throws ParseException {
        AdditionalTables additionalTables = getAdditionalTables();
        Element additionalTablesElement = (Element) document.getElementsByTagName(additionalTables.getTag()).item(0);

        if (additionalTablesElement != null) {
            // Any TABLE element under the section counts, in document order.
            NodeList tableElements = additionalTablesElement.getElementsByTagName("TABLE");

            for (int i = 0; i < tableElements.getLength(); i++) {
                Element tableElement = (Element) tableElements.item(i);

                // A non-integer ID, COLS or ROWS aborts the whole parse with one ParseException;
                // no table is skipped.
                try {
                    // Parse ID
                    Integer id = Integer.parseInt(tableElement.getAttribute("ID"));

                    // Parse columns
                    int cols = Integer.parseInt(tableElement.getAttribute("COLS"));

                    // Parse rows, adding one for the header
                    int rows = Integer.parseInt(tableElement.getAttribute("ROWS")) + 1;

                    // Parse title
                    String title = Html.plainToHtml(tableElement.getAttribute(TITLE_ATTR));

                    // Create table
                    AdditionalTable table = new AdditionalTable(additionalTables, id);

                    // The table is added before its HTML is built. No later step in this block can
                    // throw a NumberFormatException.
                    additionalTables.addTable(table);
                    table.setTitle(title);

                    // Build table html
                    String html = Html.tag(HTML.Tag.TABLE, HTML.Attribute.COLS + "=\"" + cols + "\" " + HTML.Attribute.ROWS + "=\"" + rows + "\"");

                    // Example: COLS 3 and ROWS 2 give a table tagged COLS 3 and ROWS 3, one header
                    // TR of TH cells from the HEADING attributes, then one TR per ROW. The tag
                    // values are not checked against the actual counts of COL, ROW or CELL
                    // elements.
                    Element headerRowElement = (Element) tableElement.getElementsByTagName(HEADER_ROW_TAG).item(0); // header row

                    if (headerRowElement != null) {
                        html += Html.tag(HTML.Tag.TR);
                        NodeList colElements = headerRowElement.getElementsByTagName(COL_TAG);

                        for (int j = 0; j < colElements.getLength(); j++) {
                            Element colElement = (Element) colElements.item(j);
                            html += Html.tag(HTML.Tag.TH);
                            html += Html.tag(HTML.Tag.P);
                            html += Html.plainToHtml(colElement.getAttribute(HEADING_ATTR));
                            html += Html.endTag(HTML.Tag.P);
                            html += Html.endTag(HTML.Tag.TH);
                        }

                        html += Html.endTag(HTML.Tag.TR);
                    }

                    NodeList rowElements = tableElement.getElementsByTagName(ROW_TAG); // rows

                    for (int j = 0; j < rowElements.getLength(); j++) {
                        Element row = (Element) rowElements.item(j);
                        html += Html.tag(HTML.Tag.TR);
                        NodeList cellElements = row.getElementsByTagName(CELL_TAG);

                        for (int k = 0; k < cellElements.getLength(); k++) {
                            Element cellElement = (Element) cellElements.item(k);
                            html += Html.tag(HTML.Tag.TD);
                            html += Html.tag(HTML.Tag.P);
                            // Body cells keep their mixed content, links and symbols included,
                            // while header cells take only the plain HEADING attribute.
                            html += parseMixedContents(cellElement);
                            html += Html.endTag(HTML.Tag.P);
                            html += Html.endTag(HTML.Tag.TD);
                        }

                        html += Html.endTag(HTML.Tag.TR);
                    }

                    html += Html.endTag(HTML.Tag.TABLE);

                    table.setContent(html);
                }
                catch (NumberFormatException e) {
                    throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ADDITIONAL_TABLE")));
                }
            }
        }
    }

    /**
     * Parses additional figures.
     * @throws ParseException if an error occurs
     */
    @Override
    protected void parseFigures() throws ParseException {
        // Each IMAGE under ADDITIONAL_FIGURES becomes a figure numbered through getFigureNo.
        Element additionalFiguresElement = (Element) document.getElementsByTagName(ADDITIONAL_FIGURES_TAG).item(0);

        if (additionalFiguresElement != null) {
            NodeList additionalFigureElements = additionalFiguresElement.getElementsByTagName(IMAGE_TAG);

            for (int i = 0; i < additionalFigureElements.getLength(); i++) {
                Element additionalFigureElement = (Element) additionalFigureElements.item(i);

                String idString = additionalFigureElement.getAttribute("ID");
                // A figure link met earlier in the text may already have claimed this ID's number
                // in figureIdMap, so the link and the figure share it.
                Integer id = getFigureNo(idString);

                // null means no number could be assigned, that is, all of 1 to 98 are taken.
                if (id == null) {
                    throw new ParseException(Formatting.formatMessage(Application.getString("ERR_INVALID_FIGURE_ID"), idString));
                }

                String caption = null;

                // IDs that are not of the Fig-plus-two-digits form keep their text visible as a
                // caption prefix. ID "Chart" with caption "Dose curve" becomes the paragraph
                // "Chart." followed by "Dose curve".
                if (parseFigureId(idString) == null) {
                    caption = Html.tag(HTML.Tag.P) + Html.plainToHtml(idString) + "." + Html.endTag(HTML.Tag.P);
                }

                parseFigure(additionalFigureElement, id, caption);
            }
        }
    }

    /**
     * Parses an additional figure element.
     * @param additionalFigureElement additional figure element
     * @param id figure ID
     * @param caption figure caption (not set if null)
     * @throws ParseException if an error occurs
     */
    protected void parseFigure(Element additionalFigureElement, int id, String caption) throws ParseException {
        // An absent FILENAME gives an empty string. An absent or unknown TYPE falls back to PNG.
        String filename = additionalFigureElement.getAttribute("FILENAME");

        Figure.FileType fileType;

        try {
            fileType = Figure.FileType.valueOf(additionalFigureElement.getAttribute("TYPE"));
        }
        catch (IllegalArgumentException e) {
            fileType = Figure.FileType.PNG; // set to default
        }

        // Every figure from this layout is of type OTHER.
        Figure figure = new Figure(figures, id, Figure.Type.OTHER, fileType, filename, null, null, null);

        figures.addFigure(figure);

        parseDocumentField(figure.getCaption(), additionalFigureElement, "CAPTION");

        if (caption != null) {
            // The prefix goes first and the parsed caption text follows. An empty parsed caption
            // leaves just the prefix.
            figure.setCaption(caption + (!figure.getCaption().isEmpty() ? figure.getCaption().getText() : ""));
        }

        Element fileElement = (Element) additionalFigureElement.getElementsByTagName("FILE").item(0);

        if (fileElement != null) {
            // FILE content is decoded from Base64. Any exception while reading the image becomes a
            // ParseException for the whole review.
            byte[] file = parseBase64(fileElement);

            // Try to read in image
            try {
                figure.readImage(file);
            }
            catch (Exception e) {
                throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("FIGURE")));
            }
        }

        // The modified date of each IMAGE element is recorded on its figure.
        parseModified(additionalFigureElement, figure);
    }

    /**
     * Parses analyses and data section.
     * @throws ParseException if the data is invalid
     */
    @Override
    protected void parseAnalysesAndData() throws ParseException {
        // Recalculation is switched off while comparisons, outcomes and study data are added one
        // by one, then a single calculate() runs over the finished data.
        getAnalysesAndData().setDynamicRecalculation(false);

        Element comparisonsAndDataElement = (Element) document.getElementsByTagName(COMPARISONS_AND_DATA_TAG).item(0);

        if (comparisonsAndDataElement != null) {
            NodeList comparisonElements = comparisonsAndDataElement.getElementsByTagName("COMPARISON");

            for (int i = 0; i < comparisonElements.getLength(); i++) {
                parseComparison((Element) comparisonElements.item(i));
            }
        }

        // Calculate comparisons
        getAnalysesAndData().calculate();

        // Reached only when parsing succeeds; a ParseException leaves recalculation switched off.
        getAnalysesAndData().setDynamicRecalculation(true);
    }

    /**
     * Parses a comparison element.
     * @param comparisonElement the comparison element
     * @throws ParseException if an error occurs
     */
    @Override
    protected void parseComparison(Element comparisonElement) throws ParseException {
        // ID and NAME come from the COMPARISON element. The comparison is added before its
        // outcomes so they can attach to it.
        try {
            // Parse ID
            Integer id = Integer.parseInt(comparisonElement.getAttribute("ID"));
            Comparison comparison = new Comparison(analysesAndData, id);

            getAnalysesAndData().addComparison(comparison);

            // Parse name
            String name = Html.plainToHtml(comparisonElement.getAttribute("NAME"));
            comparison.setName(name);

            // Call parseOutcome on all outcome elements
            NodeList outcomeElements = comparisonElement.getChildNodes();

            // Only direct element children are passed on, and parseOutcome dispatches by tag name.
            // Text, whitespace and unknown tags are passed over.
            for (int i = 0; i < outcomeElements.getLength(); i++) {
                Node node = outcomeElements.item(i);

                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    parseOutcome((Element) node, comparison);
                }
            }
        }
        catch (NumberFormatException e) {
            throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_COMPARISON")));
        }
    }

    /**
     * Parses an outcome element.
     * @param outcomeElement the comparison element
     * @param comparison parent comparison
     * @throws ParseException if an error occurs
     */
    @Override
    protected void parseOutcome(Element outcomeElement, Comparison comparison) throws ParseException {
        // Every integer parsed under this try, including SCALE and the CI values in
        // parseNumericOutcomeFields, turns a bad value into one ParseException naming the outcome.
        try {
            // Parse ID
            Integer id = Integer.parseInt(outcomeElement.getAttribute("ID"));

            // If outcome has subgroups, parse the subgroup elements; otherwise put the study data in a dummy subgroup
            boolean hasSubgroups = outcomeElement.getAttribute("SUBGROUPS").equals("YES");

            // Parse outcome type
            String tag = outcomeElement.getNodeName();

            // Each branch creates the outcome and adds it to the comparison, sets method and
            // measure, reads the common fields, then reads either named subgroups or top-level
            // data into a dummy subgroup.
            if ("DICH_OUTCOME".equals(tag)) {
                // Dichotomous outcome
                DichOutcome outcome = new DichOutcome(comparison, id);

                comparison.addOutcome(outcome);

                // Parse method
                String method = outcomeElement.getAttribute("METHOD");

                // Unknown METHOD values leave the outcome's default measure and method.
                if (PETO_VALUE.equals(method)) {
                    outcome.setEffectMeasure(NumericOutcome.EffectMeasure.PETO_OR);
                    outcome.setMethod(NumericOutcome.Method.PETO);
                }
                else if (OR_VALUE.equals(method)) {
                    outcome.setEffectMeasure(NumericOutcome.EffectMeasure.OR);
                    outcome.setMethod(NumericOutcome.Method.MH);
                }
                else if (RR_VALUE.equals(method)) {
                    outcome.setEffectMeasure(NumericOutcome.EffectMeasure.RR);
                    outcome.setMethod(NumericOutcome.Method.MH);
                }
                else if (RD_VALUE.equals(method)) {
                    outcome.setEffectMeasure(NumericOutcome.EffectMeasure.RD);
                    outcome.setMethod(NumericOutcome.Method.MH);
                }

                // Called after the measure is set, so the log-scale check used when reading SCALE
                // sees it.
                parseNumericOutcomeFields(outcomeElement, outcome);

                // Parse subgroups/data for dichotomous outcome
                if (hasSubgroups) {
                    parseSubgroups(outcomeElement, outcome, "DICH_SUBGROUP");
                }
                else {
                    // Create a dummy subgroup to hold top-level study data
                    DichSubgroup dummySubgroup = new DichSubgroup(outcome, 0, true);
                    // The dummy subgroup, ID 0 and flagged true, is added before its data is read.
                    // It is removed again when no row names an included study.
                    outcome.addSubgroup(dummySubgroup);
                    parseDichData(outcomeElement.getElementsByTagName("DICH_DATA"), dummySubgroup);

                    // getElementsByTagName finds matches at any depth, but this branch runs only
                    // when SUBGROUPS is not YES.
                    if (dummySubgroup.getStudyDataCount() == 0) {
                        outcome.removeSubgroup(dummySubgroup);
                    }
                }
            }
            else if ("CONT_OUTCOME".equals(tag)) {
                // Continuous
                ContOutcome outcome = new ContOutcome(comparison, id);

                comparison.addOutcome(outcome);

                // Parse method
                String method = outcomeElement.getAttribute("METHOD");

                // WMD becomes MD. Both continuous methods use inverse variance.
                if (WMD_VALUE.equals(method)) {
                    outcome.setEffectMeasure(NumericOutcome.EffectMeasure.MD);
                    outcome.setMethod(NumericOutcome.Method.IV);
                }
                else if (SMD_VALUE.equals(method)) {
                    outcome.setEffectMeasure(NumericOutcome.EffectMeasure.SMD);
                    outcome.setMethod(NumericOutcome.Method.IV);
                }

                parseNumericOutcomeFields(outcomeElement, outcome);

                // Parse subgroups/data for continuous outcome
                if (hasSubgroups) {
                    parseSubgroups(outcomeElement, outcome, "CONT_SUBGROUP");
                }
                else {
                    // Create a dummy subgroup to hold top-level study data
                    ContSubgroup dummySubgroup = new ContSubgroup(outcome, 0, true);
                    outcome.addSubgroup(dummySubgroup);
                    parseContData(outcomeElement.getElementsByTagName("CONT_DATA"), dummySubgroup);

                    if (dummySubgroup.getStudyDataCount() == 0) {
                        outcome.removeSubgroup(dummySubgroup);
                    }
                }
            }
            else if ("IPD_OUTCOME".equals(tag)) {
                // IPD
                IPDOutcome outcome = new IPDOutcome(comparison, id);

                comparison.addOutcome(outcome);

                // Parse method
                outcome.setEffectMeasure(NumericOutcome.EffectMeasure.PETO_OR);
                // IPD outcomes always get Peto OR with the O-E and variance method; no METHOD
                // attribute is read.
                outcome.setMethod(NumericOutcome.Method.EXP_O_E_VAR);

                parseNumericOutcomeFields(outcomeElement, outcome);

                // Parse subgroups/data for IPD outcome
                if (hasSubgroups) {
                    parseSubgroups(outcomeElement, outcome, "IPD_SUBGROUP");
                }
                else {
                    // Create a dummy subgroup to hold top-level study data
                    IPDSubgroup dummySubgroup = new IPDSubgroup(outcome, 0, true);
                    outcome.addSubgroup(dummySubgroup);
                    parseIPDData(outcomeElement.getElementsByTagName("IPD_DATA"), dummySubgroup);

                    if (dummySubgroup.getStudyDataCount() == 0) {
                        outcome.removeSubgroup(dummySubgroup);
                    }
                }
            }
            else if ("IV_OUTCOME".equals(tag)) {
                // IV
                IVOutcome outcome = new IVOutcome(comparison, id);

                comparison.addOutcome(outcome);

                // Parse method
                outcome.setEffectMeasure(NumericOutcome.EffectMeasure.OTHER);
                // The measure is set to OTHER and then given the EFFECT_MEASURE text as its label.
                outcome.setEffectMeasure(Html.plainToHtml(outcomeElement.getAttribute("EFFECT_MEASURE")));
                outcome.setMethod(NumericOutcome.Method.IV);
                // Must be set before any IV data is read: parseIVData uses it to decide whether
                // ESTIMATE is a log value.
                outcome.setLogData(outcomeElement.getAttribute("LOG_DATA").equals("YES"));
                outcome.setShowParticipants(outcomeElement.getAttribute(SHOW_TOTAL_EVENTS_ATTR).equals("YES"));

                parseNumericOutcomeFields(outcomeElement, outcome);

                // Parse subgroups/data for IV outcome
                if (hasSubgroups) {
                    parseSubgroups(outcomeElement, outcome, "IV_SUBGROUP");
                }
                else {
                    // Create a dummy subgroup to hold top-level study data
                    IVSubgroup dummySubgroup = new IVSubgroup(outcome, 0, true);
                    outcome.addSubgroup(dummySubgroup);
                    parseIVData(outcomeElement.getElementsByTagName("IV_DATA"), dummySubgroup);

                    if (dummySubgroup.getStudyDataCount() == 0) {
                        outcome.removeSubgroup(dummySubgroup);
                    }
                }
            }
            else if ("OTHER_OUTCOME".equals(tag)) {
                // Other
                int cols = Integer.parseInt(outcomeElement.getAttribute("COLS"));
                // COLS and ROWS_PER_STUDY size every OtherStudyData of this outcome. Other
                // outcomes do not pass through parseNumericOutcomeFields.
                int rowsPerStudy = Integer.parseInt(outcomeElement.getAttribute("ROWS_PER_STUDY"));
                OtherOutcome outcome = new OtherOutcome(comparison, id, cols, rowsPerStudy);

                comparison.addOutcome(outcome);

                // Parse name
                outcome.setName(Html.plainToHtml(outcomeElement.getAttribute("NAME")));

                // Parse column headings
                Element otherDataHeaderRowElement = (Element) outcomeElement.getElementsByTagName(OTHER_DATA_HEADER_ROW_TAG).item(0);

                if (otherDataHeaderRowElement != null) {
                    NodeList otherDateColElements = otherDataHeaderRowElement.getElementsByTagName(OTHER_DATA_COL_TAG);

                    for (int i = 0; i < otherDateColElements.getLength(); i++) {
                        Element otherDataColElement = (Element) otherDateColElements.item(i);
                        String heading = Html.plainToHtml(otherDataColElement.getAttribute(HEADING_ATTR));
                        // Headings are set by column index in document order.
                        outcome.setHeading(i, heading);
                    }
                }

                // SUBGROUPS equal to YES selects named subgroups. Otherwise a dummy subgroup holds
                // the top-level rows.
                if (hasSubgroups) {
                    parseSubgroups(outcomeElement, outcome, "OTHER_SUBGROUP");
                }
                else {
                    // Create a dummy subgroup to hold top-level study data
                    OtherSubgroup dummySubgroup = new OtherSubgroup(outcome, 0, true);
                    outcome.addSubgroup(dummySubgroup);
                    parseOtherData(outcomeElement.getElementsByTagName("OTHER_DATA"), dummySubgroup);

                    if (dummySubgroup.getStudyDataCount() == 0) {
                        outcome.removeSubgroup(dummySubgroup);
                    }
                }
            }
        }
        catch (NumberFormatException e) {
            throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_OUTCOME")));
        }
    }

    /**
     * Parses numeric outcome fields.
     * @param outcomeElement the outcome element
     * @param outcome the numeric outcome
     * @throws ParseException if an error occurs
     */
    @Override
    protected void parseNumericOutcomeFields(Element outcomeElement, NumericOutcome outcome) throws ParseException {
        // Parse name
        outcome.setName(Html.plainToHtml(outcomeElement.getAttribute("NAME")));

        // Parse random/fixed
        outcome.setRandom(outcomeElement.getAttribute("RANDOM").equals("YES"));

        // parse scale
        outcome.setScale(getScale(Integer.parseInt(outcomeElement.getAttribute("SCALE")), outcome.isLogScale()));

        // parse total
        NumericOutcome.Totals totals;
        // An absent or unknown TOTALS falls back to YES. The chosen value also decides below
        // whether a subgroup test is allowed.
        try {
            totals = NumericOutcome.Totals.valueOf(outcomeElement.getAttribute("TOTALS"));
        }
        catch (IllegalArgumentException e) {
            totals = NumericOutcome.Totals.YES; // set default value
        }

        // SCALE, CI_STUDY and CI_OUTCOME above are parsed without a local catch; a bad value
        // reaches the catch in parseOutcome.
        outcome.setTotals(totals);

        // parse study/group confidence interval
        outcome.setCiStudy(NumericOutcome.CI.findByPercentage(Integer.parseInt(outcomeElement.getAttribute("CI_STUDY"))));

        // parse outcome/subgroup confidence interval
        outcome.setCiTotal(NumericOutcome.CI.findByPercentage(Integer.parseInt(outcomeElement.getAttribute(CI_OUTCOME_ATTR))));

        // parse group labels
        outcome.setGroupLabel1(Html.plainToHtml(outcomeElement.getAttribute(GROUP_LABEL_1_ATTR)));
        outcome.setGroupLabel2(Html.plainToHtml(outcomeElement.getAttribute(GROUP_LABEL_2_ATTR)));
        outcome.setGraphLabel1(Html.plainToHtml(outcomeElement.getAttribute(GRAPH_LABEL_1_ATTR)));
        outcome.setGraphLabel2(Html.plainToHtml(outcomeElement.getAttribute(GRAPH_LABEL_2_ATTR)));

        // Only TOTALS equal to NO disables the subgroup test.
        outcome.setSubgroupTest(totals != NumericOutcome.Totals.NO); // allow subgroup test if totals aren't suppressed
    }

    /**
     * Returns the value of the numeric RevMan 4 scale.
     * @param scale the numeric scale
     * @param logarithmic true = logarithmic scale, false = normal scale
     * @return the numeric value
     */
    protected double getScale(int scale, boolean logarithmic) {
        // Codes 1 to 5 give the upper bound of a symmetric range: log scales run from 1/n to n,
        // and linear ones from -n to n. SCALE 4 gives 5 on a log scale but 4 on a linear one.
        if (logarithmic) {
            if (scale == 1) { // 0.001 to 1000
                return 1000;
            }
            else if (scale == 2) { // 0.01 to 100
                return 100;
            }
            else if (scale == 3) { // 0.1 to 10
                return 10;
            }
            else if (scale == 4) { // 0.2 to 5
                return 5;
            }
            else if (scale == 5) { // 0.5 to 2
                return 2;
            }
            else { // default
                // Any other code, 0 and 6 included, gives 10 on a log scale.
                return 10;
            }
        }
        else {
            if (scale == 1) { // -1000 to 1000
                return 1000;
            }
            else if (scale == 2) { // -100 to 100
                return 100;
            }
            else if (scale == 3) { // -10 to 10
                return 10;
            }
            else if (scale == 4) { // -4 to 4
                return 4;
            }
            else if (scale == 5) { // -1 to 1
                return 1;
            }
            else if (scale == 6) { // -0.5 to 0.5
                return 0.5;
            }
            else { // default
                // Codes outside 1 to 6, 0 included, give 10 on a linear scale.
                return 10;
            }
        }
    }

    /**
     * Parses subgroups element.
     * @param outcomeElement the outcome element
     * @param outcome the parent outcome
     * @param subgroupTag the subgroup tag
     * @throws ParseException if an error occurs
     */
    @Override
    protected void parseSubgroups(Element outcomeElement, Outcome outcome, String subgroupTag) throws ParseException {
        // Matches at any depth under the outcome are used, in document order. Each becomes a
        // subgroup of the outcome's type.
        NodeList subgroupElements = outcomeElement.getElementsByTagName(subgroupTag);

        for (int i = 0; i < subgroupElements.getLength(); i++) {
            Node node = subgroupElements.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                parseSubgroup((Element)node, outcome);
            }
        }
    }

    /**
     * Parses a subgroup.
     * @param subgroupElement the subgroup element
     * @param outcome the parent outcome
     * @throws ParseException if an error occurs
     */
    @Override
    protected void parseSubgroup(Element subgroupElement, Outcome outcome) throws ParseException {
        // A non-integer ID becomes a ParseException naming the subgroup. NAME is converted from
        // plain text to HTML.
        try {
            // Parse ID
            Integer id = Integer.parseInt(subgroupElement.getAttribute("ID"));

            // Parse name
            String name = Html.plainToHtml(subgroupElement.getAttribute("NAME"));

            // Parse data
            switch (outcome.getType()) {
                // Each case creates the subgroup that matches the outcome type, flagged false
                // unlike the dummy ones. It adds the subgroup before reading its data rows.
                case DICHOTOMOUS:
                    DichSubgroup dichSubgroup = new DichSubgroup(outcome, id, false);

                    outcome.addSubgroup(dichSubgroup);
                    dichSubgroup.setName(name);

                    parseDichData(subgroupElement.getElementsByTagName("DICH_DATA"), dichSubgroup);
                    break;
                case CONTINUOUS:
                    ContSubgroup contSubgroup = new ContSubgroup(outcome, id, false);

                    outcome.addSubgroup(contSubgroup);
                    contSubgroup.setName(name);

                    parseContData(subgroupElement.getElementsByTagName("CONT_DATA"), contSubgroup);
                    break;
                case IPD:
                    IPDSubgroup ipdSubgroup = new IPDSubgroup(outcome, id, false);

                    outcome.addSubgroup(ipdSubgroup);
                    ipdSubgroup.setName(name);

                    parseIPDData(subgroupElement.getElementsByTagName("IPD_DATA"), ipdSubgroup);
                    break;
                case INVERSE_VARIANCE:
                    IVSubgroup ivSubgroup = new IVSubgroup(outcome, id, false);

                    outcome.addSubgroup(ivSubgroup);
                    ivSubgroup.setName(name);

                    parseIVData(subgroupElement.getElementsByTagName("IV_DATA"), ivSubgroup);
                    break;
                case OTHER:
                    OtherSubgroup otherSubgroup = new OtherSubgroup(outcome, id, false);

                    outcome.addSubgroup(otherSubgroup);
                    otherSubgroup.setName(name);

                    parseOtherData(subgroupElement.getElementsByTagName("OTHER_DATA"), otherSubgroup);
                    break;
                // Other outcome types get no subgroup.
                default:
                    break;
            }
        }
        catch (NumberFormatException e) {
            throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_SUBGROUP")));
        }
    }

    /**
     * Parses study data element.
     * @param dataElements data elements
     * @param subgroup parent subgroup
     * @throws ParseException if error occurs
     */
    @Override
    protected void parseDichData(NodeList dataElements, DichSubgroup subgroup) throws ParseException {
        // Shared pattern of the five data parsers: only included studies are matched by STUDY_ID,
        // and rows for other IDs are passed over silently. The study data is added before its
        // numbers are parsed.
        for (int i = 0; i < dataElements.getLength(); i++) {
            Node node = dataElements.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element dataElement = (Element)node;
                String studyId = dataElement.getAttribute("STUDY_ID");
                Study study = getIncludedStudies().getStudy(studyId);

                if (study != null) {
                    DichStudyData studyData = new DichStudyData(subgroup, study);

                    subgroup.addStudyData(studyData);

                    try {
                        studyData.setEvents1(Integer.parseInt(dataElement.getAttribute("EVENTS_1")));
                        studyData.setEvents2(Integer.parseInt(dataElement.getAttribute("EVENTS_2")));
                        studyData.setTotal1(Integer.parseInt(dataElement.getAttribute("TOTAL_1")));
                        studyData.setTotal2(Integer.parseInt(dataElement.getAttribute("TOTAL_2")));
                        // Reads ORDER after the counts. A bad ORDER ends up as the same
                        // ParseException.
                        parseOrder(dataElement, studyData, subgroup);

                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                        throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_STUDY_DATA")));
                    }
                }
            }
        }
    }

    /**
     * Parses study data element.
     * @param dataElements data elements
     * @param subgroup parent subgroup
     * @throws ParseException if error occurs
     */
    @Override
    protected void parseContData(NodeList dataElements, ContSubgroup subgroup) throws ParseException {
        for (int i = 0; i < dataElements.getLength(); i++) {
            Node node = dataElements.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element dataElement = (Element)node;
                String studyId = dataElement.getAttribute("STUDY_ID");
                Study study = getIncludedStudies().getStudy(studyId);

                if (study != null) {
                    ContStudyData studyData = new ContStudyData(subgroup, study);

                    subgroup.addStudyData(studyData);

                    try {
                        // Totals are integers, while means and SDs use Double.parseDouble. Any bad
                        // value aborts the parse.
                        studyData.setTotal1(Integer.parseInt(dataElement.getAttribute("TOTAL_1")));
                        studyData.setTotal2(Integer.parseInt(dataElement.getAttribute("TOTAL_2")));
                        studyData.setMean1(Double.parseDouble(dataElement.getAttribute("MEAN_1")));
                        studyData.setMean2(Double.parseDouble(dataElement.getAttribute("MEAN_2")));
                        studyData.setSd1(Double.parseDouble(dataElement.getAttribute("SD_1")));
                        studyData.setSd2(Double.parseDouble(dataElement.getAttribute("SD_2")));
                        parseOrder(dataElement, studyData, subgroup);

                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                        throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_STUDY_DATA")));
                    }
                }
            }
        }
    }

    /**
     * Parses study data element.
     * @param dataElements data elements
     * @param subgroup parent subgroup
     * @throws ParseException if error occurs
     */
    @Override
    protected void parseIPDData(NodeList dataElements, IPDSubgroup subgroup) throws ParseException {
        for (int i = 0; i < dataElements.getLength(); i++) {
            Node node = dataElements.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element dataElement = (Element)node;
                String studyId = dataElement.getAttribute("STUDY_ID");
                Study study = getIncludedStudies().getStudy(studyId);

                if (study != null) {
                    IPDStudyData studyData = new IPDStudyData(subgroup, study);

                    subgroup.addStudyData(studyData);

                    try {
                        studyData.setEvents1(Integer.parseInt(dataElement.getAttribute("EVENTS_1")));
                        studyData.setEvents2(Integer.parseInt(dataElement.getAttribute("EVENTS_2")));
                        studyData.setTotal1(Integer.parseInt(dataElement.getAttribute("TOTAL_1")));
                        studyData.setTotal2(Integer.parseInt(dataElement.getAttribute("TOTAL_2")));
                        // O_E and VAR are read as doubles next to the integer event and total
                        // counts.
                        studyData.setO_e(Double.parseDouble(dataElement.getAttribute("O_E")));
                        studyData.setV(Double.parseDouble(dataElement.getAttribute("VAR")));
                        parseOrder(dataElement, studyData, subgroup);

                    }
                    catch (NumberFormatException e) {
                        throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_STUDY_DATA")));
                    }
                }
            }
        }
    }

    /**
     * Parses study data element.
     * @param dataElements data elements
     * @param subgroup parent subgroup
     * @throws ParseException if error occurs
     */
    @Override
    protected void parseIVData(NodeList dataElements, IVSubgroup subgroup) throws ParseException {
        for (int i = 0; i < dataElements.getLength(); i++) {
            Node node = dataElements.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element dataElement = (Element)node;
                String studyId = dataElement.getAttribute("STUDY_ID");
                Study study = getIncludedStudies().getStudy(studyId);

                if (study != null) {
                    IVStudyData studyData = new IVStudyData(subgroup, study);

                    subgroup.addStudyData(studyData);

                    try {
                        // The outcome's log flag, set in parseOutcome before any data is read,
                        // decides which setter receives ESTIMATE.
                        if (((IVOutcome)subgroup.getOutcome()).isLogData()) {
                            studyData.setLnEffectSize(Double.parseDouble(dataElement.getAttribute("ESTIMATE")));
                        }
                        else {
                            studyData.setEffectSize(Double.parseDouble(dataElement.getAttribute("ESTIMATE")));
                        }

                        studyData.setSe(Double.parseDouble(dataElement.getAttribute("SE")));
                        studyData.setTotal1(Integer.parseInt(dataElement.getAttribute("TOTAL_1")));
                        studyData.setTotal2(Integer.parseInt(dataElement.getAttribute("TOTAL_2")));
                        parseOrder(dataElement, studyData, subgroup);
                    }
                    catch (NumberFormatException e) {
                        throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_STUDY_DATA")));
                    }
                }
            }
        }
    }

    /**
     * Parses study data element.
     * @param dataElements data elements
     * @param subgroup parent subgroup
     * @throws ParseException if error occurs
     */
    @Override
    protected void parseOtherData(NodeList dataElements, OtherSubgroup subgroup) throws ParseException {
        for (int i = 0; i < dataElements.getLength(); i++) {
            Node node = dataElements.item(i);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element dataElement = (Element)node;
                String studyId = dataElement.getAttribute("STUDY_ID");
                Study study = getIncludedStudies().getStudy(studyId);

                if (study != null) {
                    try {
                        // Parse row
                        int row = Integer.parseInt(dataElement.getAttribute(STUDY_ROW_ATTR));

                        // Determine if we already have an OtherStudyData for this study in this subgroup
                        OtherStudyData studyData;
                        // A study gets at most one OtherStudyData per subgroup. Later OTHER_DATA
                        // rows for the same study fill further rows of that same object.
                        Vector<StudyData> existingStudyData = subgroup.getStudyData(study);

                        if (existingStudyData.size() > 0) {
                            studyData = (OtherStudyData)existingStudyData.get(0);
                        }
                        else {
                            // Sized by the outcome's column count and rows per study.
                            studyData = new OtherStudyData(subgroup, study, subgroup.getCols(), subgroup.getRowsPerStudy());
                            subgroup.addStudyData(studyData);
                        }

                        // Get cells in row
                        NodeList cellElements = dataElement.getElementsByTagName(CELL_TAG);

                        for (int j = 0; j < cellElements.getLength(); j++) {
                            Element cellElement = (Element)cellElements.item(j);
                            // STUDY_ROW is 1-based. STUDY_ROW 2 fills row index 1, and cells go to
                            // columns 0, 1 and so on in document order.
                            studyData.getData(row - 1, j).setText(parseMixedContents(cellElement));
                        }
                    }
                    catch (NumberFormatException e) {
                        throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_STUDY_DATA")));
                    }
                }
            }
        }
    }


    /**
     * Parses order of studies; a positive order switches the outcome to user-defined sorting.
     * @param studyDataElement the study data element
     * @param studyData the study data to set the order on
     * @param subgroup the parent subgroup
     */
    protected void parseOrder(Element studyDataElement, StudyData studyData, Subgroup subgroup) {
        // An absent ORDER is an empty string and throws NumberFormatException, which the calling
        // data parser turns into a ParseException.
        int order = Integer.parseInt(studyDataElement.getAttribute("ORDER"));
        if (order > 0) {
            studyData.setOrder(order);
            // A single positive order anywhere in an outcome switches the whole outcome to user
            // sorting. Rows with order 0 or less keep their unset order.
            subgroup.getOutcome().setSortBy(Outcome.SortBy.USER);
        }
    }

    /**
     * Each COMMENT under COMMENTS_AND_CRITICISMS becomes a feedback item with a title and summary,
     * reply and contributors fields. A non-integer ID aborts the parse with a ParseException.
     */
    @Override
    protected void parseFeedback() throws ParseException {
        Element commentsAndCriticismsElement = (Element) document.getElementsByTagName(COMMENTS_AND_CRITICISMS_TAG).item(0);

        if (commentsAndCriticismsElement != null) {
            NodeList commentElements = commentsAndCriticismsElement.getElementsByTagName(COMMENT_TAG);

            for (int i = 0; i < commentElements.getLength(); i++) {
                Element commentElement = (Element) commentElements.item(i);

                try {
                    // Parse ID
                    Integer id = Integer.parseInt(commentElement.getAttribute("ID"));

                    // Create item
                    FeedbackItem feedbackItem = new FeedbackItem(feedback, id);

                    // The item is added before its fields are read.
                    feedback.addItem(feedbackItem);

                    // Parse title element
                    feedbackItem.setTitle(Html.plainToHtml(commentElement.getAttribute(TITLE_ATTR)));

                    // Parse summary, reply and contributors fields
                    parseDocumentField(feedbackItem.getSummary(), commentElement, COM_SUMMARY_TAG);
                    parseDocumentField(feedbackItem.getReply(), commentElement, COM_REPLY_TAG);
                    parseDocumentField(feedbackItem.getContributors(), commentElement, COM_CONTRIBUTORS_TAG);
                }
                catch (NumberFormatException e) {
                    throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_STUDY_DATA")));
                }
            }
        }
    }

    /**
     * Pre-processes element. Moves any lists contained in paragraph tags to directly under parent tag
     * @param element the XML element to pre-process
     */
    @Override
    protected void preProcess(Element element) {
        // find all list elements
        NodeList lists = element.getElementsByTagName("UL");

        // interate through list elements
        for (int i = 0; i < lists.getLength(); i++) {
            // Example: P containing "before", then UL, then "after" becomes a P with "before", the
            // UL, and a P with "after", all children of the paragraph's former parent. A list that
            // is the paragraph's only child simply replaces it.
            Element list = (Element) lists.item(i);

            // get parent paragraph
            Element paragraph = (Element) list.getParentNode();

            // Lists that are not directly inside a P are left in place.
            if (paragraph != null && "P".equals(paragraph.getTagName())) {
                // get grandparent of list
                Element parent = (Element) paragraph.getParentNode();

                if (parent != null) {
                    // get child nodes of paragraph
                    NodeList childNodes = paragraph.getChildNodes();

                    // get position of list in child nodes
                    int listIndex = Xml.nodeIndex(childNodes, list);

                    // add any text before list as a paragraph above list
                    if (listIndex > 0) {
                        // create new paragraph
                        Element paragraph1 = document.createElement("P");

                        // insert new paragraph into grandparent above paragraph containing list
                        parent.insertBefore(paragraph1, paragraph);

                        // add copy of each non-list node to new paragraph
                        for (int j = 0; j < listIndex; j++) {
                            // Nodes before the list are deep-cloned into the new paragraph and the
                            // originals leave with the old paragraph.
                            paragraph1.appendChild(childNodes.item(j).cloneNode(true));
                        }
                    }

                    // add any text after list as a paragraph below list
                    if (listIndex < childNodes.getLength() - 1) {
                        // create new paragraph
                        Element paragraph2 = document.createElement("P");

                        // insert new paragraph into grandparent below paragraph containing list
                        parent.insertBefore(paragraph2, paragraph.getNextSibling());

                        // add copy of each non-list node to new paragraph
                        for (int j = listIndex + 1; j < childNodes.getLength(); j++) {
                            // When the old paragraph is the last child, getNextSibling() is null
                            // and insertBefore appends at the end. After both copies, replaceChild
                            // puts the list where the paragraph was.
                            paragraph2.appendChild(childNodes.item(j).cloneNode(true));
                        }
                    }

                    // replace parent paragraph with just the list
                    parent.replaceChild(list, paragraph);
                }
            }
        }
    }

    /**
     * Parses start tag of element.
     * @param element the XML element to parse
     * @return parsed start tag
     */
    @Override
    protected String parseStartElement(Element element) {
        String tag = element.getNodeName();

        // Study, reference and table links become anchors that carry REF as href, a link_type and
        // protected="true". Their end tags are closed in parseEndElement.
        if (STUDY_LINK_TAG.equals(tag)) {
            // Study link
            return Html.tag(HTML.Tag.A, HTML.Attribute.HREF + "=\"" + Html.plainToHtml(element.getAttribute("REF")) + "\" " + "link_type" + "=\"" + Link.Type.STUDY + "\" " + "protected" + "=\"true\"");
        }
        else if (REF_LINK_TAG.equals(tag)) {
            // Reference link
            return Html.tag(HTML.Tag.A, HTML.Attribute.HREF + "=\"" + Html.plainToHtml(element.getAttribute("REF")) + "\" " + "link_type" + "=\"" + Link.Type.REFERENCE + "\" " + "protected" + "=\"true\"");
        }
        else if (TABLE_LINK_TAG.equals(tag)) {
            // Table link
            return Html.tag(HTML.Tag.A, HTML.Attribute.HREF + "=\"" + Html.plainToHtml(element.getAttribute("REF")) + "\" " + "link_type" + "=\"" + Link.Type.TABLE + "\" " + "protected" + "=\"true\"");
        }
        else if (FIGURE_LINK_TAG.equals(tag)) {
            // Figure link
            String ref = element.getAttribute("REF");
            // Calling getFigureNo here can assign a new number on first sight of a REF. Text links
            // therefore claim numbers before parseFigures runs.
            Integer no = getFigureNo(ref);
            // The href is the number passed through Formatting.get2DigitId, or empty when no
            // number could be given.
            return Html.tag(HTML.Tag.A, HTML.Attribute.HREF + "=\"" + (no != null ? Formatting.get2DigitId(no) : "") + "\" " + "link_type" + "=\"" + Link.Type.FIGURE + "\" " + "protected" + "=\"true\"");
        }
        else {
            return super.parseStartElement(element);
        }
    }

    /**
     * Parses end tag of element.
     * @param element the XML element to parse
     * @return parsed end tag
     */
    @Override
    protected String parseEndElement(Element element) {
        String tag = element.getNodeName(); // element type

        // All four link tags close with a plain A end tag. Other tags go to the superclass.
        if (STUDY_LINK_TAG.equals(tag) || REF_LINK_TAG.equals(tag) || TABLE_LINK_TAG.equals(tag) || FIGURE_LINK_TAG.equals(tag)) {
            return Html.endTag(HTML.Tag.A);
        }
        else {
            return super.parseEndElement(element);
        }
    }

    /**
     * Parses empty tag element.
     * @param element the XML element to parse
     * @return parsed empty tag
     */
    @Override
    protected String parseEmptyElement(Element element) {
        String tag = element.getNodeName(); // element type

        if (SYMBOL_TAG.equals(tag)) {
            // The CHAR attribute is emitted as a numeric character reference, so a value of 945
            // becomes "&#945;"; the value is inserted without any checking.
            return "&#" + element.getAttribute(CHAR_ATTR) + ";";
        }
        else {
            return super.parseEmptyElement(element);
        }
    }

    /**
     * Parses text of element.
     * @param text the element text
     * @param parent the parent element
     * @return parsed text
     */
    @Override
    protected String parseText(String text, Element parent) {
        String tag = parent.getNodeName(); // parent element type

        if (TABLE_LINK_TAG.equals(tag)) { // machine-generated table links
            // The existing link text is replaced by a label plus the number from its last two
            // characters, so text ending "04" gives the ADDITIONAL_TABLE string followed by " 4".
            return Application.getString("ADDITIONAL_TABLE") + " " + Integer.parseInt(text.substring(text.length() - 2)); // number is last two characters
        }
        else if (FIGURE_LINK_TAG.equals(tag)) { // machine-generated figure links
            // The lookup uses the link's text, not its REF attribute, so the number shown depends
            // on text matching a key already in figureIdMap.
            return Application.getString("FIGURE") + " " + figureIdMap.get(text);
        }
        else {
            return super.parseText(text, parent);
        }
    }

    /**
     * Post-processes document field text.
     * @param text text to post-process
     * @param type the field type
     * @return post-processed text
     */
    @Override
    protected String postProcess(String text, DocumentField.FieldType type) {
        // Text with no paragraph and no list is wrapped in one paragraph, and each pair of line
        // breaks becomes a paragraph break. "a", two breaks, "b" becomes paragraph "a" then
        // paragraph "b".
        if (type.allowsParagraphs()) {
            String pStart = Html.tag(HTML.Tag.P);

            if (text.indexOf(pStart) == -1 && text.indexOf(Html.tag(HTML.Tag.UL)) == -1) {
                String pEnd = Html.endTag(HTML.Tag.P);
                String br = Html.emptyTag(HTML.Tag.BR);
                text = pStart + text.replaceAll(br + br, pEnd + pStart) + pEnd;
            }
        }

        // For fields without lists, a list becomes one paragraph with a break between items. UL
        // with items x and y becomes paragraph "x", break, "y". The UL-plus-LI pair is replaced
        // first, so the first item gets no leading break.
        if (!type.allowsLists() && text.indexOf(Html.tag(HTML.Tag.UL)) != -1) {
            text = text.replaceAll(Html.tag(HTML.Tag.UL) + Html.tag(HTML.Tag.LI), Html.tag(HTML.Tag.P));
            text = text.replaceAll(Html.tag(HTML.Tag.UL), Html.tag(HTML.Tag.P));
            text = text.replaceAll(Html.tag(HTML.Tag.LI), Html.emptyTag(HTML.Tag.BR));
            text = text.replaceAll(Html.endTag(HTML.Tag.LI), "");
            text = text.replaceAll(Html.endTag(HTML.Tag.UL), Html.endTag(HTML.Tag.P));
        }

        // The superclass's post-processing runs last on the rewritten text.
        return super.postProcess(text, type);
    }

    /**
     * Gets a numeric figure ID for a figure's string ID.
     * @param ref figure ID string
     * @return figure ID number
     */
    private Integer getFigureNo(String ref) {
        // A known ID keeps its first number, so the same figure ID maps to one number across links
        // and figures.
        Integer no = figureIdMap.get(ref);

        // Assign a number if this ID has none yet
        if (no == null) {
            // See if we can get the number from the end of the figure label
            no = parseFigureId(ref);

            if (no != null) {
                // A number already held by another ID is not reused. That ID falls through to the
                // search for a free number.
                if (figureIdMap.values().contains(no)) {
                    no = null; // figure ID already used
                }
                else {
                    figureIdMap.put(ref, no);
                }
            }

            if (no == null) {
                // look for next available figure ID
                for (int i = 1; i < 99 && no == null; i++) {
                    if (!figureIdMap.values().contains(i)) {
                        no = i;
                        figureIdMap.put(ref, no);
                    }
                }
            }
        }

        // Return number for this link
        return no;
    }


    /**
     * Parses the figure number from the last two characters of an ID starting with "Fig".
     * @param id figure ID string
     * @return positive figure number, or null if none
     */
    public Integer parseFigureId(String id){
        Integer no=null;
        // Only IDs starting with "Fig" are read; all others give null.
        if(id.startsWith("Fig")) {
            try{
                // The last two characters are trimmed and parsed. "Fig 07" gives 7 and "Figure12"
                // gives 12; "Fig" reads "ig", fails and gives null.
                no = Integer.parseInt(id.substring(id.length() - 2).trim());
                // Zero or negative results give null, so " 0" does not count as a figure number.
                if(no<=0){
                    no=null;
                }
            }
            catch(NumberFormatException e){
                no=null;
            }
        }

        return no;
    }

}
