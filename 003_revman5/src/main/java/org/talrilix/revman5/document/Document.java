package org.talrilix.revman5.document;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.undomanager.DocumentUndoManager;
import org.talrilix.revman5.document.review.reviewsection.LinkableIdSection;
import org.talrilix.revman5.exception.ParseException;
import org.talrilix.revman5.exception.SerializeException;
import org.talrilix.revman5.gui.menu.context.DocumentContextMenu;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.RevManThread;

/**
 * This is the base class for all RevMan 5 documents. 
 */
public abstract class Document implements MutableSection, AnnotatedSection, ValidateableSection {
    /** List of the valid document types */
    public enum DocumentType {
        /**
         * The second argument is the NRIS IMS value used by findByImsValue; the legacy types share
         * 0 and GENERIC uses -1.
         */
        INTERVENTION(Application.getString("DOT_INTERVENTION"), 1),
        METHODOLOGY(Application.getString("DOT_METHODOLOGY"), 2),
        DIAGNOSTIC(Application.getString("DOT_DIAGNOSTIC"), 3),
        UMBRELLA(Application.getString("DOT_UMBRELLA"), 4),
        FLEXIBLE(Application.getString("DOT_FLEXIBLE"), 5),
        /**
         * INTERVENTION4, METHODOLOGY4 and INTERVENTION4_VFP all carry IMS value 0, so
         * findByImsValue(0) always returns INTERVENTION4, the first of them in declaration order.
         */
        INTERVENTION4(Application.getString("DOT_INTERVENTION"), 0),
        METHODOLOGY4(Application.getString("DOT_METHODOLOGY"), 0),
        INTERVENTION4_VFP(Application.getString("DOT_INTERVENTION"), 0),
        GENERIC(Application.getString("DOT_GENERIC"), -1);

        private String label;
        private int imsValue;

        private DocumentType(String label, int imsValue) {
            this.label = label;
            this.imsValue = imsValue;
        }

        public String toString() {
            return label;
        }

        /** 
         * Finds the document type based on its NRIS IMS value. 
         * @param imsValue the NRIS IMS value to look for
         * @return the document type, or <code>null</code> if not found
         */
        public static DocumentType findByImsValue(int imsValue) {
            // Returns the first match in declaration order, so duplicate IMS values resolve to the
            // earliest constant.
            for (DocumentType documentType : values()) {
                if (documentType.imsValue == imsValue) {
                    return documentType;
                }
            }

            return null;
        }
    }

    /**
     * Shared counter for sysId; it is not synchronized here, so documents constructed concurrently
     * on different threads could receive the same ID.
     */
    private static int nextId = 0;

    /** The type of this document. */
    protected DocumentType type;

    /** The physical file of this document. */
    protected File file;

    /** The physical backup-file of this document. */
    protected File backupFile;

    /** This is the actual document. */
    protected byte[] document;

    /** The title of this document. */
    protected String title;

    /** A flag indication whether this document is newly created. */
    protected boolean created = false;

    /** A flag indication whether this document has been checked out from the database. */
    protected boolean checkedOut = false;

    /** A flag indicating whether this document has been modified. */
    protected boolean isModified;

    /** The object handling modification dates/times/users of this object. */
    protected Modified modified;

    /** Meta notes for this document. */
    protected DocumentField notes;

    /** A list of document listeners registered on this document. */
    private Vector<SoftReference<DocumentListener>> listeners;

    /** A list of document modified listeners registered on this document. */
    private Vector<SoftReference<DocumentModifiedListener>> modifiedListeners;

    /** A flag indicating whether the listeners should be notified. */
    private boolean notifyListeners;

    /** A flag indicating whether a transaction is currently running. */
    private boolean transaction;

    /** A flag indicating whether the current transaction commits during an undo/redo-operation. */
    private boolean transactionUndoOrRedo;

    /** The pending document events. */
    private Vector<DocumentEvent> events;

    /** The validation state of this document. */
    private ValidationResult validationResult = ValidationResult.VALID;

    /** A message describing the validation problem. */
    private String validationMessage;

    /** A flag indicating whether the validation result is triggered by an invalid child. */
    private boolean childValidationResult;

    /** The ID of of this section in the database. */
    private String sysId;

