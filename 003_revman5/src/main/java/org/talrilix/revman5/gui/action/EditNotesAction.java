/*
 * Brings up a notes editor form for one annotated section inside the main document form of that
 * section's document, switching to an already open form with the same id instead of opening a
 * second one.
 */
package org.talrilix.revman5.gui.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.document.AnnotatedSection;
import org.talrilix.revman5.gui.editorform.NotesForm;
import org.talrilix.revman5.gui.form.MainDocumentForm;

/**
 * <p>Title: EditNotesAction</p>
 *
 * <p>Description: Action for notes editing (IN MAIN MANUSCRIPT FORM).</p>
 *
 */
public class EditNotesAction
  extends AbstractAction
{
  private AnnotatedSection section;

  public EditNotesAction(AnnotatedSection section)
  {
    super(Application.getString("ACT_EDIT_NOTES")+Application.getString("ELLIPSIS"), Images.NOTE_ICON);
    this.section = section;
    // A null section leaves the action disabled.
    setEnabled(section != null);
  }

  public void actionPerformed(ActionEvent e)
  {
    MainDocumentForm mainDocumentForm = Application.getWindowManager().getMainDocumentForm(section.getDocument());
    if (mainDocumentForm != null && section != null)
    {
      NotesForm notesForm = new NotesForm(section);
      // Only when activateEditorForm finds no open form with this id and returns false is the
      // newly built NotesForm opened; otherwise that new form is simply not used.
      if (!mainDocumentForm.activateEditorForm(notesForm.getId()))
        mainDocumentForm.openEditorForm(notesForm, true, true);
    }
  }
}
