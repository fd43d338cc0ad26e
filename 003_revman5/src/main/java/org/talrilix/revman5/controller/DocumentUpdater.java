/*
 * Keeps DocumentField models in step with Swing text documents: it listens for edits, queues one
 * pending update per field, and stores it on a low-priority background thread once that field has
 * seen no edits for the delay. handleUpdate turns each event into DocumentUpdate entries. Plain
 * documents find their field through the "doc_fld_id" property, and HTML documents through
 * elements carrying "doc_fld_cnt"; an entry for a field already pending is merged and its timer
 * restarted. DocumentUpdaterProcess takes expired entries from the shared DelayQueue and writes
 * either the snapshot text or the element's inner HTML to the field. flushUpdateQueue either waits
 * for the queue to drain or stops the thread and stores what is pending, while updateAllSections
 * walks an HTML document to reconcile empty models with filled views.
 */
package org.talrilix.revman5.controller;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.ConcurrentModificationException;
import java.util.Vector;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.html.HTMLDocument;

import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.gui.component.RevManHTMLDocument;
import org.talrilix.revman5.gui.component.RevManHTMLEditorKit;
import org.talrilix.revman5.utility.RevManThread;

/**
 * A DocumentUpdater listens on a document and stores any changes to the matching model after a
 * delay.
 */
public class DocumentUpdater implements DocumentListener {

    /**
     * Default delay in milliseconds; setDelay turns it into nanoseconds, so 500 becomes
     * 500,000,000.
     */
    public static final long DELAY = 500;

    /**
     * One pending store for one field. It holds either a plain document with a text snapshot or an
     * HTML document with the element to serialize later. Entries are identified by field through
     * equals and ordered by trigger time for the DelayQueue.
     */
    protected class DocumentUpdate implements Delayed {

        private PlainDocument plainDocument;
        private HTMLDocument htmlDocument;
        /**
         * Set only for plain documents; HTML entries read their text when they are stored, not
         * when the event fires.
         */
        private String text;
        private Element element;
        private DocumentField documentField;
        private boolean undoRedoEvent;
        /**
         * Absolute System.nanoTime deadline after which the queue releases this entry.
         */
        private long trigger;

        /**
         * Snapshots the plain text now, so the stored value is what the document held at this
         * event unless a later merge replaces it.
         */
        public DocumentUpdate(PlainDocument plainDocument, String text,
                DocumentField documentField, boolean undoRedoEvent) {
            this.plainDocument = plainDocument;
            this.text = text;
            this.documentField = documentField;
            this.undoRedoEvent = undoRedoEvent;
            // resetDelay reads the outer updater's current delayNanos, so a changed delay applies
            // to entries created or reset from then on.
            resetDelay();
        }

        /**
         * Keeps the element rather than its text; the HTML is serialized only when the entry is
         * stored.
         */
        public DocumentUpdate(HTMLDocument htmlDocument, Element element,
                DocumentField documentField, boolean undoRedoEvent) {
            this.htmlDocument = htmlDocument;
            this.element = element;
            this.documentField = documentField;
            this.undoRedoEvent = undoRedoEvent;
            resetDelay();
        }

        public PlainDocument getPlainDocument() {
            return plainDocument;
        }

        public void setPlainDocument(PlainDocument plainDocument) {
            this.plainDocument = plainDocument;
        }

        public HTMLDocument getHtmlDocument() {
            return htmlDocument;
        }

