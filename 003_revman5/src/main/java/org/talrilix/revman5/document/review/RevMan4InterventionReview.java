/*
 * Converts a review stored in an older XML layout, already loaded as the DOM `document`, into the
 * review model inherited from InterventionReview: cover sheet, main text, studies and references,
 * study characteristics, additional tables, analyses, figures and feedback. parseReview runs these
 * readers in a fixed order, and later steps depend on earlier ones. Characteristics and analysis
 * data look up studies parsed before them, and figure numbers handed out while reading figure
 * links in the main text are reused when the figures themselves are read. The overrides of
 * preProcess, parseStartElement, parseEndElement, parseEmptyElement, parseText and postProcess
 * reshape inline markup into the HTML that the model's fields hold. A static map of figure ids and
 * a converted flag are the only state kept between calls.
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
import org.talrilix.revman5.document.review.reviewsection.text.IntBodyText;
import org.talrilix.revman5.document.review.reviewsection.text.Summary;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Xml;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A Review that was created with RevMan 4, normally loaded from a xml file.
 */
public class RevMan4InterventionReview extends InterventionReview {
	/**
	 * Schema reported by getSchemaPath while the document still holds the older layout; once
	 * parseReview completes, the parent's schema is reported instead.
	 */
	public static final String SCHEMA_PATH = "xml/review4.xsd";

	/**
	 * Element names of the dated events inside the cover sheet's DATES block; parseCoverSheet
	 * reads each one with parseDate, and most of them become paragraphs of date notes.
	 */
	public static final String DATE_EDITED_TAG = "DATE_EDITED";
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
	public static final String WHATS_NEW_TAG = "WHATS_NEW";
	public static final String ADDITIONAL_FIGURES_TAG = "ADDITIONAL_FIGURES";
	public static final String BY_LINE_TAG = "BY_LINE";

	/**
	 * Inline markup elements that parseStartElement, parseEndElement, parseEmptyElement and
	 * parseText turn into anchors, character references and link text.
	 */
	public static final String SYNOPSIS_TAG = "SYNOPSIS";
	public static final String STUDY_LINK_TAG = "STUDY_LINK";
	public static final String REF_LINK_TAG = "REF_LINK";
	public static final String TABLE_LINK_TAG = "TABLE_LINK";
	public static final String FIGURE_LINK_TAG = "FIGURE_LINK";
	public static final String SYMBOL_TAG = "SYMBOL";

	/**
	 * Structure of additional tables; HEADER_ROW and ROW are distinct element names, so
	 * getElementsByTagName for ROW never matches the header row.
	 */
	public static final String HEADER_ROW_TAG = "HEADER_ROW";
	public static final String COL_TAG = "COL";
	public static final String ROW_TAG = "ROW";
	public static final String CELL_TAG = "CELL";
	public static final String IMAGE_TAG = "IMAGE";

	/**
	 * Element names for the analyses section, the feedback comments and the header row of
	 * free-form outcome tables.
	 */
	public static final String COMPARISONS_AND_DATA_TAG = "COMPARISONS_AND_DATA";
	public static final String COMMENTS_AND_CRITICISMS_TAG = "COMMENTS_AND_CRITICISMS";
	public static final String COMMENT_TAG = "COMMENT";
	public static final String COM_SUMMARY_TAG = "COM_SUMMARY";
	public static final String COM_REPLY_TAG = "COM_REPLY";
	public static final String COM_CONTRIBUTORS_TAG = "COM_CONTRIBUTORS";
	public static final String OTHER_DATA_HEADER_ROW_TAG = "OTHER_DATA_HEADER_ROW";
	public static final String OTHER_DATA_COL_TAG = "OTHER_DATA_COL";

	/**
	 * CHAR_STUDY_NAME is the name of a characteristics field, while the element that supplies its
	 * text is CHAR_TRIAL_NAME; parseCharacteristics maps one to the other.
	 */
	public static final String CHAR_STUDY_NAME_TAG = "CHAR_STUDY_NAME";
	public static final String CHAR_TRIAL_NAME_TAG = "CHAR_TRIAL_NAME";

	/**
	 * Contact and address element names read by parseCreators and parseContactDetails; the phone
	 * elements carry their number and extension as attributes rather than as text.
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
	 * Element whose QUALITY attribute, A to D, becomes an allocation concealment quality entry in
	 * parseCharacteristics.
	 */
	public static final String ALLOCATION_CONCEALMENT_TAG = "ALLOCATION_CONCEALMENT";

	public static final String NT_TAG = "NT";
	
	/**
	 * Elements and attributes read from several places: PRIVATE_NOTES for the review notes, AN and
	 * OI for reference identifiers, NT for reference notes, COPY_LABEL, STATUS and WITHDRAWN on
	 * the root, CHAR for symbols, and TITLE and HEADING for tables, columns and comments.
	 */
	public static final String PRIVATE_NOTES_TAG = "PRIVATE_NOTES";
	public static final String AN_TAG = "AN";
	public static final String OI_TAG = "OI";
	public static final String CI_OUTCOME_ATTR = "CI_OUTCOME";
	public static final String COPY_NO_ATTR = "COPY_NO";
	public static final String COPY_LABEL_ATTR = "COPY_LABEL";
	public static final String STATUS_ATTR = "STATUS";
	public static final String CHAR_ATTR = "CHAR";
	public static final String TITLE_ATTR = "TITLE";
	public static final String HEADING_ATTR = "HEADING";
	public static final String COUNTRY_ATTR = "COUNTRY";

	/**
	 * Outcome attributes that parseNumericOutcomeFields escapes from plain text into HTML and
	 * stores as the group and graph labels.
	 */
	public static final String GROUP_LABEL_1_ATTR = "GROUP_LABEL_1";
	public static final String GROUP_LABEL_2_ATTR = "GROUP_LABEL_2";
	public static final String GRAPH_LABEL_1_ATTR = "GRAPH_LABEL_1";
	public static final String GRAPH_LABEL_2_ATTR = "GRAPH_LABEL_2";

	public static final String PHONE_NO_ATTR = "PHONE_NO";
	public static final String EXTENSION_ATTR = "EXTENSION";

	/**
	 * SHOW_TOTAL_EVENTS drives setShowParticipants for inverse variance outcomes, and STUDY_ROW
	 * gives the 1-based row within a study's block of free-form outcome data.
	 */
	public static final String QUALITY_ATTR = "QUALITY";
	public static final String WITHDRAWN_ATTR = "WITHDRAWN";
	public static final String STUDY_ROW_ATTR = "STUDY_ROW";
	public static final String SHOW_TOTAL_EVENTS_ATTR = "SHOW_TOTAL_EVENTS";

	/**
	 * Values of an outcome's METHOD attribute; parseOutcome maps each to an effect measure and a
	 * pooling method, and any other value leaves both as the new outcome object had them.
	 */
	public static final String PETO_VALUE = "PETO";
	public static final String OR_VALUE = "OR";
	public static final String RR_VALUE = "RR";
	public static final String RD_VALUE = "RD";
	public static final String WMD_VALUE = "WMD";
	public static final String SMD_VALUE = "SMD";
	
	/**
	 * Body section element names; parseBody reads sections by calling name() on these constants,
	 * so each constant must spell its element name exactly.
	 */
	public static enum MainTextStructure {
		BACKGROUND,
		OBJECTIVES,
		SELECTION_CRITERIA,
		STUDY_TYPES,
		PARTICIPANT_TYPES,
		INTERVENTION_TYPES,
		OUTCOME_TYPES,
		SEARCH_STRATEGY,
		METHODS,
		STUDY_DESCRIPTION,
		STUDY_QUALITY,
		RESULTS,
		DISCUSSION,
		CONCLUSIONS,
		IMPLICATIONS_PRACTICE,
		IMPLICATIONS_RESEARCH,
		ACKNOWLEDGEMENTS,
		CONFLICT_OF_INTEREST;
	}
	
	/**
	 * Maps a figure id or figure-link reference to the figure number given to it, so that figure
	 * links and figures with the same id get the same number and no two ids share one. Static, so
	 * all instances see one map, and each constructor call replaces it with an empty one.
	 */
	private static HashMap<String, Integer> figureIdMap;

	/**
	 * Set only at the end of a parseReview run that finishes without an exception; until then
	 * getSchemaPath reports SCHEMA_PATH.
	 */
	private boolean converted = false;

	/**
	 * Starts every new review with an empty figure-number map, so numbers from a previously loaded
	 * file do not carry over.
	 */
	public RevMan4InterventionReview(File file) {
		super(file);
		figureIdMap = new HashMap<String, Integer>();
	}

	@Override
	public String getSchemaPath() {
		return converted ? super.getSchemaPath() : SCHEMA_PATH;
	}

	/**
	 * The order of these calls matters: studies must exist before characteristics and analysis
	 * data look them up by id, and the main text is read before the figures, so figure numbers
	 * first chosen by figure links are the ones the figures reuse. If any step throws, converted
	 * stays false.
	 */
	@Override
	protected void parseReview() throws ParseException {
		Element root = document.getDocumentElement();

		parseRoot(root);
		parseCoverSheet();
		parseMainText();
		parseStudiesAndReferences();
		parseCharacteristicsOfStudies();
		parseAdditionalTables();
		parseAnalysesAndData();
		parseFigures();
		parseFeedback();
		
		converted = true;
	}

	/**
	 * Copies root attributes onto the review; missing attributes arrive from getAttribute as empty
	 * strings. Only the exact value YES for WITHDRAWN marks the review withdrawn, anything else
	 * makes it active, and the group id is always cleared.
	 */
	@Override
	protected void parseRoot(Element root) throws ParseException {
		setId(root.getAttribute("ID"));
		setVersionNo(root.getAttribute("VERSION_NO"));
		setDescription(root.getAttribute(COPY_LABEL_ATTR));
		setStage(Stage.findByShortName(root.getAttribute(STATUS_ATTR)));
		setStatus(root.getAttribute(WITHDRAWN_ATTR).equals("YES") ? Status.WITHDRAWN : Status.ACTIVE);
		setDoi(root.getAttribute("DOI"));
		setReviewNo(root.getAttribute("REVIEW_NO"));
		setSplitFrom(root.getAttribute("SPLIT_FROM"));
		setMergedFrom(root.getAttribute("MERGED_FROM"));
		setGroupId(null);
	}

