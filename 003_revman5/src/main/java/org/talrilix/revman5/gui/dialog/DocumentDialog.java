package org.talrilix.revman5.gui.dialog;

import javax.swing.ImageIcon;

import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.DocumentListener;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.gui.action.file.PrintAction;
import org.talrilix.revman5.gui.toolbar.ToolBarButton;

/**
 * This class is parent class for all DocumentDialogs.
 */
public abstract class DocumentDialog extends Dialog implements DocumentListener {
    /**
     * Document managed by this dialog.
     */
    private Document document;

    /**
     * DocumentSection which is related to this dialog.
     */
    protected DocumentSection documentSection;

    /**
     * Constructor.
     *
     * @param document document
     * @param title    dialog title
     * @param icon     dialog icon
     */
    public DocumentDialog(Document document, String title, ImageIcon icon) {
        this(document, document.getSysId(), title, icon);
    }

    /**
     * Constructor.
     *
     * @param document        document
     * @param sysId           sysId
     * @param title           dialog title
     * @param icon            dialog icon
     */
    public DocumentDialog(Document document, String sysId, String title, ImageIcon icon) {
        // The frame id joins the given sysId with the document's own sysId, so the
        // one-argument-style constructor yields an id of the document sysId written twice.
        super(sysId + document.getSysId(), title, icon);
        this.document = document;
    }

    /**
     * Constructor.
     *
     * @param documentSection document section
     * @param title           dialog title
     */
    public DocumentDialog(DocumentSection documentSection, String title) {
        this(documentSection, title, documentSection.getIcon());
    }

    /**
     * Constructor.
     *
     * @param documentSection document section
     * @param title           dialog title
     * @param icon            dialog icon
     */
    public DocumentDialog(DocumentSection documentSection, String title, ImageIcon icon) {
        this(documentSection, documentSection.getSectionName(), title, icon);
    }

    /**
     * Constructor.
     *
     * @param documentSection document section
     * @param sectionName     section name
     * @param title           dialog title
     * @param icon            dialog icon
     */
    public DocumentDialog(DocumentSection documentSection, String sectionName, String title, ImageIcon icon) {
        // Section dialogs use "dialog" plus the section's sysId as id and the section name as the
        // frame name, so one section maps to one id.
        super(sectionName, "dialog" + documentSection.getSysId(), title, icon);
        this.documentSection = documentSection;
        this.document = documentSection.getDocument();
        // A section may have no document; then no listener is registered and onClose skips
        // removal.
        if (document != null) {
            document.addDocumentListener(this);
        }
    }

    /**
     * Return document managed by this dialog.
     *
     * @return document managed by this dialog
     */
    public Document getDocument() {
        return document;
    }

    /**
     * Shows component.
     */
    public void init() {
        super.init();

        // A null print mode means no print button is added; it is added after super.init so it
        // joins the already laid out bottom panel.
        PrintDialog.PrintMode printMode = getPrintMode();
        if (printMode != null) {
            addComponent(new ToolBarButton(new PrintAction(getDocument(), printMode, new Object[]{getPrintedSection()})));
        }
    }

    /**
     * The listener is removed here so a closed dialog stops reacting to document events; every
     * close path (OK, Cancel, frame close, section removal) runs this.
     */
    protected void onClose() {
        super.onClose();
        if (document != null) {
            document.removeDocumentListener(this);
        }
    }

    /**
     * This method is called when the document was modified.
     *
     * @param event document event
     */
    public void documentModified(DocumentEvent event) {
        // Closes the dialog when the edited section or any ancestor of it is removed, since it
        // would otherwise edit a detached section.
        if (event.getType() == DocumentEvent.Type.DOCUMENT_SECTION_REMOVED && documentSection != null) {
            if (documentSection.isDescendantOf((DocumentSection) event.getObject())) {
                onClose();
                dispose();
            }
        }
    }

    /**
     * Returns section which is used for print.
     *
     * @return section which is used for print
     */
    protected DocumentSection getPrintedSection() {
        return documentSection;
    }

    /**
     * Returns presentation which is used for print.
     *
     * @return presentation which is used for print
     */
    protected PrintDialog.PrintMode getPrintMode() {
        return null;    // null means no print button
    }
}
