/*
 * Base node of a document's section tree. Each section reaches its owning Document through its own
 * document field or by walking up parent sections, and that chain carries modification marks,
 * validation and collapse state. A static registry maps generated ids ("s0", "s1", …) to soft
 * references, so sections can be looked up by id and released per document or per subtree.
 * Validation folds each child's result into this section, keeping the most severe level and a
 * message taken from the child that raised it. Most action, naming and ordering hooks return null
 * or false here and are left to subclasses.
 */
package org.talrilix.revman5.document;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.controller.action.CopyAction;
import org.talrilix.revman5.controller.action.MoveAction;
import org.talrilix.revman5.document.review.OrderedSection;
import org.talrilix.revman5.document.review.Review;
import org.talrilix.revman5.document.review.reviewsection.LinkableSection;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.DeleteDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.EditPropertiesAction;
import org.talrilix.revman5.gui.action.documentsection.MoveDownAction;
import org.talrilix.revman5.gui.action.documentsection.MoveUpAction;
import org.talrilix.revman5.gui.action.documentsection.RenameDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.RenumberAction;
import org.talrilix.revman5.gui.action.documentsection.ViewDocumentSectionAction;
import org.talrilix.revman5.gui.menu.context.DocumentSectionContextMenu;
import org.talrilix.revman5.utility.Formatting;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.Text;

