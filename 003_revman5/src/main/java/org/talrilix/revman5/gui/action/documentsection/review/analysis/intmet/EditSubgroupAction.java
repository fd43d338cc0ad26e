/*
 * Builds the actions that open an editor on a subgroup, passing a label, an icon and the sections
 * to EditDocumentSectionAction. getDocumentEditorForm hands a numeric subgroup straight to
 * NumericOutcomeForm. For any other subgroup it opens an OtherOutcomeForm on the subgroup's
 * outcome.
 */
package org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.OtherOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.NumericSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.NumericOutcomeForm;
import org.talrilix.revman5.gui.editorform.OtherOutcomeForm;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

public class EditSubgroupAction extends EditDocumentSectionAction {

  /**
   * Label is ACT_EDIT followed by a space and the title-cased section name; if the subgroup or its
   * section name is null, the bare ACT_EDIT text is used.
   */
  public EditSubgroupAction(Subgroup subgroup) {
    super(
      Application.getString("ACT_EDIT")
        + (subgroup != null && subgroup.getSectionName() != null
          ? " " + Text.titleCase(subgroup.getSectionName())
          : ""),
      Images.EDIT_ICON,
      null,
      subgroup);
  }

  /**
   * The next flag sets both the ACT_NEXT or ACT_PREVIOUS text and the icon. The subgroup's
   * toString goes in parentheses after its section name, wrapped by Html.htmlEnclose.
   */
  public EditSubgroupAction(
    boolean next,
    Subgroup removeableSubgroup,
    Subgroup subgroup) {
    super(
      Html.htmlEnclose(
        (next
          ? Application.getString("ACT_NEXT")
          : Application.getString("ACT_PREVIOUS"))
          + (subgroup != null && subgroup.getSectionName() != null
            ? " " + Text.titleCase(subgroup.getSectionName())
              + " (" + subgroup.toString() + ")"
            : "")),
      next ? Images.NEXT_ICON : Images.PREVIOUS_ICON,
      removeableSubgroup,
      subgroup);
  }

  public DocumentEditorForm getDocumentEditorForm(
    DocumentSection documentMember) {
    // A numeric subgroup is passed itself to the numeric form.
    if(documentMember instanceof NumericSubgroup)
      return new NumericOutcomeForm(
        (NumericSubgroup) documentMember);

    // Other subgroups are edited through their outcome. A null member throws NullPointerException
    // at getOutcome, and an outcome that is not an OtherOutcome throws ClassCastException.
    return new OtherOutcomeForm(
      (OtherOutcome) ((Subgroup) documentMember).getOutcome());
  }
}