	/**
	 * Reads title, authors in byline order, contributions, notes, the dated events, the issue
	 * dates, what's new, sources of support and modification data. Authors must be parsed before
	 * orderCreators runs, because it matches byline names against them.
	 */
	@Override
	protected void parseCoverSheet() throws ParseException {
		Element coverSheetElement = (Element) document.getElementsByTagName(coverSheet.getTag()).item(0);
		parseDocumentField(coverSheet.getTitle(), coverSheetElement);
		// The byline is reduced to plain text so orderCreators can split it on commas and spaces.
		String byline = Html.htmlToPlain(parseMixedContents((Element) coverSheetElement.getElementsByTagName(BY_LINE_TAG).item(0)));
		parseCreators();
		orderCreators(coverSheet.getCreators(), byline);
		parseDocumentField(mainText.getContributions(), coverSheetElement);
		parseDocumentField(mainText.getPublicNotes(), coverSheetElement);
		parseDocumentField(getNotes(), coverSheetElement, PRIVATE_NOTES_TAG);
		Element datesElement = (Element) coverSheetElement.getElementsByTagName("DATES").item(0);
		// All event dates pass through one scratch DocumentDate; each reading that is needed later
		// is copied into a local variable straight after its parse, because the next parseDate
		// call overwrites it.
		if (datesElement != null) {
			String dateNotes = "";
			DocumentDate tmpDate = new DocumentDate (null, null);
			History history = coverSheet.getHistory();
			parseDate(tmpDate, datesElement, DATE_SUBSTANTIVE_UPDATE_TAG);
			Date substantiveUpdate = tmpDate.getDate();
			// A substantive update date becomes a history entry only for a full review; protocols
			// keep it only as a candidate for the last-search and up-to-date dates below.
			if (substantiveUpdate != null && getStage() == Stage.REVIEW) {
				WhatsNewEntry whatsNewEntry = new WhatsNewEntry(history, history.getUnusedId(), getStage() == Stage.REVIEW ? WhatsNewEntry.Event.NEW_CITATION_NEW_CONCLUSIONS : WhatsNewEntry.Event.NEW_CITATION_MAJOR, substantiveUpdate, Html.tag(HTML.Tag.P) + Application.getString("SUBSTANTIVE_UPDATE") + Html.endTag(HTML.Tag.P));
				history.addEntry(whatsNewEntry);
			}
			parseDate(tmpDate, datesElement, DATE_MINOR_UPDATE_TAG);
			if (tmpDate.getDate() != null) {
				dateNotes += Html.tag(HTML.Tag.P) + Application.getString("MINOR_UPDATE") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
			}
			parseDate(tmpDate, datesElement, DATE_SEARCHED_NONE_FOUND_TAG);
			if (tmpDate.getDate() != null) {
				dateNotes += Html.tag(HTML.Tag.P) + Application.getString("SEARCHED_NONE_FOUND") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
			}
			// The three search dates (none found, pending, added) are kept to pick the last search
			// date and the up-to-date date below.
			Date searchDate1 = tmpDate.getDate();
			parseDate(tmpDate, datesElement, DATE_SEARCHED_PENDING_TAG);
			if (tmpDate.getDate() != null) {
					dateNotes += Html.tag(HTML.Tag.P) + Application.getString("SEARCHED_PENDING") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
			}
			Date searchDate2 = tmpDate.getDate();
			parseDate(tmpDate, datesElement, DATE_SEARCHED_ADDED_TAG);
			if (tmpDate.getDate() != null) {
				dateNotes += Html.tag(HTML.Tag.P) + Application.getString("SEARCHED_ADDED") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
			}
			Date searchDate3 = tmpDate.getDate();
			Date lastSearch;
			// With no search date at all, the substantive update stands in as the last search date
			// and may itself be null. Otherwise the latest non-null search date wins, starting
			// from the epoch so any real date beats it; for example, with a pending date later
			// than the none-found date and no added date, lastSearch is the pending date.
			if (searchDate1 == null && searchDate2 == null && searchDate3 == null) {
				lastSearch = substantiveUpdate;
			} else {
				lastSearch = new Date(0);
				if (searchDate1 != null && searchDate1.compareTo(lastSearch) > 0) {
					lastSearch = searchDate1;
				}
				if (searchDate2 != null && searchDate2.compareTo(lastSearch) > 0) {
					lastSearch = searchDate2;
				}	
				if (searchDate3 != null && searchDate3.compareTo(lastSearch) > 0) {
					lastSearch = searchDate3;
				}
			}
			// Only a full review records the last search date; protocols leave it unset.
			if (getStage() == Stage.REVIEW) {
				coverSheet.getDates().setLastSearch(lastSearch);
			}
			parseDate(tmpDate, datesElement, DATE_CONCLUSIONS_CHANGED_TAG);
			if (tmpDate.getDate() != null) {
				dateNotes += Html.tag(HTML.Tag.P) + Application.getString("CONCLUSIONS_CHANGED") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
			}
			parseDate(tmpDate, datesElement, DATE_CRITICISM_ADDED_TAG);
			if (tmpDate.getDate() != null) {
				dateNotes += Html.tag(HTML.Tag.P) + Application.getString("CRITICISM_ADDED") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
			}
			parseDate(tmpDate, datesElement, DATE_RESPONSE_ADDED_TAG);
			if (tmpDate.getDate() != null) {
				dateNotes += Html.tag(HTML.Tag.P) + Application.getString("RESPONSE_ADDED") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
			}
			parseDate(tmpDate, datesElement, DATE_REFORMATTED_TAG);
			if (tmpDate.getDate() != null) {
				dateNotes += Html.tag(HTML.Tag.P) + Application.getString("REFORMATTED") + ": " + Formatting.shortDate(tmpDate.getDate()) + Html.endTag(HTML.Tag.P);
			}
			// The next stage date is parsed straight into the cover sheet's own date object rather
			// than the scratch one.
			parseDate(coverSheet.getDates().getNextStage(), datesElement, DATE_NEXT_STAGE_TAG);
			// The up-to-date date starts at the substantive update and is moved forward only by a
			// later none-found or added search date; the pending date never moves it. When there
			// is no substantive update it stays null, since both comparisons require a non-null
			// current value.
			if (getStage() == Stage.REVIEW) {
				Date upToDate = substantiveUpdate;
				if (searchDate1 != null && upToDate != null && searchDate1.compareTo(upToDate) > 0) {
					upToDate = searchDate1;
				}
				if (searchDate3 != null && upToDate != null && searchDate3.compareTo(upToDate) > 0) {
					upToDate = searchDate3;
				}
				coverSheet.getDates().getUpToDate().setDate(upToDate);
			}
			// The edit date becomes the review's modified date.
			parseDate(tmpDate, datesElement, DATE_EDITED_TAG);
			getModified().setDate(tmpDate.getDate());
			// Notes are written only when at least one event date produced a paragraph, so a DATES
			// block with none of these events never calls setNotes.
			if (dateNotes.length() > 0) {
				coverSheet.getDates().setNotes(dateNotes);
			}
		}
		parseIssue(coverSheetElement, coverSheet.getDates().getProtocolPublished());
		parseIssue(coverSheetElement, coverSheet.getDates().getReviewPublished());
		parseWhatsNew();
		parseSourcesOfSupportSection();
		parseModified(coverSheetElement, coverSheet);
	}

	/**
	 * Rebuilds the author list from scratch. The contact reviewer's details are read twice: once
	 * into the cover sheet's contact record and once as an ordinary author appended to the list.
	 * Each CONTACT_DETAILS under CO_REVIEWERS then adds one more author, in document order.
	 */
	@Override
	protected void parseCreators() throws ParseException {
		coverSheet.getCreators().removeAll();
		// Both lookups search the whole document and take the first matching element.
		Element contactReviewerElement = (Element) document.getElementsByTagName(CONTACT_REVIEWER_TAG).item(0);
		if (contactReviewerElement != null) {
			Element contactDetailsElement = (Element) contactReviewerElement.getElementsByTagName(CONTACT_DETAILS_TAG).item(0);
			if (contactDetailsElement != null) {
				parseContactDetails(contactDetailsElement, true);
				parseContactDetails(contactDetailsElement, false);
			}
		}
		Element coReviewersElement = (Element) document.getElementsByTagName(CO_REVIEWERS_TAG).item(0);
		if (coReviewersElement != null) {
			NodeList contactDetailElements = coReviewersElement.getElementsByTagName(CONTACT_DETAILS_TAG);
			for (int i = 0; i < contactDetailElements.getLength(); i++) {
				parseContactDetails((Element) contactDetailElements.item(i), false);
			}
		}
	}

	/**
	 * Fills one creator from a CONTACT_DETAILS element. With primary set, the cover sheet's
	 * existing contact is filled and given the element's id; otherwise a new person creator is
	 * built and appended to the author list only after all its fields are read. Every creator read
	 * here gets the author role.
	 */
	protected void parseContactDetails(Element contactDetailsElement, boolean primary) throws ParseException {
		String id = contactDetailsElement.getAttribute("ID");
		Creator creator;
		if (primary) {
			creator = coverSheet.getContact();
			creator.setId(id);
		} else {
			creator = new Creator(coverSheet.getCreators(), id, Creator.Type.PERSON);
		}
		creator.setRole(Creator.Role.AUTHOR);
		parseDocumentField(creator.getPrefix(), contactDetailsElement, PREFIX_TAG);
		parseDocumentField(creator.getFirstName(), contactDetailsElement, FIRST_NAME_TAG);
		parseDocumentField(creator.getMiddleInitials(), contactDetailsElement, INITIALS_TAG);
		parseDocumentField(creator.getLastName(), contactDetailsElement, LAST_NAME_TAG);
		parseDocumentField(creator.getSuffix(), contactDetailsElement, SUFFIX_TAG);
		parseDocumentField(creator.getPosition(), contactDetailsElement, POSITION_TAG);
		parseDocumentField(creator.getEmail1(), contactDetailsElement, E_MAIL_TAG);
		parseDocumentField(creator.getUrl(), contactDetailsElement, URL_TAG);
		Address address = creator.getPrimaryAddress();
		parseDocumentField(address.getDepartment(), contactDetailsElement, DEPARTMENT_TAG);
		parseDocumentField(address.getOrganisation(), contactDetailsElement, ORGANISATION_TAG);
		// Address lines, country and phones are read only inside PRIMARY_ADDRESS; department and
		// organisation come from the contact details element itself.
		Element primaryAddressElement = (Element) contactDetailsElement.getElementsByTagName(PRIMARY_ADDRESS_TAG).item(0);
		if (primaryAddressElement != null) {
			parseDocumentField(address.getAddress1(), primaryAddressElement, LINE_1_TAG);
			parseDocumentField(address.getAddress2(), primaryAddressElement, LINE_2_TAG);
			parseDocumentField(address.getCity(), primaryAddressElement, CITY_TAG);
			parseDocumentField(address.getZip(), primaryAddressElement, ZIP_CODE_TAG);
			parseDocumentField(address.getRegion(), primaryAddressElement, REGION_TAG);
			Element countryElement = (Element) primaryAddressElement.getElementsByTagName(COUNTRY_TAG).item(0);
			if (countryElement != null) {
				address.setCountry(parseCountry(countryElement));
			}
			Element primaryPhoneElement = (Element) primaryAddressElement.getElementsByTagName(PRIMARY_PHONE_TAG).item(0);
			if (primaryPhoneElement != null) {
				// A phone is the escaped number, followed by " ext: " and the escaped extension
				// only when an extension is given; for example PHONE_NO 123 with EXTENSION 45
				// gives "123 ext: 45".
				address.setPhone1(Html.plainToHtml(primaryPhoneElement.getAttribute(PHONE_NO_ATTR)) + (primaryPhoneElement.getAttribute(EXTENSION_ATTR).length() > 0 ? " ext: " + Html.plainToHtml(primaryPhoneElement.getAttribute(EXTENSION_ATTR)) : ""));
			}
			parseDocumentField(address.getFax1(), primaryAddressElement, FAX_TAG);
			Element secondaryPhoneElement = (Element) primaryAddressElement.getElementsByTagName(SECONDARY_PHONE_TAG).item(0);
			if (secondaryPhoneElement != null) {
				address.setPhone2(Html.plainToHtml(secondaryPhoneElement.getAttribute(PHONE_NO_ATTR)) + (secondaryPhoneElement.getAttribute(EXTENSION_ATTR).length() > 0 ? " ext: " + Html.plainToHtml(secondaryPhoneElement.getAttribute(EXTENSION_ATTR)) : ""));
			}
		}
		if (!primary) {
			coverSheet.getCreators().addCreator(creator);
		}
	}

