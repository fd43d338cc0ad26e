/*
 * Builds the actions that open an editor on an outcome section, handing a label, an icon and the
 * sections to EditDocumentSectionAction. One constructor makes a plain edit entry and the other a
 * previous/next entry. When the base class asks for a form, getDocumentEditorForm picks the form
 * from the runtime class of the section it is given.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.NumericOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.NumericOutcomeForm;
import org.talrilix.revman5.gui.editorform.OtherOutcomeForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

public class EditNumericOutcomeAction extends EditDocumentSectionAction {

  /**
   * Label is the localized ACT_EDIT text, followed by a space and the title-cased section name
   * when both the outcome and its section name are non-null; a null outcome gives the bare
   * ACT_EDIT text. The null third argument fills the slot that the other constructor fills with
   * removeableOutcome.
   */
  public EditNumericOutcomeAction(Outcome outcome) {
    super(
      Application.getString("ACT_EDIT")
        + (outcome != null && outcome.getSectionName() != null
          ? " " + Text.titleCase(outcome.getSectionName())
          : ""),
      Images.EDIT_ICON,
      null,
      outcome);
  }

  /**
   * The next flag picks both the ACT_NEXT or ACT_PREVIOUS text and the matching icon. The
   * outcome's toString goes in parentheses after the section name, and the whole label is passed
   * through Html.htmlEnclose.
   */
  public EditNumericOutcomeAction(
    boolean next,
    Outcome removeableOutcome,
    Outcome outcome) {
    super(
      Html.htmlEnclose(
        (next
          ? Application.getString("ACT_NEXT")
          : Application.getString("ACT_PREVIOUS"))
          + (outcome != null && outcome.getSectionName() != null
            ? " " + Text.titleCase(outcome.getSectionName())
              + " (" + outcome.toString() + ")"
            : "")),
      next ? Images.NEXT_ICON : Images.PREVIOUS_ICON,
      removeableOutcome,
      outcome);
  }

  public DocumentEditorForm getDocumentEditorForm(DocumentSection documentMember) {
    if(documentMember instanceof NumericOutcome)
      return new NumericOutcomeForm((NumericOutcome) documentMember);
    else if(documentMember instanceof OtherOutcome)
      return new OtherOutcomeForm((OtherOutcome) documentMember);
    // Reached for null or for any other section type. A null member passes the cast and goes to
    // the form constructor; any other type throws ClassCastException.
    return new NumericOutcomeForm((NumericOutcome) documentMember);
  }
}
