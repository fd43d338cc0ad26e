package org.talrilix.revman5.controller;

import java.lang.ref.SoftReference;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Vector;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;

/**
 * This class is used to advise all visual components of the current state of the text control, e.g. font style, paragraph style etc.
 */

public class TextControlManager {

    // 'Are we readonly?' changed
    private Vector<SoftReference<ReadOnlyListener>> readOnlyListeners = new Vector<SoftReference<ReadOnlyListener>>();

    // 'Which field are we on?' changed
    private Vector<SoftReference<DocumentFieldListener>> documentFieldListeners = new Vector<SoftReference<DocumentFieldListener>>();

    /**
     * Styles are held by soft reference like the other lists, so a listener that is reachable only
     * from this list can be cleared by the garbage collector and then stops receiving updates.
     */
    private Vector<SoftReference<StyleListener>> styleListeners = new Vector<SoftReference<StyleListener>>();

    private boolean isReadonly;
    private boolean isProtected;
    private DocumentField documentField = null;
    private RevManHTMLEditor.ParagraphStyle style = null;
    private boolean insideTable;
    private RevManHTMLEditor.ParagraphStyle enclosingHeadingStyle = null;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean superscript;
    private boolean subscript;
    private boolean marker;
    private boolean link;
    private boolean invalidateLinkAction;
    private boolean linkInSelection;

    /**
     * All state starts at Java defaults: not readonly, no field, no style, every flag false. This
     * differs from reset(), which marks the control readonly.
     */
    public TextControlManager() {
    }

    /**
     * Called to reset this control manager re-setting all its values to defaults
     */
    public void reset() {
        // Readonly comes first so listeners see the control locked before the style and field
        // notifications that follow. Each setter below notifies on its own, so one reset fires
        // several style events.
        setReadonlyAndProtected(true, false);
        // A null style always passes the no-change test, so this call notifies even when the style
        // is already null.
        setCurrentParagraphStyle(null, false);
        setEnclosingHeadingStyle(null);
        // This setter has no no-change test, so it always notifies.
        setCurrentCharacterStyle(false, false, false, false, false, false, false, false, false);
        setCurrentDocumentField(null);
    }

    /**
     * Adds a change listener, so an object can {@link ReadOnlyListener#readonlyChanged(boolean, boolean) indicate} 
     * its readonly state when reacting to changes.
     * 
     * @param listener  the reaonly listener to be added
     */
    public void addReadOnlyListener(ReadOnlyListener listener) {
        // A listener that is added twice is stored twice and notified twice. One removal call
        // drops both copies, because removal scans the whole list.
        readOnlyListeners.add(new SoftReference<ReadOnlyListener>(listener));
    }

    /**
     * Remove a {@link ReadOnlyListener} previously added via {@link #addReadOnlyListener(ReadOnlyListener)}
     * 
     * @param listener  the readad only listener to be removed
     */
    public void removeReadOnlyListener(ReadOnlyListener listener) {
        if (listener != null) {
            // Cleared references met during the scan are pruned as well, so removal also tidies
            // the list.
            for (Iterator<SoftReference<ReadOnlyListener>> i = readOnlyListeners.iterator(); i.hasNext();) {
                ReadOnlyListener readOnlyListener = i.next().get();
                if (readOnlyListener == null || readOnlyListener == listener) {
                    i.remove();
                }
            }
        }
    }

    /**
     * Use this to indicate changes in the readonly state. Will change this control's readonly state and
     * inform interested parties about the change.
     * 
     * @param isReadonly    flag indicating if this control should be readonly
     * @param isProtected   flag indicating of this control should be protected (if readonly)
     */
    public void setReadonlyAndProtected(boolean isReadonly, boolean isProtected) {
        this.isReadonly = isReadonly;
        this.isProtected = isProtected;
        notifyReadOnlyListeners();
    }

    /**
     * Notify readonly listeners of the state
     */
    private void notifyReadOnlyListeners() {
        // Unlike the document-field methods, this loop is not synchronized. If another thread adds
        // a listener while it runs, the Vector iterator fails fast with
        // ConcurrentModificationException. The same applies if a listener removes itself from
        // inside the callback.
        for (Iterator<SoftReference<ReadOnlyListener>> i = readOnlyListeners.iterator(); i.hasNext();) {
            ReadOnlyListener readOnlyListener = i.next().get();
            if (readOnlyListener != null) {
                readOnlyListener.readonlyChanged(isReadonly, isProtected);
            } else {
                // A listener whose referent has been collected is dropped here, so the list
                // shrinks lazily on notification.
                i.remove();
            }
        }
    }

