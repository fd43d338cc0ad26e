/*
 * Draws a summary ROC plot for a diagnostic analysis: study points with optional CI whiskers,
 * confidence and prediction regions, summary curves and points, lines joining paired studies
 * across tests, and a legend. getLegend walks the tests, split by quality item result or covariate
 * category when a heterogeneity test sets a subgroup, and gives each group a marker and a legend
 * entry while collecting the groups as Structure records. getPreferredSize calls it only to
 * measure the legend. paint reserves legend space, lays out the axes, stores the origin and inner
 * size in fields, and then calls paintCategory once per group, which reads those fields. Paired
 * lines and the legend are drawn last.
 */
package org.talrilix.revman5.renderer.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.AnalysisData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Covariate;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Test;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.TestData;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers.MarkerType;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers.NewMarker;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Colors;
import org.talrilix.revman5.utility.Formatting;

/**
 * Graphic component that represents the SROC plot for the diagnostic test
 * accuracy review type.
 *
 */
public class SROCPlot extends Plot {
	/**
	 * Pixel margins around the plot area. paint places the origin BORDER_LEFT in from the left and
	 * BORDER_BOTTOM up from the bottom edge. getPreferredSize and paint both add
	 * BORDER_LEGEND_BOTTOM to the legend height when they reserve legend space.
	 */
	private static final int BORDER_LEFT = 40;
	private static final int BORDER_RIGHT = 20;
	private static final int BORDER_TOP = 20;
	private static final int BORDER_BOTTOM = 40;
	private static final int BORDER_LEGEND_BOTTOM = 20;

	/**
	 * Tick positions passed to both paintScaleX and paintScaleY, covering 0 to 1 in steps of 0.1
	 * for specificity and sensitivity.
	 */
	private static final double marks[] = {0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0};

	/**
	 * A study marker's size is MIN_MARKER_SIZE plus the study's normalised scale times
	 * MID_MARKER_SIZE, before the analysis percentage scale is applied.
	 */
	private static final int MIN_MARKER_SIZE = 4;
	private static final int MAX_MARKER_SIZE = 20;
	private static final int MID_MARKER_SIZE = 8;

	// region drawing

	private static final int REGION_POINTS = 64;

	/**
	 * paint sets these before it draws any group, and paintCategory reads them for every
	 * coordinate, so paintCategory must only run inside paint. They stay null until the first
	 * paint.
	 */
	private Point origin;
	private Dimension innerSize;

	private Analysis analysis;

	private boolean showStudyNames;
	private boolean autoGenerateNumbersForStudyNames;
	private boolean labelSROCCurves;
	private boolean displayExtendedLegend;

	/**
	 * Non-null only for paired-data-only analyses. When set, points outside these studies are
	 * skipped, legend study numbering comes from these studies rather than from each test's data,
	 * and paint can join each study's points across tests.
	 */
	private Vector<Study> pairedStudies = null;

	/**
	 * Creates new sroc plot component.
	 *
	 * @param analysis existing analysis that this plot represents
	 * @param showStudyNames true if extra legend and labels for all study points
	 * @param autoGenerateNumbersForStudyNames auto number studies for extra legend
	 * @param labelSROCCurves true display labels on sroc curves
	 * @param displayExtendedLegend true if extended legend to be displayed
	 */
	public SROCPlot(Analysis analysis, boolean showStudyNames, boolean autoGenerateNumbersForStudyNames, boolean labelSROCCurves, boolean displayExtendedLegend) {
		this.analysis = analysis;
		this.showStudyNames = showStudyNames;
		this.autoGenerateNumbersForStudyNames = autoGenerateNumbersForStudyNames;
		this.labelSROCCurves = labelSROCCurves;
		this.displayExtendedLegend = displayExtendedLegend;
		
		// Read only here; every later method relies on this field rather than asking the analysis
		// again.
		if (analysis.isPairedDataOnly()) {
			pairedStudies = analysis.getPairedStudies();
		} 
	}

	/**
	 * Calculates the minimum size that is required by the plot.
	 *
	 * @return Dimension with the minimum size of plot
	 */
	public Dimension getMinimumSize() {
		return new Dimension(60, 60);
	}


