/*
 * Lays out and paints a diagnostic test accuracy forest plot as one block per test, each block
 * being a data table followed by a sensitivity plot and a specificity plot side by side. refresh
 * builds one table model per test and records the widest table and the total count of data lines.
 * The size methods call refresh and derive their dimensions from those values. paint reuses the
 * models and width that refresh left behind, so refresh must have run since the data last changed.
 * Every block places its plots at the same x, because all blocks use the single maximum table
 * width.
 */
package org.talrilix.revman5.renderer.graphics;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.DiaAnalysesAndData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestDataSortObject;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.editorform.TestForm;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Html;

/**
 * A displayable forest plot of the results of a Diagnostic Test Accuracy analysis.
 * This forest plot consists of the data table and the sensitivity/specificity forest plots.
 *
 */
public class DiaForestPlot extends Plot {

	/**
	 * Pixel gap used as the outer margin, between table columns, and between the table and the
	 * plots.
	 */
	private static final int border = 10;

	private Analysis analysis;
	private int lineHeight;
	private TestDataSortObject[] sortObjects;

	private int tableWidth;
	/**
	 * Sum over all tests of the rows each table contributes; it feeds the height in the size
	 * methods.
	 */
	private int dataLines;

	private Vector<Test> tests;
	private Vector<TestForm.TestTableModel> tableModels;
	private boolean showTestHeadings;
	/**
	 * Set only for analyses with paired data only, otherwise null; it is passed to both the table
	 * models and the plots.
	 */
	private Set<Study> pairedStudies;
	private Analysis.CI ci;

	public DiaForestPlot(Analysis analysis, int lineHeight) {
		this.analysis = analysis;
		this.lineHeight = lineHeight;
		this.tests = analysis.getTests();
		this.showTestHeadings = tests.size() > 1;
		this.sortObjects = analysis.getForestPlotSortObjects();
		this.ci = analysis.getCI();
		refresh();
	}

	/**
	 * Single-test form: with no analysis, covariates and quality items come out empty, the heading
	 * is always shown and rows are sorted by study.
	 */
	public DiaForestPlot(Test test, int lineHeight, Analysis.CI ci) {
		this.lineHeight = lineHeight;
		this.tests = new Vector<Test>();
		tests.add(test);
		this.showTestHeadings = true;
		this.sortObjects = new TestDataSortObject[] { new TestDataSortObject(Test.SortBy.STUDY, null, null, true) };
		this.ci = ci;
		refresh();
	}

	/**
	 * Update tableModels, tableWidth, and dataLines.
	 */
	public void refresh() {
		tableModels = new Vector<TestForm.TestTableModel>();
		Vector<Covariate> covariates = analysis != null ? analysis.getInvestigatedCovariates() : new Vector<Covariate>();
		Vector<QualityItem> qualityItems = analysis != null ? analysis.getInvestigatedQualityItems() : new Vector<QualityItem>();
		Vector<String> covariateCategories = analysis != null ? analysis.getCovariateCategories() : null;
		tableWidth = 0;
		dataLines = 0;
		pairedStudies = analysis != null && analysis.isPairedDataOnly() ? new HashSet<Study>(analysis.getPairedStudies()) : null;
		for (Test test : tests) {
			TestForm.TestTableModel tableModel = new TestForm.TestTableModel(test, covariates, qualityItems, sortObjects, pairedStudies, ci, covariateCategories);
			tableModels.add(tableModel);
			// This local shadows the field; the field keeps the maximum over all tests.
			int tableWidth = getPreferredTableWidth(tableModel);
			if (tableWidth > this.tableWidth)
				this.tableWidth = tableWidth;
			// With paired data only, each test adds the number of paired studies rather than its
			// own model's row count.
			dataLines += analysis != null && analysis.isPairedDataOnly() ? pairedStudies.size() : tableModel.getRowCount();
		}
	}

	public Dimension getPreferredSize() {
		refresh();
		// Height in lines is the data lines, plus 4 per test when there are several tests or 2 for
		// a single test, plus 2 when headings are shown. For example, two tests of 5 rows with
		// lineHeight 15 give (10 + 8 + 2) * 15 + 20 = 320. Width leaves 240 px for the two plots
		// beside the table and four borders, so tableWidth 400 gives 680.
		return new Dimension(240 + tableWidth + 4 * border, lineHeight * (dataLines + tests.size() * (tests.size() > 1 ? 4 : 2) + (showTestHeadings ? 2 : 0)) + 2 * border);
	}

	public Dimension getMinimumSize() {
		refresh();
		// Same height as the preferred size, but only 50 px of width is left for both plots.
		return new Dimension(50 + tableWidth + 4 * border, lineHeight * (dataLines + tests.size() * (tests.size() > 1 ? 4 : 2) + (showTestHeadings ? 2 : 0)) + 2 * border);
	}

