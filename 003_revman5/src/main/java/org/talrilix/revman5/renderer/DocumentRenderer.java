package org.talrilix.revman5.renderer;

import static javax.swing.text.html.HTML.Tag.DIV;
import static javax.swing.text.html.HTML.Tag.FORM;
import static javax.swing.text.html.HTML.Tag.IMG;
import static javax.swing.text.html.HTML.Tag.INPUT;
import static javax.swing.text.html.HTML.Tag.OPTION;
import static javax.swing.text.html.HTML.Tag.SELECT;
import static javax.swing.text.html.HTML.Tag.SPAN;
import static javax.swing.text.html.HTML.Tag.TD;
import static javax.swing.text.html.HTML.Tag.TH;

import java.awt.Cursor;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.AnnotatedSection;
import org.talrilix.revman5.document.CollapseableSection;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentDate;
import org.talrilix.revman5.document.DocumentDependentEnum;
import org.talrilix.revman5.document.DocumentEnum;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.GenericDocument;
import org.talrilix.revman5.document.HierarchicalField;
import org.talrilix.revman5.document.NotesDocumentField;
import org.talrilix.revman5.document.TextStructure;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.UmbrellaReview;
import org.talrilix.revman5.exception.NotFoundException;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.component.RevManDateChooser;
import org.talrilix.revman5.gui.component.RevManHTMLDocument;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.RevManThread;

/**
 * 
 * The base class for rendering documents.<br>
 * <br>
 * 
 * Delayed rendering requests are handled in an own thread.
 *
 */
public abstract class DocumentRenderer implements DocumentListener{

	private Enum view;
	/**
	 * 200,000,000 ns is 200 ms. A queued request waits this long before the rendering thread picks
	 * it up, so a burst of edits to one section leads to one render.
	 */
	public static final long DELAY_NANOS = 200000000L;
	protected Document document;
	protected RevManHTMLEditor editor;
	protected RevManHTMLDocument htmlDocument;
    private HashMap<Object, TextSectionNode> nodeMap; 
	private HashSet<Object> includedSections; 
	private Thread renderingProcessThread;
    private RenderingQueue renderingQueue;
    private String bodyClass;
    private boolean printing;
    private boolean exporting;
    private boolean mergeNotes;

    /**
     * One delayed rendering request. The trigger time is fixed at construction, so a request that
     * is merged into an earlier one does not push that earlier request back.
     */
    private class RenderingQueueObject implements Delayed {

    	private Object section;
    	private boolean allowUndo;
		private long trigger;
		
		public RenderingQueueObject(Object section, boolean allowUndo) {
			this.section = section;
			this.allowUndo = allowUndo;
			trigger = System.nanoTime() + DELAY_NANOS;
		}

		public Object getSection() {
			return section;
		}

		public boolean isAllowUndo() {
			return allowUndo;
		}

		/**
		 * Used by the contains() check in renderSection to merge requests. The new request's
		 * section is compared with a queued one. The new request counts as already covered if it
		 * is the same object, a descendant of the queued section, or a field that belongs to the
		 * queued section. The relation is one-way: a queued child does not cover a newly requested
		 * parent.
		 */
		public boolean equals(Object o) {
			Object section1 = section;
			// The cast assumes only RenderingQueueObjects are compared. This holds because the
			// queue holds nothing else.
			Object section2 = ((RenderingQueueObject) o).section;
			if (section1 == section2){
				return true;
			}
			if (section1 instanceof DocumentSection && section2 instanceof DocumentSection){
				DocumentSection documentSection1 = (DocumentSection) section1;
				DocumentSection documentSection2 = (DocumentSection) section2;
				if (documentSection1.isDescendantOf(documentSection2)){
					return true;
				}
			}
			if (section1 instanceof DocumentField && section2 instanceof DocumentSection){
				DocumentField documentField = (DocumentField) section1;
				DocumentSection documentSection = (DocumentSection) section2;
				if (documentField.getDocumentSection() == documentSection){
					return true;
				}
			}
			return false;
		}

		@Override
		public long getDelay(TimeUnit unit) {
			// Negative once the trigger time has passed, which makes the entry available to
			// take().
			long remaining = trigger - System.nanoTime();
			return unit.convert(remaining, TimeUnit.NANOSECONDS);
		}

		/**
		 * Orders by trigger time, earliest first. DelayQueue.take() hands out the head only once
		 * its getDelay() reaches zero or less, so requests are served in the order they were made.
		 */
		@Override
		public int compareTo(Delayed d) {
			int returnValue;
			long ownTrigger = this.trigger;
			long otherTrigger = ((RenderingQueueObject)d).trigger;
			if (ownTrigger < otherTrigger){
				returnValue = -1;
			} else if (ownTrigger > otherTrigger){
				returnValue = 1;
			} else {
				returnValue = 0;
			}
			return returnValue;
		}
    	
    }
    
    private class RenderingQueue extends DelayQueue<RenderingQueueObject> {
    	
    }

    /**
     * Consumer loop for the delayed rendering requests. take() blocks until a request is due.
     * Interrupting the thread makes take() throw, which ends the loop.
     */
    private class RenderingProcess implements Runnable {
    	
    	private boolean stop = false;
    	
