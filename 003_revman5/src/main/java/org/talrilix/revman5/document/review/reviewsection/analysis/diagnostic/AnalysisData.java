/*
 * Holds the parameters of an HSROC or a bivariate model for one test, along with the drawing
 * options for its plot, and turns them into points on a summary curve or on confidence and
 * prediction regions. Each setter changes its field and calls markModified only when the value
 * really differs. A caller first asks a canCalculate method whether the needed parameters are
 * present. The matching init method then fills the working fields. Only after that do
 * getSummaryCurveSensitivity, getRegionSens and getRegionSpec give usable results. The confidence
 * and prediction regions share one set of working fields, so whichever init ran last decides what
 * getRegionSens and getRegionSpec return.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.awt.Color;
import java.lang.ref.SoftReference;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers.MarkerType;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers.NewMarker;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Stat;

/** Store data required for calculation of summary curve, summary point, confidence region and
 * prediction region.
 *
 */
public class AnalysisData extends ReviewSection {

   /**
    * Chooses which parameter set the calculations read; each constant's label comes from
    * Application.getString and is what toString returns.
    */
   public static enum Model {

      HSROC(Application.getString("DIA_HSROC_MODEL_PARAMETERS")), // NOI18N
      BIVARIATE(Application.getString("DIA_BIVARIATE_MODEL_PARAMETERS")); // NOI18N
      private String label;

      Model(String label) {
         this.label = label;
      }

      @Override
      public String toString() {
         return label;
      }
   }
   /** Test this ReviewSection belongs to. */
   private SoftReference<Test> test;
   /** Quality item result this ReviewSection belongs to. */
   private QualityItemDataEntry.Result qualityItemResult;
   /** Covariate category this ReviewSection belongs to. (For covariate analysis only) */
   private String covariateCategory;
   /** Model the parameters belong to. Default is HSROC. */
   private Model model;
   /** Whether summary curve has to be drawn for this Test. Default is <code>false</code>. */
   private boolean summaryCurve;
   /** Whether summary point has to be drawn for this Test. Default is <code>false</code>. */
   private boolean summaryPoint;
   /** Whether confidence region has to be drawn for this Test. Default is <code>false</code>. */
   private boolean confidenceRegion;
   /** Whether prediction region has to be drawn for this Test. Default is <code>false</code>. */
   private boolean predictionRegion;
   /** HSROC model parameters. */
   private Double lambda,  theta,  beta,  sigmaAlphaSqr,  sigmaThetaSqr;
   /** Bivariate model parameters. */
   private Double muA,  muB,  sigmaASqr,  sigmaBSqr,  sigmaAB,  rhoAB,  seMuA,  seMuB;
   /** Covariance of muA and muB. */
   private Double covAB;
   /** Studies. */
   private Integer studies;
   /** Working model parameters for the summary curve. */
   private Double lambdaWrk, betaWrk;
   /** Working values for the confidence and prediction regions. */
   private double muAWrk,  muBWrk,  sA,  sB,  acosr,  c;
   private Color markerColor;
   private boolean useMarkerColor;
   private MarkerType markerType;
   private boolean useMarkerType;
   private NewMarker marker;
   private boolean useSROCCurveRange;
   private Double minSROCCurveValue;
   private Double maxSROCCurveValue;

   /**
    * Section for a test that is split neither by a quality item result nor by a covariate
    * category.
    */
   public AnalysisData(ReviewSection parent, Test test) {
      this(parent, test, null, null);
   }

   public AnalysisData(ReviewSection parent, Test test, QualityItemDataEntry.Result qualityItemResult) {
      this(parent, test, qualityItemResult, null);
   }

   public AnalysisData(ReviewSection parent, Test test, String covariateCategory) {
      this(parent, test, null, covariateCategory);
   }