    /** The queue of document sections waiting to be validated. */
    private LinkedBlockingQueue<ValidateableSection> validationQueue;

    /** The thread handling the background validation. */
    private Thread validationThread;

    /** The message text-buffer for the output window. */
    private StringBuffer report;

    /** The undo/redo manager for this document. */
    private DocumentUndoManager undoManager;

    /** Flag indicating whether the document is available in RevManWeb. */
    private boolean availableInRevManWeb;


    /** 
     * This constructor creates a document of the specified type. 
     * @param type the document type
     */
    public Document(DocumentType type, File file) {
        this(type, file, false);
    }

    /** 
     * This constructor creates a document of the specified type. 
     * @param type the document type
     * @param file the physical file
     * @param created a flag indicating whether a document is newly created
     */
    public Document(DocumentType type, File file, boolean created) {
        super();

        this.type = type;
        this.file = file;
        this.created = created;

        // sysId drives hashCode and equals, so two Document instances are equal only if they were
        // given the same "docN" ID.
        sysId = "doc" + Integer.toString(nextId++);

        modified = new Modified();

        notes = new NotesDocumentField(this, DocumentField.FieldType.BODY_TEXT);

        listeners = new Vector<SoftReference<DocumentListener>>();
        modifiedListeners = new Vector<SoftReference<DocumentModifiedListener>>();
        notifyListeners = true;

        // generate() runs from the constructor, so subclass overrides run before subclass field
        // initializers have executed.
        generate();
    }

    public void finalize() throws Throwable {
        super.finalize();
        // Removes this document's fields, sections, enums and dates from the static caches when
        // the document is collected.
        cleanup();
    }

    /** 
     * This method removes all document fields belonging to this document from cache. 
     */
    public void cleanup() {
        // Each static cache is keyed by ID and holds soft references; these calls only drop the
        // entries whose owner is this document.
        DocumentField.releaseDocumentFields(this);
        DocumentSection.releaseDocumentSections(this);
        DocumentEnum.releaseDocumentEnums(this);
        DocumentDate.releaseDocumentDates(this);
    }

    /** 
     * This method gets the type of this document. 
     * @return the document type
     */
    public DocumentType getType() {
        return type;
    }

    /** 
     * This method gets the physical file of this document. 
     * @return the physical document file
     */
    public File getFile() {
        return file;
    }

    /** 
     * This method sets the physical file of this document. 
     * @param file the new document file
     */
    public void setFile(File file) {
        this.file = file;
        postEvent(new DocumentEvent(DocumentEvent.Type.FILE_CHANGED));
    }

    /** 
     * This method gets the physical backup-file of this document. 
     * @return the physical document backup file
     */
    public File getBackupFile() {
        return backupFile;
    }

    /** 
     * This method sets the physical backup-file of this document. 
     * @param backupFile the new document backup file
     */
    public void setBackupFile(File backupFile) {
        this.backupFile = backupFile;
    }

    /** 
     * This method calculates a valid filename for this document using the current document title. 
     * Invalid filesystem characters are removed from the title; if the resulting filename is empty, the document type is used.
     * @param extension the file extension to append to the file name (if <code>null</code> no extension will be appended)
     * @return a valid filename
     */
    public String getValidFileName(String extension) {
        String fileName = Html.htmlToPlain(getTitle());

        // Remove invalid characters
        fileName = fileName.replaceAll("[\\\\\\/\\:\\*\\?\\\"\\<\\>\\|]", " ").trim();

        // If filename is empty now, use document type
        if (fileName.length() == 0) {
            // Falls back to the type label, so a title made only of invalid characters still
            // yields a non-empty file name.
            fileName = toString();
        }

        // Append extension
        if (extension != null && extension.length() > 0) {
            // The extension is appended as given, so callers must include the leading dot.
            fileName = fileName + extension;
        }

        return fileName;
    }

    /** 
     * This method gets the title of this document. 
     * @return the document title
     */
    public String getTitle() {
        return title;
    }

    /** 
     * This method sets the title of this document. 
     * @param title the new document title
     */
    public void setTitle(String title) {
        // The argument order here is title, object, parent, source, which differs from the javadoc
        // parameter order below.
        setTitle(title, null, null, null, false);
    }