	/**
	 * Calculates the preferred (optimum) size of the plot.  (Takes into account the required
	 * space for the legend)
	 *
	 * @return Dimension with the preferred size of the plot
	 */
	public Dimension getPreferredSize() {
		// getLegend is run here only to measure the legend; the structure list it fills is
		// discarded.
		ArrayList<Structure> structureList = new ArrayList<Structure>();
		Vector<Test> tests = analysis.getTests();
		Legend legend = getLegend(structureList, tests);

		int width = 600;
		int height = 600;
		// The same four-way condition appears in paint, where it decides whether a legend is
		// drawn, so the two must match or the preferred size and the drawn layout disagree. For
		// example, a single test with an extended legend gets a width of 650 and a legend width of
		// 650 - 40 - 20 = 590. If the legend reports 100 px, 120 px is added, for a height of 770.
		if ((tests.size() > 1) || ((analysis.getType() == Analysis.Type.SINGLE) && displayExtendedLegend) || (analysis.hasHeterogeneityTest() && (analysis.getSubgroupAnalysis() != Analysis.SubgroupAnalysis.NONE)) || (showStudyNames && autoGenerateNumbersForStudyNames)) {
			if ((analysis.getType() == Analysis.Type.SINGLE) && displayExtendedLegend) {
				width = 650;
				height = 650;
			}
			int tempWidth = width - BORDER_LEFT - BORDER_RIGHT;
			int tempHeight = legend.getHeight(tempWidth) + BORDER_LEGEND_BOTTOM;
			// A legend height of zero leaves tempHeight equal to the bottom gap, and then no space
			// is reserved.
			if (tempHeight != BORDER_LEGEND_BOTTOM) {
				height += tempHeight;
			}
		}
		return new Dimension(width, height);
	}


	// Structure class

	private class Structure {
		Test test;
		AnalysisData analysisData;
		QualityItem qualityItem;
		QualityItemDataEntry.Result result;
		Covariate covariate;
		String category;
		NewMarker newMarker;

		public Structure(Test test, AnalysisData analysisData, QualityItem qualityItem, QualityItemDataEntry.Result result, Covariate covariate, String category, NewMarker newMarker) {
			this.test = test;
			this.analysisData = analysisData;
			this.qualityItem = qualityItem;
			this.result = result;
			this.covariate = covariate;
			this.category = category;
			this.newMarker = newMarker;		
		}
	}