    /**
     * Add a change listener, so an object can {@link DocumentFieldListener#documentFieldChanged(DocumentField)} 
     * indicate what is has changed to.
     * 
     * @param listener The listener to add
     */
    public synchronized void addDocumentFieldListener(DocumentFieldListener listener) {
        // Only the document-field list is guarded by this object's lock, and the readonly and
        // style lists are not.
        documentFieldListeners.add(new SoftReference<DocumentFieldListener>(listener));
    }

    /**
     * Remove a {@link DocumentFieldListener} previously added via {@link #addDocumentFieldListener(DocumentFieldListener)}
     * 
     * @param listener The listener to be removed
     */
    public synchronized void removeDocumentFieldListener(DocumentFieldListener listener) {
        if (listener != null) {
            for (Iterator<SoftReference<DocumentFieldListener>> i = documentFieldListeners.iterator(); i.hasNext();) {
                DocumentFieldListener documentFieldListener = i.next().get();
                if (documentFieldListener == null || documentFieldListener == listener) {
                    i.remove();
                }
            }
        }
    }

    /**
     * Convenience method to notify listeners of a document field change
     */
    private synchronized void notifyDocumentFieldListeners() {
        // Listeners run while the lock is held. A callback that waits on another thread needing
        // this lock would deadlock.
        for (Iterator<SoftReference<DocumentFieldListener>> i = documentFieldListeners.iterator(); i.hasNext();) {
            DocumentFieldListener documentFieldListener = i.next().get();
            if (documentFieldListener != null) {
                documentFieldListener.documentFieldChanged(documentField);
            } else {
                i.remove();
            }
        }
    }

    /**
     * Use this to indicate changes in the document field being edited. 
     * Will change this control's field and inform interested parties about the change.
     * 
     * @param documentField the new currently edited field
     */
    public void setCurrentDocumentField(DocumentField documentField) {
        // Avoid setting the field if there is no change
        if (documentField == null || documentField != this.documentField) {
            // Null always notifies, even when the field is already null. A different field is
            // compared by identity, not by equals().
            this.documentField = documentField;
            notifyDocumentFieldListeners();
        }
    }

    /**
     * Adds a change listener, so an object can {@link StyleListener#styleChanged} indicate 
     * the new values (e.g. bold etc) from  its perspective
     * 
     * @param listener to listener to be added
     */
    public void addStyleListener(StyleListener listener) {
        styleListeners.add(new SoftReference<StyleListener>(listener));
    }

    /**
     * Remove a {@link StyleListener} previously added via {@link #addStyleListener(StyleListener)}
     * 
     * @param listener the listener to be removed
     */
    public void removeStyleListener(StyleListener listener) {
        if (listener != null) {
            for (Iterator<SoftReference<StyleListener>> i = styleListeners.iterator(); i.hasNext();) {
                StyleListener styleListener = i.next().get();
                if (styleListener == null || styleListener == listener) {
                    i.remove();
                }
            }
        }
    }

    /**
     *  Convenience method to notify listeners of a style change
     */
    private void notifyStyleListeners() {
        // One event carries the whole style state, including the character flags from the last
        // setCurrentCharacterStyle call. A listener therefore never receives a partial update.
        for (Iterator<SoftReference<StyleListener>> i = styleListeners.iterator(); i.hasNext();) {
            StyleListener styleListener = i.next().get();
            if (styleListener != null) {
                styleListener.styleChanged(style, insideTable, enclosingHeadingStyle, bold, italic, underline, superscript, subscript, marker, link, invalidateLinkAction, linkInSelection);
            } else {
                i.remove();
            }
        }
    }