    /** 
     * This method sets the title of this document. 
     * @param title the new document title
     * @param source an object to specify as source of the event (normally <code>this</code>).
     * @param parent the parent ID of the source object of the event (may be <code>null</code>).
     * @param object an object to submit with the event (may be <code>null</code>)
     * @param undoOrRedo a flag indicating whether this is an undo/redo-operation or not
     */
    public void setTitle(String title, Object object, Object parent, Object source, boolean undoOrRedo) {
        this.title = title;

        // Marking modified also queues the document for background validation when validation is
        // enabled.
        markModified();

        // Notify listeners
        postEvent(new DocumentEvent(DocumentEvent.Type.TITLE_CHANGED, object, parent, source, undoOrRedo));
    }

    /** 
     * This method returns a flag indicating whether this document is newly created. 
     * @return a flag indicating whether this document is newly created
     */
    public boolean isCreated() {
        return created;
    }

    /** 
     * This method sets a flag indicating whether this document is newly created. 
     * @param created a flag indicating whether this document is newly created
     */
    public void setCreated(boolean created) {
        this.created = created;
    }

    /** 
     * This method returns a flag indicating whether this document has been checked out from the database. 
     * @return a flag indicating whether this document has been checked out from the database
     */
    public boolean isCheckedOut() {
        return checkedOut;
    }

    /** 
     * This method sets the flag indicating whether this document has been checked out from the database. 
     * @param checkedOut a flag indicating whether this document has been checked out from the database
     */
    public void setCheckedOut(boolean checkedOut) {
        this.checkedOut = checkedOut;
    }

    /** 
     * This method returns whether the document has been modified after it was last saved. 
     * @return a flag indicating whether the document has been modified after it was last saved
     */
    public boolean isModified() {
        return isModified;
    }

    /** 
     * This method gets an object representing modification dates/times/users of this object. 
     * @return the document modification date 
     */
    public Modified getModified() {
        return modified;
    }

    /** 
     * This method returns a flag indicating that this object supports the interface for modification
     * dates/times/users and this interface may be used to retrieve information about modification.
     * @return <code>true</code>
     */
    public boolean usesModified() {
        return true;
    }

    /** 
     * This method marks the document as modified or not at the time when it was last saved. 
     * @param modified a flag indicating whether the document has been modified
     */
    public void setModified(boolean modified) {
        // Listeners are notified only when the flag actually changes, so repeated
        // setModified(true) calls send nothing.
        if (isModified != modified) {
            isModified = modified;

            if (notifyListeners) {
                // Cleared soft references are pruned while iterating; this loop runs without
                // holding the document lock used by add/remove.
                for (Iterator<SoftReference<DocumentModifiedListener>> i = modifiedListeners.iterator(); i.hasNext();) {
                    SoftReference<DocumentModifiedListener> listenerRef = i.next();
                    DocumentModifiedListener listener = listenerRef.get();

                    if (listener != null) {
                        listener.documentModified(this, isModified);
                    } else {
                        i.remove();
                    }
                }
            }
        }
    }

    /** 
     * This method marks the document as modified and updates the time of modification. 
     */
    public void markModified() {
        markModified(null);
    }

    /** 
     * This method marks the document as modified and updates the time of modification. 
     * @param source the source of the event causing the modification
     */
    public void markModified(Object source) {
        // Mark as modified
        setModified(true);

        // Update modification date/user
        modified.mark(source);

        // Only queues work; addToValidationQueue does nothing when background validation is off
        // (queue is null).
        if (Settings.getValidate()) {
            addToValidationQueue(this);
        }
    }

    /**
     * This method returns the meta-notes of this document. 
     * @return the meta-notes of this document
     */
    public DocumentField getNotes() {
        return notes;
    }

    /**
     * This method sets the meta-notes of this document. 
     * @param notes the new meta-notes
     */
    public void setNotes(String notes) {
        this.notes.setText(notes);
    }

    /** 
     * Gets whether the section has meta-notes. 
     * @return a flag indicating whether the section has meta-notes
     */
    public boolean usesNotes() {
        return true;
    }

    /** 
     * Gets whether the section actually has meta-notes set. 
     * @return a flag indicating whether the section has any meta-notes
     */
    public boolean hasNotes() {
        // Guarded by usesNotes() so subclasses that return false report no notes even if text is
        // present.
        return usesNotes() && !notes.isEmpty();
    }