        /**
         * The setters let handleUpdate retarget a pending entry during a merge instead of queuing
         * a second one.
         */
        public void setHtmlDocument(HTMLDocument htmlDocument) {
            this.htmlDocument = htmlDocument;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Element getElement() {
            return element;
        }

        public void setElement(Element element) {
            this.element = element;
        }

        public DocumentField getDocumentField() {
            return documentField;
        }

        /**
         * Passed on to DocumentField.setText, so edits replayed by undo or redo are stored with
         * that flag.
         */
        public boolean isUndoRedoEvent() {
            return undoRedoEvent;
        }

        /**
         * Compares only the fields' sys ids, so two updates for the same field are equal whatever
         * their document, text or trigger. getExisting and DelayQueue.remove both depend on this
         * to find a field's pending entry.
         */
        public boolean equals(Object o) {
            DocumentUpdate documentUpdate = (DocumentUpdate) o;
            return documentUpdate.documentField.getSysId().equals(documentField.getSysId());
        }

        public void resetDelay() {
            // Example: with a 500 ms delay and nanoTime at 1,000,000,000, trigger becomes
            // 1,500,000,000.
            trigger = System.nanoTime() + getDelayNanos();
        }

        // Delayed methods
        public long getDelay(TimeUnit unit) {
            // Becomes zero or negative once the trigger has passed, which is when DelayQueue.take
            // may return this entry; with 200 ms left, asking in milliseconds gives 200.
            return unit.convert(trigger - System.nanoTime(), TimeUnit.NANOSECONDS);
        }

        /**
         * Uses comparisons rather than returning the difference of the two longs, so the result is
         * always -1, 0 or 1 and never a narrowed long.
         */
        public int compareTo(Delayed d) {
            long i = trigger;
            long j = ((DocumentUpdate) d).trigger;
            int returnValue;
            if (i < j) {
                returnValue = -1;
            } else if (i > j) {
                returnValue = 1;
            } else {
                returnValue = 0;
            }
            return returnValue;
        }
    }

    /**
     * Delay queue with a lookup by field, used by handleUpdate to merge a new update into the
     * pending one.
     */
    @SuppressWarnings("serial")
    private class UpdateQueue extends DelayQueue<DocumentUpdate> {

        /**
         * Returns any existing event that is equal to the specified event or null if this queue
         * does not contain an equal event.
         */
        public DocumentUpdate getExisting(DocumentUpdate documentUpdate)
                throws ConcurrentModificationException {
            // Linear scan in iterator order, not trigger order; it returns the first entry whose
            // field sys id matches.
            for (DocumentUpdate existingDocumentUpdate : this) {
                if (existingDocumentUpdate.equals(documentUpdate)) {
                    return existingDocumentUpdate;
                }
            }
            return null;
        }
    }

    /**
     * Loop run on the "Updater" thread that stores expired entries one at a time until stopped or
     * interrupted.
     */
    protected class DocumentUpdaterProcess implements Runnable {

        private boolean stop = false;
        /**
         * Starts false; flushUpdateQueue(false) switches it on when it finishes, and from then on
         * HTML stores wait for the AWT queue to be empty.
         */
        private boolean waitForSystemEventQueue = false;
        /**
         * Read by flushUpdateQueue(false) to tell whether an entry already taken from the queue is
         * still being stored.
         */
        private boolean busy = false;
        private EventQueue systemEventQueue;

        public DocumentUpdaterProcess() {
            // The system event queue is captured once so run can poll it for pending GUI events.
            systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        }

        public void run() {
            try {
                while (!stop) {
                    // Blocks until the earliest trigger passes. An interrupt during this wait
                    // raises InterruptedException and ends run, which is how
                    // flushUpdateQueue(true) ends the thread.
                    DocumentUpdate documentUpdate = updateQueue.take();
                    try {
                        busy = true;
                        PlainDocument plainDocument = documentUpdate.getPlainDocument();
                        if (plainDocument != null) {
                            // Plain entries store their snapshot text, so the document is not read
                            // again here.
                            documentUpdate.getDocumentField().setText(documentUpdate.getText(),
                                    plainDocument, documentUpdate.isUndoRedoEvent());
                        } else {
                            HTMLDocument htmlDocument = documentUpdate.getHtmlDocument();
                            // When enabled, sleeps in 50 ms steps while AWT events are pending, so
                            // the element is read after queued GUI work has run; stop also ends
                            // the wait.
                            while (waitForSystemEventQueue && systemEventQueue.peekEvent() != null
                                    && !stop) {
                                Thread.sleep(50);
                            }
                            // The read lock keeps the document from being changed while its
                            // element is serialized, and the finally below releases it even if
                            // serializing throws.
                            htmlDocument.readLock();
                            try {
                                Element element = documentUpdate.getElement();
                                String text = htmlEditorKit.getInnerHTML(htmlDocument, element);
                                // A null inner HTML stores nothing for this entry.
                                if (text != null) {
                                    DocumentField documentField = documentUpdate.getDocumentField();
                                    documentField.setText(text, htmlDocument, documentUpdate
                                            .isUndoRedoEvent());
                                }
                            } finally {
                                htmlDocument.readUnlock();
                            }
                        }
                    } finally {
                        // Cleared even when storing throws; the exception still leaves run and
                        // ends the thread.
                        busy = false;
                    }
                }
            } catch (InterruptedException ie) {
            }
        }

