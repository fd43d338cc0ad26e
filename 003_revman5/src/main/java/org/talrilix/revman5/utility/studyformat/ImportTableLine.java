/*
 * One row of an import comparison holds a title, the imported value and the value already in the
 * review. The colour getters mark differing values, green on the imported side and red on the
 * review side. updateField and undoUpdateField write the imported value into a review field and
 * restore the old one.
 */
package org.talrilix.revman5.utility.studyformat;

import java.awt.Color;

import org.talrilix.revman5.document.review.reviewsection.ReviewField;

public class ImportTableLine {
  public static final Color ACCEPTED_COLOR = Color.GREEN;
  public static final Color DECLINED_COLOR = Color.RED;
  String title;
  String value;
  String matchingValue;

  ImportTableLine(String title, String value, String matchingValue) {
    this.title = title;
    this.value = value;
    this.matchingValue = matchingValue;
  }

  public String getTitle() {
    return title;
  }


  public void setTitle(String lineTitle) {
    this.title = lineTitle;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public Color getValueColor() {
    // The imported side is green when the values differ, including a null imported value facing a
    // review value; equal values, or both null, get no colour.
    if (value == null) {
      if (matchingValue == null) return null;
      else return ACCEPTED_COLOR;
    }
    if (testEqual()) return null;
    return ACCEPTED_COLOR;
  }

  public String getMatchingValue() {
    return matchingValue;
  }

  public void setMatchingValue(String matchingValue) {
    this.matchingValue = matchingValue;
  }

  public Color getMatchingValueColor() {
    // Red only when both sides are present and differ, for example "2001" against "2003"; a review
    // value with no imported counterpart stays uncoloured.
    if (matchingValue == null) return null;
    if (value == null || testEqual()) return null;
    return DECLINED_COLOR;
  }

  public boolean testEqual() {
    return ((value == null && matchingValue == null) ||
            (value != null && value.equals(matchingValue)));
  }

  private boolean valueSet;
  private String oldValue;

  protected void updateField(ReviewField field) {
    // The header row has a null title and is never written. Equal values leave both the field and
    // valueSet untouched, so undo does nothing for them.
    if (title != null) {
      if (!testEqual()) {
        oldValue = matchingValue;
        field.setText(value);
        valueSet = true;
      }
    }
  }

  protected void undoUpdateField(ReviewField field) {
    // Restores the review value that updateField saved.
    if (valueSet) {
      field.setText(oldValue);
    }
  }

}