public class DocumentSection implements MutableSection, AnnotatedSection, ValidateableSection, CollapseableSection,
        LinkableSection, OrderedSection {

    /**
     * Shared by all instances and guarded by synchronizing on the map itself. Soft references let
     * the garbage collector reclaim a section, after which its id still maps to an entry whose
     * get() yields null.
     */
    private static final HashMap<String, SoftReference<DocumentSection>> instances = new HashMap<String, SoftReference<DocumentSection>>();
    /**
     * Source of both section ids and hash codes. It only grows, so an id is not handed out twice
     * within a run.
     */
    private static int nextId = 0;

    /**
     * Set by the document constructor or setDocument. When it is null, getDocument falls back to
     * the parent chain.
     */
    private Document document;
    private DocumentSection parent;
    private Modified modified;
    private NotesDocumentField notes;
    private String sectionId;
    /**
     * Fixed at construction, so the hash stays stable while the section's contents change.
     */
    private int hashCode;
    private String renameTo;
    private ValidationResult validationResult = ValidationResult.VALID;
    private String validationMessage;
    /**
     * True when the current result and message were taken from a child rather than set on this
     * section.
     */
    private boolean childValidationResult;
    private boolean collapsed;
    private Timer markModifiedTimer;
    /**
     * Kept across calls so that repeated delayed requests restart one countdown instead of
     * creating new timers.
     */
    private Timer validateToRootTimer;
    private String permanentId;

    public DocumentSection(Document document) {
        this.document = document;
        init();
    }

    public DocumentSection(DocumentSection parent) {
        this.parent = parent;
        init();
    }

    private void init() {
        modified = new Modified();
        notes = new NotesDocumentField(this, DocumentField.FieldType.BODY_TEXT);
        // Copied before the synchronized increment, so the hash normally equals the numeric part
        // of the id (hash 7 for "s7").
        hashCode = nextId;
        synchronized (instances) {
            sectionId = "s" + Integer.toString(nextId++);
            // Every constructed section is registered, attached or not, and stays in the map until
            // it is released or collected.
            instances.put(sectionId, new SoftReference<DocumentSection>(this));
        }
    }

    public String toString() {
        // getSectionName is null in this class, so base sections print their class name.
        return getSectionName() != null ? getSectionName() : getClass().getName();
    }

    public String toHtmlString() {
        return Html.htmlEnclose(toString());
    }

    public int hashCode() {
        return hashCode;
    }

    /**
     * The own document wins; otherwise the parents are walked until one has a document. A detached
     * chain yields null.
     */
    public Document getDocument() {
        if (document != null) {
            return document;
        } else if (parent != null) {
            return parent.getDocument();
        }
        return null;
    }

    /**
     * Null when no document is reachable or the document is not a Review.
     */
    public Review getReview() {
        Document document = getDocument();
        if (document instanceof Review) {
            return (Review) document;
        }
        return null;
    }

    public DocumentSection getParent() {
        return parent;
    }

    public void setParent(DocumentSection parent) {
        this.parent = parent;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public String getSysId() {
        return sectionId;
    }

    /**
     * Returns null both for an unknown id and for a section already reclaimed by the collector.
     */
    public static DocumentSection getById(String sysId) {
        synchronized (instances) {
            SoftReference<DocumentSection> reference = instances.get(sysId);
            if (reference != null) {
                return reference.get();
            }
            return null;
        }
    }

    public Modified getModified() {
        return modified;
    }

    public boolean usesModified() {
        return true;
    }

    public void markModified() {
        markModified(1, null, false);
    }

    public void markModified(int levelsToNotify) {
        markModified(levelsToNotify, null, false);
    }

    public void markModified(Object source) {
        markModified(1, source, false);
    }

    public void markModified(boolean undoOrRedo) {
        markModified(1, null, undoOrRedo);
    }

    /**
     * Stamps this section's Modified, posts a change event only while levelsToNotify > 0, and
     * queues validation when the setting is on; then it climbs one step. Example: levels 1 on a
     * grandchild posts one event, the parent is called with 0 and the grandparent with -1, and
     * neither posts. Every section on the path still gets its stamp and validation entry.
     */
    public void markModified(int levelsToNotify, Object source, boolean undoOrRedo) {
        modified.mark(source);
        if (levelsToNotify > 0) {
            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_CHANGED, this, parent, source, undoOrRedo));
        }
        if (Settings.getValidate()) {
            Document document = getDocument();
            if (document != null) {
                document.addToValidationQueue(this);
            }
        }
        // Uses the field, not getDocument(), so only the section holding the document notifies it
        // directly. Deeper sections reach the document through this recursion.
        if (this.document != null) {
            this.document.markModified(source);
        } else if (parent != null) {
            parent.markModified(levelsToNotify - 1, source, undoOrRedo);
        }
    }

    /**
     * Each call replaces markModifiedTimer without stopping the previous one, so several delayed
     * marks can all fire.
     */
    public void markModifiedDelayed(int delay, final int levelsToNotify, final Object source, final boolean undoOrRedo) {
        markModifiedTimer = new Timer(delay, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                markModified(levelsToNotify, source, undoOrRedo);
            }
        });
        // One-shot: the mark runs once on the Swing event thread, delay milliseconds after this
        // call.
        markModifiedTimer.setRepeats(false);
        markModifiedTimer.start();
    }

    public DocumentField getNotes() {
        return notes;
    }

    public boolean usesNotes() {
        return true;
    }

    public void setNotes(String notes) {
        this.notes.setText(notes);
    }

    public boolean hasNotes() {
        return usesNotes() && !notes.isEmpty();
    }

    public String getToolTipText() {
        return null;
    }

    public ImageIcon getIcon() {
        return Images.DOCUMENT_ICON;
    }

    /**
     * Scans the whole registry and compares each live section's resolved document by identity.
     * Entries already collected are skipped, and the order follows HashMap iteration.
     */
    public static Vector<DocumentSection> getDocumentSections(Document document) {
        synchronized (instances) {
            Vector<DocumentSection> documentSections = new Vector<DocumentSection>();
            for (SoftReference<DocumentSection> ref : instances.values()) {
                DocumentSection documentSection = ref.get();
                if (documentSection != null) {
                    if (documentSection.getDocument() == document) {
                        documentSections.add(documentSection);
                    }
                }
            }
            return documentSections;
        }
    }

    /**
     * Removes registry entries only; the section objects are left untouched. Entries whose section
     * was already collected stay, because their document cannot be checked.
     */
    public static void releaseDocumentSections(Document document) {
        synchronized (instances) {
            for (Iterator<SoftReference<DocumentSection>> i = instances.values().iterator(); i.hasNext(); ) {
                DocumentSection documentSection = i.next().get();
                if (documentSection != null) {
                    if (document == documentSection.getDocument()) {
                        i.remove();
                    }
                }
            }
        }
    }

    /**
     * Ids are gathered first and removed only after the recursion ends, so the map is not changed
     * while the recursive scans iterate over it.
     */
    public void cleanUpInstance() {
        Vector<String> sectionIds = new Vector<String>();
        cleanUpInstance(sectionIds);
        synchronized (instances) {
            for (String s : sectionIds) {
                instances.remove(s);
            }
        }
    }

    /**
     * Depth-first over registered sections whose parent is this one, so child ids are added before
     * the parent's. The nested synchronized on the same map is reentrant. Document fields are
     * released for every section visited.
     */
    private void cleanUpInstance(Vector<String> sectionIds) {
        DocumentField.releaseDocumentFields(this);
        synchronized (instances) {
            for (Iterator<SoftReference<DocumentSection>> i = instances.values().iterator(); i.hasNext(); ) {
                DocumentSection documentSection = i.next().get();
                if (documentSection != null) {
                    if (documentSection.getParent() == this) {
                        documentSection.cleanUpInstance(sectionIds);
                    }
                }
            }
            sectionIds.add(sectionId);
        }
    }

    public JPopupMenu getContextMenu() {
        return new DocumentSectionContextMenu(this);
    }

    public AddDocumentSectionAction getAddAction() {
        return null;
    }

    public EditDocumentSectionAction getEditAction() {
        return null;
    }

    public DeleteDocumentSectionAction getDeleteAction() {
        return null;
    }

    public ViewDocumentSectionAction getViewAction() {
        return null;
    }

    /**
     * Dropped silently when no document is reachable.
     */
    protected void postEvent(DocumentEvent e) {
        Document document = getDocument();
        if (document != null) {
            document.postEvent(e);
        }
    }

    public String getSectionName() {
        return null;
    }

    /**
     * Null when the subclass supplies no section name.
     */
    public String getPluralSectionName() {
        String sectionName = getSectionName();
        if (sectionName != null) {
            return Formatting.formatMessage(Application.getString("PLURAL_NOUN"), sectionName);
        }
        return null;
    }

    public String getTag() {
        return null;
    }

    public boolean canBeCopied() {
        return false;
    }

    public boolean canBeMoved() {
        return false;
    }

    public boolean acceptsCopyOrMove(DocumentSection sourceDocumentSection, boolean copy, boolean multiple) {
        return false;
    }

    /**
     * This section is the target; the sources are the sections being copied into it.
     */
    public CopyAction getCopyToAction(Collection<DocumentSection> sources) {
        return new CopyAction(sources, this);
    }

    public MoveAction getMoveToAction(Collection<DocumentSection> sources) {
        return new MoveAction(sources, this);
    }

    public boolean isRenameable() {
        return false;
    }

    public RenameDocumentSectionAction getRenameAction() {
        return null;
    }

    public String getRenameTo() {
        return renameTo;
    }

    public void setRenameTo(String renameTo) {
        this.renameTo = renameTo;
    }

    public DocumentField getRenameableField() {
        return null;
    }

    public EditPropertiesAction getEditPropertiesAction() {
        return null;
    }

    public RenumberAction getRenumberAction() {
        return null;
    }

    public MoveUpAction getMoveUpAction() {
        return null;
    }

    public MoveDownAction getMoveDownAction() {
        return null;
    }

    public EditDocumentSectionAction getPreviousSectionAction() {
        return null;
    }

    public EditDocumentSectionAction getNextSectionAction() {
        return null;
    }

    public boolean isFirst() {
        return false;
    }

    public boolean isLast() {
        return false;
    }

    public boolean isUnbrokenSequence() {
        return true;
    }

    /**
     * True for the section itself. Only the parent chain is walked; the document is not consulted.
     */
    public boolean isDescendantOf(DocumentSection documentSection) {
        return this == documentSection ? true : (parent != null ? parent.isDescendantOf(documentSection) : false);
    }

    /**
     * Debounces. The first call creates a one-shot timer; later calls stop it and restart it with
     * the new delay. A burst of calls therefore yields a single validateToRoot, after the last
     * call's delay.
     */
    public void validateToRootDelayed(int delay) {
        if (validateToRootTimer == null) {
            validateToRootTimer = new Timer(delay, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    validateToRoot();
                }
            });
            validateToRootTimer.setRepeats(false);
        } else {
            validateToRootTimer.stop();
            validateToRootTimer.setDelay(delay);
        }
        validateToRootTimer.start();
    }

    /**
     * Each ancestor is validated with clearResult true and refreshChildren false, so it re-folds
     * its children's current results without re-validating them. The top section calls
     * document.validate only if its own document field is set.
     */
    public void validateToRoot() {
        validate();
        if (parent != null) {
            parent.validateToRoot();
        } else if (document != null) {
            document.validate();
        }
    }

    /**
     * Final, so the interface entry point always clears the result and never refreshes children.
     */
    public final void validate() {
        validate(true, false);
    }

    /**
     * With clearResult false, the result and message already on this section are kept as the
     * starting level, and children can only raise it.
     */
    public void validate(boolean clearResult, boolean refreshChildren) {
        if (clearResult) {
            validationResult = ValidationResult.VALID;
            validationMessage = null;
        }
        Collection<ValidateableSection> validateableChildren = null;
        try {
            // The base class returns null, so a plain section validates as VALID with no children.
            validateableChildren = getValidateableChildren();
        } catch (ConcurrentModificationException e) {
            // Children are skipped; the section is still reported as validated.
        }
        // Reset on every call, even when clearResult is false.
        childValidationResult = false;
        if (validateableChildren != null) {
            for (ValidateableSection child : validateableChildren) {
                if (child != null) {
                    if (refreshChildren) {
                        // clearResult || refreshChildren is always true inside this branch, so
                        // refreshed children always start from VALID.
                        if (child instanceof DocumentSection) {
                            ((DocumentSection) child).validate(clearResult || refreshChildren, refreshChildren);
                        } else if (child instanceof DocumentField) {
                            ((DocumentField) child).validate(clearResult || refreshChildren, refreshChildren);
                        } else {
                            child.validate();
                        }
                    }
                    ValidationResult childResult = child.getValidationResult();
                    // Ordinals give VALID < WARNING < ERROR, and only a strictly higher level
                    // replaces the current one. Example: children WARNING, ERROR, ERROR give ERROR
                    // with the first ERROR child's message.
                    if (childResult.ordinal() > validationResult.ordinal()) {
                        validationResult = childResult;
                        String childMessage = child.getValidationMessage(false);
                        if (childMessage != null) {
                            // A message the child already took from its own child is used as it
                            // stands. Otherwise it is wrapped once in the ERR_SUBSECTION_INVALID
                            // template with one trailing period removed, so "Missing title." is
                            // passed as "Missing title".
                            this.validationMessage = child.isChildValidationResult() ? childMessage :
                                    Formatting.formatMessage(Application.getString("ERR_SUBSECTION_INVALID"),
                                            childMessage.endsWith(".") ?
                                                    childMessage.substring(0, childMessage.length() - 1) :
                                                    childMessage);
                        }
                        // Set even when the child gives no message, in which case the previous
                        // message stays.
                        childValidationResult = true;
                    }
                }
            }
        }
        // Posted on every call, even when nothing changed or the children were skipped.
        postEvent(new DocumentEvent(DocumentEvent.Type.SECTION_VALIDATED, this, parent));
    }

    public ValidationResult getValidationResult() {
        return validationResult;
    }

    public void setValidationResult(ValidationResult validationResult) {
        this.validationResult = validationResult;
    }

    public boolean isChildValidationResult() {
        return childValidationResult;
    }

    /**
     * VALID always yields null, whatever message is stored. Verbose mode wraps the message in the
     * warning or error template.
     */
    public String getValidationMessage(boolean verbose) {
        switch (getValidationResult()) {
            case VALID:
                return null;
            case WARNING:
                return verbose ? Formatting.formatMessage(Application.getString("WRN_VALIDATION_WARNING"),
                        validationMessage) : validationMessage;
            case ERROR:
                return verbose ? Formatting.formatMessage(Application.getString("ERR_VALIDATION_ERROR"),
                        validationMessage) : validationMessage;
        }
        return null;
    }

    protected void setValidationMessage(String validationMessage) {
        this.validationMessage = validationMessage;
    }

    public Collection<ValidateableSection> getValidateableChildren() {
        return null;
    }

    public void linkAdded() {
    }

    public void linkDeleted() {
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        setCollapsed(collapsed, false, false, true);
    }

    /**
     * Acts only on a real change. Expanding under a collapsed parent expands the parent first, and
     * that step repeats upward; each expanded child drops its own event, so the topmost section
     * that changes posts the only event.
     */
    public void setCollapsed(boolean collapsed, boolean includeSubsections, boolean undoOrRedo, boolean postEvent) {
        if (this.collapsed != collapsed) {
            this.collapsed = collapsed;
            if (!collapsed && parent != null && parent.isCollapsed()) {
                parent.setCollapsed(false, false, undoOrRedo, true);
                postEvent = false;
            }
            // Subsections are passed postEvent false, so a cascade posts at most the one event
            // from this section. A child already in the requested state is skipped together with
            // its subtree.
            if (includeSubsections) {
                Collection<ValidateableSection> validateableSections = getValidateableChildren();
                if (validateableSections != null) {
                    for (ValidateableSection childSection : validateableSections) {
                        if (childSection instanceof CollapseableSection) {
                            ((CollapseableSection) childSection).setCollapsed(collapsed, true, undoOrRedo, false);
                        }
                    }
                }
            }
            if (postEvent) {
                postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_EXPANDED_OR_COLLAPSED, this,
                        getParent(), null, undoOrRedo));
            }
        }
    }

    /**
     * Ignores this section's own state; true if any ancestor is collapsed.
     */
    public boolean isAncestorCollapsed() {
        return parent != null && (parent.isCollapsed() || parent.isAncestorCollapsed());
    }

    /**
     * Parses as !isPublished() || (parent != null && parent.openCollapsed()), so it is true when
     * this section or any ancestor is unpublished.
     */
    public boolean openCollapsed() {
        return !isPublished() || parent != null && parent.openCollapsed();
    }

    /**
     * Recursively sums the words of DocumentSection and DocumentField children, then adds the
     * words of toString(), which is the class name when no section name exists. Other child types
     * and the notes are not counted.
     */
    public int getWordCount() {
        int wordCount = 0;
        Collection<ValidateableSection> validateableChildren = getValidateableChildren();
        if (validateableChildren != null) {
            for (ValidateableSection child : validateableChildren) {
                if (child instanceof DocumentSection) {
                    wordCount += ((DocumentSection) child).getWordCount();
                } else if (child instanceof DocumentField) {
                    wordCount += ((DocumentField) child).getWordCount();
                }
            }
        }
        wordCount += Text.wordCount(toString());
        return wordCount;
    }

    /**
     * In this class every section is published unless an override along the chain says otherwise.
     */
    public boolean isPublished() {
        return parent == null || parent.isPublished();
    }

    public String getPermanentId() {
        return permanentId;
    }

    public void setPermanentId(String permanentId) {
        this.permanentId = permanentId;
    }

    /**
     * Inherited from the nearest ancestor that overrides it; null at the root.
     */
    public String getHelpId() {
        return parent == null ? null : parent.getHelpId();
    }

    /**
     * With exactly five own ids, each null slot is filled from the parent's resolved array at the
     * same index. Example: own {a,null,null,null,null} and parent {p0,p1,p2,p3,p4} give
     * {a,p1,p2,p3,p4}. Any other length, or null, returns the parent's result whole.
     */
    public final String[] getHandbookHelpId() {
        String[] helpIds = getHandbookHelpIds();
        if (helpIds != null && helpIds.length == 5) {
            String[] parentIds = parent == null ? null : parent.getHandbookHelpId();
            return new String[]{helpIds[0] != null ? helpIds[0] :
                    parentIds == null ? null : parentIds[0],
                    helpIds[1] != null ? helpIds[1] :
                            parentIds == null ? null : parentIds[1],
                    helpIds[2] != null ? helpIds[2] :
                            parentIds == null ? null : parentIds[2],
                    helpIds[3] != null ? helpIds[3] :
                            parentIds == null ? null : parentIds[3],
                    helpIds[4] != null ? helpIds[4] :
                            parentIds == null ? null : parentIds[4],
            };
        }
        return parent == null ? null : parent.getHandbookHelpId();
    }

    protected String[] getHandbookHelpIds() {
        return null;
    }

    /**
     * Defaults to the tag, which is null in this class.
     */
    public String getMetaNoteId() {
        return getTag();
    }
}