        /**
         * Only sets a flag that the loop checks after take returns, so a thread blocked in take
         * also needs an interrupt to end.
         */
        public void stop() {
            stop = true;
        }

        public boolean isWaitForSystemEventQueue() {
            return waitForSystemEventQueue;
        }

        public void setWaitForSystemEventQueue(boolean waitForSystemEventQueue) {
            this.waitForSystemEventQueue = waitForSystemEventQueue;
        }

        public boolean isBusy() {
            return busy;
        }

    }

    /**
     * Serializes an element's content to HTML; the thread, the flush and the reconciliation all
     * use it.
     */
    private RevManHTMLEditorKit htmlEditorKit = new RevManHTMLEditorKit();
    /**
     * Shared between the thread firing document events, which adds and merges entries, and the
     * updater thread, which takes them.
     */
    private UpdateQueue updateQueue;
    private DocumentUpdaterProcess documentUpdaterProcess;
    private Thread documentUpdaterProcessThread;
    private long delay;
    private long delayNanos;
    private UndoableEditListener undoableEditListener;

    private static final String MATCH_EMPTY_P_TAGS_WITH_EMPTY_TAGS = "<[P|p]>\\s*(<.+>\\s*</.+>)*\\s*</[P|p]>";

    /**
     * Creates a Document Updater with default delay.
     */
    public DocumentUpdater() {
        this(DELAY);
    }

    /**
     * Creates a Document Updater that stores change after the specified delay in msecs.
     */
    public DocumentUpdater(long delay) {
        // The delay is set before the queue exists, and the thread is started here, so a newly
        // built updater is already storing.
        setDelay(delay);
        updateQueue = new UpdateQueue();
        startUpdateQueue();
    }

    public long getDelay() {
        return delay;
    }

    public long getDelayNanos() {
        return delayNanos;
    }

    public void setDelay(long delay) {
        this.delay = delay;
        // Milliseconds to nanoseconds: 500 gives 500,000,000. Existing entries keep their absolute
        // triggers until they are reset.
        delayNanos = delay * 1000000;
    }

    /**
     * Each call builds a new process and thread without touching earlier ones, so after
     * flushUpdateQueue(true) this restarts background storing.
     */
    public void startUpdateQueue() {
        documentUpdaterProcess = new DocumentUpdaterProcess();
        documentUpdaterProcessThread = new RevManThread(documentUpdaterProcess, "Updater");
        // Minimum priority so storing gives way to the GUI threads.
        documentUpdaterProcessThread.setPriority(Thread.MIN_PRIORITY);
        documentUpdaterProcessThread.start();
    }

    public void flushUpdateQueue() {
        // The default flush stops the updater thread.
        flushUpdateQueue(true);
    }

