/*
 * Jumps to a document field through the navigation manager and, when the main editor form is the
 * text-of-review form, puts keyboard focus into its HTML editor at an editable position.
 */
package org.talrilix.revman5.gui.action.documentfield;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.TextOfReviewForm;

/**
 * <p>Title: EditInMainEditorFormAction</p>
 *
 * <p>Description: Action for document field content editing in document editor form placed in main
 * document form.</p>
 *
 */
public class EditInMainEditorFormAction
  extends AbstractAction
{
  private DocumentField documentField;
  private DocumentEditorForm mainEditorForm;
  /**
   * Passed on to navigateTo as the origin of the navigation request.
   */
  private Object source;

  /**
   * Constructor.
   */
  public EditInMainEditorFormAction(DocumentField documentField, DocumentEditorForm mainEditorForm, Object source)
  {
    // The label is the localized edit string, followed by a space and the structure's toString
    // when the field has a structure; without one the label is the edit string alone.
    super(Application.getString("ACT_EDIT") + (documentField.getStructure() != null ? " " +
      documentField.getStructure().toString() : ""));
    this.documentField = documentField;
    this.mainEditorForm = mainEditorForm;
    this.source = source;
  }

  public void actionPerformed(ActionEvent e)
  {
    performAction();
  }

  /**
   * Performs the action.
   */
  public void performAction()
  {
    Application.getNavigationManager().navigateTo(documentField.getDocumentSection(), documentField, source);
    if (mainEditorForm instanceof TextOfReviewForm)
    {
      final TextOfReviewForm textOfReviewForm = (TextOfReviewForm)mainEditorForm;
      // Focus and caret placement are queued with invokeLater, so they run after the current event
      // has been handled and navigateTo has returned.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          textOfReviewForm.getHTMLEditor().requestFocusInWindow();
          textOfReviewForm.getHTMLEditor().moveToEditablePosition();
        }
      });
    }
  }
}
