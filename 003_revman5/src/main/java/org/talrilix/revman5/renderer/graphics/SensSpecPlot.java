/*
 * Draws one column of a plot for diagnostic test data: each row shows a sensitivity or specificity
 * value as a blue box on a 0–1 axis, with a black horizontal line across its confidence interval,
 * under an optional heading and above a scale row. refresh() rebuilds the row list from either a
 * Test or a StudyTestData. It then drops rows whose study is not in includedStudies and rows that
 * match none of the chosen covariate categories, and recomputes the line count. getPreferredSize,
 * getMinimumSize and paint each call refresh first, so size and drawing always follow the current
 * data.
 */
package org.talrilix.revman5.renderer.graphics;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.CovariateData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.StudyTestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestDataSortObject;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Formatting;

public class SensSpecPlot extends Plot {
    /**
     * Tick positions for the bottom scale row, covering the same 0.0–1.0 range that scalePosition
     * maps onto the width.
     */
    private static double[] marks = new double[] { 0.0, 0.2, 0.4, 0.6, 0.8, 1.0 };
    private Test test;
    private StudyTestData studyTestData;
    private Vector<TestData> data;
    /**
     * True plots sensitivity and its interval; false plots specificity and its interval.
     */
    private boolean sensitivity;
    private int lineHeight;
    private boolean showHeading;
    private TestDataSortObject[] sortObjects;
    private Set<Study> includedStudies;
    /**
     * Vertical offset of the box and CI line inside a row; integer division, so a lineHeight of 15
     * gives 7.
     */
    private int halfLineHeight;
    private int lines;
    private Analysis.CI ci;
    private Vector<Covariate> covariates;
    private Vector<String> covariateCategories;

    public SensSpecPlot(Test test, boolean sensitivity, int lineHeight, boolean showHeading, Analysis.CI ci) {
	this(test, null, sensitivity, lineHeight, showHeading, null, null, ci, null, null);
    }

    public SensSpecPlot(Test test, boolean sensitivity, int lineHeight, boolean showHeading, TestDataSortObject[] sortObjects,
	    Set<Study> includedStudies, Analysis.CI ci, Vector<Covariate> covariates, Vector<String> covariateCategories) {
	this(test, null, sensitivity, lineHeight, showHeading, sortObjects, includedStudies, ci, covariates, covariateCategories);
    }

    public SensSpecPlot(StudyTestData studyTestData, boolean sensitivity, int lineHeight, boolean showHeading, Analysis.CI ci) {
	this(null, studyTestData, sensitivity, lineHeight, showHeading, null, null, ci, null, null);
    }

    /**
     * Every public constructor delegates here with exactly one of test and studyTestData non-null;
     * the final refresh fills data and lines so size queries work straight after construction.
     */
    private SensSpecPlot(Test test, StudyTestData studyTestData, boolean sensitivity, int lineHeight, boolean showHeading,
	    TestDataSortObject[] sortObjects, Set<Study> includedStudies, Analysis.CI ci, Vector<Covariate> covariates, Vector<String> covariateCategories) {
	this.test = test;
	this.studyTestData = studyTestData;
	this.sensitivity = sensitivity;
	this.lineHeight = lineHeight;
	this.showHeading = showHeading;
	this.sortObjects = sortObjects;
	this.includedStudies = includedStudies;
	this.halfLineHeight = lineHeight / 2;
	this.ci = ci;
	this.covariates = covariates;
	this.covariateCategories = covariateCategories;
	refresh();
    }