    	public void run(){
    		try {
    			while (! stop){
    	            RenderingQueueObject renderingQueueObject = renderingQueue.take();
    	            Object section = renderingQueueObject.getSection();
    	            if (section != null){
    		            // The section may no longer have a node, for example after clearNodeMap().
    		            // In that case the request is dropped.
    		            TextSectionNode node = nodeMap.get(section);
    		            if (node !=  null){
    		            	// async is true, so the actual HTML work is posted to the Swing event
    		            	// thread and not done on this thread.
    		            	renderNode(node, renderingQueueObject.isAllowUndo(), true);
    		            }
    	            }
    			}
    		} catch (InterruptedException e){
    			// interrupted by stopRenderingProcess(), the loop is exited
    		}
    	}
    	
    	public void stop(){
    		stop = true;
    	}
    	
    }
	
	/**
	 * This class holds information of a specific section within
	 * a document.
	 */
    public abstract class TextSectionNode {
        
    	private Object section;
    	private Vector<TextSectionNode> childNodes;
    	protected StringBuffer html;
    	
    	public TextSectionNode(Object section) {
    		this.section = section;
    		childNodes = new Vector<TextSectionNode>();
    	}
    	
    	public Object getSection() {
    		return section;
    	}
    	
    	public Vector<TextSectionNode> getChildNodes() {
    		return childNodes;
    	}
    	
    	public abstract String renderNode();
    	
    	/**
    	 * The child is recorded before it renders, so it is mapped even if its HTML is null.
    	 */
    	protected void renderChild(TextSectionNode child) {
    		childNodes.add(child);
        	String childHtml = child.renderNode();
        	if (childHtml != null){
            	html.append(childHtml);
        	}
    	}
    	
    }

	public class DocumentFieldNode extends TextSectionNode {
			
		private DocumentField documentField;
		private int parentLevel;
		private HTML.Tag tag;
		
		public DocumentFieldNode(DocumentField documentField, int parentLevel) {
			this(documentField, parentLevel, null);
		}
	
		public DocumentFieldNode(DocumentField documentField) {
			this(documentField, 0, HTML.Tag.DIV);
		}
		
		public DocumentFieldNode(DocumentField documentField, HTML.Tag tag) {
			this(documentField, 0, tag);
		}
		
		private DocumentFieldNode(DocumentField documentField, int parentLevel, HTML.Tag tag) {
			super(documentField);
			this.documentField = documentField;
			this.parentLevel = parentLevel;
			this.tag = tag;
		}

		/**
		 * With a null tag the field is rendered as a full block: heading, text and child fields.
		 * With a tag only the field's own content is wrapped in that tag, and isIncluded is not
		 * checked.
		 */
		public String renderNode() {
			if (tag == null){
				if (isIncluded(documentField)){
					html = new StringBuffer();
					DocumentStructure structure = documentField.getStructure();
					if (structure != null){
						TextStructure textStructure = (structure instanceof TextStructure)?(TextStructure)structure:null;
						// Fields that are not TextStructures always render. Optional text fields
						// render only when mandatory or activated.
						if (textStructure == null || textStructure.mandatory() || documentField.isActivated()){
							if (textStructure == null || textStructure.showHeading()){
								html.append(Html.tag(DIV, "doc_fld_id=\"" + documentField.getSysId() + "\""));
							}
							// Emitted even when the heading is hidden, so link targets still exist
							// in exports.
							html.append(renderLinkTarget(structure.getName()));
							if (textStructure == null || textStructure.showHeading()){
								html.append(
									renderHeading(
										renderCollapseFlag(documentField)
										+ structure.toString()
										+ " "
										+ renderNotesFlag(documentField),
										documentField.getSysId(),
										! documentField.isPublished() && Settings.Setting.DISTINGUISH_UNPUBLISHED.getBooleanValue()?"unpublished":null,
										structure.getLevel() + parentLevel
									)
								);
							}
							// Content is shown when printing, when the field is expanded, or when
							// the field has no visible heading. In the last case there is no flag
							// with which to expand it again.
							if (printing || ! documentField.isCollapsed() || textStructure != null && ! textStructure.showHeading()){
								if (textStructure == null || textStructure.allowText()){
									html.append(getDocumentFieldHtml(documentField));
								}
								if (documentField instanceof HierarchicalField){
									HierarchicalField hierarchicalField = (HierarchicalField)documentField;
									Collection<DocumentField> children = hierarchicalField.getChildFields(false);
									if (children != null){
										for (DocumentField childField : children){
											// Children get the same parentLevel offset. Their own
											// structure levels provide the nesting.
											renderChild(new DocumentFieldNode(childField, parentLevel));
										}
									}
								}
							}
							if (textStructure == null || textStructure.showHeading()){
								html.append(Html.endTag(DIV));
							}
						}
						// Merged notes are appended even when the field itself was not rendered
						// because it is not activated.
						if (mergeNotes() && documentField.hasNotes()){
							html.append(getDocumentFieldHtml(documentField.getNotes()));
						}
					}
					return html.toString();
				}
				// Excluded fields render nothing. renderChild skips a null result.
				return null;
			}
			return getDocumentFieldHtml(documentField, tag);
		}
		
	}

	public class DocumentFieldNotesNode extends TextSectionNode {
	
		private DocumentField documentField;
		private int parentLevel;
		private HTML.Tag tag;
		
		public DocumentFieldNotesNode(DocumentField documentField, int parentLevel) {
			this(documentField, parentLevel, null);
		}
	
