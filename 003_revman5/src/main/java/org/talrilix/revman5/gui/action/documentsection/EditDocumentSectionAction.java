package org.talrilix.revman5.gui.action.documentsection;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.WindowManager;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;

/**
 * <p>Title: EditDocumentSectionAction</p>
 *
 * <p>Description: Common action for document section editing.</p>
 *
 */
public class EditDocumentSectionAction
  extends AbstractAction
{
  /**
   * Reference to WindowManager.
   */
  protected static WindowManager windowManager = Application.getWindowManager();

  /**
   * Document section to be opened.
   */
  protected DocumentSection documentSection;

  /**
   * If non-null, indicates, which document editor form can be automatically closed
   * after opening of documentSection.
   */
  protected DocumentSection removeableDocumentSection;

  /**
   * Creates EditDocumentSectionAction for specified document section, which can
   * be automatically closed if removeableDocumentSection is not null.
   */
  public EditDocumentSectionAction(String title, ImageIcon imageIcon, DocumentSection removeableDocumentSection,
                                   DocumentSection documentSection)
  {
    super(title, imageIcon);
    this.documentSection = documentSection;
    this.removeableDocumentSection = removeableDocumentSection;
    if (documentSection == null)
      setEnabled(false);
  }

  /**
   * Performs the action edit document section.
   */
  public void actionPerformed(ActionEvent e)
  {
    performAction();
  }

  /**
   * Performs the action edit document section, but does not refer to source
   * component.
   */
  public void performAction()
  {
    performAction(null);
  }

  /**
   * Performs the action edit document section.
   */
  public void performAction(Object source)
  {
    boolean removeSource = false;
    // The removable form is looked up before anything changes, so that it can be closed if it is
    // not the source.
    DocumentEditorForm removeableDocumentEditorForm = removeableDocumentSection == null ? null :
      getDocumentEditorForm(removeableDocumentSection);
    // The removable form is closed only when the request did not come from a component inside it,
    // so a form never closes itself while it is in use.
    if (removeableDocumentEditorForm != null && (source == null || !(source instanceof Component) ||
      !removeableDocumentEditorForm.getEditorComponent().isAncestorOf((Component)source)))
      removeSource = true;

    if (documentSection != null && documentSection.getDocument() != null)
    {
      // getMainDocumentForm is assumed non-null here; a missing main form throws.
      DocumentEditorForm activeDocumentEditorForm = windowManager.getMainDocumentForm(documentSection.getDocument()).
        getDocumentEditorForm(documentSection.getSysId());
      DocumentEditorForm documentEditorForm = null;
      // An already open editor form is reused; the removable one is closed only when a new form
      // must be created.
      if (activeDocumentEditorForm == null)
      {
        if (removeSource)
          windowManager.getMainDocumentForm(removeableDocumentSection.getDocument()).closeEditorForm(
            removeableDocumentEditorForm.getId());

        documentEditorForm = getDocumentEditorForm(documentSection);
      }
      else
        documentEditorForm = activeDocumentEditorForm;

      // If documentEditorForm == null, do not change document editor form in main
      // document form
      if (documentEditorForm != null && (source == null || !(source instanceof Component) ||
        !documentEditorForm.getEditorComponent().isAncestorOf((Component)source)))
      {
        windowManager.getMainDocumentForm(documentSection.getDocument()).edit(documentEditorForm);
        // Navigate
        Application.getNavigationManager().navigateTo(documentSection, null, this);
      }
    }
  }

  /**
   * Returns document editor form which edits documentSection.
   */
  public DocumentEditorForm getDocumentEditorForm(DocumentSection documentSection)
  {
    // Base returns null; subclasses create the editor form. A null result leaves the main form
    // unchanged.
    return null;
  }
}
