/*
 * Holds the settings of one diagnostic test accuracy analysis and computes its summary curve. The
 * analysis keeps its tests, display and regression options, and the covariate or quality item it
 * scales or splits studies by. It also keeps the per-test analysis data sections that hang beneath
 * it. calculate walks the TestData of the chosen studies, normalises their scale and weight, then
 * fits the a, b and meanD values that getSROCCurveSensitivity reads. So calculate must run before
 * the curve is drawn. Deleting or retyping a covariate or quality item has to be passed in through
 * the notification methods so that stale references are reset.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.lang.ref.SoftReference;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.study.Studies;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.DeleteAnalysisAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.EditAnalysisAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.EditAnalysisPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.MoveAnalysisDownAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.MoveAnalysisUpAction;
import org.talrilix.revman5.utility.Formatting;

/**
 * Each setter first compares the new value with the current one, so markModified is only triggered
 * by a real change. The exceptions are the collection and array setters, which always mark the
 * section modified.
 */
public class Analysis extends ReviewSection {

	public static final String ANALYSIS_ID_PREFIX = "ANL-";

	/**
	 * Each enum in this class keeps the label it got from Application.getString when the enum
	 * class was first loaded. toString returns that label, so printing a constant shows localized
	 * text rather than its Java name.
	 */
	public static enum Type {
		SINGLE(Application.getString("DIA_TYPE_SINGLE")), //$NON-NLS-1$
		MULTIPLE(Application.getString("DIA_TYPE_MULTIPLE")); //$NON-NLS-1$

		private String label;

