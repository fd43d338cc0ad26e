package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome;

import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.IVStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.NumericStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.IVSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.utility.Formatting;

/**
 * This document section represents a generic inverse variance outcome
 * for a comparison.
 */
public class IVOutcome extends NumericOutcome {

  //Allow non-standard effect measure (e.g. "Geometric Mean Ratio")
  private ReviewField effectMeasure;
  /**
   * Whether effect sizes are entered on the natural log scale; isLogScale reports this value.
   */
  private boolean logData;
  private boolean showParticipants;

  /**
   * Creates a new outcome container for the specified comparison.
   *
   * @param parent    the containing comparison
   */
  public IVOutcome(ReviewSection parent, int identifier) {
    super(parent, identifier, Outcome.Type.INVERSE_VARIANCE);
    // Repeats the type passed to the superclass constructor.
    type = Outcome.Type.INVERSE_VARIANCE;
    method = NumericOutcome.Method.IV;
    super.effectMeasure = NumericOutcome.EffectMeasure.OR;
    // The initial log flag follows the initial OR measure; later measure changes do not update it.
    logData = super.effectMeasure.isLogged();
    // This text field shadows the superclass enum field and starts with no text.
    effectMeasure = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
  }

  /**
   * Instantiates a new outcome container with data taken from the
   * supplied outcome.
   *
   * @param outcome the outcome to copy
   */
  public IVOutcome(IVOutcome outcome) {
    super(outcome);
    // Copy other data
    logData = outcome.isLogData();
    showParticipants = outcome.showParticipants();
    effectMeasure = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
    // A new field owned by this copy is built and only its text taken from the source.
    effectMeasure.setText(outcome.effectMeasure.getText());
  }

  /**
   * Returns the (XML) tag associated with this class.
   *
   * @return the tag (<code>IV_OUTCOME</code>)
   */
  @Override
  public String getTag() {
    return "IV_OUTCOME";
  }

  /**
   * Returns the text field itself, so edits through it change the displayed custom measure.
   */
  public ReviewField getEffectMeasureField() {
    return effectMeasure;
  }

  /**
   * Returns the effect measure for this outcome, formatted with the
   * <code>ANL_LOG</code> message if it is recorded as a natural log scale.
   * If not recorded as a log scale value, the plain effect measure is returned.
   *
   * @return the effect measure for this outcome as a string
   */
  public String getEffectMeasureLogString() {
    // Example: with logData set, the ANL_LOG message is formatted around the measure string, e.g.
    // OR.
    return (logData ? Formatting.formatMessage(Application.getString("ANL_LOG"), getEffectMeasureString()) : getEffectMeasureString());
  }

  /**
   * Returns the effect measure for this outcome as a string,
   * whether it is standard or custom.
   *
   * @return the effect measure for this outcome as a string
   */
  @Override
  public String getEffectMeasureString() {
    if (super.effectMeasure == NumericOutcome.EffectMeasure.OTHER) {
      // The custom text is used only when the enum is OTHER.
      return effectMeasure.toString();
    } else {
      return super.getEffectMeasureString();
    }
  }

  /**
   * Returns a short string representation of the type of statistic for
   * this section, or the custom text for a non-standard effect measure.
   *
   * @return the short effect measure for this outcome as a string
   */
  @Override
  public String getEffectMeasureStringShort() {
    if (super.effectMeasure == NumericOutcome.EffectMeasure.OTHER) {
      return effectMeasure.toString();
    } else {
      return super.getEffectMeasureStringShort();
    }
  }

  @Override
  public void setEffectMeasure(NumericOutcome.EffectMeasure effectMeasure) {
    // For a standard measure the text field is overwritten with its label; for OTHER the existing
    // custom text is kept.
    if (effectMeasure != NumericOutcome.EffectMeasure.OTHER) {
      setEffectMeasure(effectMeasure.toString());
    }
    // Any measure of the other kind is stored as OTHER, so the display methods read the custom
    // text.
    if (!effectMeasure.isOtherType()) {
      super.effectMeasure = effectMeasure;
    } else {
      super.effectMeasure = NumericOutcome.EffectMeasure.OTHER;
    }
  }

  /**
   * Only the text changes here; the enum is left as it is.
   */
  public void setEffectMeasure(String effectMeasure) {
    this.effectMeasure.setText(effectMeasure);
  }

  /**
   * Returns <code>true</code> if data are recorded as a natural log scale,
   * i.e. as for ratios or threshold data; <code>false</code> otherwise.
   *
   * @return <code>true</code> if data are recorded as a log scale
   */
  public boolean isLogData() {
    return logData;
  }

  /**
   * Sets the flag indicating whether data for this meta-analyses are recorded
   * as a natural log scale, i.e. as for ratios or threshold data. This calls
   * <code>invalidate()</code> to force re-calculation.
   *
   * @param logData whether data for this meta-analyses are recorded as a
   *                natural log scale
   */
  public void setLogData(boolean logData) {
    // Nothing happens when the flag is unchanged, so existing values are not converted twice.
    if (logData != this.logData) {
      this.logData = logData;
      // Must convert existing data (effect sizes)
      IntMetReview review = (IntMetReview) getReview();
      if (review != null) {
        boolean dynamicRecalculation = review.getAnalysesAndData().getDynamicRecalculation();
        // Dynamic recalculation is turned off during the conversion so each changed study does not
        // trigger a full recalculation; the previous setting is restored afterwards.
        review.getAnalysesAndData().setDynamicRecalculation(false);
        for (Subgroup subgroup : subgroups) {
          for (StudyData studyData : subgroup.getStudyData()) {
            // Every study data of this outcome is cast to NumericStudyData; other kinds would
            // throw ClassCastException.
            NumericStudyData numericStudyData = (NumericStudyData) studyData;
            if (logData) {
              // The value held as a plain effect size is moved into the log field when switching
              // to log data, and back the other way when switching off.
              numericStudyData.setLnEffectSize(numericStudyData.getEffectSize());
            } else {
              numericStudyData.setEffectSize(numericStudyData.getLnEffectSize());
            }
          }
        }
        review.getAnalysesAndData().setDynamicRecalculation(dynamicRecalculation);
        // Results are invalidated once, after all values are converted.
        this.invalidate();
      }
      // The outcome is flagged modified even when it has no review and no data were converted.
      markModified();
    }
  }

