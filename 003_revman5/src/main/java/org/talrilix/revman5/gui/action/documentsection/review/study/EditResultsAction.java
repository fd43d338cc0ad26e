/*
 * Edits results in a ResultsForm, starting from any of four section types. Each constructor builds
 * the menu label and hands its section to the superclass. getDocumentEditorForm later receives a
 * section and picks the matching ResultsForm constructor.
 */
package org.talrilix.revman5.gui.action.documentsection.review.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.Results;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.StudyCentricComparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.StudyCentricOutcome;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.StudyCentricSubgroup;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.ResultsForm;
import org.talrilix.revman5.utility.Text;

/**
 * Action to handle Results. The parent of EditResultsAction is an object of the type StudyCentricComparison,
 * StudyCentricOutcome, Results or StudyCentricSubgroup.
 */
public class EditResultsAction extends EditDocumentSectionAction
{
  public EditResultsAction(Results results)
  {
    // The label is the ACT_EDIT text, plus a space and the title-cased section name when the
    // section and its name are both non-null. Otherwise the label is the bare ACT_EDIT text.
    super(Application.getString("ACT_EDIT") + ((results != null && results.getSectionName() != null) ? (" " + Text.titleCase(results.getSectionName())) : ""), Images.EDIT_ICON, null, results);
  }

  public EditResultsAction(StudyCentricComparison studyCentricComparison)
  {
    // Here the label takes the name of the comparison's parent rather than the comparison's own
    // name.
    super(Application.getString("ACT_EDIT") + ((studyCentricComparison != null && studyCentricComparison.getParent().getSectionName() != null) ? (" " + Text.titleCase(studyCentricComparison.getParent().getSectionName())) : ""), Images.EDIT_ICON, null, studyCentricComparison);
  }

  public EditResultsAction(StudyCentricOutcome studyCentricOutcome)
  {
    // Here the name comes from two levels up, from the outcome's grandparent.
    super(Application.getString("ACT_EDIT") + ((studyCentricOutcome != null && studyCentricOutcome.getParent().getParent().getSectionName() != null) ? (" " + Text.titleCase(studyCentricOutcome.getParent().getParent().getSectionName())) : ""), Images.EDIT_ICON, null, studyCentricOutcome);
  }

  public EditResultsAction(StudyCentricSubgroup studyCentricSubgroup)
  {
    super(Application.getString("ACT_EDIT") + ((studyCentricSubgroup != null && studyCentricSubgroup.getSectionName() != null) ? (" " + Text.titleCase(studyCentricSubgroup.getSectionName())) : ""), Images.EDIT_ICON, null, studyCentricSubgroup);
  }

  public DocumentEditorForm getDocumentEditorForm(DocumentSection documentSection)
  {
    // The types are tested in this order, so a section that is an instance of more than one of
    // them gets the form for the first match. Any other type yields null.
    if (documentSection instanceof StudyCentricSubgroup) {
      return new ResultsForm((StudyCentricSubgroup)documentSection);
    } else if (documentSection instanceof StudyCentricOutcome) {
      return new ResultsForm((StudyCentricOutcome)documentSection);
    } else if (documentSection instanceof StudyCentricComparison) {
      return new ResultsForm((StudyCentricComparison)documentSection);
    } else if (documentSection instanceof Results) {
      return new ResultsForm((Results)documentSection);
    }
    return null;
  }
}