		public DocumentFieldNotesNode(DocumentField documentField, HTML.Tag tag) {
			this(documentField, 0, tag);
		}
		
		private DocumentFieldNotesNode(DocumentField documentField, int parentLevel, HTML.Tag tag) {
			super(documentField);
			this.documentField = documentField;
			this.parentLevel = parentLevel;
			this.tag = tag;
		}

		public String renderNode() {
			// Unlike DocumentFieldNode, the inclusion check here also applies when a tag is given.
			if (isIncluded(documentField)){
				if (tag == null){
					html = new StringBuffer();
					DocumentStructure structure = documentField.getStructure();
					if (structure != null){
						TextStructure textStructure = (structure instanceof TextStructure)?(TextStructure)structure:null;
						if (textStructure == null || textStructure.mandatory() || documentField.isActivated()){
							// The notes view always wraps each field in a div with a heading,
							// whether or not the structure would show a heading.
							html.append(Html.tag(DIV, "doc_fld_id=\"" + documentField.getSysId() + "\""));
							html.append(
								renderHeading(
									renderCollapseFlag(documentField)
									+ structure.toString(),
									documentField.getSysId(),
									null,
									structure.getLevel() + parentLevel
								)
							);
							if (printing || ! documentField.isCollapsed()){
								if (documentField.usesNotes()){
									html.append(getDocumentFieldHtml(documentField.getNotes()));
								}
								if (documentField instanceof HierarchicalField){
									HierarchicalField hierarchicalField = (HierarchicalField)documentField;
									Collection<DocumentField> children = hierarchicalField.getChildFields(false);
									if (children != null){
										for (DocumentField childField : children){
											renderChild(new DocumentFieldNotesNode(childField, parentLevel));
										}
									}
								}
							}
							html.append(Html.endTag(DIV));
						}
					}
					return html.toString();
				}
				return getDocumentFieldHtml(documentField.getNotes(), tag);
			}
			return null;
		}
	
	}

	/**
	 * The constructor registers the renderer as listener of the given document.
	 * 
	 * @param document the document to be rendered
	 * @param editor the HTML editor to which the HTML document be rendered
	 */
    public DocumentRenderer(Document document, RevManHTMLEditor editor) {
    	super();
    	this.document = document;
    	this.editor = editor;
    	htmlDocument = editor != null?editor.getHTMLDocument():null;
    	nodeMap = new HashMap<Object, TextSectionNode>();
    	renderingQueue = new RenderingQueue();
    	document.addDocumentListener(this);
    }
    
    /**
     * Returns the renderer for rendering the given document's
     * content into HTML, chosen by the document's type.
     * 
     * @param document
     * @param editor
     * @return the appropriate renderer, or <code>null</code> for an unknown type
     */
    public static DocumentRenderer createRenderer(Document document, RevManHTMLEditor editor){
    	// METHODOLOGY and FLEXIBLE documents share the IntMet renderer. The casts assume each type
    	// is backed by the matching document class. An unlisted type returns null.
    	switch (document.getType()){
	    	case INTERVENTION:
	    		return new IntMetReviewRenderer((IntMetReview)document, editor);
	    	case DIAGNOSTIC:
	    		return new DiagnosticReviewRenderer((DiagnosticReview)document, editor);
	    	case METHODOLOGY:
	    		return new IntMetReviewRenderer((IntMetReview)document, editor);
	    	case UMBRELLA:
	    		return new UmbrellaReviewRenderer((UmbrellaReview)document, editor);
	    	case GENERIC:
	    		return new GenericDocumentRenderer((GenericDocument)document, editor);
			case FLEXIBLE:
				return new IntMetReviewRenderer((IntMetReview)document, editor);
		}
    	return null;
    }
    
    public static DocumentRenderer createNotesRenderer(Document document, RevManHTMLEditor editor){
    	switch (document.getType()){
	    	case INTERVENTION:
	    		return new IntMetReviewNotesRenderer((IntMetReview)document, editor);
	    	case DIAGNOSTIC:
	    		return new DiagnosticReviewNotesRenderer((DiagnosticReview)document, editor);
	    	case METHODOLOGY:
	    		return new IntMetReviewNotesRenderer((IntMetReview)document, editor);
	    	case UMBRELLA:
	    		return new UmbrellaReviewNotesRenderer((UmbrellaReview)document, editor);
	    	case GENERIC:
	    		// Generic documents have no notes view, so callers must handle null.
	    		return null;
			case FLEXIBLE:
				return new IntMetReviewNotesRenderer((IntMetReview)document, editor);
		}
    	return null;
    }

    public Enum getView() {
		return view;
	}
    public void setView(Enum view) {
		this.view = view;
	}
    
    /**
     * Any running consumer thread is stopped first, so only one thread takes from the shared
     * queue.
     */
    public void startRenderingProcess() {
    	if (renderingProcessThread != null){
    		stopRenderingProcess();
    	}
		RenderingProcess renderingProcess = new RenderingProcess();
		renderingProcessThread = new RevManThread(renderingProcess, "Renderer");
		renderingProcessThread.start();
    }

    public void stopRenderingProcess() {
    	if (renderingProcessThread != null){
    		renderingProcessThread.interrupt();
    		renderingProcessThread = null;
    	}
    }
    