	/**
	 * Each column is as wide as its widest text, either the plain-text header or any non-null
	 * cell, plus one border, and the columns are summed; widest texts of 60, 40 and 50 give 70 +
	 * 50 + 60 = 180. paintTable repeats this measurement with the paint graphics, so the two must
	 * change together.
	 */
	private int getPreferredTableWidth(TestForm.TestTableModel tableModel) {
		int rows = tableModel.getRowCount();
		int cols = tableModel.getColumnCount();
		int colStart = 0;
		for (int i = 0; i < cols; i++) {
			int maxWidth = getTextWidth(getGraphics2D(), Html.htmlToPlain(tableModel.getColumnName(i)), true);
			for (int j = 0; j < rows; j++) {
				Object value = tableModel.getValueAt(j, i);
				if (value != null) {
					int width = getTextWidth(getGraphics2D(), value.toString(), false);
					if (width > maxWidth)
						maxWidth = width;
				}
			}
			colStart += maxWidth + border;
		}
		return colStart;
	}

	public void paint(Graphics2D g, Dimension size) {

		int y = border;
		for (int i = 0; i < tests.size(); i++) {
			Test test = tests.get(i);
			TestForm.TestTableModel tableModel = tableModels.get(i);

			g.translate(border, y);
			paintTable(g, size, test, tableModel, showTestHeadings);
			// Both plots share what the table and four borders leave; with width 680 and table
			// 400, each gets (680 - 400 - 40) / 2 = 120.
			int graphWidth = (size.width - tableWidth - 4 * border) / 2;
			Vector<Covariate> covariates = null;
			if (analysis != null)
				covariates = ((DiaAnalysesAndData) analysis.getParent().getParent()).getCovariates().getAll();

			SensSpecPlot sensPlot = new SensSpecPlot(test, true, lineHeight, true, sortObjects, pairedStudies, ci, covariates, analysis != null ? analysis.getCovariateCategories()
					: null);
			// Moves right past the table and one border, and down past the two heading lines when
			// they are shown.
			g.translate(tableWidth + border, showTestHeadings ? 2 * lineHeight : 0);
			sensPlot.paint(g, new Dimension(graphWidth, size.height));
			SensSpecPlot specPlot = new SensSpecPlot(test, false, lineHeight, true, sortObjects, pairedStudies, ci, covariates, analysis != null ? analysis.getCovariateCategories()
					: null);
			g.translate(graphWidth + border, 0);
			specPlot.paint(g, new Dimension(graphWidth, size.height));
			// Undoes all three translations so the origin is back where it was before this test,
			// ready for the next block at the new y.
			g.translate(-(border + tableWidth + border + graphWidth + border), -(y + (showTestHeadings ? 2 * lineHeight : 0)));

			// The next block starts below this table's rows plus 4 further lines.
			y += (tableModel.getRowCount() + 4) * lineHeight;
		}
	}

	private void paintTable(Graphics2D g, Dimension size, Test test, TestForm.TestTableModel tableModel, boolean showTestHeading) {
		g.setPaint(Colors.BLACK);
		if (showTestHeading)
			paintAlignedHtmlString(g, test.getName().getText(), 0.0, 0.0, 2, true);
		int rows = tableModel.getRowCount();
		int cols = tableModel.getColumnCount();

		int colStart = 0;
		for (int i = 0; i < cols; i++) {
			int maxWidth = getTextWidth(g, Html.htmlToPlain(tableModel.getColumnName(i)), true);
			for (int j = 0; j < rows; j++) {
				Object value = tableModel.getValueAt(j, i);
				if (value != null) {
					int width = getTextWidth(g, value.toString(), false);
					if (width > maxWidth)
						maxWidth = width;
				}
			}
			// nextColStart is this column's right edge; the first column's text is placed at its
			// left edge and every other column's at its right edge, with different alignment
			// arguments.
			int colWidth = maxWidth + border;
			int nextColStart = colStart + colWidth;
			paintAlignedHtmlString(g, tableModel.getColumnName(i), i == 0 ? colStart : nextColStart,
				showTestHeading ? 2 * lineHeight : 0, i == 0 ? 2 : 4, true);
			for (int j = 0; j < rows; j++) {
				Object value = tableModel.getValueAt(j, i);
				if (value != null)
					paintAlignedString(g, value.toString(), i == 0 ? colStart : nextColStart, (showTestHeading ? j + 3 : j + 1) * lineHeight, i == 0 ? 2 : 4);
			}
			colStart = nextColStart;
		}
	}
}
