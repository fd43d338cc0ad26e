/*
 * Shows the review's main text in an HTML editor, can split that text across two editors sharing
 * one document, and can show a notes editor below them. The constructor builds the editors, scroll
 * panes and split panes. init renders the review, discarding the previous document on later calls,
 * then on the event thread reattaches listeners, restores carets and applies the notes and split
 * settings. On click, focus or key press, each text editor makes itself the document's current
 * editor and, on a single left click or an action key, reports the section under its caret to the
 * navigation manager; navigateToSection receives such navigation and updates the handbook help id.
 */
package org.talrilix.revman5.gui.editorform;

import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.DocumentUpdater;
import org.talrilix.revman5.controller.NavigationManager;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.renderer.DocumentRenderer;
import org.talrilix.revman5.renderer.ReviewRenderer;
import org.talrilix.revman5.renderer.ReviewView;

@SuppressWarnings("serial")
public class TextOfReviewForm
	extends ReviewEditorForm
	implements NavigationManager.SectionNavigateListener
{
	private RevManHTMLEditor textEditor;
	private DocumentRenderer renderer;
	
	private JComponent topComponent; // scroll pane which textEditor will be put inside
	
	private RevManHTMLEditor extraTextEditor;
	private JSplitPane extraSplitPane;
	private JComponent extraTopComponent;
	
	private RevManHTMLEditor notesEditor;
	private DocumentRenderer notesRenderer;
	
	private JComponent bottomComponent; // scroll pane which notesEditor will be put inside
	
	private JSplitPane splitPane;
	private DocumentUpdater updater;
	
	// First time through the form is different because
	// we don't want to try to remove listeners from nothing
	private boolean first = true;
	/**
	 * Set true by any interaction with the extra editor and false by any with the main editor;
	 * getHTMLEditor uses it to pick the editor last used.
	 */
	private boolean splitEditorActive = false;
	
	public TextOfReviewForm(Review review) {
		super(review, "review", Application.getString("TEXT_OF_REVIEW"));
		
		textEditor = new RevManHTMLEditor() {
			
			// Both editors share one HTML document after init, so the document is told which
			// editor is current, and the other editor's caret is set to NEVER_UPDATE so edits made
			// here leave that view's caret where it was.
			private void setupEditorsForSplitView() {
				splitEditorActive = false;
				getHTMLDocument().setCurrentEditor(this);
				if (textEditor.getCaret() instanceof DefaultCaret) {
					((DefaultCaret)textEditor.getCaret()).setUpdatePolicy(DefaultCaret.UPDATE_WHEN_ON_EDT);
				}
				if (extraTextEditor.getCaret() instanceof DefaultCaret) {
					((DefaultCaret)extraTextEditor.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
				}
			}
			
			public void mouseClicked(MouseEvent e) {
				// Runs before the base handler so the click is handled with this editor already
				// current.
				setupEditorsForSplitView();
				super.mouseClicked(e);
				if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
					notifyNavigationManager();
				}
			}
			
			public void focusGained(FocusEvent evt) {
				setupEditorsForSplitView();
				super.focusGained(evt);
			}
			
			public void keyPressed(KeyEvent e) {
				setupEditorsForSplitView();
				super.keyPressed(e);
				if (e.isActionKey()) {
					notifyNavigationManager();
				}
			}
			
			// Looks up the field and section at the caret; a position with no section falls back
			// to its field's section, and if neither is found nothing is sent. The editor passes
			// itself as the source.
			private void notifyNavigationManager() {
				int pos = getCaret().getDot();
				DocumentField documentField = getHTMLDocument().getDocumentField(pos);
				DocumentSection documentSection = getHTMLDocument().getDocumentSection(pos);
				if (documentSection == null && documentField != null)
					documentSection = documentField.getDocumentSection();
				if (documentSection != null)
					Application.getNavigationManager().navigateTo(documentSection, documentField, this);
			}
		
		};
		textEditor.setName("Top component");
		renderer = DocumentRenderer.createRenderer(review, textEditor);
		
		JScrollPane scrollPane = new JScrollPane(textEditor, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				textEditor.scrollPaneResized();
			}
		});
		
		topComponent = scrollPane;
		
		// Mirror of the main editor with the roles reversed: interacting here makes this editor
		// current and freezes the main editor's caret.
		extraTextEditor = new RevManHTMLEditor() {
			
			private void setupEditorsForSplitView() {
				splitEditorActive = true;
				getHTMLDocument().setCurrentEditor(this);
				if (extraTextEditor.getCaret() instanceof DefaultCaret) {
					((DefaultCaret)extraTextEditor.getCaret()).setUpdatePolicy(DefaultCaret.UPDATE_WHEN_ON_EDT);
				}
				if (textEditor.getCaret() instanceof DefaultCaret) {
					((DefaultCaret)textEditor.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
				}
			}
			
			public void mouseClicked(MouseEvent e) {
				setupEditorsForSplitView();
				super.mouseClicked(e);
				if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
					notifyNavigationManager();
				}
			}
			
			public void focusGained(FocusEvent evt) {
				setupEditorsForSplitView();
				super.focusGained(evt);
			}
			
			public void keyPressed(KeyEvent e) {
				setupEditorsForSplitView();
				super.keyPressed(e);
				if (e.isActionKey()) {
					notifyNavigationManager();
				}
			}
			
			private void notifyNavigationManager() {
				int pos = getCaret().getDot();
				DocumentField documentField = getHTMLDocument().getDocumentField(pos);
				DocumentSection documentSection = getHTMLDocument().getDocumentSection(pos);
				if (documentSection == null && documentField != null)
					documentSection = documentField.getDocumentSection();
				if (documentSection != null)
					Application.getNavigationManager().navigateTo(documentSection, documentField, this);
			}
		
		};
		extraTextEditor.setName("Extra component");
		JScrollPane scrollPane1 = new JScrollPane(extraTextEditor, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane1.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				extraTextEditor.scrollPaneResized();
			}
		});
		extraTopComponent = scrollPane1;
		// Starts with no top component; setShowSplitText builds a new inner pane holding both
		// scroll panes when the split is turned on.
		extraSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, null, extraTopComponent);
		
		notesEditor = new RevManHTMLEditor();
		notesRenderer = DocumentRenderer.createNotesRenderer(review, notesEditor);
		
		JScrollPane notesScrollPane = new JScrollPane(notesEditor);
		notesScrollPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				notesEditor.scrollPaneResized();
			}
		});
		
		bottomComponent = notesScrollPane;
		
		// The bottom slot stays empty until notes are shown; a resize weight of 1.0 gives all
		// extra height to the text, so the notes pane keeps its size when the window is resized.
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topComponent, null);
		splitPane.setResizeWeight(1.0f);
		
		// Registers the form so navigateToSection can update the handbook help id.
		navigationManager.addSectionNavigateListener(this, getDocument());
	}
	
	public void setView(ReviewView view) {
		renderer.setView(view);
	}
	
	@Override
	public JComponent getEditorComponent() {
		return splitPane;
	}
	
	public RevManHTMLEditor getHTMLEditor() {
		// The extra editor is returned only if it was used last and the split view is actually
		// showing; otherwise the main editor is returned even if the extra one was used before the
		// split was turned off.
		if (splitEditorActive && splitPane.getTopComponent() != null && splitPane.getTopComponent().equals(extraSplitPane)) {
			return extraTextEditor;
		}
		else
			return textEditor;
	}
	
	@Override
	public boolean showHandbookHelpButton() {
		return true;
	}
	
	public DocumentUpdater getUpdater() {
		return updater;
	}
	
	@Override
	public void init(final DocumentUpdater updater) {
		super.init(updater);
		this.updater = updater;
		// Caret positions are read before the document is replaced so they can be restored after
		// rendering.
		int pos = textEditor.getCaretPosition();
		int extraPos = extraTextEditor == null ? 0 : extraTextEditor.getCaretPosition();
		// On later calls the old document is torn down first: rendering stops, the updater and
		// undo listeners are detached, its undo edits are discarded, and the renderer is pointed
		// at a fresh document.
		if (!first) {
			renderer.stopRenderingProcess();
			textEditor.removeDocumentListener(updater);
			textEditor.removeUndoableEditListener(undoManager);
			undoManager.discardUndoableEdits(getDocument(), textEditor.getDocument());
			textEditor.createNewDocument();
			renderer.setHtmlDocument(textEditor.getHTMLDocument());
		}
		
		// The first rendering of a review uses the initial render mode
		if (first && renderer instanceof ReviewRenderer)
			((ReviewRenderer)renderer).render(true);
		else 
			renderer.render();
		
		// Listeners are attached only after rendering has been started, mirroring their removal
		// above.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Restart rendering and start listening for area changes
				renderer.startRenderingProcess();
				textEditor.addDocumentListener(updater);
				textEditor.addUndoableEditListener(undoManager);
				// A saved caret beyond the new text falls back to 0: with pos 500 and a new length
				// of 300, the caret goes to 0.
				textEditor.setCaretPosition(pos < textEditor.getHTMLDocument().getLength() ? pos : 0);
				textEditor.requestFocusInWindow();
				splitPane.setDividerLocation(1.0);
				// Giving the extra editor the same document makes both views show and edit the
				// same text.
				extraTextEditor.setHTMLDocument(textEditor.getHTMLDocument());
				extraTextEditor.setCaretPosition(extraPos < extraTextEditor.getHTMLDocument().getLength() ? extraPos : 0);
				extraSplitPane.setDividerLocation(0.5);
				setShowNotes(Settings.getShowNotes());
				setShowSplitText(Settings.getShowTextSplit());
				// Cleared only once this deferred setup has run; later init calls take the
				// teardown path above.
				first = false;
			}
		});
	}
	
	public void setShowSplitText(boolean enabled) {
		if (enabled) {
			// The outer divider position is saved because swapping the top component can move it.
			int divPos = splitPane.getDividerLocation();
			// Copying the view position makes the second pane open at the same place as the first.
			Point p = ((JScrollPane)topComponent).getViewport().getViewPosition();
			((JScrollPane)extraTopComponent).getViewport().setViewPosition(p);
			splitPane.remove(topComponent);
			extraSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topComponent, extraTopComponent);
			extraSplitPane.setResizeWeight(.5f);
			splitPane.setTopComponent(extraSplitPane);
			splitPane.setDividerLocation(divPos);
		}
		else if (extraSplitPane != null) {
			int divPos = splitPane.getDividerLocation();
			// topComponent is removed from the inner pane before it is put back directly as the
			// outer pane's top component.
			extraSplitPane.remove(topComponent);
			splitPane.remove(extraSplitPane);
			splitPane.setTopComponent(topComponent);
			splitPane.setDividerLocation(divPos);
		}
	}
	
	public void setShowNotes(boolean enabled) {
		if (enabled) {
			notesRenderer.stopRenderingProcess();
			notesRenderer.render();
			notesRenderer.startRenderingProcess();
			// Removing before adding keeps the notes editor registered once even when notes are
			// enabled repeatedly.
			navigationManager.removeSectionNavigateListener(notesEditor, getDocument());
			navigationManager.addSectionNavigateListener(notesEditor, getDocument());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Listeners are likewise removed before being added, so repeated calls do not
					// attach the updater or undo manager twice.
					notesEditor.removeDocumentListener(updater);
					notesEditor.removeUndoableEditListener(undoManager);
					notesEditor.addDocumentListener(updater);
					notesEditor.addUndoableEditListener(undoManager);
					notesEditor.setCaretPosition(0);
					splitPane.setOneTouchExpandable(true);
					splitPane.setRightComponent(bottomComponent);
					// The notes pane takes the bottom quarter of the form's height.
					splitPane.setDividerLocation(0.75);
				}
			});
		} else {
			notesRenderer.stopRenderingProcess();
			notesEditor.removeDocumentListener(updater);
			notesEditor.removeUndoableEditListener(undoManager);
			// Pending undo edits for the notes document are discarded, since that document is no
			// longer being edited.
			undoManager.discardUndoableEdits(getDocument(), notesEditor.getDocument());
			navigationManager.removeSectionNavigateListener(notesEditor, getDocument());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					splitPane.setOneTouchExpandable(false);
					splitPane.setRightComponent(null);
					// With no bottom component, a divider location of 1.0 gives the text the full
					// height.
					splitPane.setDividerLocation(1.0);
				}
			});
		}
	}
	
	public void tidyUp() {
		super.tidyUp();
		// Discards undo edits for the current document and stops both renderers, so no rendering
		// continues after the form is closed.
		undoManager.discardUndoableEdits(getDocument(), textEditor.getHTMLDocument());
		renderer.stopRenderingProcess();
		notesRenderer.stopRenderingProcess();
		navigationManager.removeSectionNavigateListener(this, getDocument());
	}
	
	public String getHelpId() {
		// Falls back to the superclass help id when no form-specific id is set.
		return Help.TEXT_OF_REVIEW_FORM_HELP_ID != null ? Help.TEXT_OF_REVIEW_FORM_HELP_ID : super.getHelpId();
	}
	
	/**
	 * The field's help id takes precedence over the section's; a missing section is taken from the
	 * field, and if neither resolves the help id is left unchanged.
	 */
	public void navigateToSection(DocumentField documentField, DocumentSection documentSection, Object source) {
		if (documentSection == null && documentField != null)
			documentSection = documentField.getDocumentSection();
		if (documentSection != null)
			setHandbookHelpId(documentField != null ? documentField.getHandbookHelpId() : documentSection.getHandbookHelpId(), getDocument().getType());
	}
}
