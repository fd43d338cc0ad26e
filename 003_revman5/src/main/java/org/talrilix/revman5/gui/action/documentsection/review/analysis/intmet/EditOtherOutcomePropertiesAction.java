/*
 * Ties an "other" outcome to its properties dialog: EditPropertiesAction gets the outcome, and the
 * typed copy kept here feeds OtherOutcomePropertiesDialog when getPropertiesDialog is called.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.OtherOutcomePropertiesDialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

public class EditOtherOutcomePropertiesAction extends EditPropertiesAction {
  
  /**
   * Same object as the one given to super, held with its OtherOutcome type for the dialog.
   */
  OtherOutcome outcome;

  public EditOtherOutcomePropertiesAction(OtherOutcome outcome) {
    super(outcome);
    this.outcome = outcome;
  }

  /**
   * Builds a fresh dialog on each call.
   */
  public PropertiesDialog getPropertiesDialog() {
    return new OtherOutcomePropertiesDialog(outcome);
  }
}
