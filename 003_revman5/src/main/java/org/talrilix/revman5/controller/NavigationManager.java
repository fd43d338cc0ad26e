/*
 * Keeps browser-like back/forward navigation history per document and relays navigation and edit
 * requests to listeners. Each Document gets a History lazily through getHistory, which also
 * registers it as a document listener so points in removed sections are dropped. A History holds a
 * list of NavigationPoints with a current index; navigating to a new point drops any forward
 * entries, and moving to a point first expands a collapsed section or field through the
 * ActionManager. Section navigate and edit listeners are held per document by soft reference and
 * called later on the Swing event thread, while history listeners are held strongly in one shared
 * set and called directly.
 */
package org.talrilix.revman5.controller;

import java.lang.ref.SoftReference;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.CntCollapseFieldAction;
import org.talrilix.revman5.controller.action.CntCollapseSectionAction;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.DocumentStructure;
import org.talrilix.revman5.document.HierarchicalField;

/**
 * The Navigation Manager is responsible for maintaining navigation history and notifying listeners about
 * navigation and edit actions. The Navigation Manager is associated with History Listeners that are notified when
 * history changes.
 */
public class NavigationManager {

	/**
	 * A navigation point is a location in the document and consists of the visible document section and an optional
	 * document field that represents edited content in the document. Source is the object that initiated the
	 * navigation action; it is cleared when navigating to the point through a history command. The source is ignored
	 * for comparing equality with other navigation points.
	 */
	private class NavigationPoint {

		/**
		 * Soft references keep history from holding removed sections and fields in memory; once
		 * cleared, the getters return null.
		 */
		private SoftReference<DocumentSection> documentSection;
		private SoftReference<DocumentField> documentField;
		private SoftReference<Object> source;

		public NavigationPoint(DocumentSection documentSection, DocumentField documentField, Object source) {
			this.documentSection = new SoftReference<DocumentSection>(documentSection);
			this.documentField = new SoftReference<DocumentField>(documentField);
			this.source = new SoftReference<Object>(source);
		}

		public DocumentSection getDocumentSection() {
			return documentSection != null ? documentSection.get() : null;
		}

		public DocumentField getDocumentField() {
			return documentField != null ? documentField.get() : null;
		}

		public Object getSource() {
			return source != null ? source.get() : null;
		}

		public void setSource(Object source) {
			this.source = new SoftReference<Object>(source);
		}

		/**
		 * Label for back/forward menus: the field's structure, else the field's section, else the
		 * point's own section, else an empty string.
		 */
		@Override
		public String toString() {
			DocumentField documentField = getDocumentField();
			if (documentField != null) {
				DocumentStructure documentStructure = documentField.getStructure();
				if (documentStructure != null) {
					return documentStructure.toString();
				} else if (documentField.getDocumentSection() != null) {
					return documentField.getDocumentSection().toString();
				} else {
					return "";
				}
			} else {
				DocumentSection documentSection = getDocumentSection();
				if (documentSection != null) {
					return documentSection.toString();
				} else {
					return "";
				}
			}
		}

		/**
		 * Overloads rather than overrides Object.equals, and compares section and field by
		 * identity with source ignored; two points whose references were both cleared compare
		 * equal.
		 */
		public boolean equals(NavigationPoint np) {
			return (getDocumentSection() == np.getDocumentSection() && getDocumentField() == np.getDocumentField());
		}

	}

	/**
	 * Each Document will have its own NavigationManager.History object which maintains all navigation history for that
	 * Document.
	 */
	private class History implements DocumentListener {

		private Document document;
		/**
		 * -1 when the history is empty, otherwise the index of the current point in history.
		 */
		private int historyIndex;
		private Vector<NavigationPoint> history;
		/**
		 * Cleared references are pruned during notification and removal.
		 */
		private Vector<SoftReference<SectionNavigateListener>> sectionNavigateListeners
				= new Vector<SoftReference<SectionNavigateListener>>();
		private Vector<SoftReference<SectionEditListener>> sectionEditListeners
				= new Vector<SoftReference<SectionEditListener>>();

		public History(Document document) {
			this.document = document;
			this.history = new Vector<NavigationPoint>();
			this.historyIndex = -1;
		}

		public void addSectionNavigateListener(SectionNavigateListener listener) {
			sectionNavigateListeners.add(new SoftReference<SectionNavigateListener>(listener));
		}

		/**
		 * Besides the given listener, also drops references whose listener has been cleared.
		 */
		public void removeSectionNavigateListener(SectionNavigateListener listener) {
			if (listener != null) {
				Iterator<SoftReference<SectionNavigateListener>> i = sectionNavigateListeners.iterator();
				while (i.hasNext()) {
					SoftReference<SectionNavigateListener> ref = i.next();
					if (ref.get() == null || ref.get() == listener) {
						i.remove();
					}
				}
			}
		}