   /**
    * Every public constructor ends here. The test is held only through a SoftReference, so the
    * garbage collector may reclaim it under memory pressure, and getTest then returns null.
    */
   private AnalysisData(ReviewSection parent, Test test, QualityItemDataEntry.Result qualityItemResult, String covariateCategory) {
      super(parent);
      this.test = new SoftReference<Test>(test);
      this.qualityItemResult = qualityItemResult;
      this.covariateCategory = covariateCategory;
      model = Model.HSROC;
   }

   /**
    * True only when every drawing flag is off and every model parameter is null. Setting a marker
    * colour, a marker type or a curve range bound also turns on its use flag, so those count
    * through the flags. Model and studies are not consulted.
    */
   public boolean isEmpty() {
      return !summaryCurve
              && !summaryPoint
              && !confidenceRegion
              && !predictionRegion
              && !useMarkerColor
              && !useMarkerType
              && !useSROCCurveRange
              && lambda == null
              && theta == null
              && beta == null
              && sigmaAlphaSqr == null
              && sigmaThetaSqr == null
              && muA == null
              && muB == null
              && sigmaASqr == null
              && sigmaBSqr == null
              && sigmaAB == null
              && rhoAB == null
              && seMuA == null
              && seMuB == null
              && covAB == null;
   }

   @Override
   public String getTag() {
      return "ANALYSIS_DATA";
   }

   @Override
   public String toString() {
      // test.get() can return null once the soft reference is cleared, and the section name is
      // used then. The reference itself is never null after construction.
      Test t = getTest();
      return (t != null) ? t.getName().toString() : getSectionName();
   }

   @Override
   public String getSectionName() {
      return Application.getString("DIA_EXTERNAL_PARAMETERS"); // NOI18N
   }

   public Test getTest() {
      // Returns null either when no reference exists or when the referenced test has been
      // reclaimed, so callers must handle null even though one was passed in at construction.
      return (test != null) ? test.get() : null;
   }

   public QualityItemDataEntry.Result getQualityItemResult() {
      return qualityItemResult;
   }

   public String getCovariateCategory() {
      return covariateCategory;
   }

   public Model getModel() {
      return model;
   }

   public void setModel(Model model) {
      setModel(model, null, false);
   }

   /**
    * Every setter with source and undoOrRedo follows this pattern: the field is assigned and
    * markModified(1, source, undoOrRedo) runs only when the new value differs, so setting the same
    * value again records no change. The one-argument overloads pass a null source and false.
    */
   public void setModel(Model model, Object source, boolean undoOrRedo) {
      if (this.model != model) {
         this.model = model;
         markModified(1, source, undoOrRedo);
      }
   }

   public boolean hasSummaryCurve() {
      return summaryCurve;
   }

   public void setSummaryCurve(boolean summaryCurve) {
      setSummaryCurve(summaryCurve, null, false);
   }

   public void setSummaryCurve(boolean summaryCurve, Object source, boolean undoOrRedo) {
      if (this.summaryCurve != summaryCurve) {
         this.summaryCurve = summaryCurve;
         markModified(1, source, undoOrRedo);
      }
   }

   public boolean hasSummaryPoint() {
      return summaryPoint;
   }

   public void setSummaryPoint(boolean summaryPoint) {
      setSummaryPoint(summaryPoint, null, false);
   }

   public void setSummaryPoint(boolean summaryPoint, Object source, boolean undoOrRedo) {
      if (this.summaryPoint != summaryPoint) {
         this.summaryPoint = summaryPoint;
         markModified(1, source, undoOrRedo);
      }
   }

   public boolean hasConfidenceRegion() {
      return confidenceRegion;
   }

   public void setConfidenceRegion(boolean confidenceRegion) {
      setConfidenceRegion(confidenceRegion, null, false);
   }

   public void setConfidenceRegion(boolean confidenceRegion, Object source, boolean undoOrRedo) {
      if (this.confidenceRegion != confidenceRegion) {
         this.confidenceRegion = confidenceRegion;
         markModified(1, source, undoOrRedo);
      }
   }

   public boolean hasPredictionRegion() {
      return predictionRegion;
   }

