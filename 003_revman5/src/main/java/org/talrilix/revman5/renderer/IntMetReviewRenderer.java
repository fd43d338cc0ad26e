/*
 * Renders an intervention review's analyses, results and data tables as HTML. It does this by
 * building a tree of render nodes. Each node resets the html buffer, passes its child nodes to
 * renderChild, then wraps the buffer as a section, table, row or cell. Two node families run in
 * parallel. The comparison/outcome/subgroup nodes render either summary rows or per-subgroup study
 * tables, depending on a summary flag. The study-centric nodes instead put all of an outcome's
 * subgroups into one table, whose header the outcome node builds and whose rows the subgroup nodes
 * supply. In both families the outcome type picks the table layout and column count, and
 * documentModified re-renders only the outcome that encloses an edited study.
 */
package org.talrilix.revman5.renderer;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.Results;
import org.talrilix.revman5.document.review.reviewsection.analysis.AnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.IntMetAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.StudyCentricComparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.ContOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.DichOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IPDOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.IVOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.StudyCentricOutcome;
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
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.OtherSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.StudyCentricSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.document.review.reviewsection.text.IntMetResults;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;

public class IntMetReviewRenderer extends ReviewRenderer
{
	/**
	 * Narrowed copy of the review handed to the superclass constructor, kept so that
	 * getAnalysesAndData can be called without a cast.
	 */
	protected IntMetReview review;
	
	public IntMetReviewRenderer(IntMetReview review, RevManHTMLEditor htmlEditor)
	{
		super(review, htmlEditor);
		this.review = review;
	}
	
	/**
	 * Passes summary=false, so each comparison renders its outcomes as full study data tables
	 * (OutcomeDataTableNode at heading level 3) instead of the summary rows produced by
	 * createAnalysesAndDataNode.
	 */
	public void renderDataTables()
	{
		renderNode(new AnalysesAndDataNode(review.getAnalysesAndData(), false), false, false);
	}
	
	/**
	 * Heading level 1 for the outcome makes each subgroup table a level-2 section, because
	 * OutcomeDataTableNode adds one to the level for its children.
	 */
	public void renderOutcomeDataTable(Outcome outcome)
	{
		renderNode(new OutcomeDataTableNode(outcome, 1), false, false);
	}

	/**
	 * Each subgroup of the outcome becomes its own table, carrying its own outcome and subgroup
	 * headings, instead of sharing the single table built by StudyCentricOutcomeNode.
	 */
	public void renderStudyCentricOtherOutcomeDataTable(StudyCentricOutcome studyCentricOutcome)
	{
		renderNode(new StudyCentricOtherOutcomeDataTableNode(studyCentricOutcome), false, false);
	}
	
	/**
	 * Overrides the superclass factory so that the results section is rendered through the
	 * study-centric comparison nodes below.
	 */
	protected ResultsNode createResultsNode(Results results)
	{
		return new ResultsNode(results);
	}
	
	/**
	 * Renders the results section as one study-centric comparison per comparison, in
	 * getComparisonsSorted order; the cast in the constructor requires the results to be
	 * IntMetResults.
	 */
	protected class ResultsNode extends ReviewRenderer.ResultsNode
	{
		private IntMetResults results;
		
		public ResultsNode(Results results)
		{
			super(results);
			this.results = (IntMetResults)results;
		}

		public String renderNode()
		{
			// The inclusion check runs before the null check; when results is null but still
			// passes it, the method falls through to return null and emits no section.
			if (!isIncluded(results)) return null;
			html = new StringBuffer();
			if (results != null)
			{
				// Each comparison is looked up in its study-centric form, so the section follows
				// the sorted comparison order rather than any order kept by the study-centric
				// objects.
				for (Comparison comparison: results.getComparisonsSorted()) renderChild(new StudyCentricComparisonNode(results.getStudyCentricComparison(comparison)));
				// Results are emitted as a level-4 section; each study-centric comparison below
				// uses level 5.
				return renderDocumentSection(results, html.toString(), 4);
			}
			return null;
		}
	}
	
	/**
	 * Renders one comparison's outcomes in sorted outcome order, each mapped to its study-centric
	 * outcome, inside a level-5 section.
	 */
	protected class StudyCentricComparisonNode extends TextSectionNode
	{
		private StudyCentricComparison studyCentricComparison;
		
		public StudyCentricComparisonNode(StudyCentricComparison studyCentricComparison)
		{
			super(studyCentricComparison);
			this.studyCentricComparison = studyCentricComparison;
		}

		@Override
		public String renderNode()
		{
			if (!isIncluded(studyCentricComparison)) return null;
			html = new StringBuffer();

			for (Outcome outcome: studyCentricComparison.getOutcomesSorted())
			{
				renderChild(new StudyCentricOutcomeNode(studyCentricComparison.getStudyCentricOutcome(outcome)));
			}

			return renderDocumentSection(studyCentricComparison, html.toString(), 5);
		}
	}
	
	/**
	 * Builds one HTML table per study-centric outcome. It writes the header rows itself, chosen by
	 * outcome type, then has one child node per subgroup contribute data rows. The cell count of
	 * those rows must equal the cols value set in the matching switch case.
	 */
	protected class StudyCentricOutcomeNode extends TextSectionNode
	{
		private StudyCentricOutcome studyCentricOutcome;
		
		public StudyCentricOutcomeNode(StudyCentricOutcome studyCentricOutcome)
		{
			super(studyCentricOutcome);
			this.studyCentricOutcome = studyCentricOutcome;
		}
		
		/**
		 * Single heading cell with no span and left alignment; width is a percentage of the table,
		 * or -1 to leave out the width attribute.
		 */
		protected void addHeading(String contents, int width)
		{
			addHeading(contents, 1, 1, false, width);
		}
		
		protected void addHeading(String contents, int colspan, int rowspan, 
				boolean centered, int width)
		{
			// An attribute is added only when it differs from the default, each followed by a
			// space except width. Example: colspan 2, rowspan 1, centered, width 20 gives
			// colspan="2" align="center" width="20%".
			String attributes = (colspan > 1?HTML.Attribute.COLSPAN + "=\"" + colspan + "\" ":"") +
					(rowspan > 1?(HTML.Attribute.ROWSPAN + "=\"" + rowspan + "\" "):"") +
					(centered?HTML.Attribute.ALIGN + "=\"center\" ":"") +
					(width != -1?
						(HTML.Attribute.WIDTH + "=\"" + width + "%\""):
						("") 
					);
			// Heading cells are produced through getReadOnlyHtml, unlike SubgroupDataTableNode,
			// which writes the TH tag pair directly.
			html.append(getReadOnlyHtml(HTML.Tag.TH, contents, attributes));
		}

