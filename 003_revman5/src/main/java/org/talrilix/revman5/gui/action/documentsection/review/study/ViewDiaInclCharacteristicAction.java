/*
 * Shows a DiaInclCharacteristic in a view dialog, opened through the application's window manager.
 */
package org.talrilix.revman5.gui.action.documentsection.review.study;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.review.reviewsection.study.DiaInclCharacteristic;
import org.talrilix.revman5.gui.action.documentsection.ViewDocumentSectionAction;
import org.talrilix.revman5.gui.dialog.DiaInclCharacteristicViewDialog;

/**
 * Action to view inclusion characteristics in a dialog.
 */
public class ViewDiaInclCharacteristicAction extends ViewDocumentSectionAction
{
  /**
   * Fetched once when the class loads and shared by every instance.
   */
  private static WindowManager windowManager = Application.getWindowManager();

  public ViewDiaInclCharacteristicAction(DiaInclCharacteristic characteristic)
  {
    super(characteristic);
  }

  public void performAction()
  {
    // documentSection is inherited. The cast relies on it holding the characteristic passed to the
    // only constructor.
    windowManager.openDialog(new DiaInclCharacteristicViewDialog((DiaInclCharacteristic)documentSection));
  }
}
