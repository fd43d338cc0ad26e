/*
 * Builds the actions that open an editor on an "other" outcome section, passing a label, an icon
 * and the sections to EditDocumentSectionAction. The single-argument constructor makes an edit
 * entry. The three-argument constructor makes a previous/next entry that also carries
 * removeableOtherOutcome. getDocumentEditorForm is called with a section and returns a form chosen
 * by that section's runtime class.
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

public class EditOtherOutcomeAction extends EditDocumentSectionAction {

  /**
   * Parameter type is Outcome, not OtherOutcome, so any outcome is accepted. The label is ACT_EDIT
   * plus a space and the title-cased section name; if the outcome or its name is null, the bare
   * ACT_EDIT text is used. The null third argument sits where the other constructor passes
   * removeableOtherOutcome.
   */
  public EditOtherOutcomeAction(Outcome otherOutcome) {
    super(
            Application.getString("ACT_EDIT")
                    + (otherOutcome != null && otherOutcome.getSectionName() != null
                    ? " " + Text.titleCase(otherOutcome.getSectionName())
                    : ""),
            Images.EDIT_ICON,
            null,
            otherOutcome);
  }

  /**
   * The next flag picks both the direction text (ACT_NEXT or ACT_PREVIOUS) and the icon. The label
   * then adds the section name and, in parentheses, the outcome's toString, and Html.htmlEnclose
   * wraps the whole label.
   */
  public EditOtherOutcomeAction(
          boolean next,
          Outcome removeableOtherOutcome,
          Outcome otherOutcome) {
    super(
            Html.htmlEnclose(
                    (next
                            ? Application.getString("ACT_NEXT")
                            : Application.getString("ACT_PREVIOUS"))
                            + (otherOutcome != null && otherOutcome.getSectionName() != null
                            ? " " + Text.titleCase(otherOutcome.getSectionName())
                                    + " (" + otherOutcome.toString() + ")"
                            : "")),
            next ? Images.NEXT_ICON : Images.PREVIOUS_ICON,
            removeableOtherOutcome,
            otherOutcome);
  }

  /**
   * A NumericOutcome still gets a NumericOutcomeForm, so this action can edit either outcome kind.
   */
  public DocumentEditorForm getDocumentEditorForm(DocumentSection documentMember) {
    if(documentMember instanceof NumericOutcome)
      return new NumericOutcomeForm((NumericOutcome) documentMember);

    else if(documentMember instanceof OtherOutcome)
      return new OtherOutcomeForm((OtherOutcome) documentMember);

    // Reached only when the member is neither type, including null. A null member passes the cast;
    // any other type throws ClassCastException.
    return new OtherOutcomeForm((OtherOutcome) documentMember);
  }
}
