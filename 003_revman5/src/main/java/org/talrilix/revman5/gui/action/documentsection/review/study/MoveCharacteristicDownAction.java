/*
 * Moves a characteristic one place down by wrapping it in a CntMoveCharacteristicDownAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.study;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.study.CntMoveCharacteristicDownAction;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;

public class MoveCharacteristicDownAction extends MoveDownAction
{
  private Characteristic characteristic;

  public MoveCharacteristicDownAction(Characteristic characteristic)
  {
    super(characteristic);
    this.characteristic = characteristic;
  }

  /**
   * Builds a new controller action on each call, for the same characteristic that was also given
   * to the superclass.
   */
  public DocumentAction getAction()
  {
    return new CntMoveCharacteristicDownAction(characteristic);
  }
}