		@Override
		public String renderNode()
		{
			if (!isIncluded(studyCentricOutcome)) return null;
			html = new StringBuffer();
			int cols = 0;
			
			Outcome outcome = studyCentricOutcome.getOutcome();
			// A study-centric outcome without an outcome returns an empty string, whereas a node
			// that is not included returns null.
			if(outcome == null)
			{
				return "";
			}
			
			// Each case writes headings whose column total matches cols. Outcome and subgroup
			// headings span both header rows, so the second row lists only the per-group
			// sub-columns.
			switch (studyCentricOutcome.getOutcomeType())
			{
				case DICHOTOMOUS: // dichotomous data
				{
					html.append(Html.tag(HTML.Tag.TR));
					addHeading(Application.getString("ANL_OUTCOME"), 1, 2, false, 30);
					addHeading(Application.getString("ANL_SUBGROUP"), 1, 2, false, 30);
					// Each group label spans the events and total columns below it, giving 2 + 2 +
					// 2 = 6 columns, with widths 30 + 30 + 20 + 20 = 100%.
					addHeading(((NumericOutcome)outcome).getGroupLabel1().getText(), 2, 1, true, 20);
					addHeading(((NumericOutcome)outcome).getGroupLabel2().getText(), 2, 1, true, 20);
					html.append(Html.endTag(HTML.Tag.TR));
					
					html.append(Html.tag(HTML.Tag.TR));
					
					// The four second-row headings at 10% each split the two 20% group headings.
					addHeading(Application.getString("ANL_EVENTS"), 10);
					addHeading(Application.getString("ANL_TOTAL"), 10);
					addHeading(Application.getString("ANL_EVENTS"), 10);
					addHeading(Application.getString("ANL_TOTAL"), 10);
					html.append(Html.endTag(HTML.Tag.TR));
					
					for (Subgroup subgroup: studyCentricOutcome.getSubgroupsSorted())
					{
						renderChild(new StudyCentricDichSubgroupDataTableNode(studyCentricOutcome.getStudyCentricSubgroup(subgroup)));
					}
					
					// Outcome and subgroup plus events and total for two groups: 2 + 4 = 6,
					// matching the six cells written by StudyCentricDichSubgroupDataTableNode.
					cols = 6;
					break;
				}
				case CONTINUOUS: // continuous data
				{
					html.append(Html.tag(HTML.Tag.TR));
					addHeading(Application.getString("ANL_OUTCOME"), 1, 2, false, 30);
					addHeading(Application.getString("ANL_SUBGROUP"), 1, 2, false, 30);
					// Group labels span mean, SD and total, so the table has 2 + 3 + 3 = 8
					// columns; the second-row widths 7 + 7 + 6 add up to each label's 20%.
					addHeading(((NumericOutcome)outcome).getGroupLabel1().getText(), 3, 1, true, 20);
					addHeading(((NumericOutcome)outcome).getGroupLabel2().getText(), 3, 1, true, 20);
					html.append(Html.endTag(HTML.Tag.TR));
					
					html.append(Html.tag(HTML.Tag.TR));
					addHeading(Application.getString("ANL_MEAN"), 7);
					addHeading(Application.getString("ANL_SD"), 7);
					addHeading(Application.getString("ANL_TOTAL"), 6);
					addHeading(Application.getString("ANL_MEAN"), 7);
					addHeading(Application.getString("ANL_SD"), 7);
					addHeading(Application.getString("ANL_TOTAL"), 6);
					html.append(Html.endTag(HTML.Tag.TR));
					
					for (Subgroup subgroup: studyCentricOutcome.getSubgroupsSorted())
					{
						renderChild(new StudyCentricContSubgroupDataTableNode(studyCentricOutcome.getStudyCentricSubgroup(subgroup)));
					}
					
					cols = 8;
					break;
				}
				case IPD: // IPD data
				{
					html.append(Html.tag(HTML.Tag.TR));
					addHeading(Application.getString("ANL_OUTCOME"), 1, 2, false, 30);
					addHeading(Application.getString("ANL_SUBGROUP"), 1, 2, false, 30);
					// Group headings are narrowed to 12% so the two row-spanning O-E and variance
					// columns at 8% fit: 30 + 30 + 12 + 12 + 8 + 8 = 100.
					addHeading(((NumericOutcome)outcome).getGroupLabel1().getText(), 2, 1, true, 12);
					addHeading(((NumericOutcome)outcome).getGroupLabel2().getText(), 2, 1, true, 12);
					addHeading(Application.getString("ANL_O-E"), 1, 2, true, 8);
					addHeading(Application.getString("ANL_VARIANCE"), 1, 2, true, 8);
					html.append(Html.endTag(HTML.Tag.TR));

					html.append(Html.tag(HTML.Tag.TR));
					
					// Only the four events/total sub-columns go in the second row, because O-E and
					// variance already span both rows.
					addHeading(Application.getString("ANL_EVENTS"), 6);
					addHeading(Application.getString("ANL_TOTAL"), 6);
					addHeading(Application.getString("ANL_EVENTS"), 6);
					addHeading(Application.getString("ANL_TOTAL"), 6);
					html.append(Html.endTag(HTML.Tag.TR));

					for (Subgroup subgroup: studyCentricOutcome.getSubgroupsSorted())
					{
						renderChild(new StudyCentricIPDSubgroupDataTableNode(studyCentricOutcome.getStudyCentricSubgroup(subgroup)));
					}					
					
					// 2 + 4 + 2 = 8 columns, matching the eight cells of each
					// StudyCentricIPDSubgroupDataTableNode row.
					cols = 8;
					break;
					
				}
				case INVERSE_VARIANCE: // inverse variance outcomes
				{
					html.append(Html.tag(HTML.Tag.TR));
					
					// With participants, the first row holds outcome, subgroup, effect and SE
					// spanning both rows plus the two group labels. The second row puts a total
					// under each label, giving 6 columns.
					if(((IVOutcome)outcome).showParticipants())
					{
						addHeading(Application.getString("ANL_OUTCOME"), 1, 2, false, 30);
						addHeading(Application.getString("ANL_SUBGROUP"), 1, 2, false, 30);
						addHeading(((IVOutcome)outcome).getEffectMeasureLogString(), 1, 2, true, 10);
						addHeading(Application.getString("ANL_SE"), 1, 2, true, 10);
						addHeading(((IVOutcome)outcome).getGroupLabel1().getText(), 10);
						addHeading(((IVOutcome)outcome).getGroupLabel2().getText(), 10);
						html.append(Html.endTag(HTML.Tag.TR));
						
						html.append(Html.tag(HTML.Tag.TR));
						addHeading(Application.getString("ANL_TOTAL"), 10);
						addHeading(Application.getString("ANL_TOTAL"), 10);
						html.append(Html.endTag(HTML.Tag.TR));
						
						cols = 6;
					}
					else
					{
						// Without participants a single header row of four headings is enough,
						// with widths 30 + 30 + 20 + 20 = 100%.
						addHeading(Application.getString("ANL_OUTCOME"), 30);
						addHeading(Application.getString("ANL_SUBGROUP"), 30);
						addHeading(((IVOutcome)outcome).getEffectMeasureLogString(), 20);
						addHeading(Application.getString("ANL_SE"), 20);
						html.append(Html.endTag(HTML.Tag.TR));
						
						cols = 4;
					}
					
					for (Subgroup subgroup: studyCentricOutcome.getSubgroupsSorted())
					{
						// The same child class serves both layouts; it checks showParticipants
						// itself to decide whether to add the two total cells.
						renderChild(new StudyCentricIVSubgroupDataTableNode(studyCentricOutcome.getStudyCentricSubgroup(subgroup)));
					}
					break;
				}
				case OTHER: // other data
				{
					html.append(Html.tag(HTML.Tag.TR));
					OtherOutcome otherOutcome = (OtherOutcome)outcome;

					addHeading(Application.getString("ANL_OUTCOME"), 30);
					addHeading(Application.getString("ANL_SUBGROUP"), 30);
					// The outcome's own column headings carry no width (-1), leaving them the
					// space after the two 30% columns.
					for (int i = 0; i < otherOutcome.getCols(); i++)
					{
						addHeading(otherOutcome.getHeading(i).getText(), -1);
					}
					html.append(Html.endTag(HTML.Tag.TR));

					for (Subgroup subgroup: studyCentricOutcome.getSubgroupsSorted())
					{
						renderChild(new StudyCentricOtherSubgroupDataTableNode(studyCentricOutcome.getStudyCentricSubgroup(subgroup)));
					}
					// Two extra columns for outcome and subgroup; for example, 3 outcome headings
					// give a 5-column table.
					cols = otherOutcome.getCols() + 2;
					break;
				}
			}

			// The buffer is replaced by table markup built from its contents with the column count
			// chosen above. The table is then wrapped in a DIV section for the study-centric
			// outcome.
			html = new StringBuffer(Html.getTableHtml(html.toString(), cols, 0));
			
			return getDocumentSectionHtml(studyCentricOutcome, HTML.Tag.DIV, html.toString(), true);
		}
		
	}
	
	
	/**
	 * Passes summary=true, in contrast to renderDataTables, so comparisons list outcome and
	 * subgroup summary rows rather than study data tables.
	 */
	protected AnalysesAndDataNode createAnalysesAndDataNode(AnalysesAndData analysesAndData)
	{
		return new AnalysesAndDataNode(analysesAndData, true);
	}
	
