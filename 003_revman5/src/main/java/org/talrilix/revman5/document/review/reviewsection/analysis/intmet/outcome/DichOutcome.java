package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.DichStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.DichSubgroup;
import org.talrilix.revman5.gui.Help;

/**
 * This document section represents a dichotomous outcome for a comparison.
 *
 */
public class DichOutcome extends NumericOutcome {

  /**
   * When true, results are computed on non-events instead of events, and effect measure labels
   * gain the non-event suffix.
   */
  private boolean swapEvents;

  /**
   * Creates a new outcome container for the specified comparison.
   *
   * @param parent    the containing comparison
   */
  public DichOutcome(ReviewSection parent, int identifier) {
    // A new dichotomous outcome starts as Mantel-Haenszel with odds ratio.
    super(parent, identifier, Outcome.Type.DICHOTOMOUS);
    method = NumericOutcome.Method.MH;
    effectMeasure = NumericOutcome.EffectMeasure.OR;
  }

  /**
   * Instantiates a new outcome container with data taken from the
   * supplied outcome.
   *
   * @param outcome the outcome to copy
   */
  public DichOutcome(DichOutcome outcome) {
    // The superclass data is copied, then the swap events flag.
    super(outcome);
    swapEvents = outcome.swapEvents;
  }

  /**
   * Returns the (XML) tag associated with this class.
   *
   * @return the tag (<code>DICH_OUTCOME</code>)
   */
  @Override
  public String getTag() {
    return "DICH_OUTCOME";
  }

  /**
   * Returns <code>true</code> if the events for each group in this analysis
   * have been swapped; <code>false</code> otherwise.
   *
   * @return <code>true</code> if the events for each group in this analysis
   * have been swapped; <code>false</code> otherwise.
   */
  public boolean getSwapEvents() {
    return swapEvents;
  }

  /**
   * Sets the swap events flag to the specified value.
   *
   * @param swapEvents the swap events flag
   */
  public void setSwapEvents(boolean swapEvents) {
    this.swapEvents = swapEvents;
    // Swapping events changes the input to every estimate, so results are recalculated before the
    // outcome is flagged modified.
    calculate();
    markModified();
  }

  /**
   * Returns the effect measure for this outcome with the non-event statistic
   * appended if it is swapped - e.g "OR (non-event)".
   *
   * @return the effect measure for this outcome, with the non-event statistic
   *         appended if it is swapped
   */
  @Override
  public String getEffectMeasureString() {
    // Example: odds ratio with swapped events reads "OR (" plus the localized non-event text plus
    // ")".
    return effectMeasure.toString() + (swapEvents ? " (" + Application.getString("ANL_NON_EVENT") + ")" : "");
  }

  /**
   * Returns a short string representation of the type of statistic for
   * this section, e.g. "OR (non-event)" for odds ratio (non-event).
   *
   * @return the effect measure for this outcome, with the non-event statistic
   *         appended if it is swapped
   */
  @Override
  public String getEffectMeasureStringShort() {
    return effectMeasure.getLabelShort() + (swapEvents ? " (" + Application.getString("ANL_NON_EVENT") + ")" : "");
  }

  /**
   * Performs the meta-analysis for this outcome using the selected
   * aggregation method and, if requested, random effects.
   */
  @Override
  public void calculateMetaAnalysis() {
    super.calculateMetaAnalysis();
    // Any method other than PETO, MH or IV adds no pooled estimate here; random effects may still
    // be applied below.
    switch (method) {
      case PETO:
        calculatePeto();
        break;
      case MH:
        calculateMantelHaenszel();
        break;
      case IV:
        calculateInverseVariance();
        break;
      default:
        break;
    }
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
    return Images.DICH_OUTCOME_ICON;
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
    // Subgroups are accepted when subgroups already exist or there are none; study data only when
    // the outcome has no subgroups.
    return super.acceptsCopyOrMove(sourceDocumentSection, copy, multiple) ||
        ((hasSubgroups() || subgroups.isEmpty()) && sourceDocumentSection instanceof DichSubgroup) ||
        (!hasSubgroups() && sourceDocumentSection instanceof DichStudyData);
  }
  
  /**
   * Returns the help ID for this section to add to the base help URL,
   * either the fixed field value or the inherited one.
   *
   * @return the help ID for this section
   */
  @Override
  public String getHelpId() {
    return (Help.DICH_OUTCOME_HELP_ID != null ? Help.DICH_OUTCOME_HELP_ID : super.getHelpId());
  }

  /**
   * Returns the help IDs for this section to add to the base handbook help URL,
   * either the fixed field values or the inherited ones.
   *
   * @return the help IDs for this section
   */
  @Override
  public String[] getHandbookHelpIds() {
    return (Help.HB_DICH_OUTCOME_HELP_ID != null ? Help.HB_DICH_OUTCOME_HELP_ID : super.getHandbookHelpIds());
  }

}