    /** 
     * Returns the internal ID of the section in the database. 
     * @return the internal ID of the section in the database
     */
    public String getSysId() {
        return sysId;
    }

    /** 
     * Returns this document as a string. 
     * @return this document as a string
     */
    public String toString() {
        return getType().toString();
    }

    /** 
     * This method gets the hash code of this document. 
     * @return the hash code of this document
     */
    public int hashCode() {
        return sysId.hashCode();
    }

    /** 
     * This method compares this document to the other document passed as parameter. 
     * @param obj the other document to compare this to
     * @return a flag indicating whether both documents have the same internal ID
     */
    public boolean equals(Object obj) {
        // Identity is by sysId only; the type, file and content are not compared.
        return obj instanceof Document && getSysId().equals(((Document) obj).getSysId());
    }

    /**
     * This method returns the document in which this section is defined.
     * @return the parent document
     */
    public Document getDocument() {
        return this;
    }

    /** 
     * This method gets the context menu for this document. 
     * @return a context menu for this document
     */
    public JPopupMenu getContextMenu() {
        return new DocumentContextMenu(this);
    }

    /** 
     * This method gets the icon of this document. 
     * @return an icon for this document
     */
    public ImageIcon getIcon() {
        return Images.DOCUMENT_ICON;
    }

    /** 
     * This method generates a new document. 
     */
    public void generate() {
        title = Application.getString("NEW_PREFIX") + " " + toString();
        // An empty buffer, not null, so serialize() on a fresh document returns zero bytes.
        document = new byte[0];
    }

    /** 
     * This method parses a document and reads it into the document tree. 
     * @param buffer the buffer containing the document to parse
     * @param validate the validation flag
     */
    public void parse(byte[] buffer, boolean validate) throws ParseException {
        // The base class keeps the raw buffer as is; subclasses parse it into a tree.
        this.document = buffer;
    }

    /** 
     * This method serializes the document. 
     * @param validate the validation flag
     */
    public synchronized byte[] serialize(boolean validate) throws SerializeException {
        return document;
    }

    /** 
     * Sets whether the listeners should be notified about events. 
     * @param notifyListeners a flag indicating whether the listeners should be notified about events.
     */
    public void setNotifyListeners(boolean notifyListeners) {
        this.notifyListeners = notifyListeners;
    }

    /** 
     * Adds a document listener. 
     * @param listener the listener to add
     */
    public synchronized void addDocumentListener(DocumentListener listener) {
        listeners.add(new SoftReference<DocumentListener>(listener));
    }

    /** 
     * Removes a document listener. 
     * @param listener the listener to remove
     */
    public synchronized void removeDocumentListener(DocumentListener listener) {
        for (Iterator<SoftReference<DocumentListener>> i = listeners.iterator(); i.hasNext();) {
            SoftReference<DocumentListener> listenerRef = i.next();
            // Also prunes cleared references, so removal doubles as cleanup; every entry equal to
            // the listener is removed.
            if (listenerRef.get() == null || listenerRef.get() == listener) {
                i.remove();
            }
        }
    }

    /** 
     * Adds a document modified listener. 
     * @param listener the listener to add
     */
    public synchronized void addDocumentModifiedListener(DocumentModifiedListener listener) {
        modifiedListeners.add(new SoftReference<DocumentModifiedListener>(listener));
    }

    /** 
     * Removes a document modified listener. 
     * @param listener the listener to remove
     */
    public synchronized void removeDocumentModifiedListener(DocumentModifiedListener listener) {
        for (Iterator<SoftReference<DocumentModifiedListener>> i = modifiedListeners.iterator(); i.hasNext();) {
            SoftReference<DocumentModifiedListener> listenerRef = i.next();
            if (listenerRef.get() == null || listenerRef.get() == listener) {
                i.remove();
            }
        }
    }

    /** 
     * Begins a transaction and prevents document modified events from being propagated to the listeners until
     * <code>rollback()</code> or <code>endTransaction()</code> is called. 
     * @param undoOrRedo a flag indicating whether this is an undo/redo-operation
     */
    public synchronized void startTransaction(boolean undoOrRedo) {
        // The events list is replaced, so a nested startTransaction discards events posted by the
        // outer one.
        transactionUndoOrRedo = undoOrRedo;
        transaction = true;
        events = new Vector<DocumentEvent>();
    }

