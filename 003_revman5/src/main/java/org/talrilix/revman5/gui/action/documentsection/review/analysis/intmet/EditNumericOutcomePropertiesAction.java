/*
 * Ties a numeric outcome to its properties dialog: the outcome goes to EditPropertiesAction and is
 * also kept here, so that getPropertiesDialog can build a NumericOutcomePropertiesDialog for it.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.dialog.NumericOutcomePropertiesDialog;
import org.talrilix.revman5.gui.dialog.PropertiesDialog;

public class EditNumericOutcomePropertiesAction extends EditPropertiesAction {
  
  /**
   * Kept with its NumericOutcome type so the dialog constructor gets the typed object.
   */
  NumericOutcome outcome;

  public EditNumericOutcomePropertiesAction(NumericOutcome outcome) {
    super(outcome);
    this.outcome = outcome;
  }

  /**
   * Builds a new dialog on every call and does not cache it.
   */
  public PropertiesDialog getPropertiesDialog() {
    return new NumericOutcomePropertiesDialog(outcome);
  }
}
