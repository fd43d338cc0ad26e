/*
 * Gives a MainText section to EditInMainEditorFormAction, which opens it for editing; nothing else
 * is added.
 */
package org.talrilix.revman5.gui.action.documentsection.review.text;

import org.talrilix.revman5.document.review.reviewsection.text.MainText;
import org.talrilix.revman5.gui.action.documentsection.EditInMainEditorFormAction;

public class EditMainTextAction extends EditInMainEditorFormAction {
  public EditMainTextAction(MainText mainText) {
    super(mainText);
  }
}
