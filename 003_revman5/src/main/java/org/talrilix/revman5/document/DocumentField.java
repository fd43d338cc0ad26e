package org.talrilix.revman5.document;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.review.reviewsection.LinkableIdSection;
import org.talrilix.revman5.document.review.reviewsection.LinkableSection;
import org.talrilix.revman5.gui.menu.context.DocumentFieldContextMenu;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

/**
 * 
 * A Class to represent a field in Revman5
 * 
 * The type indicates which kinds of markup (sub-sections, tables, lists etc.)
 * are allowed in the text.
 */
public class DocumentField implements MutableSection, AnnotatedSection, ValidateableSection, 
        CollapseableSection, LinkableSection{

    /**
     * Flags to encode which markup is allowed in text.
     */
    public enum FieldType {
     BODY_TEXT                (true,    true,   true,   true,    true,    true,    true,   true,     true, true,   true,  true,    true,true, true),
     SECTION_TEXT        (false,  false,    true,    true,  true,  true,  true, true, true, true,  true, true, true,  true,  true),
     SIMPLE_SECTION_TEXT (false,  false,   false,    true,  true,  true,  true, true, true, true,  false,true, true,  true,  true),
     LABEL_TEXT          (false,  false,   false,   false, false, false,  true,false, true, true,  false,false, true,  true,  true),
     SIMPLE_LABEL_TEXT   (false,  false,   false,   false, false, false, false,false,false,false,  false,false, true,  true,  true),
     ADDITIONAL_TABLE    (false,   true,    true,    true,  true,  true,  true, true, true, true,  true, true, true,  true,  true),
     PLAIN_TEXT          (false,    false,   false,   false,    false,    false,    false,   false,    false,  false,  false,  false,   false, false, false),
        ;

        private boolean allowSubsections;
        private boolean allowTables;
        private boolean allowLists;
        private boolean allowParagraphs;
        private boolean allowBreaks;
        private boolean allowBold;
        private boolean allowItalics;
        private boolean allowUnderline;
        private boolean allowSuperscript;
        private boolean allowSubscript;
        private boolean allowLink;
        private boolean allowExternalLink;
        private boolean allowInserted;
        private boolean allowDeleted;
        private boolean allowMarker;

        FieldType(boolean allowSubsections, boolean allowTables, boolean allowLists, 
                boolean allowParagraphs, boolean allowBreaks, boolean allowBold, boolean allowItalics, 
                boolean allowUnderline, boolean allowSuperscript, boolean allowSubscript,
                boolean allowLink, boolean allowExternalLink, boolean allowInserted, boolean allowDeleted,
                boolean allowMarker) {
            this.allowSubsections = allowSubsections;
            this.allowTables = allowTables;
            this.allowLists = allowLists;
            this.allowParagraphs = allowParagraphs;
            this.allowBreaks = allowBreaks;
            this.allowBold = allowBold;
            this.allowItalics = allowItalics;
            this.allowUnderline = allowUnderline;
            this.allowSuperscript = allowSuperscript;
            this.allowSubscript = allowSubscript;
            this.allowLink= allowLink;
            this.allowExternalLink = allowExternalLink;
            this.allowInserted = allowInserted;
            this.allowDeleted = allowDeleted;
            this.allowMarker = allowMarker;
        }
        
        public boolean allowsSubsections (){
            return allowSubsections;
        }

        public boolean allowsTables (){
            return allowTables;
        }

        public boolean allowsLists (){
            return allowLists;
        }

        public boolean allowsParagraphs (){
            return allowParagraphs;
        }

        public boolean allowsBreaks (){
            return allowBreaks;
        }

        public boolean allowsBold (){
            return allowBold;
        }

        public boolean allowsItalics (){
            return allowItalics;
        }

        public boolean allowsUnderline (){
            return allowUnderline;
        }

        public boolean allowsSuperscript (){
            return allowSuperscript;
        }

        public boolean allowsSubscript (){
            return allowSubscript;
        }

        public boolean allowsLink (){
            return allowLink;
        }

        public boolean allowsExternalLink (){
            return allowExternalLink;
        }
        
        public boolean allowsInserted (){
            return allowInserted;
        }

        public boolean allowsDeleted (){
            return allowDeleted;
        }
        
        public boolean allowsMarker (){
            return allowMarker;
        }
        
       
    }

    // html of an empty paragraph
    public static final String EMPTYPAR = Html.tag(HTML.Tag.P) + Html.endTag(HTML.Tag.P);

    // access to static field "instances" must be synchronized
    private static final HashMap<String, SoftReference<DocumentField>> instances = new HashMap<String, SoftReference<DocumentField>>();
    private static int nextId = 0;
    
    private Document document;
    private DocumentSection documentSection;
    // subclasses may set the text directly without using setText( String )
    protected String text;
    private DocumentStructure structure;
    private FieldType type;
    private boolean activated;
    private boolean useNotes;
    private boolean useModified;
    private Modified modified;
    private NotesDocumentField notes;
    private String fieldId;
    private int hashCode;
    protected boolean collapsed;

    // validation stuff
    private ValidateableSection.ValidationResult validationResult = ValidateableSection.ValidationResult.VALID;
    private String validationMessage;
    private boolean childValidationResult;
    
    // for word and character count
    protected int wordCount = -1;
    protected int charCount = -1;
    
    // cached links found in the text
    private ArrayList<LinkableSection> links = null;
    
    /**
     * Constructs a DocumentField of the given type.
     * 
     * @param documentSection
     *            the DocumentSection to which this DocumentField belongs
     * @param type
     *            the type of this document field
     */
    public DocumentField(DocumentSection documentSection, FieldType type) {
        this(null, documentSection, type, null, true, true, null);
    }

    /**
     * Constructs a DocumentField with a DocumentStructure.
     * 
     * @param documentSection
     *            the DocumentSection to which this DocumentField belongs.
     * @param type
     *            the type of this document field
     * @param structure
     *            the structure of this document field.
     */
    public DocumentField(DocumentSection documentSection, FieldType type, DocumentStructure structure) {
        this(null, documentSection, type, structure, true, true, null);
    }

    /**
     * Constructor that sets the text.
     * 
     * @param documentSection
     *            the DocumentSection to which this DocumentField belongs. This
     *            can be null.
     * @param type
     *            the type of this document field
     * @param structure
     *            the structure of this document field. This can be null.
     * @param text
     *            the text of this document field. This can be null.
     */
    public DocumentField(DocumentSection documentSection, FieldType type, 
                         DocumentStructure structure, String text) {
        this(null, documentSection, type, structure, true, true, text);
    }

    /**
     * "Important" constructor that allows setting private members
     * 
     * @param documentSection
     *            the DocumentSection to which this DocumentField belongs. This
     *            can be null.
     * @param type
     *            the type of this document field
     * @param structure
     *            the structure of this document field. This can be null
     * @param useNotes
     *            whether this DocumentField should support notes or not
     * @param useModified
     *            whether this DocumentField should keep track of modified date
     *            or not
     */
    public DocumentField(DocumentSection documentSection, FieldType type, DocumentStructure structure, 
                         boolean useNotes, boolean useModified) {
        this(null, documentSection, type, structure, useNotes, useModified, null);
    }

    /**
     * "Important" constructor that allows setting private members
     * 
     * @param document
     *            the Document to which this DocumentField belongs. This can be
     *            null.
     * @param documentSection
     *            the DocumentSection to which this DocumentField belongs. This
     *            can be null.
     * @param type
     *            the type of this document field
     * @param structure
     *            the structure of this document field
     * @param useNotes
     *            whether this DocumentField should support notes or not
     * @param useModified
     *            whether this DocumentField should keep track of modified date
     *            or not
     * @param text
     *            the content of this document field
     */
    public DocumentField(Document document, DocumentSection documentSection, FieldType type, 
                         DocumentStructure structure, boolean useNotes, boolean useModified, String text) {
        this.document = document; // may be null
        this.documentSection = documentSection;
        this.type = type;
        this.structure = structure;
        this.useNotes = useNotes;
        this.useModified = useModified;
        this.text = text;
        this.modified = new Modified();
        this.activated = true;
        
        //notes fields do not have notes themselves.
        if (! (this instanceof NotesDocumentField)){
            this.notes = new NotesDocumentField(this, FieldType.BODY_TEXT);        
        }
        
        //assign a hashCode
        hashCode = nextId;

        // assign a system id
        synchronized (instances) {
            // Ids are "f0", "f1", and so on, one per field, including each notes field, which is
            // built before its owner takes its own id.
            fieldId = "f" + Integer.toString(nextId++);
            // Soft references let a field that is no longer used be collected, and getById then
            // returns null. The map entry itself stays until it is released.
            instances.put(fieldId, new SoftReference<DocumentField>(this));
        }
    }

    /**
     * Gets the text of the field. If field is empty and paragraphs are allowed,
     * this returns the html representation of an empty paragraph.
     * 
     * @return the text of the field
     */
    public String getText() {
        // Returns EMPTYPAR for null or empty text when paragraphs are allowed; otherwise it may
        // return null or "".
        if(null == text || text.length() == 0){
            //if we had empty paragraphs, return an empty paragraph.
            if (type.allowsParagraphs()){
                return EMPTYPAR;
            }
        }
        return text;        
    }

    /**
     * Gets the Html string representation of the field.  If field is empty, this returns the html
     * representation of an empty paragraph.
     * 
     * @return the Html string representation of the field.
     */
    public String toHtmlString() {
        return Html.htmlEnclose(getText());
    }

    /**
     * Gets the hash code of this field.
     * 
     * @return the hash code of this field.
     */
    public int hashCode() {
        return hashCode;
    }

    /**
     * Sets the text of this field.
     */
    public void setText(String text) {
        setText(text, null, false);
    }

    /**
     * Sets the trimmed text of this field and marks it modified if it changed.
     */
    public void setText(String text, Object source, boolean undoOrRedo) {
        // Text is trimmed before it is compared, so a change that only adds or removes surrounding
        // whitespace does not mark the field modified.
        if (text != null)
            text = text.trim();
        // This is a null-safe inequality test: null to null, and equal strings, leave the field
        // untouched with no event.
        if ((this.text == null && text != null) || (this.text != null && text == null)
                || (this.text != null && !this.text.equals(text))) {
            this.text = text;
            // A value of -1 means "not yet counted"; the getters recount lazily.
            wordCount = -1; // flag word and character count as unknown
            charCount = -1;
            // Passing 2 notifies the owning section through the event and then one more level
            // above it; see markModified.
            markModified(2, source, undoOrRedo);
        }
    }

    /**
     * Checks whether this field is empty (no text or just an empty paragraph)
     * 
     * @return true if this field is empty, false otherwise.
     */
    public boolean isEmpty() {
        // Because of operator precedence this reads as: null, or length 0, or (paragraphs allowed
        // and equal to EMPTYPAR).
        return text == null || text.length() == 0 || type.allowParagraphs && EMPTYPAR.equals(text);
    }

    /**
     * Gets the DocumentStructure of this field
     * 
     * @return the DocumentStructure of this field
     */
    public DocumentStructure getStructure() {
        return structure;
    }

    /**
     * Checks whether this field is mandatory
     * 
     * @return true if this field is mandatory, false otherwise.  Note that
     * if this field's document structure is null, this method returns true.
     */
    public boolean isMandatory(){
        // A field is optional only when its structure is a TextStructure that says it is not
        // mandatory; a null structure or any other kind of structure counts as mandatory.
        return structure == null || (!(structure instanceof TextStructure)) || 
            ((TextStructure) structure).mandatory();
    }
    
    /**
     * Gets the DocumentSection to which this DocumentField belongs.
     * 
     * @return the DocumentSection to which this DocumentField belongs.
     */
    public DocumentSection getDocumentSection() {
        return documentSection;
    }

    /**
     * Gets the Document to which this field belongs.
     * 
     * @return the Document to which this field belongs. Note this method first
     *         checks to see if there was an document instance set on
     *         instantiation. If that does not exist, it then attempts look up
     *         the document via its DocumentSection.
     */
    public Document getDocument() {
        // The document set in the constructor takes priority; otherwise the section's document is
        // used, and null is returned if there is neither.
        return (document != null) ? document : (documentSection != null) ? documentSection
                .getDocument()
                : null;
    }

    /**
     * Gets the type of this DocumentField.
     * 
     * @return the type of this DocumentField.
     */
    public FieldType getType() {
        return type;
    }

    /**
     * Gets a Modified object containing information about the last time this
     * DocumentField was modified.
     * 
     * @return a Modified object containing information about the last time this
     *         DocumentField was modified.
     */
    public Modified getModified() {
        return modified;
    }

    /**
     * Gets whether this field uses modified or not
     * 
     * @return true if this field uses modified, false otherwise
     */
    public boolean usesModified() {
        return useModified;
    }

    /**
     * Marks this field as modified and posts an event at the section level
     * that this field has been modified
     * 
     * @param levelsToNotify
     *            the number of levels to notify of the change
     * @param source
     *            the object that is doing the modification
     * @param undoOrRedo
     *            indicates if this modification is because of an undo or a redo
     *            or not
     */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
        modified.mark(source);
        // Post the modification notification to the document section
        if (documentSection != null && levelsToNotify > 0) {
            documentSection.postEvent(
                    new DocumentEvent(DocumentEvent.Type.DOCUMENT_FIELD_CHANGED, 
                                      this, documentSection, source, undoOrRedo));
            // one level has been notified by posting the event to our parent
            levelsToNotify--;
        }
        //only do this if validation is occurring
        if (Settings.getValidate()){
            Document parentDoc = getDocument();
            if (parentDoc != null){
                parentDoc.addToValidationQueue(this);
            }
        }
        // A hierarchical field with a parent passes the mark to its parent field instead of to the
        // section and returns, so the section is reached through the top-level field.
        if (this instanceof HierarchicalField) {
            DocumentField parentField = ((HierarchicalField) this).getParentField();
            if (parentField != null) {
                parentField.markModified(levelsToNotify, source, undoOrRedo);
                return;
            }
        }
        if (documentSection != null){
            documentSection.markModified(levelsToNotify, source, undoOrRedo);
        }
    }

    /**
     * Checks whether this field is activated or not.
     * 
     * @return true if field is activated, false otherwise
     */
    public boolean isActivated() {
        return activated;
    }

    /**
     * Sets whether this field is activated or not. Field is marked modified
     * when changed. Parent section is notified via a
     * DOCUMENT_FIELD_ACTIVATED_OR_DEACTIVATED event
     */
    public void setActivated(boolean activated) {
        setActivated(activated, false);
    }

    /**
     * Sets whether this field is activated or not. Field is marked modified
     * when changed. Parent section is notified via a
     * DOCUMENT_FIELD_ACTIVATED_OR_DEACTIVATED event
     * 
     * @param activated
     *            whether to activate or not
     * @param undoOrRedo
     *            indicates if this modification is because of an undo or a redo
     *            or not
     */
    public void setActivated(boolean activated, boolean undoOrRedo) {
        if (this.activated != activated) {
            this.activated = activated;
            // Called with 0 levels, so the only notice of the change sent here is the
            // ACTIVATED_OR_DEACTIVATED event.
            markModified(0, null, undoOrRedo);
            if (documentSection != null) {
                documentSection.postEvent(new DocumentEvent(
                        DocumentEvent.Type.DOCUMENT_FIELD_ACTIVATED_OR_DEACTIVATED,
                        this, documentSection));
            }
        }
    }

    /**
     * Checks whether this field has notes or not.
     * 
     * @return true if this field has notes, false otherwise
     */
    public boolean hasNotes() {
        // A field counts as having notes only if notes are enabled and the notes text is not
        // empty, so an EMPTYPAR body counts as empty.
        return (useNotes && (notes != null) && (!notes.isEmpty()));
    }

    /**
     * Gets the notes associated with this field. Subclasses may override
     * this method to provide a different (or null) value.
     * 
     * @return the notes associated with this field.
     */
    public DocumentField getNotes() {
        return notes;
    }

    /**
     * Gets whether this field uses notes or not
     * 
     * @return true if this field uses notes, false otherwise
     */
    public boolean usesNotes() {
        return useNotes;
    }

    /**
     * Sets the notes associated with this field
     * 
     * @param notesText
     *            the notes associated with this field
     */
    public void setNotes(String notesText) {
        notes.setText(notesText);
    }

    /**
     * Gets the ImageIcon for this field
     * 
     * @return the ImageIcon for this field
     */
    public ImageIcon getIcon() {
        if (!isMandatory()) {
            if (activated) {
                return Images.REC_SECTION_ACTIVE_ICON;
            }
            return Images.REC_SECTION_INACTIVE_ICON;
        }
        return Images.TEXT_SECTION_ICON;
    }

    /**
     * Gets the tool tip text for this field.  Here, returns null.  Subclasses
     * can override this behaviour.
     * 
     * @return null
     */
    public String getToolTipText() {
        return null;
    }

    /**
     * Gets the context menu for this field
     * 
     * @return the context menu for this field
     */
    public JPopupMenu getContextMenu() {
        return new DocumentFieldContextMenu(this);
    }

    /**
     * Gets the system id of this DocumentField.
     * 
     * @return the system id of this DocumentField.
     */
    public String getSysId() {
        return fieldId;
    }

    /**
     * Gets the document field instance associate with the provided system id
     * 
     * @param sysId
     *            the system id of the DocumentField to retrieve
     * @return the DocumentField instance with the provided system id. Returns
     *         null if no field instances exist with this id.
     */
    public static DocumentField getById(String sysId) {
        synchronized (instances) {
            SoftReference<DocumentField> ref = instances.get(sysId);
            if (ref != null) {
                return ref.get();
            }
            return null;
        }
    }

    /**
     * Gets all DocumentField instances currently instantiated and associated
     * with the provided document.
     * 
     * @param document
     *            Document with which to search for instances
     * @return all DocumentField instances currently instantiated and associated
     *         with the provided document.
     */
    public static Vector<DocumentField> getDocumentFields(Document document) {
        synchronized (instances) {
            Vector<DocumentField> alDocumentFields = new Vector<DocumentField>();
            for (SoftReference<DocumentField> ref : instances.values()) {
                DocumentField documentField = ref.get();
                // Compared by identity, so a null document matches every field that has no
                // document.
                if ((documentField != null) && (documentField.getDocument() == document)) {
                    alDocumentFields.add(documentField);
                }
            }
            return alDocumentFields;
        }
    }

    /**
     * Gets the string representation of this field.
     * 
     * @return the structure of this field, or the text of this field if the
     *         returned structure is null.
     */
    public String toString() {
        return (structure != null) ? structure.toString() : getText();
    }

    /**
     * Removes this field and its notes from the list of allocated instances.
     */
    public void releaseInstance() {
        // Only this field and its own notes are removed; child fields stay registered.
        synchronized (instances) {
            instances.remove(fieldId);
            if (notes != null) {
                instances.remove(((DocumentField) notes).fieldId);
            }
        }
    }

    /**
     * Removes all fields associated with the provided document from the list of
     * allocated instances.
     * 
     * @param document
     */
    public static void releaseDocumentFields(Document document) {
        synchronized (instances) {
            // Entries whose field has already been collected return null and are kept rather than
            // removed.
            Iterator<SoftReference<DocumentField>> i = instances.values().iterator();
            while (i.hasNext()) {
                DocumentField field = i.next().get();
                if ((field != null) && (field.getDocument() == document)) {
                    i.remove();
                }
            }
        }
    }

    /**
     * Removes all fields associated with the provided DocumentSection instance
     * from the list of allocated instances.
     * 
     * @param section
     */
    public static void releaseDocumentFields(DocumentSection section) {
        synchronized (instances) {
            Iterator<SoftReference<DocumentField>> i = instances.values().iterator();
            while (i.hasNext()) {
                DocumentField field = i.next().get();
                if ((field != null) && (field.getDocumentSection() == section)) {
                    i.remove();
                }
            }
        }
    }

    /**
     * Comparator for DocumentField instances. Returns 0 if
     * (field1.toString().compareTo( field2.toString() ) == 0. Returns a value
     * less 0 , if field1.toString() compareTo field2.toString() yields a value
     * less than 0. Returns a positive value otherwise.
     */
    public static class DocumentFieldComparator implements Comparator<DocumentField> {
        public int compare(DocumentField field1, DocumentField field2) {
            // Compares toString(), which is the structure name when there is a structure, so two
            // fields with the same structure compare as equal. A field with no structure and null
            // text throws a NullPointerException.
            return field1.toString().compareTo(field2.toString());
        }
    }

    /**
     * Checks whether this field is collapsed or not
     * 
     * @return true if this field is collapsed, false otherwise
     */
    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Checks whether the parent of this section is collapsed or not
     * 
     * @return true if parent is collapsed, false otherwise
     */
    public boolean isAncestorCollapsed() {
        // Looks at the section and then at that section's ancestors; a field with no section is
        // never inside a collapsed ancestor.
        return documentSection != null
                && (documentSection.isCollapsed() || documentSection.isAncestorCollapsed());
    }

    /**
     * The default implementation of field open state: fields open collapsed
     * when not published or when the parent section opens collapsed.
     */
    public boolean openCollapsed() {
        // An unpublished field always opens collapsed; a published one opens collapsed only when
        // its section does.
        return !isPublished() || (documentSection != null && documentSection.openCollapsed());
    }

    /**
     * Sets whether this section is collapsed or not, without changing
     * sub-fields and posting an event.
     * 
     * @param collapsed
     *            if true sets this section to collapsed
     */
    public void setCollapsed(boolean collapsed) {
        setCollapsed(collapsed, false, false, true);
    }

    /**
     * Sets whether this section is collapsed or not.
     * 
     * @param collapsed
     *            if true sets this section to collapsed
     * @param includeSubfields
     *            if true also sets all collapseable validateable children
     *            to collapsed or not
     * @param undoOrRedo
     *            true if this is an undo or redo, false otherwise.
     * @param postEvent
     *            whether to post an event; no event is posted when the parent
     *            section had to be expanded
     */
    public void setCollapsed(boolean collapsed, boolean includeSubfields, boolean undoOrRedo, boolean postEvent) {
        // Nothing happens, and no subfields are changed, when the state is already the requested
        // one.
        if (this.collapsed != collapsed) {
            this.collapsed = collapsed;
            if (documentSection != null) {
                // force parent on expand
                if (!collapsed && documentSection.isCollapsed()) {
                    documentSection.setCollapsed(false, false, undoOrRedo, true);
                    postEvent = false;
                }
                if (includeSubfields == true) {
                    Collection<ValidateableSection> children = getValidateableChildren();
                    if (children != null) {
                        for (ValidateableSection child : children) {
                            if (child instanceof CollapseableSection) {
                                ((CollapseableSection) child).setCollapsed(collapsed, true, 
                                                                           undoOrRedo, false);
                            }
                        }
                    }
                }
                if (postEvent) {
                    documentSection.postEvent(
                            new DocumentEvent(
                                    DocumentEvent.Type.DOCUMENT_FIELD_EXPANDED_OR_COLLAPSED, 
                                    this, getDocumentSection(), null, undoOrRedo));
                }
            }
        }
    }

    /**
     * Validates this field
     */
    public void validate() {
        validate(true, false);
    }

    /**
     * Validates this field. The clearResult parameter specifies whether the
     * result should be reset and this field itself checked. The
     * refreshChildren parameter specifies whether all children of this
     * DocumentField should themselves be validated.
     * 
     * @param clearResult
     *            whether to clear the result or not
     * @param refreshChildren
     *            whether to refresh all validations or not
     */
    public void validate(boolean clearResult, boolean refreshChildren) {
        // Resetting the result also clears childValidationResult, so an earlier child message is
        // not treated as inherited.
        if (clearResult) {
            validationResult = ValidateableSection.ValidationResult.VALID;
            this.validationMessage = null;
            childValidationResult = false;

            // check the localised validation
            if (skipValidation() == false) {
                if ((structure instanceof TextStructure)) {
                    TextStructure textStructure = (TextStructure) structure;
                    if (textStructure.allowText()) {
                        if (isActivated()) {

                            if (isEmptyForValidation()) {
                                // an empty field is only reported if it has no active subfields
                                boolean hasNoActiveChild = (this instanceof HierarchicalField) ? ((HierarchicalField)this).getChildFields(true)==null 
                                                            : true;

                                if (mustBeCompletedForValidation(textStructure) && hasNoActiveChild){
                                    validationResult = ValidateableSection.ValidationResult.ERROR;
                                    validationMessage = Application.getString("ERR_EMPTY_SECTION");
                                } else if (hasNoActiveChild){
                                    validationResult = ValidateableSection.ValidationResult.WARNING;
                                    validationMessage = Application.getString("ERR_EMPTY_SECTION");
                                }

                            } else if ( isPublished()) {
                                // for link validation
                                ArrayList<LinkableSection> links = getOrderedLinks();
                                if (links != null && links.size() > 0) {
                                    String head = "";
                                    // Every unpublished link target adds one line to a single
                                    // warning message, each line after the first beginning with
                                    // "\n ".
                                    for(LinkableSection link: links){
                                        if (!link.isPublished()){
                                            if (head.length() >0){
                                                head = head+"\n ";
                                            }
                                            head = head+ Formatting.formatMessage(Application.getString("ERR_LINK_TO_UNPUB_SECTION"), link.toString());
                                        }
                                    }
                                    if (!"".equals(head)){
                                        validationResult = ValidateableSection.ValidationResult.WARNING;
                                        validationMessage = head;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // look at children now
        if (this instanceof HierarchicalField) {
            HierarchicalField hierarchicalField = (HierarchicalField) this;
            Collection<DocumentField> children = hierarchicalField.getChildFields(false);
            if (children != null) {
                String newValidationMessage;
                for (DocumentField child : children) {
                    if (refreshChildren) {
                        child.validate(clearResult, refreshChildren);
                    }
                    ValidateableSection.ValidationResult validationResult = child.getValidationResult();
                    // Relies on ValidationResult being declared in the order VALID, WARNING,
                    // ERROR; only a strictly worse child result replaces the current one, so the
                    // first child with the worst result keeps the message.
                    if (validationResult.ordinal() > this.validationResult.ordinal()) {
                        this.validationResult = validationResult;
                        newValidationMessage = child.getValidationMessage(false);
                        //if the child's result is its own, wrap it in a message pointing out the subsection
                        this.validationMessage = ( child.isChildValidationResult() ) ? 
                                                        newValidationMessage : 
                                                        Formatting.formatMessage(Application.getString("ERR_SUBSECTION_INVALID"),
                                                            (newValidationMessage.endsWith(".")? newValidationMessage.substring(0, newValidationMessage.length() -1):newValidationMessage));
                        childValidationResult = true;
                    }
                }
            }
        }
        
        // The column check runs only when neither this field nor any child produced a result, so
        // an earlier message is never overwritten.
        if (validationResult == ValidateableSection.ValidationResult.VALID){
            int maxCols = getMaxTableColumns();
            // The limits run from strictest to loosest: more than 25 columns is an error and 11 to
            // 25 is a warning. For example, cols="12" gives a warning quoting 12 and 10.
            if (maxCols > 25){
                setValidationMessage(Formatting
                                        .formatMessage(
                                                Application.getString("ERR_MAX_TABLE_COLUMNS"),
                                                new String[]{ String.valueOf(maxCols) ,"25"}));
                setValidationResult(ValidateableSection.ValidationResult.ERROR);
            } else if (maxCols > 10){
                setValidationMessage(Formatting
                                        .formatMessage(
                                                Application.getString("WRN_MAX_TABLE_COLUMNS"),
                                                new String[]{ String.valueOf(maxCols) ,"10"}));
                setValidationResult(ValidateableSection.ValidationResult.WARNING);                    
            }
        }
        
        if (documentSection != null) {
            documentSection.postEvent(new DocumentEvent(
                    DocumentEvent.Type.SECTION_VALIDATED, this, documentSection));
        }
    }

    /**
     * Gets the largest "cols" value of the tables in the text, or -1 if none.
     */
    public int getMaxTableColumns(){
        int toRet = -1;
        if (type.allowsTables() && ! isReadonly()){
            if (!isEmpty()){
                // Lower-cased so that "<TABLE " and "COLS=" are found as well; getText() never
                // returns null here because isEmpty() was checked first.
                String text = getText().toLowerCase();
                int pos = text.indexOf("<table ");
                while (pos != -1){
                    // Skips the 6 characters of "table " and keeps the "<", so the next search at
                    // pos+1 cannot find this same tag again.
                    pos = pos+6;
                    int endPos = text.indexOf(">", pos);
                    if (endPos != -1){
                        String tdVals = text.substring(pos, endPos);
                        int colsPos = tdVals.indexOf("cols=\"");
                        int quotePos = (colsPos == -1) ? -1 : tdVals.indexOf('\"', colsPos+6);
                        // A tag without a quoted cols attribute gives an empty value; the parse
                        // that follows then fails and the table is ignored.
                        tdVals = (quotePos == -1) ? "" : tdVals.substring(colsPos+6, quotePos);
                        try {
                            int tdVal = Integer.parseInt(tdVals);
                            toRet = Math.max(toRet, tdVal);
                        } catch (NumberFormatException ex){
                            // not a number, ignore this table
                        }
                    }
                    pos = text.indexOf("<table ", pos+1);        
                }
                
            }
        }
        return toRet;
    }
    
    /**
     * Whether an empty field counts as an error rather than a warning.
     * Subclasses may override this.
     * @param textStructure
     * @return 
     */
    protected boolean mustBeCompletedForValidation(TextStructure textStructure){
        return textStructure.mustBeCompleted();
    }
    
    protected boolean isEmptyForValidation (){
        return isEmpty();
    }
    
    /**
     * get result of validating
     * 
     * @return ValidationResult.VALID or .WARNING or .ERROR
     */
    public ValidateableSection.ValidationResult getValidationResult() {
        return this.validationResult;
    }

    /**
     * Sets the validation result for this field
     * @param result the ValidationResult to set
     */
    public void setValidationResult(ValidateableSection.ValidationResult result) {
        this.validationResult = result;
    }

    public boolean isChildValidationResult() {
        return this.childValidationResult;
    }

    public String getValidationMessage(boolean verbose) {
        switch (getValidationResult()) {
        case VALID:
            return null;
        case WARNING:
            return (verbose?
                    Formatting.formatMessage(Application.getString("WRN_VALIDATION_WARNING"), validationMessage)
                    : validationMessage);                    
        case ERROR:
            return (verbose?
                    Formatting.formatMessage(Application.getString("ERR_VALIDATION_ERROR"), validationMessage)
                    : validationMessage);                    
        }

        // This line is reached only if ValidationResult gains a new value.
        return null;
    }

    public void setValidationMessage(String m) {
        this.validationMessage = m;
    }

    public Collection<ValidateableSection> getValidateableChildren() {
        // none here, subclasses may override
        return null;
    }

    /*
     * for optimisation. when true, will completely skip validation of this section
     */
    public boolean skipValidation() {
        return false;
    }

    /*
     * return the number of words in this section
     */
    public int getWordCount() {
        if (wordCount == -1) {
            countWordsAndChars();
        }
        return wordCount;
    }

    /*
     * return the number of characters in this section
     */
    public int getCharCount() {
        if (charCount == -1) {
            countWordsAndChars();
        }
        return charCount;
    }

    // counted here
    private void countWordsAndChars() {
        // Counts words and characters from the raw text field, not getText(), so EMPTYPAR is never
        // substituted here.
        String txt = Html.htmlToPlain(text);
        wordCount = Text.wordCount(txt);
        charCount = txt.length();
        // and a bit of the heading
        if (structure != null && structure instanceof TextStructure && ((TextStructure) structure).showHeading()) {
            String heading = structure.toString();
            wordCount += Text.wordCount(heading);
            charCount += heading.length();
        }
    }

    /**
     * @return true in published mode
     */
    public boolean isPublished() {
        // A field with no section counts as published.
        return (documentSection == null) || documentSection.isPublished();
    }

    /**
     * Whether this field is read-only. Always false here; subclasses may
     * override this.
     * 
     * @return
     */
    public boolean isReadonly() {
        return false;
    }
    
    public ArrayList<Integer> isLinkOk(LinkableIdSection editedSection) {
        
        ArrayList<Integer> possibleIds = null;
        ArrayList<LinkableSection> links = getOrderedLinks();
                
        if(links != null && links.size()>0) {
            for (LinkableSection l:links) {
               
                if (l instanceof LinkableIdSection) {
                    LinkableIdSection section = (LinkableIdSection) l;
                    
                    // Only links whose link type is the same as the edited section's are compared,
                    // and a null link type never matches.
                    if((editedSection.getLinkType()!=null) && (editedSection.getLinkType() == section.getLinkType())) {
                        
                        int linkId = section.getId();
                        
                        // When the edited section's id occurs among the links, the ids found
                        // before it that were larger than it are returned with its own id placed
                        // first. If its id is the first match, the list returned is empty.
                        if (linkId == editedSection.getId()){
                            if(possibleIds == null) {
                                //id used once ok
                                return new ArrayList<Integer>();
                            }
                            possibleIds.add(0,editedSection.getId());
                            return possibleIds; 
                        } else if(linkId > editedSection.getId()) {
                            //check it after the links
                            if (possibleIds == null){
                                possibleIds = new ArrayList<Integer>();
                            }
                            possibleIds.add(linkId);
                        }
                    }
                }
            }
        }
        // Returns null when no link of the same type has an id equal to or greater than the edited
        // id. If some larger ids were found but the id itself never occurred, those larger ids are
        // returned without it.
        return possibleIds;
    }
    

	
    public boolean isLinked(LinkableSection editedSection){
        
        ArrayList<LinkableSection> links = getOrderedLinks();
        
        if(links != null && links.size()>0) {
            for (LinkableSection l:links) {
                if  (editedSection.equals(l)){
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Get the ordered list of links in this field.
     * @return the links in this field in order, or null if there is no text.
     */
    public ArrayList<LinkableSection> getOrderedLinks() {
        // The result is cached until clearLinks() is called; setText does not reset the cache.
        // While text is null this returns null and caches nothing.
        if (links == null){
            if (text!= null){
                links =  Link.getOrderedLinks(text, getDocument());
            } 
        } 
        return links;
    }
    
    /**
     * Clears the cached links so they are read from the text again.
     */
    public void clearLinks() {
        links = null;
    }
    
    /**
     * Get the help id of the section this field belongs to.
     */
    public String getHelpId(){
        return (documentSection == null)? null : documentSection.getHelpId();
    }
    
    /**
     * Get the most specific handbook helpId for the current section
     * Or default if none found or available.
     */
    public String[] getHandbookHelpId(){
        
        String[] ids =  getHandbookHelpIds();
        // Only a five-entry array is merged slot by slot, with each null slot filled from the
        // section's own ids; any other length falls back to the section's array.
        if (ids != null && ids.length == 5){
                String[] sectionIds = (documentSection == null)? null : documentSection.getHandbookHelpId();
                return new String[]{
                (ids[0] != null?ids[0]: (sectionIds == null)? null : sectionIds[0]),
                (ids[1] != null?ids[1]: (sectionIds == null)? null : sectionIds[1]),
                (ids[2] != null?ids[2]: (sectionIds == null)? null : sectionIds[2]),
               (ids[3] != null?ids[3]: (sectionIds == null)? null : sectionIds[3]),
                (ids[4] != null?ids[4]: (sectionIds == null)? null : sectionIds[4])
                };
              
        } else{
            return (documentSection == null)? null : documentSection.getHandbookHelpId();
        }
       
    }
    
    /**
     * has no Handbook Id, unless overridden
     */
    protected String[] getHandbookHelpIds(){
        return null;
    }

    
     /**
     * Gets the metaNote id associated with this field.
     * aka structure name.
     * @return the structure name, or null if there is no structure
     */
    public String getMetaNoteId (){
        return (structure != null) ? structure.getName() : null;
    }
    
    
    /**
     * are we allowed to edit this field at the indicated position.
     * Default is yes. Override this on demand
     * 
     * @param pos
     * @return 
     */
    public boolean isEditableAtPos(int pos, int length, String text){
        return true;
    }
    
}
