package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.IPDStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.IPDSubgroup;
import org.talrilix.revman5.gui.Help;

/**
 * This document section represents an individual patient data outcome
 * for a comparison.
 */
public class IPDOutcome extends NumericOutcome {

  //Text of the effect measure, also used for a non-standard one (e.g. "Geometric Mean Ratio")
  private ReviewField effectMeasure;

  /**
   * Creates a new outcome container for the specified comparison.
   *
   * @param parent the containing comparison
   */
  public IPDOutcome(ReviewSection parent, int identifier) {
    // IPD outcomes use the expected-minus-observed and variance method and are always pooled with
    // Peto.
    super(parent, identifier, Outcome.Type.IPD);
    method = NumericOutcome.Method.EXP_O_E_VAR;
    // Enum type for effect measure can only be a derivative of the NumericOutcome one...
    // The actual text displayed is given by the ReviewField object below...
    super.effectMeasure = NumericOutcome.EffectMeasure.PETO_OR;
    // This field shadows the superclass enum field; unqualified effectMeasure in this class means
    // the text field, super.effectMeasure the enum.
    effectMeasure = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
    // The text is seeded with the enum label so both fields agree until a custom measure is
    // chosen.
    effectMeasure.setText(NumericOutcome.EffectMeasure.PETO_OR.toString());
  }

  /**
   * Instantiates a new outcome container with data taken from the
   * supplied outcome.
   *
   * @param outcome the outcome to copy
   */
  public IPDOutcome(IPDOutcome outcome) {
    super(outcome);
    // Copy other data
    effectMeasure = new ReviewField(this, DocumentField.FieldType.LABEL_TEXT, null, false, false);
    // A new field owned by this copy is built and only its text taken from the source.
    effectMeasure.setText(outcome.effectMeasure.getText());
  }

  /**
   * Returns the (XML) tag associated with this class.
   *
   * @return the tag (<code>IPD_OUTCOME</code>)
   */
  @Override
  public String getTag() {
    return "IPD_OUTCOME";
  }

  /**
   * Returns the text field itself, so edits through it change the displayed custom measure.
   */
  public ReviewField getEffectMeasureField() {
    return effectMeasure;
  }

  /**
   * Returns <code>true</code> if this analysis type results in log scale data,
   * i.e. is ratio or threshold data; <code>false</code> otherwise. This outcome
   * type always in fact returns true, as it produces Peto odds ratios.
   *
   * @return <code>true</code> if this analysis type results in log scale data,
   *         i.e. is ratio or threshold data; <code>false</code> otherwise
   */
  @Override
  public boolean isLogScale() {
    // Always log scale regardless of the chosen effect measure.
    return true;
  }

  /**
   * Returns the effect measure for this outcome as a string,
   * whether it is standard or custom.
   *
   * @return the effect measure as a string, whether it is standard or custom
   */
  @Override
  public String getEffectMeasureString() {
    if (super.effectMeasure == NumericOutcome.EffectMeasure.OTHER) {
      // The custom text is used only when the enum is OTHER; otherwise the standard label wins,
      // even if the text field holds something else.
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
    // Any measure of the other kind is stored as OTHER itself, so the display methods read the
    // custom text.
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
   * Performs the meta-analysis for this outcome using the Peto method.
   */
  @Override
  public void calculateMetaAnalysis() {
    super.calculateMetaAnalysis();
    // Peto is used regardless of the method field.
    calculatePeto();
  }

  /**
   * Returns the icon for this outcome.
   *
   * @return the icon for this outcome
   */
  @Override
  public ImageIcon getIcon() {
    return Images.IPD_OUTCOME_ICON;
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
        ((hasSubgroups() || subgroups.isEmpty()) && sourceDocumentSection instanceof IPDSubgroup) ||
        (!hasSubgroups() && sourceDocumentSection instanceof IPDStudyData);
  }

  /**
   * Returns the help ID for this section to add to the base help URL,
   * either the fixed field value or the inherited one.
   *
   * @return the help ID for this section
   */
  @Override
  public String getHelpId() {
    return (Help.IPD_OUTCOME_HELP_ID != null ? Help.IPD_OUTCOME_HELP_ID : super.getHelpId());
  }

  /**
   * Returns the help IDs for this section to add to the base handbook help URL,
   * either the fixed field values or the inherited ones.
   *
   * @return the help IDs for this section
   */
  @Override
  public String[] getHandbookHelpIds() {
    return (Help.HB_IPD_OUTCOME_HELP_ID != null ? Help.HB_IPD_OUTCOME_HELP_ID : super.getHandbookHelpIds());
  }

}
