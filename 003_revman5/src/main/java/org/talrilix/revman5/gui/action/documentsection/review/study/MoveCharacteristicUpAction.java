/*
 * Moves a characteristic one place up by wrapping it in a CntMoveCharacteristicUpAction.
 */
package org.talrilix.revman5.gui.action.documentsection.review.study;

import org.talrilix.revman5.controller.action.DocumentAction;
import org.talrilix.revman5.controller.action.review.study.CntMoveCharacteristicUpAction;
import org.talrilix.revman5.document.review.reviewsection.study.Characteristic;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;

public class MoveCharacteristicUpAction extends MoveUpAction
{
  private Characteristic characteristic;

  public MoveCharacteristicUpAction(Characteristic characteristic)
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
    return new CntMoveCharacteristicUpAction(characteristic);
  }
}