	/**
	 * Renders the analyses section as one ComparisonNode per sorted comparison, each given this
	 * node's summary flag. Merged notes and the add-action button follow, all in a level-1 section
	 * tagged with the analyses tag.
	 */
	protected class AnalysesAndDataNode extends ReviewRenderer.AnalysesAndDataNode
	{
		private IntMetAnalysesAndData analysesAndData;
		private boolean summary;
		
		public AnalysesAndDataNode(AnalysesAndData analysesAndData, boolean summary)
		{
			super(analysesAndData);
			this.summary = summary;
			this.analysesAndData = (IntMetAnalysesAndData)analysesAndData;
		}
		
		public String renderNode()
		{
			if (!isIncluded(analysesAndData)) return null;
			html = new StringBuffer();
			
			for (Comparison comparison: analysesAndData.getComparisonsSorted()) renderChild(new ComparisonNode(comparison, summary));
			// Notes are inlined only when mergeNotes() allows it and notes exist; otherwise no
			// notes field is written.
			if (mergeNotes() && analysesAndData.hasNotes()) html.append(getDocumentFieldHtml(analysesAndData.getNotes()));
			html.append(renderAddActionButton(analysesAndData));
			
			return renderDocumentSection(analysesAndData, html.toString(), 1, analysesAndData.getTag());
		}
	}
	
	/**
	 * Renders one comparison in one of two ways. It either gives summary tables (a header row,
	 * then one table per outcome) or one data table per outcome. Both end with a separator and the
	 * add-action button inside a level-2 section.
	 */
	protected class ComparisonNode extends TextSectionNode
	{
		private Comparison comparison;
		private boolean summary;
		
		public ComparisonNode(Comparison comparison, boolean summary)
		{
			super(comparison);
			this.comparison = comparison;
			this.summary = summary;
		}
		