	/**
	 * Returns a legend object that describes markers etc according to the type
	 * of analysis and its subgroups if present
	 * 
	 * @param structureList ArrayList that will be added structure item
	 * @param tests vector of tests in analysis
	 * @return Legend object
	 */
	private Legend getLegend(ArrayList<Structure> structureList, Vector<Test> tests) {
		// Builds the legend and, as a side effect, fills structureList in draw order. The marker
		// index counts added structures, so the n-th structure gets marker index n and each group
		// gets a distinct default marker.
		Legend legend = new Legend(Application.getString("TIT_LEGEND"));
		legend.setDisplaySingleTestSROCLegend((analysis.getType() == Analysis.Type.SINGLE) && !analysis.hasHeterogeneityTest() && displayExtendedLegend);
		int marker = 0;
		// With a heterogeneity test, groups are split by the subgroup setting; otherwise each test
		// is one group.
		if (analysis.hasHeterogeneityTest()) {
			switch (analysis.getSubgroupAnalysis()) {
				case NONE: // no subgroups
					for (Test test : tests) {
						AnalysisData analysisData = analysis.getAnalysisData(test);
						NewMarker newMarker;
						// With study points, the marker is the analysis data's own marker or the
						// default indexed marker. Without study points, it is the legend marker or
						// a filled ellipse at the same index, so the legend matches what the
						// summary drawing uses.
						if (analysis.hasStudyPoints()) {
							if (analysisData != null) {
								newMarker = analysisData.getMarker(marker);
							} else {
								newMarker = NewMarker.getMarker(marker);
							}
						} else {
							if (analysisData != null) {
								newMarker = analysisData.getLegendMarker(marker);
							} else {
								newMarker = NewMarker.getMarker(MarkerType.FILLED_ELIPSE, marker);							
							}
						}
						legend.addItem(newMarker, test.getName().getText());
						// Study-numbered entries are added per group only for unpaired analyses;
						// paired analyses add their studies once, after the loop.
						if ((pairedStudies == null) && analysis.hasStudyPoints() && showStudyNames && autoGenerateNumbersForStudyNames) {
							legend.addTestData(test.getAll());
						} 
						structureList.add(new Structure(test, analysisData, null, null, null, null, newMarker));
						marker++;
					}
					break;
				case QUALITY_ITEM: // quality item subgroups
					{
					QualityItem qualityItem = analysis.getSubgroupQualityItem();

					if (qualityItem != null) {
						for (Test test : tests) {
							
								for (QualityItemDataEntry.Result result : QualityItemDataEntry.Result.valuesByType(qualityItem)) {
									
									// Results with no test data are skipped without advancing the
									// marker counter, so no empty group or legend entry is
									// produced and marker indices stay consecutive.
									if (!test.getTestData(qualityItem, result).isEmpty()) {
										AnalysisData analysisData = analysis.getAnalysisData(test, result);
										NewMarker newMarker;
										if (analysis.hasStudyPoints()) {
											if (analysisData != null) {
												newMarker = analysisData.getMarker(marker);
											} else {
												newMarker = NewMarker.getMarker(marker);
											}
										} else {
											if (analysisData != null) {
												newMarker = analysisData.getLegendMarker(marker);
											} else {
												newMarker = NewMarker.getMarker(MarkerType.FILLED_ELIPSE, marker);							
											}
										}
										// Gives a label such as "Test A, Item: result" for
										// multiple-test analyses, and just "Item: result"
										// otherwise.
										legend.addItem(newMarker, ((analysis.getType() == Analysis.Type.MULTIPLE ? test.getName().getText() + ", " : "") + qualityItem.getName().getText() + ": " + result.toString(Document.DocumentType.DIAGNOSTIC)));
										if ((pairedStudies == null) && analysis.hasStudyPoints() && showStudyNames && autoGenerateNumbersForStudyNames) {
											legend.addTestData(test.getTestData(qualityItem, result));
										} 
										structureList.add(new Structure(test, analysisData, qualityItem, result, null, null, newMarker));
										marker++;
									}
								}
							}
					}
					break;
					}
				case COVARIATE: // covariate
					{
					Covariate covariate = analysis.getSubgroupCovariate();

					if (covariate != null) {
						for (Test test : tests) {
							for (String category : analysis.getCovariateCategories()) {	
								// Same rule as for quality items: empty categories are skipped and
								// take no marker index.
								if (!test.getTestData(covariate, category).isEmpty()) {
									AnalysisData analysisData = analysis.getAnalysisData(test, category);
									NewMarker newMarker;
									if (analysis.hasStudyPoints()) {
										if (analysisData != null) {
											newMarker = analysisData.getMarker(marker);
										} else {
											newMarker = NewMarker.getMarker(marker);
										}
									} else {
										if (analysisData != null) {
											newMarker = analysisData.getLegendMarker(marker);
										} else {
											newMarker = NewMarker.getMarker(MarkerType.FILLED_ELIPSE, marker);							
										}
									}
									legend.addItem(newMarker, ((analysis.getType() == Analysis.Type.MULTIPLE ? test.getName().getText() + ", " : "") + covariate.getName().getText() + ": " + category));
									if ((pairedStudies == null) && analysis.hasStudyPoints() && showStudyNames && autoGenerateNumbersForStudyNames) {
										legend.addTestData(test.getTestData(covariate, category));
									} 
									structureList.add(new Structure(test, analysisData, null, null, covariate, category, newMarker));
									marker++;
								}
							}
						}
					}
					break;
					}
			}
		} else {
			for (Test test : tests) {
				AnalysisData analysisData = analysis.getAnalysisData(test);
				NewMarker newMarker;
				if (analysis.hasStudyPoints()) {
					if (analysisData != null) {
						newMarker = analysisData.getMarker(marker);
					} else {
						newMarker = NewMarker.getMarker(marker);
					}
				} else {
					if (analysisData != null) {
						newMarker = analysisData.getLegendMarker(marker);
					} else {
						newMarker = NewMarker.getMarker(MarkerType.FILLED_ELIPSE, marker);							
					}
				}
				// A lone ungrouped test gets no legend line of its own, but still gets a structure
				// and a marker.
				if (tests.size() > 1) legend.addItem(newMarker, test.getName().getText());
				if ((pairedStudies == null) && analysis.hasStudyPoints() && showStudyNames && autoGenerateNumbersForStudyNames) {
					legend.addTestData(test.getAll());
				} 
				structureList.add(new Structure(test, analysisData, null, null, null, null, newMarker));
				marker++;
			}			
		}

		if ((pairedStudies != null) && analysis.hasStudyPoints() && showStudyNames && autoGenerateNumbersForStudyNames) {
			legend.addStudies(pairedStudies);
		}
		return legend;
	}


