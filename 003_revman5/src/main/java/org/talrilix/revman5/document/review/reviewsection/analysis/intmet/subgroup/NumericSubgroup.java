/*
 * Holds the pooled results for one subgroup of numeric study data and computes them by one of
 * three pooling methods: Peto, Mantel-Haenszel or inverse variance. Each pooling method resets the
 * running sums with clearAll, walks the subgroup's study data once to add up weights, effects,
 * events and totals, then derives the pooled effect, standard error, confidence interval, z test
 * and chi-squared heterogeneity. The pooling methods read per-study weights, effects and
 * variances, so those must already be current, for example through calculateStudyData and
 * normaliseWeights. Formatting methods turn the stored results into display strings, and changes
 * to membership or inclusion invalidate the parent outcome so results get recomputed.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup;

import java.util.HashSet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.ContOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Stat;

/**
 * Base class for subgroups of numeric outcomes
 */
public abstract class NumericSubgroup extends Subgroup {
	/**
	 * Inclusion flag for the subgroup itself; it starts true, and when false a published,
	 * non-dummy subgroup fails validation and its weight string shows 0.
	 */
	protected boolean included = true;

	/**
	 * Event and participant sums over every included study data entry, whether or not that entry
	 * is estimable.
	 */
	protected int events1;
	protected int events2;
	protected int total1;
	protected int total2;

	/**
	 * Pooled results; clearAll does not reset these, so after a non-estimable pass they still hold
	 * earlier values and readers must check estimable first.
	 */
	protected double effectSize;
	protected double se;
	protected double ciStart;
	protected double ciEnd;
	protected double weight;
	protected double weightNorm;
	protected double ivWeight;
	protected double chi2;
	protected double pChi2;
	protected double z;
	protected double pZ;
	protected double lnEffectSize;
	protected double tau2;

	/**
	 * studyDataCount counts every study data entry visited by a pooling pass, while
	 * estStudyDataCount counts only included, estimable ones and drives the degrees of freedom.
	 */
	protected int studyDataCount;
	protected int estStudyDataCount;
	protected boolean estimable;

	protected double P; //M-H RR: sum for standard error

	protected double R; //M-H OR and RR: numerator sum of the pooled estimate
	protected double S; //M-H OR and RR: denominator sum of the pooled estimate

	protected double E; //M-H OR: sum for standard error
	protected double F; //M-H OR: sum for standard error
	protected double G; //M-H OR: sum for standard error
	protected double H; //M-H OR: sum for standard error

	protected double J; //M-H RD: sum for variance
	protected double K; //M-H RD: sum of weights

	public NumericSubgroup(ReviewSection parent, int id, boolean dummy) {
		super(parent, id, dummy);
	}

	public NumericSubgroup(NumericSubgroup subgroup) {
		super(subgroup);
	}

	@Override
	public String getToolTipText() {
		NumericOutcome outcome = getOutcome();
		return outcome != null
				? Html.htmlEnclose(outcome.getMethodString() + ": " + getEffectSizeAndCIString())
				: null;
	}

	@Override
	public NumericOutcome getOutcome() {
		return (NumericOutcome) super.getOutcome();
	}

	public boolean isIncluded() {
		return included;
	}

	/**
	 * Acts only on a real change, so setting the same value neither marks the document modified
	 * nor discards the outcome's computed results.
	 */
	public void setIncluded(boolean included) {
		if (included != this.included) {
			this.included = included;
			markModified();
			invalidate();
		}
	}

	public int getEvents1() {
		return events1;
	}

	public int getEvents2() {
		return events2;
	}

	public int getTotal1() {
		return total1;
	}

	public int getTotal2() {
		return total2;
	}

	/**
	 * Resets only the accumulators, counters and the estimable flag that the pooling loops add
	 * into; without this call a second pass would add onto the first pass's sums.
	 */
	public void clearAll() {
		estimable = false;

		weight = 0d;
		weightNorm = 0d;
		chi2 = 0d;
		events1 = 0;
		events2 = 0;
		total1 = 0;
		total2 = 0;
		studyDataCount = 0;
		estStudyDataCount = 0;

		P = 0d;
		R = 0d;
		S = 0d;
		E = 0d;
		F = 0d;
		G = 0d;
		H = 0d;
		J = 0d;
		K = 0d;

	}