		public String renderNode()
		{
			if (!isIncluded(comparison)) return null;
			html = new StringBuffer();
			
			if (summary)
			{
				// The five header widths 30 + 10 + 10 + 30 + 20 equal 100% and line up with the
				// five cells of each OutcomeNode and SubgroupNode row.
				html.append(Html.tag(HTML.Tag.TR));
				html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("ANL_OUTCOME_OR_SUBGROUP"), HTML.Attribute.WIDTH + "=\"30%\""));
				html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("ANL_STUDIES"), HTML.Attribute.WIDTH + "=\"10%\""));
				html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("ANL_PARTICIPANTS"), HTML.Attribute.WIDTH + "=\"10%\""));
				html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("ANL_STATISTICAL_METHOD"), HTML.Attribute.WIDTH + "=\"30%\""));
				html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("ANL_EFFECT_ESTIMATE"), HTML.Attribute.WIDTH + "=\"20%\""));
				html.append(Html.endTag(HTML.Tag.TR));
			}
			
			Vector<Outcome> outcomes = comparison.getOutcomesSorted();
			// In summary mode the header is wrapped in its own 5-column table before any outcome
			// is rendered, since the buffer is replaced here. The last argument is true only when
			// outcomes follow. In data mode the buffer is kept as it is.
			html = new StringBuffer(summary?Html.getTableHtml(html.toString(), 5, 0, "100%", false, !outcomes.isEmpty()):html.toString());
			Iterator<Outcome> i = outcomes.iterator();
			while (i.hasNext())
			{
				Outcome outcome = i.next();
				// last is true only for the final outcome; OutcomeNode passes !last to the table
				// builder, so the final outcome table gets false, as the header table does when no
				// outcomes exist.
				renderChild(summary?new OutcomeNode(outcome, !i.hasNext()):new OutcomeDataTableNode(outcome, 3));
			}
			if (mergeNotes() && comparison.hasNotes()) html.append(getDocumentFieldHtml(comparison.getNotes()));
			// A non-breaking space gives the separator DIV content; it is placed after the notes
			// and before the add button.
			html.append(getReadOnlyHtml(HTML.Tag.DIV, "&#160;", "separator", null));
			html.append(renderAddActionButton(comparison));
			
			return renderDocumentSection(comparison, html.toString(), 2);
		}
	}
	
	/**
	 * Renders one summary row for an outcome followed by one row per subgroup, all in a separate
	 * 5-column, 100%-wide table.
	 */
	protected class OutcomeNode extends TextSectionNode
	{
		private Outcome outcome;
		private boolean last;
		
		public OutcomeNode(Outcome outcome, boolean last)
		{
			super(outcome);
			this.outcome = outcome;
			this.last = last;
		}
		
		public String renderNode()
		{
			if (!isIncluded(outcome)) return null;
			html = new StringBuffer();
			
			html.append(Html.tag(HTML.Tag.TR));
			String valignTopAttr = HTML.Attribute.VALIGN + "=\"top\"";
			// The first cell is prefixed by renderLinkTarget output for the outcome's unique id,
			// then the outcome text; all cells are top-aligned.
			html.append(getReadOnlyHtml(HTML.Tag.TD, renderLinkTarget(outcome.getUniqueId()) + outcome.toString(), HTML.Attribute.WIDTH + "=\"30%\" " + valignTopAttr));
			html.append(getReadOnlyHtml(HTML.Tag.TD, Integer.toString(outcome.getUniqueStudyCount()), HTML.Attribute.WIDTH + "=\"10%\" " + valignTopAttr));
			
			if (outcome.getType() != Outcome.Type.OTHER)
			{
				NumericOutcome no = (NumericOutcome)outcome;
				// The participant total appears only when totals are YES and the outcome is either
				// not inverse-variance or shows participants. It is the sum of both group totals,
				// for example 120 + 118 shows 238. Otherwise the cell is empty, so the row keeps
				// five cells.
				html.append(getReadOnlyHtml(HTML.Tag.TD, no.getTotals() == NumericOutcome.Totals.YES && (!(no instanceof IVOutcome) || ((IVOutcome)no).showParticipants())?Integer.toString(no.getTotal1() + no.getTotal2()):"", HTML.Attribute.WIDTH + "=\"10%\" " + valignTopAttr));
				html.append(getReadOnlyHtml(HTML.Tag.TD, outcome.getMethodString(), HTML.Attribute.WIDTH + "=\"30%\" " + valignTopAttr));
				html.append(getReadOnlyHtml(HTML.Tag.TD, no.getEffectSizeAndCIString(), HTML.Attribute.WIDTH + "=\"20%\" " + valignTopAttr));
			}
			else
			{
				// Other outcomes have no totals or effect estimate: the participants cell stays
				// empty and the effect cell shows the no-numeric-data string.
				html.append(getReadOnlyHtml(HTML.Tag.TD, "", HTML.Attribute.WIDTH + "=\"10%\" " + valignTopAttr));
				html.append(getReadOnlyHtml(HTML.Tag.TD, outcome.getMethodString(), HTML.Attribute.WIDTH + "=\"30%\" " + valignTopAttr));
				html.append(getReadOnlyHtml(HTML.Tag.TD, Application.getString("ANL_NO_NUMERIC_DATA"), HTML.Attribute.WIDTH + "=\"20%\" " + valignTopAttr));
			}
			html.append(Html.endTag(HTML.Tag.TR));
			
			if (outcome.hasSubgroups())
			{
				for (Subgroup subgroup: outcome.getSubgroupsSorted())
				{
					renderChild(new SubgroupNode(subgroup));
				}
			}
			// The notes row spans all five columns of the outcome table and is added after the
			// subgroup rows.
			if (mergeNotes() && outcome.hasNotes()) html.append(getDocumentFieldHtml(outcome.getNotes(), HTML.Tag.TR, Html.tag(HTML.Tag.TD, HTML.Attribute.COLSPAN + "=\"5\"") + outcome.getNotes().getText() + Html.endTag(HTML.Tag.TD)));
			
			// The table builder gets !last, so every outcome table except the last of the
			// comparison passes true.
			return renderDocumentSection(outcome, Html.getTableHtml(html.toString(), 5, 0, "100%", false, !last));
		}
	}
	
	/**
	 * Produces one summary row for a subgroup, or an empty string when the subgroup has no
	 * outcome.
	 */
	protected class SubgroupNode extends TextSectionNode
	{
		private Subgroup subgroup;
		
		public SubgroupNode(Subgroup subgroup)
		{
			super(subgroup);
			this.subgroup = subgroup;
		}
		
		public String renderNode()
		{
			if (!isIncluded(subgroup)) return null;
			html = new StringBuffer();
			
			if (subgroup.getOutcome() != null)
			{
				String valignTopAttr = HTML.Attribute.VALIGN + "=\"top\"";
				// Two non-breaking spaces indent the subgroup name under its outcome; these cells
				// carry no width attributes.
				html.append(getReadOnlyHtml(HTML.Tag.TD, "&#160;&#160;" + subgroup.toString(), valignTopAttr));
				html.append(getReadOnlyHtml(HTML.Tag.TD, Integer.toString(subgroup.getUniqueStudyCount()), valignTopAttr));
				
				if (subgroup.getOutcome().getType() != Outcome.Type.OTHER)
				{
					NumericSubgroup ns = (NumericSubgroup)subgroup;
					NumericOutcome no = ns.getOutcome();
					// Subgroup totals test totals != NO, whereas the outcome row tests == YES. So
					// any other totals value shows subgroup sums while the outcome's participant
					// cell stays empty.
					html.append(getReadOnlyHtml(HTML.Tag.TD, no.getTotals() != NumericOutcome.Totals.NO && (!(no instanceof IVOutcome) || ((IVOutcome)no).showParticipants())?Integer.toString(ns.getTotal1() + ns.getTotal2()):"", valignTopAttr));
					html.append(getReadOnlyHtml(HTML.Tag.TD, no.getMethodString(), valignTopAttr));
					html.append(getReadOnlyHtml(HTML.Tag.TD, ns.getEffectSizeAndCIString(), valignTopAttr));
				}
				else
				{
					html.append(getReadOnlyHtml(HTML.Tag.TD, "", valignTopAttr));
					html.append(getReadOnlyHtml(HTML.Tag.TD, subgroup.getOutcome().getMethodString(), valignTopAttr));
					html.append(getReadOnlyHtml(HTML.Tag.TD, Application.getString("ANL_NO_NUMERIC_DATA"), valignTopAttr));
				}
				// The five cells are wrapped as a TR section for the subgroup before the notes row
				// is added, so the notes row stays outside that section.
				html = new StringBuffer(getDocumentSectionHtml(subgroup, HTML.Tag.TR, html.toString(), true));
				
				if (mergeNotes() && subgroup.hasNotes()) html.append(getDocumentFieldHtml(subgroup.getNotes(), HTML.Tag.TR, Html.tag(HTML.Tag.TD, HTML.Attribute.COLSPAN + "=\"5\"") + subgroup.getNotes().getText() + Html.endTag(HTML.Tag.TD)));
			}
			return html.toString();
		}
	}
	
	/**
	 * Renders an outcome as one data table per sorted subgroup, choosing the table class by
	 * outcome type. Each subgroup is cast to the matching subgroup class, so a subgroup of another
	 * class throws ClassCastException.
	 */
	protected class OutcomeDataTableNode extends TextSectionNode
	{
		private Outcome outcome;
		private int headingLevel;
		
		public OutcomeDataTableNode(Outcome outcome, int headingLevel)
		{
			super(outcome);
			this.outcome = outcome;
			this.headingLevel = headingLevel;
		}
		
		@Override
		public String renderNode()
		{
			if (!isIncluded(outcome)) return null;
			html = new StringBuffer();
			
			for (Subgroup subgroup: outcome.getSubgroupsSorted())
			{
				switch (outcome.getType())
				{
					case DICHOTOMOUS: // dichotomous data
						// Subgroup tables sit one heading level below the outcome; for example, a
						// level-3 outcome gives level-4 subgroup sections.
						renderChild(new DichSubgroupDataTableNode((DichSubgroup)subgroup, headingLevel + 1));
						break;
					case CONTINUOUS: // continuous data
						renderChild(new ContSubgroupDataTableNode((ContSubgroup)subgroup, headingLevel + 1));
						break;
					case IPD: // IPD data
						renderChild(new IPDSubgroupDataTableNode((IPDSubgroup)subgroup, headingLevel + 1));
						break;
					case INVERSE_VARIANCE: // inverse variance outcomes
						renderChild(new IVSubgroupDataTableNode((IVSubgroup)subgroup, headingLevel + 1));
						break;
					case OTHER: // other data
						renderChild(new OtherSubgroupDataTableNode((OtherSubgroup)subgroup, headingLevel + 1));
						break;
				}
			}
			return renderDocumentSection(outcome, html.toString(), headingLevel);
		}
	}
	
	/**
	 * Renders each subgroup of a study-centric Other outcome as its own table, each with its own
	 * heading row, inside a DIV section for the outcome.
	 */
	protected class StudyCentricOtherOutcomeDataTableNode extends TextSectionNode
	{
		private StudyCentricOutcome studyCentricOutcome;
		
		public StudyCentricOtherOutcomeDataTableNode(StudyCentricOutcome studyCentricOutcome)
		{
			super(studyCentricOutcome);
			this.studyCentricOutcome = studyCentricOutcome;
		}

		@Override
		public String renderNode()
		{
			if (!isIncluded(studyCentricOutcome)) return null;
			html = new StringBuffer();

			for (Subgroup subgroup: studyCentricOutcome.getSubgroupsSorted())
			{
				renderChild(new StudyCentricOtherSubgroupDataTableForOutcomePanelNode(studyCentricOutcome.getStudyCentricSubgroup(subgroup)));
			}

			return getDocumentSectionHtml(studyCentricOutcome, HTML.Tag.DIV, html.toString(), false);
		}
	}
	
	/**
	 * Base for per-subgroup data tables. Subclasses fill html with header and study rows using
	 * these helpers, then call renderNode(cols, rows) to wrap them.
	 */
	protected abstract class SubgroupDataTableNode extends TextSectionNode
	{
		private Subgroup subgroup;
		private int headingLevel;
		
		public SubgroupDataTableNode(Subgroup subgroup, int headingLevel)
		{
			super(subgroup);
			this.subgroup = subgroup;
			this.headingLevel = headingLevel;
			this.subgroup = subgroup;
		}
		
		/**
		 * Default heading cell: no span, centred.
		 */
		protected void addHeading(String contents)
		{
			addHeading(contents, 1, 1, true);
		}
		
		protected void addHeading(String contents, int colspan, int rowspan, boolean centered)
		{
			// Heading tags are written directly with Html.tag; colspan, rowspan and align appear
			// only when they differ from the default.
			html.append(Html.tag(HTML.Tag.TH, (colspan > 1?HTML.Attribute.COLSPAN + "=\"" + colspan + "\" ":"") + (rowspan > 1?(HTML.Attribute.ROWSPAN + "=\"" + rowspan + "\" "):"") + (centered?HTML.Attribute.ALIGN + "=\"center\"":"")));
			html.append(contents);
			html.append(Html.endTag(HTML.Tag.TH));
		}
		
		/**
		 * Numbers are right-aligned, and doubles go through Formatting.doubleFormat; strings such
		 * as study ids stay left-aligned.
		 */
		protected void addCell(int n)
		{
			addCell(Integer.toString(n), true);
		}
		
		protected void addCell(double d)
		{
			addCell(Formatting.doubleFormat(d), true);
		}
		
		protected void addCell(String contents)
		{
			addCell(contents, false);
		}
		
		protected void addCell(String contents, boolean alignRight)
		{
			html.append(Html.tag(HTML.Tag.TD, alignRight?HTML.Attribute.ALIGN + "=\"right\"":""));
			html.append(contents);
			html.append(Html.endTag(HTML.Tag.TD));
		}
		
		/**
		 * Wraps the collected rows in a table of cols columns and rows rows. A dummy subgroup
		 * returns the bare table without its own section heading; others get a section at the
		 * stored heading level.
		 */
		public String renderNode(int cols, int rows)
		{
			html = new StringBuffer(Html.getTableHtml(html.toString(), cols, rows));
			
			if (subgroup.isDummy()) return html.toString();
			return renderDocumentSection(subgroup, html.toString(), headingLevel);
		}
	}

	/**
	 * Dichotomous subgroup table: study id spans both header rows, with events and total under
	 * each group label.
	 */
	protected class DichSubgroupDataTableNode extends SubgroupDataTableNode
	{
		private DichSubgroup subgroup;
		
		public DichSubgroupDataTableNode(DichSubgroup subgroup, int headingLevel)
		{
			super(subgroup, headingLevel);
			this.subgroup = subgroup;
		}
		
		@Override
		public String renderNode()
		{
			// Dummy subgroups skip the inclusion check and are always rendered.
			if (!isIncluded(subgroup) && !subgroup.isDummy()) return null;
			html = new StringBuffer();
			
			DichOutcome outcome = (DichOutcome)subgroup.getOutcome();

			html.append(Html.tag(HTML.Tag.TR));
			addHeading(Application.getString("STUDY_ID"), 1, 2, false);
			addHeading(outcome.getGroupLabel1().getText(), 2, 1, true);
			addHeading(outcome.getGroupLabel2().getText(), 2, 1, true);
			html.append(Html.endTag(HTML.Tag.TR));

			html.append(Html.tag(HTML.Tag.TR));
			addHeading(Application.getString("ANL_EVENTS"));
			addHeading(Application.getString("ANL_TOTAL"));
			addHeading(Application.getString("ANL_EVENTS"));
			addHeading(Application.getString("ANL_TOTAL"));
			html.append(Html.endTag(HTML.Tag.TR));

			for (StudyData studyData: subgroup.getStudyDataSorted())
			{
				DichStudyData dsd = (DichStudyData)studyData;
				html.append(Html.tag(HTML.Tag.TR));
				addCell(dsd.getStudy().toString());
				addCell(dsd.getEvents1());
				addCell(dsd.getTotal1());
				addCell(dsd.getEvents2());
				addCell(dsd.getTotal2());
				html.append(Html.endTag(HTML.Tag.TR));
			}

			// Five columns (study plus four counts) and one row per study plus two header rows;
			// for example, 3 studies give 5 rows.
			return super.renderNode(5, subgroup.getStudyDataCount() + 2);
		}
	}

	
	/**
	 * Base for study-centric subgroup nodes, which return bare TR rows for the table
	 * StudyCentricOutcomeNode builds rather than a table of their own.
	 */
	protected abstract class StudyCentricSubgroupDataTableNode extends TextSectionNode
	{
		StudyCentricSubgroup studyCentricSubgroup;
		
		public StudyCentricSubgroupDataTableNode(StudyCentricSubgroup studyCentricSubgroup)
		{
			super(studyCentricSubgroup);
			this.studyCentricSubgroup = studyCentricSubgroup;
		}
		
		/**
		 * Numeric cells are right-aligned and use String.valueOf, so doubles show Java's default
		 * form, such as 2.5 or 1.0E-4, rather than passing through Formatting.doubleFormat.
		 */
		void addCell(int content)
		{
			html.append(getReadOnlyHtml(HTML.Tag.TD, String.valueOf(content), HTML.Attribute.ALIGN + "=\"right\""));
		}

		void addCell(double content)
		{
			html.append(getReadOnlyHtml(HTML.Tag.TD, String.valueOf(content), HTML.Attribute.ALIGN + "=\"right\""));
		}
		
		void addCell(String content)
		{
			html.append(getReadOnlyHtml(HTML.Tag.TD, content, null));
		}
	}
	
	/**
	 * Emits one row per study in getStudyData order. Each row holds outcome name, subgroup name
	 * (blank for a dummy subgroup), then events and total for both groups: 6 cells matching the
	 * dichotomous header.
	 */
	protected class StudyCentricDichSubgroupDataTableNode extends StudyCentricSubgroupDataTableNode
	{
		public StudyCentricDichSubgroupDataTableNode(StudyCentricSubgroup studyCentricSubgroup)
		{
			super(studyCentricSubgroup);
		}
		
		@Override
		public String renderNode()
		{
			if (!isIncluded(studyCentricSubgroup) && !studyCentricSubgroup.isDummy()) return null;
			html = new StringBuffer();
			
			// Only the first row is wrapped as a document section for the subgroup; later rows are
			// read-only TR rows.
			boolean firstComment = true;
			StringBuffer rows = new StringBuffer();
			for (StudyData studyData: studyCentricSubgroup.getStudyData())
			{
				// html is reset for each study so it holds only one row's cells; finished rows
				// gather in rows, which is what the method returns.
				html = new StringBuffer();
				DichStudyData dsd = (DichStudyData)studyData;
				StudyCentricOutcome studyCentricOutcome = studyCentricSubgroup.getStudyCentricOutcome();

				html.append(getReadOnlyHtml(HTML.Tag.TD, studyCentricOutcome.toString(), ""));
				if (studyCentricSubgroup.isDummy())
				{
					html.append(getReadOnlyHtml(HTML.Tag.TD, "", null));
				}
				else 
				{
					html.append(getReadOnlyHtml(HTML.Tag.TD, studyCentricSubgroup.toString(), null));
				}
				addCell(dsd.getEvents1());
				addCell(dsd.getTotal1());
				addCell(dsd.getEvents2());
				addCell(dsd.getTotal2());
				if (firstComment)
				{
					rows.append(getDocumentSectionHtml(studyCentricSubgroup, HTML.Tag.TR, html.toString(), true));
					firstComment = false;
				}
				else
					rows.append(getReadOnlyHtml(HTML.Tag.TR, html.toString(), null));
			}

			// An empty study list returns an empty string and adds no rows.
			return rows.toString();
		}
	}
	
	/**
	 * Seven columns: study id, then mean, SD and total for each group.
	 */
	protected class ContSubgroupDataTableNode extends SubgroupDataTableNode
	{
		private ContSubgroup subgroup;
		
		public ContSubgroupDataTableNode(ContSubgroup subgroup, int headingLevel)
		{
			super(subgroup, headingLevel);
			this.subgroup = subgroup;
		}
		
		@Override
		public String renderNode()
		{
			if (!isIncluded(subgroup) && !subgroup.isDummy()) return null;
			html = new StringBuffer();
			
			ContOutcome outcome = (ContOutcome)subgroup.getOutcome();

			html.append(Html.tag(HTML.Tag.TR));
			addHeading(Application.getString("STUDY_ID"), 1, 2, false);
			addHeading(outcome.getGroupLabel1().getText(), 3, 1, true);
			addHeading(outcome.getGroupLabel2().getText(), 3, 1, true);
			html.append(Html.endTag(HTML.Tag.TR));

			html.append(Html.tag(HTML.Tag.TR));
			addHeading(Application.getString("ANL_MEAN"));
			addHeading(Application.getString("ANL_SD"));
			addHeading(Application.getString("ANL_TOTAL"));
			addHeading(Application.getString("ANL_MEAN"));
			addHeading(Application.getString("ANL_SD"));
			addHeading(Application.getString("ANL_TOTAL"));
			html.append(Html.endTag(HTML.Tag.TR));

			for (StudyData studyData: subgroup.getStudyDataSorted())
			{
				ContStudyData csd = (ContStudyData)studyData;
				html.append(Html.tag(HTML.Tag.TR));
				addCell(csd.getStudy().toString());
				addCell(csd.getMean1());
				addCell(csd.getSd1());
				addCell(csd.getTotal1());
				addCell(csd.getMean2());
				addCell(csd.getSd2());
				addCell(csd.getTotal2());
				html.append(Html.endTag(HTML.Tag.TR));
			}

			// Rows equal the study count plus the two header rows; for example, 4 studies give 6.
			return super.renderNode(7, subgroup.getStudyDataCount() + 2);
		}
		

	}
	
	/**
	 * Emits one 8-cell row per study: outcome and subgroup cells, each wrapped as a document
	 * section, then mean, SD and total for both groups. Unlike the dichotomous variant, every row
	 * wraps both cells.
	 */
	protected class StudyCentricContSubgroupDataTableNode extends StudyCentricSubgroupDataTableNode
	{
		
		public StudyCentricContSubgroupDataTableNode(StudyCentricSubgroup studyCentricSubgroup)
		{
			super(studyCentricSubgroup);
		}

		@Override
		public String renderNode()
		{
			if (!isIncluded(studyCentricSubgroup) && !studyCentricSubgroup.isDummy()) return null;
			html = new StringBuffer();
			
			for (StudyData studyData: studyCentricSubgroup.getStudyData())
			{
				ContStudyData csd = (ContStudyData)studyData;
				html.append(Html.tag(HTML.Tag.TR));
				StudyCentricOutcome studyCentricOutcome = studyCentricSubgroup.getStudyCentricOutcome();

				html.append(getDocumentSectionHtml(studyCentricOutcome, HTML.Tag.TD, studyCentricOutcome.toString(), true));
				if (studyCentricSubgroup.isDummy())
					html.append(getDocumentSectionHtml(studyCentricSubgroup, HTML.Tag.TD, "", true));
				else
					html.append(getDocumentSectionHtml(studyCentricSubgroup, HTML.Tag.TD, studyCentricSubgroup.toString(), true));
				addCell(csd.getMean1());
				addCell(csd.getSd1());
				addCell(csd.getTotal1());
				addCell(csd.getMean2());
				addCell(csd.getSd2());
				addCell(csd.getTotal2());
				html.append(Html.endTag(HTML.Tag.TR));
			}

			return html.toString();
		}
		

	}
	
	/**
	 * Seven columns: study id, events and total for each group, then O-E and variance, which span
	 * both header rows like the study id.
	 */
	protected class IPDSubgroupDataTableNode extends SubgroupDataTableNode
	{
		private IPDSubgroup subgroup;
		
		public IPDSubgroupDataTableNode(IPDSubgroup subgroup, int headingLevel)
		{
			super(subgroup, headingLevel);
			this.subgroup = subgroup;
		}
		
		@Override
		public String renderNode()
		{
			if (!isIncluded(subgroup) && !subgroup.isDummy()) return null;
			html = new StringBuffer();
			
			IPDOutcome outcome = (IPDOutcome)subgroup.getOutcome();

			html.append(Html.tag(HTML.Tag.TR));
			addHeading(Application.getString("STUDY_ID"), 1, 2, false);
			addHeading(outcome.getGroupLabel1().getText(), 2, 1, true);
			addHeading(outcome.getGroupLabel2().getText(), 2, 1, true);
			addHeading(Application.getString("ANL_O-E"), 1, 2, true);
			addHeading(Application.getString("ANL_VARIANCE"), 1, 2, true);
			html.append(Html.endTag(HTML.Tag.TR));

			html.append(Html.tag(HTML.Tag.TR));
			addHeading(Application.getString("ANL_EVENTS"));
			addHeading(Application.getString("ANL_TOTAL"));
			addHeading(Application.getString("ANL_EVENTS"));
			addHeading(Application.getString("ANL_TOTAL"));
			html.append(Html.endTag(HTML.Tag.TR));

			for (StudyData studyData: subgroup.getStudyDataSorted())
			{
				IPDStudyData ipd = (IPDStudyData)studyData;
				html.append(Html.tag(HTML.Tag.TR));
				addCell(ipd.getStudy().toString());
				addCell(ipd.getEvents1());
				addCell(ipd.getTotal1());
				addCell(ipd.getEvents2());
				addCell(ipd.getTotal2());
				addCell(ipd.getO_e());
				addCell(ipd.getV());
				html.append(Html.endTag(HTML.Tag.TR));
			}

			return super.renderNode(7, subgroup.getStudyDataCount() + 2);
		}
	
	}
	
	/**
	 * Same row pattern as the continuous variant with eight cells: outcome, subgroup, four
	 * event/total counts, O-E and variance.
	 */
	protected class StudyCentricIPDSubgroupDataTableNode extends StudyCentricSubgroupDataTableNode
	{
		public StudyCentricIPDSubgroupDataTableNode(StudyCentricSubgroup studyCentricSubgroup)
		{
			super(studyCentricSubgroup);
		}
		
		@Override
		public String renderNode()
		{
			if (!isIncluded(studyCentricSubgroup) && !studyCentricSubgroup.isDummy()) return null;
			html = new StringBuffer();
			
			for (StudyData studyData: studyCentricSubgroup.getStudyData())
			{
				IPDStudyData ipd = (IPDStudyData)studyData;
				html.append(Html.tag(HTML.Tag.TR));
				StudyCentricOutcome studyCentricOutcome = studyCentricSubgroup.getStudyCentricOutcome();
				html.append(getDocumentSectionHtml(studyCentricOutcome, HTML.Tag.TD, studyCentricOutcome.toString(), true));
				if (studyCentricSubgroup.isDummy())
					html.append(getDocumentSectionHtml(studyCentricSubgroup, HTML.Tag.TD, "", true));
				else
					html.append(getDocumentSectionHtml(studyCentricSubgroup, HTML.Tag.TD, studyCentricSubgroup.toString(), true));
				addCell(ipd.getEvents1());
				addCell(ipd.getTotal1());
				addCell(ipd.getEvents2());
				addCell(ipd.getTotal2());
				addCell(ipd.getO_e());
				addCell(ipd.getV());
				html.append(Html.endTag(HTML.Tag.TR));
			}

			return html.toString();
		}
	
	}
	
	/**
	 * Layout depends on showParticipants. With it, study id, effect and SE span two header rows
	 * and a second row puts a total under each group label (5 columns). Without it there is one
	 * header row of 3 columns.
	 */
	protected class IVSubgroupDataTableNode extends SubgroupDataTableNode
	{
		private IVSubgroup subgroup;

		public IVSubgroupDataTableNode(IVSubgroup subgroup, int headingLevel)
		{
			super(subgroup, headingLevel);
			this.subgroup = subgroup;
		}

		@Override
		public String renderNode()
		{
			if (!isIncluded(subgroup) && !subgroup.isDummy()) return null;
			html = new StringBuffer();
			
			IVOutcome outcome = (IVOutcome)subgroup.getOutcome();

			html.append(Html.tag(HTML.Tag.TR));
			addHeading(Application.getString("STUDY_ID"), 1, outcome.showParticipants()?2:1, false);
			addHeading(outcome.getEffectMeasureLogString(), 1, outcome.showParticipants()?2:1, true);
			addHeading(Application.getString("ANL_SE"), 1, outcome.showParticipants()?2:1, true);
			if(outcome.showParticipants())
			{
				addHeading(outcome.getGroupLabel1().getText());
				addHeading(outcome.getGroupLabel2().getText());
			}
			html.append(Html.endTag(HTML.Tag.TR));

			if(outcome.showParticipants())
			{
				html.append(Html.tag(HTML.Tag.TR));
				addHeading(Application.getString("ANL_TOTAL"));
				addHeading(Application.getString("ANL_TOTAL"));
				html.append(Html.endTag(HTML.Tag.TR));
			}

			for (StudyData studyData: subgroup.getStudyDataSorted())
			{
				IVStudyData ivd = (IVStudyData)studyData;
				html.append(Html.tag(HTML.Tag.TR));
				addCell(ivd.getStudy().toString());
				// isLogScale chooses between getLnEffectSize and getEffectSize; the heading text
				// from getEffectMeasureLogString is the same in both cases.
				addCell(outcome.isLogScale()?ivd.getLnEffectSize():ivd.getEffectSize());
				addCell(ivd.getSe());
				if(outcome.showParticipants())
				{
					addCell(ivd.getTotal1());
					addCell(ivd.getTotal2());
				}
				html.append(Html.endTag(HTML.Tag.TR));
			}

			// Example: 4 studies with participants give 5 columns and 4 + 2 = 6 rows; without
			// participants they give 3 columns and 4 + 1 = 5 rows.
			return super.renderNode(outcome.showParticipants()?5:3, subgroup.getStudyDataCount() + (outcome.showParticipants()?2:1));
		}
		
	}
	
	/**
	 * One row per study: outcome and subgroup cells, effect (log or raw), SE, and both totals when
	 * the outcome shows participants. That gives 6 or 4 cells, matching the header.
	 */
	protected class StudyCentricIVSubgroupDataTableNode extends StudyCentricSubgroupDataTableNode
	{
		public StudyCentricIVSubgroupDataTableNode(StudyCentricSubgroup studyCentricSubgroup)
		{
			super(studyCentricSubgroup);
		}

		@Override
		public String renderNode()
		{
			if (!isIncluded(studyCentricSubgroup) && !studyCentricSubgroup.isDummy()) return null;
			html = new StringBuffer();
			
			for (StudyData studyData: studyCentricSubgroup.getStudyData())
			{
				IVStudyData ivd = (IVStudyData)studyData;
				html.append(Html.tag(HTML.Tag.TR));
				StudyCentricOutcome studyCentricOutcome = studyCentricSubgroup.getStudyCentricOutcome();
				html.append(getDocumentSectionHtml(studyCentricOutcome, HTML.Tag.TD, studyCentricOutcome.toString(), true));
				if (studyCentricSubgroup.isDummy())
					html.append(getDocumentSectionHtml(studyCentricSubgroup, HTML.Tag.TD, "", true));
				else
					html.append(getDocumentSectionHtml(studyCentricSubgroup, HTML.Tag.TD, studyCentricSubgroup.toString(), true));
				{
					// The outcome is fetched again for each test; the bare braces only group these
					// cells.
					addCell(((IVOutcome)studyCentricSubgroup.getStudyCentricOutcome().getOutcome()).isLogScale()?ivd.getLnEffectSize():ivd.getEffectSize());
					addCell(ivd.getSe());
					if(((IVOutcome)studyCentricSubgroup.getStudyCentricOutcome().getOutcome()).showParticipants())
					{
						addCell(ivd.getTotal1());
						addCell(ivd.getTotal2());
					}
				}
				html.append(Html.endTag(HTML.Tag.TR));
			}

			return html.toString();
		}

	}
	
	/**
	 * Table for an Other-outcome subgroup: a study-id heading, one editable heading field per
	 * outcome column, then one OtherStudyDataNode per study.
	 */
	protected class OtherSubgroupDataTableNode extends SubgroupDataTableNode
	{
		private OtherSubgroup subgroup;
		
		public OtherSubgroupDataTableNode(OtherSubgroup subgroup, int headingLevel)
		{
			super(subgroup, headingLevel);
			this.subgroup = subgroup;
		}
		
		@Override
		public String renderNode()
		{
			if (!isIncluded(subgroup) && !subgroup.isDummy()) return null;
			html = new StringBuffer();
			
			OtherOutcome outcome = (OtherOutcome)subgroup.getOutcome();

			// rows counts the header row plus getRowsPerStudy rows for each study; for example, 2
			// studies at 3 rows each give 1 + 6 = 7.
			int rows = 0;
			
			html.append(Html.tag(HTML.Tag.TR));
			html.append(getReadOnlyHtml(HTML.Tag.TH, Application.getString("STUDY_ID"), null));
			// Column headings go through getDocumentFieldHtml on each heading object rather than
			// being plain read-only text.
			for (int i = 0; i < outcome.getCols(); i++) html.append(getDocumentFieldHtml(outcome.getHeading(i), HTML.Tag.TH, outcome.getHeading(i).getText(), null));
			html.append(Html.endTag(HTML.Tag.TR));
			rows++;
			
			for (StudyData studyData: subgroup.getStudyDataSorted())
			{
				OtherStudyData osd = (OtherStudyData)studyData;
				renderChild(new OtherStudyDataNode(osd));
				rows += outcome.getRowsPerStudy();
			}

			// The column count passed is getCols(), which does not include the study-id column.
			return super.renderNode(outcome.getCols(), rows);
		}
	}

	/**
	 * Study-centric Other rows: one row per study, with outcome and subgroup cells followed by
	 * that study's first data row (index 0) across its columns.
	 */
	protected class StudyCentricOtherSubgroupDataTableNode extends StudyCentricSubgroupDataTableNode
	{
		public StudyCentricOtherSubgroupDataTableNode(StudyCentricSubgroup studyCentricSubgroup)
		{
			super(studyCentricSubgroup);
		}
		
		@Override
		public String renderNode()
		{
			if (!isIncluded(studyCentricSubgroup) && !studyCentricSubgroup.isDummy()) return null;
			html = new StringBuffer();
			
			Vector<StudyData> studyDatas = studyCentricSubgroup.getStudyData();
			for (int i=0; i<studyDatas.size(); i++)
			{
				StudyData studyData = studyDatas.get(i);
				OtherStudyData osd = (OtherStudyData)studyData;
				html.append(Html.tag(HTML.Tag.TR));
				StudyCentricOutcome studyCentricOutcome = studyCentricSubgroup.getStudyCentricOutcome();
				html.append(getDocumentSectionHtml(studyCentricOutcome, HTML.Tag.TD, studyCentricOutcome.toString(), true));
				if (studyCentricSubgroup.isDummy())
					html.append(getDocumentSectionHtml(studyCentricSubgroup, HTML.Tag.TD, "", true));
				else
					html.append(getDocumentSectionHtml(studyCentricSubgroup, HTML.Tag.TD, studyCentricSubgroup.toString(), true));
				for (int j=0; j<osd.getCols(); j++)
				{
					// Only row 0 is read, so a study with several rows appears here as a single
					// line.
					addCell(osd.getData(0, j).getText());
				}
				html.append(Html.endTag(HTML.Tag.TR));
			}
			
			return html.toString();
		}
		
	}

	/**
	 * Builds a complete table for one subgroup: plain outcome and subgroup headings, editable
	 * column headings, and one OtherStudyDataForOutcomePanelNode per study, wrapped in a DIV
	 * section.
	 */
	protected class StudyCentricOtherSubgroupDataTableForOutcomePanelNode extends StudyCentricSubgroupDataTableNode
	{
		/**
		 * Shadows the inherited studyCentricSubgroup field and holds the same value.
		 */
		private StudyCentricSubgroup studyCentricSubgroup;
		
		public StudyCentricOtherSubgroupDataTableForOutcomePanelNode(StudyCentricSubgroup studyCentricSubgroup)
		{
			super(studyCentricSubgroup);
			this.studyCentricSubgroup = studyCentricSubgroup;
		}
		
		/**
		 * Plain TH with no attributes, unlike the headings in StudyCentricOutcomeNode.
		 */
		private void addHeading(String contents)
		{
			html.append(Html.tag(HTML.Tag.TH));
			html.append(contents);
			html.append(Html.endTag(HTML.Tag.TH));
		}

		@Override
		public String renderNode()
		{
			if (!isIncluded(studyCentricSubgroup) && !studyCentricSubgroup.isDummy()) return null;
			html = new StringBuffer();

			StudyCentricOutcome studyCentricOutcome = studyCentricSubgroup.getStudyCentricOutcome();
			OtherOutcome outcome = (OtherOutcome)studyCentricOutcome.getOutcome();

			int rows = 0;
			
			html.append(Html.tag(HTML.Tag.TR));
			addHeading(Application.getString("ANL_OUTCOME"));
			addHeading(Application.getString("ANL_SUBGROUP"));
			for (int i = 0; i < outcome.getCols(); i++) html.append(getDocumentFieldHtml(outcome.getHeading(i), HTML.Tag.TH, outcome.getHeading(i).getText(), null));
			html.append(Html.endTag(HTML.Tag.TR));
			rows++;
			
			for (StudyData studyData: studyCentricSubgroup.getStudyData())
			{
				OtherStudyData osd = (OtherStudyData)studyData;
				renderChild(new OtherStudyDataForOutcomePanelNode(osd));
				// Row count follows OtherSubgroupDataTableNode: the header plus getRowsPerStudy
				// for each study.
				rows += outcome.getRowsPerStudy();
			}

			// Two extra columns for the outcome and subgroup headings; for example, 3 data columns
			// give a 5-column table.
			html = new StringBuffer(Html.getTableHtml(html.toString(), outcome.getCols() + 2, rows));
			
			return getDocumentSectionHtml(studyCentricSubgroup, HTML.Tag.DIV, html.toString() ,false);
		}
	}
	
	/**
	 * Renders an Other study's data rows; each row becomes a TR section for the study data, and
	 * each cell an editable document field.
	 */
	protected class OtherStudyDataNode extends TextSectionNode
	{
		private OtherStudyData studyData;

		public OtherStudyDataNode(OtherStudyData studyData)
		{
			super(studyData);
			this.studyData = studyData;
		}

		@Override
		public String renderNode()
		{
			if (!isIncluded(studyData)) return null;
			html = new StringBuffer();
			
			for (int i = 0; i < studyData.getRows(); i++)
			{
				StringBuffer row = new StringBuffer();
				// The study-id heading appears only in the first row and spans all rows when there
				// is more than one, so later rows hold only data cells; for example, 3 rows give
				// rowspan="3".
				if (i == 0) row.append(getReadOnlyHtml(HTML.Tag.TH, studyData.getStudy().toString(), studyData.getRows() > 1?HTML.Attribute.ROWSPAN + "=\"" + studyData.getRows() + "\"":null));
				for (int j = 0; j < studyData.getCols(); j++)
				{
					row.append(getDocumentFieldHtml(studyData.getData(i, j), HTML.Tag.TD));
				}

				html.append(getDocumentSectionHtml(studyData, HTML.Tag.TR, row.toString(), false));
			}
			
			return html.toString();
		}
	}
	
	/**
	 * Row renderer for the outcome-panel table: every row repeats the outcome and subgroup
	 * headings instead of using a rowspan.
	 */
	protected class OtherStudyDataForOutcomePanelNode extends TextSectionNode
	{
		private OtherStudyData studyData;

		public OtherStudyDataForOutcomePanelNode(OtherStudyData studyData)
		{
			super(studyData);
			this.studyData = studyData;
		}
		private void addCell(String contents)
		{
			html.append(Html.tag(HTML.Tag.TD));
			html.append(contents);
			html.append(Html.endTag(HTML.Tag.TD));
		}

		@Override
		public String renderNode()
		{
			if (!isIncluded(studyData)) return null;
			html = new StringBuffer();
			
			for (int i = 0; i < studyData.getRows(); i++)
			{
				StringBuffer row = new StringBuffer();
				Subgroup subgroup = studyData.getSubgroup();
				Outcome outcome = subgroup.getOutcome();
				row.append(Html.tag(HTML.Tag.TH));
				row.append(outcome.toString());
				row.append(Html.endTag(HTML.Tag.TH));
				row.append(Html.tag(HTML.Tag.TH));
				// A dummy subgroup leaves its heading cell empty, so the row keeps the same number
				// of cells.
				if (!subgroup.isDummy()) row.append(subgroup.toString());
				row.append(Html.endTag(HTML.Tag.TH));
				for (int j = 0; j < studyData.getCols(); j++)
				{
					row.append(getDocumentFieldHtml(studyData.getData(i, j), HTML.Tag.TD));
				}
				html.append(getDocumentSectionHtml(studyData, HTML.Tag.TR, row.toString(), false));
			}
			
			return html.toString();
		}
	}

	
	/**
	 * Study-data edits from outside this renderer's HTML document re-render the whole enclosing
	 * outcome and return. Undo/redo, other event types and other objects go to the superclass
	 * handler.
	 */
	public void documentModified(DocumentEvent e)
	{
		if (!e.isUndoOrRedo())
		{
			DocumentEvent.Type type = e.getType();
			// Events whose source is htmlDocument are not handled by this branch, and only section
			// change, add and remove events qualify.
			if (e.getSource() != htmlDocument && (type == DocumentEvent.Type.DOCUMENT_SECTION_CHANGED || type == DocumentEvent.Type.DOCUMENT_SECTION_ADDED || type == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED))
			{
				Object o = e.getObject();
				if (o instanceof StudyData)
				{
                    // When the study data has no outcome, the event's parent supplies it, either
                    // as an Outcome directly or as a Subgroup's outcome.
                    Outcome outcome = ((StudyData)o).getOutcome();
                    if (outcome == null)
                    {
                        if (e.getParent() instanceof Outcome) outcome = (Outcome)e.getParent();
                        else if (e.getParent() instanceof Subgroup) outcome = ((Subgroup)e.getParent()).getOutcome();
                    }
                    if (outcome != null)
                    {
                        // Returning here skips super.documentModified; when no outcome is found
                        // the event falls through to the superclass instead.
                        renderSection(outcome);
                        return;
                    }
				}
			}
		}
		super.documentModified(e);
	}
}