	/**
	 * Renders the sroc plot graphic into the graphics object.
	 *
	 * @param g graphics object handle
	 * @param size as returned from getPreferredSize
	 */
	public void paint(Graphics2D g, Dimension size) {
		// The legend and structure list are rebuilt on every paint, and the legend test below uses
		// the same condition as getPreferredSize.
		ArrayList<Structure> structureList = new ArrayList<Structure>();
		Vector<Test> tests = analysis.getTests();
		Legend legend = getLegend(structureList, tests);

		boolean paintLegend = false;
		int legendX = 0;
		int legendY = 0;
		int legendWidth = 0;
		if ((tests.size() > 1) || ((analysis.getType() == Analysis.Type.SINGLE) && displayExtendedLegend) || (analysis.hasHeterogeneityTest() && (analysis.getSubgroupAnalysis() != Analysis.SubgroupAnalysis.NONE)) || (showStudyNames && autoGenerateNumbersForStudyNames)) {
			int width = size.width - BORDER_LEFT - BORDER_RIGHT;
			int height = legend.getHeight(width) + BORDER_LEGEND_BOTTOM;
			// When a legend is drawn, its height is cut from the bottom of size, which changes the
			// caller's Dimension. For example, size 600 x 720 with a 100 px legend gives legendY
			// 600 and leaves size.height at 600 for the plot.
			if (height != BORDER_LEGEND_BOTTOM) {
				paintLegend = true;
				legendX = BORDER_LEFT;
				legendY = size.height - height;
				legendWidth = width;
				size.height -= height;
			}
		}
		// A non-zero offset replaces the drawn axis lines with a light gray background, moves the
		// scales 5 px and the axis titles 4 px away from the area.
		int axisOffset = (analysis.hasAxisOffset() ? 5 : 0);

		// calculate points
		origin = new Point(BORDER_LEFT, size.height - BORDER_BOTTOM);
		// Continuing the example with height 600: origin (40, 560), x axis end (580, 560), y axis
		// end (40, 20), and inner size 541 x 541, since both end pixels are counted.
		Point xAxisEnd = new Point(size.width - BORDER_RIGHT, origin.y);
		Point yAxisEnd = new Point(origin.x, BORDER_TOP);
		innerSize = new Dimension(xAxisEnd.x - origin.x + 1, origin.y - yAxisEnd.y + 1);		

		if (axisOffset != 0) { 
			g.setColor(new Color(240, 240, 240)); // light gray plot background
			g.fillRect(origin.x, yAxisEnd.y, innerSize.width, innerSize.height);
		} else {
			// draw axis
			g.setColor(Colors.BLACK);
			g.drawLine(yAxisEnd.x, yAxisEnd.y - axisOffset, xAxisEnd.x, yAxisEnd.y - axisOffset);
			g.drawLine(xAxisEnd.x + axisOffset, xAxisEnd.y, xAxisEnd.x + axisOffset, yAxisEnd.y);
		}

		paintScaleX(g, origin.x, xAxisEnd.x, 0, size.width, origin.y + axisOffset, 0, 1, false, true, marks, null, axisOffset == 0);
		paintScaleY(g, origin.x - axisOffset, yAxisEnd.y, origin.y, 0, 1, false, false, marks, axisOffset == 0);

		// axis labels
		String s;
		// The axis titles name the CI level only when study CIs are shown on points and no group
		// draws a confidence or prediction region.
		boolean regionDisplayed = false;
		for (Structure structure : structureList) {
			if (structure.analysisData != null) {
				regionDisplayed |= (structure.analysisData.hasConfidenceRegion() || structure.analysisData.hasPredictionRegion());
			}
		}
		if (analysis.showCIOnStudyPoints() && analysis.hasStudyPoints() && !regionDisplayed) {
			s = Formatting.formatMessage(Application.getString("DIA_SPECIFICITY_CI"), analysis.getCI().toString());
		} else {
			s = Application.getString("DIA_SPECIFICITY");
		}
		paintAlignedString(g, s, (xAxisEnd.x + BORDER_LEFT) / 2, xAxisEnd.y + 14 + (axisOffset != 0 ? 4 : 0), 0);
		// The vertical title is drawn in a rotated frame, and the translate centres it along the y
		// axis using its measured width. The saved transform is then restored so later drawing is
		// unrotated.
		AffineTransform saveAt = g.getTransform();
		if (analysis.showCIOnStudyPoints() && analysis.hasStudyPoints() && !regionDisplayed) {
			s = Formatting.formatMessage(Application.getString("DIA_SENSITIVITY_CI"), analysis.getCI().toString());
		} else {
			s = Application.getString("DIA_SENSITIVITY");
		}
		Rectangle2D b = getBounds(g, s, 0, 0, 0);
		g.rotate(-Math.PI / 2);
		g.translate((-xAxisEnd.y - b.getWidth()) / 2, -2 - (axisOffset != 0 ? 4 : 0));
		paintAlignedString(g, s, 0, 0, 0);
		g.setTransform(saveAt);

		// draw diagonal line
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setStroke(dashedStroke);
		// Dashed diagonal from the origin to the top-right corner of the plot area.
		g.drawLine(origin.x, origin.y, xAxisEnd.x, yAxisEnd.y);
		g.setStroke(normalStroke);

		// num advances by each group's data count; with paired studies it is reset to 1 after
		// every group.
		int num = 1;
		for (Structure structure : structureList) {
			num += paintCategory(g, structure.test, structure.analysisData, structure.qualityItem, structure.result, structure.covariate, structure.category, structure.newMarker, num, legend);
			if (pairedStudies != null) {
				num = 1;
			}
		}


		// render paired lines after category processing done
		if ((pairedStudies != null) && analysis.getDisplayPairedLines() && analysis.hasStudyPoints()) {
			Stroke oldStroke = g.getStroke();
			Color oldColor = g.getColor();

			Analysis.LineType lineType = analysis.getPairedLinesType();
			if (lineType == null) {
				lineType = Analysis.LineType.LINE;
			}
			g.setStroke(lineType.getStroke());
			Color color = analysis.getPairedLinesColor();
			if (color == null) {
				color = Color.BLACK;
			}
			g.setColor(color);

			for (Study study : pairedStudies) {
				// -1 marks that no earlier test has been seen for this study, so the first test
				// only records its point.
				double oldSens = -1;
				double oldSpec = -1;
				for (Test test : tests) {
					// Takes the first entry for the study in each test, which relies on every test
					// holding data for every paired study.
					TestData testData = test.getTestData(study).get(0);
					double sens = testData.getSensitivity();
					double spec = testData.getSpecificity();

					if ((oldSens != -1) && (oldSpec != -1)) {
						double x1 = origin.x + scalePosition(1 - oldSpec, innerSize.width - 1, 0, 1, false);
						double y1 = origin.y - scalePosition(oldSens, innerSize.height - 1, 0, 1, false);						
						double x2 = origin.x + scalePosition(1 - spec, innerSize.width - 1, 0, 1, false);
						double y2 = origin.y - scalePosition(sens, innerSize.height - 1, 0, 1, false);

						g.draw(new Line2D.Double(x1, y1, x2, y2));
					}
					oldSpec = spec;
					oldSens = sens;
				}
			}
			g.setStroke(oldStroke);
			g.setColor(oldColor);

		}
		// Antialiasing, switched on before the diagonal, covers all groups and paired lines and is
		// switched off before the legend is painted.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		if (paintLegend) {
			legend.paint(g, legendX, legendY, legendWidth);
		}
	}


	/**
	 * Renders a particular category
	 *
	 * @param g graphics object handle
	 * @param test test object of category
	 * @param analysisData existing AnalysisData object for category or null
	 * @param qualityItem existing qualityItem instance or null
	 * @param result existing Result enum instance for category
	 * @param covariate existing covariate object
	 * @param category string name of covariate category
	 * @param newMarker earlier constructed marker to use for plotting the 
	 *                 points of this category
	 * @param num index number for main study label display
	 * @param legend legend that receives the items for this category
	 * @return number of studies within category
	 */
	private int paintCategory(Graphics2D g, Test test, AnalysisData analysisData, QualityItem qualityItem, QualityItemDataEntry.Result result, Covariate covariate, String category, NewMarker newMarker, int num, Legend legend) {
		// Set once an analysis-data summary curve is drawn, which then suppresses the
		// analysis-wide SROC curve for this group.
		boolean summaryCurveDisplayed = false;

		Vector<TestData> data;
		// The group's data is all of a test's data, or only the entries for one quality item
		// result or one covariate category.
		if ((qualityItem == null) && (covariate == null)) {
			data = test.getAll();
		} else if (qualityItem != null) {
			data = test.getTestData(qualityItem, result);
		} else {
			data = test.getTestData(covariate, category);
		}

		// Runs on this group's data before any point, scale or curve value is read below.
		analysis.calculate(data);
		g.setColor(newMarker.getColor());

		// The loop also runs when only CIs are requested; markers are then not drawn and their
		// size is set to zero, so whiskers start at the point centre.
		if (analysis.hasStudyPoints() || analysis.showCIOnStudyPoints()) {
			for (TestData testData : data) {
				// Paired analyses plot only studies in the paired list; points with an undefined
				// sensitivity or specificity are skipped.
				if ((pairedStudies != null) && !pairedStudies.contains(testData.getStudy())) {
					continue;
				}

				double sens = testData.getSensitivity();
				double spec = testData.getSpecificity();

				if (Double.isNaN(sens) || Double.isNaN(spec)) continue;

				// The horizontal position uses 1 minus specificity and the vertical position uses
				// sensitivity, over innerSize minus one pixel. Regions, curves, summary points and
				// paired lines use the same mapping, so all layers line up.
				double x = origin.x + scalePosition(1 - spec, innerSize.width - 1, 0, 1, false);
				double y = origin.y - scalePosition(sens, innerSize.height - 1, 0, 1, false);

				// For example, a normalised scale of 0.5 at 100 percent gives (4 + 0.5 × 8) × 100
				// / 100 = 8 px; at 150 percent it gives 12 px.
				double markerWidth = (MIN_MARKER_SIZE + testData.getScaleNormX() * MID_MARKER_SIZE) * analysis.getPercentageScale() / 100;  
				double markerHeight = (MIN_MARKER_SIZE + testData.getScaleNormY() * MID_MARKER_SIZE) * analysis.getPercentageScale() / 100;

				if (analysis.hasStudyPoints()) {
					Marker.drawMarker(g, newMarker, x, y, markerWidth, markerHeight, true);
				} else {
					markerHeight = markerWidth = 0.0;
				}

				// draw study CI if required
				// draw CI's on top of points
				if (analysis.showCIOnStudyPoints()) {
					double halfMarkerWidth = newMarker.getHalfMarkerSize(markerWidth);
					double halfMarkerHeight = newMarker.getHalfMarkerSize(markerHeight);

					double CISpecStart = origin.x + scalePosition(1 - testData.getCiSpecificityStart(analysis.getCI().getValue()), innerSize.width - 1, 0, 1, false);

					// Each whisker arm is drawn only if its CI end lies inside the plot area and
					// beyond the marker edge; the 5 px end cap is clipped to the plot bounds.
					if ((CISpecStart < (origin.x + innerSize.width - 1)) && (CISpecStart > (x + halfMarkerWidth))) {
						g.drawLine((int)(x + halfMarkerWidth), (int)y, (int)CISpecStart, (int)y);
						g.drawLine((int)CISpecStart, Math.max((int)y - 2, origin.y - innerSize.height + 1), (int)CISpecStart, Math.min((int)y + 2, origin.y));
					}

					double CISpecEnd = origin.x + scalePosition(1 - testData.getCiSpecificityEnd(analysis.getCI().getValue()), innerSize.width - 1, 0, 1, false);

					if ((CISpecEnd > origin.x) && (CISpecEnd < (x - halfMarkerWidth))) {
						g.drawLine((int)CISpecEnd, (int)y, (int)(x - halfMarkerWidth), (int)y);
						g.drawLine((int)CISpecEnd, Math.max((int)y - 2, origin.y - innerSize.height + 1), (int)CISpecEnd, Math.min((int)y + 2, origin.y));
					}

					// Sensitivity arms work the same way vertically: the start arm below the
					// marker and the end arm above it.
					double CISensStart = origin.y - scalePosition(testData.getCiSensitivityStart(analysis.getCI().getValue()), innerSize.height - 1, 0, 1, false);
					if ((CISensStart < origin.y) && (CISensStart > (y + halfMarkerHeight))) {
						g.drawLine((int)x, (int)(y + halfMarkerHeight), (int)x, (int)CISensStart);
						g.drawLine(Math.max((int)x - 2, origin.x), (int)CISensStart, Math.min((int)x + 2, origin.x + innerSize.width - 1), (int)CISensStart);
					}

					double CISensEnd = origin.y - scalePosition(testData.getCiSensitivityEnd(analysis.getCI().getValue()), innerSize.height - 1, 0, 1, false);
					if ((CISensEnd > (origin.y - innerSize.height)) && (CISensEnd < (y - halfMarkerHeight))) {
						g.drawLine((int)x, (int)CISensEnd, (int)x, (int)(y - halfMarkerHeight));
						g.drawLine(Math.max((int)x - 2, origin.x), (int)CISensEnd, Math.min((int)x + 2, origin.x + innerSize.width - 1), (int)CISensEnd);
					}
				}
				// Labels sit 4 px right of the marker edge and 10 px above its centre; a numbered
				// label uses the number the legend holds for the study.
				if (showStudyNames) {
					if (autoGenerateNumbersForStudyNames ) {
						int studyNum = legend.getNumberForStudy(testData.getStudy().toString());
						paintAlignedString(g, String.valueOf(studyNum), x + markerWidth / 2 + 4, y - 10, 2);
					} else {
						paintAlignedString(g, testData.getStudy().toString(), x + markerWidth / 2 + 4, y - 10, 2);
					}
				}
			}
			// Recorded after the loop, even when every point was skipped.
			legend.setStudyEstimate(newMarker);
		}

		// draw confidence region
		if (analysisData != null) {
			// The study count for the regions comes from the analysis data when it has one, and
			// otherwise from the group's data size.
			int n = (analysisData.getStudies() != null ? analysisData.getStudies().intValue() : data.size());

			// A region is drawn only if it is enabled and initialises for this count and level. It
			// is sampled at 64 angles spread evenly over a full turn, and drawPolygon closes it.
			// Confidence regions are dotted.
			if (analysisData.hasConfidenceRegion() && analysisData.initConfidenceRegion(n, analysis.getConfidenceRegion().getValue())) {
				int[] xPoints = new int[REGION_POINTS];
				int[] yPoints = new int[REGION_POINTS];

				double step = (2 * Math.PI) / REGION_POINTS;
				double t = 0.0;

				for (int i = 0; i < REGION_POINTS; i++) {
					xPoints[i] = (int)(origin.x + scalePosition(1 - analysisData.getRegionSpec(t).doubleValue(), innerSize.width - 1, 0, 1, false));
					yPoints[i] = (int)(origin.y - scalePosition(analysisData.getRegionSens(t).doubleValue(), innerSize.height - 1, 0, 1, false));
					t += step;
				}

				g.setColor(newMarker.getColor());
				g.setStroke(dottedStroke);
				g.drawPolygon(xPoints, yPoints, REGION_POINTS);
				g.setStroke(normalStroke);

				legend.setConfidenceLegend(newMarker.getColor(), dottedStroke, "" + analysis.getConfidenceRegion().getValue());
			}
			

			// draw prediction region
			if (analysisData.hasPredictionRegion() && analysisData.initPredictionRegion(n, analysis.getPredictionRegion().getValue())) {
				int[] xPoints = new int[REGION_POINTS];
				int[] yPoints = new int[REGION_POINTS];

				double step = (2 * Math.PI) / REGION_POINTS;
				double t = 0.0;

				for (int i = 0; i < REGION_POINTS; i++) {
					xPoints[i] = (int)(origin.x + scalePosition(1 - analysisData.getRegionSpec(t).doubleValue(), innerSize.width - 1, 0, 1, false));
					yPoints[i] = (int)(origin.y - scalePosition(analysisData.getRegionSens(t).doubleValue(), innerSize.height - 1, 0, 1, false));
					t += step;
				}

				g.setColor(newMarker.getColor());
				g.setStroke(dashedStroke);
				g.drawPolygon(xPoints, yPoints, REGION_POINTS);
				g.setStroke(normalStroke);

				legend.setPredictionLegend(newMarker.getColor(), dashedStroke, "" + analysis.getPredictionRegion().getValue());
			}		

			// draw summary ROC curve
			if (analysisData.hasSummaryCurve() && analysisData.initSummaryCurve()) {
				Vector<Point2D.Double> curvePoints = new Vector<Point2D.Double>();
				double minValue = analysis.getSpecificityRangeLow();
				double maxValue = analysis.getSpecificityRangeHigh();

				if (analysisData.getUseSROCCurveRange()) {
					Double tempMin = analysisData.getMinSROCCurveValue();
					if (tempMin != null) {
						minValue = tempMin.doubleValue();
					}
					Double tempMax = analysisData.getMaxSROCCurveValue();
					if (tempMax != null) {
						maxValue = tempMax.doubleValue();
					}
				}
				for (double spec = minValue; spec <= (maxValue+0.0001); spec += 0.01) {
					double sens = analysisData.getSummaryCurveSensitivity(spec);
					double x = origin.x + scalePosition(1 - spec, innerSize.width - 1, 0, 1, false);
					double y = origin.y - scalePosition(sens, innerSize.height - 1, 0, 1, false);

					curvePoints.add(new Point2D.Double(x, y));
				}

				g.setColor(newMarker.getColor());
				for (int i = 0; i < curvePoints.size() - 1; i++) {

					Point2D.Double p1 = curvePoints.get(i);
					Point2D.Double p2 = curvePoints.get(i + 1);
					g.draw(new Line2D.Double(p1.getX(), p1.getY(), p2.getX(), p2.getY()));
				}

				// display label
				if (labelSROCCurves) {
					// The label is placed at the middle sample of the curve.
					Point2D.Double p = curvePoints.get(curvePoints.size() / 2);
					paintAlignedHtmlString(g, test.getName().getText(), p.getX(), p.getY(), 2, false);
				}
				summaryCurveDisplayed = true;
			}

			// draw summary point
			if (analysisData.hasSummaryPoint() && analysisData.canCalculateSummaryPoint()) {
				double x = origin.x + scalePosition(1 - analysisData.getSummaryPointSpec().doubleValue(), innerSize.width - 1, 0, 1, false);
				double y = origin.y - scalePosition(analysisData.getSummaryPointSens().doubleValue(), innerSize.height - 1, 0, 1, false);

				Marker.drawMarker(g, NewMarker.getMarker(MarkerType.FILLED_ELIPSE, newMarker.getColor()), x, y, 10, 10, true);
				legend.setSummaryPointColor(newMarker.getColor());
			}
		}

		// The analysis-wide SROC curve is a fallback. It is drawn only for non-empty groups that
		// did not get an analysis-data summary curve, with the same sampling and range rules.
		if (analysis.hasSrocCurve() && (data.size() > 0) && !summaryCurveDisplayed) {
			Vector<Point2D.Double> curvePoints = new Vector<Point2D.Double>();

			double minValue = analysis.getSpecificityRangeLow();
			double maxValue = analysis.getSpecificityRangeHigh();
			if (analysisData != null) {
				if (analysisData.getUseSROCCurveRange()) {
					Double tempMin = analysisData.getMinSROCCurveValue();
					if (tempMin != null) {
						minValue = tempMin.doubleValue();
					}
					Double tempMax = analysisData.getMaxSROCCurveValue();
					if (tempMax != null) {
						maxValue = tempMax.doubleValue();
					}
				}
			}
			for (double spec = minValue; spec <= (maxValue+0.0001); spec += 0.01) {
				double sens = analysis.getSROCCurveSensitivity(spec);
				double x = origin.x + scalePosition(1 - spec, innerSize.width - 1, 0, 1, false);
				double y = origin.y - scalePosition(sens, innerSize.height - 1, 0, 1, false);

				curvePoints.add(new Point2D.Double(x, y));
			}

			g.setColor(newMarker.getColor());

			for (int i = 0; i < curvePoints.size() - 1; i++) {
				Point2D.Double p1 = curvePoints.get(i);
				Point2D.Double p2 = curvePoints.get(i + 1);
				g.draw(new Line2D.Double(p1.getX(), p1.getY(), p2.getX(), p2.getY()));
			}

			if (labelSROCCurves) {
				// Builds labels such as "Test A, Item: result" for multiple tests with subgroups
				// and "Test A" for multiple tests without them; single-test analyses get only the
				// subgroup part.
				String label = (analysis.getType() == Analysis.Type.MULTIPLE ? test.getName().getText() + (analysis.hasHeterogeneityTest() && (analysis.getSubgroupAnalysis() != Analysis.SubgroupAnalysis.NONE) ? ", " : "") : "");
				if (qualityItem != null) {
					label += (qualityItem.getName().getText() + ": " + result.toString(Document.DocumentType.DIAGNOSTIC));
				} else if (covariate != null) {
					label += covariate.getName().getText() + ": " + category;
				}
				// display label
				Point2D.Double p = curvePoints.get(curvePoints.size() / 2);
				paintAlignedHtmlString(g, label, p.getX(), p.getY(), 2, false);
			}
			legend.setSrocCurveColor(newMarker.getColor());

		}

		// Counts all of the group's entries, including any skipped above as unpaired or undefined;
		// paint adds this count to num.
		return data.size();
	}
}
