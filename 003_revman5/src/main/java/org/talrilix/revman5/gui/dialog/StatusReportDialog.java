/*
 * Builds the HTML body of a review status report: a heading, the review's title, and a table of
 * word counts per section followed by counts of creators, studies, tables, references, figures,
 * feedback items and appendices. getHtmlText, declared in ReportDialog, collects the rows in a
 * separate buffer and wraps them with Html.getTableHtml at the end. The int addRow formats a
 * localized pattern with a section name and hands label and count strings to the string addRow,
 * which writes one two-cell row.
 */
package org.talrilix.revman5.gui.dialog;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class StatusReportDialog extends ReportDialog
{
	/**
	 * Kept so getHtmlText can read counts later; it is the same object passed to the superclass
	 * constructor.
	 */
	private Review review;

	////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor
	////////////////////////////////////////////////////////////////////////////////////////////

	public StatusReportDialog(Review review)
	{
		super(review, "status_report", Application.getString("REP_STATUS"), null);

		this.review = review;
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	// Methods from ReportDialog
	////////////////////////////////////////////////////////////////////////////////////////////

	protected String getHtmlText()
	{
		// The outer buffer holds the headings; table rows go into a second buffer so they can be
		// wrapped as one table before being appended here.
		StringBuffer html = new StringBuffer();

		// --- Report title

		html.append(Html.tag(HTML.Tag.H1));
		html.append(Application.getString("REP_STATUS"));
		html.append(Html.endTag(HTML.Tag.H1));

		// --- Title of the review

		html.append(Html.tag(HTML.Tag.H2));
		html.append(review.getPrismaTitle());
		html.append(Html.endTag(HTML.Tag.H2));

		// --- Report data

		StringBuffer table = new StringBuffer();

		// These three counts are saved because the main text row below is derived from all of
		// them.
		int abstractWords = review.getAbstract().getWordCount();
		int summaryWords = review.getSummary().getWordCount();
		int mainTextWords = review.getMainText().getWordCount();

        addRow(table, Application.getString("MSG_NUMBER_OF_WORDS_IN_X"), review.getAbstract().getSectionName(), abstractWords);
        addRow(table, Application.getString("MSG_NUMBER_OF_WORDS_IN_X"), review.getSummary().getSectionName(), summaryWords);
        // Shows the main text count minus the abstract and summary counts, e.g. 5000 main, 300
        // abstract and 200 summary give a "remaining" value of 4500.
        addRow(table, Application.getString("MSG_NUMBER_OF_WORDS_IN_X"), Application.getString("REMAINING") + " " + review.getMainText().getSectionName(), mainTextWords - abstractWords - summaryWords);

		addRow(table, Application.getString("MSG_NUMBER_OF_WORDS_IN_X"), review.getTables().getSectionName(), review.getTables().getWordCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_WORDS_IN_X"), review.getStudiesAndReferences().getSectionName(), review.getStudiesAndReferences().getWordCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_WORDS_IN_X"), review.getFeedback().getSectionName(), review.getFeedback().getWordCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_WORDS_IN_X"), review.getAppendices().getSectionName(), review.getAppendices().getWordCount());

		// Whole-review total, read directly from the review rather than summed from the rows
		// above.
		addRow(table, Application.getString("MSG_NUMBER_OF_WORDS_IN_X"), Application.getString("DOT_REVIEW"), review.getWordCount());

		// An empty row marks the switch from word counts to item counts.
		addSeparator(table);

		// Same localized pattern for every row from here on, filled with each section name and
		// paired with that section's item count.
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getCoverSheet().getCreators().getSectionName(), review.getCoverSheet().getCreators().getCreatorCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getIncludedStudies().getSectionName(), review.getIncludedStudies().getStudyCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getExcludedStudies().getSectionName(), review.getExcludedStudies().getStudyCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getAwaitingStudies().getSectionName(), review.getAwaitingStudies().getStudyCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getOngoingStudies().getSectionName(), review.getOngoingStudies().getStudyCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getSofTables().getSectionName(), review.getSofTables().getTableCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getAdditionalTables().getSectionName(), review.getAdditionalTables().getTableCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getAdditionalReferences().getSectionName(), review.getAdditionalReferences().getReferenceCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getOtherVersionsReferences().getSectionName(), review.getOtherVersionsReferences().getReferenceCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getPendingReferences().getSectionName(), review.getPendingReferences().getReferenceCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getFigures().getSectionName(), review.getFigures().getFigureCount());
		// Feedback appears twice in the report: its word count above and its item count here.
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getFeedback().getSectionName(), review.getFeedback().getItemCount());
		addRow(table, Application.getString("MSG_NUMBER_OF_X"), review.getAppendices().getSectionName(), review.getAppendices().getAppendixCount());

		// Appended after both headings, so the table always follows the title.
		html.append(Html.getTableHtml(table.toString(), 2, 0, "100%", true, false));

		return html.toString();
	}

	////////////////////////////////////////////////////////////////////////////////////////////

	protected void addRow(StringBuffer table, String pattern, String argument, int value)
	{
		// Formatting.formatMessage fills the pattern with the section name to build the label; the
		// count becomes plain decimal digits, so a negative value shows with its minus sign.
		addRow(table, Formatting.formatMessage(pattern, argument), Integer.toString(value));
	}

	////////////////////////////////////////////////////////////////////////////////////////////

	protected void addSeparator(StringBuffer table)
	{
		// Passing two empty strings yields a row whose two cells hold no text.
		addRow(table, "", "");
	}

	////////////////////////////////////////////////////////////////////////////////////////////

	protected void addRow(StringBuffer table, String label, String count)
	{
		table.append(Html.tag(HTML.Tag.TR));
			table.append(Html.tag(HTML.Tag.TD));
				table.append(label);
			table.append(Html.endTag(HTML.Tag.TD));
			// Right alignment lines up the numbers in the count column.
			table.append(Html.tag(HTML.Tag.TD, HTML.Attribute.ALIGN + "=\"right\""));
				table.append(count);
			table.append(Html.endTag(HTML.Tag.TD));
		table.append(Html.endTag(HTML.Tag.TR));
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	// Help handling methods
	////////////////////////////////////////////////////////////////////////////////////////////

	protected String getHelpId()
	{
		// Uses the dialog-specific help id when that constant is set, otherwise the one from the
		// superclass.
		return Help.STATUS_REPORT_DIALOG_HELP_ID != null ? Help.STATUS_REPORT_DIALOG_HELP_ID : super.getHelpId();
	}

	////////////////////////////////////////////////////////////////////////////////////////////

	public String[] getHandbookHelpId()
	{
		// Same fallback as getHelpId, applied to the handbook id array.
		return Help.HB_STATUS_REPORT_DIALOG_HELP_ID != null ? Help.HB_STATUS_REPORT_DIALOG_HELP_ID : super.getHandbookHelpId();
	}

	////////////////////////////////////////////////////////////////////////////////////////////

}