    /** 
     * Cancels a transaction and discards all document modified events that have been posted during this transaction. 
     */
    public synchronized void rollback() {
        // Pending events stay in the list but are never delivered; the next startTransaction
        // replaces it.
        transaction = false;
    }

    /** 
     * Ends a transaction and notifies all listeners about all posted document modified events from this transaction. 
     */
    public synchronized void endTransaction() {
        // Events are delivered in DocumentEventComparator order, not posting order.
        Collections.sort(events, new DocumentEvent.DocumentEventComparator());
        for (DocumentEvent e : events) {
            notifyListeners(e);
        }

        transaction = false;
    }

    /** 
     * Posts a document modified event. 
     * @param e the event to post
     */
    public synchronized void postEvent(DocumentEvent e) {
        // With notification turned off, events are dropped even inside a transaction and are not
        // replayed later.
        if (notifyListeners) {
            if (transaction) {
                // Duplicates (by DocumentEvent.equals) are collapsed, so a transaction delivers
                // each distinct event once.
                if (!events.contains(e)) {
                    // Every event queued in a transaction takes the transaction's undo/redo flag,
                    // overriding the one it was created with.
                    e.setUndoOrRedo(transactionUndoOrRedo);
                    events.add(e);
                }
            } else {
                notifyListeners(e);
            }
        }
    }