    public void refresh() {
	if (test != null) {
	    if (sortObjects != null) {
		data = test.getAllSorted(sortObjects);
	    } else {
		data = test.getAllSorted();
	    }
	} else if (studyTestData != null) {
	    data = studyTestData.getAllTestDataSorted();
	}
	if (includedStudies != null) {
	    // Rows are removed through the iterator so the list can be changed while it is walked
	    // without a ConcurrentModificationException.
	    Iterator<TestData> i = data.iterator();
	    while (i.hasNext()) {
		if (!includedStudies.contains(i.next().getStudy())) {
		    i.remove();
		}
	    }
	}
	// Runs only when both lists are set: a row is kept if at least one non-continuous covariate of
	// its study has a category in covariateCategories, and removed if none does or all are
	// continuous.
	if (covariateCategories != null && covariates != null) {
	    Iterator<TestData> i = data.iterator();
	    while (i.hasNext()) {
		boolean flag = true;
		Study study = i.next().getStudy();
		for (Covariate covariate : covariates) {
		    // Study-level covariates are looked up without a test; others use this plot's test,
		    // which is null when the plot was built from StudyTestData.
		    CovariateData covariateData = covariate.getCovariateData(study, !covariate.isStudyLevel() ? test : null);
		    if (covariateData != null && covariate.getType() != org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate.Type.CONTINUOUS
			    && covariateCategories.contains(covariateData.getCategory())) {
			flag = false;
			break;
		    }
		}
		if (flag) {
		    i.remove();
		}
	    }
	}
	// One row for the heading if shown, one per data item, plus one for the scale; e.g. a heading
	// and 4 studies give 6 lines.
	lines = (showHeading ? 1 : 0) + data.size() + 1;
    }

    @Override
    public Dimension getPreferredSize() {
	refresh();
	// Width is fixed at 200; height is one lineHeight per line, e.g. 6 lines of 15 give 90.
	return new Dimension(200, lines * lineHeight);
    }

    @Override
    public Dimension getMinimumSize() {
	refresh();
	return new Dimension(40, lines * lineHeight);
    }

    @Override
    public void paint(Graphics2D g, Dimension size) {
	refresh();
	double y = 0;
	double width = size.width;
	if (showHeading) {
	    // The localized pattern is filled with the CI's text and centred at half the width.
	    String title = Formatting.formatMessage(
		    sensitivity ? Application.getString("DIA_SENSITIVITY_CI") : Application.getString("DIA_SPECIFICITY_CI"), ci.toString());
	    paintAlignedHtmlString(g, title, size.width / 2, y, 0, true);
	    y += lineHeight;
	}
	for (TestData testData : data) {
	    double value;
	    double ciStart;
	    double ciEnd;
	    if (sensitivity) {
		value = testData.getSensitivity();
		ciStart = testData.getCiSensitivityStart(ci.getValue());
		ciEnd = testData.getCiSensitivityEnd(ci.getValue());
	    } else {
		value = testData.getSpecificity();
		ciStart = testData.getCiSpecificityStart(ci.getValue());
		ciEnd = testData.getCiSpecificityEnd(ci.getValue());
	    }
	    // A NaN value leaves its row blank, but y still advances below so later rows keep their
	    // positions.
	    if (!Double.isNaN(value)) {
		// All three positions map from the fixed 0.0–1.0 range onto the drawing width.
		double valueX = scalePosition(value, width, 0.0, 1.0, false);
		double ciStartX = scalePosition(ciStart, width, 0.0, 1.0, false);
		double ciEndX = scalePosition(ciEnd, width, 0.0, 1.0, false);

		g.setPaint(Colors.BLACK);
		g.draw(new Line2D.Double(ciStartX, y + halfLineHeight, ciEndX, y + halfLineHeight));
		double boxSize = 3.0;
		g.setPaint(Colors.BLUE);
		// A 7-pixel square (2 × 3 + 1) starting 3 pixels left of and above the point; for valueX
		// 100 and row centre 7 it spans x 97–104 and y 4–11.
		g.fill(new Rectangle2D.Double(valueX - boxSize, y + halfLineHeight - boxSize, 2.0 * boxSize + 1.0, 2.0 * boxSize + 1.0));
	    }
	    y += lineHeight;
	}
	// The scale fills the row after the last data row, where y has ended up.
	paintScaleX(g, 0.0, size.width - 1, 0.0, size.width - 1, y, 0.0, 1.0, false, false, marks, null);
    }
}
