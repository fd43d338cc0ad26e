package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.ContStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.ContSubgroup;
import org.talrilix.revman5.gui.Help;

/**
 * This document section represents a continuous outcome for a comparison.
 */
public class ContOutcome extends NumericOutcome {

  /**
   * Units are shown only when non-empty and the effect measure is MD; null and "" are treated the
   * same, so getUnitsString never yields " []".
   */
  private String units;

  /**
   * Creates a new outcome container for the specified comparison.
   *
   * @param parent the containing comparison
   */
  public ContOutcome(ReviewSection parent, int identifier) {
    // A new continuous outcome starts as inverse variance with mean difference; other effect
    // measures set later make getUnitsString return the empty string.
    super(parent, identifier, Outcome.Type.CONTINUOUS);
    method = NumericOutcome.Method.IV;
    effectMeasure = NumericOutcome.EffectMeasure.MD;
  }

  /**
   * Instantiates a new outcome container with data taken from the
   * supplied outcome.
   *
   * @param outcome the outcome to copy
   */
  public ContOutcome(ContOutcome outcome) {
    // The superclass copies the shared outcome data; units are the only field this class adds, so
    // they are copied here.
    super(outcome);
    // Copy other data
    units = outcome.getUnits();
  }

  /**
   * Returns the (XML) tag associated with this class.
   *
   * @return the tag (<code>CONT_OUTCOME</code>)
   */
  @Override
  public String getTag() {
    return "CONT_OUTCOME";
  }

  /**
   * Returns a string representation of this cont outcome, followed by its units.
   *
   * @return this cont outcome as a string, with its units
   */
  @Override
  public String toString() {
    return super.toString() + getUnitsString();
  }

  /**
   * Returns the units for this cont outcome.
   *
   * @return the units for this cont outcome
   */
  public String getUnits() {
    return units;
  }

  /**
   * Sets the units for this cont outcome.
   *
   * @param units the units for this cont outcome
   */
  public void setUnits(String units) {
    this.units = units;
    // Changing units changes the display strings, so the outcome is flagged modified for saving.
    markModified();
  }

  /**
   * Returns the units for this outcome as a string of the form
   * " [" + units + "]" if units are set and the effect measure is
   * <code>MD</code>, or the empty string otherwise.
   *
   * @return the units for this outcome formatted for display,
   *            or the empty string
   */
  public String getUnitsString() {
    // Example: units "mmHg" with MD gives " [mmHg]"; the same units with another effect measure
    // give "".
    return units != null && units.length() > 0 && effectMeasure == NumericOutcome.EffectMeasure.MD
        ? " [" + units + "]" : "";
  }

  /**
   * Returns the method details for this outcome as a string, including units
   * if any.
   *
   * @return the method details for this outcome as a string, including units
   * if any
   */
  public String getMethodDetailsString() {
    return super.getMethodDetailsString(true) + getUnitsString();
  }

  /**
   * Performs the meta-analysis for this outcome using inverse variance and,
   * if requested, random effects.
   */
  @Override
  public void calculateMetaAnalysis() {
    // The superclass step runs first so the inverse variance and random effects steps build on its
    // state.
    super.calculateMetaAnalysis();
    calculateInverseVariance();
    if (random) {
      // Random effects are computed only after the fixed inverse variance result exists.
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
    return Images.CONT_OUTCOME_ICON;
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
    // A subgroup is accepted when this outcome already has subgroups or has none at all; study
    // data is accepted only when there are no subgroups, so the two kinds never mix at this level.
    return super.acceptsCopyOrMove(sourceDocumentSection, copy, multiple) ||
        ((hasSubgroups() || subgroups.isEmpty()) && sourceDocumentSection instanceof ContSubgroup) ||
        (!hasSubgroups() && sourceDocumentSection instanceof ContStudyData);
  }

  /**
   * Returns the help ID for this section to add to the base help URL,
   * either the fixed field value or the inherited one.
   *
   * @return the help ID for this section
   */
  @Override
  public String getHelpId() {
    return (Help.CONT_OUTCOME_HELP_ID != null ? Help.CONT_OUTCOME_HELP_ID : super.getHelpId());
  }

  /**
   * Returns the help IDs for this section to add to the base handbook help URL,
   * either the fixed field values or the inherited ones.
   *
   * @return the help IDs for this section
   */
  @Override
  public String[] getHandbookHelpIds() {
    return (Help.HB_CONT_OUTCOME_HELP_ID != null ? Help.HB_CONT_OUTCOME_HELP_ID : super.getHandbookHelpIds());
  }

}
