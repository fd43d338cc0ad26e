/*
 * Jumps from elsewhere in the interface into the main text editor for a document section.
 * performAction runs the inherited step first. It continues only when the document's main editor
 * form is a TextOfReviewForm and the trigger was not that form's own HTML editor. It then
 * navigates to the section, expands it if collapsed, and moves keyboard focus to an editable
 * position in the editor.
 */
package org.talrilix.revman5.gui.action.documentsection;

import javax.swing.SwingUtilities;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CntCollapseSectionAction;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.gui.editorform.DocumentEditorForm;
import org.talrilix.revman5.gui.editorform.TextOfReviewForm;

public class EditInMainEditorFormAction extends EditDocumentSectionAction {
	
	public EditInMainEditorFormAction(DocumentSection documentSection) {
		super(Application.getString("ACT_EDIT") 
				+ (documentSection != null ? " " + documentSection.getSectionName() : ""), 
				Images.EDIT_ICON, null, documentSection);
	}
	
	public void performAction(final Object source) {
		super.performAction(source);
		
		DocumentEditorForm documentEditorForm = getDocumentEditorForm();
		
		if (documentEditorForm instanceof TextOfReviewForm) {
			final TextOfReviewForm textOfReviewForm = (TextOfReviewForm) documentEditorForm;
			final RevManHTMLEditor editor = textOfReviewForm.getHTMLEditor();
		
			// When the editor itself is the source, nothing is navigated, expanded or focused.
			if (source != editor) {
				
				Application.getNavigationManager().navigateTo(documentSection, null, source);
				
				// Expansion is deferred until events already queued, such as those from
				// navigation, have run.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {				
						// if section is collapsed then expand it
						if (documentSection.isCollapsed()) {
							try {
								Application.getActionManager().performAction(
										new CntCollapseSectionAction(documentSection, false, false));
							} catch (ActionException e) {
								// A failed expansion is only printed, and the focus step below
								// still runs.
								e.printStackTrace();
							}
						}
						
						// Queued a second time, so the caret moves only after events queued during
						// expansion are handled.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								editor.requestFocusInWindow();
								editor.moveToEditablePosition();
							}
						});
					}
				});
			}
		}
	}

	public DocumentEditorForm getDocumentEditorForm() {
		return windowManager.getMainDocumentForm(documentSection.getDocument()).getMainEditorForm();
	}	
}