    /**
     * Use this to indicate changes in the document paragraph style. 
     * 
     * Will change this control's type style and inform interested parties about the change.
     * 
     * @param style The new style
     * @param insideTable   flag indicating wehther we are inside a table or not
     */
    public void setCurrentParagraphStyle(RevManHTMLEditor.ParagraphStyle style, boolean insideTable) {
        // Avoid setting the style if there is no change
        if (style == null || style != this.style || insideTable != this.insideTable) {
            // A null style always notifies. A non-null style is compared by identity and, together
            // with insideTable, suppresses repeat events.
            this.style = style;
            this.insideTable = insideTable;
            notifyStyleListeners();
        }
    }

    /**
     * Use this to indicate the paragraph style of the heading or caption 
     * that encloses the style currently edited. 
     * 
     * Will change this control's type style and inform interested parties about the change.
     * 
     * @param enclosingHeadingStyle  the new enclosing heading style
     */
    public void setEnclosingHeadingStyle(RevManHTMLEditor.ParagraphStyle enclosingHeadingStyle) {
        // Avoid setting the style if there is no change
        if (enclosingHeadingStyle == null || enclosingHeadingStyle != this.enclosingHeadingStyle) {
            // Only the enclosing style changes here. The paragraph style and character flags are
            // resent with their current values.
            this.enclosingHeadingStyle = enclosingHeadingStyle;
            notifyStyleListeners();
        }
    }

    /**
     * Use this to indicate changes in the document character style (i.e. the font styles bold etc.). 
     * Will inform interested parties about the change.
     * 
     * @param bold  flag indicating of the currently edited text is bold
     * @param italic    flag indicating of the currently edited text is italic
     * @param underline flag indicating of the currently edited text is underlined
     * @param superscript flag indicating of the currently edited text is superscript
     * @param subscript flag indicating of the currently edited text is subscript
     * @param marker    flag indicating of the currently edited text is marked
     * @param link  flag indicating of the currently edited text is a link
     * @param invalidateLinkAction  flag indicating of the link action is to be invalidated
     * @param linkInSelection   flag indicating of the currently edited selection is a link
     */
    public void setCurrentCharacterStyle(boolean bold, boolean italic, boolean underline, boolean superscript, boolean subscript, boolean marker, boolean link, boolean invalidateLinkAction, boolean linkInSelection) {
        // All nine flags are replaced together, and no flag can be updated on its own.
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.superscript = superscript;
        this.subscript = subscript;
        this.marker = marker;
        this.link = link;
        this.invalidateLinkAction = invalidateLinkAction;
        this.linkInSelection = linkInSelection;
        notifyStyleListeners();
    }

    /**
     * Interface for listeners of readonly state changes.
     */
    public interface ReadOnlyListener extends EventListener {

        /**
         * Indicate the state of the target element
         * 
         * @param isReadonly    a flag indicating whether the target is currently readonly
         * @param isProtected   a flag indicating whether the target is currently protected
         */
        void readonlyChanged(boolean isReadonly, boolean isProtected);
    }

    /**
     * Interface for listeners of document field  changes.
     */
    public interface DocumentFieldListener extends EventListener {

        /**
         * Indicate the field being edited by the target element
         * 
         * @param documentField the field currently edited by the target element
         */
        void documentFieldChanged(DocumentField documentField);
    }

    /**
     * Interface for listeners of character style changes.
     */
    public interface StyleListener extends EventListener {

        /**
         * Indicate the style of the target element
         * 
         * @param style the new paragraph style
         * @param insideTable   flag indicating if we are currently inside a table
         * @param enclosingHeadingStyle enclosing heading style if we are in a caption field
         * @param bold  flag indicating if the current selection is bold
         * @param italic    flag indicating if the current selection is italic
         * @param underline flag indicating if the current selection is underlined 
         * @param superscript   flag indicating if the current selection is superscript 
         * @param subscript flag indicating if the current selection is subscript     
         * @param marker    flag indicating if the current selection is marked     
         * @param link  flag indicating if the current selection is a link
         * @param invalidateLinkAction  flag indicating if the link action is to be invalidated
         * @param linkInSelection   flag indicating if the current selection links as such
         */
        void styleChanged(
                RevManHTMLEditor.ParagraphStyle style, boolean insideTable, RevManHTMLEditor.ParagraphStyle enclosingHeadingStyle,
                boolean bold, boolean italic, boolean underline,
                boolean superscript, boolean subscript,
                boolean marker, boolean link,
                boolean invalidateLinkAction, boolean linkInSelection);
    }
}
