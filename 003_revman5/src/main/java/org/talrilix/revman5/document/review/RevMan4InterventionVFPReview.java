/*
 * Imports one review held as a zipped set of DBF tables into the DOM tree built from TEMPLATE.
 * parse unzips the buffer into the temporary directory, opens an ODBC connection over it, fills
 * each template section from table queries keyed by review_id, and then hands the finished tree to
 * parseReview. Long texts are stored as RTF; they are cut into sections by heading and turned by a
 * small RTF state machine into P, BR, formatting, list, link and SYMBOL elements. Two statements
 * share one connection, so an outer result set stays open while nested lookups run on the second
 * one.
 */
package org.talrilix.revman5.document.review;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Stack;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Modified;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.utility.AcceptedChars;
import org.talrilix.revman5.utility.Base64;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Zip;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Review reader that takes its data from database tables instead of XML; it only adds content to
 * the skeleton that TEMPLATE provides and relies on the superclass for the final parseReview pass.
 */
public class RevMan4InterventionVFPReview extends RevMan4InterventionReview {

	/**
	 * Skeleton tree with one empty element per section; every lookup below of the form
	 * getElementsByTagName(...).item(0) expects its element to exist here, so a tag removed from
	 * this string makes the matching step fail on a null element.
	 */
	private static final String TEMPLATE =
		"<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" +
		"<TALRILIX_REVIEW REVMAN_VERSION=\"4\">" +
			"<COVER_SHEET>" +
			"<TITLE />" + 
			"<BY_LINE />" + 
			"<DATES>" + 
				"<DATE_EDITED />" + 
				"<DATE_SUBSTANTIVE_UPDATE />" + 
				"<DATE_MINOR_UPDATE />" + 
				"<DATE_NEXT_STAGE />" + 
				"<DATE_REFORMATTED />" + 
				"<DATE_SEARCHED_NONE_FOUND />" + 
				"<DATE_SEARCHED_PENDING />" + 
				"<DATE_SEARCHED_ADDED />" + 
				"<DATE_CONCLUSIONS_CHANGED />" + 
				"<DATE_CRITICISM_ADDED />" + 
				"<DATE_RESPONSE_ADDED />" + 
			"</DATES>" + 
			"<PROTOCOL_PUBLISHED />" + 
			"<REVIEW_PUBLISHED />" + 
			"<CONTRIBUTIONS />" + 
			"<WHATS_NEW />" + 
			"<PUBLIC_NOTES />" + 
			"<PRIVATE_NOTES />" + 
			"<SOURCES_OF_SUPPORT>" + 
				"<INTERNAL_SOURCES />" + 
				"<EXTERNAL_SOURCES />" + 
			"</SOURCES_OF_SUPPORT>" + 
			"</COVER_SHEET>" + 
			"<MAIN_TEXT>" + 
			"<SYNOPSIS />" + 
			"<ABSTRACT>" + 
				"<ABS_BACKGROUND />" + 
				"<ABS_OBJECTIVES />" + 
				"<ABS_SEARCH_STRATEGY />" + 
				"<ABS_SELECTION_CRITERIA />" + 
				"<ABS_DATA_COLLECTION />" + 
				"<ABS_RESULTS />" + 
				"<ABS_CONCLUSIONS />" + 
			"</ABSTRACT>" + 
			"<BODY>" + 
				"<BACKGROUND />" + 
				"<OBJECTIVES />" + 
				"<SELECTION_CRITERIA>" + 
					"<STUDY_TYPES />" + 
					"<PARTICIPANT_TYPES />" + 
					"<INTERVENTION_TYPES />" + 
					"<OUTCOME_TYPES />" + 
				"</SELECTION_CRITERIA>" + 
				"<SEARCH_STRATEGY />" + 
				"<METHODS />" + 
				"<STUDY_DESCRIPTION />" + 
				"<STUDY_QUALITY />" + 
				"<RESULTS />" + 
				"<DISCUSSION />" + 
				"<CONCLUSIONS>" + 
					"<IMPLICATIONS_PRACTICE />" + 
					"<IMPLICATIONS_RESEARCH />" + 
				"</CONCLUSIONS>" + 
				"<ACKNOWLEDGEMENTS />" + 
				"<CONFLICT_OF_INTEREST />" + 
			"</BODY>" + 
			"</MAIN_TEXT>" + 
			"<STUDIES_AND_REFERENCES>" + 
				"<STUDIES>" + 
					"<INCLUDED_STUDIES />" + 
					"<EXCLUDED_STUDIES />" + 
					"<AWAITING_STUDIES />" + 
					"<ONGOING_STUDIES />" + 
				"</STUDIES>" + 
				"<OTHER_REFERENCES>" + 
					"<ADDITIONAL_REFERENCES />" + 
					"<OTHER_VERSIONS_REFERENCES />" + 
					"<PENDING_REFERENCES />" + 
				"</OTHER_REFERENCES>" + 
			"</STUDIES_AND_REFERENCES>" + 
			"<CHARACTERISTICS_OF_STUDIES>" + 
				"<CHARACTERISTICS_OF_INCLUDED_STUDIES />" + 
				"<CHARACTERISTICS_OF_EXCLUDED_STUDIES />" + 
				"<CHARACTERISTICS_OF_ONGOING_STUDIES />" + 
			"</CHARACTERISTICS_OF_STUDIES>" + 
			"<COMPARISONS_AND_DATA />" + 
			"<ADDITIONAL_TABLES />" + 
			"<ADDITIONAL_FIGURES />" + 
			"<COMMENTS_AND_CRITICISMS />" + 
			"<CONTACTS>" + 
				"<CONTACT_REVIEWER />" + 
				"<CO_REVIEWERS />" + 
			"</CONTACTS>" + 
		"</TALRILIX_REVIEW>";

	/**
	 * Headings of the main RTF text in the order they appear in it; getMainTextSection(rtf, n)
	 * starts at entry n-1 and stops at entry n, so entries whose text is never read, such as
	 * Abstract, still serve as end markers. Duplicates such as Background, Objectives and
	 * Reviewers' conclusions are told apart by counting earlier entries with the same text.
	 */
	private static final String[] TEXT_HEADINGS = 
		{"Synopsis",
		 "Abstract",
		 "Background",
		 "Objectives",
		 "Search strategy",
		 "Selection criteria",
		 "Data collection & analysis",
		 "Main results",
		 "Reviewers' conclusions",
		 "Background",
		 "Objectives",
		 "Criteria for considering studies for this review",
		 "Types of studies",
		 "Types of participants",
		 "Types of interventions",
		 "Types of outcome measures",
		 "Search strategy for identification of studies",
		 "Methods of the review",
		 "Description of studies",
		 "Methodological quality of included studies",
		 "Results",
		 "Discussion",
		 "Reviewers' conclusions",
		 "Implications for practice",
		 "Implications for research",
		 "Acknowledgements",
		 "Potential conflict of interest"};

	/**
	 * Headings inside one comment's RTF text, used by getComCritTextSection in the same start and
	 * end way as TEXT_HEADINGS.
	 */
	private static final String[] COM_CRIT_HEADINGS =
		{"Summary", "Reply", "Contributors"};

	/**
	 * Open only between createConnection and closeConnection inside parse; every parseVFP method
	 * needs it.
	 */
	private Connection connection;
	/**
	 * Outer statement: top-level queries whose rows are iterated run here. A JDBC statement closes
	 * its current result set when it executes again, so nothing called while such a loop is open
	 * may query through this field.
	 */
	private Statement statement;
	/**
	 * Inner statement for lookups made while a result set from statement is still being read, such
	 * as citations per study, numeric data per outcome, contacts, support sources and link
	 * resolution in insertLink.
	 */
	private Statement statement2;

	public RevMan4InterventionVFPReview(File file) {
		super(file);
	}

	/**
	 * Builds the review from a zipped buffer of tables; the validate flag is not consulted here.
	 * Every failure from unzipping, the driver or SQL is rethrown as ParseException.
	 */
	@Override
	public void parse(byte[] buffer, boolean validate) throws ParseException {

		// Loads TEMPLATE as the starting tree so the section elements exist before any rows are
		// added.
		super.superParse(TEMPLATE.getBytes(), false);

		// Listener notification and modification marking are switched off for the whole import and
		// switched back on in the finally block, even when parsing fails.
		setNotifyListeners(false);
		Modified.setMarking(false);

		try {

			// The unzipped files land in Application.TEMP_DIR, the same directory createConnection
			// passes as SourceDB.
			Zip.unzipToFiles(buffer, Application.TEMP_DIR);

			createConnection(Application.TEMP_DIR);

			// Fills the tree; throws ParseException when the reviews table holds no row.
			parseVFPReviews();

			// The connection is closed before parseReview, so parseReview cannot reach the tables.
			closeConnection();

			// Runs the superclass processing on the tree this import has just filled.
			super.parseReview();

		} catch (IOException ex) {
			throw new ParseException(ex);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new ParseException(ex);
		} catch (ClassNotFoundException ex) {
			throw new ParseException(ex);
		} finally {
			Modified.setMarking(true);
			setNotifyListeners(true);
			// Drops the tree reference once parseReview has run, on success and on failure alike.
			document = null;
		}

	}

	/**
	 * Opens the ODBC connection over the DBF files in sourceDir and prepares both statements; must
	 * run before any parseVFP method.
	 */
	private void createConnection(String sourceDir) throws ClassNotFoundException, SQLException, ParseException {

		// Loads the JDBC-ODBC bridge driver class, so that DriverManager can resolve the jdbc:odbc
		// URL; ClassNotFoundException reaches parse if it is absent.
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		try {
			connection = DriverManager.getConnection("jdbc:odbc:Driver={Microsoft Visual FoxPro Driver}; SourceType=DBF; SourceDB=" + sourceDir);
		} catch (Exception ex) {
			ex.printStackTrace();
			// On any connection failure the text behind ERR_INIT_ODBC_DRIVER_URL is put on the
			// clipboard, and the same text is placed into the error message.
			Application.getClipboardManager().setPlainText(Application.getString("ERR_INIT_ODBC_DRIVER_URL"));
			throw new ParseException(Formatting.formatMessage(Application.getString("ERR_INIT_ODBC_DRIVER"), Application.getString("ERR_INIT_ODBC_DRIVER_URL")));
		}

		// Two statements are made, so that nested queries do not close the outer result set.
		statement = connection.createStatement();
		statement2 = connection.createStatement();

	}

	/**
	 * Closes both statements and then the connection; the null checks let it run even if creation
	 * stopped part way.
	 */
	private void closeConnection() throws SQLException {

		if (statement != null) statement.close();
		if (statement2 != null) statement2.close();
		if (connection != null) connection.close();

	}

	/**
	 * Picks one review: the first row of the reviews table when sorted by title. An empty table
	 * makes reviewId stay null, which becomes a ParseException naming the missing review.
	 */
	private void parseVFPReviews() throws SQLException, ParseException {

		// Use the first review, ordered by title
		ResultSet resultSet =
			statement.executeQuery("select review_id from reviews order by title");

		String reviewId = null;
		// Only the first row is read; any further reviews in the tables are left out.
		if (resultSet.next()) {
			reviewId = resultSet.getString("review_id");
		}
		if (reviewId != null) {
			parseVFPReview(reviewId);
		} else {
			throw new ParseException(Formatting.formatMessage(Application.getString("ERR_NO_X_FOUND"), Application.getString("DOT_REVIEW")));
		}
	}

	/**
	 * Fills the root attributes and then every section for one review. Order matters:
	 * parseVFPMainText and parseVFPCoverSheet must run while the reviews row is still open on
	 * statement, and parseVFPStudies and the later steps run new queries on statement, which
	 * closes that row.
	 */
	private void parseVFPReview(String reviewId) throws SQLException, ParseException {

		ResultSet resultSet =
			statement.executeQuery("select * from reviews where review_id = '" + sqlEscape(reviewId) + "'");

		// With no matching row the tree keeps only the empty template.
		if (resultSet.next()) {

			Element node = (Element) document.getElementsByTagName("TALRILIX_REVIEW").item(0);

			// reviewId must have at least 18 characters: the first 18 become ID and the rest
			// becomes COPY_NO, so an id of 20 characters gives a two-character COPY_NO.
			node.setAttribute("ID", reviewId.substring(0, 18));
			String versionNo = resultSet.getString("old_cno").trim();
			// Only a number, a dot and a number with no leading zero is kept: "4.2" and "12.10"
			// pass, while "4.0", "0.3" and "4" all become "0.0".
			if (versionNo.matches("[1-9][0-9]{0,}\\.[1-9][0-9]{0,}")) {
				node.setAttribute("VERSION_NO", versionNo);
			} else {
				node.setAttribute("VERSION_NO", "0.0");
			}
			node.setAttribute("COPY_NO", reviewId.substring(18));
			node.setAttribute("COPY_LABEL", resultSet.getString("copy_label").trim());
			node.setAttribute("REVIEW_NO", resultSet.getString("review_no").trim());
			node.setAttribute("STATUS", resultSet.getString("status"));

			// The text column holds the whole RTF of the main text; parseVFPMainText cuts it into
			// sections by heading.
			parseVFPMainText(reviewId, resultSet.getString("text"));

			// Reads more columns from the same open reviews row, so no query on statement may run
			// before this call.
			parseVFPCoverSheet(reviewId, resultSet);

			parseVFPStudies(reviewId);

			parseVFPOtherReferences(reviewId);

			parseVFPCharacteristics(reviewId);

			parseVFPTables(reviewId);

			parseVFPComparisons(reviewId);

			parseVFPFigures(reviewId);

			parseVFPComments(reviewId);

			parseVFPContacts(reviewId);

    	}


	}

