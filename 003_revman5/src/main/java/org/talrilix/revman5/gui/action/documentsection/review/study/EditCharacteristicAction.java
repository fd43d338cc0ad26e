/*
 * Edits one Characteristic in the main editor form; the constructor only forwards it, so all
 * behaviour comes from the superclass.
 */
package org.talrilix.revman5.gui.action.documentsection.review.study;

import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.gui.action.documentsection.EditInMainEditorFormAction;

public class EditCharacteristicAction extends EditInMainEditorFormAction
{
  public EditCharacteristicAction(Characteristic characteristic)
  {
    super(characteristic);
  }
}