    /** 
     * Notifies the listeners about a document modified event. 
     * @param e the event to post
     */
    private synchronized void notifyListeners(final DocumentEvent e) {
        // Delivery is deferred to the Swing event thread, so listeners run after the posting call
        // returns and never on the poster's thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Live listeners are copied first so that a listener adding or removing listeners
                // does not disturb the iteration.
                Vector<DocumentListener> activeListeners = new Vector<DocumentListener>();
                for (Iterator<SoftReference<DocumentListener>> i = listeners.iterator(); i.hasNext();) {
                    SoftReference<DocumentListener> listenerRef = i.next();
                    DocumentListener listener = listenerRef.get();

                    if (listener != null) {
                        activeListeners.add(listener);
                    } else {
                        i.remove();
                    }
                }

                for (DocumentListener listener : activeListeners) {
                    listener.documentModified(e);
                }
            }
        });
    }

    /** 
     * This method turns background validation on or off. 
     * @param validation flag indicating whether background validation should be turned on or off
     */
    public void setValidation(boolean validation) {
        if (validation) {
            // A full revalidation runs synchronously before the background thread starts, so the
            // queue starts from a fresh result.
            validate(true, true);

            // Each call with true creates a new queue and thread; a thread already running is not
            // stopped here.
            validationQueue = new LinkedBlockingQueue<ValidateableSection>();
            validationThread = new RevManThread(new ValidationProcess(), "Validation");
            validationThread.setPriority(Thread.MIN_PRIORITY);
            validationThread.start();
        } else if (validationThread != null) {
            // Interrupting breaks take() out of its wait; nulling the queue makes
            // addToValidationQueue a no-op.
            validationThread.interrupt();
            validationQueue = null;
        }
    }

    /** 
     * This class represents the thread running the background document validation. 
     */
    protected class ValidationProcess implements Runnable {
        private boolean stop = false;

        /**
         * This method runs the background validation.
         */
        public void run() {
            try {
                // The queue field is reread each loop, so after it is nulled the thread exits once
                // its current take() returns.
                while (!stop && validationQueue != null) {
                    // Blocks until a section is queued; InterruptedException ends the loop.
                    ValidateableSection validateableSection = validationQueue.take();
                    Document document = validateableSection.getDocument();

                    if (document != null) {
                        // Sections belonging to another document are forwarded to that document's
                        // queue; sections with no document are dropped.
                        if (document != Document.this) {
                            document.addToValidationQueue(validateableSection);
                        } else {
                            validateableSection.validate();
                        }
                    }
                }
            } catch (InterruptedException e) {
                // Ignore
            }
        }

        public void stop() {
            stop = true;
        }
    }

    /** 
     * This method adds a part of the document tree to the validation queue. 
     * @param validateableSection the part of the document tree to add
     */
    public void addToValidationQueue(ValidateableSection validateableSection) {
        // Silently ignored while background validation is off.
        if (validationQueue != null) {
            validationQueue.add(validateableSection);
        }
    }

    /** 
     * This method triggers the validation of the entire document. 
     */
    public void validate() {
        validate(true, false);
    }

    /** 
     * This method validates the entire document.
     * @param clearResult flag indicating whether the validation result should be cleared at the beginning of validation (=trigger a revalidation from scratch)
     * @param refreshChildren flag indicating whether the children of each section should be revalidated before inherting the validation result 
     */
    public void validate(boolean clearResult, boolean refreshChildren) {
        // Without clearing, the result can only get worse: children only raise the severity, never
        // lower it.
        if (clearResult) {
            // Reset validation result
            validationResult = ValidationResult.VALID;
            validationMessage = null;
            childValidationResult = false;
        }

        // Validate sub-sections
        Collection<ValidateableSection> validateableChildren = getValidateableChildren();
        if (validateableChildren != null) {
            for (ValidateableSection child : validateableChildren) {
                if (child != null) {
                    if (refreshChildren) {
                        if (child instanceof DocumentSection) {
                            DocumentSection documentSection = (DocumentSection) child;
                            documentSection.validate(clearResult, refreshChildren);
                        } else {
                            child.validate();
                        }
                    }

                    ValidationResult childResult = child.getValidationResult();
                    // Relies on ValidationResult's ordinal order rising with severity; the first
                    // child with the highest severity sets the message.
                    if (childResult.ordinal() > validationResult.ordinal()) {
                        validationResult = childResult;
                        // A child whose result came from its own children passes its message up as
                        // is; otherwise it is wrapped in the subsection-invalid text.
                        validationMessage = child.isChildValidationResult() ? child.getValidationMessage(false) : Formatting.formatMessage(Application.getString("ERR_SUBSECTION_INVALID"), child.getValidationMessage(false));
                        childValidationResult = true;
                    }
                }
            }
        }

        // Posted even when nothing changed, so listeners can refresh validation markers.
        postEvent(new DocumentEvent(DocumentEvent.Type.SECTION_VALIDATED, this, null));
    }

    /** 
     * This method gets the validation result of this section. 
     * @return the validation result
     */
    public ValidationResult getValidationResult() {
        return validationResult;
    }

    /** 
     * This method sets the validation result of this section. 
     * @param validationResult the validation result
     */
    public void setValidationResult(ValidationResult validationResult) {
        this.validationResult = validationResult;
    }

    /** 
     * This method returns whether the validation result of this section is triggered by an invalid child section. 
     * @return a flag indicating whether the validation result is triggered by an invalid child
     */
    public boolean isChildValidationResult() {
        return childValidationResult;
    }

    /** 
     * This method gets the message describing the validation problem. 
     * @param verbose flag indicating whether the verbose (including warning/error label) or concise version (without warning/error label) of the message should be returned
     * @return a validation message
     */
    public String getValidationMessage(boolean verbose) {
        switch (getValidationResult()) {
            case VALID:
                return null;
            case WARNING:
                return verbose ? Formatting.formatMessage(Application.getString("WRN_VALIDATION_WARNING"), validationMessage) : validationMessage;
            case ERROR:
                return verbose ? Formatting.formatMessage(Application.getString("ERR_VALIDATION_ERROR"), validationMessage) : validationMessage;
        }

        // Reached only if ValidationResult gains constants not handled above.
        return null;
    }

    /** 
     * This method returns the (direct) validateable children of this section. 
     * NOTE: This not the same as using <code>getChildCount()</code> or <code>getChildAt()</code> in any class extending a
     * <code>MutableValidateableTreeNode</code>, as this will involve any intermediate levels between this node and its 
     * children (like a label node, for instance).
     * @return the validateable children
     */
    public Collection<ValidateableSection> getValidateableChildren() {
        // The base document has no children, so validate() and getWordCount() see an empty tree
        // unless a subclass overrides this.
        return null;
    }

    /** 
     * Gets whether the document should be open collapsed or not. 
     * @return a flag indicating whether the document should be open collapsed or not.
     */
    public boolean openCollapsed() {
        return Settings.Setting.OPEN_COLLAPSED.getBooleanValue();
    }

    /**
     * Collapses all sections of this document as applicable. 
     */
    public void collapseSections() {
        if (Settings.Setting.USE_COLLAPSE.getBooleanValue()) {
            boolean openCollapsed = openCollapsed();

            for (DocumentField documentField : DocumentField.getDocumentFields(this)) {
                // A field is collapsed if the whole document opens collapsed or the field itself
                // asks to; all others are expanded explicitly.
                if (openCollapsed || documentField.openCollapsed()) {
                    // Make collapsed if open collapsed or the field should always be collapsed
                    documentField.setCollapsed(true);
                } else {
                    // Other fields should not be collapsed
                    documentField.setCollapsed(false);
                }
            }

            for (DocumentSection documentSection : DocumentSection.getDocumentSections(this)) {
                if (openCollapsed || documentSection.openCollapsed()) {
                    // Make collapsed if open collapsed or the section should always be collapsed
                    documentSection.setCollapsed(true);
                } else {
                    // Other sections should not be collapsed
                    documentSection.setCollapsed(false);
                }
            }
        }
    }

    /** 
     * This method returns the number of text-words in this document.
     * @return the number of text-words in this document 
     */
    public int getWordCount() {
        int wordCount = 0;

        Collection<ValidateableSection> validateableChildren = getValidateableChildren();
        // Only direct children are summed; DocumentSection and DocumentField count their own
        // subtrees, and other child types add nothing.
        if (validateableChildren != null) {
            for (ValidateableSection child : validateableChildren) {
                if (child instanceof DocumentSection) {
                    DocumentSection documentSection = (DocumentSection) child;
                    wordCount += documentSection.getWordCount();
                } else if (child instanceof DocumentField) {
                    wordCount += ((DocumentField) child).getWordCount();
                }
            }
        }

        return wordCount;
    }

    /** 
     * This method begins a new message report. 
     */
    protected void beginReport() {
        report = new StringBuffer();
    }

    /** 
     * This method writes a message to a message report (for use by backend classes). 
     * @param text the message report text to append
     */
    public void appendToReport(String text) {
        if (report == null) {
            // Starts a report on first use, so callers need not call beginReport.
            beginReport();
        }

        report.append(text).append("\n");
    }

    /** 
     * This method gets a message report containing all messages issued during parsing/serializing this document (for use by backend classes). 
     * @return an output report containing messages
     */
    public String getReport() {
        // An empty report is returned as null, not "".
        return ((report != null) && (report.length() > 0)) ? report.toString() : null;
    }

    /**
     * Returns the undo manager responsible for this document.
     * @return the undo manager responsible for this document
     */
    public DocumentUndoManager getUndoManager() {
        if (undoManager == null) {
            // Created lazily on first access, using the history size setting at that moment and
            // the application's undo/redo listeners.
            undoManager = new DocumentUndoManager(Settings.Setting.UNDO_HISTORY_SIZE.getIntValue(), Application.getUndoManager().getUndoRedoListeners());
        }

        return undoManager;
    }

    /**
     * Sets the undo manager responsible for this document.
     * @param undoManager the undo manager responsible for this document
     */
    public void setUndoManager(DocumentUndoManager undoManager) {
        this.undoManager = undoManager;
    }

    /** 
     * Checks the links to the given linkable section.
     * @param linkableIdSection the linkable section to check
     * @return an empty list by default
     */
    public ArrayList<Integer> isLinkOk(LinkableIdSection linkableIdSection) {
        return new ArrayList<Integer>();
    }

    public boolean isMetaNotesEnabled() {
        return false;
    }

    /**
     * Gets whether this document is available in RevManWeb.
     * @return <code>true</code> if this document is available in RevManWeb, <code>false</code> otherwise
     */
    public boolean isAvailableInRevManWeb() {
        return availableInRevManWeb;
    }

    /**
     * Sets whether this document is available in RevManWeb.
     * @param availableInRevManWeb <code>true</code> if this document is available in RevManWeb, <code>false</code> otherwise
     */
    public void setAvailableInRevManWeb(boolean availableInRevManWeb) {
        this.availableInRevManWeb = availableInRevManWeb;
    }
}