	/**
	 * Fills the synopsis, abstract and body elements from one RTF string. Each getMainTextSection
	 * number n is the 1-based position in TEXT_HEADINGS. Numbers 2, 12 and 23 are skipped because
	 * those headings only head other sections; they still end the section before them.
	 */
	private void parseVFPMainText(String reviewId, String rtf) throws SQLException, ParseException {

		Element synopsisElement = (Element) document.getElementsByTagName("SYNOPSIS").item(0);
		// Synopsis and abstract parts take allowLinks false, so link-coloured protected text
		// becomes plain text there.
		parseRTFText(synopsisElement, reviewId, getMainTextSection(rtf, 1), false, true);

		Element abstractElement = (Element) document.getElementsByTagName("ABSTRACT").item(0);
		Element node = (Element) abstractElement.getElementsByTagName("ABS_BACKGROUND").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 3), false, true);
		node = (Element) abstractElement.getElementsByTagName("ABS_OBJECTIVES").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 4), false, true);
		node = (Element) abstractElement.getElementsByTagName("ABS_SEARCH_STRATEGY").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 5), false, true);
		node = (Element) abstractElement.getElementsByTagName("ABS_SELECTION_CRITERIA").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 6), false, true);
		node = (Element) abstractElement.getElementsByTagName("ABS_DATA_COLLECTION").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 7), false, true);
		node = (Element) abstractElement.getElementsByTagName("ABS_RESULTS").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 8), false, true);
		node = (Element) abstractElement.getElementsByTagName("ABS_CONCLUSIONS").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 9), false, true);

		Element bodyElement = (Element) document.getElementsByTagName("BODY").item(0);
		node = (Element) bodyElement.getElementsByTagName("BACKGROUND").item(0);
		// Body sections take allowLinks true, so protected link text is resolved into STUDY_LINK,
		// REF_LINK, FIGURE_LINK or TABLE_LINK by insertLink.
		parseRTFText(node, reviewId, getMainTextSection(rtf, 10), true, true);
		node = (Element) bodyElement.getElementsByTagName("OBJECTIVES").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 11), true, true);
		node = (Element) bodyElement.getElementsByTagName("STUDY_TYPES").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 13), true, true);
		node = (Element) bodyElement.getElementsByTagName("PARTICIPANT_TYPES").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 14), true, true);
		node = (Element) bodyElement.getElementsByTagName("INTERVENTION_TYPES").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 15), true, true);
		node = (Element) bodyElement.getElementsByTagName("OUTCOME_TYPES").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 16), true, true);
		node = (Element) bodyElement.getElementsByTagName("SEARCH_STRATEGY").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 17), true, true);
		node = (Element) bodyElement.getElementsByTagName("METHODS").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 18), true, true);
		node = (Element) bodyElement.getElementsByTagName("STUDY_DESCRIPTION").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 19), true, true);
		node = (Element) bodyElement.getElementsByTagName("STUDY_QUALITY").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 20), true, true);
		node = (Element) bodyElement.getElementsByTagName("RESULTS").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 21), true, true);
		node = (Element) bodyElement.getElementsByTagName("DISCUSSION").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 22), true, true);
		node = (Element) bodyElement.getElementsByTagName("IMPLICATIONS_PRACTICE").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 24), true, true);
		node = (Element) bodyElement.getElementsByTagName("IMPLICATIONS_RESEARCH").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 25), true, true);
		node = (Element) bodyElement.getElementsByTagName("ACKNOWLEDGEMENTS").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 26), true, true);
		node = (Element) bodyElement.getElementsByTagName("CONFLICT_OF_INTEREST").item(0);
		parseRTFText(node, reviewId, getMainTextSection(rtf, 27), true, true);

	}

	/**
	 * Fills the cover sheet from the open reviews row, plus two sources_of_support queries on
	 * statement2. String columns are trimmed directly, so each must be non-null.
	 */
	private void parseVFPCoverSheet(String reviewId, ResultSet resultSet) throws SQLException, ParseException {

		Element coverSheetElement = (Element) document.getElementsByTagName("COVER_SHEET").item(0);

		Element node = (Element) coverSheetElement.getElementsByTagName("TITLE").item(0);
		node.appendChild(document.createTextNode(resultSet.getString("title").trim()));

		node = (Element) coverSheetElement.getElementsByTagName("BY_LINE").item(0);
		node.appendChild(document.createTextNode(resultSet.getString("reviewers").trim()));

		node = (Element) coverSheetElement.getElementsByTagName("CONTRIBUTIONS").item(0);
		// Memo-style columns go through parsePlainText, which turns CR LF pairs into BR elements.
		parsePlainText(node, resultSet.getString("contributi"));
		node = (Element) coverSheetElement.getElementsByTagName("PRIVATE_NOTES").item(0);
		parsePlainText(node, resultSet.getString("private_no"));
		node = (Element) coverSheetElement.getElementsByTagName("PUBLIC_NOTES").item(0);
		parsePlainText(node, resultSet.getString("public_not"));

		node = (Element) coverSheetElement.getElementsByTagName("DATE_EDITED").item(0);
		// Each date element gets a DATE child; a missing or pre-epoch date gives empty DAY, MONTH
		// and YEAR.
		parseDate(node, resultSet.getDate("date_edite"));
		node = (Element) coverSheetElement.getElementsByTagName("DATE_SUBSTANTIVE_UPDATE").item(0);
		parseDate(node, resultSet.getDate("date_sub_u"));
		node = (Element) coverSheetElement.getElementsByTagName("DATE_MINOR_UPDATE").item(0);
		parseDate(node, resultSet.getDate("date_min_u"));
		node = (Element) coverSheetElement.getElementsByTagName("DATE_NEXT_STAGE").item(0);
		parseDate(node, resultSet.getDate("date_next_"));
		node = (Element) coverSheetElement.getElementsByTagName("DATE_REFORMATTED").item(0);
		parseDate(node, resultSet.getDate("date_refor"));
		node = (Element) coverSheetElement.getElementsByTagName("DATE_SEARCHED_NONE_FOUND").item(0);
		parseDate(node, resultSet.getDate("date_sough"));
		node = (Element) coverSheetElement.getElementsByTagName("DATE_SEARCHED_PENDING").item(0);
		parseDate(node, resultSet.getDate("date_soug2"));
		node = (Element) coverSheetElement.getElementsByTagName("DATE_SEARCHED_ADDED").item(0);
		parseDate(node, resultSet.getDate("date_soug3"));
		node = (Element) coverSheetElement.getElementsByTagName("DATE_CONCLUSIONS_CHANGED").item(0);
		parseDate(node, resultSet.getDate("date_concl"));
		node = (Element) coverSheetElement.getElementsByTagName("DATE_CRITICISM_ADDED").item(0);
		parseDate(node, resultSet.getDate("date_comme"));
		node = (Element) coverSheetElement.getElementsByTagName("DATE_RESPONSE_ADDED").item(0);
		parseDate(node, resultSet.getDate("date_respo"));

		node = (Element) coverSheetElement.getElementsByTagName("PROTOCOL_PUBLISHED").item(0);
		// Issue and year are written as attributes on the element itself; if either column is
		// null, both attributes are empty.
		parseIssue(node, resultSet.getString("issue_prot"), resultSet.getString("year_prot_"));
		node = (Element) coverSheetElement.getElementsByTagName("REVIEW_PUBLISHED").item(0);
		parseIssue(node, resultSet.getString("issue_firs"), resultSet.getString("year_first"));

		node = (Element) coverSheetElement.getElementsByTagName("WHATS_NEW").item(0);
		parsePlainText(node, resultSet.getString("whats_new"));

		Element internalSourcesElement = (Element) coverSheetElement.getElementsByTagName("INTERNAL_SOURCES").item(0);
		// Runs on statement2 because statement still holds the reviews row; type 'I' rows go under
		// INTERNAL_SOURCES and, below, type 'E' rows go under EXTERNAL_SOURCES.
		ResultSet resultSet2 =
			statement2.executeQuery("select * from sources_of_support where review_id = '" +
									sqlEscape(reviewId) +
									"' and type = 'I'");
		while (resultSet2.next()) {
			Element sourceElement = (Element) internalSourcesElement.appendChild(document.createElement("SOURCE"));
			sourceElement.setAttribute("ID", resultSet2.getString("sos_no"));
			String description = resultSet2.getString("descriptio").trim();
			// A blank description after trimming gets the fixed placeholder text, so NAME is never
			// empty.
			sourceElement.setAttribute("NAME", (description.length() > 0) ? description : "[Information not provided]");
			sourceElement.setAttribute("COUNTRY", resultSet2.getString("country").trim());
		}

		Element externalSourcesElement = (Element) coverSheetElement.getElementsByTagName("EXTERNAL_SOURCES").item(0);
		resultSet2 =
			statement2.executeQuery("select * from sources_of_support where review_id = '" +
									sqlEscape(reviewId) +
									"' and type = 'E'");
		while (resultSet2.next()) {
			Element sourceElement = (Element) externalSourcesElement.appendChild(document.createElement("SOURCE"));
			sourceElement.setAttribute("ID", resultSet2.getString("sos_no"));
			String description = resultSet2.getString("descriptio").trim();
			sourceElement.setAttribute("NAME", (description.length() > 0) ? description : "[Information not provided]");
			sourceElement.setAttribute("COUNTRY", resultSet2.getString("country").trim());
		}

	}

	/**
	 * Sorts studies into the four STUDIES lists by the section column: '1' included, '2' excluded,
	 * '3' awaiting and '4' ongoing. Other section values are not read.
	 */
	private void parseVFPStudies(String reviewId) throws SQLException, ParseException {

		Element studiesElement = (Element) document.getElementsByTagName("STUDIES").item(0);

		Element includedStudiesElement = (Element) studiesElement.getElementsByTagName("INCLUDED_STUDIES").item(0);
		ResultSet resultSet =
			statement.executeQuery("select * from studies where review_id = '" + sqlEscape(reviewId) + "' and section = '1'");
		while (resultSet.next()) {
			// The current row is passed down as it is; parseVFPStudy queries only through
			// statement2, so this result set stays open across the loop.
			parseVFPStudy(includedStudiesElement, reviewId, resultSet.getString("study_id"), resultSet);
		}

		Element excludedStudiesElement = (Element) studiesElement.getElementsByTagName("EXCLUDED_STUDIES").item(0);
		resultSet =
			statement.executeQuery("select * from studies where review_id = '" + sqlEscape(reviewId) + "' and section = '2'");
		while (resultSet.next()) {
			parseVFPStudy(excludedStudiesElement, reviewId, resultSet.getString("study_id"), resultSet);
		}

		Element awaitingStudiesElement = (Element) studiesElement.getElementsByTagName("AWAITING_STUDIES").item(0);
		resultSet =
			statement.executeQuery("select * from studies where review_id = '" + sqlEscape(reviewId) + "' and section = '3'");
		while (resultSet.next()) {
			parseVFPStudy(awaitingStudiesElement, reviewId, resultSet.getString("study_id"), resultSet);
		}

		Element ongoingStudiesElement = (Element) studiesElement.getElementsByTagName("ONGOING_STUDIES").item(0);
		resultSet =
			statement.executeQuery("select * from studies where review_id = '" + sqlEscape(reviewId) + "' and section = '4'");
		while (resultSet.next()) {
			parseVFPStudy(ongoingStudiesElement, reviewId, resultSet.getString("study_id"), resultSet);
		}

	}

	/**
	 * Appends one STUDY with its attributes and one REFERENCE per row of citations_for_studies for
	 * that study.
	 */
	private void parseVFPStudy(Element node, String reviewId, String studyId, ResultSet resultSet)
			throws SQLException, ParseException {

		Element studyElement = (Element) node.appendChild(document.createElement("STUDY"));

		studyElement.setAttribute("ID", studyId.trim());
		String dataSource = resultSet.getString("data_sourc");
		// Data source codes: p gives PUB, m gives MIX, u gives UNPUB and s gives SOUGHT; any other
		// value leaves DATA_SOURCE unset.
		if ("p".equals(dataSource)) {
			studyElement.setAttribute("DATA_SOURCE", "PUB");
		} else if ("m".equals(dataSource)) {
			studyElement.setAttribute("DATA_SOURCE", "MIX");
		} else if ("u".equals(dataSource)) {
			studyElement.setAttribute("DATA_SOURCE", "UNPUB");
		} else if ("s".equals(dataSource)) {
			studyElement.setAttribute("DATA_SOURCE", "SOUGHT");
		}
		studyElement.setAttribute("YEAR", resultSet.getString("year").trim());

		// studyId is used untrimmed in the query so it equals the stored value, while the ID
		// attribute above is trimmed.
		ResultSet resultSet2 =
			statement2.executeQuery("select * from citations_for_studies where review_id = '" +
									sqlEscape(reviewId) +
									"' and study_id = '" +
									sqlEscape(studyId) +
									"'");
		while (resultSet2.next()) {
			// A null referenceId leaves the reference without ID, and the non-null studyId makes
			// parseVFPReference add PRIMARY.
			parseVFPReference(studyElement, reviewId, studyId, null, resultSet2);
		}

	}

	/**
	 * Fills the three OTHER_REFERENCES lists from other_references by section: '5' additional, '6'
	 * other versions and '7' pending. Section '0' rows are figures, read by parseVFPFigures
	 * instead.
	 */
	private void parseVFPOtherReferences(String reviewId) throws SQLException, ParseException {

		Element otherReferencesElement =
			(Element) document.getElementsByTagName("OTHER_REFERENCES").item(0);

		Element additionalReferencesElement =
			(Element) otherReferencesElement.getElementsByTagName("ADDITIONAL_REFERENCES").item(0);
		ResultSet resultSet =
			statement.executeQuery("select * from other_references where review_id = '" + sqlEscape(reviewId) + "' and section = '5'");
		while (resultSet.next()) {
			parseVFPReference(additionalReferencesElement, reviewId, null, resultSet.getString("citation_i"), resultSet);
		}

		Element otherVersionsReferencesElement =
			(Element) otherReferencesElement.getElementsByTagName("OTHER_VERSIONS_REFERENCES").item(0);
		resultSet =
			statement.executeQuery("select * from other_references where review_id = '" + sqlEscape(reviewId) + "' and section = '6'");
		while (resultSet.next()) {
			parseVFPReference(otherVersionsReferencesElement, reviewId, null, resultSet.getString("citation_i"), resultSet);
		}

		Element pendingReferencesElement =
			(Element) otherReferencesElement.getElementsByTagName("PENDING_REFERENCES").item(0);
		resultSet =
			statement.executeQuery("select * from other_references where review_id = '" + sqlEscape(reviewId) + "' and section = '7'");
		while (resultSet.next()) {
			parseVFPReference(pendingReferencesElement, reviewId, null, resultSet.getString("citation_i"), resultSet);
		}

	}

	/**
	 * Appends one REFERENCE under node built from the current row, which may come from either
	 * statement. IDs and PRIMARY depend on which of referenceId and studyId is given.
	 */
	private void parseVFPReference(Element node, String reviewId, String studyId, String referenceId, ResultSet resultSet)
			throws SQLException, ParseException {

		Element referenceElement = (Element) node.appendChild(document.createElement("REFERENCE"));

		if (referenceId != null) {
			referenceElement.setAttribute("ID", referenceId.trim());
		}

		// citation_t codes '1' to '9' map to a TYPE name; any other value, including '0', leaves
		// TYPE unset.
		String citationType = resultSet.getString("citation_t");
		if ("1".equals(citationType)) {
			referenceElement.setAttribute("TYPE", "JOURNAL_ARTICLE");
		}
		if ("2".equals(citationType)) {
			referenceElement.setAttribute("TYPE", "BOOK");
		}
		if ("3".equals(citationType)) {
			referenceElement.setAttribute("TYPE", "BOOK_SECTION");
		}
		if ("4".equals(citationType)) {
			referenceElement.setAttribute("TYPE", "CONFERENCE_PROC");
		}
		if ("5".equals(citationType)) {
			referenceElement.setAttribute("TYPE", "CORRESPONDENCE");
		}
		if ("6".equals(citationType)) {
			referenceElement.setAttribute("TYPE", "COMPUTER_PROGRAM");
		}
		if ("7".equals(citationType)) {
			referenceElement.setAttribute("TYPE", "UNPUBLISHED");
		}
		if ("8".equals(citationType)) {
			referenceElement.setAttribute("TYPE", "TALRILIX_REVIEW");
		}
		if ("9".equals(citationType)) {
			referenceElement.setAttribute("TYPE", "OTHER");
		}

		// Only study citations carry PRIMARY; the column is read as boolean and written as YES or
		// NO.
		if (studyId != null) {
			referenceElement.setAttribute("PRIMARY", resultSet.getBoolean("primary") ? "YES" : "NO");
		}

		// field1 to field15 map in order to AU, TI, TO, SO, YR, VL, NO, PG, EN, ED, PB, CY, MD, AN
		// and OI. The emptiness test runs before trim, so a value made only of spaces still yields
		// an element with empty text.
		String field1 = resultSet.getString("field1");
		if (field1.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("AU"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field1.trim())));
		}
		String field2 = resultSet.getString("field2");
		if (field2.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("TI"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field2.trim())));
		}
		String field3 = resultSet.getString("field3");
		if (field3.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("TO"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field3.trim())));
		}
		String field4 = resultSet.getString("field4");
		if (field4.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("SO"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field4.trim())));
		}
		String field5 = resultSet.getString("field5");
		if (field5.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("YR"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field5.trim())));
		}
		String field6 = resultSet.getString("field6");
		if (field6.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("VL"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field6.trim())));
		}
		String field7 = resultSet.getString("field7");
		if (field7.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("NO"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field7.trim())));
		}
		String field8 = resultSet.getString("field8");
		if (field8.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("PG"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field8.trim())));
		}
		String field9 = resultSet.getString("field9");
		if (field9.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("EN"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field9.trim())));
		}
		String field10 = resultSet.getString("field10");
		if (field10.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("ED"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field10.trim())));
		}
		String field11 = resultSet.getString("field11");
		if (field11.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("PB"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field11.trim())));
		}
		String field12 = resultSet.getString("field12");
		if (field12.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("CY"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field12.trim())));
		}
		String field13 = resultSet.getString("field13");
		if (field13.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("MD"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field13.trim())));
		}
		String field14 = resultSet.getString("field14");
		if (field14.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("AN"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field14.trim())));
		}
		String field15 = resultSet.getString("field15");
		if (field15.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("OI"));
			fieldElement.appendChild(document.createTextNode(removeIllegal(field15.trim())));
		}
		// Notes keep their line breaks: parsePlainText turns each CR LF into BR inside NT.
		String notes = resultSet.getString("notes");
		if (notes.length() > 0) {
			Element fieldElement = (Element) referenceElement.appendChild(document.createElement("NT"));
			parsePlainText(fieldElement, notes);
		}

	}

	/**
	 * Runs the three characteristics tables in turn; each uses statement only, with no nested
	 * queries.
	 */
	private void parseVFPCharacteristics(String reviewId) throws SQLException, ParseException {

		parseVFPIncludedCharacteristics(reviewId);

		parseVFPExcludedCharacteristics(reviewId);

		parseVFPOngoingCharacteristics(reviewId);

	}

	/**
	 * One INCLUDED_CHAR per row of included_studies; column_1 to column_5 become methods,
	 * participants, interventions, outcomes and notes. FOOTNOTES comes from the footnotes_ column
	 * of reviews.
	 */
	private void parseVFPIncludedCharacteristics(String reviewId) throws SQLException, ParseException {

		Element characteristicsElement = (Element) document.getElementsByTagName("CHARACTERISTICS_OF_INCLUDED_STUDIES").item(0);
		ResultSet resultSet =
			statement.executeQuery("select * from included_studies where review_id = '" + sqlEscape(reviewId) + "'");

		while (resultSet.next()) {
			Element charElement = (Element) characteristicsElement.appendChild(document.createElement("INCLUDED_CHAR"));
			charElement.setAttribute("STUDY_ID", resultSet.getString("study_id").trim());

			Element field = (Element) charElement.appendChild(document.createElement("ALLOCATION_CONCEALMENT"));
			// The allocation value is copied raw into QUALITY and is not trimmed or mapped.
			field.setAttribute("QUALITY", resultSet.getString("allocation"));

			field = (Element) charElement.appendChild(document.createElement("CHAR_METHODS"));
			parsePlainText(field, resultSet.getString("column_1"));
			field = (Element) charElement.appendChild(document.createElement("CHAR_PARTICIPANTS"));
			parsePlainText(field, resultSet.getString("column_2"));
			field = (Element) charElement.appendChild(document.createElement("CHAR_INTERVENTIONS"));
			parsePlainText(field, resultSet.getString("column_3"));
			field = (Element) charElement.appendChild(document.createElement("CHAR_OUTCOMES"));
			parsePlainText(field, resultSet.getString("column_4"));
			field = (Element) charElement.appendChild(document.createElement("CHAR_NOTES"));
			parsePlainText(field, resultSet.getString("column_5"));
		}

		// FOOTNOTES is appended even when the query finds no row; the query reuses statement only
		// after the loop has finished with it.
		Element footnotesElement = (Element) characteristicsElement.appendChild(document.createElement("FOOTNOTES"));
		resultSet =
			statement.executeQuery("select footnotes_ from reviews where review_id = '" + sqlEscape(reviewId) + "'");

		if (resultSet.next()) {
			parsePlainText(footnotesElement, resultSet.getString("footnotes_"));
		}

	}


	/**
	 * One EXCLUDED_CHAR per excluded_studies row holding only the reason for exclusion, plus
	 * FOOTNOTES from footnotes2.
	 */
	public void parseVFPExcludedCharacteristics(String reviewId) throws SQLException, ParseException {

		Element characteristicsElement = (Element) document.getElementsByTagName("CHARACTERISTICS_OF_EXCLUDED_STUDIES").item(0);
		ResultSet resultSet =
			statement.executeQuery("select * from excluded_studies where review_id = '" + sqlEscape(reviewId) + "'");

		while (resultSet.next()) {
			Element charElement = (Element) characteristicsElement.appendChild(document.createElement("EXCLUDED_CHAR"));
			charElement.setAttribute("STUDY_ID", resultSet.getString("study_id").trim());

			Element field = (Element) charElement.appendChild(document.createElement("CHAR_REASON_FOR_EXCLUSION"));
			parsePlainText(field, resultSet.getString("column_1"));
		}

		Element footnotesElement = (Element) characteristicsElement.appendChild(document.createElement("FOOTNOTES"));
		resultSet =
			statement.executeQuery("select footnotes2 from reviews where review_id = '" + sqlEscape(reviewId) + "'");

		if (resultSet.next()) {
			parsePlainText(footnotesElement, resultSet.getString("footnotes2"));
		}

	}

	/**
	 * One ONGOING_CHAR per ongoing_studies row, with column_1 to column_7 as trial name,
	 * participants, interventions, outcomes, starting date, contact information and notes;
	 * FOOTNOTES comes from footnotes3.
	 */
	private void parseVFPOngoingCharacteristics(String reviewId) throws SQLException, ParseException {

		Element characteristicsElement = (Element) document.getElementsByTagName("CHARACTERISTICS_OF_ONGOING_STUDIES").item(0);
		ResultSet resultSet =
			statement.executeQuery("select * from ongoing_studies where review_id = '" + sqlEscape(reviewId) + "'");

		while (resultSet.next()) {
			Element charElement = (Element) characteristicsElement.appendChild(document.createElement("ONGOING_CHAR"));
			charElement.setAttribute("STUDY_ID", resultSet.getString("study_id").trim());

			Element field = (Element) charElement.appendChild(document.createElement("CHAR_TRIAL_NAME"));
			parsePlainText(field, resultSet.getString("column_1"));
			field = (Element) charElement.appendChild(document.createElement("CHAR_PARTICIPANTS"));
			parsePlainText(field, resultSet.getString("column_2"));
			field = (Element) charElement.appendChild(document.createElement("CHAR_INTERVENTIONS"));
			parsePlainText(field, resultSet.getString("column_3"));
			field = (Element) charElement.appendChild(document.createElement("CHAR_OUTCOMES"));
			parsePlainText(field, resultSet.getString("column_4"));
			field = (Element) charElement.appendChild(document.createElement("CHAR_STARTING_DATE"));
			parsePlainText(field, resultSet.getString("column_5"));
			field = (Element) charElement.appendChild(document.createElement("CHAR_CONTACT_INFORMATION"));
			parsePlainText(field, resultSet.getString("column_6"));
			field = (Element) charElement.appendChild(document.createElement("CHAR_NOTES"));
			parsePlainText(field, resultSet.getString("column_7"));
		}

		Element footnotesElement = (Element) characteristicsElement.appendChild(document.createElement("FOOTNOTES"));
		resultSet =
			statement.executeQuery("select footnotes3 from reviews where review_id = '" + sqlEscape(reviewId) + "'");

		if (resultSet.next()) {
			parsePlainText(footnotesElement, resultSet.getString("footnotes3"));
		}

	}

	/**
	 * Builds one TABLE per additional_tables row, with a header row of n_columns headings and one
	 * ROW per additional_data row in row order. Each ROW holds exactly n_columns CELL elements,
	 * whatever the data table holds.
	 */
	private void parseVFPTables(String reviewId) throws SQLException, ParseException {

		Element tablesElement = (Element) document.getElementsByTagName("ADDITIONAL_TABLES").item(0);
		ResultSet resultSet =
			statement.executeQuery("select * from additional_tables where review_id ='" + sqlEscape(reviewId) + "'");

		while (resultSet.next()) {
			Element tableElement = (Element) tablesElement.appendChild(document.createElement("TABLE"));
			String tableNo = resultSet.getString("table_no");
			tableElement.setAttribute("ID", tableNo);
			tableElement.setAttribute("TITLE", resultSet.getString("title").trim());
			// Provisional value from n_rows; it is overwritten after the data rows are counted.
			tableElement.setAttribute("ROWS", Integer.toString(resultSet.getInt("n_rows")));
			int cols = resultSet.getInt("n_columns");
			tableElement.setAttribute("COLS", Integer.toString(cols));
			tableElement.setAttribute("ROW_HEIGHT", Integer.toString(resultSet.getInt("row_height")));

			Element headerElement = (Element) tableElement.appendChild(document.createElement("HEADER_ROW"));
			// Headings are read from heading_1 up to heading_<cols>; every column gets the fixed
			// WIDTH 100.
			for (int i=0; i<cols; i++) {
				Element colElement = (Element) headerElement.appendChild(document.createElement("COL"));
				colElement.setAttribute("HEADING", resultSet.getString("heading_" + (i + 1)).trim());
				colElement.setAttribute("WIDTH", "100");
			}

			// Data rows are read on statement2 while the table row stays open on statement;
			// table_no ties the two.
			ResultSet resultSet2 =
				statement2.executeQuery("select * from additional_data where review_id = '" +
										sqlEscape(reviewId) +
										"' and table_no = '" +
										sqlEscape(tableNo) +
										"' order by row");
			int rows = 0;
			while (resultSet2.next()) {
				Element rowElement = (Element) tableElement.appendChild(document.createElement("ROW"));
				for (int i=0; i<cols; i++) {
					Element cellElement = (Element) rowElement.appendChild(document.createElement("CELL"));
					parsePlainText(cellElement, resultSet2.getString("column_" + (i + 1)));
				}
				rows++;
			}

			// Replace the stored row count with the number of rows actually read
			tableElement.setAttribute("ROWS", Integer.toString(rows));

		}

	}

	/**
	 * Rebuilds the comparison tree from table_of_comparisons rows sorted by comp_no, outcome_no
	 * and group_no. record_typ '3' opens a COMPARISON, '2' an outcome under the latest comparison,
	 * and '1' a subgroup under the latest outcome, so the sort must bring each parent row before
	 * its children. Numeric and other data come from separate queries on statement2.
	 */
	private void parseVFPComparisons(String reviewId) throws SQLException, ParseException {

		Element comparisonsAndDataElement = (Element) document.getElementsByTagName("COMPARISONS_AND_DATA").item(0);

		// The result values of the outcomes are not imported, so CALCULATED_DATA is always NO.
		comparisonsAndDataElement.setAttribute("CALCULATED_DATA", "NO");

		// Cursors to the latest comparison and outcome; an outcome row before any comparison row,
		// or a subgroup row before any outcome row, is dropped by the null checks.
		Element comparisonElement = null;
		Element outcomeElement = null;
		Element subgroupElement = null;

		ResultSet resultSet =
			statement.executeQuery("select * from table_of_comparisons where review_id = '" + sqlEscape(reviewId) + "' order by comp_no, outcome_no, group_no");
		while (resultSet.next()) {

			String recordType = resultSet.getString("record_typ");
			String compNo = resultSet.getString("comp_no");
			String outcomeNo = resultSet.getString("outcome_no");
			String groupNo = resultSet.getString("group_no");
			String description = resultSet.getString("descriptio").trim();

			if ("3".equals(recordType)) {
				comparisonElement = (Element) comparisonsAndDataElement.appendChild(document.createElement("COMPARISON"));
				comparisonElement.setAttribute("ID", compNo);
				comparisonElement.setAttribute("NAME", description);

			} else if ("2".equals(recordType) && (comparisonElement != null)) {

				String dataType = resultSet.getString("data_type");
				String totals = resultSet.getString("totals");
				String statMethod = resultSet.getString("stat_metho");

				if ("C".equals(dataType)) {
					outcomeElement = (Element) comparisonElement.appendChild(document.createElement("CONT_OUTCOME"));
					outcomeElement.setAttribute("ID", outcomeNo);
					outcomeElement.setAttribute("NAME", description);
					// Continuous stat_metho codes: 1 gives WMD fixed, 2 WMD random, 3 SMD fixed,
					// and anything else SMD random.
					if ("1".equals(statMethod) || "2".equals(statMethod)) {
						outcomeElement.setAttribute("METHOD", "WMD");
					} else {
						outcomeElement.setAttribute("METHOD", "SMD");
					}
					if ("1".equals(statMethod) || "3".equals(statMethod)) {
						outcomeElement.setAttribute("RANDOM", "NO");
					} else {
						outcomeElement.setAttribute("RANDOM", "YES");
					}
					// totals Y gives YES, S gives SUB and anything else NO; the same mapping is
					// used for every outcome kind.
					outcomeElement.setAttribute("TOTALS", "Y".equals(totals) ? "YES" : ("S".equals(totals) ? "SUB" : "NO"));
					parseVFPCommonOutcomeAttributes(outcomeElement, resultSet);
					// The outcome's own group_no is used here, so data rows attached directly to
					// the outcome are read before any subgroup rows.
					parseVFPContData(outcomeElement, reviewId, compNo, outcomeNo, groupNo);

				} else if ("D".equals(dataType)) {
					outcomeElement = (Element) comparisonElement.appendChild(document.createElement("DICH_OUTCOME"));
					outcomeElement.setAttribute("ID", outcomeNo);
					outcomeElement.setAttribute("NAME", description);
					// Dichotomous codes: 1 PETO fixed, 2 OR fixed, 3 OR random, 4 RR fixed, 5 RR
					// random, 6 RD fixed, 7 RD random; another code sets no METHOD and RANDOM YES.
					if ("1".equals(statMethod)) {
						outcomeElement.setAttribute("METHOD", "PETO");
					} else if ("2".equals(statMethod) || "3".equals(statMethod)) {
						outcomeElement.setAttribute("METHOD", "OR");
					} else if ("4".equals(statMethod) || "5".equals(statMethod)) {
						outcomeElement.setAttribute("METHOD", "RR");
					} else if ("6".equals(statMethod) || "7".equals(statMethod)) {
						outcomeElement.setAttribute("METHOD", "RD");
					}
					if ("1".equals(statMethod) || "2".equals(statMethod) || "4".equals(statMethod) || "6".equals(statMethod)) {
						outcomeElement.setAttribute("RANDOM", "NO");
					} else {
						outcomeElement.setAttribute("RANDOM", "YES");
					}
					outcomeElement.setAttribute("TOTALS", "Y".equals(totals) ? "YES" : ("S".equals(totals) ? "SUB" : "NO"));
					parseVFPCommonOutcomeAttributes(outcomeElement, resultSet);
					parseVFPDichData(outcomeElement, reviewId, compNo, outcomeNo, groupNo);

				} else if ("P".equals(dataType)) {
					outcomeElement = (Element) comparisonElement.appendChild(document.createElement("IPD_OUTCOME"));
					outcomeElement.setAttribute("ID", outcomeNo);
					outcomeElement.setAttribute("NAME", description);
					outcomeElement.setAttribute("TOTALS", "Y".equals(totals) ? "YES" : ("S".equals(totals) ? "SUB" : "NO"));
					parseVFPCommonOutcomeAttributes(outcomeElement, resultSet);
					parseVFPIPDData(outcomeElement, reviewId, compNo, outcomeNo, groupNo);

				} else if ("I".equals(dataType)) {
					outcomeElement = (Element) comparisonElement.appendChild(document.createElement("IV_OUTCOME"));
					outcomeElement.setAttribute("ID", outcomeNo);
					// The description holds two values: the first 90 characters become NAME and
					// the rest EFFECT_MEASURE, so a 100-character description gives a 10-character
					// EFFECT_MEASURE, and one of 90 or fewer gives an empty one.
					outcomeElement.setAttribute("NAME", description.substring(0, Math.min(90, description.length())));
					outcomeElement.setAttribute("EFFECT_MEASURE", (description.length() > 90) ? description.substring(90) : "");
					// The three flags follow the binary digits of code minus 1: the lowest digit
					// sets LOG_DATA, the next SHOW_TOTAL_EVENTS and the highest RANDOM. Code 4
					// (binary 011) gives LOG_DATA YES, SHOW_TOTAL_EVENTS YES and RANDOM NO.
					if ("1".equals(statMethod) || "3".equals(statMethod) || "5".equals(statMethod) || "7".equals(statMethod)) {
						outcomeElement.setAttribute("LOG_DATA", "NO");
					} else {
						outcomeElement.setAttribute("LOG_DATA", "YES");
					}
					if ("1".equals(statMethod) || "2".equals(statMethod) || "5".equals(statMethod) || "6".equals(statMethod)) {
						outcomeElement.setAttribute("SHOW_TOTAL_EVENTS", "NO");
					} else {
						outcomeElement.setAttribute("SHOW_TOTAL_EVENTS", "YES");
					}
					if ("1".equals(statMethod) || "2".equals(statMethod) || "3".equals(statMethod) || "4".equals(statMethod)) {
						outcomeElement.setAttribute("RANDOM", "NO");
					} else {
						outcomeElement.setAttribute("RANDOM", "YES");
					}
					outcomeElement.setAttribute("TOTALS", "Y".equals(totals) ? "YES" : ("S".equals(totals) ? "SUB" : "NO"));
					parseVFPCommonOutcomeAttributes(outcomeElement, resultSet);
					parseVFPIVData(outcomeElement, reviewId, compNo, outcomeNo, groupNo);

				} else if ("O".equals(dataType)) {
					// Other outcomes take their layout from other_data_tables: rows per study, row
					// height, column count and headings.
					outcomeElement = (Element) comparisonElement.appendChild(document.createElement("OTHER_OUTCOME"));
					outcomeElement.setAttribute("NAME", description);
					outcomeElement.setAttribute("ID", outcomeNo);
					outcomeElement.setAttribute("SUBGROUPS", "NO");
					ResultSet resultSet2 =
						statement2.executeQuery("select * from other_data_tables where review_id = '" +
												sqlEscape(reviewId) +
												"' and comp_no = '" +
												sqlEscape(compNo) +
												"' and outcome_no = '" +
												sqlEscape(outcomeNo) +
												"'");
					// With no other_data_tables row, cols stays 0, no header row is written and
					// each data row gets no cells.
					int cols = 0;
					if (resultSet2.next()) {
						outcomeElement.setAttribute("ROWS_PER_STUDY", Integer.toString(resultSet2.getInt("rows_pr_st")));
						outcomeElement.setAttribute("ROW_HEIGHT", Integer.toString(resultSet2.getInt("row_height")));
						cols = resultSet2.getInt("n_columns");
						outcomeElement.setAttribute("COLS", Integer.toString(cols));
						Element headerRowElement = (Element) outcomeElement.appendChild(document.createElement("OTHER_DATA_HEADER_ROW"));
						for (int i=0; i<cols; i++) {
							Element colElement = (Element) headerRowElement.appendChild(document.createElement("OTHER_DATA_COL"));
							colElement.setAttribute("HEADING", resultSet2.getString("heading_" + (i + 1)));
							colElement.setAttribute("WIDTH", "100");
						}
					}
					parseVFPOtherData(outcomeElement, reviewId, compNo, outcomeNo, groupNo, cols);

				}

			} else if ("1".equals(recordType) && (outcomeElement != null)) {

				// A subgroup sets SUBGROUPS to YES on its outcome, overwriting the NO from
				// parseVFPCommonOutcomeAttributes, and reads its data with its own group_no.
				if (outcomeElement.getTagName().equals("CONT_OUTCOME")) {
					outcomeElement.setAttribute("SUBGROUPS", "YES");
					subgroupElement = (Element) outcomeElement.appendChild(document.createElement("CONT_SUBGROUP"));
					subgroupElement.setAttribute("ID", groupNo);
					subgroupElement.setAttribute("NAME", description);
					parseVFPContData(subgroupElement, reviewId, compNo, outcomeNo, groupNo);

				} else if (outcomeElement.getTagName().equals("DICH_OUTCOME")) {
					outcomeElement.setAttribute("SUBGROUPS", "YES");
					subgroupElement = (Element) outcomeElement.appendChild(document.createElement("DICH_SUBGROUP"));
					subgroupElement.setAttribute("ID", groupNo);
					subgroupElement.setAttribute("NAME", description);
					parseVFPDichData(subgroupElement, reviewId, compNo, outcomeNo, groupNo);

				} else if (outcomeElement.getTagName().equals("IPD_OUTCOME")) {
					outcomeElement.setAttribute("SUBGROUPS", "YES");
					subgroupElement = (Element) outcomeElement.appendChild(document.createElement("IPD_SUBGROUP"));
					subgroupElement.setAttribute("ID", groupNo);
					subgroupElement.setAttribute("NAME", description);
					parseVFPIPDData(subgroupElement, reviewId, compNo, outcomeNo, groupNo);

				} else if (outcomeElement.getTagName().equals("IV_OUTCOME")) {
					outcomeElement.setAttribute("SUBGROUPS", "YES");
					subgroupElement = (Element) outcomeElement.appendChild(document.createElement("IV_SUBGROUP"));
					subgroupElement.setAttribute("ID", groupNo);
					subgroupElement.setAttribute("NAME", description);
					parseVFPIVData(subgroupElement, reviewId, compNo, outcomeNo, groupNo);

				} else if (outcomeElement.getTagName().equals("OTHER_OUTCOME")) {
					outcomeElement.setAttribute("SUBGROUPS", "YES");
					subgroupElement = (Element) outcomeElement.appendChild(document.createElement("OTHER_SUBGROUP"));
					subgroupElement.setAttribute("ID", groupNo);
					subgroupElement.setAttribute("NAME", description);
					// The column count is looked up again because it was only held locally while
					// the outcome row was handled.
					ResultSet resultSet2 =
						statement2.executeQuery("select n_columns from other_data_tables where review_id = '" +
												sqlEscape(reviewId) +
												"' and comp_no = '" +
												sqlEscape(compNo) +
												"' and outcome_no = '" +
												sqlEscape(outcomeNo) +
												"'");
					int cols = 0;
					if (resultSet2.next()) {
						cols = resultSet2.getInt("n_columns");
					}
					parseVFPOtherData(subgroupElement, reviewId, compNo, outcomeNo, groupNo, cols);

				}

			}

		}

	}

	/**
	 * Attributes shared by every outcome kind except other outcomes; SUBGROUPS starts as NO and
	 * becomes YES when a subgroup row follows.
	 */
	private void parseVFPCommonOutcomeAttributes(Element outcomeElement, ResultSet resultSet)
			throws SQLException, ParseException {

		outcomeElement.setAttribute("SUBGROUPS", "NO");
		String ciStudy = resultSet.getString("ci_study");
		// Confidence interval codes: 1 gives 90, 2 gives 95 and any other value 99, for both the
		// study and the outcome level.
		outcomeElement.setAttribute("CI_STUDY", "1".equals(ciStudy) ? "90" : ("2".equals(ciStudy) ? "95" : "99"));
		String ciOutcome = resultSet.getString("ci_outcome");
		outcomeElement.setAttribute("CI_OUTCOME", "1".equals(ciOutcome) ? "90" : ("2".equals(ciOutcome) ? "95" : "99"));
		outcomeElement.setAttribute("SCALE", resultSet.getString("scale"));
		outcomeElement.setAttribute("GROUP_LABEL_1", resultSet.getString("group_labe").trim());
		outcomeElement.setAttribute("GROUP_LABEL_2", resultSet.getString("group_lab2").trim());
		outcomeElement.setAttribute("GRAPH_LABEL_1", resultSet.getString("graph_labe").trim());
		outcomeElement.setAttribute("GRAPH_LABEL_2", resultSet.getString("graph_lab2").trim());

	}

	/**
	 * One CONT_DATA per numeric_data row for the given comparison, outcome and group, with
	 * treatment values as the _1 attributes and control values as _2.
	 */
	private void parseVFPContData(Element parent, String reviewId, String compNo, String outcomeNo, String groupNo)
			throws SQLException, ParseException {

		ResultSet resultSet2 =
			statement2.executeQuery("select * from numeric_data where review_id = '" + sqlEscape(reviewId) +
									"' and comp_no = '" + sqlEscape(compNo) +
									"' and outcome_no = '" + sqlEscape(outcomeNo) +
									"' and group_no = '" + sqlEscape(groupNo) + "'");
		while (resultSet2.next()) {
			Element dataElement = (Element) parent.appendChild(document.createElement("CONT_DATA"));
			dataElement.setAttribute("STUDY_ID", resultSet2.getString("study_id").trim());
			dataElement.setAttribute("MEAN_1", Double.toString(resultSet2.getDouble("treat_mean")));
			dataElement.setAttribute("SD_1", Double.toString(resultSet2.getDouble("treat_sd")));
			dataElement.setAttribute("TOTAL_1", Integer.toString(resultSet2.getInt("treat_tota")));
			dataElement.setAttribute("MEAN_2", Double.toString(resultSet2.getDouble("ctrl_mean")));
			dataElement.setAttribute("SD_2", Double.toString(resultSet2.getDouble("ctrl_sd")));
			dataElement.setAttribute("TOTAL_2", Integer.toString(resultSet2.getInt("ctrl_total")));
			dataElement.setAttribute("ORDER", Integer.toString(resultSet2.getInt("trial_orde")));
		}

	}

	/**
	 * One DICH_DATA per matching numeric_data row; the event counts come from treat_n and ctrl_n.
	 */
	private void parseVFPDichData(Element parent, String reviewId, String compNo, String outcomeNo, String groupNo)
			throws SQLException, ParseException {

		ResultSet resultSet2 =
			statement2.executeQuery("select * from numeric_data where review_id = '" + sqlEscape(reviewId) +
									"' and comp_no = '" + sqlEscape(compNo) +
									"' and outcome_no = '" + sqlEscape(outcomeNo) +
									"' and group_no = '" + sqlEscape(groupNo) + "'");
		while (resultSet2.next()) {
			Element dataElement = (Element) parent.appendChild(document.createElement("DICH_DATA"));
			dataElement.setAttribute("STUDY_ID", resultSet2.getString("study_id").trim());
			dataElement.setAttribute("EVENTS_1", Integer.toString(resultSet2.getInt("treat_n")));
			dataElement.setAttribute("TOTAL_1", Integer.toString(resultSet2.getInt("treat_tota")));
			dataElement.setAttribute("EVENTS_2", Integer.toString(resultSet2.getInt("ctrl_n")));
			dataElement.setAttribute("TOTAL_2", Integer.toString(resultSet2.getInt("ctrl_total")));
			dataElement.setAttribute("ORDER", Integer.toString(resultSet2.getInt("trial_orde")));
		}

	}

	/**
	 * As parseVFPDichData but adds O_E and VAR from the o_e and variance columns.
	 */
	private void parseVFPIPDData(Element parent, String reviewId, String compNo, String outcomeNo, String groupNo)
			throws SQLException, ParseException {

		ResultSet resultSet2 =
			statement2.executeQuery("select * from numeric_data where review_id = '" + sqlEscape(reviewId) +
									"' and comp_no = '" + sqlEscape(compNo) +
									"' and outcome_no = '" + sqlEscape(outcomeNo) +
									"' and group_no = '" + sqlEscape(groupNo) + "'");
		while (resultSet2.next()) {
			Element dataElement = (Element) parent.appendChild(document.createElement("IPD_DATA"));
			dataElement.setAttribute("STUDY_ID", resultSet2.getString("study_id").trim());
			dataElement.setAttribute("EVENTS_1", Integer.toString(resultSet2.getInt("treat_n")));
			dataElement.setAttribute("TOTAL_1", Integer.toString(resultSet2.getInt("treat_tota")));
			dataElement.setAttribute("EVENTS_2", Integer.toString(resultSet2.getInt("ctrl_n")));
			dataElement.setAttribute("TOTAL_2", Integer.toString(resultSet2.getInt("ctrl_total")));
			dataElement.setAttribute("O_E", Double.toString(resultSet2.getDouble("o_e")));
			dataElement.setAttribute("VAR", Double.toString(resultSet2.getDouble("variance")));
			dataElement.setAttribute("ORDER", Integer.toString(resultSet2.getInt("trial_orde")));
		}

	}

	/**
	 * Inverse variance data reuse the treat_mean and treat_sd columns for the estimate and its
	 * standard error.
	 */
	private void parseVFPIVData(Element parent, String reviewId, String compNo, String outcomeNo, String groupNo)
			throws SQLException, ParseException {

		ResultSet resultSet2 =
			statement2.executeQuery("select * from numeric_data where review_id = '" + sqlEscape(reviewId) +
									"' and comp_no = '" + sqlEscape(compNo) +
									"' and outcome_no = '" + sqlEscape(outcomeNo) +
									"' and group_no = '" + sqlEscape(groupNo) + "'");
		while (resultSet2.next()) {
			Element dataElement = (Element) parent.appendChild(document.createElement("IV_DATA"));
			dataElement.setAttribute("STUDY_ID", resultSet2.getString("study_id").trim());
			// Both values are divided by 100, so a stored 250 gives ESTIMATE 2.5.
			dataElement.setAttribute("ESTIMATE", Double.toString(resultSet2.getDouble("treat_mean") / 100));
			dataElement.setAttribute("SE", Double.toString(resultSet2.getDouble("treat_sd") / 100));
			dataElement.setAttribute("TOTAL_1", Integer.toString(resultSet2.getInt("treat_tota")));
			dataElement.setAttribute("TOTAL_2", Integer.toString(resultSet2.getInt("ctrl_total")));
			dataElement.setAttribute("ORDER", Integer.toString(resultSet2.getInt("trial_orde")));
		}

	}

	/**
	 * Writes one OTHER_DATA per other_data row for the group, each with cols CELL elements from
	 * column_1 onward. Rows are sorted by study and row, so the rows of one study are adjacent.
	 */
	private void parseVFPOtherData(Element parent, String reviewId, String compNo, String outcomeNo, String groupNo, int cols)
			throws SQLException, ParseException {

		int order = 0;
		ResultSet resultSet2 =
			statement2.executeQuery("select * from other_data where review_id = '" + sqlEscape(reviewId) +
									"' and comp_no = '" + sqlEscape(compNo) +
									"' and outcome_no = '" + sqlEscape(outcomeNo) +
									"' and group_no = '" + sqlEscape(groupNo) +
									"' order by study_id, row");
		while (resultSet2.next()) {
			Element dataElement = (Element) parent.appendChild(document.createElement("OTHER_DATA"));
			dataElement.setAttribute("STUDY_ID", resultSet2.getString("study_id").trim());
			int row = resultSet2.getInt("row");
			// Only row 1 carries the study's trial order; later rows of the same study reuse it.
			// With rows 1, 2 and 3 and trial_orde 4 on row 1, all three get ORDER 4. A study
			// without row 1 keeps the value of the last row 1 seen.
			if (row == 1) {
				order = resultSet2.getInt("trial_orde");
			}
			for (int i=0; i<cols; i++) {
				Element cellElement = (Element) dataElement.appendChild(document.createElement("CELL"));
				parsePlainText(cellElement, resultSet2.getString("column_" + (i + 1)));
			}
			// STUDY_ROW is the row number formatted by Formatting.get2DigitId.
			dataElement.setAttribute("STUDY_ROW", Formatting.get2DigitId(row));
			dataElement.setAttribute("ORDER", Integer.toString(order));
		}

	}

	/**
	 * Figures are other_references rows in section '0': field2 gives TYPE, field1 the caption and
	 * the notes bytes the embedded image data.
	 */
	private void parseVFPFigures(String reviewId) throws SQLException, ParseException {

		Element additionalFiguresElement = (Element) document.getElementsByTagName("ADDITIONAL_FIGURES").item(0);
		ResultSet resultSet =
			statement.executeQuery("select * from other_references where review_id = '" + sqlEscape(reviewId) + "' and section = '0'");

		while (resultSet.next()) {
			Element imageElement = (Element) additionalFiguresElement.appendChild(document.createElement("IMAGE"));
			imageElement.setAttribute("ID", resultSet.getString("citation_i").trim());
			imageElement.setAttribute("TYPE", resultSet.getString("field2").trim());
			imageElement.setAttribute("EMBEDDED", "YES");
			imageElement.setAttribute("FILENAME", "");
			Element captionElement = (Element) imageElement.appendChild(document.createElement("CAPTION"));
			parsePlainText(captionElement, resultSet.getString("field1"));
			Element fileElement = (Element) imageElement.appendChild(document.createElement("FILE"));
			// The image bytes are stored as Base64 text inside FILE, matching EMBEDDED YES and an
			// empty FILENAME.
			fileElement.appendChild(document.createTextNode(Base64.encode(resultSet.getBytes("notes"))));
		}

	}

	/**
	 * One COMMENT per comments_criticisms row; its RTF text is cut into summary, reply and
	 * contributors sections by getComCritTextSection.
	 */
	private void parseVFPComments(String reviewId) throws SQLException, ParseException {

		Element commentsElement = (Element) document.getElementsByTagName("COMMENTS_AND_CRITICISMS").item(0);
		ResultSet resultSet =
			statement.executeQuery("select * from comments_criticisms where review_id = '" + sqlEscape(reviewId) + "'");

		while (resultSet.next()) {
			Element commentElement = (Element) commentsElement.appendChild(document.createElement("COMMENT"));
			commentElement.setAttribute("ID", resultSet.getString("comcrit_no").trim());
			commentElement.setAttribute("TITLE", resultSet.getString("title").trim());

			String rtf = resultSet.getString("text");

			Element element = (Element) commentElement.appendChild(document.createElement("COM_SUMMARY"));
			// Comments allow neither links nor paragraphs, so paragraph breaks become pairs of BR
			// and link text stays plain.
			parseRTFText(element, reviewId, getComCritTextSection(rtf, 1), false, false);
			element = (Element) commentElement.appendChild(document.createElement("COM_REPLY"));
			parseRTFText(element, reviewId, getComCritTextSection(rtf, 2), false, false);
			element = (Element) commentElement.appendChild(document.createElement("COM_CONTRIBUTORS"));
			parseRTFText(element, reviewId, getComCritTextSection(rtf, 3), false, false);
		}

	}

	/**
	 * The contact reviewer comes from the cnt_review column of reviews and the co-reviewers from
	 * co_reviewers. Each id is resolved against contacts by parseVFPContact on statement2, while
	 * the co_reviewers rows stay open on statement.
	 */
	private void parseVFPContacts(String reviewId) throws SQLException, ParseException {

		Element element = (Element) document.getElementsByTagName("CONTACT_REVIEWER").item(0);
		ResultSet resultSet =
			statement.executeQuery("select cnt_review from reviews where review_id = '" + sqlEscape(reviewId) + "'");

		if (resultSet.next()) {
			parseVFPContact(element, resultSet.getString("cnt_review"));
		}

		element = (Element) document.getElementsByTagName("CO_REVIEWERS").item(0);
		resultSet =
			statement.executeQuery("select reviewer_i from co_reviewers where review_id = '" + sqlEscape(reviewId) + "'");

		while (resultSet.next()) {
			parseVFPContact(element, resultSet.getString("reviewer_i"));
		}

	}

	/**
	 * Appends CONTACT_DETAILS only when the contacts table has a row for reviewerId; an unknown id
	 * adds nothing. All string columns are trimmed, so each must be non-null.
	 */
	private void parseVFPContact(Element node, String reviewerId) throws SQLException, ParseException {

		ResultSet resultSet2 =
			statement2.executeQuery("select * from contacts where reviewer_i = '" + sqlEscape(reviewerId) + "'");

		if (resultSet2.next()) {
			Element contactDetailsElement = (Element) node.appendChild(document.createElement("CONTACT_DETAILS"));
			contactDetailsElement.setAttribute("ID", reviewerId.trim());

			Element element = (Element) contactDetailsElement.appendChild(document.createElement("PREFIX"));
			element.appendChild(document.createTextNode(resultSet2.getString("prefix").trim()));
			element = (Element) contactDetailsElement.appendChild(document.createElement("FIRST_NAME"));
			element.appendChild(document.createTextNode(resultSet2.getString("first_name").trim()));
			element = (Element) contactDetailsElement.appendChild(document.createElement("INITIALS"));
			element.appendChild(document.createTextNode(resultSet2.getString("initials").trim()));
			element = (Element) contactDetailsElement.appendChild(document.createElement("LAST_NAME"));
			element.appendChild(document.createTextNode(resultSet2.getString("last_name").trim()));
			element = (Element) contactDetailsElement.appendChild(document.createElement("SUFFIX"));
			element.appendChild(document.createTextNode(resultSet2.getString("suffix").trim()));
			element = (Element) contactDetailsElement.appendChild(document.createElement("POSITION"));
			element.appendChild(document.createTextNode(resultSet2.getString("position").trim()));
			element = (Element) contactDetailsElement.appendChild(document.createElement("DEPARTMENT"));
			element.appendChild(document.createTextNode(resultSet2.getString("department").trim()));
			element = (Element) contactDetailsElement.appendChild(document.createElement("ORGANISATION"));
			element.appendChild(document.createTextNode(resultSet2.getString("organisati").trim()));

			// The primary and the secondary address are read from the same contacts row under
			// different column suffixes.
			parseVFPAddress(contactDetailsElement, resultSet2, true);
			parseVFPAddress(contactDetailsElement, resultSet2, false);

			element = (Element) contactDetailsElement.appendChild(document.createElement("E_MAIL"));
			element.appendChild(document.createTextNode(resultSet2.getString("e_mail").trim()));
			element = (Element) contactDetailsElement.appendChild(document.createElement("URL"));
			element.appendChild(document.createTextNode(resultSet2.getString("url").trim()));
			element = (Element) contactDetailsElement.appendChild(document.createElement("SECONDARY_CONTACT"));
			element.appendChild(document.createTextNode(resultSet2.getString("contact_2n").trim()));

			element = (Element) contactDetailsElement.appendChild(document.createElement("DESCRIPTION"));
			parsePlainText(element, resultSet2.getString("descriptio"));
			element = (Element) contactDetailsElement.appendChild(document.createElement("NOTES"));
			parsePlainText(element, resultSet2.getString("notes"));

			element = (Element) contactDetailsElement.appendChild(document.createElement("DATE_CREATED"));
			parseDate(element, resultSet2.getDate("date_creat"));
			element = (Element) contactDetailsElement.appendChild(document.createElement("DATE_EDITED"));
			parseDate(element, resultSet2.getDate("date_edite"));

		}

	}

	/**
	 * Builds PRIMARY_ADDRESS from the _1 columns or SECONDARY_ADDRESS from the _2 columns.
	 */
	private void parseVFPAddress(Element node, ResultSet resultSet, boolean primary)
			throws SQLException, ParseException {

		if (primary) {
			Element addressElement = (Element) node.appendChild(document.createElement("PRIMARY_ADDRESS"));

			Element element = (Element) addressElement.appendChild(document.createElement("LINE_1"));
			element.appendChild(document.createTextNode(resultSet.getString("first_1").trim()));
			element = (Element) addressElement.appendChild(document.createElement("LINE_2"));
			element.appendChild(document.createTextNode(resultSet.getString("second_1").trim()));
			element = (Element) addressElement.appendChild(document.createElement("CITY"));
			element.appendChild(document.createTextNode(resultSet.getString("city_1").trim()));
			element = (Element) addressElement.appendChild(document.createElement("ZIP_CODE"));
			element.appendChild(document.createTextNode(resultSet.getString("code_1").trim()));
			element = (Element) addressElement.appendChild(document.createElement("REGION"));
			element.appendChild(document.createTextNode(resultSet.getString("region_1").trim()));
			element = (Element) addressElement.appendChild(document.createElement("COUNTRY"));
			element.appendChild(document.createTextNode(resultSet.getString("country_1").trim()));
			element = (Element) addressElement.appendChild(document.createElement("PRIMARY_PHONE"));
			element.setAttribute("PHONE_NO", resultSet.getString("phone_1").trim());
			element.setAttribute("EXTENSION", resultSet.getString("ph_ext_1").trim());
			element = (Element) addressElement.appendChild(document.createElement("FAX"));
			element.appendChild(document.createTextNode(resultSet.getString("fax_1").trim()));
			// The primary address holds two phones: phone_1 and phone_2. The secondary address's
			// own phone is phone_3.
			element = (Element) addressElement.appendChild(document.createElement("SECONDARY_PHONE"));
			element.setAttribute("PHONE_NO", resultSet.getString("phone_2").trim());
			element.setAttribute("EXTENSION", resultSet.getString("ph_ext_2").trim());

		} else {
			Element addressElement = (Element) node.appendChild(document.createElement("SECONDARY_ADDRESS"));

			Element element = (Element) addressElement.appendChild(document.createElement("LINE_1"));
			element.appendChild(document.createTextNode(resultSet.getString("first_2").trim()));
			element = (Element) addressElement.appendChild(document.createElement("LINE_2"));
			element.appendChild(document.createTextNode(resultSet.getString("second_2").trim()));
			element = (Element) addressElement.appendChild(document.createElement("CITY"));
			element.appendChild(document.createTextNode(resultSet.getString("city_2").trim()));
			element = (Element) addressElement.appendChild(document.createElement("ZIP_CODE"));
			element.appendChild(document.createTextNode(resultSet.getString("code_2").trim()));
			element = (Element) addressElement.appendChild(document.createElement("REGION"));
			element.appendChild(document.createTextNode(resultSet.getString("region_2").trim()));
			element = (Element) addressElement.appendChild(document.createElement("COUNTRY"));
			element.appendChild(document.createTextNode(resultSet.getString("country_2").trim()));
			element = (Element) addressElement.appendChild(document.createElement("PRIMARY_PHONE"));
			element.setAttribute("PHONE_NO", resultSet.getString("phone_3").trim());
			element.setAttribute("EXTENSION", resultSet.getString("ph_ext_3").trim());
			element = (Element) addressElement.appendChild(document.createElement("FAX"));
			element.appendChild(document.createTextNode(resultSet.getString("fax_2").trim()));
			// HOME and PRIVATE exist only on the secondary address; they come from the home and
			// restricted columns.
			addressElement.setAttribute("HOME", resultSet.getBoolean("home") ? "YES" : "NO");
			addressElement.setAttribute("PRIVATE", resultSet.getBoolean("restricted") ? "YES" : "NO");

		}

	}

	/**
	 * Appends a DATE child carrying DAY, MONTH and YEAR attributes, read in the default time zone
	 * of Calendar.getInstance().
	 */
	private void parseDate(Element node, Date date) {

		node = (Element) node.appendChild(document.createElement("DATE"));

		// A negative time, meaning a date before the epoch, is treated like a missing date and
		// gives three empty attributes.
		if ((date == null) || (date.getTime() < 0)) {
			node.setAttribute("DAY", "");
			node.setAttribute("MONTH", "");
			node.setAttribute("YEAR", "");
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.set(Calendar.HOUR_OF_DAY, 12);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			node.setAttribute("DAY", Formatting.get2DigitId(calendar.get(Calendar.DATE)));
			// Calendar.MONTH counts from 0, so the +1 gives 1 to 12.
			node.setAttribute("MONTH", Formatting.get2DigitId(calendar.get(Calendar.MONTH) + 1));
			node.setAttribute("YEAR", Integer.toString(calendar.get(Calendar.YEAR)));
		}

	}

	/**
	 * Writes ISSUE and YEAR only as a pair: when either input is null, both attributes become
	 * empty.
	 */
	private void parseIssue(Element node, String issue, String year) {

		if ((issue == null) || (year == null)) {
			node.setAttribute("ISSUE", "");
			node.setAttribute("YEAR", "");
		} else {
			node.setAttribute("ISSUE", issue.trim());
			node.setAttribute("YEAR", year.trim());
		}

	}

	/**
	 * Deletes the control characters listed in the class. \x09, \x0a and \x0d are not in it, so
	 * tabs and CR LF pairs survive for parsePlainText to split on.
	 */
	private String removeIllegal(String s) {
		return s.replaceAll("[\\x00\\x01\\x02\\x03\\x04\\x05\\x06\\x07\\x08\\x0b\\x0c\\x0e\\x0f\\x10\\x11\\x12\\x13\\x14\\x15\\x16\\x17\\x18\\x19\\x1a\\x1b\\x1c\\x1d\\x1e]", "");
	}

	/**
	 * Trims s and strips control characters, then appends one text node per CR LF-separated line
	 * with a BR after each line but the last. "a\r\n\r\nb" gives "a", BR, BR, "b"; empty lines add
	 * no text node, and a lone LF stays inside the text.
	 */
	private void parsePlainText(Element node, String s) {

		int pos;

		s = s.trim();
		s = removeIllegal(s);

		pos = s.indexOf("\r\n");
		while (pos != -1) {
			String plain = s.substring(0, pos);
			if (plain.length() > 0) {
				node.appendChild(document.createTextNode(plain));
			}
			node.appendChild(document.createElement("BR"));
			s = s.substring(pos + 2);
			pos = s.indexOf("\r\n");
		}

		if (s.length() > 0) {
			node.appendChild(document.createTextNode(s));
		}

	}

	/**
	 * Returns a standalone RTF fragment for main-text section n (1-based): the document header up
	 * to the first \pard, then the text between heading n and the next heading, then a closing
	 * brace. Text without a header yields an empty string, and a heading not found yields the
	 * header alone.
	 */
	private String getMainTextSection(String rtf, int n) {

		int		headerStart;
		int		headerEnd;
		String	header;
		String	section;
		String	startHeading;
		String	endHeading;
		int		occurence;
		String[] parts;

		// n now indexes TEXT_HEADINGS directly; the next entry, n + 1, is the end marker.
		n--;

		headerStart = rtf.indexOf("{\\rtf");
		headerEnd = rtf.indexOf("\\pard");
		if ((headerStart == -1) || (headerEnd == -1)) {
			return "";
		}
		// The header runs from "{\rtf" to the end of the first "\pard" (5 characters), so font and
		// colour tables are kept for parseRTFText.
		header = rtf.substring(headerStart, headerEnd + 5);

		section = "";
		String footer = "";

		startHeading = TEXT_HEADINGS[n];
		// Counts earlier identical headings: for n = 9, Background at index 2 gives occurrence 2,
		// so parts[2], the text after the second Background, is taken.
		occurence = 1;
		for (int i=0; i<n; i++) {
			if (TEXT_HEADINGS[i].equals(startHeading)) {
				occurence++;
			}
		}

		// A heading counts only inside the formatting that marks heading text: \protect
		// (optionally followed by one character other than 0) or \fs24, then non-space control
		// text, a space, the heading, more non-space text, and \plain, \protect0 or \fs18. Plain
		// occurrences of the same words inside body text do not split.
		parts = rtf.split("(\\\\protect([^0])?|\\\\fs24)\\S*? " + startHeading + "\\S*?(\\\\plain|\\\\protect0|\\\\fs18)");

		// Fewer parts than needed means the heading is absent, so the section stays empty and only
		// the header is returned.
		if (parts.length > occurence) {

			section = parts[occurence];

			// Cut off trailing part
			endHeading = (n < (TEXT_HEADINGS.length - 1)) ? TEXT_HEADINGS[n + 1] : null;
			// The last heading has no end marker, so its section runs to the end of the text and
			// keeps that text's own closing brace; other sections get footer "}" instead.
			if (endHeading != null) {
				parts = section.split("(\\\\protect([^0])?|\\\\fs24)\\S*? " + endHeading + "\\S*?(\\\\plain|\\\\protect0|\\\\fs18)");
				section = parts[0];
				footer = "}";
			}

		}

		return header + section + footer;

	}

	/**
	 * Same cut as getMainTextSection, applied to the three COM_CRIT_HEADINGS, with \fs30 marking
	 * heading size instead of \fs24.
	 */
	private String getComCritTextSection(String rtf, int n) {

		int headerStart;
		int headerEnd;
		String header;
		String section;
		String startHeading;
		String endHeading;
		int		occurence;
		String[] parts;

		n--;

		headerStart = rtf.indexOf("{\\rtf");
		headerEnd = rtf.indexOf("\\pard");
		if ((headerStart == -1) || (headerEnd == -1)) {
			return "";
		}
		header = rtf.substring(headerStart, headerEnd + 5);

		section = "";
		String footer = "";

		startHeading = COM_CRIT_HEADINGS[n];
		occurence = 1;
		for (int i=0; i<n; i++) {
			if (TEXT_HEADINGS[i].equals(startHeading)) {
				occurence++;
			}
		}

		// The pattern differs from the main-text one only in the \fs30 alternative.
		parts = rtf.split("(\\\\protect([^0])?|\\\\fs30)\\S*? " + startHeading + "\\S*?(\\\\plain|\\\\protect0|\\\\fs18)");

		if (parts.length > occurence) {

			section = parts[occurence];

			// Cut off trailing part
			endHeading = (n < (COM_CRIT_HEADINGS.length - 1)) ? COM_CRIT_HEADINGS[n + 1] : null;
			if (endHeading != null) {
				parts = section.split("(\\\\protect([^0])?|\\\\fs30)\\S*? " + endHeading + "\\S*?(\\\\plain|\\\\protect0|\\\\fs18)");
				section = parts[0];
				footer = "}";
			}

		}

		return header + section + footer;

	}

	/**
	 * Doubles each single quote so a value can sit inside a '...' SQL literal: it's becomes it''s.
	 */
	private String sqlEscape(String s) {
		return s.replaceAll("'", "''");
	}

	/**
	 * Formatting and parser flags for one RTF group. '{' pushes a copy, so changes made inside a
	 * group are undone at the matching '}'.
	 */
	private class RTFState {

		/**
		 * Serves both as the running entry counter while a colour table is read and as the current
		 * foreground colour index set by \cf.
		 */
		public int colnum = 0;
		public int fntnum = 0;
		public int deffntnum = 0;
		/**
		 * Starts at 18; \fs updates it.
		 */
		public int fntsize = 18;
		public boolean bold = false;
		public boolean italic = false;
		public boolean underline = false;
		public boolean superscript = false;
		public boolean subscript = false;
		public boolean readonly = false;
		public boolean bullet = false;
		/**
		 * bullet marks an open UL and bulletpoint an open LI inside it.
		 */
		public boolean bulletpoint = false;
		public boolean fonttbl = false;
		public boolean colortbl = false;
		/**
		 * Suppresses text output inside destinations such as the font table, colour table, \pntext
		 * and \* groups; parsing goes on.
		 */
		public boolean nooutput = false;
		public boolean link = false;
		public boolean marker = false;
		public boolean ins = false;
		public boolean del = false;
		/**
		 * Set by a first \par and consumed by the next token or text, which decides between a line
		 * break and a new paragraph.
		 */
		public boolean paragraph = false;

		public RTFState() {
		}

		/**
		 * Copies every flag, so a nested group starts with exactly its parent's formatting.
		 */
		public RTFState(RTFState state) {
			colnum = state.colnum;
			fntnum = state.fntnum;
			deffntnum = state.deffntnum;
			fntsize = state.fntsize;
			bold = state.bold;
			italic = state.italic;
			underline = state.underline;
			superscript = state.superscript;
			subscript = state.subscript;
			readonly = state.readonly;
			bullet = state.bullet;
			bulletpoint = state.bulletpoint;
			fonttbl = state.fonttbl;
			colortbl = state.colortbl;
			nooutput = state.nooutput;
			link = state.link;
			marker = state.marker;
			ins = state.ins;
			del = state.del;
			paragraph = state.paragraph;
		}

	}

	/**
	 * Converts one RTF fragment into child nodes of node. node is the insertion cursor: it moves
	 * down into each opened formatting, list or link element and back up when they close, while
	 * RTFState flags record what is open. Link-coloured protected text becomes a LINK element that
	 * insertLink resolves through statement2, which is why SQLException can escape.
	 */
	private void parseRTFText(Element node, String reviewId, String rtf, boolean allowLinks, boolean allowParagraphs) throws SQLException {

		// Colour meanings are matched exactly against colorMap entries: black closes a link at
		// \protect0, blue in protected text is a link, red a marker and green tracked insertion.
		final Color TEXTCOLOR = new Color(0, 0, 0);
		final Color LINKCOLOR = new Color(0, 0, 255);
		final Color MARKERCOLOR = new Color(255, 0, 0);
		final Color TRACKCOLOR = new Color(0, 255, 0);

		// Both maps are filled from the header's font and colour tables, so the header must
		// precede any text that uses them.
		HashMap<Integer, Color> colorMap = new HashMap<Integer, Color>();
		HashMap<Integer, String> fontMap = new HashMap<Integer, String>();
		Stack<RTFState> stateStack = new Stack<RTFState>();
		RTFState state = new RTFState();
		// CR and LF are dropped first because in RTF they carry no content; the bytes are then
		// read one at a time as characters.
		ByteArrayInputStream in = new ByteArrayInputStream(rtf.replaceAll("[\\n\\r]", "").getBytes());

		// With paragraphs allowed, text starts in a fresh P under the section element; each double
		// \par later closes it and opens a sibling P.
		if (allowParagraphs) {
			node = (Element) node.appendChild(document.createElement("P"));
		}

		// One character of lookahead: every branch leaves the next unhandled character in c before
		// the loop tests it.
		char c = (char) in.read();
		// The loop ends once the last byte has been read into c, so that byte is never handled;
		// for the fragments built above it is the closing brace.
		while (in.available() > 0) {
			switch (c) {

				case '\\':
					c = (char) in.read();
					// \{, \} and \\ are literal characters; under the Symbol font they go through
					// output(int) to become SYMBOL elements.
					if ((c == '{') || (c == '}') || (c == '\\')) {
						if (!"Symbol".equals(fontMap.get(state.fntnum))) {
							output(node, c, state);
						} else {
							output(node, (int) c, state);
						}
						c = (char) in.read();
					} else {
						String token = "";
						String param = "";
						int nParam;
						// A control word is letters plus an optional signed number: "\fs24" gives
						// token "fs" and nParam 24. "\b" has no number, so nParam is 1; "\b0"
						// gives 0, which the toggles read as off.
						if (c != '\'') {
							while (((Character.isLetter(c) || Character.isDigit(c) || (c == '-') || (c == '*'))) && (in.available() > 0)) {
								if (Character.isDigit(c) || (c == '-')) {
									param += c;
								} else {
									token += c;
								}
								c = (char) in.read();
							}
							if (param.length() > 0) {
								nParam = Integer.parseInt(param);
							} else {
								nParam = 1;
							}
							// A single space after a control word is its delimiter, not text, so
							// it is skipped.
							if (c == ' ') {
								c = (char) in.read();
							}
						} else {
							// \'hh is a hex-escaped byte: token becomes "'" and nParam the value
							// of the two hex digits, so \'e9 gives 233.
							token = Character.toString(c);
							nParam = Integer.valueOf(Character.toString((char) in.read()) + Character.toString((char) in.read()), 16);
							c = (char) in.read();
						}

						// A single pending \par becomes a BR as soon as any other control word
						// arrives: "a\par\b x" gives "a", BR, then bold x.
						if (!"par".equals(token) && state.paragraph) {
							node.appendChild(document.createElement("BR"));
							state.paragraph = false;
						}

						// Paragraph ends close any open link first so the link text is resolved
						// before the structure changes.
						if ("par".equals(token)) {
							if (state.link) {
								state.link = false;
								if (allowLinks) {
									node = insertLink(node, reviewId);
								}
							}
							// Outside lists, a second \par in a row ends the paragraph: formatting
							// is closed without clearing flags, a new P (or two BR when paragraphs
							// are not allowed) is opened, and startFormatting reopens the same
							// formatting inside it.
							if (!state.bullet) {
								if (state.paragraph) {
									node = stopFormatting(node, state, false);
									if (allowParagraphs) {
										node = (Element) node.getParentNode();
										node = (Element) node.appendChild(document.createElement("P"));
									} else {
										node.appendChild(document.createElement("BR"));
										node.appendChild(document.createElement("BR"));
									}
									node = startFormatting(node, state);
									state.paragraph = false;
								} else {
									state.paragraph = true;
								}
							} else {
								// Inside a list, \par ends the current LI and moves the cursor
								// back to the UL.
								if (state.bulletpoint) {
									node = stopFormatting(node, state, false);
									node = (Element) node.getParentNode();
									state.bulletpoint = false;
								}
							}

						} else if ("plain".equals(token)) {
							// \plain clears all character formatting: the cursor climbs out of
							// every formatting element, the flags are reset, any link is resolved
							// and the font returns to the default font.
							node = stopFormatting(node, state, true);
							if (state.link) {
								state.link = false;
								if (allowLinks) {
									node = insertLink(node, reviewId);
								}
							}
							if (state.readonly) {
								state.readonly = false;
							}
							state.fntnum = state.deffntnum;

						} else if ("b".equals(token)) {
							// Bold on opens a B only when not already bold, after opening a
							// pending LI and resolving any open link; bold off closes B through
							// stopFormat so other formatting stays open.
							if (nParam == 1) {
								if (!state.bold) {
									node = bulletCheck(node, state);
									node = linkCheck(node, reviewId, state, allowLinks);
									node = (Element) node.appendChild(document.createElement("B"));
									state.bold = true;
								}
							} else {
								if (state.bold) {
									node = stopFormat(node, "B");
									state.bold = false;
								}
							}

						} else if ("i".equals(token)) {
							if (nParam == 1) {
								if (!state.italic) {
									node = bulletCheck(node, state);
									node = linkCheck(node, reviewId, state, allowLinks);
									node = (Element) node.appendChild(document.createElement("I"));
									state.italic = true;
								}
							} else {
								if (state.italic) {
									node = stopFormat(node, "I");
									state.italic = false;
								}
							}
						} else if ("ul".equals(token)) {
							if (nParam == 1) {
								if (!state.underline) {
									node = bulletCheck(node, state);
									node = linkCheck(node, reviewId, state, allowLinks);
									node = (Element) node.appendChild(document.createElement("U"));
									state.underline = true;
								}
							} else {
								if (state.underline) {
									node = stopFormat(node, "U");
									state.underline = false;
								}
							}

						} else if ("ulnone".equals(token)) {
							if (state.underline) {
								node = stopFormat(node, "U");
								state.underline = false;
							}

						} else if ("up".equals(token)) {
							if (nParam == 0) {
								if (state.superscript) {
									node = stopFormat(node, "SUP");
									state.superscript = false;
								}
								if (state.subscript) {
									node = stopFormat(node, "SUB");
									state.subscript = false;
								}
							} else if (!state.superscript) {
								node = bulletCheck(node, state);
								node = linkCheck(node, reviewId, state, allowLinks);
								node = (Element) node.appendChild(document.createElement("SUP"));
								state.superscript = true;
							}

						} else if ("dn".equals(token)) {
							// \dn0 ends only subscript; any other \dn opens SUB.
							if ("dn".equals(token)) {
								if (nParam == 0) {
									if (state.subscript) {
										node = stopFormat(node, "SUB");
										state.subscript = false;
									}
								} else if (!state.subscript) {
									node = bulletCheck(node, state);
									node = linkCheck(node, reviewId, state, allowLinks);
									node = (Element) node.appendChild(document.createElement("SUB"));
									state.subscript = true;
								}
							}

						} else if ("strike".equals(token)) {

							// Strike marks deletion. If an INS is the current element, its
							// children are moved into a new DEL placed at the end of its parent
							// and the INS is removed, so text typed as inserted and then struck is
							// kept as deleted.
							if (nParam == 1) {
								if (!state.del) {
									node = bulletCheck(node, state);
									node = linkCheck(node, reviewId, state, allowLinks);
									if (!state.ins) {
										node = (Element) node.appendChild(document.createElement("DEL"));
									} else {
										if ("INS".equals(node.getNodeName())) {
											Element newNode = (Element) node.getParentNode().appendChild(document.createElement("DEL"));
											NodeList childNodes = node.getChildNodes();
											for (int i=0; i<childNodes.getLength(); i++) {
												Node child = childNodes.item(i);
												newNode.appendChild(child.cloneNode(true));
											}
											node.getParentNode().removeChild(node);
											node = newNode;
											state.ins = false;
										}
									}
								}
								state.del = true;
							} else {
								if (state.del) {
									node = stopFormat(node, "DEL");
									state.del = false;
								}
							}

						} else if ("fonttbl".equals(token)) {
							// The font table group only records names: text read inside it goes to
							// fontMap instead of the output.
							state.fonttbl = true;
							state.nooutput = true;

						} else if ("f".equals(token)) {
							state.fntnum = nParam;

						} else if ("fs".equals(token)) {
							state.fntsize = nParam;

						} else if ("colortbl".equals(token)) {
							// A colour table starts counting at 0. An immediate ';' means an empty
							// first entry, which is stored as black before the counter moves on.
							state.colortbl = true;
							state.colnum = 0;
							state.nooutput = true;
							if (c == ';') {
								colorMap.put(state.colnum, new Color(0, 0, 0));
								state.colnum++;
								c = (char) in.read();
							}

						} else if (state.colortbl && "red".equals(token)) {
							// Red, green and blue each update one channel of the current entry,
							// starting from black, so "\red0\green0\blue255" builds entry colnum
							// as pure blue.
							Color color = colorMap.get(state.colnum);
							if (color == null) {
								color = new Color(0, 0, 0);
							}
							colorMap.put(state.colnum, new Color(nParam, color.getGreen(), color.getBlue()));

						} else if (state.colortbl && "green".equals(token)) {
							Color color = colorMap.get(state.colnum);
							if (color == null) {
								color = new Color(0, 0, 0);
							}
							colorMap.put(state.colnum, new Color(color.getRed(), nParam, color.getBlue()));

						} else if (state.colortbl && "blue".equals(token)) {
							Color color = colorMap.get(state.colnum);
							if (color == null) {
								color = new Color(0, 0, 0);
							}
							colorMap.put(state.colnum, new Color(color.getRed(), color.getGreen(), nParam));
							// Only blue advances the counter, so each entry must end with its
							// \blue word.
							state.colnum++;

						} else if ("cf".equals(token)) {
							// The colour index decides the meaning of the text. Link colour on
							// protected text starts a LINK. Marker colour starts a MARKER. Track
							// colour starts an INS. Any other colour closes an open link, marker
							// or INS.
							state.colnum = nParam;
							Color color = colorMap.get(nParam);
							// At most one open element is closed per \cf, in the order link,
							// marker, insertion, deletion; a green colour closes an open DEL.
							if (state.link && !LINKCOLOR.equals(color)) {
								state.link = false;
								if (allowLinks) {
									node = insertLink(node, reviewId);
								}
							} else if (state.marker && !MARKERCOLOR.equals(color)) {
								node = stopFormat(node, "MARKER");
								state.marker = false;
							} else if (state.ins && !TRACKCOLOR.equals(color)) {
								node = stopFormat(node, "INS");
								state.ins = false;
							} else if (state.del && TRACKCOLOR.equals(color)) {
								node = stopFormat(node, "DEL");
								state.del = false;
							}
							// A link starts only in protected text; formatting is closed and flags
							// cleared first, so a LINK element holds plain text.
							if (!state.link && state.readonly && LINKCOLOR.equals(color)) {
								state.link = true;
								if (allowLinks) {
									node = bulletCheck(node, state);
									node = stopFormatting(node, state, true);
									node = (Element) node.appendChild(document.createElement("LINK"));
								}
							} else if (!state.marker && MARKERCOLOR.equals(color)) {
								node = bulletCheck(node, state);
								node = linkCheck(node, reviewId, state, allowLinks);
								node = (Element) node.appendChild(document.createElement("MARKER"));
								state.marker = true;
							} else if (!state.ins && TRACKCOLOR.equals(color)) {
								node = bulletCheck(node, state);
								node = linkCheck(node, reviewId, state, allowLinks);
								node = (Element) node.appendChild(document.createElement("INS"));
								state.ins = true;
							}

						} else if ("protect".equals(token)) {
							// \protect turns a link on when the current colour is the link colour;
							// \protect0 ends the link only when the current colour is black,
							// resolving it through insertLink.
							state.readonly = (nParam != 0);
							if (state.readonly) {
								if (!state.link && LINKCOLOR.equals(colorMap.get(state.colnum))) {
									state.link = true;
									if (allowLinks) {
										node = bulletCheck(node, state);
										node = stopFormatting(node, state, true);
										node = (Element) node.appendChild(document.createElement("LINK"));
									}
								}
							} else {
								if (state.link && TEXTCOLOR.equals(colorMap.get(state.colnum))) {
									state.link = false;
									if (allowLinks) {
										node = insertLink(node, reviewId);
									}
								}
							}

						} else if ("'".equals(token)) {
							// Hex-escaped characters under the Symbol font become SYMBOL elements;
							// otherwise the byte value is written as one character.
							if (!"Symbol".equals(fontMap.get(state.fntnum))) {
								output(node, (char) nParam, state);
							} else {
								output(node, nParam, state);
							}

						} else if ("li".equals(token) || "fi".equals(token)) {
							// Any left or first-line indent starts a UL when no list is open; this
							// is how indented text is read as a list.
							if (!state.bullet) {
								node = stopFormatting(node, state, false);
								node = (Element) node.appendChild(document.createElement("UL"));
								state.bullet = true;
							}

						} else if ("pard".equals(token)) {
							// \pard resets paragraph properties: an open LI and its UL are closed
							// and the formatting flags are reopened on the level above.
							if (state.bullet) {
								if (state.bulletpoint) {
									node = stopFormatting(node, state, false);
									node = (Element) node.getParentNode();
									state.bulletpoint = false;
								}
								node = (Element) node.getParentNode();
								state.bullet = false;
								node = startFormatting(node, state);
							}

						} else if ("pntext".equals(token)) {
							// \pntext marks a list item's bullet text: it opens UL and LI as
							// needed and suppresses the bullet glyph itself.
							if (!state.bullet) {
								node = stopFormatting(node, state, false);
								node = (Element) node.appendChild(document.createElement("UL"));
								state.bullet = true;
								// The flags are also set on the enclosing group's saved state so
								// that the list stays open after the \pntext group's '}' restores
								// it; this peek needs a '{' before \pntext.
								stateStack.peek().bullet = true;
							}
							if (!state.bulletpoint) {
								node = (Element) node.appendChild(document.createElement("LI"));
								state.bulletpoint = true;
								stateStack.peek().bulletpoint = true;
								node = startFormatting(node, state);
							}
							state.nooutput = true;

						} else if ("deff".equals(token)) {
							state.deffntnum = nParam;
							state.fntnum = nParam;

						} else if ("bullet".equals(token)) {
							output(node, '\u2022', state);

						} else if ("emdash".equals(token)) {
							// Both dash control words output a plain hyphen.
							output(node, "-", state);

						} else if ("endash".equals(token)) {
							output(node, "-", state);

						} else if ("*".equals(token)) {
							// \* marks an ignorable destination, so the rest of its group produces
							// no text.
							state.nooutput = true;

						}
					}
					break;

				case '{':
					// The current state is saved and a copy continues; only flags are restored at
					// '}', and the DOM cursor stays where the group left it.
					stateStack.push(state);
					state = new RTFState(state);
					c = (char) in.read();
					break;

				case '}':
					state = stateStack.pop();
					c = (char) in.read();
					break;

				default:
					// A pending single \par becomes a BR before text, giving a line break inside
					// the same paragraph.
					if (state.paragraph) {
						node.appendChild(document.createElement("BR"));
						state.paragraph = false;
					}
					// Plain fonts read a whole text run up to the next brace or backslash; under
					// the Symbol font each character is mapped separately to a SYMBOL element.
					if (!"Symbol".equals(fontMap.get(state.fntnum))) {
						String token = "";
						while ((c != '{') && (c != '}') && (c != '\\')  && (in.available() > 0)) {
							token += c;
							c = (char) in.read();
						}
						if (!state.fonttbl) {
							output(node, token, state);
						} else {
							// Inside the font table, the run is the font name followed by ';',
							// which is dropped: "Symbol;" under \f1 stores font 1 as "Symbol".
							fontMap.put(state.fntnum, token.substring(0, token.length() - 1));
						}
					} else {
						while ((c != '{') && (c != '}') && (c != '\\')  && (in.available() > 0)) {
							output(node, (int) c, state);
							c = (char) in.read();
						}
					}
					break;

			}
		}

		// Clean-up on the section element above the final cursor: lists are fixed first, then
		// every P loses leading and trailing BR and whitespace-only text, and any P left empty is
		// removed.
		if (allowParagraphs) {
			Element parent = (Element) node.getParentNode();
			NodeList lists = parent.getElementsByTagName("UL");
			for (int i=0; i<lists.getLength(); i++) {
				fixEmptyList((Element) lists.item(i));
			}
			NodeList pars = parent.getElementsByTagName("P");
			for (int i=0; i<pars.getLength(); i++) {
				Element par = (Element) pars.item(i);
				boolean found = true;
				while (par.hasChildNodes() && found) {
					Node child = par.getFirstChild();
					if (((child.getNodeType() == Node.ELEMENT_NODE) && "BR".equals(child.getNodeName()))
							|| ((child.getNodeType() == Node.TEXT_NODE) && (child.getNodeValue().trim().length() == 0))) {
						par.removeChild(child);
					} else {
						found = false;
					}
				}
				found = true;
				while (par.hasChildNodes() && found) {
					Node child = par.getLastChild();
					if (((child.getNodeType() == Node.ELEMENT_NODE) && "BR".equals(child.getNodeName()))
							|| ((child.getNodeType() == Node.TEXT_NODE) && (child.getNodeValue().trim().length() == 0))) {
						par.removeChild(child);
					} else {
						found = false;
					}
				}
			}
			// The P list is fetched again after trimming so that paragraphs emptied by it are
			// found.
			pars = parent.getElementsByTagName("P");
			for (int i=0; i<pars.getLength(); i++) {
				Element par = (Element) pars.item(i);
				if (!par.hasChildNodes()) {
					parent.removeChild(par);
				}
			}
		} else {
			// Without paragraphs the element itself is trimmed of leading and trailing BR and
			// whitespace-only text.
			boolean found = true;
			while (node.hasChildNodes() && found) {
				Node child = node.getFirstChild();
				if (((child.getNodeType() == Node.ELEMENT_NODE) && "BR".equals(child.getNodeName()))
						|| ((child.getNodeType() == Node.TEXT_NODE) && (child.getNodeValue().trim().length() == 0))) {
					node.removeChild(child);
				} else {
					found = false;
				}
			}
			found = true;
			while (node.hasChildNodes() && found) {
				Node child = node.getLastChild();
				if (((child.getNodeType() == Node.ELEMENT_NODE) && "BR".equals(child.getNodeName()))
						|| ((child.getNodeType() == Node.TEXT_NODE) && (child.getNodeValue().trim().length() == 0))) {
					node.removeChild(child);
				} else {
					found = false;
				}
			}
		}

	}

	/**
	 * Every output form writes nothing while nooutput is set, which is how table and destination
	 * text is hidden.
	 */
	private void output(Element node, char c, RTFState state) {
		if (!state.nooutput) {
			node.appendChild(document.createTextNode(Character.toString(c)));
		}
	}

	private void output(Element node, String s, RTFState state) {
		if (!state.nooutput) {
			node.appendChild(document.createTextNode(s));
		}
	}

	/**
	 * Maps a Symbol-font code through AcceptedChars.getUnicodeForSymbol; a null or -1 result means
	 * no mapping and nothing is written, otherwise a SYMBOL element records the code in CHAR.
	 */
	private void output(Element node, int n, RTFState state) {
		if (!state.nooutput) {
			Integer symbol = AcceptedChars.getUnicodeForSymbol(n);
			if ((symbol != null) && (symbol.intValue() != -1)) {
				Element symbolElement = (Element) node.appendChild(document.createElement("SYMBOL"));
				symbolElement.setAttribute("CHAR", Integer.toString(symbol.intValue()));
			}
		}
	}

	/**
	 * Replaces the LINK element at node with a typed link element, or with its plain text when no
	 * target matches, and returns the LINK's parent as the new cursor.
	 */
	private Element insertLink(Element node, String reviewId) throws SQLException {

		// When a list item was opened inside a link, the LI and the LINK swap places so the LINK
		// ends up inside the LI.
		if ("LI".equals(node.getNodeName()) && "LINK".equals(node.getParentNode().getNodeName())) {
			Node link = node.getParentNode();
			Node parent = link.getParentNode();
			link.removeChild(node);
			parent.replaceChild(node, link);
			node.appendChild(link);
		}

		// An empty link is removed and an empty text node takes its place.
		if (node.getFirstChild() == null) {
			Element parent = (Element) node.getParentNode();
			parent.removeChild(node);
			parent.appendChild(document.createTextNode(""));
			node = parent;
		} else {
			// Only direct text children form the link text; text inside child elements is not
			// collected.
			String linkText = "";
			NodeList childNodes = node.getChildNodes();
			for (int i=0; i<childNodes.getLength(); i++) {
				Node child = childNodes.item(i);
				if (child.getNodeType() == Node.TEXT_NODE) {
					linkText += child.getNodeValue();
				}
			}
			linkText = linkText.trim();
			Element newNode = null;
			if (linkText.length() > 0) {
				String linkId = linkText;
				// Ids shorter than 20 characters are padded with spaces to compare equal to the
				// stored study_id and citation_i values, which this class trims wherever it reads
				// them.
				while (linkId.length() < 20) {
					linkId += " ";
				}
				// Targets are tried in order: a study id gives STUDY_LINK, then an
				// other_references id gives FIGURE_LINK for citation_t "0" and REF_LINK otherwise,
				// then a table.
				ResultSet resultSet2 =
					statement2.executeQuery("select * from studies where review_id = '" +
											sqlEscape(reviewId) +
											"' and study_id = '" +
											sqlEscape(linkId) +
											"'");
				if (resultSet2.next()) {
					newNode = document.createElement("STUDY_LINK");
					newNode.setAttribute("REF", linkText);
				} else {
					resultSet2 = statement2.executeQuery("select * from other_references where review_id = '" +
														 sqlEscape(reviewId) +
														 "' and citation_i = '" +
														 sqlEscape(linkId) +
														 "'");
					if (resultSet2.next()) {
						if ("0".equals(resultSet2.getString("citation_t"))) {
							newNode = document.createElement("FIGURE_LINK");
						} else {
							newNode = document.createElement("REF_LINK");
						}
						newNode.setAttribute("REF", linkText);
					} else {
						// A table link is text starting with "Table" whose last two characters are
						// an existing table_no: "Table 03" links to table "03" and REF is "03".
						if (linkText.length() > 2) {
							resultSet2 =
								statement2.executeQuery("select * from additional_tables where review_id = '" +
														sqlEscape(reviewId) +
														"' and table_no = '" +
														sqlEscape(linkText.substring(linkText.length() - 2)) +
														"'");
							if (linkText.startsWith("Table") && resultSet2.next()) {
								newNode = document.createElement("TABLE_LINK");
								newNode.setAttribute("REF", linkText.substring(linkText.length() - 2));
							}
						}
					}
				}
			}
			// Either way the LINK is removed and its replacement is appended as the last child of
			// the parent.
			Element parent = (Element) node.getParentNode();
			if (newNode != null){
				parent.removeChild(node);
				newNode.appendChild(document.createTextNode(linkText));
				parent.appendChild(newNode);
				node = parent;
			} else {
				parent.removeChild(node);
				parent.appendChild(document.createTextNode(linkText));
				node = parent;
			}
		}

		return node;

	}

	/**
	 * Reopens the flagged formatting as nested elements below node in a fixed order, B outermost
	 * to MARKER innermost, and returns the innermost one as the cursor.
	 */
	private Element startFormatting(Element node, RTFState state) {

		if (state.bold) {
			node = (Element) node.appendChild(document.createElement("B"));
		}
		if (state.italic) {
			node = (Element) node.appendChild(document.createElement("I"));
		}
		if (state.underline) {
			node = (Element) node.appendChild(document.createElement("U"));
		}
		if (state.superscript) {
			node = (Element) node.appendChild(document.createElement("SUP"));
		}
		if (state.subscript) {
			node = (Element) node.appendChild(document.createElement("SUB"));
		}
		if (state.del) {
			node = (Element) node.appendChild(document.createElement("DEL"));
		}
		if (state.ins) {
			node = (Element) node.appendChild(document.createElement("INS"));
		}
		if (state.marker) {
			node = (Element) node.appendChild(document.createElement("MARKER"));
		}

		return node;

	}

	/**
	 * Climbs from node past every enclosing formatting element and returns the first ancestor that
	 * is not one, such as P, LI, UL or LINK.
	 */
	private Element stopFormatting(Element node, RTFState state, boolean changeState) {

		String elementName;

		elementName = node.getNodeName();
		while (("B".equals(elementName)) ||
			   ("I".equals(elementName)) ||
			   ("U".equals(elementName)) ||
			   ("SUP".equals(elementName)) ||
			   ("SUB".equals(elementName)) ||
			   ("DEL".equals(elementName)) ||
			   ("INS".equals(elementName)) ||
			   ("MARKER".equals(elementName))) {

			node = (Element) node.getParentNode();
			elementName = node.getNodeName();

		}

		// With changeState false the flags survive, so startFormatting can reopen the same
		// formatting after a new paragraph or list item.
		if (changeState) {
			state.bold = false;
			state.italic = false;
			state.underline = false;
			state.superscript = false;
			state.subscript = false;
			state.ins = false;
			state.del = false;
			state.marker = false;
		}

		return node;

	}

	private Element stopFormat(Element node, String tag) {

		Element temp = node;
		Element stateNodes = null;

		// Each shallow clone wraps the chain built so far, so the outermost clone ends up at the
		// top.
		while ((node != null) && !tag.equals(node.getNodeName())) {
			Element clone = (Element) node.cloneNode(false);
			if (stateNodes == null) {
				stateNodes = clone;
			} else {
				clone.appendChild(stateNodes);
				stateNodes = clone;
			}
			node = (Element) node.getParentNode();
		}
		// When node itself is the tag, nothing needs reopening and the cursor simply moves to its
		// parent.
		if (node != null) {
			if (stateNodes != null) {
				Element parent = (Element) node.getParentNode();
				if (parent != null) {
					parent.appendChild(stateNodes);
					node = (Element) parent.getLastChild();
					while (node.hasChildNodes()) {
						node = (Element) node.getFirstChild();
					}
				}
			} else {
				node = (Element) node.getParentNode();
			}
			return node;
		} else {
			// No enclosing element with that tag: the cursor is returned unchanged.
			return temp;
		}

	}

	/**
	 * Opens an LI when a list is open but no item is, so formatting or links never sit directly
	 * inside UL.
	 */
	private Element bulletCheck(Element node, RTFState state) {
		if (state.bullet && !state.bulletpoint) {
			node = (Element) node.appendChild(document.createElement("LI"));
			state.bulletpoint = true;
		}
		return node;
	}

	/**
	 * Resolves an open link before a formatting element starts, keeping each LINK element free of
	 * formatting.
	 */
	private Element linkCheck(Element node, String reviewId, RTFState state, boolean allowLinks) throws SQLException {
		if (state.link) {
			state.link = false;
			if (allowLinks) {
				node = insertLink(node, reviewId);
			}
		}
		return node;
	}

	/**
	 * Tidies one UL: an empty list is removed, empty LI children are dropped, and a list holding
	 * anything besides LI elements is dissolved by moving its content in front of it.
	 */
	private void fixEmptyList(Element list) {
		Element parent = (Element) list.getParentNode();
		if (!list.hasChildNodes()) {
			parent.removeChild(list);
		} else {
			// found records a direct child that is not an LI, such as text or formatting left
			// directly in the UL.
			boolean found = false;
			NodeList childNodes = list.getChildNodes();
			for (int i=0; i<childNodes.getLength(); i++) {
				Node child = childNodes.item(i);
				if ((child.getNodeType() == Node.ELEMENT_NODE) && "LI".equals(child.getNodeName())) {
					if (!child.hasChildNodes()) {
						list.removeChild(child);
					}
				} else {
					found = true;
				}
			}
			// Dissolving copies each LI's children, and moves other children, before the list,
			// then removes the list itself.
			if (found) {
				childNodes = list.getChildNodes();
				for (int i=0; i<childNodes.getLength(); i++) {
					Node child = childNodes.item(i);
					if ((child.getNodeType() == Node.ELEMENT_NODE) && "LI".equals(child.getNodeName())) {
						NodeList childNodes2 = child.getChildNodes();
						for (int j=0; j<childNodes2.getLength(); j++) {
							Node child2 = childNodes2.item(j).cloneNode(true);
							parent.insertBefore(child2, list);
						}
					} else {
						parent.insertBefore(child, list);
					}
				}
				parent.removeChild(list);
			} else {
				if (!list.hasChildNodes()) {
					parent.removeChild(list);
				}
			}
		}
	}

}