	/**
	 * Gives creators their order from the comma-separated byline. Each byline name is split on
	 * spaces: the last token is taken as the first name and the earlier tokens, joined by single
	 * spaces, as the last name, so "Name Part JK" gives last name "Name Part" and first name "JK".
	 * A name that matches no existing creator adds a new one noted as taken from the byline.
	 * Byline names get orders 1, 2, 3 and so on, in byline order.
	 */
	protected void orderCreators(Creators creators, String byline) {
		int order = 1;
		String[] authors = byline.split(",");
		for (String author : authors) {
			author = author.trim();
			String[] nameParts = author.split(" ");
			if (nameParts.length > 0) {
				String firstName = "";
				String lastName = "";
				// A single token is taken as a last name with an empty first name.
				if (nameParts.length > 1) {
					for (int i = 0; i < nameParts.length - 1; i++) {
						lastName += nameParts[i] + (i < nameParts.length - 2 ? " " : "");
					}
					firstName = nameParts.length > 1 ? nameParts[nameParts.length - 1] : "";
				} else {
					lastName = nameParts[0];
				}
				Creator creator = creators.find(lastName, firstName);
				if (creator == null) {
					// An entry whose first and last names are both empty creates no creator; an
					// empty byline, for example, splits into one such empty entry.
					if (firstName.length() > 0 || lastName.length() > 0) {
						creator = new Creator(creators, false);
						// The first-name token is treated as initials: its first character becomes
						// the first name and the rest the middle initials, so "JK" gives first
						// name "J" and middle initials "K".
						creator.setFirstName(Html.plainToHtml(firstName.length() > 0 ? firstName.substring(0, 1) : ""));
						creator.setMiddleInitials(Html.plainToHtml(firstName.length() > 1 ? firstName.substring(1) : ""));
						creator.setLastName(Html.plainToHtml(lastName));
						creator.getNotes().setText(Application.getString("FROM_BYLINE"));
						creators.addCreator(creator);
					}
				}
				if (creator != null) {
					creator.setOrder(order++);
				}
			}
		}
		// Creators still at order 0, those the byline did not name, are numbered after the byline
		// ones in the order getAll returns them.
		for (Creator creator : creators.getAll()) {
			if (creator.getOrder() == 0) {
				creator.setOrder(order++);
			}
		}
	}

	/**
	 * Reads internal and external funding sources only when a SOURCES_OF_SUPPORT element exists.
	 * INTERNAL_SOURCES and EXTERNAL_SOURCES are looked up across the whole document, first match
	 * each, and every SOURCE inside them becomes one entry of the matching list.
	 */
	@Override
	protected void parseSourcesOfSupportSection() throws ParseException {
		Element sourcesOfSupportElement = (Element) document.getElementsByTagName("SOURCES_OF_SUPPORT").item(0);
		if (sourcesOfSupportElement != null) {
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
			parseModified(sourcesOfSupportElement, coverSheet.getSourcesOfSupportSection());
		}
	}

	/**
	 * Builds one source from its NAME and COUNTRY attributes; the country is set only when
	 * Countries.findByName recognises the name, otherwise the source keeps the country it was
	 * created with.
	 */
	@Override
	protected void parseSourceOfSupport(Element sourceElement, SourcesOfSupport sourcesOfSupport) throws ParseException {
		SourceOfSupport source = new SourceOfSupport(sourcesOfSupport);
		source.setName(Html.plainToHtml(sourceElement.getAttribute("NAME")));
		Countries.Country country = Countries.findByName(sourceElement.getAttribute(COUNTRY_ATTR));
		if (country != null) {
			source.setCountry(country);
		}
		sourcesOfSupport.addSource(source);
	}

	/**
	 * For a full review, or for any review that is not new, an amendment entry dated now with the
	 * conversion message is added first. The old WHATS_NEW text, when non-empty, becomes the notes
	 * of the what's new section, wrapped in a single paragraph.
	 */
	protected void parseWhatsNew() throws ParseException {
		WhatsNew whatsNew = coverSheet.getWhatsNew();
		if (getStage() == Stage.REVIEW || !isNew()) {
			whatsNew.addEntry(new WhatsNewEntry(whatsNew, whatsNew.getUnusedId(), WhatsNewEntry.Event.AMENDMENT, new Date(), Html.tag(HTML.Tag.P) + Application.getString("CONVERSION_MESSAGE") + Html.endTag(HTML.Tag.P)));
		}
		Element whatsNewElement = (Element) document.getElementsByTagName(WHATS_NEW_TAG).item(0);
		if (whatsNewElement != null) {
			String whatsNewText = parseMixedContents(whatsNewElement);
			if (whatsNewText.length() > 0) {
				whatsNew.getNotes().setText(Html.tag(HTML.Tag.P) + whatsNewText + Html.endTag(HTML.Tag.P));
			}
		}
	}

	/**
	 * Summary, abstract and body are read only when MAIN_TEXT exists; without it the main text
	 * keeps its defaults.
	 */
	@Override
	protected void parseMainText() throws ParseException {
		Element mainTextElement = (Element) document.getElementsByTagName("MAIN_TEXT").item(0);
		if (mainTextElement != null) {
			parseSummary(mainTextElement);
			parseAbstract(mainTextElement);
			parseBody(mainTextElement);
			parseModified(mainTextElement, mainText);
		}
	}

	/**
	 * Reads the synopsis into the summary body, then tries to split a title off its start. With a
	 * line break inside the first paragraph and within the first 260 characters, the text before
	 * the break becomes the title and the rest the body; for example [p]Title[br]Rest[/p] gives
	 * title "Title" and body [p]Rest[/p]. Failing that, a second paragraph starting within 260
	 * characters after the first paragraph's end splits title from body. If neither split applies,
	 * the title is emptied.
	 */
	@Override
	protected void parseSummary(Element mainTextElement) throws ParseException {
		Summary summary = getSummary();
		parseDocumentField(summary.getBody(), mainTextElement, SYNOPSIS_TAG);
		boolean splitOk = false;
		String text = summary.getBody().getText();
		if (text != null) {
			String brTag = Html.emptyTag(HTML.Tag.BR);
			String pStartTag = Html.tag(HTML.Tag.P);
			String pEndTag = Html.endTag(HTML.Tag.P);
			int pStartPos = text.indexOf(pStartTag);
			int pEndPos = text.indexOf(pEndTag);
			int brPos = text.indexOf(brTag);
			// Both paragraph tags must be present with the end after the start; a synopsis without
			// paragraph markup goes straight to the empty-title case.
			if (pStartPos != -1 && pEndPos != -1 && pEndPos > pStartPos) {
				// Only a break before the first paragraph end counts, so a break in a later
				// paragraph cannot produce a title.
				if (brPos != -1 && brPos < pEndPos && brPos < 260) {
					summary.setTitle(text.substring(0, brPos).replaceAll(pStartTag, "").replaceAll(pEndTag, ""));
					String body = Html.htmlTrim(text.substring(brPos + brTag.length()));
					// The remaining body is trimmed and rewrapped in a paragraph; the end tag is
					// added only if the trimmed text lacks one, so it is never doubled.
					summary.setBody(pStartTag + body + (body.endsWith(pEndTag) ? "" : pEndTag));
					splitOk = true;
				} else {
					// The offset is taken from the first paragraph end, so the 260-character limit
					// is measured from there rather than from the start of the text; it is turned
					// back into an absolute position before use.
					int pStartPos2 = text.substring(pEndPos).indexOf(pStartTag);
					if (pStartPos2 != -1 && pStartPos2 < 260) {
						pStartPos2 = pEndPos + pStartPos2;
						summary.setTitle(text.substring(0, pStartPos2).replaceAll(pStartTag, "").replaceAll(pEndTag, ""));
						summary.setBody(text.substring(pStartPos2));
						splitOk = true;
					}
				}
			}
			if (!splitOk) {
				summary.setTitle("");
			}
		}
	}

	/**
	 * Each field of the abstract reads its content from the element named by its own tag; a
	 * missing abstract element leaves the abstract untouched.
	 */
	@Override
	protected void parseAbstract(Element mainTextElement) throws ParseException {
		Abstract abstractSection = getAbstract();
		Element abstractElement = (Element) mainTextElement.getElementsByTagName(abstractSection.getTag()).item(0);
		if (abstractElement != null) {
			Collection<DocumentField> documentFields = abstractSection.getFields();
			for (DocumentField documentField : documentFields) {
				parseDocumentField(documentField, abstractElement);
			}
			parseModified(abstractElement, abstractSection);
		}
	}