		private Type(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	public static enum Symmetry {
		SYMMETRIC(Application.getString("DIA_SYMMETRY_SYMMETRIC")), //$NON-NLS-1$
		ASYMMETRIC(Application.getString("DIA_SYMMETRY_ASYMMETRIC")); //$NON-NLS-1$

		private String label;

		private Symmetry(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	public static enum Scale {
		EQUAL(Application.getString("DIA_SCALE_EQUAL")), //$NON-NLS-1$
		SAMPLE_SIZE(Application.getString("DIA_SCALE_SAMPLE_SIZE")), //$NON-NLS-1$
		INVERSE_SE(Application.getString("DIA_SCALE_INVERSE_SE")), //$NON-NLS-1$
		COVARIATE(Application.getString("DIA_SCALE_COVARIATE")); //$NON-NLS-1$

		private String label;

		private Scale(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * value is half of one minus the interval level, i.e. the tail probability on each side: CI95
	 * gives (1 - 0.95) / 2 = 0.025, and CI90 gives (1 - 0.90) / 2 = 0.05.
	 */
	public static enum CI {
		CI90(Application.getString("ANL_CI_90"), .05), //$NON-NLS-1$
		CI95(Application.getString("ANL_CI_95"), .025), //$NON-NLS-1$
		CI99(Application.getString("ANL_CI_99"), .005); //$NON-NLS-1$

		private String label;
		private double value;

		private CI(String label, double value) {
			this.label = label;
			this.value = value;
		}

		public double getValue() {
			return value;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	public static enum CR {
		CR90(Application.getString("ANL_CI_90")), //$NON-NLS-1$
		CR95(Application.getString("ANL_CI_95")), //$NON-NLS-1$
		CR99(Application.getString("ANL_CI_99")); //$NON-NLS-1$

		private String label;

		private CR(String label) {
			this.label = label;
		}

		/**
		 * The level is read from the constant name after its two-letter prefix: CR95 gives "95",
		 * which getValue parses to the int 95.
		 */
		public String getStringValue() {
			return name().substring(2);
		}

		public int getValue() {
			return Integer.parseInt(getStringValue());
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * Parses its level from the constant name in the same way as CR, so PR50 yields 50. Its labels
	 * reuse the same string keys as the CI levels.
	 */
	public static enum PR {
		PR50(Application.getString("ANL_CI_50")), //$NON-NLS-1$
		PR90(Application.getString("ANL_CI_90")), //$NON-NLS-1$
		PR95(Application.getString("ANL_CI_95")); //$NON-NLS-1$

		private String label;

		private PR(String label) {
			this.label = label;
		}

		public String getStringValue() {
			return name().substring(2);
		}

		public int getValue() {
			return Integer.parseInt(getStringValue());
		}

		@Override
		public String toString() {
			return label;
		}
	}

	public static enum Weight {
		EQUAL(Application.getString("DIA_WEIGHT_EQUAL")), //$NON-NLS-1$
		SAMPLE_SIZE(Application.getString("DIA_WEIGHT_SAMPLE_SIZE")), //$NON-NLS-1$
		INVERSE_V(Application.getString("DIA_WEIGHT_INVERSE_V")); //$NON-NLS-1$

		private String label;

		private Weight(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	public static enum SubgroupAnalysis {
		NONE(Application.getString("DIA_SUBGROUP_ANALYSIS_NONE")), //$NON-NLS-1$
		QUALITY_ITEM(Application.getString("DIA_SUBGROUP_ANALYSIS_QUALITY_ITEM")), //$NON-NLS-1$
		COVARIATE(Application.getString("DIA_SUBGROUP_ANALYSIS_COVARIATE")); //$NON-NLS-1$

		private String label;

		private SubgroupAnalysis(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * Each constant builds one immutable stroke when the enum loads, and getStroke hands that
	 * shared instance to every caller.
	 */
	public static enum LineType {
		DOTTED(Application.getString("LBL_ANALYSIS_LINETYPE_DOTTED"), BasicStroke.CAP_BUTT, //$NON-NLS-1$
				new float[] { 1, 2 }), LINE(Application.getString("LBL_ANALYSIS_LINETYPE_DEFAULT"), BasicStroke.CAP_ROUND, //$NON-NLS-1$
						new float[] { 1 }), STRIPED_SHORT(Application.getString("LBL_ANALYSIS_LINETYPE_STRIPED_SHORT"), //$NON-NLS-1$
								BasicStroke.CAP_BUTT, new float[] { 4, 4 }), STRIPED_LONG(
										Application.getString("LBL_ANALYSIS_LINETYPE_STRIPED_LONG"), BasicStroke.CAP_BUTT, //$NON-NLS-1$
										new float[] { 6, 6 });

		private String label;
		private Stroke stroke;

		private LineType(String label, int cap, float[] dash) {
			this.label = label;
			// The stroke is 1 unit wide with miter joins and a miter limit of 1. The dash array
			// alternates drawn and blank lengths starting from offset 0, so DOTTED draws 1 unit
			// and skips 2. With round caps, LINE's 1-unit dashes each gain half the width at both
			// ends, which covers its 1-unit gaps.
			this.stroke = new BasicStroke(1.0f, cap, BasicStroke.JOIN_MITER, 1.0f, dash, 0.0f);
		}

		public Stroke getStroke() {
			return stroke;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	private int id;
	private ReviewField name;
	private Type type;
	private boolean pairedDataOnly;
	private boolean heterogeneityTest;
	private Vector<Test> tests;
	private boolean srocCurve;
	private boolean studyPoints;
	private Symmetry symmetry;
	private double specificityRangeLow;
	private double specificityRangeHigh;
	private Weight weight;
	private Scale scale;
	/**
	 * The covariate and quality item links are held as soft references. Their getters therefore
	 * return null once the referent has been cleared, as well as when no link was ever set.
	 */
	private SoftReference<Covariate> scaleCovariate;
	private SubgroupAnalysis subgroupAnalysis;
	private SoftReference<QualityItem> subgroupQualityItem;
	private SoftReference<Covariate> subgroupCovariate;
	private Vector<SoftReference<Covariate>> investigatedCovariates;
	private Vector<SoftReference<QualityItem>> investigatedQualityItems;
	/**
	 * Sort keys applied to the forest plot, in order; the constructor starts it with a single key
	 * that sorts by study.
	 */
	private TestDataSortObject[] forestPlotSortObjects;
	/**
	 * Analysis data sections owned by this analysis. Because this is a HashSet, iteration order is
	 * not defined and an element equal to one already held is not added again.
	 */
	private HashSet<AnalysisData> analysisData;

	private int percentageScale = 100;
	private boolean axisOffset = false;
	private boolean ciOnStudyPoints = false;
	private CI ci = CI.CI95;
	private PR predictionRegion = PR.PR95;
	private CR confidenceRegion = CR.CR95;
	private Vector<String> covariateCategories;

	boolean displayPairedLines = false;

	private Color pairedLinesColor;
	private LineType pairedLinesType;

	private double a; // ROC curve total offset
	private double b; // ROC curve total slope
	/**
	 * Mean of the D values over the studies used in the last calculate. The symmetric curve reads
	 * it directly; a and b keep their previous values when no study qualified.
	 */
	private double meanD;

	/**
	 * New analyses start as single-test, symmetric, equal scale and weight, with no subgroup
	 * split, SROC curve and study points shown, and dotted paired lines.
	 */
	public Analysis(ReviewSection parent, int id) {
		super(parent);
		this.id = id;
		this.name = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
		this.type = Type.SINGLE;
		this.pairedDataOnly = false;
		this.heterogeneityTest = false;
		this.tests = new Vector<Test>();
		this.studyPoints = true;
		this.srocCurve = true;
		this.symmetry = Symmetry.SYMMETRIC;
		this.specificityRangeLow = 0.7;
		this.specificityRangeHigh = 0.99;
		this.scale = Scale.EQUAL;
		this.weight = Weight.EQUAL;
		this.subgroupAnalysis = SubgroupAnalysis.NONE;
		this.subgroupCovariate = null;
		this.subgroupQualityItem = null;
		this.investigatedCovariates = new Vector<SoftReference<Covariate>>();
		this.investigatedQualityItems = new Vector<SoftReference<QualityItem>>();
		this.forestPlotSortObjects = new TestDataSortObject[] { new TestDataSortObject(Test.SortBy.STUDY, null, null, true) };
		this.analysisData = new HashSet<AnalysisData>();
		this.covariateCategories = null;
		this.pairedLinesType = LineType.DOTTED;
	}

	@Override
	public String getSectionName() {
		return Application.getString("ANALYSIS"); //$NON-NLS-1$
	}

	@Override
	public String getPluralSectionName() {
		return Application.getString("ANALYSES"); //$NON-NLS-1$
	}

	@Override
	public String getTag() {
		return "ANALYSIS"; //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return id + " " + name.getText(); //$NON-NLS-1$
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		if (this.id != id) {
			this.id = id;
			markModified();
		}
	}

	/**
	 * Builds the identifier from the fixed prefix and the formatted numeric id; parseUniqueId
	 * strips that prefix back off.
	 */
	public String getUniqueId() {
		return ANALYSIS_ID_PREFIX + Formatting.get3DigitId(id);
	}

	/**
	 * replaceFirst treats the prefix as a regular expression; the prefix holds no special
	 * characters, so "ANL-012" becomes "012". A string without the prefix comes back unchanged.
	 */
	public static String parseUniqueId(String id) {
		return id.replaceFirst(ANALYSIS_ID_PREFIX, ""); //$NON-NLS-1$
	}

	public static Analysis getAnalysis(DiagnosticReview review, String uniqueId) {
		String id = Analysis.parseUniqueId(uniqueId);
		// Only two- or three-character remainders are tried. "ANL-012" parses to 12 and is looked
		// up, while "ANL-1234" or a non-numeric remainder falls through to null.
		if (id.length() == 2 || id.length() == 3) {
			// This might be an analysis
			try {
				int analysisId = Integer.parseInt(id);
				return review.getAnalysesAndData().getAnalyses().getAnalysis(analysisId);
			} catch (NumberFormatException ignore) {
			}
		}
		return null;
	}

	public ReviewField getName() {
		return name;
	}

	public void setName(String name) {
		this.name.setText(name);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		if (type != this.type) {
			this.type = type;
			markModified();
		}
	}

	public boolean isPairedDataOnly() {
		return pairedDataOnly;
	}

	public void setPairedDataOnly(boolean pairedDataOnly) {
		if (pairedDataOnly != this.pairedDataOnly) {
			this.pairedDataOnly = pairedDataOnly;
			markModified();
		}
	}

	public boolean hasHeterogeneityTest() {
		return heterogeneityTest;
	}

	public void setHeterogeneityTest(boolean heterogeneityTest) {
		if (heterogeneityTest != this.heterogeneityTest) {
			this.heterogeneityTest = heterogeneityTest;
			markModified();
		}
	}

	/**
	 * Returns a copy, so adding to or removing from the result does not change this analysis;
	 * setTests likewise copies its argument.
	 */
	public Vector<Test> getTests() {
		return new Vector<Test>(tests);
	}

	public void setTests(Vector<Test> tests) {
		this.tests = new Vector<Test>(tests);
		markModified();
	}

	public boolean addTest(Test test) {
		return tests.add(test);
	}

	/**
	 * After removing the test, only the unstratified data section for it is dropped, i.e. the one
	 * with neither a quality item result nor a covariate category. Stratified sections for that
	 * test are matched by neither null check and so remain.
	 */
	public boolean removeTest(Test test) {
		if (tests.remove(test)) {
			AnalysisData analysisData = getAnalysisData(test);
			if (analysisData != null) {
				removeAnalysisData(analysisData);
			}
			markModified();
			return true;
		}
		return false;
	}

	public boolean hasSrocCurve() {
		return srocCurve;
	}

	public void setSrocCurve(boolean srocCurve) {
		if (srocCurve != this.srocCurve) {
			this.srocCurve = srocCurve;
			markModified();
		}
	}

	public boolean hasStudyPoints() {
		return studyPoints;
	}

	public void setStudyPoints(boolean studyPoints) {
		if (studyPoints != this.studyPoints) {
			this.studyPoints = studyPoints;
			markModified();
		}
	}

	public Symmetry getSymmetry() {
		return symmetry;
	}

	public void setSymmetry(Symmetry symmetry) {
		if (symmetry != this.symmetry) {
			this.symmetry = symmetry;
			markModified();
		}
	}

	public double getSpecificityRangeLow() {
		return specificityRangeLow;
	}

	public void setSpecificityRangeLow(double specificityRangeLow) {
	}

	public double getSpecificityRangeHigh() {
		return specificityRangeHigh;
	}

	public void setSpecificityRangeHigh(double specificityRangeHigh) {
	}

	public Weight getWeight() {
		return weight;
	}

	public void setWeight(Weight weight) {
		if (weight != this.weight) {
			this.weight = weight;
			markModified();
		}
	}

	public Scale getScale() {
		return scale;
	}

	public void setScale(Scale scale) {
		if (scale != this.scale) {
			this.scale = scale;
			markModified();
		}
	}

	public Covariate getScaleCovariate() {
		return scaleCovariate != null ? scaleCovariate.get() : null;
	}

	/**
	 * Change is judged by identity against the current referent, so a cleared reference counts as
	 * null. Passing null stores a reference to null rather than a null field, and the getter still
	 * returns null.
	 */
	public void setScaleCovariate(Covariate scaleCovariate) {
		if (scaleCovariate != getScaleCovariate()) {
			this.scaleCovariate = new SoftReference<Covariate>(scaleCovariate);
			markModified();
		}
	}

	public SubgroupAnalysis getSubgroupAnalysis() {
		return subgroupAnalysis;
	}

	public void setSubgroupAnalysis(SubgroupAnalysis subgroupAnalysis) {
		if (this.subgroupAnalysis != subgroupAnalysis) {
			this.subgroupAnalysis = subgroupAnalysis;
			markModified();
		}
	}

	public Covariate getSubgroupCovariate() {
		return subgroupCovariate != null ? subgroupCovariate.get() : null;
	}

	public void setSubgroupCovariate(Covariate subgroupCovariate) {
		if (subgroupCovariate != getSubgroupCovariate()) {
			this.subgroupCovariate = new SoftReference<Covariate>(subgroupCovariate);
			markModified();
		}
	}

	public QualityItem getSubgroupQualityItem() {
		return subgroupQualityItem != null ? subgroupQualityItem.get() : null;
	}

	public void setSubgroupQualityItem(QualityItem subgroupQualityItem) {
		if (subgroupQualityItem != getSubgroupQualityItem()) {
			this.subgroupQualityItem = new SoftReference<QualityItem>(subgroupQualityItem);
			markModified();
		}
	}

	/**
	 * Builds a fresh list of the referents still alive and skips entries whose referent has been
	 * cleared, so the result can be shorter than the stored list.
	 */
	public Vector<Covariate> getInvestigatedCovariates() {
		Vector<Covariate> covariates = new Vector<Covariate>();
		for (SoftReference<Covariate> ref : investigatedCovariates) {
			if (ref.get() != null) {
				covariates.add(ref.get());
			}
		}
		return covariates;
	}

	public void setInvestigatedCovariates(Vector<Covariate> covariates) {
		investigatedCovariates.clear();
		for (Covariate covariate : covariates) {
			investigatedCovariates.add(new SoftReference<Covariate>(covariate));
		}
		markModified();
	}

	public void addInvestigatedCovariate(Covariate covariate) {
		investigatedCovariates.add(new SoftReference<Covariate>(covariate));
		markModified();
	}

	/**
	 * Removes every entry that refers to the given covariate and marks modified once per removal.
	 * Passing null removes the entries whose referent has been cleared.
	 */
	public void removeInvestigatedCovariate(Covariate covariate) {
		Iterator<SoftReference<Covariate>> i = investigatedCovariates.iterator();
		while (i.hasNext()) {
			if (i.next().get() == covariate) {
				i.remove();
				markModified();
			}
		}
	}

	public Vector<QualityItem> getInvestigatedQualityItems() {
		Vector<QualityItem> qualityItems = new Vector<QualityItem>();
		for (SoftReference<QualityItem> ref : investigatedQualityItems) {
			if (ref.get() != null) {
				qualityItems.add(ref.get());
			}
		}
		return qualityItems;
	}

	public void setInvestigatedQualityItems(Vector<QualityItem> qualityItems) {
		investigatedQualityItems.clear();
		for (QualityItem qualityItem : qualityItems) {
			investigatedQualityItems.add(new SoftReference<QualityItem>(qualityItem));
		}
		markModified();
	}

	public void addInvestigatedQualityItem(QualityItem qualityItem) {
		investigatedQualityItems.add(new SoftReference<QualityItem>(qualityItem));
		markModified();
	}

	public void removeInvestigatedQualityItem(QualityItem qualityItem) {
		Iterator<SoftReference<QualityItem>> i = investigatedQualityItems.iterator();
		while (i.hasNext()) {
			if (i.next().get() == qualityItem) {
				i.remove();
				markModified();
			}
		}
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made through it act directly on this
	 * analysis's sort order.
	 */
	public TestDataSortObject[] getForestPlotSortObjects() {
		return forestPlotSortObjects;
	}

	public void setForestPlotSortObjects(TestDataSortObject[] forestPlotSortObjects) {
		this.forestPlotSortObjects = forestPlotSortObjects;
		markModified();
	}

	/**
	 * Clears the covariate from the scale and subgroup settings first, then from the investigated
	 * list. Any forest-plot sort key using it falls back to sorting by study, with its covariate
	 * cleared.
	 */
	public void covariateDeleted(Covariate covariate) {
		this.covariateTypeChanged(covariate);
		removeInvestigatedCovariate(covariate);
		for (TestDataSortObject sortObject : forestPlotSortObjects) {
			if (sortObject.getCovariate() == covariate) {
				sortObject.setSortBy(Test.SortBy.STUDY);
				sortObject.setCovariate(null);
				markModified();
			}
		}
	}

	/**
	 * Drops the covariate from the scale and subgroup settings only. If it was the active scale or
	 * subgroup basis, that option resets to EQUAL or NONE before the link is cleared. The
	 * investigated list and the sort keys are left as they are.
	 */
	public void covariateTypeChanged(Covariate covariate) {
		if (getScaleCovariate() == covariate) {
			if (getScale() == Scale.COVARIATE) {
				setScale(Scale.EQUAL);
			}
			setScaleCovariate(null);
		}
		if (getSubgroupCovariate() == covariate) {
			if (getSubgroupAnalysis() == SubgroupAnalysis.COVARIATE) {
				setSubgroupAnalysis(SubgroupAnalysis.NONE);
			}
			setSubgroupCovariate(null);
		}
	}

	/**
	 * Mirrors covariateDeleted for quality items: the subgroup falls back to NONE if it used this
	 * item, and the item is removed from the investigated list. Forest-plot sort keys using it
	 * revert to sorting by study.
	 */
	public void qualityItemDeleted(QualityItem qualityItem) {
		if (getSubgroupQualityItem() == qualityItem) {
			if (getSubgroupAnalysis() == SubgroupAnalysis.QUALITY_ITEM) {
				setSubgroupAnalysis(SubgroupAnalysis.NONE);
			}
			setSubgroupQualityItem(null);
		}
		removeInvestigatedQualityItem(qualityItem);
		for (TestDataSortObject sortObject : forestPlotSortObjects) {
			if (sortObject.getQualityItem() == qualityItem) {
				sortObject.setSortBy(Test.SortBy.STUDY);
				sortObject.setQualityItem(null);
				markModified();
			}
		}
	}

	/**
	 * The three overloads pick mutually exclusive kinds of entry. Tests and quality item results
	 * are compared by reference, and the covariate category by equals. This one matches only the
	 * entry with neither a quality item result nor a category.
	 */
	public boolean containsAnalysisData(Test test) {
		for (AnalysisData analysisData : this.analysisData) {
			if (analysisData.getTest() == test && analysisData.getQualityItemResult() == null
					&& analysisData.getCovariateCategory() == null) {
				return true;
			}
		}
		return false;
	}

	public boolean containsAnalysisData(Test test, QualityItemDataEntry.Result qualityItemResult) {
		for (AnalysisData analysisData : this.analysisData) {
			if (analysisData.getTest() == test && analysisData.getQualityItemResult() == qualityItemResult
					&& analysisData.getCovariateCategory() == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null category never matches here; entries with no category are found by the
	 * single-argument overload instead.
	 */
	public boolean containsAnalysisData(Test test, String covariateCategory) {
		for (AnalysisData analysisData : this.analysisData) {
			if (analysisData.getTest() == test && analysisData.getQualityItemResult() == null
					&& covariateCategory != null && covariateCategory.equals(analysisData.getCovariateCategory())) {
				return true;
			}
		}
		return false;
	}

	public AnalysisData getAnalysisData(Test test) {
		for (AnalysisData analysisData : this.analysisData) {
			if (analysisData.getTest() == test && analysisData.getQualityItemResult() == null
					&& analysisData.getCovariateCategory() == null) {
				return analysisData;
			}
		}
		return null;
	}

	public AnalysisData getAnalysisData(Test test, QualityItemDataEntry.Result qualityItemResult) {
		for (AnalysisData analysisData : this.analysisData) {
			if (analysisData.getTest() == test && analysisData.getQualityItemResult() == qualityItemResult
					&& analysisData.getCovariateCategory() == null) {
				return analysisData;
			}
		}
		return null;
	}

	public AnalysisData getAnalysisData(Test test, String covariateCategory) {
		for (AnalysisData analysisData : this.analysisData) {
			if (analysisData.getTest() == test && analysisData.getQualityItemResult() == null
					&& covariateCategory != null && covariateCategory.equals(analysisData.getCovariateCategory())) {
				return analysisData;
			}
		}
		return null;
	}

	/**
	 * Only a newly added element is adopted: its parent is set to this analysis, a section-added
	 * event is posted and the section is marked modified. An already-present element leaves
	 * everything untouched and returns false.
	 */
	public boolean addAnalysisData(AnalysisData data) {
		if (analysisData.add(data)) {
			data.setParent(this);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, data, this));
			markModified(0);
			return true;
		}
		return false;
	}

	/**
	 * Mirrors addAnalysisData: only an element actually removed has its parent cleared and a
	 * section-removed event posted.
	 */
	public boolean removeAnalysisData(AnalysisData data) {
		if (analysisData.remove(data)) {
			data.setParent(null);
			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, data, this));
			markModified(0);
			return true;
		}
		return false;
	}

	public Vector<AnalysisData> getAllAnalysisData() {
		return new Vector<AnalysisData>(analysisData);
	}

	/**
	 * Orders analyses by ascending numeric id.
	 */
	public static class AnalysisComparator implements Comparator<Analysis> {

		public int compare(Analysis analysis1, Analysis analysis2) {
			return analysis1.getId() - analysis2.getId();
		}
	}

	/**
	 * Plain holder; setting it does not mark the section modified.
	 */
	private int tmpSubgroupQualityItemId;

	public int getTmpSubgroupQualityItemId() {
		return tmpSubgroupQualityItemId;
	}

	public void setTmpSubgroupQualityItemId(int tmpSubgroupQualityItemId) {
		this.tmpSubgroupQualityItemId = tmpSubgroupQualityItemId;
	}

	// ///////////////// Overridden
	@Override
	public EditDocumentSectionAction getEditAction() {
		return new EditAnalysisAction(this);
	}

	@Override
	public EditPropertiesAction getEditPropertiesAction() {
		return new EditAnalysisPropertiesAction(this);
	}

	@Override
	public DeleteDocumentSectionAction getDeleteAction() {
		return new DeleteAnalysisAction(this);
	}

	@Override
	public DocumentField getRenameableField() {
		return name;
	}

	@Override
	public boolean isRenameable() {
		return true;
	}

	// ///////////////// Move
	@Override
	public MoveUpAction getMoveUpAction() {
		return new MoveAnalysisUpAction(this);
	}

	@Override
	public MoveDownAction getMoveDownAction() {
		return new MoveAnalysisDownAction(this);
	}

	@Override
	public EditDocumentSectionAction getPreviousSectionAction() {
		return new EditAnalysisAction(false, this, getPrevious());
	}

	/**
	 * Neighbours follow the parent's id-sorted order, not insertion order. The loop starts at
	 * index 1, so the first analysis gets null, as does any analysis whose parent is not Analyses.
	 */
	public Analysis getPrevious() {
		DocumentSection parent = getParent();
		if (parent instanceof Analyses) {
			Vector<Analysis> sorted = ((Analyses) parent).getAllSorted();
			for (int i = 1; i < sorted.size(); i++) {
				if (this == sorted.get(i)) {
					return sorted.get(i - 1);
				}
			}
		}
		return null;
	}

	@Override
	public EditDocumentSectionAction getNextSectionAction() {
		return new EditAnalysisAction(true, this, getNext());
	}

	/**
	 * The loop stops before the last index, so the last analysis, or one outside an Analyses
	 * parent, gets null.
	 */
	public Analysis getNext() {
		DocumentSection parent = getParent();
		if (parent instanceof Analyses) {
			Vector<Analysis> sorted = ((Analyses) parent).getAllSorted();
			for (int i = 0; i < sorted.size() - 1; i++) {
				if (this == sorted.get(i)) {
					return sorted.get(i + 1);
				}
			}
		}
		return null;
	}

	/**
	 * An empty sorted list yields false. For a parent other than Analyses, the position check is
	 * left to the superclass.
	 */
	@Override
	public boolean isFirst() {
		DocumentSection parent = getParent();
		if (parent instanceof Analyses) {
			Vector<Analysis> sorted = ((Analyses) parent).getAllSorted();
			return sorted.size() > 0 && sorted.get(0) == this;
		} else {
			return super.isFirst();
		}
	}

	@Override
	public boolean isLast() {
		DocumentSection parent = getParent();
		if (parent instanceof Analyses) {
			Vector<Analysis> sorted = ((Analyses) parent).getAllSorted();
			return sorted.size() > 0 && sorted.get(sorted.size() - 1) == this;
		} else {
			return super.isLast();
		}
	}

	/**
	 * Makes three passes over the same filtered studies. The first sums D, S, scale and weight;
	 * the second rescales scale and weight so that each averages 1; the third fits D on S by
	 * weighted least squares. Example: with D,S pairs (1,0) and (2,2) and equal normalised
	 * weights, meanD is 1.5 and meanS is 1. sumSD = (-1)(-0.5) + (1)(0.5) = 1 and sumSS = 1 + 1 =
	 * 2, so b = 0.5 and a = 1.5 - 0.5 = 1.
	 */
	public void calculate(Vector<TestData> data) {
		// Restrict to studies with data for every test, if requested
		Vector<Study> pairedStudies = null;
		// A null list means no filter; when it is set, only studies with data for every test in
		// this analysis are used.
		if (isPairedDataOnly()) {
			pairedStudies = getPairedStudies();
		}
		// Summing D and S, scale and weight values
		double sumD = 0;
		double sumS = 0;
		double sumScale = 0, sumWeight = 0, n = 0;
		for (TestData testData : data) {
			if (pairedStudies == null || pairedStudies.contains(testData.getStudy())) {
				// Stale test data is recalculated before its D and S are read, so the sums never
				// use outdated values.
				if (!testData.isValid()) {
					testData.calculate();
				}
				sumD += testData.getD();
				sumS += testData.getS();
				testData.calculateScale(getScale(), getScaleCovariate());
				// Each study adds the larger of its X and Y scale, and that total becomes the
				// single divisor for both axes.
				sumScale += Math.max(testData.getScaleX(), testData.getScaleY());
				testData.calculateWeight(getWeight());
				sumWeight += testData.getWeight();
				n++;
			}
		}
		// Normalising the weight and scale values
		if (sumWeight > 0) {
			// Example: with two studies whose larger scales are 2 and 6, the factor is 2 / 8 =
			// 0.25, giving 0.5 and 1.5. Weights of 1 and 3 likewise become 0.5 and 1.5.
			double scaleFactor = sumScale > 0 ? n / sumScale : 1;
			double weightFactor = n / sumWeight;
			for (TestData testData : data) {
				if (pairedStudies == null || pairedStudies.contains(testData.getStudy())) {
					testData.setScaleNormX(testData.getScaleX() * scaleFactor);
					testData.setScaleNormY(testData.getScaleY() * scaleFactor);
					testData.setWeightNorm(testData.getWeight() * weightFactor);
				}
			}
		}
		// With no qualifying study, a, b and meanD keep the values from the previous run, which
		// are 0 for a new analysis.
		if (n > 0) {
			double meanD = sumD / n;
			double meanS = sumS / n;
			double sumSD = 0.0;
			double sumSS = 0.0;
			for (TestData testData : data) {
				if (pairedStudies == null || pairedStudies.contains(testData.getStudy())) {
					// Uses the normalised weights, so each study's pull on the slope follows the
					// chosen weighting scheme.
					sumSD += testData.getWeightNorm() * (testData.getS() - meanS) * (testData.getD() - meanD);
					sumSS += testData.getWeightNorm() * Math.pow(testData.getS() - meanS, 2);
				}
			}
			this.b = sumSD / sumSS;
			this.a = meanD - (this.b * meanS);
			this.meanD = meanD;
		}
	}

	/**
	 * Both branches map a specificity to the sensitivity on the fitted curve. They read the fields
	 * written by calculate, so they reflect the most recent call.
	 */
	public double getSROCCurveSensitivity(double spec) {
		if (symmetry == Symmetry.SYMMETRIC) {
			// Uses only meanD. With meanD = 0 and spec = 0.5, the product is exp(0) * 0.5 / 0.5 =
			// 1, giving 1 / (1 + 1) = 0.5.
			return 1 / (1 + 1 / (Math.exp(meanD) * (1 - spec) / spec));
		} else {
			// With a = 1, b = 0.5 and spec = 0.5, exp(1 / 0.5) is about 7.389 and the ratio 1
			// raised to the power 3 stays 1. The result is 1 / (1 + 1 / 7.389), about 0.881.
			return 1 / (1 + 1 / (Math.exp(a / (1 - b)) * Math.pow(((1 - spec) / spec), ((1 + b) / (1 - b)))));
		}
	}

	/**
	 * Returns an empty list when there is no review or no included studies. When the analysis has
	 * no tests, found stays true and every included study qualifies.
	 */
	public Vector<Study> getPairedStudies() {
		Vector<Study> pairedStudies = new Vector<Study>();
		Review review = getReview();
		if (review != null) {
			Studies studies = review.getIncludedStudies();
			if (studies != null) {
				for (Study study : studies.getAll()) {
					boolean found = true;
					// The loop keeps checking after a miss; found only ever turns false, so a
					// study is kept only if no test reports empty data for it.
					for (Test test : tests) {
						if (test.getTestData(study).isEmpty()) {
							found = false;
						}
					}
					if (found) {
						pairedStudies.add(study);
					}
				}
			}
		}
		return pairedStudies;
	}

	public int getPercentageScale() {
		return percentageScale;
	}

	public void setPercentageScale(int percentageScale) {
		if (percentageScale != this.percentageScale) {
			this.percentageScale = percentageScale;
			markModified();
		}
	}

	public boolean hasAxisOffset() {
		return axisOffset;
	}

	public void setAxisOffset(boolean axisOffset) {
		if (axisOffset != this.axisOffset) {
			this.axisOffset = axisOffset;
			markModified();
		}
	}

	public boolean showCIOnStudyPoints() {
		return ciOnStudyPoints;
	}

	public void setCIOnStudyPoints(boolean ciOnStudyPoints) {
		if (ciOnStudyPoints != this.ciOnStudyPoints) {
			this.ciOnStudyPoints = ciOnStudyPoints;
			markModified();
		}
	}

	public CI getCI() {
		return ci;
	}

	public void setCI(CI ci) {
		if (ci != this.ci) {
			this.ci = ci;
			markModified();
		}
	}

	public CR getConfidenceRegion() {
		return confidenceRegion;
	}

	public void setConfidenceRegion(CR confidenceRegion) {
		if (this.confidenceRegion != confidenceRegion) {
			this.confidenceRegion = confidenceRegion;
			markModified();
		}
	}

	public PR getPredictionRegion() {
		return predictionRegion;
	}

	public void setPredictionRegion(PR predictionRegion) {
		if (this.predictionRegion != predictionRegion) {
			this.predictionRegion = predictionRegion;
			markModified();
		}
	}

	/**
	 * A null value is passed through as null, and a list is returned as a copy;
	 * setCovariateCategories copies its argument in the same way.
	 */
	public Vector<String> getCovariateCategories() {
		if (covariateCategories != null) {
			return new Vector<String>(covariateCategories);
		} else {
			return null;
		}
	}

	public void setCovariateCategories(Vector<String> covariateCategories) {
		if (covariateCategories != null) {
			this.covariateCategories = new Vector<String>(covariateCategories);
		} else {
			this.covariateCategories = null;
		}
		markModified();
	}

	public boolean getDisplayPairedLines() {
		return this.displayPairedLines;
	}

	public void setDisplayPairedLines(boolean display) {
		if (this.displayPairedLines != display) {
			this.displayPairedLines = display;
			markModified();
		}
	}

	public Color getPairedLinesColor() {
		return this.pairedLinesColor;
	}

	/**
	 * Compares by reference, so passing an equal Color held in a different object still counts as
	 * a change.
	 */
	public void setPairedLinesColor(Color color) {
		if (this.pairedLinesColor != color) {
			this.pairedLinesColor = color;
			markModified();
		}
	}

	public LineType getPairedLinesType() {
		return this.pairedLinesType;
	}

	public void setPairedLinesType(LineType lineType) {
		if (this.pairedLinesType != lineType) {
			this.pairedLinesType = lineType;
			markModified();
		}
	}

	/**
	 * Falls back to the superclass's help id when the analysis-specific one is null.
	 */
	@Override
	public String getHelpId() {
		// Return non default help id
		return Help.ANALYSIS_HELP_ID != null ? Help.ANALYSIS_HELP_ID : super.getHelpId();
	}

	@Override
	public String[] getHandbookHelpIds() {
		return Help.HB_ANALYSIS_HELP_ID;
	}
}