    public void flushUpdateQueue(boolean interrupt) {
        // Turns off waiting for the AWT queue so the updater does not hold back while the caller
        // is blocked here. It then polls every 100 ms, at most 20 times or about 2 seconds, while
        // entries are pending or one is being stored.
        if (!interrupt) {
            documentUpdaterProcess.setWaitForSystemEventQueue(false);
            int n = 0;
            while ((!updateQueue.isEmpty() || documentUpdaterProcess.isBusy()) && n < 20) {
                try {
                    Thread.sleep(100);
                    n++;
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
            // Waiting is switched back on even if entries remain after the twentieth try.
            documentUpdaterProcess.setWaitForSystemEventQueue(true);
        } else {
            try {
                // First stop the updater to prevent problems in concurrent access.
                documentUpdaterProcess.stop();
                documentUpdaterProcessThread.interrupt();

                // Then empty the queue and store its contents in the documents.
                DocumentUpdate[] remaining = updateQueue.toArray(new DocumentUpdate[] {});
                for (DocumentUpdate documentUpdate : remaining) {
                    // Plain entries use their snapshot text; HTML entries are serialized now from
                    // the element's current content.
                    String text = documentUpdate.getPlainDocument() != null ? documentUpdate
                            .getText() : htmlEditorKit.getInnerHTML(
                            documentUpdate.getHtmlDocument(), documentUpdate.getElement());
                    // Store text in document.
                    if (text != null) {
                        // Stored with the one-argument setText, which carries no document and no
                        // undo/redo flag.
                        documentUpdate.getDocumentField().setText(text);
                    }
                }
            } catch (Exception e) {
                // Any exception ends the loop, so entries after the failing one are not stored by
                // this flush.
                e.printStackTrace();
            }
        }
    }

    /**
     * Allows undo support to be switched off and on (if enabled).
     */
    public void setUndoSupport(boolean enabled) {
        // Enabled picks the application's undo manager as the listener; disabled clears it to
        // null.
        undoableEditListener = enabled ? Application.getUndoManager() : null;
    }

    /**
     * Inserts, removes and attribute changes all take the same path, so any change to a field
     * schedules a store.
     */
    public void insertUpdate(DocumentEvent e) {
        handleUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        handleUpdate(e);
    }

    public void changedUpdate(DocumentEvent e) {
        handleUpdate(e);
    }

    /**
     * Runs on the thread that fires the document event. It collects the affected fields, then
     * merges each into the queue or adds it.
     */
    protected void handleUpdate(DocumentEvent e) {

        // Events propagated by undoing or redoing an edit are flagged as such.
        boolean undoRedoEvent = e.getClass().getSimpleName()
                .equals("UndoRedoDocumentEvent")
                || ((e instanceof TableDocumentEvent) && ((TableDocumentEvent) e).isUndoRedoEvent());

        // A list because a table event can cover several field elements at once.
        Vector<DocumentUpdate> documentUpdates = new Vector<DocumentUpdate>();

        if (e.getDocument() instanceof PlainDocument) {
            PlainDocument plainDocument = (PlainDocument) e.getDocument();
            // Plain documents name their field in this property; documents without it, or with an
            // unknown id, produce no update.
            String fieldId = (String) plainDocument.getProperty("doc_fld_id");

            if (fieldId != null) {
                DocumentField documentField = DocumentField.getById(fieldId);
                if (documentField != null) {
                    try {
                        // Snapshot of the whole text, from offset 0 to the current length.
                        String text = plainDocument.getText(0, plainDocument.getLength());
                        documentUpdates.add(new DocumentUpdate(plainDocument, text, documentField,
                                undoRedoEvent));
                    } catch (BadLocationException ble) {
                        ble.printStackTrace();
                    }
                }
            }
        } else if (e.getDocument() instanceof HTMLDocument) {
            HTMLDocument htmlDocument = (HTMLDocument) e.getDocument();
            // First get a list of all fields and elements to be updated.
            if (e instanceof TableDocumentEvent) {
                // A table event may span several field elements, so its element's subtree is
                // walked; other events only touch the field around the event offset.
                getDocumentUpdates(htmlDocument, ((TableDocumentEvent) e).getElement(),
                        documentUpdates, undoRedoEvent);
            } else {
                getDocumentUpdate(htmlDocument, e.getOffset(), documentUpdates, undoRedoEvent);
            }
        } else if (e == null || e.getDocument() == null) {
            System.err.println("Event from unexpected event: " + e);
        } else {
            // Documents of any other type are logged and leave the list empty, so nothing is
            // queued.
            System.err.println("Event from unexpected document class: "
                    + e.getDocument().getClass().getName());
        }
        if (documentUpdates.size() > 0) {
            for (DocumentUpdate documentUpdate : documentUpdates) {
                try {
                    // A new update is queued unchanged when no entry for its field is pending, or
                    // when remove fails because the updater thread took that entry after the
                    // lookup.
                    DocumentUpdate existingDocumentUpdate = updateQueue.getExisting(documentUpdate);
                    if (existingDocumentUpdate == null
                            || !updateQueue.remove(existingDocumentUpdate)) {
                        updateQueue.offer(documentUpdate);
                    } else {
                        // Merging updates the pending entry and pushes its delay back, so a field
                        // is stored once after edits stop. The entry is offered again so the
                        // queue is sorted by its new trigger.
                        if (documentUpdate.getHtmlDocument() != null) {
                            existingDocumentUpdate.setHtmlDocument(documentUpdate.getHtmlDocument());
                            existingDocumentUpdate.setElement(documentUpdate.getElement());
                            existingDocumentUpdate.resetDelay();
                        } else if (documentUpdate.getPlainDocument() != null) {
                            existingDocumentUpdate.setText(documentUpdate.getText());
                            existingDocumentUpdate.resetDelay();
                        }
                        updateQueue.offer(existingDocumentUpdate);
                    }
                } catch (ConcurrentModificationException cme) {
                    // If the lookup fails this way, the update is queued without merging, so the
                    // field can then have two pending entries.
                    updateQueue.offer(documentUpdate);
                }
            }
        }
    }

    /**
     * Adds the DocumentUpdate object for the element at the specified position in the document to
     * the vector.
     * 
     * @param htmlDocument
     *            the HTMLDocument to check
     * @param pos
     *            position to be checked
     * @param documentUpdates
     *            vector in which the DocumentUpdate object should be added
     */
    protected void getDocumentUpdate(HTMLDocument htmlDocument, int pos,
            Vector<DocumentUpdate> documentUpdates, boolean undoRedoEvent) {
        // Check which element should be updated
        Element element = htmlDocument.getCharacterElement(pos);
        // getCharacterElement gives the leaf at the offset. The loop climbs to the nearest
        // ancestor defining "doc_fld_cnt", whose value is the field id, so text typed in a nested
        // run maps to its enclosing field.
        if (element != null) {
            // Find the nearest enclosing field element
            while (element != null
                    && !element.getAttributes().isDefined("doc_fld_cnt")) {
                element = element.getParentElement();
            }
            // If no ancestor is a field element, nothing is added.
            if (element != null) {
                String documentFieldId = (String) element.getAttributes().getAttribute(
                        "doc_fld_cnt");
                if (documentFieldId != null) {
                    // Add the field element to be updated
                    DocumentField documentField = DocumentField.getById(documentFieldId);
                    if (documentField != null) {
                        documentUpdates.add(new DocumentUpdate(htmlDocument, element, documentField,
                                undoRedoEvent));
                    }
                }
            }
        }
    }

    /**
     * Adds the DocumentUpdate objects for the specified element or, if it is not a field element,
     * for each field element within it to a vector.
     * 
     * @param htmlDocument
     *            the HTMLDocument to check
     * @param element
     *            element to start checking
     * @param documentUpdates
     *            vector in which the DocumentUpdate objects should be added
     */
    protected void getDocumentUpdates(HTMLDocument htmlDocument, Element element,
            Vector<DocumentUpdate> documentUpdates, boolean undoRedoEvent) {
        // Recursion stops at the first field element on each branch, so field elements nested
        // inside it are not added on their own. Children are visited in document order.
        if (element != null) {
            // If the element is a field element add it else check each element within it
            if (element.getAttributes().isDefined("doc_fld_cnt")) {
                String documentFieldId = (String) element.getAttributes().getAttribute(
                        "doc_fld_cnt");
                if (documentFieldId != null) {
                    // Add the field element to be updated
                    DocumentField documentField = DocumentField.getById(documentFieldId);
                    if (documentField != null) {
                        documentUpdates.add(new DocumentUpdate(htmlDocument, element, documentField,
                                undoRedoEvent));
                    }
                }
            } else {
                for (int i = 0; i < element.getElementCount(); i++) {
                    getDocumentUpdates(htmlDocument, element.getElement(i), documentUpdates,
                            undoRedoEvent);
                }
            }
        }
    }

    /**
     * Builds the label used in the reconciliation report. A section printing "Results" with
     * structure "X" gives "Results / X"; with no structure it is prefixed by the parent, for
     * example "Review / Results".
     */
    private String getTextPath(DocumentField documentField) {
        String textPath;
        textPath = documentField.getDocumentSection().toString();
        String structure = documentField.getStructure() != null ? documentField.getStructure()
                .toString() : null;
        if (structure != null && structure.length() > 0) {
            textPath += " / " + structure;
        } else {
            textPath = documentField.getDocumentSection().getParent().toString() + " / "
                    + textPath;
        }
        return textPath;
    }

    /**
     * Updates models that were changed or cause inconsistency with views. For internal use.
     */
    private boolean updateElement(RevManHTMLDocument document, Element element, StringBuilder sb) {
        // True if any field in this subtree was updated or reported.
        boolean flag = false;
        if (element != null) {
            if (element.getAttributes().isDefined("doc_fld_cnt")) {
                String documentFieldId = (String) element.getAttributes().getAttribute(
                        "doc_fld_cnt");
                if (documentFieldId != null) {
                    String viewText = htmlEditorKit.getInnerHTML(document, element);
                    DocumentField documentField = DocumentField.getById(documentFieldId);
                    // An unknown field id ends the check for this element and returns false.
                    if (documentField == null) {
                        return flag;
                    }
                    String modelText = documentField.getText();
                    // missing and empty tags
                    if ((modelText == null || modelText.trim().length() == 0 || (modelText.length() < 30 && Pattern
                            .matches(MATCH_EMPTY_P_TAGS_WITH_EMPTY_TAGS, modelText)))
                            && viewText != null
                            && viewText.length() > 0
                            && (viewText.length() > 30 || !Pattern.matches(
                                    MATCH_EMPTY_P_TAGS_WITH_EMPTY_TAGS, viewText))) {
                        // A model counts as empty if it is null, blank, or under 30 characters and
                        // matches the pattern. A view counts as filled if it is longer than 30
                        // characters or does not match. Example: model "<p></p>" and view
                        // "<p>Text</p>" copy the view into the model. A 30-character matching
                        // string counts as neither.
                        documentField.setText(viewText);

                        sb.append("Model updated: " + getTextPath(documentField) + "\n");

                        flag = true;
                    } else {
                        // not empty sections and empty views
                        if (modelText != null
                                && modelText.length() > 0
                                && (modelText.length() > 30 || !Pattern.matches(
                                        MATCH_EMPTY_P_TAGS_WITH_EMPTY_TAGS, modelText))
                                && (viewText == null || viewText.trim().length() == 0 || (viewText
                                        .length() < 30 && Pattern.matches(
                                        MATCH_EMPTY_P_TAGS_WITH_EMPTY_TAGS, viewText)))) {
                            // The reverse case, a filled model with an empty view, changes nothing
                            // and is only reported, but it still sets the flag.
                            sb.append("View-error: " + getTextPath(documentField) + "\n");
                            flag = true;
                        }
                    }
                }
            } else {
                // Uses |= rather than || so every child is visited even after an earlier one set
                // the flag.
                for (int i = 0; i < element.getElementCount(); i++) {
                    flag |= updateElement(document, element.getElement(i), sb);
                }
            }

        }
        return flag;
    }

    /**
     * Updates all models with their views before storing.
     */
    public boolean updateAllSections(RevManHTMLDocument document, StringBuilder sb) {
        // Starts from the default root so every field element in the document is checked. The
        // builder collects one line per affected field, and the result tells whether there were
        // any.
        Element root = document.getDefaultRootElement();
        return updateElement(document, root, sb);
    }
}
