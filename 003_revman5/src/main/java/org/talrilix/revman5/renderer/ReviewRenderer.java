/*
 * Turns a review's object tree into HTML, with one nested node class for each kind of review
 * section. render walks the top-level sections in a fixed order and picks either a default or a
 * study-centric layout. Each node's renderNode builds its markup in the shared html buffer, pulls
 * in its children through renderChild, appends merged notes and wraps the result with
 * renderDocumentSection or getDocumentSectionHtml. getHtmlText reuses the same nodes to build one
 * standalone page with the stylesheet inlined. documentModified re-renders the parts whose shown
 * text depends on a changed object and passes every other event to the parent renderer.
 */
package org.talrilix.revman5.renderer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.Results;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.StudiesAndReferences;
import org.talrilix.revman5.document.review.reviewsection.StudyCentric;
import org.talrilix.revman5.document.review.reviewsection.Tables;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTable;
import org.talrilix.revman5.document.review.reviewsection.addtable.AdditionalTables;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendices;
import org.talrilix.revman5.document.review.reviewsection.appendix.Appendix;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Contact;
import org.talrilix.revman5.document.review.reviewsection.coversheet.CoverSheet;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creator;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Creators;
import org.talrilix.revman5.document.review.reviewsection.coversheet.Dates;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourceOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupport;
import org.talrilix.revman5.document.review.reviewsection.coversheet.SourcesOfSupportSection;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNew;
import org.talrilix.revman5.document.review.reviewsection.coversheet.WhatsNewEntry;
import org.talrilix.revman5.document.review.reviewsection.feedback.Feedback;
import org.talrilix.revman5.document.review.reviewsection.feedback.FeedbackItem;
import org.talrilix.revman5.document.review.reviewsection.figure.Figure;
import org.talrilix.revman5.document.review.reviewsection.figure.Figures;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifier;
import org.talrilix.revman5.document.review.reviewsection.reference.Identifiers;
import org.talrilix.revman5.document.review.reviewsection.reference.OtherReferences;
import org.talrilix.revman5.document.review.reviewsection.reference.Reference;
import org.talrilix.revman5.document.review.reviewsection.reference.References;
import org.talrilix.revman5.document.review.reviewsection.softable.SofTables;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristics;
import org.talrilix.revman5.document.review.reviewsection.study.CharacteristicsOfStudies;
import org.talrilix.revman5.document.review.reviewsection.study.FlexInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.IntInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.MetInclCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.StudiesSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCentricCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCentricCharacteristics;
import org.talrilix.revman5.document.review.reviewsection.study.StudyCharacteristic;
import org.talrilix.revman5.document.review.reviewsection.text.Abstract;
import org.talrilix.revman5.document.review.reviewsection.text.BodyText;
import org.talrilix.revman5.document.review.reviewsection.text.MainText;
import org.talrilix.revman5.document.review.reviewsection.text.Summary;
import org.talrilix.revman5.exception.NotFoundException;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Pair;

/**
 * Abstract renderer for a whole review. The protected create* factory methods let a subclass swap
 * in its own nodes for characteristics, study-centric characteristics, results and analyses
 * without rewriting the walk that calls them.
 */
public abstract class ReviewRenderer extends DocumentRenderer {
	/**
	 * Holds the same object given to the parent constructor, kept with its Review type so the
	 * nodes can reach cover sheet, main text, tables and other review sections without casting.
	 */
	protected Review review;

	public ReviewRenderer(Review review, RevManHTMLEditor htmlEditor) {
		super(review, htmlEditor);
		this.review = review;
	}

	/**
	 * A view set on the parent renderer always wins. Only when the parent returns null does the
	 * study-centric setting choose between STUDYCENTRIC and DEFAULT, so this method never returns
	 * null.
	 */
	public Enum getView() {
		Enum view = super.getView();
		if (view == null) {
			return Settings.getStudyCentric() ? ReviewView.STUDYCENTRIC : ReviewView.DEFAULT;
		} else {
			return view;
		}
	}

	/**
	 * Renders everything on the current thread, including the cover sheet.
	 */
	public void render() {
		render(false);
	}

	/**
	 * Builds the editor's content top-down in a fixed order: title, cover sheet, main text, then
	 * the view-dependent study and table sections, then analyses, figures, sources of support,
	 * feedback and appendices. Each renderNode call handles one top-level section, and sections
	 * that are not included produce nothing.
	 */
	public void render(boolean waitForCoverSheet) {
		System.currentTimeMillis();

		clearNodeMap();
		// When printing, the figures write their images to local files before any node is
		// rendered, so that FigureNode can point at them with a file URL. Without this step,
		// getLocalFile can give null and the figure paragraph stays empty.
		if (isPrinting()) {
		    review.getFigures().writeLocalFiles(null);
		}
		
		// title
		ReviewField title = review.getCoverSheet().getTitle();
		// The title's notes are rendered as a separate node directly after the H1, and only when
		// notes are merged and the title has any.
		if (isIncluded(title)) {
			renderNode(new DocumentFieldNode(title, HTML.Tag.H1));
			if (mergeNotes() && title.hasNotes()) {
				renderNode(new DocumentFieldNode(title.getNotes()));
			}
		}

		// Optionally render the cover sheet on the event dispatch thread and wait for it
		if (waitForCoverSheet) {
			// Blocks the calling thread until the cover sheet has been rendered on the event
			// dispatch thread. invokeAndWait throws an Error when called from that thread, so the
			// true form is for background callers. On interruption or failure the stack trace is
			// printed and rendering goes on with the main text.
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						renderNode(new CoverSheetNode(review.getCoverSheet()), false, false);
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			renderNode(new CoverSheetNode(review.getCoverSheet()));
		}
		renderNode(new MainTextNode(review.getMainText()));

		// In the study-centric view, the per-study data comes before the tables. In the default
		// view the tables come first, and TablesNode then includes characteristics of studies,
		// followed by studies and references.
		if (getView() == ReviewView.STUDYCENTRIC) {
			renderNode(new StudyCentricNode(review.getStudyCentric()));
			renderNode(new TablesNode(review.getTables()));
		} else {
			renderNode(new TablesNode(review.getTables()));
			renderNode(new StudiesAndReferencesNode(review.getStudiesAndReferences()));
		}

		// Goes through the factory so a subclass can provide the analyses node. The base
		// AnalysesAndDataNode returns null from renderNode.
		renderNode(createAnalysesAndDataNode(review.getAnalysesAndData()));
		renderNode(new FiguresNode(review.getFigures()));
		renderNode(new SourcesOfSupportSectionNode(review.getCoverSheet().getSourcesOfSupportSection()));
		renderNode(new FeedbackNode(review.getFeedback()));
		renderNode(new AppendicesNode(review.getAppendices()));

		// In this view StudiesAndReferencesNode, the node that would otherwise hold the other
		// references, was never rendered, so they are appended here as the last section.
		if (getView() == ReviewView.STUDYCENTRIC) {
			renderNode(new OtherReferencesNode(review.getStudiesAndReferences().getOtherReferences()));
		}
	}

	/**
	 * Builds a complete page as one string instead of updating the editor: each node's renderNode
	 * is called directly and the results are joined with the application newline. Sections are
	 * always in the default order and the study-centric node is never used, although TablesNode
	 * still asks getView whether to include characteristics of studies.
	 */
	public String getHtmlText() {
		StringBuffer html = new StringBuffer();
		String newline = Application.NEWLINE;

		html.append(Html.tag(HTML.Tag.HTML)).append(newline);
		html.append(Html.tag(HTML.Tag.HEAD)).append(newline);
		// The stylesheet from the settings is embedded in a STYLE element and wrapped in an HTML
		// comment, so the exported page carries its own styling.
		html.append(Html.tag(HTML.Tag.STYLE, HTML.Attribute.TYPE + "=\"text/css\"")).append(newline);
		html.append("<!--").append(newline);
		html.append(Settings.getStyleSheet()).append(newline);
		html.append("-->").append(newline);
		html.append(Html.endTag(HTML.Tag.STYLE)).append(newline);
		html.append(Html.endTag(HTML.Tag.HEAD)).append(newline);
		// The body starts with the title. Unlike render, the title here is added without an
		// isIncluded check and without its notes.
		html.append(Html.tag(HTML.Tag.BODY)).append(newline);

		// title
		html.append(new DocumentFieldNode(review.getCoverSheet().getTitle(), HTML.Tag.H1).renderNode()).append(newline);

		html.append(new CoverSheetNode(review.getCoverSheet()).renderNode()).append(newline);
		html.append(new MainTextNode(review.getMainText()).renderNode()).append(newline);
		html.append(new TablesNode(review.getTables()).renderNode()).append(newline);
		html.append(new StudiesAndReferencesNode(review.getStudiesAndReferences()).renderNode()).append(newline);
		html.append(createAnalysesAndDataNode(review.getAnalysesAndData()).renderNode()).append(newline);
		html.append(new FiguresNode(review.getFigures()).renderNode()).append(newline);
		html.append(new SourcesOfSupportSectionNode(review.getCoverSheet().getSourcesOfSupportSection()).renderNode()).append(newline);
		html.append(new FeedbackNode(review.getFeedback()).renderNode()).append(newline);
		html.append(new AppendicesNode(review.getAppendices()).renderNode()).append(newline);

		html.append(Html.endTag(HTML.Tag.BODY)).append(newline);
		html.append(Html.endTag(HTML.Tag.HTML)).append(newline);

		return html.toString();
	}