	public RevManHTMLDocument getHtmlDocument() {
		return htmlDocument;
	}

	public void setHtmlDocument(RevManHTMLDocument htmlDocument) {
		this.htmlDocument = htmlDocument;
	}

	public String getBodyClass() {
		return bodyClass;
	}

	public void setBodyClass(String bodyClass) {
		this.bodyClass = bodyClass;
	}

	public boolean isPrinting() {
		return printing;
	}
	public void setPrinting(boolean printing) {
		this.printing = printing;
	}
	public boolean isExporting() {
		return exporting;
	}
	public void setExporting(boolean exporting) {
		this.exporting = exporting;
	}
	public boolean mergeNotes() {
		return mergeNotes;
	}
	public void setMergeNotes(boolean mergeNotes) {
		this.mergeNotes = mergeNotes;
	}
	/**
	 * null means no filter, so every section counts as included. See isIncluded.
	 */
	public void setIncludedSections(HashSet<Object> sections) {
		if (sections != null){
			this.includedSections = sections;
		} else {
			this.includedSections = null;
		}
	}
	public Collection<Object> getIncludedSections() {
		return includedSections;
	}
	public boolean isIncluded(Object object){
		return (includedSections == null || includedSections.contains(object));
	}
	
	/**
	 * Requests delayed rendering of the node for the given section.
	 * 
	 * @param section the section to be rendered
	 */
	protected void renderSection(Object section) {
		renderSection(section, false, true);
	}

	/**
	 * Renders the node for the given section, either immediately or
	 * delayed through the rendering queue.
	 * 
	 * @param section the section to be rendered
	 * @param immeditate determines whether rendering should be done immediately 
	 */
	protected void renderSection(Object section, boolean immeditate, boolean allowUndo){
		// Until startRenderingProcess() has been called, requests are ignored, including immediate
		// ones.
		if (renderingProcessThread != null){
			if (immeditate){
				// Immediate rendering runs synchronously on the calling thread, without the wait
				// cursor and without resuming an undo transaction.
				TextSectionNode node = nodeMap.get(section);
				if (node !=  null){
					renderNode(node, allowUndo, false);
				}
			} else {
				RenderingQueueObject renderingQueueObject = new RenderingQueueObject(section, allowUndo);
				// add rendering request up to DELAY_NANOS nanoseconds later
				try {
					// This skips a request already covered by a pending one (see
					// RenderingQueueObject.equals). Because the check and the offer are two
					// separate calls, two callers can still both enqueue the same request.
					if (! renderingQueue.contains(renderingQueueObject)){
						renderingQueue.offer(renderingQueueObject);
					}
				} catch (ConcurrentModificationException e){
					// enqueue the request anyway
					renderingQueue.offer(renderingQueueObject);
				}
				
			}
		}
	}
	
	protected void clearNodeMap() {
		this.nodeMap.clear();
	}
    
	/**
	 * Renders the complete document and adds it to the editor component. 
	 * Each document has to overwrite this function.
	 */
    public abstract void render();
    
    /**
     * Returns the current rendered document as HTML.
     * The base implementation returns an empty string.
     * 
     * @return HTML string of the whole rendered document.
     */
    public String getHtmlText(){
    	return "";
    }

    /**
     * Renders the given node and then adds it to the document
     * 
     * @param node the node to be rendered
     */
	protected void renderNode(TextSectionNode node) {
		// Renders asynchronously, except when printing, where the result is needed straight away.
		renderNode(node, true, ! printing);
	}