		public void addSectionEditListener(SectionEditListener listener) {
			sectionEditListeners.add(new SoftReference<SectionEditListener>(listener));
		}

		public void removeSectionEditListener(SectionEditListener listener) {
			if (listener != null) {
				Iterator<SoftReference<SectionEditListener>> i = sectionEditListeners.iterator();
				while (i.hasNext()) {
					SoftReference<SectionEditListener> ref = i.next();
					if (ref.get() == null || ref.get() == listener) {
						i.remove();
					}
				}
			}
		}

		public void discardHistory() {
			history.removeAllElements();
			historyIndex = -1;
		}

		/**
		 * Moves the index to the last remaining entry, so forward history is lost; e.g. five
		 * points at index 1, one removed, leaves four points at index 3, and an empty list gives
		 * -1.
		 */
		public void discardHistory(DocumentSection documentSection) {
			Iterator<NavigationPoint> i = history.iterator();
			while (i.hasNext()) {
				NavigationPoint navigationPoint = i.next();
				if (navigationPoint.getDocumentSection() == documentSection) {
					i.remove();
				}
			}
			historyIndex = history.size() - 1;
		}

		/**
		 * The source is cleared so listeners see a null source for moves driven by history.
		 */
		public void goBack() {
			if (mayGoBack()) {
				historyIndex--;
				NavigationPoint navigationPoint = history.get(historyIndex);
				navigationPoint.setSource(null);
				navigateTo(navigationPoint);
				notifyHistoryListeners();
			}
		}

		public void goForward() {
			if (mayGoForward()) {
				historyIndex++;
				NavigationPoint navigationPoint = history.get(historyIndex);
				navigationPoint.setSource(null);
				navigateTo(navigationPoint);
				notifyHistoryListeners();
			}
		}

		public boolean mayGoBack() {
			return historyIndex > 0;
		}

		public boolean mayGoForward() {
			// False for an empty history; true only when at least one point lies after the current
			// one.
			return (historyIndex >= 0 && historyIndex < history.size() - 1);
		}

		public String getBackSectionName() {
			if (mayGoBack()) {
				NavigationPoint navigationPoint = history.get(historyIndex - 1);
				return navigationPoint.toString();
			} else {
				return null;
			}
		}

		public String getForwardSectionName() {
			if (mayGoForward()) {
				NavigationPoint navigationPoint = history.get(historyIndex + 1);
				return navigationPoint.toString();
			} else {
				return null;
			}
		}

		/**
		 * Ignored if the new point equals the current one, so repeated navigation adds no entries.
		 * E.g. history [A,B,C] at index 0 plus D gives [A,D] at index 1.
		 */
		public void navigateTo(DocumentSection documentSection, DocumentField documentField, Object source) {
			NavigationPoint navigationPoint = new NavigationPoint(documentSection, documentField, source);
			if (historyIndex == -1 || !navigationPoint.equals(history.get(historyIndex))) {
				navigateTo(navigationPoint);
				while (historyIndex < history.size() - 1) {
					history.remove(history.size() - 1);
				}
				history.add(navigationPoint);
				historyIndex++;
				notifyHistoryListeners();
			}
		}

		/**
		 * Expands at most one collapsed level per call: a collapsed parent section first, else a
		 * hierarchical field's collapsed parent field, else the section itself if it is collapsed
		 * and a field is given. Action failures are printed and listeners are notified regardless;
		 * a point whose section was cleared does nothing.
		 */
		public void navigateTo(NavigationPoint navigationPoint) {
			DocumentField documentField = navigationPoint.getDocumentField();
			DocumentSection documentSection = navigationPoint.getDocumentSection();
			if (documentSection != null) {
				ActionManager actionManager = Application.getActionManager();
				try {
					if (documentSection.getParent() != null && documentSection.getParent().isCollapsed()) {
						actionManager.performAction(new
								CntCollapseSectionAction(documentSection.getParent(), false, false));
					} else if (documentField instanceof HierarchicalField) {
						DocumentField parent = ((HierarchicalField)documentField).getParentField();
						if (parent != null && parent.isCollapsed()) {
							actionManager.performAction(new
									CntCollapseFieldAction(parent, false, false));
						} else if (documentSection.isCollapsed()) {
							actionManager.performAction(new
									CntCollapseSectionAction(documentSection, false, false));
						}
					} else if (documentField != null && documentSection.isCollapsed()) {
						actionManager.performAction(new
								CntCollapseSectionAction(documentSection, false, false));
					}
				} catch (ActionException e) {
					e.printStackTrace();
				}
				notifySectionNavigateListeners(documentField, documentSection, navigationPoint.getSource());
			}
		}

		/**
		 * Every history listener, shared across all documents, receives this document's
		 * back/forward state.
		 */
		public void notifyHistoryListeners() {
			for (HistoryListener listener : NavigationManager.this.historyListeners) {
				listener.historyChanged(mayGoBack(), mayGoForward(), getBackSectionName(), getForwardSectionName());
			}
		}