	/**
	 * Renders the cover sheet: an optional review number, then creators, contact, dates, what's
	 * new and history. Outside printing, all of this sits inside one styled table cell.
	 */
	protected class CoverSheetNode extends TextSectionNode {
		private CoverSheet coverSheet;

		public CoverSheetNode(CoverSheet coverSheet) {
			super(coverSheet);
			this.coverSheet = coverSheet;
		}

		public String renderNode() {
			if (isIncluded(coverSheet)) {
				html = new StringBuffer();

				// Outside printing the content opens a TD with class coversheet. The TD is closed
				// below, and the whole cell is then wrapped in a one-by-one table, so these two
				// isPrinting branches must stay paired.
				if (!isPrinting()) {
					html.append(Html.tag(HTML.Tag.TD, HTML.Attribute.CLASS + "=\"" + "coversheet" + "\""));
				}

				// The review number heading is added only when the number is non-null and
				// non-empty, and it is read-only.
				if (review.getReviewNo() != null && review.getReviewNo().length() > 0) {
					html.append(getReadOnlyHtml(HTML.Tag.H2, Application.getString("REVIEW_NUM") + review.getReviewNo(), null));
				}

				// What's new and history are two separate WhatsNew collections, and both are drawn
				// by the same node class, each as its own table.
				renderChild(new CreatorsNode(coverSheet.getCreators()));
				renderChild(new ContactNode(coverSheet.getContact()));
				renderChild(new DatesNode(coverSheet.getDates()));
				renderChild(new WhatsNewNode(coverSheet.getWhatsNew()));
				renderChild(new WhatsNewNode(coverSheet.getHistory()));

				// Closes the TD opened above before the table is wrapped around it. Merged notes
				// come after the wrapping, so they end up outside the table.
				if (!isPrinting()) {
					html.append(Html.endTag(HTML.Tag.TD));
					// Add a surrounding single-row table before calling renderDocumentSection.
					html = new StringBuffer(Html.getTableHtml(html.toString(), 1, 1));
				}

				if (mergeNotes() && coverSheet.hasNotes()) {
					html.append(getDocumentFieldHtml(coverSheet.getNotes()));
				}
				// Level 1 is the top of the section nesting. Child sections in this file use 2, 3
				// and 4 as they go deeper.
				return renderDocumentSection(coverSheet, html.toString(), 1);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the author byline, the affiliations with footnotes and a "cited as" line made from
	 * the cover sheet's citation.
	 */
	protected class CreatorsNode extends TextSectionNode {
		private Creators creators;

		public CreatorsNode(Creators creators) {
			super(creators);
			this.creators = creators;
		}

		public String renderNode() {
			if (isIncluded(creators)) {
				html = new StringBuffer();

				// list of creators
				StringBuffer affiliations = new StringBuffer();
				// The separator is added only when another item follows. For three creators A, B
				// and C this gives "A, B, C" with no trailing comma. An empty list gives an empty
				// paragraph.
				for (Iterator<Pair<Creator, StringBuffer>> i = creators.getAffiliationBylineItems().iterator(); i.hasNext();) {
					Pair<Creator, StringBuffer> item = i.next();
					// Each creator becomes its own SPAN section holding the byline text taken from
					// the pair's second element, so a single author can be targeted inside the
					// shared paragraph.
					affiliations.append(getDocumentSectionHtml(item.getObject1(), HTML.Tag.SPAN, item.getObject2().toString(), true));
					if (i.hasNext()) {
						affiliations.append(", ");
					}
				}
				// Three read-only paragraphs in a fixed order: the byline, then affiliations
				// followed directly by footnotes, then the label and the cover sheet's citation.
				html.append(getReadOnlyHtml(HTML.Tag.P, affiliations.toString(), null));

				// affiliations
				html.append(getReadOnlyHtml(HTML.Tag.P, creators.getAffiliations() + creators.getFootnotes(), null));

				// cited as
				html.append(getReadOnlyHtml(HTML.Tag.P, Application.getString("LBL_CITED_AS") + " " + creators.getReview().getCoverSheet().getCitation(), null));

				if (mergeNotes() && creators.hasNotes()) {
					html.append(getDocumentFieldHtml(creators.getNotes()));
				}

				// The add button is placed inside the section content after any notes, and the
				// section is rendered at level 2.
				return renderDocumentSection(creators, html.toString() + renderAddActionButton(creators), 2, true);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the contact person. The name and address come preformatted from the model, and this
	 * node only adds notes and wraps the result as a level-2 section.
	 */
	protected class ContactNode extends TextSectionNode {
		private Contact contact;

		public ContactNode(Contact contact) {
			super(contact);
			this.contact = contact;
		}

		public String renderNode() {
			if (isIncluded(contact)) {
				html = new StringBuffer();

				html.append(contact.getFormattedNameAndAddress(false, true, true));

				if (mergeNotes() && contact.hasNotes()) {
					html.append(getDocumentFieldHtml(contact.getNotes()));
				}
				return renderDocumentSection(contact, html.toString(), 2, true);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders four date rows as a two-column table: last search, protocol published, review
	 * published and last citation issue.
	 */
	protected class DatesNode extends TextSectionNode {
		private Dates dates;

		public DatesNode(Dates dates) {
			super(dates);
			this.dates = dates;
		}

		public String renderNode() {
			if (isIncluded(dates)) {
				html = new StringBuffer();

				// Each row is a TH label and a TD value. The last-search value goes through
				// renderDocumentDate, while the other three dates are written as their plain
				// toString text.
				html.append(Html.tag(HTML.Tag.TR));
				html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("LBL_LAST_SEARCH"), null));
				html.append(getReadOnlyHtml(HTML.Tag.TD, renderDocumentDate(dates.getLastSearch(), null), null));
				html.append(Html.endTag(HTML.Tag.TR));
				html.append(Html.tag(HTML.Tag.TR));
				html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("LBL_PROTOCOL_PUBLISHED"), null));
				html.append(getReadOnlyHtml(HTML.Tag.TD, dates.getProtocolPublished().toString(), null));
				html.append(Html.endTag(HTML.Tag.TR));
				html.append(Html.tag(HTML.Tag.TR));
				html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("LBL_REVIEW_PUBLISHED"), null));
				html.append(getReadOnlyHtml(HTML.Tag.TD, dates.getReviewPublished().toString(), null));
				html.append(Html.endTag(HTML.Tag.TR));
				html.append(Html.tag(HTML.Tag.TR));
				html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("LBL_CITATION_ISSUE"), null));
				html.append(getReadOnlyHtml(HTML.Tag.TD, dates.getLastCitationIssue().toString(), null));
				html.append(Html.endTag(HTML.Tag.TR));

				// Add a surrounding two-column table before calling renderDocumentSection.
				html = new StringBuffer(Html.getTableHtml(html.toString(), 2, 4, true, true));

				// The table has already been wrapped at this point (2 columns, 4 rows, matching
				// the rows built above), so merged notes follow the table rather than sit inside
				// it.
				if (mergeNotes() && dates.hasNotes()) {
					html.append(getDocumentFieldHtml(dates.getNotes()));
				}
				return renderDocumentSection(dates, html.toString(), 2, false);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders a sorted collection of what's-new style entries as a table. The same node is used
	 * for both what's new and history.
	 */
	protected class WhatsNewNode extends TextSectionNode {
		private WhatsNew whatsNew;

		public WhatsNewNode(WhatsNew whatsNew) {
			super(whatsNew);
			this.whatsNew = whatsNew;
		}

		public String renderNode() {
			if (isIncluded(whatsNew)) {
				html = new StringBuffer();

				html.append(Html.tag(HTML.Tag.TR));
				// The column layout depends on printing. On screen there are three header cells:
				// date, event and description. In print, date and event share one 30%-wide header
				// cell, which leaves two columns. WhatsNewEntryNode and the table wrapping below
				// must use the same column count.
				if (!isPrinting()) {
					html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("TIT_DATE"), null));
					html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("TIT_EVENT"), null));
				} else {
					html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("TIT_DATE") + " / " + Application.getString("TIT_EVENT"), HTML.Attribute.WIDTH + "=\"30%\""));
				}
				html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("TIT_DESCRIPTION"), null));
				html.append(Html.endTag(HTML.Tag.TR));

				// Each entry adds one TR row, plus a notes row when notes are merged, to the html
				// buffer between the header row and the table wrapping.
				for (WhatsNewEntry whatsNewEntry : whatsNew.getAllSorted()) {
					renderChild(new WhatsNewEntryNode(whatsNewEntry));
				}

				// Always apply this before calling renderDocumentSection
				html = new StringBuffer(Html.getTableHtml(html.toString(), !isPrinting() ? 3 : 2, 0));

				if (mergeNotes() && whatsNew.hasNotes()) {
					html.append(getDocumentFieldHtml(whatsNew.getNotes()));
				}
				// The add button follows the table and any notes inside this level-2 section.
				return renderDocumentSection(whatsNew, html.toString() + renderAddActionButton(whatsNew), 2);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders one entry as a table row: date and event, then the description cell, followed
	 * optionally by a notes row.
	 */
	protected class WhatsNewEntryNode extends TextSectionNode {
		private WhatsNewEntry whatsNewEntry;

		public WhatsNewEntryNode(WhatsNewEntry whatsNewEntry) {
			super(whatsNewEntry);
			this.whatsNewEntry = whatsNewEntry;
		}

		public String renderNode() {
			if (isIncluded(whatsNewEntry)) {
				html = new StringBuffer();

				// The event choices come from the parent WhatsNew. If the entry's current event is
				// not among them, it is inserted at index 0, so the entry's own value can always
				// be shown. For example, available [A, B] with current C gives [C, A, B].
				WhatsNewEntry.Event event = whatsNewEntry.getEvent().getValue();
				ArrayList<Enum> values = new ArrayList<Enum>();
				values.addAll(((WhatsNew) whatsNewEntry.getParent()).getAvailableEvents(event));
				if (!values.contains(event)) {
					values.add(0, event);
				}

				// On screen, date and event are separate top-aligned cells. In print they share
				// one cell, split by a BR, which matches the header built by WhatsNewNode.
				if (!isPrinting()) {
					html.append(getReadOnlyHtml(HTML.Tag.TD, renderDocumentDate(whatsNewEntry.getDate(), null), HTML.Attribute.VALIGN + "=\"top\""));
					html.append(getReadOnlyHtml(HTML.Tag.TD, renderDocumentEnum(whatsNewEntry.getEvent(), values.toArray(new Enum[values.size()])), HTML.Attribute.VALIGN + "=\"top\""));
				} else {
					html.append(getReadOnlyHtml(HTML.Tag.TD, renderDocumentDate(whatsNewEntry.getDate(), null) + Html.emptyTag(HTML.Tag.BR) + renderDocumentEnum(whatsNewEntry.getEvent(), values.toArray(new Enum[values.size()])), HTML.Attribute.VALIGN + "=\"top\""));
				}
				// An event that does not allow a description still gets an empty TD, so every row
				// keeps the same number of cells.
				if (event.allowDescription()) {
					renderChild(new DocumentFieldNode(whatsNewEntry.getDescription(), HTML.Tag.TD));
				} else {
					html.append(getReadOnlyHtml(HTML.Tag.TD, "", null));
				}

				// The cells built so far are wrapped as a TR section with class editable. This has
				// to happen before the notes row is appended, or the notes would end up inside the
				// entry's row.
				html = new StringBuffer(getDocumentSectionHtml(
						whatsNewEntry,
						HTML.Tag.TR,
						html.toString(),
						false,
						HTML.Attribute.CLASS + "=\"" + "editable" + "\""));
				// The notes row is one cell spanning the whole table: 3 columns on screen and 2 in
				// print, the same counts used by the header.
				if (mergeNotes() && whatsNewEntry.hasNotes()) {
					html.append(getDocumentFieldHtml(
							whatsNewEntry.getNotes(),
							HTML.Tag.TR,
							Html.tag(HTML.Tag.TD, HTML.Attribute.COLSPAN + (!isPrinting() ? "=\"3\"" : "=\"2\"")) + whatsNewEntry.getNotes().getText() + Html.endTag(HTML.Tag.TD)));
				}
				return html.toString();
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the main text: abstract, plain-language summary, body text, then any fields held
	 * directly by the main text.
	 */
	protected class MainTextNode extends TextSectionNode {
		private MainText mainText;

		public MainTextNode(MainText mainText) {
			super(mainText);
			this.mainText = mainText;
		}

		public String renderNode() {
			if (isIncluded(mainText)) {
				html = new StringBuffer();

				renderChild(new AbstractNode(mainText.getAbstract()));
				renderChild(new SummaryNode(mainText.getSummary()));
				renderChild(new BodyTextNode(mainText.getBodyText()));

				// Fields held directly by the main text come after the three sub-sections and are
				// rendered at level 1.
				for (DocumentField documentField : mainText.getFields()) {
					renderChild(new DocumentFieldNode(documentField, 1));
				}

				if (mergeNotes() && mainText.hasNotes()) {
					html.append(getDocumentFieldHtml(mainText.getNotes()));
				}
				return renderDocumentSection(mainText, html.toString());
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the summary: its title as H2, a separator, then the body.
	 */
	protected class SummaryNode extends TextSectionNode {
		private Summary summary;

		public SummaryNode(Summary summary) {
			super(summary);
			this.summary = summary;
		}

		public String renderNode() {
			if (isIncluded(summary)) {
				html = new StringBuffer();

				// A DIV holding a non-breaking space separates the title from the body and is
				// styled as separator. The body is then rendered at level 1.
				renderChild(new DocumentFieldNode(summary.getTitle(), HTML.Tag.H2));
				// separator between title and body
				html.append(getReadOnlyHtml(HTML.Tag.DIV, "&#160;", "separator",null));

				renderChild(new DocumentFieldNode(summary.getBody(), 1));
				if (mergeNotes() && summary.hasNotes()) {
					html.append(getDocumentFieldHtml(summary.getNotes()));
				}
				return renderDocumentSection(summary, html.toString(), 1);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders each abstract field as a level-1 field node, then merged notes, inside a level-1
	 * section.
	 */
	protected class AbstractNode extends TextSectionNode {
		private Abstract abstr;

		public AbstractNode(Abstract abstr) {
			super(abstr);
			this.abstr = abstr;
		}

		public String renderNode() {
			if (isIncluded(abstr)) {
				html = new StringBuffer();
				Collection<DocumentField> fields = abstr.getFields();
				for (DocumentField documentField : fields) {
					renderChild(new DocumentFieldNode(documentField, 1));
				}
				if (mergeNotes() && abstr.hasNotes()) {
					html.append(getDocumentFieldHtml(abstr.getNotes()));
				}
				return renderDocumentSection(abstr, html.toString(), 1);
			} else {
				return null;
			}
		}
	}

	/**
	 * Unlike most nodes here, this node has no isIncluded check, so the body text section is
	 * always rendered.
	 */
	protected class BodyTextNode extends TextSectionNode {
		private BodyText bodyText;

		public BodyTextNode(BodyText bodyText) {
			super(bodyText);
			this.bodyText = bodyText;
		}

		public String renderNode() {
			html = new StringBuffer();
			Collection<DocumentField> fields = bodyText.getFields();
			for (DocumentField documentField : fields) {
				// Each field's structure is expected to be a TextStructure, and the cast fails
				// otherwise. Only level-1 fields are rendered from this loop, at level 0, and
				// fields at other levels are skipped here.
				TextStructure textStructure = ((TextStructure) documentField.getStructure());
				if (textStructure.getLevel() == 1) {
					renderChild(new DocumentFieldNode(documentField, 0));
				}
			}
			if (mergeNotes() && bodyText.hasNotes()) {
				html.append(getDocumentFieldHtml(bodyText.getNotes()));
			}
			return renderDocumentSection(bodyText, html.toString());
		}
	}

	/**
	 * Groups the table sections. Characteristics of studies are included only in the default view,
	 * because the study-centric view renders them through StudyCentricNode instead.
	 */
	protected class TablesNode extends TextSectionNode {
		private Tables tables;

		public TablesNode(Tables tables) {
			super(tables);
			this.tables = tables;
		}

		public String renderNode() {
			if (isIncluded(tables)) {
				html = new StringBuffer();

				if (getView() == ReviewView.DEFAULT) {
					renderChild(new CharacteristicsOfStudiesNode(tables.getCharacteristicsOfStudies()));
				}
				renderChild(new SofTablesNode(tables.getSofTables()));
				renderChild(new AdditionalTablesNode(tables.getAdditionalTables()));

				return renderDocumentSection(tables, html.toString());
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the four study-centric characteristic groups in order: included, excluded, awaiting,
	 * ongoing. Each goes through the factory method so a subclass can change the node.
	 */
	protected class StudyCentricNode extends TextSectionNode {
		private StudyCentric studyCentric;

		public StudyCentricNode(StudyCentric studyCentric) {
			super(studyCentric);
			this.studyCentric = studyCentric;
		}

		public String renderNode() {
			if (isIncluded(studyCentric)) {
				html = new StringBuffer();

				renderChild(createStudyCentricCharacteristicsNode(studyCentric.getIncludedCharacteristics()));
				renderChild(createStudyCentricCharacteristicsNode(studyCentric.getExcludedCharacteristics()));
				renderChild(createStudyCentricCharacteristicsNode(studyCentric.getAwaitingCharacteristics()));
				renderChild(createStudyCentricCharacteristicsNode(studyCentric.getOngoingCharacteristics()));

				if (mergeNotes() && studyCentric.hasNotes()) {
					html.append(getDocumentFieldHtml(studyCentric.getNotes()));
				}
				return renderDocumentSection(studyCentric, html.toString(), 1);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the default-view characteristics of studies in the same four groups and order as
	 * StudyCentricNode, each built through createCharacteristicsNode.
	 */
	protected class CharacteristicsOfStudiesNode extends TextSectionNode {
		private CharacteristicsOfStudies characteristicsOfStudies;

		public CharacteristicsOfStudiesNode(CharacteristicsOfStudies characteristicsOfStudies) {
			super(characteristicsOfStudies);
			this.characteristicsOfStudies = characteristicsOfStudies;
		}

		public String renderNode() {
			if (isIncluded(characteristicsOfStudies)) {
				html = new StringBuffer();

				renderChild(createCharacteristicsNode(characteristicsOfStudies.getIncludedCharacteristics()));
				renderChild(createCharacteristicsNode(characteristicsOfStudies.getExcludedCharacteristics()));
				renderChild(createCharacteristicsNode(characteristicsOfStudies.getAwaitingCharacteristics()));
				renderChild(createCharacteristicsNode(characteristicsOfStudies.getOngoingCharacteristics()));

				if (mergeNotes() && characteristicsOfStudies.hasNotes()) {
					html.append(getDocumentFieldHtml(characteristicsOfStudies.getNotes()));
				}
				return renderDocumentSection(characteristicsOfStudies, html.toString(), 1);
			} else {
				return null;
			}
		}
	}


	/**
	 * Factory for study-centric characteristic groups, used by StudyCentricNode. A subclass may
	 * return its own subclass of the node.
	 */
	protected StudyCentricCharacteristicsNode createStudyCentricCharacteristicsNode(
			StudyCentricCharacteristics studyCentricCharacteristics) {
		return new StudyCentricCharacteristicsNode(studyCentricCharacteristics);
	}

	/**
	 * Renders one group of study-centric characteristics in sorted order, followed by a footnotes
	 * heading and field, the add button and merged notes.
	 */
	protected class StudyCentricCharacteristicsNode extends TextSectionNode {
		private StudyCentricCharacteristics studyCentricCharacteristics;

		public StudyCentricCharacteristicsNode(StudyCentricCharacteristics studyCentricCharacteristics) {
			super(studyCentricCharacteristics);
			this.studyCentricCharacteristics = studyCentricCharacteristics;
		}

		public String renderNode() {
			if (isIncluded(studyCentricCharacteristics)) {
				html = new StringBuffer();

				Vector<Characteristic> sortedCharacteristics = studyCentricCharacteristics.getAllSorted();
				if (!sortedCharacteristics.isEmpty()) {
					for (Characteristic characteristic : sortedCharacteristics) {
						// Each sorted characteristic is mapped to its study-centric wrapper before
						// rendering, and that wrapper carries the references and results shown per
						// study.
						renderChild(createStudyCentricCharacteristicNode(studyCentricCharacteristics.getStudyCentricCharacteristic(characteristic)));
					}
				}

				// The footnotes heading and field are added even when the group has no
				// characteristics.
				html.append(renderHeading(Application.getString("FOOTNOTES"), null, null, 6));
				renderChild(new DocumentFieldNode(studyCentricCharacteristics.getFootnotes()));

				html.append(renderAddActionButton(studyCentricCharacteristics));

				if (mergeNotes() && studyCentricCharacteristics.hasNotes()) {
					html.append(getDocumentFieldHtml(studyCentricCharacteristics.getNotes()));
				}
				// The group's tag is passed to renderDocumentSection together with level 2, as
				// with the other list sections in this file.
				return renderDocumentSection(studyCentricCharacteristics, html.toString(), 2, studyCentricCharacteristics.getTag());
			} else {
				return null;
			}
		}
	}

	/**
	 * Factory for default-view characteristic groups, used by CharacteristicsOfStudiesNode.
	 */
	protected CharacteristicsNode createCharacteristicsNode(Characteristics characteristics) {
		return new CharacteristicsNode(characteristics);
	}

	/**
	 * Default-view counterpart of StudyCentricCharacteristicsNode. It renders each characteristic
	 * directly rather than through a study-centric wrapper.
	 */
	protected class CharacteristicsNode extends TextSectionNode {
		private Characteristics characteristics;

		public CharacteristicsNode(Characteristics characteristics) {
			super(characteristics);
			this.characteristics = characteristics;
		}

		public String renderNode() {
			if (isIncluded(characteristics)) {
				html = new StringBuffer();

				Vector<Characteristic> sortedCharacteristics = characteristics.getAllSorted();
				if (!sortedCharacteristics.isEmpty()) {
					for (Characteristic characteristic : sortedCharacteristics) {
						renderChild(new CharacteristicNode(characteristic));
					}
				}

				html.append(renderHeading(Application.getString("FOOTNOTES"), null, null, 6));
				renderChild(new DocumentFieldNode(characteristics.getFootnotes()));

				html.append(renderAddActionButton(characteristics));

				if (mergeNotes() && characteristics.hasNotes()) {
					html.append(getDocumentFieldHtml(characteristics.getNotes()));
				}
				return renderDocumentSection(characteristics, html.toString(), 2, characteristics.getTag());
			} else {
				return null;
			}
		}
	}

	/**
	 * Factory for the per-study node used by StudyCentricCharacteristicsNode.
	 */
	protected StudyCentricCharacteristicNode createStudyCentricCharacteristicNode(StudyCentricCharacteristic studyCentricCharacteristic) {
		return new StudyCentricCharacteristicNode(studyCentricCharacteristic);
	}

	/**
	 * Renders one study in the study-centric view: its references, its characteristic fields, its
	 * quality items if any, and its results for included-study characteristic types. The whole is
	 * a level-3 section.
	 */
	protected class StudyCentricCharacteristicNode extends TextSectionNode {
		private StudyCentricCharacteristic studyCentricCharacteristic;

		public StudyCentricCharacteristicNode(StudyCentricCharacteristic studyCentricCharacteristic) {
			super(studyCentricCharacteristic);
			this.studyCentricCharacteristic = studyCentricCharacteristic;
		}

		public String renderNode() {
			if (isIncluded(studyCentricCharacteristic)) {
				html = new StringBuffer();

				renderChild(new StudyCentricReferencesNode(studyCentricCharacteristic.getReferences()));
				renderChild(new StudyCharacteristicNode(studyCentricCharacteristic.getStudyCharacteristic()));

				// Quality items are taken from the underlying characteristic. When they are null,
				// no quality section is rendered.
				StudyQualityItems studyQualityItems = studyCentricCharacteristic.getCharacteristic().getStudyQualityItems();
				if (studyQualityItems != null) {
					renderChild(new StudyQualityItemsNode(studyQualityItems));
				}

				// Results are rendered only when the characteristic is one of the three
				// included-study types tested here. For every other type no results node is
				// created.
				if (studyCentricCharacteristic.getCharacteristic() instanceof IntInclCharacteristic
						|| studyCentricCharacteristic.getCharacteristic() instanceof MetInclCharacteristic
						|| studyCentricCharacteristic.getCharacteristic() instanceof FlexInclCharacteristic) {
					renderChild(createResultsNode(studyCentricCharacteristic.getResults()));
				}

				if (mergeNotes() && studyCentricCharacteristic.hasNotes()) {
					html.append(getDocumentFieldHtml(studyCentricCharacteristic.getNotes()));
				}
				return renderDocumentSection(studyCentricCharacteristic, html.toString(), 3);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders one characteristic as a two-column table of field name and value, followed by its
	 * quality items and notes, in a level-3 section.
	 */
	protected class CharacteristicNode extends TextSectionNode {
		private Characteristic characteristic;

		public CharacteristicNode(Characteristic characteristic) {
			super(characteristic);
			this.characteristic = characteristic;
		}

		public String renderNode() {
			if (isIncluded(characteristic)) {
				html = new StringBuffer();

				Collection<ReviewField> fields = characteristic.getFields();
				for (ReviewField field : fields) {
					// Each row is a TH holding the field's structure text and a TD filled by the
					// child field node. The child must be rendered between the TR tags, so these
					// three calls have to stay in this order.
					html.append(Html.tag(HTML.Tag.TR));
					// The label column is 25% wide in print and 250 pixels on screen.
					html.append(getReadOnlyHtml(HTML.Tag.TH, field.getStructure().toString(), HTML.Attribute.VALIGN + "=\"top\" " + (isPrinting() ? HTML.Attribute.WIDTH + "=\"25%\"" : HTML.Attribute.WIDTH + "=\"250\"")));
					renderChild(new DocumentFieldNode(field, HTML.Tag.TD));
					html.append(Html.endTag(HTML.Tag.TR));
				}

				// Always apply this before calling renderDocumentSection
				html = new StringBuffer(Html.getTableHtml(html.toString(), 2, fields.size()));

				// Quality items are rendered after the table has been wrapped, so they form their
				// own table below it instead of extra rows.
				StudyQualityItems studyQualityItems = characteristic.getStudyQualityItems();
				if (studyQualityItems != null) {
					renderChild(new StudyQualityItemsNode(studyQualityItems));
				}

				if (mergeNotes() && characteristic.hasNotes()) {
					html.append(getDocumentFieldHtml(characteristic.getNotes()));
				}
				return renderDocumentSection(characteristic, html.toString(), 3);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the fields of a study characteristic as a two-column level-4 table, using the same
	 * row layout as CharacteristicNode.
	 */
	protected class StudyCharacteristicNode extends TextSectionNode {
		private StudyCharacteristic studyCharacteristic;

		public StudyCharacteristicNode(StudyCharacteristic studyCharacteristic) {
			super(studyCharacteristic);
			this.studyCharacteristic = studyCharacteristic;
		}

		public String renderNode() {
			if (isIncluded(studyCharacteristic)) {
				html = new StringBuffer();

				Collection<ReviewField> fields = studyCharacteristic.getFields();
				for (ReviewField field : fields) {
					html.append(Html.tag(HTML.Tag.TR));
					html.append(getReadOnlyHtml(HTML.Tag.TH, field.getStructure().toString(), HTML.Attribute.VALIGN + "=\"top\" " + (isPrinting() ? HTML.Attribute.WIDTH + "=\"25%\"" : HTML.Attribute.WIDTH + "=\"250\"")));
					renderChild(new DocumentFieldNode(field, HTML.Tag.TD));
					html.append(Html.endTag(HTML.Tag.TR));
				}

				return renderDocumentSection(studyCharacteristic, Html.getTableHtml(html.toString(), 2, fields.size()), 4);
			} else {
				// When the characteristic is not included, this node returns an empty string,
				// whereas the other nodes here return null.
				return "";
			}
		}
	}

	/**
	 * Factory for the results node used by StudyCentricCharacteristicNode.
	 */
	protected ResultsNode createResultsNode(Results results) {
		return new ResultsNode(results);
	}

	protected class ResultsNode extends TextSectionNode {
		private Results results;

		public ResultsNode(Results results) {
			super(results);
			this.results = results;
		}

		public String renderNode() {
			if (isIncluded(results)) {
				// No content is built here. The section is rendered from an empty string at level
				// 4, so everything shown comes from renderDocumentSection.
				return renderDocumentSection(results, "", 4);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the risk-of-bias style quality judgements for one study as a three-column table:
	 * item, result and support for judgement.
	 */
	protected class StudyQualityItemsNode extends TextSectionNode {
		private StudyQualityItems studyQualityItems;

		public StudyQualityItemsNode(StudyQualityItems studyQualityItems) {
			super(studyQualityItems);
			this.studyQualityItems = studyQualityItems;
		}

		@SuppressWarnings("unchecked")
		public String renderNode() {
			if (isIncluded(studyQualityItems)) {
				Vector<QualityItemDataEntry> dataEntries = studyQualityItems.getAllDataEntriesSorted();
				html = new StringBuffer();
				// The header and table are built only when there are entries. With no entries,
				// only merged notes are wrapped in the level-4 section.
				if (dataEntries.size() > 0) {
					html.append(Html.tag(HTML.Tag.TR));
					// The first column's header is the section name of the first entry's quality
					// item. With entries drawn from several sections, only the first entry's
					// section name appears.
					html.append(getReadOnlyHtml(HTML.Tag.TH, dataEntries.get(0).getQualityItem().getSectionName(), isPrinting() ? null : HTML.Attribute.WIDTH + "=\"250\""));
					// On screen the short result label gets a title attribute holding the full
					// label, and a 90-pixel width that matches the result cells in
					// QualityItemDataEntryNode.
					html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("QLT_RESULT_SHORT"), isPrinting()	? null : HTML.Attribute.TITLE + "=\"" + Application.getString("QLT_RESULT") + "\" "	+ HTML.Attribute.WIDTH + "=\"90\""));
					html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("TIT_SUPPORT_FOR_JUDGEMENT"), isPrinting() ? null : HTML.Attribute.TITLE + "=\"" + Application.getString("QLT_DESCRIPTION") + "\""));
					html.append(Html.endTag(HTML.Tag.TR));

					// Each entry adds one row. The table is then wrapped with 3 columns and 1 + n
					// rows, the extra row being the header, so 7 entries give 8 rows.
					for (QualityItemDataEntry dataEntry : dataEntries) {
						renderChild(new QualityItemDataEntryNode(dataEntry));
					}

					// Always apply this before calling renderDocumentSection
					html = new StringBuffer(Html.getTableHtml(html.toString(), 3, 1 + dataEntries.size()));
				}
				if (mergeNotes() && studyQualityItems.hasNotes()) {
					html.append(getDocumentFieldHtml(studyQualityItems.getNotes()));
				}
				return renderDocumentSection(studyQualityItems, html.toString(), 4);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders one quality judgement as a table row of three cells, followed optionally by a
	 * spanning notes row.
	 */
	protected class QualityItemDataEntryNode extends TextSectionNode {
		private QualityItemDataEntry dataEntry;

		public QualityItemDataEntryNode(QualityItemDataEntry dataEntry) {
			super(dataEntry);
			this.dataEntry = dataEntry;
		}

		public String renderNode() {
			// This node has no isIncluded check, so every data entry passed in is rendered.
			html = new StringBuffer();

			// The name cell shows the item name, and adds the entry's group name after a BR only
			// when the entry has a group and the item has more than one group. When exporting, the
			// cell gets a title holding the description converted to plain text and back to HTML.
			// Exporting is checked before printing. Otherwise, screen cells get a 250-pixel width
			// and a tooltip_fld attribute carrying the description's sys id.
			QualityItem qualityItem = dataEntry.getQualityItem();

			// name column
			html.append(getReadOnlyHtml(
					HTML.Tag.TD,
					qualityItem.getName().getText() + ((dataEntry.getDataEntryGroup() != null && qualityItem.getDataEntryGroupCount() > 1) ? Html.emptyTag(HTML.Tag.BR) + dataEntry.getDataEntryGroup().getName().getText() : ""),
					HTML.Attribute.VALIGN + "=\"top\" " + (isExporting() ? HTML.Attribute.TITLE + "=\"" + Html.plainToHtml(Html.htmlToPlain(qualityItem.getDescription().getText())) + "\"" : isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"250\" " + "tooltip_fld" + "=\"" + qualityItem.getDescription().getSysId() + "\"")));
			// result column
			html.append(getReadOnlyHtml(HTML.Tag.TD, renderDocumentEnum(dataEntry.getResult()), HTML.Attribute.VALIGN + "=\"top\" " + (isPrinting() ? "" : HTML.Attribute.WIDTH + "=\"90\"")));
			// description column
			renderChild(new DocumentFieldNode(dataEntry.getDescription(), HTML.Tag.TD));

			// Always apply this before calling renderDocumentSection
			html = new StringBuffer(getDocumentSectionHtml(
					dataEntry,
					HTML.Tag.TR,
					html.toString(),
					false));

			// The notes row spans all 3 columns. This node always produces three cells, whether
			// printing or not.
			if (mergeNotes() && dataEntry.hasNotes()) {
				html.append(getDocumentFieldHtml(
						dataEntry.getNotes(),
						HTML.Tag.TR,
						Html.tag(HTML.Tag.TD, HTML.Attribute.COLSPAN + "=\"3\"") + dataEntry.getNotes().getText() + Html.endTag(HTML.Tag.TD)));
			}
			return html.toString();
		}
	}

	/**
	 * Renders the sorted summary-of-findings tables with the same AdditionalTableNode used for
	 * additional tables, followed by an add button and notes, as a tagged level-1 section.
	 */
	protected class SofTablesNode extends TextSectionNode {
		private SofTables sofTables;

		public SofTablesNode(SofTables sofTables) {
			super(sofTables);
			this.sofTables = sofTables;
		}

		public String renderNode() {
			if (isIncluded(sofTables)) {
				html = new StringBuffer();

				for (AdditionalTable additionalTable : sofTables.getAllSorted()) {
					renderChild(new AdditionalTableNode(additionalTable));
				}
				html.append(renderAddActionButton(sofTables));
				if (mergeNotes() && sofTables.hasNotes()) {
					html.append(getDocumentFieldHtml(sofTables.getNotes()));
				}
				return renderDocumentSection(sofTables, html.toString(), 1, sofTables.getTag());
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the sorted additional tables, then the add button and notes, as a tagged level-1
	 * section.
	 */
	protected class AdditionalTablesNode extends TextSectionNode {
		private AdditionalTables additionalTables;

		public AdditionalTablesNode(AdditionalTables additionalTables) {
			super(additionalTables);
			this.additionalTables = additionalTables;
		}

		public String renderNode() {
			if (isIncluded(additionalTables)) {
				html = new StringBuffer();

				for (AdditionalTable additionalTable : additionalTables.getAllSorted()) {
					renderChild(new AdditionalTableNode(additionalTable));
				}
				html.append(renderAddActionButton(additionalTables));
				if (mergeNotes() && additionalTables.hasNotes()) {
					html.append(getDocumentFieldHtml(additionalTables.getNotes()));
				}
				return renderDocumentSection(additionalTables, html.toString(), 1, additionalTables.getTag());
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders one table: its content field, a footnotes heading and the footnotes field, followed
	 * by merged notes.
	 */
	protected class AdditionalTableNode extends TextSectionNode {
		private AdditionalTable additionalTable;

		public AdditionalTableNode(AdditionalTable additionalTable) {
			super(additionalTable);
			this.additionalTable = additionalTable;
		}

		public String renderNode() {
			if (isIncluded(additionalTable)) {
				html = new StringBuffer();

				renderChild(new DocumentFieldNode(additionalTable.getContent()));
				html.append(renderHeading(Application.getString("FOOTNOTES"), null, null, 6));
				renderChild(new DocumentFieldNode(additionalTable.getFootnotes()));

				if (mergeNotes() && additionalTable.hasNotes()) {
					html.append(getDocumentFieldHtml(additionalTable.getNotes()));
				}
				// The section is rendered as not read-only at level 2 and identified by the
				// table's unique id.
				boolean readonly = false;
				return renderDocumentSection(additionalTable, html.toString(), 2, readonly, additionalTable.getUniqueId(), false);
			} else {
				return null;
			}
		}
	}

	/**
	 * Default-view container for the studies section and the other references, in that order.
	 */
	protected class StudiesAndReferencesNode extends TextSectionNode {
		private StudiesAndReferences studiesAndReferences;

		public StudiesAndReferencesNode(StudiesAndReferences studiesAndReferences) {
			super(studiesAndReferences);
			this.studiesAndReferences = studiesAndReferences;
		}

		public String renderNode() {
			if (isIncluded(studiesAndReferences)) {
				html = new StringBuffer();

				renderChild(new StudiesSectionNode(studiesAndReferences.getStudiesSection()));
				renderChild(new OtherReferencesNode(studiesAndReferences.getOtherReferences()));

				if (mergeNotes() && studiesAndReferences.hasNotes()) {
					html.append(getDocumentFieldHtml(studiesAndReferences.getNotes()));
				}
				return renderDocumentSection(studiesAndReferences, html.toString());
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the four study groups in a fixed order: included, excluded, awaiting, ongoing.
	 */
	protected class StudiesSectionNode extends TextSectionNode {
		private StudiesSection studiesSection;

		public StudiesSectionNode(StudiesSection studiesSection) {
			super(studiesSection);
			this.studiesSection = studiesSection;
		}

		public String renderNode() {
			if (isIncluded(studiesSection)) {
				html = new StringBuffer();

				renderChild(new StudiesNode(studiesSection.getIncludedStudies()));
				renderChild(new StudiesNode(studiesSection.getExcludedStudies()));
				renderChild(new StudiesNode(studiesSection.getAwaitingStudies()));
				renderChild(new StudiesNode(studiesSection.getOngoingStudies()));

				if (mergeNotes() && studiesSection.hasNotes()) {
					html.append(getDocumentFieldHtml(studiesSection.getNotes()));
				}
				return renderDocumentSection(studiesSection, html.toString(), 1);
			} else {
				return null;
			}
		}
	}

	protected class StudiesNode extends TextSectionNode {
		private Studies studies;

		public StudiesNode(Studies studies) {
			super(studies);
			this.studies = studies;
		}

		public String renderNode() {
			// The buffer is reset before the isIncluded check, unlike the sibling nodes, although
			// only the included branch uses it.
			html = new StringBuffer();

			if (isIncluded(studies)) {
				// Studies are listed in id order, then an add button and notes follow inside a
				// tagged level-2 section.
				Vector<Study> sortedStudies = studies.getAllSortedById();
				for (Study study : sortedStudies) {
					renderChild(new StudyNode(study));
				}

				html.append(renderAddActionButton(studies));
				if (mergeNotes() && studies.hasNotes()) {
					html.append(getDocumentFieldHtml(studies.getNotes()));
				}
				return renderDocumentSection(studies, html.toString(), 2, studies.getTag());
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders one study: an optional heading line, then its references in citation order.
	 */
	protected class StudyNode extends TextSectionNode {
		private Study study;

		public StudyNode(Study study) {
			super(study);
			this.study = study;
		}

		public String renderNode() {
			if (isIncluded(study)) {
				html = new StringBuffer();

				// heading
				String identifiers = study.getIdentifiers().toString();
				// A heading is written only when the data source is not PUB or there are
				// identifiers. It joins the data source text and the HTML-escaped identifiers with
				// one space. For example, a non-PUB source with identifiers "X" gives its source
				// text, a space, then "X". A PUB study without identifiers gets no heading.
				if (study.getDataSource() != Study.DataSource.PUB || identifiers.length() > 0) {
					String line = "";
					if (study.getDataSource() != Study.DataSource.PUB) {
						line = study.getDataSource().toString();
					}
					if (line.length() > 0 && identifiers.length() > 0) {
						line += " ";
					}
					if (identifiers.length() > 0) {
						line += Html.plainToHtml(identifiers);
					}

					html.append(renderHeading(line, null, null, 6));
				}

				// references
				Vector<Reference> sortedReferences = study.getReferences().getAllSortedByCitation();
				// Study references are listed in citation order. ReferencesNode uses id order for
				// the other reference lists.
				for (Reference reference : sortedReferences) {
					renderChild(new ReferenceNode(reference));
				}

				if (mergeNotes() && study.hasNotes()) {
					html.append(getDocumentFieldHtml(study.getNotes()));
				}
				// The study's unique id is passed along with level 3.
				return renderDocumentSection(study, html.toString(), 3, study.getUniqueId());
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the three other-reference lists in order: additional references, other versions and
	 * pending references.
	 */
	protected class OtherReferencesNode extends TextSectionNode {
		private OtherReferences otherReferences;

		public OtherReferencesNode(OtherReferences otherReferences) {
			super(otherReferences);
			this.otherReferences = otherReferences;
		}

		public String renderNode() {
			if (isIncluded(otherReferences)) {
				html = new StringBuffer();

				renderChild(new ReferencesNode(otherReferences.getAdditionalReferences()));
				renderChild(new ReferencesNode(otherReferences.getOtherVersionsReferences()));
				renderChild(new ReferencesNode(otherReferences.getPendingReferences()));

				if (mergeNotes() && otherReferences.hasNotes()) {
					html.append(getDocumentFieldHtml(otherReferences.getNotes()));
				}
				return renderDocumentSection(otherReferences, html.toString(), 1);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the references of one study in the study-centric view. They are sorted by citation,
	 * placed at level 4 and passed no tag.
	 */
	protected class StudyCentricReferencesNode extends TextSectionNode {
		private References references;

		public StudyCentricReferencesNode(References references) {
			super(references);
			this.references = references;
		}

		public String renderNode() {
			if (isIncluded(references)) {
				html = new StringBuffer();

				Vector<Reference> sortedReferences = references.getAllSortedByCitation();
				for (Reference reference : sortedReferences) {
					renderChild(new ReferenceNode(reference));
				}

				html.append(renderAddActionButton(references));

				if (mergeNotes() && references.hasNotes()) {
					html.append(getDocumentFieldHtml(references.getNotes()));
				}
				return renderDocumentSection(references, html.toString(), 4);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders a reference list sorted by id, then an add button and notes, as a tagged level-2
	 * section.
	 */
	protected class ReferencesNode extends TextSectionNode {
		private References references;

		public ReferencesNode(References references) {
			super(references);
			this.references = references;
		}

		public String renderNode() {
			if (isIncluded(references)) {
				html = new StringBuffer();

				Vector<Reference> sortedReferences = references.getAllSortedById();
				for (Reference reference : sortedReferences) {
					renderChild(new ReferenceNode(reference));
				}

				html.append(renderAddActionButton(references));

				if (mergeNotes() && references.hasNotes()) {
					html.append(getDocumentFieldHtml(references.getNotes()));
				}
				return renderDocumentSection(references, html.toString(), 2, references.getTag());
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders one reference as a DIV section: for non-study references a link target and heading,
	 * then a paragraph with the citation and identifiers.
	 */
	protected class ReferenceNode extends TextSectionNode {
		private Reference reference;

		public ReferenceNode(Reference reference) {
			super(reference);
			this.reference = reference;
		}

		public String renderNode() {
			if (isIncluded(reference)) {
				html = new StringBuffer();

				// Only references that do not belong to a study get an anchor on their unique id
				// and a level-3 heading with a notes flag. The heading has class unpublished when
				// the reference is unpublished and the matching setting is on.
				if (!reference.isStudyReference()) {
					html.append(renderLinkTarget(reference.getUniqueId()));
					html.append(renderHeading(
							reference.toString() + " "
									+ renderNotesFlag(reference),
							null,
							!reference.isPublished() && Settings.Setting.DISTINGUISH_UNPUBLISHED.getBooleanValue() ? "unpublished" : null,
							3));
				}

				html.append(Html.tag(HTML.Tag.P));
				// A primary reference of a study is marked with a leading asterisk in front of its
				// citation.
				if (reference.isStudyReference() && reference.isPrimary()) {
					html.append("* ");
				}
				html.append(reference.getCitation());
				// For Talrilix protocols and reviews the DOI type is passed to the identifier
				// formatting; other types pass null.
				String identifiers = reference.getIdentifiers().toString((reference.getType() == Reference.Type.TALRILIX_PROTOCOL || reference.getType() == Reference.Type.TALRILIX_REVIEW) ? Identifier.Type.DOI : null);
				// A space and the HTML-escaped identifiers follow the citation only when the
				// identifier text is not empty.
				if (identifiers.length() > 0) {
					html.append(" ");
					html.append(Html.plainToHtml(identifiers));
				}
				html.append(Html.endTag(HTML.Tag.P));

				if (mergeNotes() && reference.hasNotes()) {
					html.append(getDocumentFieldHtml(reference.getNotes()));
				}

				// Wrapped with getDocumentSectionHtml as a DIV, not with renderDocumentSection, so
				// a reference adds no section level of its own.
				return getDocumentSectionHtml(reference, HTML.Tag.DIV, html.toString(), true);
			} else {
				return null;
			}
		}
	}

	/**
	 * Factory for the analyses node, used by both render and getHtmlText. A subclass can return a
	 * node that actually renders analyses.
	 */
	protected AnalysesAndDataNode createAnalysesAndDataNode(AnalysesAndData analysesAndData) {
		return new AnalysesAndDataNode(analysesAndData);
	}

	protected class AnalysesAndDataNode extends TextSectionNode {
		public AnalysesAndDataNode(AnalysesAndData analysesAndData) {
			super(analysesAndData);
		}

		@Override
		public String renderNode() {
			// The base node contributes no HTML for analyses and data.
			return null;
		}
	}

	/**
	 * Renders the sorted figures, then an add button and notes, as a tagged level-1 section.
	 */
	protected class FiguresNode extends TextSectionNode {
		private Figures figures;

		public FiguresNode(Figures figures) {
			super(figures);
			this.figures = figures;
		}

		public String renderNode() {
			if (isIncluded(figures)) {
				html = new StringBuffer();

				for (Figure figure : figures.getAllSorted()) {
					renderChild(new FigureNode(figure));
				}

				html.append(renderAddActionButton(figures));

				if (mergeNotes() && figures.hasNotes()) {
					html.append(getDocumentFieldHtml(figures.getNotes()));
				}
				return renderDocumentSection(figures, html.toString(), 1, figures.getTag());
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders one figure: an image paragraph, a caption and optional notes, at level 2 under the
	 * figure's unique id.
	 */
	protected class FigureNode extends TextSectionNode {
		private Figure figure;

		public FigureNode(Figure figure) {
			super(figure);
			this.figure = figure;
		}

		public String renderNode() {
			if (isIncluded(figure)) {
				html = new StringBuffer();

				// image
				String imgHtml = "";
				// On screen the image source is the figure scheme followed by the figure's sys id.
				// documentModified looks up exactly this SRC value to refresh the image, so both
				// places must build it the same way.
				if (!isPrinting()) {
					imgHtml = getReadOnlyHtml(HTML.Tag.IMG, "", HTML.Attribute.SRC +
							"=\"" + "figure://" + figure.getSysId() + "\"");
				} else {
				    // In print the image points to the local file written at the start of render.
				    // When there is no file, the paragraph is rendered with empty content.
				    File localFile = figure.getLocalFile();
				    if (localFile != null) {
				    	imgHtml = getReadOnlyHtml(HTML.Tag.IMG, "", HTML.Attribute.SRC + "=\"file:///" + localFile.getPath() + "\"");
				    }
				}
				html.append(getReadOnlyHtml(HTML.Tag.P, imgHtml, null));

				// caption
				if (!isPrinting()) {
					// The caption heading appears only on screen. The caption itself is rendered
					// in both modes, through getDocumentFieldHtml rather than as a child node.
					html.append(renderHeading(Application.getString("TIT_CAPTION"), null, null, 6));
				}
				html.append(getDocumentFieldHtml(figure.getCaption()));

				if (mergeNotes() && figure.hasNotes()) {
					html.append(getDocumentFieldHtml(figure.getNotes()));
				}
				return renderDocumentSection(figure, html.toString(), 2, figure.getUniqueId());
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the internal sources of support, then the external ones. The section is rendered as
	 * read-only at level 1 with its tag.
	 */
	protected class SourcesOfSupportSectionNode extends TextSectionNode {
		private SourcesOfSupportSection sourcesOfSupportSection;

		public SourcesOfSupportSectionNode(SourcesOfSupportSection sourcesOfSupportSection) {
			super(sourcesOfSupportSection);
			this.sourcesOfSupportSection = sourcesOfSupportSection;
		}

		public String renderNode() {
			if (isIncluded(sourcesOfSupportSection)) {
				html = new StringBuffer();

				renderChild(new SourcesOfSupportNode(sourcesOfSupportSection.getInternalSourcesOfSupport()));
				renderChild(new SourcesOfSupportNode(sourcesOfSupportSection.getExternalSourcesOfSupport()));

				if (mergeNotes() && sourcesOfSupportSection.hasNotes()) {
					html.append(getDocumentFieldHtml(sourcesOfSupportSection.getNotes()));
				}
				return renderDocumentSection(sourcesOfSupportSection, html.toString(), 1, true, sourcesOfSupportSection.getTag(), false);
			} else {
				return null;
			}
		}
	}

	protected class SourcesOfSupportNode extends TextSectionNode {
		private SourcesOfSupport sourcesOfSupport;

		public SourcesOfSupportNode(SourcesOfSupport sourcesOfSupport) {
			super(sourcesOfSupport);
			this.sourcesOfSupport = sourcesOfSupport;
		}

		public String renderNode() {
			if (isIncluded(sourcesOfSupport)) {
				html = new StringBuffer();

				Vector<SourceOfSupport> sources = sourcesOfSupport.getAllSorted();
				// Sources are written as LI items inside one UL. An empty collection shows a
				// single read-only message item, so the list is never empty.
				html.append(Html.tag(HTML.Tag.UL));
				if (!sources.isEmpty()) {
					for (SourceOfSupport source : sources) {
						renderChild(new SourceOfSupportNode(source));
					}
				} else {
					html.append(getReadOnlyHtml(HTML.Tag.LI, Application.getString("MSG_NO_SOURCES_OF_SUPPORT"), null));
				}
				html.append(Html.endTag(HTML.Tag.UL));

				html.append(renderAddActionButton(sourcesOfSupport));

				if (mergeNotes() && sourcesOfSupport.hasNotes()) {
					html.append(getDocumentFieldHtml(sourcesOfSupport.getNotes()));
				}
				return renderDocumentSection(sourcesOfSupport, html.toString(), 2);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders one source of support as an LI section: its text, then its description when that is
	 * not empty.
	 */
	protected class SourceOfSupportNode extends TextSectionNode {
		private SourceOfSupport sourceOfSupport;

		public SourceOfSupportNode(SourceOfSupport sourceOfSupport) {
			super(sourceOfSupport);
			this.sourceOfSupport = sourceOfSupport;
		}

		public String renderNode() {
			if (isIncluded(sourceOfSupport)) {
				html = new StringBuffer();

				html.append(sourceOfSupport.toString());
				// The description text is appended directly after the source's own text, with no
				// separator added here.
				if (!sourceOfSupport.getDescription().isEmpty()) {
					html.append(sourceOfSupport.getDescription().getText());
				}
				if (mergeNotes() && sourceOfSupport.hasNotes()) {
					html.append(getDocumentFieldHtml(sourceOfSupport.getNotes()));
				}
				return getDocumentSectionHtml(sourceOfSupport, HTML.Tag.LI, html.toString(), true);
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the sorted feedback items, then an add button and notes, as a tagged level-1
	 * section.
	 */
	protected class FeedbackNode extends TextSectionNode {
		private Feedback feedback;

		public FeedbackNode(Feedback feedback) {
			super(feedback);
			this.feedback = feedback;
		}

		public String renderNode() {
			if (isIncluded(feedback)) {
				html = new StringBuffer();
				Vector<FeedbackItem> sortedFeedbackItems = feedback.getAllSorted();
				for (FeedbackItem feedbackItem : sortedFeedbackItems) {
					renderChild(new FeedbackItemNode(feedbackItem));
				}

				html.append(renderAddActionButton(feedback));

				if (mergeNotes() && feedback.hasNotes()) {
					html.append(getDocumentFieldHtml(feedback.getNotes()));
				}
				return renderDocumentSection(feedback, html.toString(), 1, feedback.getTag());
			} else {
				return null;
			}
		}
	}

	protected class FeedbackItemNode extends TextSectionNode {
		private FeedbackItem feedbackItem;

		public FeedbackItemNode(FeedbackItem feedbackItem) {
			super(feedbackItem);
			this.feedbackItem = feedbackItem;
		}

		public String renderNode() {
			if (isIncluded(feedbackItem)) {
				html = new StringBuffer();

				Collection<DocumentField> fields = feedbackItem.getFields();
				for (DocumentField documentField : fields) {
					// Each field of the feedback item is rendered as a level-2 field node inside
					// the item's level-2 section, which is keyed by its unique id.
					renderChild(new DocumentFieldNode(documentField, 2));
				}

				if (mergeNotes() && feedbackItem.hasNotes()) {
					html.append(getDocumentFieldHtml(feedbackItem.getNotes()));
				}
				return renderDocumentSection(feedbackItem, html.toString(), 2, feedbackItem.getUniqueId());
			} else {
				return null;
			}
		}
	}

	/**
	 * Renders the sorted appendices, then an add button and notes, as a tagged level-1 section.
	 */
	protected class AppendicesNode extends TextSectionNode {
		private Appendices appendices;

		public AppendicesNode(Appendices appendices) {
			super(appendices);
			this.appendices = appendices;
		}

		public String renderNode() {
			if (isIncluded(appendices)) {
				html = new StringBuffer();

				Vector<Appendix> sortedAppendices = appendices.getAllSorted();
				for (Appendix appendix : sortedAppendices) {
					renderChild(new AppendixNode(appendix));
				}

				html.append(renderAddActionButton(appendices));

				if (mergeNotes() && appendices.hasNotes()) {
					html.append(getDocumentFieldHtml(appendices.getNotes()));
				}
				return renderDocumentSection(appendices, html.toString(), 1, appendices.getTag());
			} else {
				return null;
			}
		}
	}

	protected class AppendixNode extends TextSectionNode {
		private Appendix appendix;

		public AppendixNode(Appendix appendix) {
			super(appendix);
			this.appendix = appendix;
		}

		public String renderNode() {
			if (isIncluded(appendix)) {
				html = new StringBuffer();

				// An appendix shows only its body field and merged notes, at level 2 under its
				// unique id.
				renderChild(new DocumentFieldNode(appendix.getBody()));

				if (mergeNotes() && appendix.hasNotes()) {
					html.append(getDocumentFieldHtml(appendix.getNotes()));
				}
				return renderDocumentSection(appendix, html.toString(), 2, appendix.getUniqueId());
			} else {
				return null;
			}
		}
	}

	/**
	 * Handles model changes whose shown effect reaches beyond the changed object. Events handled
	 * here return early, and all others, including cases where a needed parent is null, go on to
	 * the parent renderer.
	 */
	@Override
	public void documentModified(DocumentEvent e) {
		// The title and identifier handling below runs only for edits that are not undo or redo.
		if (!e.isUndoOrRedo()) {
			// review title
			if (e.getType() == DocumentEvent.Type.TITLE_CHANGED) {
				// The title node is re-rendered only when the change did not come from this HTML
				// document itself. The creators section is always re-rendered, which refreshes its
				// "cited as" line.
				if (e.getSource() != htmlDocument) {
					renderNode(new DocumentFieldNode(review.getCoverSheet().getTitle(), HTML.Tag.H1));
				}
				renderSection(review.getCoverSheet().getCreators());
				return;
			}

			// identifier - repopulate the reference rendering section
			if(e.getType()==DocumentEvent.Type.DOCUMENT_SECTION_CHANGED && e.getObject() instanceof Identifier){
				// The changed identifier's parent is cast to Identifiers, and the object that owns
				// them is re-rendered so the identifier text in its heading or paragraph is
				// rebuilt.
				Identifiers identifiers = (Identifiers)((Identifier)e.getObject()).getParent();
				if(identifiers != null && identifiers.getParent() != null) {
					renderSection(identifiers.getParent());
					return;
				}
			}
			else if ((e.getType()==DocumentEvent.Type.DOCUMENT_SECTION_ADDED || e.getType()==DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) && e.getParent() instanceof Identifiers) {
				// Adding or removing an identifier re-renders its owner in the same way. When
				// there is no owner, the event falls through to the parent renderer.
				Identifiers identifiers = (Identifiers)e.getParent();
				if(identifiers != null && identifiers.getParent() != null) {
					renderSection(identifiers.getParent());
					return;
				}
			}
		}
		else if (e.getType()==DocumentEvent.Type.DOCUMENT_SECTION_CHANGED && e.getObject() instanceof Figure) {
			// Notify the other listeners of the HTML document directly so the changed figure is refreshed
			try {
				// Reached only for undo or redo events that change a figure. The figure's image
				// element is found by its figure URL inside the figure's section.
				Figure figure = (Figure)e.getObject();
				Element element = findDocumentSection(figure);
				final Element figureElement = htmlDocument.getElement(element, HTML.Attribute.SRC, "figure://" + figure.getSysId());
				// When the image element is found, every document listener except DocumentUpdater
				// instances gets a CHANGE event covering that element's offsets, so views redraw
				// the image without re-rendering the section.
				if (figureElement != null) {
					for (final DocumentListener documentListener : htmlDocument.getDocumentListeners()) {
						if (!(documentListener instanceof DocumentUpdater)) {
							// The event is built here rather than fired by the document. Its
							// offset and length come from the image element, with the length taken
							// as end offset minus start offset.
							documentListener.changedUpdate(new javax.swing.event.DocumentEvent() {
								@Override
								public int getOffset() {
									return figureElement.getStartOffset();
								}

								@Override
								public int getLength() {
									return figureElement.getEndOffset() - figureElement.getStartOffset();
								}

								@Override
								public Document getDocument() {
									return htmlDocument;
								}

								@Override
								public EventType getType() {
									return EventType.CHANGE;
								}

								// No element-level change details are provided, only the changed
								// range.
								@Override
								public ElementChange getChange(Element elem) {	return null; }
							});
						}
					}
					// Returns only after notifying the listeners. When no image element is found,
					// the event continues to the parent renderer.
					return;
				}
			} catch (NotFoundException ex) {
				// When the figure's section cannot be found, the trace is printed and the event
				// still goes to the parent renderer.
				ex.printStackTrace();
			}
		}
		// Reached by every event not handled above, including undo or redo of anything other than
		// a figure change.
		super.documentModified(e);
	}
}