	public double getEffectSize() {
		return effectSize;
	}

	public void setEffectSize(double effectSize) {
		this.effectSize = effectSize;
	}

	public double getSe() {
		return se;
	}

	public double getCiStart() {
		return ciStart;
	}

	public void setCiStart(double ciStart) {
		this.ciStart = ciStart;
	}

	public double getCiEnd() {
		return ciEnd;
	}

	public void setCiEnd(double ciEnd) {
		this.ciEnd = ciEnd;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getWeightNorm() {
		return weightNorm;
	}

	public void setWeightNorm(double weightNorm) {
		this.weightNorm = weightNorm;
	}

	public double getIvWeight() {
		return ivWeight;
	}

	public void setIvWeight(double ivWeight) {
		this.ivWeight = ivWeight;
	}

	/**
	 * Degrees of freedom are one less than the number of estimable, included entries, and 0 when
	 * there are none, so the result is never negative.
	 */
	public int getDf() {
		return estStudyDataCount > 0
				? estStudyDataCount - 1
				: 0;
	}

	public double getChi2() {
		return chi2;
	}

	public double getPChi2() {
		return pChi2;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public double getPZ() {
		return pZ;
	}

	public void setPZ(double pZ) {
		this.pZ = pZ;
	}

	/**
	 * Example: chi2 = 10 with df = 4 gives 100 * (10 - 4) / 10 = 60; when chi2 is zero or below df
	 * the result is clamped to 0.
	 */
	public double getI2Chi2() {
		return chi2 != 0 && chi2 >= getDf()
				? 100 * (chi2 - getDf()) / chi2
				: 0;
	}

	public double getLnEffectSize() {
		return lnEffectSize;
	}

	public void setLnEffectSize(double lnEffectSize) {
		this.lnEffectSize = lnEffectSize;
	}

	/**
	 * Reports the stored between-study variance only for random-effects outcomes; fixed-effect
	 * outcomes read 0 whatever the field holds.
	 */
	public double getTau2() {
		return getOutcome().isRandom()
				? tau2
				: 0;
	}

	public void setTau2(double tau2) {
		this.tau2 = tau2;
	}

	/**
	 * Base-10 logs of the stored values; by Math.log10 a zero gives negative infinity and a
	 * negative value gives NaN.
	 */
	public double getLogEffectSize() {
		return Math.log10(effectSize);
	}

	public double getLogCIStart() {
		return Math.log10(ciStart);
	}

	public double getLogCIEnd() {
		return Math.log10(ciEnd);
	}

	public double getP() {
		return P;
	}

	public double getR() {
		return R;
	}

	public double getS() {
		return S;
	}

	public double getE() {
		return E;
	}

	public double getF() {
		return F;
	}

	public double getG() {
		return G;
	}

	public double getH() {
		return H;
	}

	public double getJ() {
		return J;
	}

	public double getK() {
		return K;
	}

	/**
	 * Counts the entries currently held, unlike the studyDataCount field, which is only set by the
	 * last pooling pass.
	 */
	@Override
	public int getStudyDataCount() {
		return studyData.size();
	}

	public int getEstStudyDataCount() {
		return estStudyDataCount;
	}

	public boolean isEstimable() {
		return estimable;
	}

	/**
	 * Results live at the outcome level, so invalidation goes to the outcome; with no outcome it
	 * does nothing.
	 */
	public void invalidate() {
		NumericOutcome outcome = getOutcome();
		if (outcome != null) {
			outcome.invalidate();
		}
	}

	public String getSubtotalString() {
		NumericOutcome outcome = getOutcome();

		return outcome != null
				? Application.getString("ANL_SUBTOTAL") + " (" + outcome.getCITotalString() + ")"
				: "";
	}

	public String getEventsString() {
		return Application.getString("ANL_TOTAL_EVENTS");

	}

	public String getEffectSizeAndCIString() {
		return getEffectSizeAndCIString(2);
	}

	/**
	 * If the outcome shows no totals, the Totals value's text replaces the numbers; the interval
	 * is appended only when estimable.
	 */
	public String getEffectSizeAndCIString(int decimals) {
		NumericOutcome outcome = getOutcome();

		if (outcome != null) {
			if (outcome.getTotals() != NumericOutcome.Totals.NO) {
				return getEffectSizeString(decimals) + (estimable
						? " " + getCIString(decimals)
						: "");
			} else {
				return outcome.getTotals().toString();
			}
		} else {
			return "";
		}
	}

	public String getEffectSizeString() {
		return getEffectSizeString(2);
	}

	public String getEffectSizeString(int decimals) {
		return estimable
				? Formatting.decimalFormatN(effectSize, decimals)
				: Application.getString("ANL_NOT_ESTIMABLE");
	}

	public String getCIString() {
		return getCIString(2);
	}

	public String getCIString(int decimals) {
		return estimable
				? "[" + Formatting.decimalFormatN(ciStart, decimals) + ", " + Formatting.decimalFormatN(ciEnd, decimals) + "]"
				: Application.getString("ANL_NOT_ESTIMABLE");
	}

	/**
	 * Empty when not estimable; otherwise the normalised weight as a percentage, shown as 0 when
	 * the subgroup is excluded.
	 */
	public String getWeightString() {
		return estimable
				? Formatting.decimalFormat1(isIncluded()
				? weightNorm
				: 0) + "%"
				: "";
	}

	/**
	 * Needs at least two estimable entries, since heterogeneity is undefined for one; the
	 * tau-squared part appears only for random-effects outcomes.
	 */
	public String getHeterogeneityTestString() {
		NumericOutcome outcome = getOutcome();

		if (outcome != null && estStudyDataCount > 1) {
			return Application.getString("ANL_HETEROGENEITY_TEST") + ": "
					+ (getOutcome().isRandom()
					? Application.getString("ANL_HETEROGENEITY_VARIANCE_SHORT") + " = " + Formatting.decimalFormat2(tau2) + "; "
					: "")
					+ Application.getString("ANL_CHI2") + " = " + Formatting.decimalFormat2(chi2)
					+ ", " + Application.getString("ANL_DF") + " = " + (getDf()) + " (" + getPString(pChi2) + "); "
					+ Application.getString("ANL_I2") + " = " + getI2String();
		} else {
			return Application.getString("ANL_HETEROGENEITY_TEST") + ": " + Application.getString("ANL_NOT_APPLICABLE");
		}
	}

	/**
	 * Rounds I² to a whole percent, so 59.6 displays as 60%.
	 */
	public String getI2String() {
		double i2 = getI2Chi2();

		return (i2 == 0
				? 0
				: Math.round(i2)) + "%";
	}

	/**
	 * Needs at least one estimable entry; otherwise the test is reported as not applicable.
	 */
	public String getOverallEffectTestString() {
		if (estStudyDataCount > 0) {
			return Application.getString("ANL_OVERALL_EFFECT_TEST") + ": "
					+ Application.getString("ANL_OVERALL_EFFECT_TEST_SHORT") + " = " + Formatting.decimalFormat2(z) + " (" + getPString(pZ) + ")";
		} else {
			return Application.getString("ANL_OVERALL_EFFECT_TEST") + ": " + Application.getString("ANL_NOT_APPLICABLE");
		}
	}

	/**
	 * Picks precision by size: below 0.00001 and below 0.0001 become bounds, below 0.001 uses four
	 * decimals (0.0005 becomes 0.0005), below 0.01 three, and anything else two.
	 */
	public String getPString(double p) {
		String pStr;
		if (p < 0.00001d) {
			pStr = Application.getString("ANL_P") + " < 0.00001";
		} else if (p < 0.0001d) {
			pStr = Application.getString("ANL_P") + " < 0.0001";
		} else if (p < 0.001d) {
			pStr = Application.getString("ANL_P") + " = " + Formatting.decimalFormat4(p);
		} else if (p < 0.01d) {
			pStr = Application.getString("ANL_P") + " = " + Formatting.decimalFormat3(p);
		} else {
			pStr = Application.getString("ANL_P") + " = " + Formatting.decimalFormat2(p);
		}
		return pStr;
	}

	/**
	 * Returns null unless there is an outcome, the subgroup is estimable and totals are shown;
	 * units are added only for continuous outcomes with non-empty units, and N is total1 + total2.
	 */
	public String getResultString(boolean displayNParticipants, boolean displayNStudies, boolean displayISquare) {
		NumericOutcome outcome = getOutcome();

		String units = null;

		if (outcome != null) {
			if (outcome instanceof ContOutcome) {
				units = ((ContOutcome) outcome).getUnits();
			}

			if (estimable && outcome.getTotals() != NumericOutcome.Totals.NO) {
				return "(" + outcome.getEffectMeasureStringShort() + " " + getEffectSizeString() + (units != null && units.length() > 0
						? " " + units
						: "") + ", " + outcome.getCiTotal() + " " + Application.getString("ANL_CI") + " "
						+ Formatting.decimalFormat2(ciStart) + " " + Application.getString("TO") + " "
						+ Formatting.decimalFormat2(ciEnd) + (displayNParticipants
						? "; " + Application.getString("LBL_N") + " = " + (total1 + total2)
						: "") + (displayNStudies
						? "; " + Application.getString("LBL_STUDIES") + " = " + studyDataCount
						: "") + (displayISquare
						? "; I^2 = " + getI2String()
						: "") + ")";
			}
		}
		return null;
	}

	/**
	 * Several data entries from the same Study count once because they go into a set; numeric
	 * entries that are excluded are skipped, while other kinds of entries always count.
	 */
	@Override
	public int getUniqueStudyCount() {
		HashSet<Study> studies = new HashSet<Study>();
		for (StudyData studyData : getStudyData()) {
			if (studyData instanceof NumericStudyData) {
				if ((((NumericStudyData) studyData).isIncluded())) {
					studies.add(studyData.getStudy());
				}
			} else {
				studies.add(studyData.getStudy());
			}
		}
		return studies.size();
	}

	/**
	 * Only included entries are recalculated; excluded ones keep whatever values they had.
	 */
	public void calculateStudyData() {
		for (StudyData data : studyData) {
			NumericStudyData nData = (NumericStudyData) data;
			if (nData.isIncluded()) {
				nData.calculate();
			}
		}
	}

	/**
	 * Scales each estimable, included entry's raw weight by the same factor, for example weight 3
	 * with factor 2 gives a normalised weight of 6.
	 */
	public void normaliseWeights(double factor) {
		for (StudyData data : studyData) {
			NumericStudyData nData = (NumericStudyData) data;
			if (nData.isEstimable() && nData.isIncluded()) { //only estimable, included study data carry a weight
				nData.setWeightNorm(nData.getWeight() * factor);
			}
		}
	}

	/**
	 * Sums the raw weights of the same entries that normaliseWeights scales, so the two use
	 * matching sets.
	 */
	public double sumWeights() {
		double sumWeights = 0;
		for (StudyData data : studyData) {
			NumericStudyData nData = (NumericStudyData) data;

			if (nData.isEstimable() && nData.isIncluded()) {

				sumWeights += nData.getWeight();

			}
		}
		return sumWeights;
	}

	public void calculateMetaAnalysis() {

	}

	/**
	 * Pools log odds ratios as a weight-weighted mean; example: weights 4 and 12 with ln OR 0.5
	 * and 0.1 give a total weight of 16, ln OR = 3.2 / 16 = 0.2, and se = 1 / sqrt(16) = 0.25.
	 */
	public void calculatePeto() {
		NumericOutcome outcome = getOutcome();

		if (outcome != null) {
			double weightLnOR = 0;

			clearAll();

			for (StudyData data : studyData) {
				NumericStudyData nData = (NumericStudyData) data;

				if (nData.isIncluded()) {
					if (nData.isEstimable()) {
						weight += nData.getWeight();
						weightNorm += nData.getWeightNorm();
						weightLnOR += nData.getWeight() * nData.getLnEffectSize();

						estStudyDataCount++;
						estimable = true;
					}

					events1 += nData.getEvents1();
					events2 += nData.getEvents2();
					total1 += nData.getTotal1();
					total2 += nData.getTotal2();
				}

				studyDataCount++;
			}

			// A positive total weight is required because it is the divisor for the mean and the
			// standard error.
			if (estimable && weight > 0) {
				lnEffectSize = weightLnOR / weight;
				effectSize = Math.exp(lnEffectSize);

				se = 1 / Math.sqrt(weight);

				ivWeight = weight;

				// The interval is built on the log scale, factor times se on each side, and then
				// exponentiated, so it is not symmetric around effectSize.
				ciStart = Math.exp(lnEffectSize - outcome.getCiTotal().getFactor() * se);
				ciEnd = Math.exp(lnEffectSize + outcome.getCiTotal().getFactor() * se);

				// With se of zero the z test is skipped, so z and pZ keep their previous values.
				if (se != 0.0) {
					z = Math.abs(lnEffectSize / se);
					pZ = 2 * Stat.pNorm(z, true);
				}
				// Adds weight times (ln OR squared minus pooled ln OR squared), which equals the
				// weighted squared deviations because the pooled value is the weighted mean; for
				// the example above, 4 * (0.25 - 0.04) + 12 * (0.01 - 0.04) = 0.48, the same as 4
				// * 0.09 + 12 * 0.01.
				double lnEffectSizeSqr = Math.pow(lnEffectSize, 2);
				for (StudyData data : studyData) {
					NumericStudyData nData = (NumericStudyData) data;
					if (nData.isEstimable() && nData.isIncluded()) {
						chi2 += nData.getWeight() * (Math.pow(nData.getLnEffectSize(), 2) - lnEffectSizeSqr);
					}
				}

				pChi2 = Stat.pChi2(chi2, estStudyDataCount - 1);
			} else {
				estimable = false;
			}
		}
	}

	/**
	 * Adds the per-measure sums R, S, E to H, P, J and K from each estimable entry's 2x2 cell
	 * counts a, b, c, d and group sizes; measures other than OR, RR and RD add nothing to these
	 * sums.
	 */
	public void calculateMantelHaenszel() {
		NumericOutcome outcome = getOutcome();

		if (outcome != null) {
			double weightEffSize = 0;

			clearAll();

			NumericOutcome.EffectMeasure effectMeasure = outcome.getEffectMeasure();

			for (StudyData data : studyData) {
				NumericStudyData nData = (NumericStudyData) data;

				if (nData.isIncluded()) {
					if (nData.isEstimable()) {
						weight += nData.getWeight();
						weightNorm += nData.getWeightNorm();

						weightEffSize += nData.getWeight() * nData.getEffectSize();

						double a = nData.getA();
						double b = nData.getB();
						double c = nData.getC();
						double d = nData.getD();
						double n1 = nData.getN1();
						double n2 = nData.getN2();
						double n = nData.getN();
						double nSqr = Math.pow(n, 2);

						switch (effectMeasure) {
							case OR:
								R += (a * d / n);
								S += (b * c / n);
								E += (a + d) * a * d / nSqr;
								F += (a + d) * b * c / nSqr;
								G += (b + c) * a * d / nSqr;
								H += (b + c) * b * c / nSqr;
								break;
							case RR:
								P += (n1 * n2 * (a + c) - a * c * n) / nSqr;
								R += (a * n2 / n);
								S += (c * n1 / n);
								break;
							case RD:
								// The divisor here is n1 * n2 * n^2.
								J += (a * b * Math.pow(n2, 3) + c * d * Math.pow(n1, 3)) / (n1 * n2 * nSqr);
								K += nData.getWeight();
						}

						estStudyDataCount++;
						estimable = true;
					}

					events1 += nData.getEvents1();
					events2 += nData.getEvents2();
					total1 += nData.getTotal1();
					total2 += nData.getTotal2();
				}

				studyDataCount++;
			}

			if (estimable && weight > 0) {
				// The pooled effect is the weight-weighted mean of the entries' effect sizes on
				// their natural scale; R and S feed only the standard error below.
				effectSize = weightEffSize / weight;

				switch (effectMeasure) {
					case OR:
						// The odds ratio standard error combines the four cross sums over R
						// squared, R times S and S squared, then halves the total before taking
						// the root.
						se = Math.sqrt((E / Math.pow(R, 2) + (F + G) / (R * S) + H / Math.pow(S, 2)) / 2);
						break;
					case RR:
						se = Math.sqrt(P / (R * S));
						break;
					case RD:
						if (estStudyDataCount != 1) {
							se = Math.sqrt(J / Math.pow(K, 2));
						} else {
							// This reads the single estimable, included study, skipping any other
							// data the subgroup holds.
							for (StudyData data : studyData) {
								NumericStudyData nData = (NumericStudyData) data;
								if (nData.isEstimable() && nData.isIncluded()) {
									se = nData.getSe();
								}
							}
						}
						break;
				}

				// The inverse-variance weight is 1 / se squared, so se = 0.5 gives 4; a zero se
				// gives a weight of 0 instead of a division by zero.
				ivWeight = se != 0
						? 1 / Math.pow(se, 2)
						: 0;

				// Log-scale measures get a log-based interval and z test, while the others use an
				// interval symmetric around the effect.
				if (outcome.isLogScale()) {
					lnEffectSize = Math.log(effectSize);
					ciStart = Math.exp(lnEffectSize - outcome.getCiTotal().getFactor() * se);
					ciEnd = Math.exp(lnEffectSize + outcome.getCiTotal().getFactor() * se);
					if (se != 0.0) {
						z = Math.abs(lnEffectSize / se);
						pZ = 2 * Stat.pNorm(z, true);
					}
				} else {
					ciStart = effectSize - outcome.getCiTotal().getFactor() * se;
					ciEnd = effectSize + outcome.getCiTotal().getFactor() * se;
					if (se != 0.0) {
						z = Math.abs(effectSize / se);
						pZ = 2 * Stat.pNorm(z, true);
					}
				}

				// Heterogeneity uses each entry's reciprocal variance as its weight, not its
				// Mantel-Haenszel weight; entries with zero variance are skipped to avoid dividing
				// by zero.
				for (StudyData data : studyData) {
					NumericStudyData nData = (NumericStudyData) data;
					if (nData.isEstimable() && nData.isIncluded() && nData.getV() != 0) {
						if (outcome.isLogScale()) {
							chi2 += (1 / nData.getV()) * Math.pow((nData.getLnEffectSize() - lnEffectSize), 2);
						} else {
							chi2 += (1 / nData.getV()) * Math.pow((nData.getEffectSize() - effectSize), 2);
						}
					}
				}

				pChi2 = Stat.pChi2(chi2, estStudyDataCount - 1);
				estimable = true;
			} else {
				estimable = false;
			}
		}
	}

	/**
	 * Pools either log effects or raw effects, depending on the outcome's scale, as a
	 * weight-weighted mean; the standard error is sqrt(1 / total weight), so a total weight of 25
	 * gives se = 0.2.
	 */
	public void calculateInverseVariance() {
		NumericOutcome outcome = getOutcome();

		if (outcome != null) {
			double weightEffSize = 0;
			double weightLnEffSize = 0;

			clearAll();

			for (StudyData data : studyData) {
				NumericStudyData nData = (NumericStudyData) data;

				if (nData.isIncluded()) {
					if (nData.isEstimable()) {
						weight += nData.getWeight();
						weightNorm += nData.getWeightNorm();

						if (outcome.isLogScale()) {
							weightLnEffSize += nData.getWeight() * nData.getLnEffectSize();
						} else {
							weightEffSize += nData.getWeight() * nData.getEffectSize();
						}

						estStudyDataCount++;
						estimable = true;
					}

					events1 += nData.getEvents1();
					events2 += nData.getEvents2();
					total1 += nData.getTotal1();
					total2 += nData.getTotal2();
				}

				studyDataCount++;
			}

			if (estimable && weight > 0) {

				se = Math.sqrt(1 / weight);

				ivWeight = weight;

				if (outcome.isLogScale()) {
					lnEffectSize = weightLnEffSize / weight;

					effectSize = Math.exp(lnEffectSize);
					ciStart = Math.exp(lnEffectSize - outcome.getCiTotal().getFactor() * se);
					ciEnd = Math.exp(lnEffectSize + outcome.getCiTotal().getFactor() * se);
					if (se != 0.0) {
						z = Math.abs(lnEffectSize / se);
						pZ = 2 * Stat.pNorm(z, true);
					}
				} else {
					effectSize = weightEffSize / weight;
					ciStart = effectSize - outcome.getCiTotal().getFactor() * se;
					ciEnd = effectSize + outcome.getCiTotal().getFactor() * se;
					if (se != 0.0) {
						z = Math.abs(effectSize / se);
						pZ = 2 * Stat.pNorm(z, true);
					}
				}

				// Cochran-style heterogeneity: the weighted sum of squared deviations from the
				// pooled value, on the same scale that was pooled.
				for (StudyData data : studyData) {
					NumericStudyData nData = (NumericStudyData) data;
					if (nData.isEstimable() && nData.isIncluded()) {
						if (outcome.isLogScale()) {
							chi2 += nData.getWeight() * Math.pow((nData.getLnEffectSize() - lnEffectSize), 2);
						} else {
							chi2 += nData.getWeight() * Math.pow((nData.getEffectSize() - effectSize), 2);
						}

					}
				}

				// Degrees of freedom here are the estimable count minus one, the same value getDf
				// returns whenever this branch runs.
				pChi2 = Stat.pChi2(chi2, estStudyDataCount - 1);
			} else {
				estimable = false;
			}
		}

	}

	/**
	 * Returns false and does nothing when the set already holds the entry; otherwise it adopts the
	 * entry, invalidates results, announces the addition to the outcome for dummy subgroups or to
	 * this subgroup otherwise, registers it in the study-centric view, then validates it if
	 * validation is switched on.
	 */
	@Override
	public boolean addStudyData(StudyData studyData) {
		if (this.studyData.add(studyData)) {
			studyData.setParent(this);

			invalidate();

			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, studyData, dummy ? getOutcome() : this));

			getReview().getStudyCentric().add(studyData);

			markModified(0);

			if (Settings.getValidate()) {
				studyData.validate();
			}
			return true;
		}
		return false;
	}