		public void notifySectionNavigateListeners(final DocumentField documentField,
				final DocumentSection documentSection, final Object source) {
			// invokeLater delivers the call on the Swing event thread after the current event
			// finishes, so listeners are called asynchronously.
			if (document != null) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						Iterator<SoftReference<SectionNavigateListener>> i = sectionNavigateListeners.iterator();
						while (i.hasNext()) {
							SoftReference<SectionNavigateListener> ref = i.next();
							if (ref.get() != null) {
								ref.get().navigateToSection(documentField, documentSection, source);
							} else {
								i.remove();
							}
						}
					}
				});
			}
		}

		public void notifySectionEditListeners(final DocumentField documentField,
				final DocumentSection documentSection, final Object source) {
			if (document != null) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						Iterator<SoftReference<SectionEditListener>> i = sectionEditListeners.iterator();
						while (i.hasNext()) {
							SoftReference<SectionEditListener> ref = i.next();
							if (ref.get() != null) {
								ref.get().editSection(documentField, documentSection, source);
							} else {
								i.remove();
							}
						}
					}
				});
			}
		}

		/**
		 * Keeps history from pointing into a section that is no longer in the document.
		 */
		@Override
		public void documentModified(DocumentEvent e) {
			if (e.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED) {
				discardHistory((DocumentSection)e.getObject());
			}
		}

	}

	/**
	 * One History per Document; entries are removed only by discardHistory(Document).
	 */
	private HashMap<Document, NavigationManager.History> histories;

	private HashSet<NavigationManager.HistoryListener> historyListeners
			= new HashSet<NavigationManager.HistoryListener>();

	public NavigationManager() {
		histories = new HashMap<Document, History>();
	}

	/**
	 * Creates and registers a History on first use, so even goBack or listener calls for an unseen
	 * document create an entry.
	 */
	private History getHistory(Document document) {
		History history = histories.get(document);
		if (history == null) {
			history = new History(document);
			document.addDocumentListener(history);
			histories.put(document, history);
		}
		return history;
	}

	/**
	 * Listeners are notified with no back/forward before the entry is removed; a History is
	 * created first if none existed.
	 */
	public void discardHistory(Document document) {
		History history = getHistory(document);
		document.removeDocumentListener(history);
		history.discardHistory();
		history.notifyHistoryListeners();
		histories.remove(document);
	}

	public void goBack(Document document) {
		getHistory(document).goBack();
	}

	public void goForward(Document document) {
		getHistory(document).goForward();
	}

	public void addHistoryListener(NavigationManager.HistoryListener listener) {
		historyListeners.add(listener);
	}

	public void removeHistoryListener(NavigationManager.HistoryListener listener) {
		if (listener != null) {
			historyListeners.remove(listener);
		}
	}

	public void notifyHistoryListeners(Document document) {
		getHistory(document).notifyHistoryListeners();
	}

	/**
	 * Requests with a null section, or a section with no document, are ignored.
	 */
	public void navigateTo(DocumentSection documentSection, DocumentField documentField, Object source) {
		if (documentSection != null) {
			Document document = documentSection.getDocument();
			if (document != null) {
				getHistory(document).navigateTo(documentSection, documentField, source);
			}
		}
	}

	/**
	 * Sends null field and section to navigate listeners without changing history.
	 */
	public void navigateClear(Document document, Object source) {
		getHistory(document).notifySectionNavigateListeners(null, null, source);
	}

	public void addSectionNavigateListener(NavigationManager.SectionNavigateListener listener, Document document) {
		getHistory(document).addSectionNavigateListener(listener);
	}

	public void removeSectionNavigateListener(NavigationManager.SectionNavigateListener listener, Document document) {
		if (listener != null) {
			getHistory(document).removeSectionNavigateListener(listener);
		}
	}

	/**
	 * Does not touch history; documentSection must be non-null because it is dereferenced at once.
	 */
	public void edit(DocumentSection documentSection, DocumentField documentField, Object source) {
		Document document = documentSection.getDocument();
		if (document != null) {
			getHistory(document).notifySectionEditListeners(documentField, documentSection, source);
		}
	}

	public void addSectionEditListener(NavigationManager.SectionEditListener listener, Document document) {
		getHistory(document).addSectionEditListener(listener);
	}

	public void removeSectionEditListener(NavigationManager.SectionEditListener listener, Document document) {
		if (listener != null) {
			getHistory(document).removeSectionEditListener(listener);
		}
	}

	public interface HistoryListener extends EventListener {
		public void historyChanged(boolean backAllowed, boolean forwardAllowed, String backSectionName,
				String forwardSectionName);
	}

	public interface SectionNavigateListener extends EventListener {
		public void navigateToSection(DocumentField documentField, DocumentSection documentSection, Object source);
	}

	public interface SectionEditListener extends EventListener {
		public void editSection(DocumentField documentField, DocumentSection documentSection, Object source);
	}

}