	/**
	 * Maps the old body section elements onto the current body fields, some under new names:
	 * STUDY_TYPES feeds the study criteria, SEARCH_STRATEGY the search methods, METHODS the data
	 * collection field and RESULTS the intervention effects. Acknowledgements and conflict of
	 * interest belong to the main text but are read from the same body element.
	 */
	@Override
	protected void parseBody(Element mainTextElement) throws ParseException {
		IntBodyText intBodyText = (IntBodyText) getBodyText();
		Element bodyElement = (Element) mainTextElement.getElementsByTagName(intBodyText.getTag()).item(0);
		parseDocumentField(intBodyText.getBackground(), bodyElement, MainTextStructure.BACKGROUND.name());
		parseDocumentField(intBodyText.getObjectives(), bodyElement, MainTextStructure.OBJECTIVES.name());
		parseDocumentField(intBodyText.getCritStudies(), bodyElement, MainTextStructure.STUDY_TYPES.name());
		parseDocumentField(intBodyText.getCritParticipants(), bodyElement, MainTextStructure.PARTICIPANT_TYPES.name());
		parseDocumentField(intBodyText.getCritInterventions(), bodyElement, MainTextStructure.INTERVENTION_TYPES.name());
		parseDocumentField(intBodyText.getCritOutcomes(), bodyElement, MainTextStructure.OUTCOME_TYPES.name());
		parseDocumentField(intBodyText.getSearchMethods(), bodyElement, MainTextStructure.SEARCH_STRATEGY.name());
		parseDocumentField(intBodyText.getDataCollection(), bodyElement, MainTextStructure.METHODS.name());
		parseDocumentField(intBodyText.getStudyDescription(), bodyElement, MainTextStructure.STUDY_DESCRIPTION.name());
		parseDocumentField(intBodyText.getStudyQuality(), bodyElement, MainTextStructure.STUDY_QUALITY.name());
		parseDocumentField(intBodyText.getInterventionEffects(), bodyElement, MainTextStructure.RESULTS.name());
		parseDocumentField(intBodyText.getDiscussion(), bodyElement, MainTextStructure.DISCUSSION.name());
		parseDocumentField(intBodyText.getImplicationsPractice(), bodyElement, MainTextStructure.IMPLICATIONS_PRACTICE.name());
		parseDocumentField(intBodyText.getImplicationsResearch(), bodyElement, MainTextStructure.IMPLICATIONS_RESEARCH.name());
		parseDocumentField(getMainText().getAcknowledgements(), bodyElement, MainTextStructure.ACKNOWLEDGEMENTS.name());
		parseDocumentField(getMainText().getConflictOfInterest(), bodyElement, MainTextStructure.CONFLICT_OF_INTEREST.name());
		// Every body field is first switched off and then a fixed set is switched on, so fields
		// outside that set stay inactive whatever the file held. Selection criteria, methods,
		// results and conclusions are switched on although no element text is parsed into them
		// here.
		for (DocumentField field : intBodyText.getFields()) {
			field.setActivated(false);
		}
		intBodyText.getBackground().setActivated(true);
		intBodyText.getObjectives().setActivated(true);
		intBodyText.getMethods().setActivated(true);
		intBodyText.getSelectionCriteria().setActivated(true);
		intBodyText.getCritStudies().setActivated(true);
		intBodyText.getCritParticipants().setActivated(true);
		intBodyText.getCritInterventions().setActivated(true);
		intBodyText.getCritOutcomes().setActivated(true);
		intBodyText.getSearchMethods().setActivated(true);
		intBodyText.getDataCollection().setActivated(true);
		intBodyText.getResults().setActivated(true);
		intBodyText.getStudyDescription().setActivated(true);
		intBodyText.getStudyQuality().setActivated(true);
		intBodyText.getInterventionEffects().setActivated(true);
		intBodyText.getDiscussion().setActivated(true);
		intBodyText.getConclusions().setActivated(true);
		intBodyText.getImplicationsPractice().setActivated(true);
		intBodyText.getImplicationsResearch().setActivated(true);
		getMainText().getAcknowledgements().setActivated(true);
		getMainText().getConflictOfInterest().setActivated(true);
	}

	@Override
	protected void parseStudiesAndReferences() throws ParseException {
		// Studies and the other references are read only when the section element exists;
		// otherwise both stay as they were.
		Element studiesAndReferencesElement = (Element) document.getElementsByTagName(studiesAndReferences.getTag()).item(0);
		if (studiesAndReferencesElement != null) {
			parseStudiesSection();
			parseOtherReferences();
			parseModified(studiesAndReferencesElement, studiesAndReferences);
		}
	}

	@Override
	protected void parseStudiesSection() throws ParseException {
		// Each of the four study categories is read from the first element bearing its section
		// tag; a missing element is skipped inside parseStudies.
		parseStudies((Element) document.getElementsByTagName(getIncludedStudies().getTag()).item(0), getIncludedStudies());
		parseStudies((Element) document.getElementsByTagName(getExcludedStudies().getTag()).item(0), getExcludedStudies());
		parseStudies((Element) document.getElementsByTagName(getAwaitingStudies().getTag()).item(0), getAwaitingStudies());
		parseStudies((Element) document.getElementsByTagName(getOngoingStudies().getTag()).item(0), getOngoingStudies());
	}

	@Override
	protected void parseStudies(Element studiesElement, Studies studies) throws ParseException {
		// Every STUDY element below the section, at any depth, is parsed and added in document
		// order before the section's modification data is read.
		if (studiesElement != null) {
			NodeList studyElements = studiesElement.getElementsByTagName("STUDY");
			for (int i = 0; i < studyElements.getLength(); i++) {
				Element studyElement = (Element) studyElements.item(i);
				studies.addStudy(parseStudy(studyElement, studies));
			}
			parseModified(studiesElement, studies);
		}
	}

	@Override
	protected Study parseStudy(Element studyElement, Studies studies) throws ParseException {
		// Builds a study from its ID, DATA_SOURCE and YEAR attributes. A data source that names no
		// enum constant, including an empty or missing attribute, falls back to PUB. The study's
		// references are read with the study flag set, so they get no ids of their own.
		String id = studyElement.getAttribute("ID");
		Study.DataSource dataSource;
		try {
			dataSource = Study.DataSource.valueOf(studyElement.getAttribute("DATA_SOURCE"));
		} catch (IllegalArgumentException e) {
			dataSource = Study.DataSource.PUB;
		}
		String year = studyElement.getAttribute("YEAR");
		Study study = new Study(studies, id, dataSource, year);
		parseReferences(studyElement, study.getReferences(), true);
		parseModified(studyElement, study);
		return study;
	}

	@Override
	protected void parseOtherReferences() throws ParseException {
		// Additional, other-version and pending references are read only when the other-references
		// element exists, each from the first element with its own tag anywhere in the document.
		Element otherReferencesElement = (Element) document.getElementsByTagName(getOtherReferences().getTag()).item(0);
		if (otherReferencesElement != null) {
			parseReferences((Element) document.getElementsByTagName(getAdditionalReferences().getTag()).item(0), getAdditionalReferences(), false);
			parseReferences((Element) document.getElementsByTagName(getOtherVersionsReferences().getTag()).item(0), getOtherVersionsReferences(), false);
			parseReferences((Element) document.getElementsByTagName(getPendingReferences().getTag()).item(0), getPendingReferences(), false);
			parseModified(otherReferencesElement, getOtherReferences());
		}
	}

	@Override
	protected void parseReferences(Element referencesElement, References references, boolean study) throws ParseException {
		// Every REFERENCE below the element becomes a reference in document order; the study flag
		// is passed through so parseReference knows whether to keep the id.
		if (referencesElement != null) {
			NodeList referenceElements = referencesElement.getElementsByTagName("REFERENCE");
			for (int i = 0; i < referenceElements.getLength(); i++) {
				Element referenceElement = (Element) referenceElements.item(i);
				references.addReference(parseReference(referenceElement, references, study));
			}
			parseModified(referencesElement, references);
		}
	}

	@Override
	protected Reference parseReference(Element referenceElement, ReviewSection parent, boolean study) throws ParseException {
		// References under a study get a null id, others keep their ID. An unknown or missing TYPE
		// falls back to journal article, and only PRIMARY equal to YES marks the reference
		// primary. Every field then reads its own element, AN and OI add identifiers, and NT
		// supplies the notes.
		String id = !study ? referenceElement.getAttribute("ID") : null;
		Reference.Type type;
		try {
			type = Reference.Type.valueOf(referenceElement.getAttribute("TYPE"));
		} catch (IllegalArgumentException e) {
			type = Reference.Type.JOURNAL_ARTICLE;
		}
		boolean primary = "YES".equals(referenceElement.getAttribute("PRIMARY"));
		Reference reference = new Reference(parent, id, type, primary);
		for (ReviewField field : reference.getFields()) {
			parseDocumentField(field, referenceElement);
		}
		Element anElement = (Element) referenceElement.getElementsByTagName(AN_TAG).item(0);
		if (anElement != null) {
			// A non-empty AN value is stored as a MEDLINE-type identifier with no separate id.
			String an = parseMixedContents(anElement);
			if (an.length() > 0) {
				Identifiers identifiers = reference.getIdentifiers();
				Identifier identifier = new Identifier(identifiers, Identifier.Type.MEDLINE, null, an);
				identifiers.addIdentifier(identifier);
			}
		}
		Element oiElement = (Element) referenceElement.getElementsByTagName(OI_TAG).item(0);
		if (oiElement != null) {
			String oi = parseMixedContents(oiElement);
			if (oi.length() > 0) {
				// An other-identifier counts as a DOI only for a Talrilix review reference whose
				// text begins with one of these prefixes. Everything else is stored as OTHER.
				boolean isDOI = type == Reference.Type.TALRILIX_REVIEW && (oi.startsWith("DOI: ") || oi.startsWith("10.1002/14651858.") || oi.startsWith("Art. No.: "));
				Identifiers identifiers = reference.getIdentifiers();
				Identifier identifier = new Identifier(identifiers, isDOI ? Identifier.Type.DOI : Identifier.Type.OTHER, null, oi);
				identifiers.addIdentifier(identifier);
			}
		}
		parseDocumentField(reference.getNotes(), referenceElement, NT_TAG);
		// Notes that, as plain text and ignoring surrounding whitespace, repeat the citation are
		// cleared, so a reference does not carry the same text twice.
		if (reference.hasNotes() && Html.htmlToPlain(reference.getNotes().getText()).trim().equals(Html.htmlToPlain(reference.getCitation()).trim())) {
			reference.setNotes("");
		}
		parseModified(referenceElement, reference);
		return reference;
	}

