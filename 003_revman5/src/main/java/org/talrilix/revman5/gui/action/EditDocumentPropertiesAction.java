/*
 * Opens a properties dialog for the document the action was built with, but only when that
 * document is a Review; for any other document the action does nothing when fired.
 */
package org.talrilix.revman5.gui.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.dialog.ReviewPropertiesDialog;

/**
 * <p>Title: EditDocumentPropertiesAction</p>
 *
 * <p>Description: Action for editing the properties of a document.</p>
 *
 */
public class EditDocumentPropertiesAction
  extends AbstractAction
{
  protected static WindowManager windowManager = Application.getWindowManager();
  private Document document;

  public EditDocumentPropertiesAction(Document document)
  {
    super(Application.getString("ACT_PROPERTIES")+Application.getString("ELLIPSIS"), Images.PROPERTIES_ICON);
    this.document = document;
  }

  public void actionPerformed(ActionEvent e)
  {
    // The instanceof test guards the cast, and a null document also fails it, so no dialog opens
    // in that case.
    if (document instanceof Review)
      windowManager.openDialog(new ReviewPropertiesDialog((Review)document));
  }
}