	/**
	 * The base method to render a text node.
	 * The Swing HTML rendering engine provides the possibilities to
	 * render the edited content via replacing it completely or to remove
	 * the identified HTML element and then to insert the new content
	 * before the identified HTML element.
	 * An important implication of these possibilities is the handling
	 * of the caret's position during replacement. 
	 * 
	 * @param node the node to be rendered
	 * @param allowUndo
	 * @param async 
	 */
	protected void renderNode(final TextSectionNode node, final boolean allowUndo, final boolean async) {
		// All editor changes happen in this runnable. When async is true it runs on the Swing
		// event thread, so document changes never come from the rendering thread.
		Runnable runnable = new Runnable(){
			
			public void run(){
				if (editor != null){
					if (async){
						editor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					}
					for (TextSectionNode oldChild : node.getChildNodes()){
						removeNodeFromMap(oldChild);
					}
					node.getChildNodes().clear();
					String html = node.renderNode();
					if (html != null){
						// An empty node map means nothing has been rendered yet, so the whole body
						// is replaced. The body class is left out when printing.
						if (isNodeMapEmpty()){
							if (bodyClass != null && ! printing){
								editor.setBodyHtml(html, bodyClass);
							} else {
								editor.setBodyHtml(html);
							}
						} else {
							// The node's subtree is removed before rendering and added back after.
							// Sections that the new HTML no longer contains therefore drop out of
							// the map.
							removeNodeFromMap(node);
							try {
								Element element = null;
								Object section = node.getSection();
								if (section instanceof DocumentSection){
									DocumentSection documentSection = (DocumentSection)section;
									// Inside a collapsed ancestor the element is not shown, so
									// element stays null and nothing is replaced. The node is
									// still added back to the map.
									if (! documentSection.isAncestorCollapsed()){
										element = findDocumentSection(documentSection);
									}
								} else if (section instanceof DocumentField){
									DocumentField documentField = (DocumentField)section;
									if (! documentField.isAncestorCollapsed()){
										element = findDocumentField(documentField);
									}
								}
								if (element != null){
									// The selection is saved here and restored after the
									// replacement, so the caret stays at the same offsets.
									int selStart = editor.getSelectionStart();
									int selEnd = editor.getSelectionEnd();
									if (allowUndo){
										if (async){
											// For queued renders the replacement is added to the
											// last open "Edit" undo transaction. Immediate renders
											// rely on the transaction the caller has opened.
											htmlDocument.resumeUndoableTransaction("Edit");
										}
										editor.deselectLastSelectedTable();
										htmlDocument.replaceSilently(element, html);
										if (async){
											htmlDocument.endUndoableTransaction();
										}
									} else {
										// Without undo, pending undo edits for this document are
										// discarded first. This keeps the undo history from
										// pointing at HTML that has been replaced.
										Application.getUndoManager().discardUndoableEdits(document, editor.getHTMLDocument());
										htmlDocument.replaceWithoutUndo(element, html);
									}
									editor.select(selStart, selEnd);
								}
							} catch (NotFoundException e1) {
								// If no element exists for the section yet, its HTML is appended
								// at the end of the body.
								htmlDocument.insertBeforeEnd(editor.getBodyElement(), html);
							}
						}
						// The node is mapped only when it produced HTML. A node that renders null,
						// such as an excluded field, stays out of the map.
						addNodeToMap(node);
					}
					if (async){
						editor.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}
		};
		if (async){
			SwingUtilities.invokeLater(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Registers the node and all its descendants by section, so a later change to any of them can
	 * find its node.
	 */
	protected void addNodeToMap(TextSectionNode node) {
		nodeMap.put(node.getSection(), node);
		for (TextSectionNode textSectionNode : node.getChildNodes()){
			addNodeToMap(textSectionNode);
		}
	}
	
	protected void removeNodeFromMap(TextSectionNode node) {
		nodeMap.remove(node.getSection());
		for (TextSectionNode textSectionNode : node.getChildNodes()){
			removeNodeFromMap(textSectionNode);
		}
	}
	
	protected boolean isNodeMapEmpty() {
		return nodeMap.isEmpty();
	}
	
	/**
	 * This function is called if a document structure element is modified. Eg if an object is added, removed or changed.  
	 * It is responsable of automaticly update the view to reflect the changed object state.
	 * 
	 * @param e the event to be handled
	 */
	@Override
	public void documentModified(DocumentEvent e) {
		// Events raised by undo or redo are skipped, since undo restores the HTML itself. Only the
		// date choosers below are synced.
		if (htmlDocument != null && ! e.isUndoOrRedo()){
			switch (e.getType()){
				// Adding or removing a section changes its parent's content, so the parent is
				// re-rendered.
				case DOCUMENT_SECTION_ADDED:
					DocumentSection documentSection = (DocumentSection)e.getParent();
					renderSection(documentSection);
					break;
				case DOCUMENT_SECTION_CHANGED:
					// A change that came from this HTML document is already visible in the editor,
					// so re-rendering it would only disturb the caret.
					if (e.getSource() != htmlDocument){
						documentSection = (DocumentSection)e.getObject();
						renderSection(documentSection);
					}
					break;
				case DOCUMENT_SECTION_REMOVED:
					documentSection = (DocumentSection)e.getParent();
					renderSection(documentSection);
					break;
				case DOCUMENT_FIELD_CHANGED:
					if (e.getSource() != htmlDocument){
						DocumentField changedField = (DocumentField)e.getObject();
						renderSection(changedField);
					}
					break;
				case DOCUMENT_FIELD_ACTIVATED_OR_DEACTIVATED:
					documentSection = (DocumentSection)e.getParent();
					DocumentField documentField = (DocumentField)e.getObject();
					// Activating a field changes the whole section's layout. It is rendered
					// immediately inside a named undo transaction, so one undo step reverses both.
					htmlDocument.resumeUndoableTransaction(
						Application.getString(documentField.isActivated()?"ACT_ACTIVATE_FIELD":"ACT_DEACTIVATE_FIELD")
					);
					renderSection(documentSection, true, true);
					htmlDocument.endUndoableTransaction();
					break;
				case DOCUMENT_NOTES_CHANGED:
					// Only the notes flag is swapped, not the whole section. A missing flag, as
					// when printing renders none, is ignored.
					if (e.getSource() != htmlDocument && e.getObject() instanceof AnnotatedSection){
						AnnotatedSection section = (AnnotatedSection)e.getObject();
						htmlDocument.resumeUndoableTransaction(
							Application.getString("ACT_NOTES")
						);
						try {
							htmlDocument.replaceSilently(
								findNotesFlag(section),
								renderNotesFlag(section)
							);
						} catch (NotFoundException notFound) {
							// no notes flag rendered, nothing to update
						} finally {
							// The transaction is closed even when the flag is missing.
							htmlDocument.endUndoableTransaction();
						}
					}
					break;
				case DOCUMENT_SECTION_EXPANDED_OR_COLLAPSED:
					documentSection = (DocumentSection)e.getObject();
					htmlDocument.resumeUndoableTransaction(
						Application.getString("ACT_COLLAPSE")
					);
					renderSection(documentSection, true, true);
					htmlDocument.endUndoableTransaction();
					break;
				case DOCUMENT_FIELD_EXPANDED_OR_COLLAPSED:
					documentField = (DocumentField)e.getObject();
					// The field is replaced by its topmost hierarchical ancestor, and that whole
					// tree is re-rendered.
					if (documentField instanceof HierarchicalField){
						DocumentField parent = ((HierarchicalField)documentField).getParentField();
						while (parent != null && (parent instanceof HierarchicalField)){
							documentField = parent;
							parent = ((HierarchicalField)parent).getParentField();
						}
					}
					htmlDocument.resumeUndoableTransaction(
							Application.getString("ACT_COLLAPSE")
					);
					renderSection(documentField, true, true);
					htmlDocument.endUndoableTransaction();
					break;
				default:
					break;
			}

		} else if (e.isUndoOrRedo() && e.getType() == DocumentEvent.Type.DOCUMENT_DATE_CHANGED){
			DocumentDate documentDate = (DocumentDate) e.getObject();
			Collection<RevManDateChooser> dateChoosers = RevManDateChooser.getInstances(documentDate);
			for (RevManDateChooser dateChooser : dateChoosers){
				Date date_1 = dateChooser.getDate();
				Date date_2 = documentDate.getDate();
				// A chooser is updated only when its date differs, with null taken into account.
				// Equal dates are left alone to avoid extra change events.
				if (date_1 == null && date_2 != null 
				 || date_1 != null && date_2 == null
				 || date_1 != null && date_2 != null && date_1.compareTo(date_2) != 0){
					dateChooser.setDateWithoutUndo(date_2);
				}
			}
		}
	}
	
	/**
	 * Renders the html code for a document section. 
	 * It appends auto-generated html code like the document section id. 
	 * 
	 * @param documentSection the section to be rendered
	 * @param contents the original HTML code
	 */
	public String renderDocumentSection(DocumentSection documentSection, String contents){
		return getDocumentSectionHtml(documentSection, DIV, contents, false);
	}

	/**
	 * Renders the html code for a document section. 
	 * It appends auto-generated html code like the document section id
	 * and adds the appropriate heading tags.
	 * 
	 * @param documentSection the section to be rendered
	 * @param contents the original HTML code
	 * @param headingLevel the level for the style heading heading1, heading2, heading3
	 */
	public String renderDocumentSection(DocumentSection documentSection, String contents, int headingLevel){
		return renderDocumentSection(documentSection, contents, headingLevel, false, null, false);
	}

	/**
	 * Renders the html code for a document section. 
	 * It appends auto-generated html code like the document section id
	 * and adds the appropriate heading tags.
	 * 
	 * @param documentSection the section to be rendered
	 * @param contents the original HTML code
	 * @param headingLevel the level for the style heading heading1, heading2, heading3
	 * @param readonly if <code>true</code> the complete block is readonly
	 */
	public String renderDocumentSection(
			DocumentSection documentSection,
			String contents,
			int headingLevel,
			boolean readonly){ 
		return renderDocumentSection(documentSection, contents, headingLevel, readonly, null, false);
	}

	/**
	 * Renders the html code for a document section. 
	 * It appends auto-generated html code like the document section id
	 * and adds the appropriate heading tags.
	 * 
	 * @param documentSection the section to be rendered
	 * @param contents the original HTML code
	 * @param headingLevel the level for the style heading heading1, heading2, heading3
	 * @param targetName the name of the anker to target this field
	 */
	public String renderDocumentSection(
		DocumentSection documentSection,
		String contents,
		int headingLevel,
		String targetName
	){ 
		return renderDocumentSection(documentSection, contents, headingLevel, false, targetName, false);
	}

	/**
	 * Renders the html code for a document section. 
	 * It appends auto-generated html code like the document section id
	 * and adds the appropriate heading tags.
	 * 
	 * @param documentSection the section to be rendered
	 * @param contents the original HTML code
	 * @param headingLevel the level for the style heading heading1, heading2, heading3
	 * @param readonly if <code>true</code> the complete block is readonly
	 * @param targetName the name of the anker to target this field
	 */
	public String renderDocumentSection(
			DocumentSection documentSection,
			String contents,
			int headingLevel,
			boolean readonly, 
			String targetName,
			boolean renderDeleteAction
	){ 
        StringBuffer html = new StringBuffer();
        html.append(renderLinkTarget(targetName));
		html.append(
				renderHeading(
						renderCollapseFlag(documentSection) 
						+ documentSection.toString() + " "
						+ renderPropertiesFlag(documentSection)
						+ " "
						+ renderNotesFlag(documentSection)
						+ (renderDeleteAction?" " + renderDeleteFlag(documentSection):""),
						null,
						!documentSection.isPublished() && Settings.Setting.DISTINGUISH_UNPUBLISHED.getBooleanValue()?"unpublished":null,
						headingLevel
				)
		);
        // Collapsed content is still included when printing, so printouts are complete.
        if (printing || ! documentSection.isCollapsed()){
			html.append(contents);
		}
		return getDocumentSectionHtml(documentSection, DIV, html.toString(), readonly);
	}

    public String renderDocumentSectionNotes(DocumentSection documentSection, String contents, int headingLevel){ 
		StringBuffer html = new StringBuffer(
				renderHeading(
						renderCollapseFlag(documentSection) + documentSection.toString(),
						null,
						null,
						headingLevel
				)
		);
		if (printing || ! documentSection.isCollapsed()){
			if (documentSection.usesNotes()){
				html.append(
						getDocumentFieldHtml(documentSection.getNotes())
				);
			}
			html.append(contents);
		}
		return getDocumentSectionHtml(documentSection, DIV, html.toString(), false);
    }
	   
	/**
	 * A null class falls back to "fixedtext". The id attribute is added only when an id is given.
	 */
	protected String renderHeading(String heading, String id, String classAttr, int level){ 
        HTML.Tag tag = Html.getHeadingTag(level);
        return getReadOnlyHtml(tag, heading, classAttr != null?classAttr:"fixedtext", (id != null?HTML.Attribute.ID + "=\"" + id + "\"":""));
    }
	   
	public String renderAddActionButton(DocumentSection documentSection){
		AddDocumentSectionAction action = documentSection.getAddAction();
		if (! printing && Settings.Setting.SHOW_ADD_BUTTONS.getBooleanValue() && action != null){
			return getReadOnlyHtml(
					FORM,
					Html.tag(INPUT, HTML.Attribute.TYPE + "=\"submit\" " + HTML.Attribute.NAME + "=\"button\" " + HTML.Attribute.VALUE + "=\"" + action.getValue("Name") + "\"")
					+ Html.tag(INPUT, HTML.Attribute.TYPE + "=\"hidden\" " + HTML.Attribute.NAME + "=\"action\" " + HTML.Attribute.VALUE + "=\"add\"")
					+ Html.tag(INPUT, HTML.Attribute.TYPE + "=\"hidden\" " + HTML.Attribute.NAME + "=\"" + "doc_sec_id" + "\" " + HTML.Attribute.VALUE + "=\"" + documentSection.getSysId() + "\""),
					"action=\"\""
			);
		}
		return "";
	}

    protected String renderCollapseFlag(CollapseableSection section) {
    	if (! printing && Settings.Setting.USE_COLLAPSE.getBooleanValue()){
	        return 
	        	Html.tag(SPAN, "coll_flag" + "=\"" + section.getSysId() + "\"")
	        	+ Html.tag(IMG, HTML.Attribute.SRC + "=\"" + (section.isCollapsed()?"expand.png":"collapse.png") + "\"")
	        	+ Html.endTag(SPAN);
    	}
    	return "";
    }

    protected String renderPropertiesFlag(DocumentSection section) {
    	if (! printing && section.getEditPropertiesAction() != null){
	        return 
	        	Html.tag(SPAN, "prop_flag" + "=\"" + section.getSysId() + "\"")
	        	+ Html.tag(IMG, HTML.Attribute.SRC + "=\"" + "properties.png" + "\"")
	        	+ Html.endTag(SPAN);
    	}
    	return "";
    }

    protected String renderDeleteFlag(DocumentSection section) {
    	if (! printing && section.getDeleteAction() != null){
	        return 
	        	Html.tag(SPAN, "del_flag" + "=\"" + section.getSysId() + "\"")
	        	+ Html.tag(IMG, HTML.Attribute.SRC + "=\"" + "closeButton_idle.png" + "\"")
	        	+ Html.endTag(SPAN);
    	}
    	return "";
    }
    
    protected String renderNotesFlag(AnnotatedSection section){
    	if (! printing){
    		return 
    			Html.tag(SPAN, "notes_flag" + "=\"" + section.getSysId() + "\"")
	        	+ (section.hasNotes()
	        			?Html.tag(IMG, HTML.Attribute.SRC + "=\"" + "note.png" + "\"")
	        			:"&nbsp;"
	        	)
	        	+ Html.endTag(SPAN);
    	}
    	return "";
    }
    
    public String renderDocumentEnum(DocumentEnum documentEnum){
        return renderDocumentEnum(documentEnum, (Enum[]) documentEnum.getValues());
    }

    protected String renderDocumentEnum(DocumentEnum documentEnum, Enum[] values){
		StringBuffer html = new StringBuffer();
		if (! printing){
			html.append(Html.tag(SELECT, "doc_enum_id" + "=\"" + documentEnum.getSysId() + "\""));
			// An unset value gets an extra selected "Not yet set" option before the real values,
			// so the list shows no value as chosen.
			if (documentEnum.getValue() == null){
				html.append(Html.tag(OPTION, HTML.Attribute.VALUE + "=\"" + "Not yet set" + "\" " + HTML.Attribute.SELECTED));
			}
			for (Enum value : values){
				html.append(
					Html.tag(
						OPTION,
						HTML.Attribute.VALUE + "=\"" + value.name() + "\"" + (value.equals(documentEnum.getValue())?" " + HTML.Attribute.SELECTED:"")
					)
				);
				if (value instanceof DocumentDependentEnum){
					// Document-dependent enums take their label from this document.
					html.append(((DocumentDependentEnum)value).toString(document));
				} else {
					html.append(value.toString());
				}
				html.append(Html.endTag(OPTION));
			}
			html.append(Html.endTag(SELECT));
		} else {
			Object value = documentEnum.getValue();
			if (value != null){
				if (value instanceof DocumentDependentEnum){
					html.append(((DocumentDependentEnum)value).toString(document));
				} else {
					html.append(value.toString());
				}
			}
		}
		return html.toString();
    }

    protected String renderDocumentDate(DocumentDate documentDate, String label){
		if (! printing){
	        String html = Html.tag(
	        	INPUT, 
	        	HTML.Attribute.TYPE + "=\"" + "date" + "\" " 
	            + "doc_date_id" + "=\"" + documentDate.getSysId() + "\""
	        );
			return getReadOnlyHtml(DIV, (label != null?label + " ":"") + html, null);
	    } else {
	        return Formatting.longDate(documentDate.getDate());
	    }
    }
    
    protected String renderLinkTarget(String name){
    	// Anchors are only written when exporting, so the editor view has none.
    	if (exporting && name != null){
    		return Html.tag(HTML.Tag.A, HTML.Attribute.NAME + "=\"" + name + "\"") + Html.endTag(HTML.Tag.A);
    	}
    	return "";
    }

    public static String getReadOnlyHtml(HTML.Tag tag, String contents, String attributes){
        return getReadOnlyHtml(
        	tag,
        	contents,
        	tag != TH && tag != TD?"fixedtext":"fixedcell",
        	attributes
        );
    }
    
    public static String getReadOnlyHtml(HTML.Tag tag, String contents, String classAttr, String attributes){
        StringBuffer html = new StringBuffer();
        html.append(Html.tag(tag, "readonly=\"true\"" + (classAttr != null?" " + HTML.Attribute.CLASS + "=\"" + classAttr +"\"":"") + (attributes != null?" " + attributes:"")));
        html.append(contents);
        html.append(Html.endTag(tag));
		return html.toString();
    }
    
	public static String getDocumentFieldHtml(DocumentField documentField){
		return getDocumentFieldHtml(documentField, DIV);
	}

	public static String getDocumentFieldHtml(DocumentField documentField, HTML.Tag tag){
		return getDocumentFieldHtml(documentField, tag, 
				documentField.getType() == DocumentField.FieldType.PLAIN_TEXT
				?Html.plainToHtml(documentField.getText())
				:documentField.getText());
	}

	public static String getDocumentFieldHtml(DocumentField documentField, HTML.Tag tag, String contents){
		return getDocumentFieldHtml(documentField, tag, contents, documentField instanceof NotesDocumentField?"note":null);
	}

	public static String getDocumentFieldHtml(DocumentField documentField, HTML.Tag tag, String contents, String classAttr){
		StringBuffer html = new StringBuffer();
		html.append(Html.tag(
			tag, 
			"doc_fld_id" + "=\"" + documentField.getSysId() + "\" " 
			+ "doc_fld_cnt" + "=\"" + documentField.getSysId() + "\" " 
			+ (classAttr != null?HTML.Attribute.CLASS + "=\"" + classAttr +"\"":"")
		));
		html.append(contents != null?contents:"");
		html.append(Html.endTag(tag));
		return html.toString();
	}

    public static String getDocumentSectionHtml(DocumentSection documentSection, HTML.Tag tag, String contents, boolean readonly){
    	return getDocumentSectionHtml(
    		documentSection,
    		tag,
    		contents,
    		readonly,
    		null
    	);
    }

    public static String getDocumentSectionHtml(DocumentSection documentSection, HTML.Tag tag, String contents, boolean readonly, String attributes){
        attributes = 
			HTML.Attribute.ID + "=\"" + documentSection.getSysId() + "\" " 
			+ "doc_sec_id" + "=\"" + documentSection.getSysId() + "\""
			+ (attributes != null?" " + attributes:"");
        if (readonly){
            return getReadOnlyHtml(tag, contents, attributes);
        } else {
        	return Html.tag(tag, attributes) + contents + Html.endTag(tag);
        }
    }
    
    /**
     * Finds the element rendered for the given document field. 
     * 
     * @param documentField the field to look up
     * @return the element carrying the field's id
     * @throws NotFoundException if no such element exists
     */
    public Element findDocumentField(DocumentField documentField) throws NotFoundException {
        // Searches the whole document from the root element. Throws and does not return null, so
        // callers can use the catch to fall back.
        Element e = htmlDocument.getElement(htmlDocument.getDefaultRootElement(), 
        		"doc_fld_id", documentField.getSysId());
        if (e != null){
        	return e;
        }
		throw new NotFoundException("Field not found");
    }

    /**
     * Finds the element rendered for the given document section. 
     * 
     * @param documentSection the section to look up
     * @return the element carrying the section's id
     * @throws NotFoundException if no such element exists
     */
    public Element findDocumentSection(DocumentSection documentSection) throws NotFoundException {
        Element e = htmlDocument.getElement(htmlDocument.getDefaultRootElement(), 
        		"doc_sec_id", documentSection.getSysId());
        if (e != null){
        	return e;
        }
		throw new NotFoundException("Section not found");
    }

    /**
     * Finds the notes flag element rendered for the given section. 
     * 
     * @param section the annotated section to look up
     * @return the notes flag element
     * @throws NotFoundException if no such element exists
     */
    public Element findNotesFlag(AnnotatedSection section) throws NotFoundException {
        Element e = htmlDocument.getElement(htmlDocument.getDefaultRootElement(), 
        		"notes_flag", section.getSysId());
        if (e != null){
        	return e;
        }
		throw new NotFoundException("Notes flag not found");
    }

}