	@Override
	protected void parseCharacteristicsOfStudies() throws ParseException {
		// Core quality items are generated first because parseCharacteristics looks up the
		// allocation concealment item among them. Included, excluded and ongoing characteristics
		// are read only when the section element exists; studies awaiting assessment get none
		// here.
		getQualityItems().generateCoreItems();
		CharacteristicsOfStudies characteristicsOfStudies = getCharacteristicsOfStudies();
		Element characteristicsOfStudiesElement = (Element) document.getElementsByTagName(characteristicsOfStudies.getTag()).item(0);
		if (characteristicsOfStudiesElement != null) {
			parseCharacteristics(getIncludedCharacteristics(), getIncludedStudies());
			parseCharacteristics(getExcludedCharacteristics(), getExcludedStudies());
			parseCharacteristics(getOngoingCharacteristics(), getOngoingStudies());
			parseModified(characteristicsOfStudiesElement, characteristicsOfStudies);
		}
		// Runs whether or not the section existed, so afterwards every study has a characteristic,
		// empty when the file gave none.
		for (Study study : getStudiesSection().getAllStudies()) {
			if (study.getCharacteristic() == null) {
				Characteristic.createCharacteristic(study);
			}
		}
	}

	@Override
	protected void parseCharacteristics(Characteristics characteristics, Studies studies) throws ParseException {
		// Each child element names a study by STUDY_ID in the given list and yields that study's
		// characteristic, whose fields read their own elements. An ALLOCATION_CONCEALMENT grade
		// becomes a data entry on the allocation concealment quality item. Entries naming an
		// unknown study are reported on standard error and skipped.
		QualityItem allocationConcealmentItem = getQualityItems().getQualityItem(getQualityItems().getAllocationConcealmentItemId());
		Element characteristicsSectionElement = (Element) document.getElementsByTagName(characteristics.getTag()).item(0);
		if (characteristicsSectionElement != null) {
			NodeList characteristicsElements = characteristicsSectionElement.getElementsByTagName(characteristics.getChildTag());
			// Tracks, for this table only, whether any study had grade A, B or C.
			boolean allocationConcealmentUsed = false;
			for (int i = 0; i < characteristicsElements.getLength(); i++) {
				Element characteristicsElement = (Element) characteristicsElements.item(i);
				String studyId = characteristicsElement.getAttribute("STUDY_ID");
				Study study = studies.getStudy(studyId);
				if (study != null) {
					Characteristic characteristic = Characteristic.createCharacteristic(study);
					for (ReviewField field : characteristic.getFields()) {
						// The study name field takes its text from the trial name element instead
						// of its own tag.
						if (!field.getStructure().getName().equals(CHAR_STUDY_NAME_TAG)) {
							parseDocumentField(field, characteristicsElement);
						} else {
							parseDocumentField(field, characteristicsElement, CHAR_TRIAL_NAME_TAG);
						}
					}
					Element allocationConcealmentElement = (Element) characteristicsElement.getElementsByTagName(ALLOCATION_CONCEALMENT_TAG).item(0);
					if (allocationConcealmentElement != null) {
						// The study's quality-item container is created and registered on first
						// need, so a later grade for the same study reuses it.
						StudyQualityItems studyQualityItems = getQualityItems().getStudyQualityItems(study);
						if (studyQualityItems == null) {
							studyQualityItems = new StudyQualityItems(getQualityItems(), study);
							getQualityItems().addStudyQualityItems(studyQualityItems);
						}
						// The entry is created and added before the grade is checked, so a QUALITY
						// value other than A to D still leaves an entry with no description or
						// result.
						QualityItemDataEntry dataEntry = new QualityItemDataEntry(allocationConcealmentItem, allocationConcealmentItem, study);
						allocationConcealmentItem.addDataEntry(dataEntry);
						String quality = allocationConcealmentElement.getAttribute(QUALITY_ATTR);
						// Grades map as A to yes, B to unknown, C to no and D to unknown, each
						// with its own description. D does not count as use, so a table graded
						// only D still leads to deactivation below.
						if ("A".equals(quality)) {
							dataEntry.setDescription(Html.tag(HTML.Tag.P) + Application.getString("QLT_ALLOC_A") + Html.endTag(HTML.Tag.P));
							dataEntry.setResult(QualityItemDataEntry.Result.YES);
							allocationConcealmentUsed = true;
						} else if ("B".equals(quality)) {
							dataEntry.setDescription(Html.tag(HTML.Tag.P) + Application.getString("QLT_ALLOC_B") + Html.endTag(HTML.Tag.P));
							dataEntry.setResult(QualityItemDataEntry.Result.UNKNOWN);
							allocationConcealmentUsed = true;
						} else if ("C".equals(quality)) {
							dataEntry.setDescription(Html.tag(HTML.Tag.P) + Application.getString("QLT_ALLOC_C") + Html.endTag(HTML.Tag.P));
							dataEntry.setResult(QualityItemDataEntry.Result.NO);
							allocationConcealmentUsed = true;
						} else if ("D".equals(quality)) {
							dataEntry.setDescription(Html.tag(HTML.Tag.P) + Application.getString("QLT_ALLOC_D") + Html.endTag(HTML.Tag.P));
							dataEntry.setResult(QualityItemDataEntry.Result.UNKNOWN);
						}
					}
				} else {
					System.err.println(studies.getSection() + " not found:" + studyId);
				}
			}
			// Only the included-studies table can deactivate the item, and only when none of its
			// studies had grade A, B or C.
			if (characteristics.getSection() == Characteristics.Section.CHARACTERISTICS_OF_INCLUDED_STUDIES && !allocationConcealmentUsed) {
				allocationConcealmentItem.deactivate();
			}
			parseDocumentField(characteristics.getFootnotes(), characteristicsSectionElement, "FOOTNOTES");
			parseModified(characteristicsSectionElement, characteristics);
		}
	}

	@Override
	protected void parseAdditionalTables() throws ParseException {
		// Converts each TABLE element into a titled HTML table. ID, COLS and ROWS must be
		// integers; any that is missing or not a number ends parsing with a ParseException naming
		// additional tables.
		AdditionalTables additionalTables = getAdditionalTables();
		Element additionalTablesElement = (Element) document.getElementsByTagName(additionalTables.getTag()).item(0);
		if (additionalTablesElement != null) {
			NodeList tableElements = additionalTablesElement.getElementsByTagName("TABLE");
			for (int i = 0; i < tableElements.getLength(); i++) {
				Element tableElement = (Element) tableElements.item(i);
				try {
					Integer id = Integer.parseInt(tableElement.getAttribute("ID"));
					int cols = Integer.parseInt(tableElement.getAttribute("COLS"));
					// ROWS does not count the header row, so one is added; ROWS="3" gives rows="4"
					// on the table tag.
					int rows = Integer.parseInt(tableElement.getAttribute("ROWS")) + 1;
					String title = Html.plainToHtml(tableElement.getAttribute(TITLE_ATTR));
					AdditionalTable table = new AdditionalTable(additionalTables, id);
					// The table is added before its content is built; content is set only after
					// all rows are assembled.
					additionalTables.addTable(table);
					table.setTitle(title);
					String html = Html.tag(HTML.Tag.TABLE, HTML.Attribute.COLS + "=\"" + cols + "\" " + HTML.Attribute.ROWS + "=\"" + rows + "\"");
					Element headerRowElement = (Element) tableElement.getElementsByTagName(HEADER_ROW_TAG).item(0);
					// Each header COL becomes a header cell holding its HEADING attribute, escaped
					// and wrapped in a paragraph.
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
					// Each ROW becomes a table row and each CELL inside it a cell whose mixed
					// content is wrapped in a paragraph; the number of cells is not checked
					// against COLS.
					NodeList rowElements = tableElement.getElementsByTagName(ROW_TAG);
					for (int j = 0; j < rowElements.getLength(); j++) {
						Element row = (Element) rowElements.item(j);
						html += Html.tag(HTML.Tag.TR);
						NodeList cellElements = row.getElementsByTagName(CELL_TAG);
						for (int k = 0; k < cellElements.getLength(); k++) {
							Element cellElement = (Element) cellElements.item(k);
							html += Html.tag(HTML.Tag.TD);
							html += Html.tag(HTML.Tag.P);
							html += parseMixedContents(cellElement);
							html += Html.endTag(HTML.Tag.P);
							html += Html.endTag(HTML.Tag.TD);
						}
						html += Html.endTag(HTML.Tag.TR);
					}
					html += Html.endTag(HTML.Tag.TABLE);
					table.setContent(html);
				} catch (NumberFormatException e) {
					throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ADDITIONAL_TABLE")));
				}
			}
		}
	}

	@Override
	protected void parseFigures() throws ParseException {
		// Reads each IMAGE inside ADDITIONAL_FIGURES as a figure. Its ID is turned into a figure
		// number through the shared map, reusing any number already given to a figure link with
		// the same reference. When the ID is not of the numbered form parseFigureId accepts, the
		// ID itself followed by a period is put in front of the caption; for example ID "Chart A"
		// gives a caption starting with a paragraph "Chart A.".
		Element additionalFiguresElement = (Element) document.getElementsByTagName(ADDITIONAL_FIGURES_TAG).item(0);
		if (additionalFiguresElement != null) {
			NodeList additionalFigureElements = additionalFiguresElement.getElementsByTagName(IMAGE_TAG);
			for (int i = 0; i < additionalFigureElements.getLength(); i++) {
				Element additionalFigureElement = (Element) additionalFigureElements.item(i);
				String idString = additionalFigureElement.getAttribute("ID");
				Integer id = getFigureNo(idString);
				// getFigureNo returns null only when numbers 1 to 98 are all taken, and that
				// aborts parsing.
				if (id == null) {
					throw new ParseException(Formatting.formatMessage(Application.getString("ERR_INVALID_FIGURE_ID"), idString));
				}
				String caption = null;
				if (parseFigureId(idString) == null) {
					caption = Html.tag(HTML.Tag.P) + Html.plainToHtml(idString) + "." + Html.endTag(HTML.Tag.P); 
				}
				parseFigure(additionalFigureElement, id, caption);
			}
		}
	}