	/**
	 * Undoes addStudyData: the entry leaves the study-centric view and loses its parent before the
	 * removal event is posted, and an absent entry returns false.
	 */
	@Override
	public boolean removeStudyData(StudyData studyData) {
		if (this.studyData.remove(studyData)) {
			getReview().getStudyCentric().remove(studyData);

			studyData.setParent(null);

			invalidate();

			postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, studyData, dummy ? getOutcome() : this));

			markModified(0);

			return true;
		}
		return false;
	}

	/**
	 * Only published sections get the subgroup-specific checks; an excluded non-dummy subgroup is
	 * an error, and I² above 95% with at least two estimable entries is a warning, both passing
	 * false for clearResult so the message just set is not cleared.
	 */
	@Override
	public void validate(boolean clearResult, boolean refreshChildren) {
		if (isPublished()) {
			if (!isDummy() && !isIncluded()) {
				setValidationMessage(Formatting.formatMessage(Application.getString("ERR_NOT_INCLUDED_IN_ANALYSIS"), getSectionName()));
				setValidationResult(ValidateableSection.ValidationResult.ERROR);
				super.validate(false, refreshChildren);
			} else if (!isDummy() && getOutcome() != null && getOutcome().getTotals() != NumericOutcome.Totals.NO && estStudyDataCount > 1 && getI2Chi2() > 95) {
				setValidationMessage(Formatting.formatMessage(Application.getString("ERR_HETEROGENEITY"), getI2String()));
				setValidationResult(ValidateableSection.ValidationResult.WARNING);
				super.validate(false, refreshChildren);
			} else {
				super.validate(clearResult, refreshChildren);
			}
		} else {
			super.validate(clearResult, refreshChildren);
		}
	}

	@Override
	public String getHelpId() {
		// Falls back to the inherited help topic when the subgroup-specific help id is null.
		return Help.NUMERIC_SUBGROUP_HELP_ID != null ? Help.NUMERIC_SUBGROUP_HELP_ID : super.getHelpId();
	}

	@Override
	public String[] getHandbookHelpIds() {
		// Same fallback for handbook topics: the inherited ids are used when the numeric subgroup
		// id array is null.
		return Help.HB_NUMERIC_SUBGROUP_HELP_ID != null
				? Help.HB_NUMERIC_SUBGROUP_HELP_ID
				: super.getHandbookHelpIds();
	}
}