  /**
   * Returns <code>true</code> if this analysis type results in log scale data,
   * i.e. is ratio or threshold data; <code>false</code> otherwise.
   *
   * @return <code>true</code> if this analysis type results in log scale data,
   *         i.e. is ratio or threshold data; <code>false</code> otherwise
   */
  @Override
  public boolean isLogScale() {
    return logData;
  }

  /**
   * Returns a flag indicating whether or not to show participant data.
   *
   * @return whether or not to show participant data
   */
  public boolean showParticipants() {
    return showParticipants;
  }

  /**
   * Sets a flag indicating whether or not to show participant data.
   * markModified() is called for all subgroups, or for this outcome
   * if it has no subgroups.
   *
   * @param showParticipants a flag indicating whether or not to show
   *                         participant data
   */
  public void setShowParticipants(boolean showParticipants) {
    if (showParticipants != this.showParticipants) {
      this.showParticipants = showParticipants;
      // With subgroups, each subgroup is flagged modified instead of the outcome itself.
      if (this.hasSubgroups()) {
        Vector<Subgroup> subgroups = this.getSubgroups();
        for (Subgroup subgroup : subgroups) {
          subgroup.markModified();
        }
      } else {
        this.markModified();
      }
    }
  }

  /**
   * Performs the meta-analysis for this outcome using inverse variance and,
   * if requested, random effects.
   */
  @Override
  public void calculateMetaAnalysis() {
    super.calculateMetaAnalysis();
    calculateInverseVariance();
    if (random) {
      calculateRandomEffects();
    }
  }

  /**
   * Returns the icon for this outcome.
   *
   * @return the icon for this outcome
   */
  @Override
  public ImageIcon getIcon() {
    return Images.IV_OUTCOME_ICON;
  }

  /**
   * Returns <code>true</code> if a section can be copied or moved to this
   * outcome, <code>false</code> otherwise. This outcome accepts... see
   * <code>NumericOutcome</code>; whether sub-groups or study data is accepted
   * will depend on whether this outcome itself has subgroups.
   *
   * @see   NumericOutcome#acceptsCopyOrMove
   * @param sourceDocumentSection the section to check
   * @param copy            <code>true</code> if the operation is for a copy,
   *                        <code>false</code> if it is for a move
   * @param multiple        <code>true</code> if the operation involves multiple
   *                        sections, <code>false</code> otherwise
   * @return <code>true</code> if a section can be copied or moved to this
   *         outcome, <code>false</code> otherwise
   */
  @Override
  public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple) {
    return super.acceptsCopyOrMove(sourceDocumentSection, copy, multiple) ||
        ((hasSubgroups() || subgroups.isEmpty()) && sourceDocumentSection instanceof IVSubgroup) ||
        (!hasSubgroups() && sourceDocumentSection instanceof IVStudyData);
  }

  /**
   * Validates this outcome.
   *
   * @param clearResult   whether or not to clear the validation result
   * @param refreshChildren whether or not to refresh children as well
   */
  @Override
  public void validate(boolean clearResult, boolean refreshChildren) {
    // No subgroups, showParticipants == true, but all totals and totals2 empty:
    if (isPublished() && showParticipants() && !hasSubgroups()) {
      // The check applies only to published outcomes that show participants and have no subgroups.
      Vector<StudyData> studyDatas = getStudyDataSorted();
      if (studyDatas != null) {
        for (StudyData studyData : studyDatas) {
          if (studyData instanceof NumericStudyData) {
            NumericStudyData numericStudyData = (NumericStudyData) studyData;
            // One study with a non-zero total in either group is enough to pass this check.
            if (numericStudyData.getTotal1() != 0 || numericStudyData.getTotal2() != 0) {
              super.validate(clearResult, refreshChildren);
              return;
            }
          }
        }
        // If here, then no totals
        setValidationMessage(Application.getString("ERR_ALLTOTAL1AND2EMPTY"));
        setValidationResult(ValidateableSection.ValidationResult.WARNING);
        // false keeps the warning just set from being cleared by the superclass.
        super.validate(false, refreshChildren);
        return;
      }
    }
    super.validate(clearResult, refreshChildren);
  }

  /**
   * Returns the help ID for this section to add to the base help URL,
   * either the fixed field value or the inherited one.
   *
   * @return the help ID for this section
   */
  @Override
  public String getHelpId() {
    return (Help.IV_OUTCOME_HELP_ID != null ? Help.IV_OUTCOME_HELP_ID : super.getHelpId());
  }

  /**
   * Returns the help IDs for this section to add to the base handbook help URL,
   * either the fixed field values or the inherited ones.
   *
   * @return the help IDs for this section
   */
  @Override
  public String[] getHandbookHelpIds() {
    return (Help.HB_IV_OUTCOME_HELP_ID != null ? Help.HB_IV_OUTCOME_HELP_ID : super.getHandbookHelpIds());
  }

}