	/**
	 * Creates one figure with the given number, type OTHER and the file type named by TYPE,
	 * falling back to PNG for unknown or missing values. The figure is added before its caption
	 * and image are read. The caption prefix, when given, is placed before the parsed caption, or
	 * used alone when the caption is empty.
	 */
	protected void parseFigure(Element additionalFigureElement, int id, String caption) throws ParseException {
		String filename = additionalFigureElement.getAttribute("FILENAME");
		Figure.FileType fileType;
		try {
			fileType = Figure.FileType.valueOf(additionalFigureElement.getAttribute("TYPE"));
		} catch (IllegalArgumentException e) {
			fileType = Figure.FileType.PNG;
		}
		Figure figure = new Figure(figures, id, Figure.Type.OTHER, fileType, filename, null, null, null);
		figures.addFigure(figure);
		parseDocumentField(figure.getCaption(), additionalFigureElement, "CAPTION");
		if (caption != null) {
			figure.setCaption(caption + (!figure.getCaption().isEmpty() ? figure.getCaption().getText() : ""));
		}
		Element fileElement = (Element) additionalFigureElement.getElementsByTagName("FILE").item(0);
		if (fileElement != null) {
			// The FILE element's base64 content is decoded and handed to the figure; any failure
			// reading the image is rethrown as a ParseException naming figures.
			byte[] file = parseBase64(fileElement);
			try {
				figure.readImage(file);
			} catch (Exception e) {
				throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("FIGURE")));
			}
		}
		parseModified(additionalFigureElement, figure);
	}

	@Override
	protected void parseAnalysesAndData() throws ParseException {
		// Automatic recalculation is turned off while outcomes and data are added, so results are
		// computed once by calculate after all comparisons are in place, and then it is turned
		// back on. A ParseException thrown in between leaves it off.
		getAnalysesAndData().setDynamicRecalculation(false);
		Element comparisonsAndDataElement = (Element) document.getElementsByTagName(COMPARISONS_AND_DATA_TAG).item(0);
		if (comparisonsAndDataElement != null) {
			NodeList comparisonElements = comparisonsAndDataElement.getElementsByTagName("COMPARISON");
			for (int i = 0; i < comparisonElements.getLength(); i++) {
				parseComparison((Element) comparisonElements.item(i));
			}
		}
		getAnalysesAndData().calculate();
		getAnalysesAndData().setDynamicRecalculation(true);
	}

	@Override
	protected void parseComparison(Element comparisonElement) throws ParseException {
		try {
			// Only direct element children of a COMPARISON are passed to parseOutcome, so outcomes
			// nested deeper are not read; a missing or non-numeric ID fails the parse.
			Integer id = Integer.parseInt(comparisonElement.getAttribute("ID"));
			Comparison comparison = new Comparison(analysesAndData, id);
			getAnalysesAndData().addComparison(comparison);
			String name = Html.plainToHtml(comparisonElement.getAttribute("NAME"));
			comparison.setName(name);
			NodeList outcomeElements = comparisonElement.getChildNodes();
			for (int i = 0; i < outcomeElements.getLength(); i++) {
				Node node = outcomeElements.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					parseOutcome((Element) node, comparison);
				}
			}
		} catch (NumberFormatException e) {
			throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_COMPARISON")));
		}
	}

	@Override
	protected void parseOutcome(Element outcomeElement, Comparison comparison) throws ParseException {
		try {
			// Dispatches on the element name to build one of five outcome types; an element with
			// any other name is ignored. Each numeric outcome sets its effect measure and method
			// before parseNumericOutcomeFields, which reads the outcome's log-scale state for the
			// scale. With SUBGROUPS equal to YES the named subgroups are read; otherwise the data
			// goes into one subgroup with id 0, removed again if it received no study data. A
			// NumberFormatException from integers read here or in parseNumericOutcomeFields
			// surfaces as an invalid outcome.
			Integer id = Integer.parseInt(outcomeElement.getAttribute("ID"));
			boolean hasSubgroups = outcomeElement.getAttribute("SUBGROUPS").equals("YES");
			String tag = outcomeElement.getNodeName();
			if ("DICH_OUTCOME".equals(tag)) {
				DichOutcome outcome = new DichOutcome(comparison, id);
				comparison.addOutcome(outcome);
				String method = outcomeElement.getAttribute("METHOD");
				// An unrecognised METHOD leaves the effect measure and method as the new outcome
				// object had them.
				if (PETO_VALUE.equals(method)) {
					outcome.setEffectMeasure(NumericOutcome.EffectMeasure.PETO_OR);
					outcome.setMethod(NumericOutcome.Method.PETO);
				} else if (OR_VALUE.equals(method)) {
					outcome.setEffectMeasure(NumericOutcome.EffectMeasure.OR);
					outcome.setMethod(NumericOutcome.Method.MH);
				} else if (RR_VALUE.equals(method)) {
					outcome.setEffectMeasure(NumericOutcome.EffectMeasure.RR);
					outcome.setMethod(NumericOutcome.Method.MH);
				} else if (RD_VALUE.equals(method)) {
					outcome.setEffectMeasure(NumericOutcome.EffectMeasure.RD);
					outcome.setMethod(NumericOutcome.Method.MH);
				}
				parseNumericOutcomeFields(outcomeElement, outcome);
				if (hasSubgroups) {
					parseSubgroups(outcomeElement, outcome, "DICH_SUBGROUP");
				} else {
					DichSubgroup dummySubgroup = new DichSubgroup(outcome, 0, true);
					outcome.addSubgroup(dummySubgroup);
					// Without subgroups the data elements are searched at any depth under the
					// outcome.
					parseDichData(outcomeElement.getElementsByTagName("DICH_DATA"), dummySubgroup);
					if (dummySubgroup.getStudyDataCount() == 0) {
						outcome.removeSubgroup(dummySubgroup);
					}
				}
			} else if ("CONT_OUTCOME".equals(tag)) {
				ContOutcome outcome = new ContOutcome(comparison, id);
				comparison.addOutcome(outcome);
				String method = outcomeElement.getAttribute("METHOD");
				if (WMD_VALUE.equals(method)) {
					outcome.setEffectMeasure(NumericOutcome.EffectMeasure.MD);
					outcome.setMethod(NumericOutcome.Method.IV);
				} else if (SMD_VALUE.equals(method)) {
					outcome.setEffectMeasure(NumericOutcome.EffectMeasure.SMD);
					outcome.setMethod(NumericOutcome.Method.IV);
				}
				parseNumericOutcomeFields(outcomeElement, outcome);
				if (hasSubgroups) {
					parseSubgroups(outcomeElement, outcome, "CONT_SUBGROUP");
				} else {
					ContSubgroup dummySubgroup = new ContSubgroup(outcome, 0, true);
					outcome.addSubgroup(dummySubgroup);
					parseContData(outcomeElement.getElementsByTagName("CONT_DATA"), dummySubgroup);
					if (dummySubgroup.getStudyDataCount() == 0) {
						outcome.removeSubgroup(dummySubgroup);
					}
				}
			} else if ("IPD_OUTCOME".equals(tag)) {
				// Outcomes of this kind always use the Peto odds ratio with the
				// observed-minus-expected and variance method; no METHOD attribute is read.
				IPDOutcome outcome = new IPDOutcome(comparison, id);
				comparison.addOutcome(outcome);
				outcome.setEffectMeasure(NumericOutcome.EffectMeasure.PETO_OR);
				outcome.setMethod(NumericOutcome.Method.EXP_O_E_VAR);
				parseNumericOutcomeFields(outcomeElement, outcome);
				if (hasSubgroups) {
					parseSubgroups(outcomeElement, outcome, "IPD_SUBGROUP");
				} else {
					IPDSubgroup dummySubgroup = new IPDSubgroup(outcome, 0, true);
					outcome.addSubgroup(dummySubgroup);
					parseIPDData(outcomeElement.getElementsByTagName("IPD_DATA"), dummySubgroup);
					if (dummySubgroup.getStudyDataCount() == 0) {
						outcome.removeSubgroup(dummySubgroup);
					}
				}
			} else if ("IV_OUTCOME".equals(tag)) {
				IVOutcome outcome = new IVOutcome(comparison, id);
				comparison.addOutcome(outcome);
				// The enum is set to OTHER and the escaped EFFECT_MEASURE text is then passed as
				// the effect measure label.
				outcome.setEffectMeasure(NumericOutcome.EffectMeasure.OTHER);
				outcome.setEffectMeasure(Html.plainToHtml(outcomeElement.getAttribute("EFFECT_MEASURE")));
				outcome.setMethod(NumericOutcome.Method.IV);
				// The log flag must be set before the data is read, because parseIVData uses it to
				// decide how each ESTIMATE is stored.
				outcome.setLogData(outcomeElement.getAttribute("LOG_DATA").equals("YES"));
				outcome.setShowParticipants(outcomeElement.getAttribute(SHOW_TOTAL_EVENTS_ATTR).equals("YES"));
				parseNumericOutcomeFields(outcomeElement, outcome);
				if (hasSubgroups) {
					parseSubgroups(outcomeElement, outcome, "IV_SUBGROUP");
				} else {
					IVSubgroup dummySubgroup = new IVSubgroup(outcome, 0, true);
					outcome.addSubgroup(dummySubgroup);
					parseIVData(outcomeElement.getElementsByTagName("IV_DATA"), dummySubgroup);
					if (dummySubgroup.getStudyDataCount() == 0) {
						outcome.removeSubgroup(dummySubgroup);
					}
				}
			} else if ("OTHER_OUTCOME".equals(tag)) {
				// Free-form outcomes take their grid size from COLS and ROWS_PER_STUDY and skip
				// the numeric fields entirely.
				int cols = Integer.parseInt(outcomeElement.getAttribute("COLS"));
				int rowsPerStudy = Integer.parseInt(outcomeElement.getAttribute("ROWS_PER_STUDY"));
				OtherOutcome outcome = new OtherOutcome(comparison, id, cols, rowsPerStudy);
				comparison.addOutcome(outcome);
				outcome.setName(Html.plainToHtml(outcomeElement.getAttribute("NAME")));
				Element otherDataHeaderRowElement = (Element) outcomeElement.getElementsByTagName(OTHER_DATA_HEADER_ROW_TAG).item(0);
				if (otherDataHeaderRowElement != null) {
					NodeList otherDateColElements = otherDataHeaderRowElement.getElementsByTagName(OTHER_DATA_COL_TAG);
					for (int i = 0; i < otherDateColElements.getLength(); i++) {
						Element otherDataColElement = (Element) otherDateColElements.item(i);
						String heading = Html.plainToHtml(otherDataColElement.getAttribute(HEADING_ATTR));
						// Headings are placed by position: the i-th OTHER_DATA_COL fills column i.
						outcome.setHeading(i, heading);
					}
				}
				if (hasSubgroups) {
					parseSubgroups(outcomeElement, outcome, "OTHER_SUBGROUP");
				} else {
					OtherSubgroup dummySubgroup = new OtherSubgroup(outcome, 0, true);
					outcome.addSubgroup(dummySubgroup);
					parseOtherData(outcomeElement.getElementsByTagName("OTHER_DATA"), dummySubgroup);
					if (dummySubgroup.getStudyDataCount() == 0) {
						outcome.removeSubgroup(dummySubgroup);
					}
				}
			}
		} catch (NumberFormatException e) {
			throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_OUTCOME")));
		}
	}

	@Override
	protected void parseNumericOutcomeFields(Element outcomeElement, NumericOutcome outcome) throws ParseException {
		// Copies the settings shared by numeric outcomes. SCALE goes through getScale with
		// outcome.isLogScale() as it stands when this runs, after parseOutcome has set effect
		// measure and method. TOTALS falls back to YES when missing or unknown, and the subgroup
		// test is enabled unless totals are NO. The confidence interval attributes are percentages
		// looked up with CI.findByPercentage.
		outcome.setName(Html.plainToHtml(outcomeElement.getAttribute("NAME")));
		outcome.setRandom(outcomeElement.getAttribute("RANDOM").equals("YES"));
		outcome.setScale(getScale(Integer.parseInt(outcomeElement.getAttribute("SCALE")), outcome.isLogScale()));
		NumericOutcome.Totals totals;
		try {
			totals = NumericOutcome.Totals.valueOf(outcomeElement.getAttribute("TOTALS"));
		} catch (IllegalArgumentException e) {
			//Default value required to handle missing data
			totals = NumericOutcome.Totals.YES;
		}
		outcome.setTotals(totals);
		outcome.setCiStudy(NumericOutcome.CI.findByPercentage(Integer.parseInt(outcomeElement.getAttribute("CI_STUDY"))));
		outcome.setCiTotal(NumericOutcome.CI.findByPercentage(Integer.parseInt(outcomeElement.getAttribute(CI_OUTCOME_ATTR))));
		outcome.setGroupLabel1(Html.plainToHtml(outcomeElement.getAttribute(GROUP_LABEL_1_ATTR)));
		outcome.setGroupLabel2(Html.plainToHtml(outcomeElement.getAttribute(GROUP_LABEL_2_ATTR)));
		outcome.setGraphLabel1(Html.plainToHtml(outcomeElement.getAttribute(GRAPH_LABEL_1_ATTR)));
		outcome.setGraphLabel2(Html.plainToHtml(outcomeElement.getAttribute(GRAPH_LABEL_2_ATTR)));
		outcome.setSubgroupTest(totals != NumericOutcome.Totals.NO);
	}

	/**
	 * Maps the old scale code to an axis value, with different tables for log and linear outcomes.
	 * Log: 1 to 1000, 2 to 100, 3 to 10, 4 to 5, 5 to 2. Linear: 1 to 1000, 2 to 100, 3 to 10, 4
	 * to 4, 5 to 1, 6 to 0.5. Any other code, including 6 on a log scale, gives 10; code 4, for
	 * example, gives 5 on a log scale and 4 on a linear one.
	 */
	protected double getScale(int scale, boolean logarithmic) {
		if (logarithmic) {
			if (scale == 1) {
				return 1000;
			} else if (scale == 2) {
				return 100;
			} else if (scale == 3) {
				return 10;
			} else if (scale == 4) {
				return 5;
			} else if (scale == 5) {
				return 2;
			} else {
				return 10;
			}
		} else {
			if (scale == 1) {
				return 1000;
			} else if (scale == 2) {
				return 100;
			} else if (scale == 3) {
				return 10;
			} else if (scale == 4) {
				return 4;
			} else if (scale == 5) {
				return 1;
			} else if (scale == 6) {
				return 0.5;
			} else {
				return 10;
			}
		}
	}

	@Override
	protected void parseSubgroups(Element outcomeElement, Outcome outcome, String subgroupTag) throws ParseException {
		// Subgroup elements are collected at any depth under the outcome by their type-specific
		// tag and parsed in document order.
		NodeList subgroupElements = outcomeElement.getElementsByTagName(subgroupTag);
		for (int i = 0; i < subgroupElements.getLength(); i++) {
			Node node = subgroupElements.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				parseSubgroup((Element) node, outcome);
			}
		}
	}

	@Override
	protected void parseSubgroup(Element subgroupElement, Outcome outcome) throws ParseException {
		try {
			// Creates a subgroup of the kind matching the outcome's type, with the ID and name
			// from the element, and fills it from the data elements beneath it. The outcome's type
			// decides which data tag is read, so data of another kind under the subgroup adds
			// nothing.
			Integer id = Integer.parseInt(subgroupElement.getAttribute("ID"));
			String name = Html.plainToHtml(subgroupElement.getAttribute("NAME"));
			switch (outcome.getType()) {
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
			}
		} catch (NumberFormatException e) {
			throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_SUBGROUP")));
		}
	}

	@Override
	protected void parseDichData(NodeList dataElements, DichSubgroup subgroup) throws ParseException {
		// A data element adds study data only when its STUDY_ID names an included study; other ids
		// are skipped without notice. The data is added to the subgroup before its counts are
		// parsed. Missing or non-numeric counts, or a bad ORDER, print a stack trace and end
		// parsing with a ParseException.
		for (int i = 0; i < dataElements.getLength(); i++) {
			Node node = dataElements.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element dataElement = (Element) node;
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
						parseOrder(dataElement, studyData, subgroup);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_STUDY_DATA")));
					}
				}
			}
		}
	}

	@Override
	protected void parseContData(NodeList dataElements, ContSubgroup subgroup) throws ParseException {
		// Same lookup and skipping as parseDichData; totals are parsed as integers while means and
		// standard deviations are parsed as doubles, so "4.5" is accepted for MEAN_1 but not for
		// TOTAL_1.
		for (int i = 0; i < dataElements.getLength(); i++) {
			Node node = dataElements.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element dataElement = (Element) node;
				String studyId = dataElement.getAttribute("STUDY_ID");
				Study study = getIncludedStudies().getStudy(studyId);
				if (study != null) {
					ContStudyData studyData = new ContStudyData(subgroup, study);
					subgroup.addStudyData(studyData);
					try {
						studyData.setTotal1(Integer.parseInt(dataElement.getAttribute("TOTAL_1")));
						studyData.setTotal2(Integer.parseInt(dataElement.getAttribute("TOTAL_2")));
						studyData.setMean1(Double.parseDouble(dataElement.getAttribute("MEAN_1")));
						studyData.setMean2(Double.parseDouble(dataElement.getAttribute("MEAN_2")));
						studyData.setSd1(Double.parseDouble(dataElement.getAttribute("SD_1")));
						studyData.setSd2(Double.parseDouble(dataElement.getAttribute("SD_2")));
						parseOrder(dataElement, studyData, subgroup);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_STUDY_DATA")));

					}
				}
			}
		}
	}

	@Override
	protected void parseIPDData(NodeList dataElements, IPDSubgroup subgroup) throws ParseException {
		// Same lookup and skipping as the other readers; O_E and VAR add observed-minus-expected
		// and variance values to the counts.
		for (int i = 0; i < dataElements.getLength(); i++) {
			Node node = dataElements.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element dataElement = (Element) node;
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
						studyData.setO_e(Double.parseDouble(dataElement.getAttribute("O_E")));
						studyData.setV(Double.parseDouble(dataElement.getAttribute("VAR")));
						parseOrder(dataElement, studyData, subgroup);
					} catch (NumberFormatException e) {
						throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_STUDY_DATA")));
					}
				}
			}
		}
	}

	@Override
	protected void parseIVData(NodeList dataElements, IVSubgroup subgroup) throws ParseException {
		// Reads one estimate with its standard error and totals per included study. ESTIMATE is
		// stored as a log effect size when the outcome holds log data and as a plain effect size
		// otherwise, so the outcome's log flag must already be set.
		for (int i = 0; i < dataElements.getLength(); i++) {
			Node node = dataElements.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element dataElement = (Element) node;
				String studyId = dataElement.getAttribute("STUDY_ID");
				Study study = getIncludedStudies().getStudy(studyId);
				if (study != null) {
					IVStudyData studyData = new IVStudyData(subgroup, study);
					subgroup.addStudyData(studyData);
					try {
						if (((IVOutcome)subgroup.getOutcome()).isLogData()) {
							studyData.setLnEffectSize(Double.parseDouble(dataElement.getAttribute("ESTIMATE")));
						} else {
							studyData.setEffectSize(Double.parseDouble(dataElement.getAttribute("ESTIMATE")));
						}
						studyData.setSe(Double.parseDouble(dataElement.getAttribute("SE")));
						studyData.setTotal1(Integer.parseInt(dataElement.getAttribute("TOTAL_1")));
						studyData.setTotal2(Integer.parseInt(dataElement.getAttribute("TOTAL_2")));
						parseOrder(dataElement, studyData, subgroup);
					} catch (NumberFormatException e) {
						throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_STUDY_DATA")));
					}
				}
			}
		}
	}

	@Override
	protected void parseOtherData(NodeList dataElements, OtherSubgroup subgroup) throws ParseException {
		// Several OTHER_DATA elements for one study fill different rows of a single study data
		// block: the first creates the block with the outcome's grid size and later ones reuse it.
		// STUDY_ROW is 1-based and each CELL fills the next column from 0; for example
		// STUDY_ROW="2" with three cells fills row 1, columns 0 to 2.
		for (int i = 0; i < dataElements.getLength(); i++) {
			Node node = dataElements.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element dataElement = (Element) node;
				String studyId = dataElement.getAttribute("STUDY_ID");
				Study study = getIncludedStudies().getStudy(studyId);
				if (study != null) {
					try {
						int row = Integer.parseInt(dataElement.getAttribute(STUDY_ROW_ATTR));
						Vector<StudyData> existingStudyData = subgroup.getStudyData(study);
						OtherStudyData studyData;
						if (existingStudyData.size() > 0) {
							studyData = (OtherStudyData) existingStudyData.get(0);
						} else {
							studyData = new OtherStudyData(subgroup, study, subgroup.getCols(), subgroup.getRowsPerStudy());
							subgroup.addStudyData(studyData);
						}
						NodeList cellElements = dataElement.getElementsByTagName(CELL_TAG);
						for (int j = 0; j < cellElements.getLength(); j++) {
							Element cellElement = (Element) cellElements.item(j);
							studyData.getData(row - 1, j).setText(parseMixedContents(cellElement));
						}
					} catch (NumberFormatException e) {
						throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_STUDY_DATA")));
					}
				}
			}
		}
	}

	protected void parseOrder(Element studyDataElement, StudyData studyData, Subgroup subgroup) {
		// Only a positive ORDER is stored, and it switches the whole outcome to user-defined
		// sorting; 0 keeps the default. A missing or non-numeric ORDER throws
		// NumberFormatException, which the calling data reader turns into a ParseException.
		int order = Integer.parseInt(studyDataElement.getAttribute("ORDER"));
		if (order > 0) {
			studyData.setOrder(order);
			subgroup.getOutcome().setSortBy(Outcome.SortBy.USER);
		}
	}

	@Override
	protected void parseFeedback() throws ParseException {
		// Each COMMENT becomes a feedback item with its TITLE, summary, reply and contributors; a
		// missing or non-numeric ID ends parsing with a ParseException.
		Element commentsAndCriticismsElement = (Element) document.getElementsByTagName(COMMENTS_AND_CRITICISMS_TAG).item(0);
		if (commentsAndCriticismsElement != null) {
			NodeList commentElements = commentsAndCriticismsElement.getElementsByTagName(COMMENT_TAG);
			for (int i = 0; i < commentElements.getLength(); i++) {
				Element commentElement = (Element) commentElements.item(i);
				try {
					Integer id = Integer.parseInt(commentElement.getAttribute("ID"));
					FeedbackItem feedbackItem = new FeedbackItem(feedback, id);
					feedback.addItem(feedbackItem);
					feedbackItem.setTitle(Html.plainToHtml(commentElement.getAttribute(TITLE_ATTR)));
					parseDocumentField(feedbackItem.getSummary(), commentElement, COM_SUMMARY_TAG);
					parseDocumentField(feedbackItem.getReply(), commentElement, COM_REPLY_TAG);
					parseDocumentField(feedbackItem.getContributors(), commentElement, COM_CONTRIBUTORS_TAG);
				} catch (NumberFormatException e) {
					throw new ParseException(Formatting.formatMessage(Application.getString("ERR_X_IS_INVALID"), Application.getString("ANL_STUDY_DATA")));
				}
			}
		}
	}

	@Override
	protected void preProcess(Element element) {
		//moves ul elements out of their enclosing p elements, splitting the paragraph around the list
		NodeList lists = element.getElementsByTagName("UL");
		// For each list whose parent is a P that has a parent of its own, the paragraph's children
		// before the list are cloned into a new paragraph placed before it, those after into a new
		// paragraph placed after it, and the paragraph is then replaced by the list, dropping the
		// original children. For example P[text, UL, more] becomes P[text], UL, P[more]; a list
		// that is the first or last child produces no empty paragraph on that side.
		for (int i = 0; i < lists.getLength(); i++) {
			Element list = (Element) lists.item(i);
			Element paragraph = (Element) list.getParentNode();
			if (paragraph != null && "P".equals(paragraph.getTagName())) {
				Element parent = (Element) paragraph.getParentNode();
				if (parent != null) {
					NodeList childNodes = paragraph.getChildNodes();
					int listIndex = Xml.nodeIndex(childNodes, list);
					if (listIndex > 0) {
						Element leadingParagraph = document.createElement("P");
						parent.insertBefore(leadingParagraph, paragraph);
						for (int j = 0; j < listIndex; j++) {
							leadingParagraph.appendChild(childNodes.item(j).cloneNode(true));
						}
					}
					if (listIndex < childNodes.getLength() - 1) {
						Element trailingParagraph = document.createElement("P");
						// When the paragraph is the last child, getNextSibling is null and
						// insertBefore appends the new paragraph at the end of the parent.
						parent.insertBefore(trailingParagraph, paragraph.getNextSibling());
						for (int j = listIndex + 1; j < childNodes.getLength(); j++) {
							trailingParagraph.appendChild(childNodes.item(j).cloneNode(true));
						}
					}
					parent.replaceChild(list, paragraph);
				}
			}
		}
	}

	@Override
	protected String parseStartElement(Element element) {
		// Turns each of the four link elements into an anchor carrying its target, a link type and
		// protected="true". Study, reference and table links use the escaped REF attribute
		// directly. A figure link's REF goes through getFigureNo, which may hand out a number
		// here, before the figure itself is read; the href is that number as two digits, or empty
		// when none could be given.
		String tag = element.getNodeName();
		if (STUDY_LINK_TAG.equals(tag)) {
			return Html.tag(HTML.Tag.A, HTML.Attribute.HREF + "=\"" + Html.plainToHtml(element.getAttribute("REF")) + "\" " + "link_type" + "=\"" + Link.Type.STUDY + "\" " + "protected=\"true\"");
		} else if (REF_LINK_TAG.equals(tag)) {
			return Html.tag(HTML.Tag.A, HTML.Attribute.HREF + "=\"" + Html.plainToHtml(element.getAttribute("REF")) + "\" " + "link_type" + "=\"" + Link.Type.REFERENCE + "\" " + "protected=\"true\"");
		} else if (TABLE_LINK_TAG.equals(tag)) {
			return Html.tag(HTML.Tag.A, HTML.Attribute.HREF + "=\"" + Html.plainToHtml(element.getAttribute("REF")) + "\" " + "link_type" + "=\"" + Link.Type.TABLE + "\" " + "protected=\"true\"");
		} else if (FIGURE_LINK_TAG.equals(tag)) {
			String ref = element.getAttribute("REF");
			Integer no = getFigureNo(ref);
			return Html.tag(HTML.Tag.A, HTML.Attribute.HREF + "=\"" + ((no != null) ? Formatting.get2DigitId(no): "") + "\" " + "link_type" + "=\"" + Link.Type.FIGURE + "\" " + "protected=\"true\"");
		} else {
			return super.parseStartElement(element);
		}
	}

	@Override
	protected String parseEndElement(Element element) {
		// Every link element opened as an anchor by parseStartElement is closed here, so the two
		// methods must list the same tags.
		String tag = element.getNodeName();
		if (STUDY_LINK_TAG.equals(tag) || REF_LINK_TAG.equals(tag) || TABLE_LINK_TAG.equals(tag) || FIGURE_LINK_TAG.equals(tag)) {
			return Html.endTag(HTML.Tag.A);
		} else {
			return super.parseEndElement(element);
		}
	}

	@Override
	protected String parseEmptyElement(Element element) {
		String tag = element.getNodeName();
		if (SYMBOL_TAG.equals(tag)) {
			// The CHAR attribute is emitted as a numeric character reference, for example
			// CHAR="177" becomes "&#177;".
			return "&#" + element.getAttribute(CHAR_ATTR) + ";";
		} else {
			// Anything other than SYMBOL is handled by the parent class.
			return super.parseEmptyElement(element);
		}
	}

	@Override
	protected String parseText(String text, Element parent) {
		// Replaces the visible text of link elements. For a table link the last two characters of
		// the text are read as the table number, so text ending in "03" becomes the table label
		// followed by 3. For a figure link the text itself is the key looked up in the figure map,
		// and the stored number follows the figure label.
		String tag = parent.getNodeName();
		if (TABLE_LINK_TAG.equals(tag)) {
			return Application.getString("ADDITIONAL_TABLE") + " " + Integer.parseInt(text.substring(text.length() - 2));
		} else if (FIGURE_LINK_TAG.equals(tag)) {
			return Application.getString("FIGURE") + " " + figureIdMap.get(text);
		} else {
			return super.parseText(text, parent);
		}
	}

	@Override
	protected String postProcess(String s, DocumentField.FieldType type) {
		//wraps text without paragraphs in p elements and turns lists into paragraphs where lists are not allowed
		if (type.allowsParagraphs()) {
			// Wrapping happens only when the text has no paragraph and no list start tag; for
			// example text1, two breaks, text2 becomes a paragraph with text1 followed by one with
			// text2, while a single break stays a break.
			String pStart = Html.tag(HTML.Tag.P);
			if (s.indexOf(pStart) == -1 && s.indexOf(Html.tag(HTML.Tag.UL)) == -1) {
				String pEnd = Html.endTag(HTML.Tag.P);
				String br = Html.emptyTag(HTML.Tag.BR);
				s = pStart + s.replaceAll(br + br, pEnd + pStart) + pEnd;
			}
		}
		// The order of these replacements matters: a list start directly followed by an item start
		// becomes one paragraph start, so the first item does not begin with a break. For example
		// a list with items one and two becomes one paragraph holding one, a break and two.
		if (!type.allowsLists() && s.indexOf(Html.tag(HTML.Tag.UL)) != -1) {
			s = s.replaceAll(Html.tag(HTML.Tag.UL) + Html.tag(HTML.Tag.LI), Html.tag(HTML.Tag.P));
			s = s.replaceAll(Html.tag(HTML.Tag.UL), Html.tag(HTML.Tag.P));
			s = s.replaceAll(Html.tag(HTML.Tag.LI), Html.emptyTag(HTML.Tag.BR));
			s = s.replaceAll(Html.endTag(HTML.Tag.LI), "");
			s = s.replaceAll(Html.endTag(HTML.Tag.UL), Html.endTag(HTML.Tag.P));
		}
		return super.postProcess(s, type);
	}

	/**
	 * Returns the number already stored for the reference, or assigns one: the number parsed from
	 * a "Fig" id if no other reference holds it, else the lowest free number from 1 to 98. For
	 * example "Fig 03" gets 3; a later "Fig. 03" finds 3 taken and gets the lowest free number
	 * instead. Returns null only when every number from 1 to 98 is taken.
	 */
	private Integer getFigureNo(String ref) {
		Integer no = figureIdMap.get(ref);
		if (no == null) {
			no = parseFigureId(ref);
			if (no != null) {
				if (figureIdMap.values().contains(no)) {
					no = null;
				} else {
					figureIdMap.put(ref, no);
				}
			} 
			if (no == null) {
				for (int i = 1; i < 99 && no == null; i++) {
					if (!figureIdMap.values().contains(i)) {
						no = i;
						figureIdMap.put(ref, no);
					}
				}
			}
		}
		return no;
	}
	
	/**
	 * Accepts only ids starting with "Fig" and reads their last two characters, trimmed, as the
	 * number; zero, negative or unreadable values give null. For example "Fig 07" gives 7, "Fig 7"
	 * gives 7 because " 7" trims to "7", and "Fig" gives null since "ig" is not a number.
	 */
	public Integer parseFigureId(String id) {
		Integer no = null;
		if (id.startsWith("Fig")) {
			try {
				no = Integer.parseInt(id.substring(id.length() - 2).trim());
				if (no <= 0) {
					no = null;
				}
			} catch (NumberFormatException e) {
				no = null;
			}
		}
		return no;
	}

}