   public void setPredictionRegion(boolean predictionRegion) {
      setPredictionRegion(predictionRegion, null, false);
   }

   public void setPredictionRegion(boolean predictionRegion, Object source, boolean undoOrRedo) {
      if (this.predictionRegion != predictionRegion) {
         this.predictionRegion = predictionRegion;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>lambda</code> accessors * */
   public Double getLambda() {
      return lambda;
   }

   public void setLambda(Double lambda) {
      setLambda(lambda, null, false);
   }

   /**
    * Double setters compare through notEquals. It treats two nulls as equal and compares non-null
    * values by their double value, so two distinct Double objects holding the same number count as
    * unchanged.
    */
   public void setLambda(Double lambda, Object source, boolean undoOrRedo) {
      if (notEquals(this.lambda, lambda)) {
         this.lambda = lambda;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>theta</code> accessors * */
   public Double getTheta() {
      return theta;
   }

   public void setTheta(Double theta) {
      setTheta(theta, null, false);
   }

   public void setTheta(Double theta, Object source, boolean undoOrRedo) {
      if (notEquals(this.theta, theta)) {
         this.theta = theta;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>beta</code> accessors * */
   public Double getBeta() {
      return beta;
   }

   public void setBeta(Double beta) {
      setBeta(beta, null, false);
   }

   public void setBeta(Double beta, Object source, boolean undoOrRedo) {
      if (notEquals(this.beta, beta)) {
         this.beta = beta;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>sigmaAlphaSqr</code> accessors * */
   public Double getSigmaAlphaSqr() {
      return sigmaAlphaSqr;
   }

   public void setSigmaAlphaSqr(Double sigmaAlphaSqr) {
      setSigmaAlphaSqr(sigmaAlphaSqr, null, false);
   }

   public void setSigmaAlphaSqr(Double sigmaAlphaSqr, Object source, boolean undoOrRedo) {
      if (notEquals(this.sigmaAlphaSqr, sigmaAlphaSqr)) {
         this.sigmaAlphaSqr = sigmaAlphaSqr;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>sigmaThetaSqr</code> accessors * */
   public Double getSigmaThetaSqr() {
      return sigmaThetaSqr;
   }

   public void setSigmaThetaSqr(Double sigmaThetaSqr) {
      setSigmaThetaSqr(sigmaThetaSqr, null, false);
   }

   public void setSigmaThetaSqr(Double sigmaThetaSqr, Object source, boolean undoOrRedo) {
      if (notEquals(this.sigmaThetaSqr, sigmaThetaSqr)) {
         this.sigmaThetaSqr = sigmaThetaSqr;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>muA</code> accessors * */
   public Double getMuA() {
      return muA;
   }

   public void setMuA(Double muA) {
      setMuA(muA, null, false);
   }

   public void setMuA(Double muA, Object source, boolean undoOrRedo) {
      if (notEquals(this.muA, muA)) {
         this.muA = muA;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>muB</code> accessors * */
   public Double getMuB() {
      return muB;
   }

   public void setMuB(Double muB) {
      setMuB(muB, null, false);
   }

   public void setMuB(Double muB, Object source, boolean undoOrRedo) {
      if (notEquals(this.muB, muB)) {
         this.muB = muB;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>sigmaASqr</code> accessors * */
   public Double getSigmaASqr() {
      return sigmaASqr;
   }

   public void setSigmaASqr(Double sigmaASqr) {
      setSigmaASqr(sigmaASqr, null, false);
   }

   public void setSigmaASqr(Double sigmaASqr, Object source, boolean undoOrRedo) {
      if (notEquals(this.sigmaASqr, sigmaASqr)) {
         this.sigmaASqr = sigmaASqr;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>sigmaBSqr</code> accessors * */
   public Double getSigmaBSqr() {
      return sigmaBSqr;
   }

   public void setSigmaBSqr(Double sigmaBSqr) {
      setSigmaBSqr(sigmaBSqr, null, false);
   }

   public void setSigmaBSqr(Double sigmaBSqr, Object source, boolean undoOrRedo) {
      if (notEquals(this.sigmaBSqr, sigmaBSqr)) {
         this.sigmaBSqr = sigmaBSqr;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>sigmaAB</code> accessors * */
   public Double getSigmaAB(boolean calculate) {
      if ((sigmaAB == null) && calculate) {
         // The derivation runs only when rhoAB lies in [-1, 1] and both variances are present; in
         // every other case null is returned.
         if (rhoAB != null
                 && (rhoAB >= -1)
                 && (rhoAB <= 1)
                 && (sigmaASqr != null)
                 && (sigmaBSqr != null)) {
            // Covariance is the correlation times both standard deviations. For example, rhoAB
            // 0.5, sigmaASqr 4 and sigmaBSqr 9 give 0.5 * 2 * 3 = 3.
            return rhoAB * (Math.sqrt(sigmaASqr) * Math.sqrt(sigmaBSqr));
         } else {
            return null;
         }
      } else {
         return sigmaAB;
      }
   }

   public void setSigmaAB(Double sigmaAB) {
      setSigmaAB(sigmaAB, null, false);
   }

   public void setSigmaAB(Double sigmaAB, Object source, boolean undoOrRedo) {
      if (notEquals(this.sigmaAB, sigmaAB)) {
         this.sigmaAB = sigmaAB;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>rhoAB</code> accessors * */
   public Double getRhoAB(boolean calculate) {
      if ((rhoAB == null) && calculate) {
         // Zero variances are excluded because they would put zero in the denominator.
         if ((sigmaAB != null)
                 && (sigmaASqr != null)
                 && (sigmaBSqr != null)
                 && (sigmaASqr.doubleValue() != 0)
                 && (sigmaBSqr.doubleValue() != 0)) {
            // Using the numbers above, 3 / (2 * 3) gives back a correlation of 0.5.
            return sigmaAB / (Math.sqrt(sigmaASqr) * Math.sqrt(sigmaBSqr));
         } else {
            return null;
         }
      } else {
         return rhoAB;
      }
   }

   public void setRhoAB(Double rhoAB) {
      setRhoAB(rhoAB, null, false);
   }

   public void setRhoAB(Double rhoAB, Object source, boolean undoOrRedo) {
      if (notEquals(this.rhoAB, rhoAB)) {
         this.rhoAB = rhoAB;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>seMuA</code> accessors * */
   public Double getSeMuA() {
      return seMuA;
   }

   public void setSeMuA(Double seMuA) {
      setSeMuA(seMuA, null, false);
   }

   public void setSeMuA(Double seMuA, Object source, boolean undoOrRedo) {
      if (notEquals(this.seMuA, seMuA)) {
         this.seMuA = seMuA;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>seMuB</code> accessors * */
   public Double getSeMuB() {
      return seMuB;
   }

   public void setSeMuB(Double seMuB) {
      setSeMuB(seMuB, null, false);
   }

   public void setSeMuB(Double seMuB, Object source, boolean undoOrRedo) {
      if (notEquals(this.seMuB, seMuB)) {
         this.seMuB = seMuB;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>covAB</code> accessors * */
   public Double getCovAB() {
      return covAB;
   }

   public void setCovAB(Double covAB) {
      setCovAB(covAB, null, false);
   }

   public void setCovAB(Double covAB, Object source, boolean undoOrRedo) {
      if (notEquals(this.covAB, covAB)) {
         this.covAB = covAB;
         markModified(1, source, undoOrRedo);
      }
   }

   /** <code>studies</code> accessors * */
   public Integer getStudies() {
      return studies;
   }

   public void setStudies(Integer studies) {
      setStudies(studies, null, false);
   }

   public void setStudies(Integer studies, Object source, boolean undoOrRedo) {
      if (notEquals(this.studies, studies)) {
         this.studies = studies;
         markModified(1, source, undoOrRedo);
      }
   }

   /**
    * HSROC needs theta, lambda and beta, and bivariate needs muA and muB. The getSummaryPoint
    * methods apply these same conditions again on their own.
    */
   public boolean canCalculateSummaryPoint() {
      if (model == Model.HSROC) {
         return (theta != null) && (lambda != null) && (beta != null);
      } else if (model == Model.BIVARIATE) {
         return (muA != null) && (muB != null);
      } else {
         return false;
      }
   }

   public Double getSummaryPointSens() {
      // Converts the HSROC parameters to the logit of sensitivity. For example, theta 0, lambda 2
      // and beta 0 give (0 + 1) * e^0 = 1 on the logit scale.
      if (model == Model.HSROC && theta != null && lambda != null && beta != null) {
         return Stat.invLogit((theta + .5 * lambda) * Math.exp(-.5 * beta));
      } else if (model == Model.BIVARIATE && muA != null) {
         return Stat.invLogit(muA);
      } else {
         return null;
      }
   }

   public Double getSummaryPointSpec() {
      if (model == Model.HSROC && theta != null && lambda != null && beta != null) {
         // With the same example, theta 0, lambda 2 and beta 0 give -(0 - 1) * e^0 = 1 as the
         // logit of specificity.
         return Stat.invLogit(-(theta - .5 * lambda) * Math.exp(.5 * beta));
      } else if (model == Model.BIVARIATE && muB != null) {
         return Stat.invLogit(muB);
      } else {
         return null;
      }
   }

   /**
    * HSROC needs only lambda and beta, not theta. Bivariate needs strictly positive variances
    * because initSummaryCurve divides by their roots and takes a logarithm of their ratio.
    */
   public boolean canCalculateSummaryCurve() {
      return (model == Model.HSROC && lambda != null && beta != null)
              || (model == Model.BIVARIATE
              && sigmaASqr != null
              && sigmaBSqr != null
              && muA != null
              && muB != null
              && sigmaASqr > 0
              && sigmaBSqr > 0);
   }

   /**
    * Copies or converts the parameters into lambdaWrk and betaWrk, which
    * getSummaryCurveSensitivity reads, so this must be called first. On false the working values
    * are left as they were.
    */
   public boolean initSummaryCurve() {
      if (canCalculateSummaryCurve()) {
         if (model == Model.HSROC) {
            lambdaWrk = lambda;
            betaWrk = beta;
         } else if (model == Model.BIVARIATE) {
            double sigmaA = Math.sqrt(sigmaASqr);
            double sigmaB = Math.sqrt(sigmaBSqr);
            // Converts the bivariate parameters into an equivalent HSROC lambda and beta. For
            // example, sigmaASqr 1, sigmaBSqr 4 and muA = muB = 1 give lambdaWrk = 1*sqrt(2) +
            // 1*sqrt(0.5) ≈ 2.121 and betaWrk = ln 2 ≈ 0.693.
            lambdaWrk = muA * Math.sqrt(sigmaB / sigmaA) + muB * Math.sqrt(sigmaA / sigmaB);
            betaWrk = Math.log(sigmaB / sigmaA);
         }
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns null until initSummaryCurve has succeeded at least once. Otherwise it maps a
    * specificity to a sensitivity along the curve, working in logit space.
    */
   public Double getSummaryCurveSensitivity(double spec) {
      if ((lambdaWrk == null) || (betaWrk == null)) {
         return null;
      } else {
         double logitSens;
         // This branch gives the same value as the general formula, since e^0 is 1. For example,
         // lambdaWrk 2, betaWrk 0 and a specificity whose logit is 0 give a logit sensitivity of
         // 2.
         if (betaWrk == 0) {
            logitSens = lambdaWrk - Stat.logit(spec);
         } else {
            logitSens = (lambdaWrk * Math.exp(-.5 * betaWrk)) - Math.exp(-betaWrk) * Stat.logit(spec);
         }
         return Stat.invLogit(logitSens);
      }
   }

   /**
    * A region needs both a summary point and the standard errors with their covariance, whichever
    * model is chosen.
    */
   public boolean canCalculateConfidenceRegion() {
      return (((model == Model.HSROC) && (lambda != null) && (theta != null) && (beta != null))
              || ((model == Model.BIVARIATE) && (muA != null) && (muB != null)))
              && (covAB != null) && (seMuA != null) && (seMuB != null);
   }

   /**
    * Sets the ellipse centre to the summary point in logit space and the scales to the standard
    * errors. It also stores the angle offset and the ellipse constant for getRegionSens and
    * getRegionSpec. Any earlier prediction-region setup is overwritten.
    */
   public boolean initConfidenceRegion(int n, int alpha) {
      if (canCalculateConfidenceRegion()) {
         if (model == Model.HSROC) {
            muAWrk = (theta + .5 * lambda) * Math.exp(-.5 * beta);
            muBWrk = -(theta - .5 * lambda) * Math.exp(.5 * beta);
         } else {
            muAWrk = muA;
            muBWrk = muB;
         }
         sA = seMuA;
         sB = seMuB;
         // The ratio is the correlation of the two estimates, and its arc cosine is the phase
         // shift between the two cosine terms. A ratio outside [-1, 1] makes acos return NaN, and
         // that NaN carries into every region point.
         acosr = Math.acos(covAB / (seMuA * seMuB));
         c = Stat.getEllipseConstant(n, alpha);
         return true;
      } else {
         return false;
      }
   }

   /**
    * For the bivariate model, sigmaAB may be stored directly or derived from rhoAB, because
    * getSigmaAB(true) is used here.
    */
   public boolean canCalculatePredictionRegion() {
      return (((model == Model.HSROC) && (lambda != null) && (theta != null) && (beta != null) && (sigmaAlphaSqr != null) && (sigmaThetaSqr != null))
              || ((model == Model.BIVARIATE) && (muA != null) && (muB != null) && (sigmaASqr != null) && (sigmaBSqr != null) && (getSigmaAB(true) != null)))
              && (seMuA != null) && (seMuB != null) && (covAB != null);
   }

   /**
    * Same flow as initConfidenceRegion, but here the between-study variances are added to the
    * squared standard errors, so this region is wider than the confidence region built from the
    * same inputs.
    */
   public boolean initPredictionRegion(int n, int alpha) {
      if (canCalculatePredictionRegion()) {
         // These locals shadow the fields of the same names; the bivariate branch reads the fields
         // through this.
         double sigmaASqr;
         double sigmaBSqr;
         double sigmaAB;
         if (model == Model.HSROC) {
            // Converts the HSROC variances to the bivariate scale. For example, beta 0,
            // sigmaThetaSqr 1 and sigmaAlphaSqr 4 give 1 + 1 = 2 for both variances and a
            // covariance of -(1 - 1) = 0.
            sigmaASqr = Math.exp(-beta) * (sigmaThetaSqr + .25 * sigmaAlphaSqr);
            sigmaBSqr = Math.exp(beta) * (sigmaThetaSqr + .25 * sigmaAlphaSqr);
            sigmaAB = -(sigmaThetaSqr - .25 * sigmaAlphaSqr);
            muAWrk = (theta + .5 * lambda) * Math.exp(-.5 * beta);
            muBWrk = -(theta - .5 * lambda) * Math.exp(.5 * beta);
         } else {
            sigmaASqr = this.sigmaASqr;
            sigmaBSqr = this.sigmaBSqr;
            sigmaAB = getSigmaAB(true);
            muAWrk = muA;
            muBWrk = muB;
         }
         // Total spread per axis is the square root of the variance plus the squared standard
         // error. For example, a variance of 1 and seMuA 0.5 give sqrt(1.25) ≈ 1.118.
         this.sA = Math.sqrt(sigmaASqr + Math.pow(seMuA, 2));
         this.sB = Math.sqrt(sigmaBSqr + Math.pow(seMuB, 2));
         this.acosr = Math.acos((sigmaAB + covAB) / (sA * sB));
         this.c = Stat.getEllipseConstant(n, alpha);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Reads the working fields set by the last successful init of either region; before any init
    * they are all 0. As t sweeps a full turn, this and getRegionSpec trace a closed ellipse in
    * logit space.
    */
   public Double getRegionSens(double t) {
      return Stat.invLogit(muAWrk + sA * c * Math.cos(t));
   }

   /**
    * The phase offset acosr couples the two axes. For example, a correlation of 0 gives acosr =
    * π/2, so cos(t + π/2) = -sin t and the ellipse is axis-aligned; a correlation of 1 gives acosr
    * = 0, and the ellipse collapses to a line.
    */
   public Double getRegionSpec(double t) {
      return Stat.invLogit(muBWrk + sB * c * Math.cos(t + acosr));
   }

   /**
    * When d1 is non-null and d2 is null, the second clause is already true, so the third clause is
    * reached only with both values present and cannot unbox null.
    */
   private boolean notEquals(Double d1, Double d2) {
      return ((d1 == null) && (d2 != null))
              || ((d1 != null) && (d2 == null))
              || ((d1 != null) && (d1.doubleValue() != d2.doubleValue()));
   }

   private boolean notEquals(Integer i1, Integer i2) {
      return ((i1 == null) && (i2 != null))
              || ((i1 != null) && (i2 == null))
              || ((i1 != null) && (i1.intValue() != i2.intValue()));
   }

   /*
    * this things is dealing with marker style
    */
   public boolean getUseMarkerColor() {
      return useMarkerColor;
   }

   public void setUseMarkerColor(boolean useMarkerColor) {
      setUseMarkerColor(useMarkerColor, null, false);
   }

   public void setUseMarkerColor(boolean useMarkerColor, Object source, boolean undoOrRedo) {
      if (this.useMarkerColor != useMarkerColor) {
         this.useMarkerColor = useMarkerColor;
         markModified(1, source, undoOrRedo);
      }
   }

   public Color getMarkerColor() {
      return markerColor;
   }

   public void setMarkerColor(Color markerColor) {
      setMarkerColor(markerColor, null, false);
   }

   /**
    * Setting a colour with the same RGB value as the current one changes nothing, including the
    * use flag. Null clears the colour and turns useMarkerColor off, while any new non-null colour
    * turns it on.
    */
   public void setMarkerColor(Color markerColor, Object source, boolean undoOrRedo) {
      if (markerColor != null && this.markerColor != null && markerColor.getRGB() != this.markerColor.getRGB()) {
         useMarkerColor = true;
         this.markerColor = markerColor;
         markModified(1, source, undoOrRedo);
      } else if (markerColor == null && this.markerColor != null) {
         useMarkerColor = false;
         this.markerColor = markerColor;
         markModified(1, source, undoOrRedo);
      } else if (markerColor != null && this.markerColor == null) {
         useMarkerColor = true;
         this.markerColor = markerColor;
         markModified(1, source, undoOrRedo);
      }
   }

   public boolean getUseMarkerType() {
      return useMarkerType;
   }

   public void setUseMarkerType(boolean useMarkerType) {
      setUseMarkerType(useMarkerType, null, false);
   }

   public void setUseMarkerType(boolean useMarkerType, Object source, boolean undoOrRedo) {
      if (this.useMarkerType != useMarkerType) {
         this.useMarkerType = useMarkerType;
         markModified(1, source, undoOrRedo);
      }
   }

   public MarkerType getMarkerType() {
      return markerType;
   }

   public void setMarkerType(MarkerType markerType) {
      setMarkerType(markerType, null, false);
   }

   /**
    * Compares by reference. Any different value turns useMarkerType on, whereas setMarkerColor
    * turns its flag off for null.
    */
   public void setMarkerType(MarkerType markerType, Object source, boolean undoOrRedo) {
      if (markerType != this.markerType) {
         useMarkerType = true;
         this.markerType = markerType;
         markModified(1, source, undoOrRedo);
      }
   }

   public NewMarker getMarker(int number) {
      return getMarker(number, false);
   }

   /**
    * Keeps the last built marker and builds a new one only when forced, when none exists, or when
    * type, colour or number differ. A disabled colour or type is passed as null.
    */
   public NewMarker getMarker(int number, boolean forceNew) {
      Color color = getUseMarkerColor() ? getMarkerColor() : null;
      MarkerType markerType = getUseMarkerType() ? getMarkerType() : null;
      if (forceNew || marker == null || !marker.isSame(markerType, color, number)) {
         marker = NewMarker.getMarker(markerType, color, number);
      }
      return marker;
   }

   /**
    * Uses the same cache field as getMarker, so alternating between the two methods rebuilds the
    * marker each time the filled-ellipse type or the number differs.
    */
   public NewMarker getLegendMarker(int number) {
      Color color = getUseMarkerColor() ? getMarkerColor() : null;
      if (marker == null || !marker.isSame(MarkerType.FILLED_ELIPSE, color, number)) {
         marker = NewMarker.getMarker(MarkerType.FILLED_ELIPSE, color, number);
      }
      return marker;
   }

/*
    * this things is dealing with SROC value range
    */
   public boolean getUseSROCCurveRange() {
      return useSROCCurveRange;
   }

   public void setUseSROCCurveRange(boolean useSROCCurveRange) {
      setUseSROCCurveRange(useSROCCurveRange, null, false);
   }

   public void setUseSROCCurveRange(boolean useSROCCurveRange, Object source, boolean undoOrRedo) {
      if (this.useSROCCurveRange != useSROCCurveRange) {
         this.useSROCCurveRange = useSROCCurveRange;
         markModified(1, source, undoOrRedo);
      }
   }

   public Double getMinSROCCurveValue() {
      return minSROCCurveValue;
   }

   public void setMinSROCCurveValue(Double minValue) {
      setMinSROCCurveValue(minValue, null, false);
   }

   /**
    * Any real change, including clearing the bound to null, turns useSROCCurveRange on. The
    * comparison is null-safe in the same way as notEquals.
    */
   public void setMinSROCCurveValue(Double minValue, Object source, boolean undoOrRedo) {
      if ((minSROCCurveValue == null && minValue != null) || (minSROCCurveValue != null && minValue == null) || (minSROCCurveValue != null && minSROCCurveValue.doubleValue() != minValue.doubleValue())) {
         useSROCCurveRange = true;
         minSROCCurveValue = minValue;
         markModified(1, source, undoOrRedo);
      }
   }

   public Double getMaxSROCCurveValue() {
      return maxSROCCurveValue;
   }

   public void setMaxSROCCurveValue(Double maxValue) {
      setMaxSROCCurveValue(maxValue, null, false);
   }

   public void setMaxSROCCurveValue(Double maxValue, Object source, boolean undoOrRedo) {
      // Same rule as for the lower bound: any change to the upper bound also turns
      // useSROCCurveRange on.
      if ((maxSROCCurveValue == null && maxValue != null) || (maxSROCCurveValue != null && maxValue == null) || (maxSROCCurveValue != null && maxSROCCurveValue.doubleValue() != maxValue.doubleValue())) {
         useSROCCurveRange = true;
         maxSROCCurveValue = maxValue;
         markModified(1, source, undoOrRedo);
      }
   }

   @Override
   public String getHelpId() {
      // Uses the section-specific help id when it is defined and otherwise falls back to the id
      // given by ReviewSection.
      return Help.ANALYSIS_DATA_HELP_ID != null
              ? Help.ANALYSIS_DATA_HELP_ID
              : super.getHelpId();
   }

   @Override
   public String[] getHandbookHelpIds() {
      return Help.HB_ANALYSIS_DATA_HELP_ID;
   }
}
