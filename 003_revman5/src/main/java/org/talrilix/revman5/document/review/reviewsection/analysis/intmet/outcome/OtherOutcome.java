package org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome;

import java.util.Vector;

import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.OtherStudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.studydata.StudyData;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.OtherSubgroup;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.subgroup.Subgroup;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.EditOtherOutcomeAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.intmet.EditOtherOutcomePropertiesAction;

/**
 * This document section represents an outcome with other (tabular) data
 * for a comparison.
 */
public class OtherOutcome extends Outcome {

  //Columns of data
  private int cols;
  //Number of rows of text data per outcome measure
  private int rowsPerStudy;
  //Text descriptions of columns
  private Vector<ReviewField> headings;

  /**
   * Creates a new outcome container for the specified comparison.
   *
   * @param parent    the containing comparison
   */
  public OtherOutcome(ReviewSection parent, int identifier) {
    // Defaults to five columns and one row of text per study.
    this(parent, identifier, 5, 1);
  }

  /**
   * Creates a new outcome container for the specified comparison
   * with the specified details.
   *
   * @param parent      the containing comparison
   * @param cols        the number of columns
   * @param rowsPerStudy  the number of rows of text data per outcome measure
   */
  public OtherOutcome(ReviewSection parent, int identifier, int cols, int rowsPerStudy) {
    super(parent, identifier, Outcome.Type.OTHER);
    this.cols = cols;
    this.rowsPerStudy = rowsPerStudy;
    // Headings are numbered from 1, e.g. three columns give "Heading 1", "Heading 2", "Heading 3"
    // with the localized heading word.
    headings = new Vector<ReviewField>(cols);
    for (int i = 0; i < cols; i++) {
      ReviewField heading = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false);
      headings.add(heading);
      heading.setText(Application.getString("HEADING") + " " + (i + 1));
    }  // for
  }  // OtherOutcome(ReviewSection,int,int,int)

  /**
   * Instantiates a new outcome container with data taken from the
   * supplied outcome.
   *
   * @param outcome the outcome to copy
   */
  public OtherOutcome(OtherOutcome outcome) {
    // Headings are rebuilt as new fields owned by this copy, with the source text copied over.
    super(outcome);
    // Copy headings
    cols = outcome.getCols();
    rowsPerStudy = outcome.getRowsPerStudy();
    headings = new Vector<ReviewField>(cols);
    for (int i = 0; i < cols; i++) {
      ReviewField heading = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false);
      headings.add(heading);
      heading.setText(outcome.getHeading(i).getText());
    }
  }  // OtherOutcome(OtherOutcome)

  /**
   * Returns the (XML) tag associated with this class.
   *
   * @return the tag (<code>OTHER_OUTCOME</code>)
   */
  @Override
  public String getTag() {
    return "OTHER_OUTCOME";
  }

  /**
   * Returns the number of columns for the table of data for this outcome.
   *
   * @return the number of columns for the table of data for this outcome
   */
  public int getCols() {
    return cols;
  }

  /**
   * Sets the number of columns for the table of data for this outcome.
   *
   * @param cols  the number of columns for the table of data for this outcome
   */
  public void setCols(int cols) {
    // Setting the same count does nothing and does not flag the outcome modified.
    if (this.cols != cols) {
      if (cols > this.cols) {
        // New headings continue the numbering, e.g. growing from 5 to 7 adds headings 6 and 7.
        for (int i = this.cols; i < cols; i++) {
          ReviewField heading = new ReviewField(this, DocumentField.FieldType.SECTION_TEXT, null, false, false);
          headings.add(heading);
          heading.setText(Application.getString("HEADING") + " " + (i + 1));
        }
      } else {
        for (int i = cols; i < this.cols; i++) {
          // Shrinking drops headings from the end, so headings of remaining columns keep their
          // text.
          headings.remove(headings.size() - 1);
        }  // for
      }  // if
      // Every study data is resized to match; all are cast to OtherStudyData.
      for (Subgroup subgroup : subgroups) {
        for (StudyData studyData : subgroup.getStudyData()) {
          OtherStudyData otherStudyData = (OtherStudyData) studyData;
          otherStudyData.setCols(cols);
        }
      }
      // The count is stored only after headings and study data are resized.
      this.cols = cols;
      markModified();
    }
  }

  /**
   * Returns the number of rows of text data for each row of the table
   * of data for this outcome.
   *
   * @return the number of rows of text data for each row of the table
   * of data for this outcome
   */
  public int getRowsPerStudy() {
    return rowsPerStudy;
  }

  /**
   * Sets the number of rows of text data for each row of the table of data
   * for this outcome.
   *
   * @param rowsPerStudy the number of rows of text data for each row of the
   *                   table of data for this outcome
   */
  public void setRowsPerStudy(int rowsPerStudy) {
    if (this.rowsPerStudy != rowsPerStudy) {
      // Every study data gets the new row count before it is stored here.
      for (Subgroup subgroup : subgroups) {
        for (StudyData studyData : subgroup.getStudyData()) {
          OtherStudyData otherStudyData = (OtherStudyData) studyData;
          otherStudyData.setRows(rowsPerStudy);
        }
      }
      this.rowsPerStudy = rowsPerStudy;
      markModified();
    }
  }

  /**
   * Returns the description of the specified column.
   *
   * @param i the number of the column
   * @return the description of the specified column
   */
  public ReviewField getHeading(int i) {
    // Index is zero-based and must be below getCols(), or Vector throws.
    return headings.get(i);
  }

  /**
   * Sets the description of the specified column to the specified description.
   *
   * @param i          the number of the column for which to set the heading
   * @param heading    the description to set the heading to
   */
  public void setHeading(int i, String heading) {
    headings.get(i).setText(heading);
  }

  /**
   * Returns the icon for this outcome.
   *
   * @return the icon for this outcome
   */
  @Override
  public ImageIcon getIcon() {
    return Images.OTHER_OUTCOME_ICON;
  }

  /**
   * Returns a string representation of the method for this section,
   * which for this outcome is always the "other data" label.
   *
   * @return a string representation of the method for this section.
   */
  @Override
  public String getMethodString() {
    return Application.getString("SME_OTHER_DATA");
  }

  /**
   * Returns this other outcome's edit action.
   *
   * @return this other outcome's edit action
   */
  @Override
  public EditDocumentSectionAction getEditAction() {
    return new EditOtherOutcomeAction(this);
  }

  /**
   * Returns this other outcome's edit properties action.
   *
   * @return this other outcome's edit properties action
   */
  @Override
  public EditPropertiesAction getEditPropertiesAction() {
    return new EditOtherOutcomePropertiesAction(this);
  }

  /**
   * Returns <code>true</code> if a section can be copied or moved to this
   * outcome, <code>false</code> otherwise. Beyond what the superclass accepts,
   * this outcome accepts other sub-groups or other study data, depending on
   * whether it has subgroups.
   *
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
        ((hasSubgroups() || subgroups.isEmpty()) && sourceDocumentSection instanceof OtherSubgroup) ||
        (!hasSubgroups() && sourceDocumentSection instanceof OtherStudyData);
  }

  /**
   * Validates this outcome.
   *
   * @param clearResult   whether or not to clear the validation result
   * @param refreshChildren whether or not to refresh children as well
   */
  @Override
  public void validate(boolean clearResult, boolean refreshChildren) {
    // Column heading fields cannot be empty: *** does not fail review ***
    if (isPublished()) {
      if (headings != null) {
        for (ReviewField heading : headings) {
          // The first empty heading gives a warning; this does not fail the review.
          if (heading.isEmpty()) {
            setValidationMessage(Application.getString("ERR_COLUMN_HEADING_EMPTY"));
            setValidationResult(ValidateableSection.ValidationResult.WARNING);
            // false keeps the warning just set from being cleared by the superclass.
            super.validate(false, refreshChildren);
            return;
          }
        }
        super.validate(clearResult, refreshChildren);
      } else {
        super.validate(clearResult, refreshChildren);
      }
    } else {
      super.validate(clearResult, refreshChildren);
    }
  }

  /**
   * Returns the help ID for this section to add to the base help URL,
   * either the fixed field value or the inherited one.
   *
   * @return the help ID for this section
   */
  @Override
  public String getHelpId() {
    return (Help.OTHER_OUTCOME_HELP_ID != null ? Help.OTHER_OUTCOME_HELP_ID : super.getHelpId());
  }

  /**
   * Returns the help IDs for this section to add to the base handbook help URL,
   * either the fixed field values or the inherited ones.
   *
   * @return the help IDs for this section
   */
  @Override
  public String[] getHandbookHelpIds() {
    return (Help.HB_OTHER_OUTCOME_HELP_ID != null ? Help.HB_OTHER_OUTCOME_HELP_ID : super.getHandbookHelpIds());
  }

}  // class OtherOutcome
