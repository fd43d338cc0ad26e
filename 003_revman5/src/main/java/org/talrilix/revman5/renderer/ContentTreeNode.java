/*
 * Wraps one document object as a Swing tree node and caches what a tree cell renderer reads from
 * it: icon, HTML notes, an inactive flag and a validation result. The cache is filled by refresh,
 * which the constructor calls once; after the user object changes, refresh must be called again or
 * the getters return stale values. getToolTipText also rewrites the cached validation result. The
 * cut flag is set from outside and is only stored.
 */
package org.talrilix.revman5.renderer;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.talrilix.revman5.controller.Settings;
import org.talrilix.revman5.document.AnnotatedSection;
import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.ValidateableSection;

public class ContentTreeNode
    extends DefaultMutableTreeNode {

    /**
     * Set only for DocumentField, DocumentSection or Document user objects; stays null otherwise.
     */
    private Icon icon;
    /**
     * HTML form of the section notes; null means no notes, which is what hasNotes tests.
     */
    private String notes;
    private boolean cut;
    /**
     * True when the node should be drawn as inactive; never changed for a plain Document.
     */
    private boolean inactive;
    private ValidateableSection.ValidationResult validationResult;

    public ContentTreeNode(Object userObject) {
        super(userObject);
        refresh();
    }

    /**
     * The first matching branch wins, so an object that is both a DocumentField and a
     * DocumentSection is treated as a field. Fields are inactive when deactivated, or when
     * unpublished and the DISTINGUISH_UNPUBLISHED setting is on; sections only in the second case.
     */
    public void refresh() {
        if (userObject instanceof DocumentField) {
            DocumentField documentField = (DocumentField) userObject;
            icon = documentField.getIcon();
            inactive = 
                    !documentField.isActivated() || (!documentField.isPublished() && Settings.Setting.DISTINGUISH_UNPUBLISHED.getBooleanValue());
        } else if (userObject instanceof DocumentSection) {
            DocumentSection documentSection = (DocumentSection) userObject;
            icon = documentSection.getIcon();
            inactive = 
                    !documentSection.isPublished() && Settings.Setting.DISTINGUISH_UNPUBLISHED.getBooleanValue();
        } else if (userObject instanceof Document) {
            Document document = (Document) userObject;
            icon = document.getIcon();
        }

        // Checked apart from the chain above, so any annotated object gets its notes whatever its
        // other type; objects that are not AnnotatedSection keep their earlier notes value.
        if (userObject instanceof AnnotatedSection) {
            AnnotatedSection section = (AnnotatedSection) userObject;
            notes = section.hasNotes() ? section.getNotes().toHtmlString() : null;
        }

        // With validation switched off every node reports VALID, so the renderer shows no
        // validation marks.
        if (Settings.getValidate() && userObject instanceof ValidateableSection) {
            ValidateableSection validateableSection =
                    (ValidateableSection) userObject;
            validationResult = validateableSection.getValidationResult();
        } else {
            validationResult = ValidateableSection.ValidationResult.VALID;
        }
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * Starts from the object's own tooltip; a non-null validation message then replaces it.
     * Example: a section whose tooltip is its title but which fails validation shows only the
     * validation message.
     */
    public String getToolTipText() {
        String toolTipText = null;

        if (userObject instanceof DocumentField) {
            DocumentField documentField = (DocumentField) userObject;
            toolTipText = documentField.getToolTipText();
        } else if (userObject instanceof DocumentSection) {
            DocumentSection documentSection = (DocumentSection) userObject;
            toolTipText = documentSection.getToolTipText();
        } else if (userObject instanceof Document) {
            toolTipText =
                    null;
        }
        
        if (Settings.getValidate() && userObject instanceof ValidateableSection) {
            ValidateableSection validateableSection =
                    (ValidateableSection) userObject;
            // Updates the cached result as a side effect, so showing a tooltip also refreshes the
            // state the renderer draws.
            validationResult = validateableSection.getValidationResult();
            String validationMessage = validateableSection.getValidationMessage(true);
            if (validationMessage != null) {
                toolTipText = validationMessage;
            }
        } else {
            validationResult = ValidateableSection.ValidationResult.VALID;
        }
        
        return toolTipText;
    }

    public void renderChildren(Enum view) {
        // Passes Integer.MAX_VALUE as the level count, so no depth limit applies.
        renderChildren(view, Integer.MAX_VALUE);
    }

    public void renderChildren(Enum view, int levels) {
    }

    public String getNotes() {
        return notes;
    }

    public boolean hasNotes() {
        return notes != null;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public boolean isInactive() {
        return inactive;
    }

    public ValidateableSection.ValidationResult getValidationResult() {
        return validationResult;
    }

    /**
     * Sections show their HTML form in the tree; every other object falls back to the default node
     * text.
     */
    public String toString() {
        String value;

        if (userObject instanceof DocumentSection) {
            DocumentSection documentSection = (DocumentSection) userObject;
            value = documentSection.toHtmlString();
        } else {
            value = super.toString();
        }

        return value;
    }
}
