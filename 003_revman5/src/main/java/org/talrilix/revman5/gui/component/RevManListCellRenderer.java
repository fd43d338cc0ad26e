package org.talrilix.revman5.gui.component;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import org.talrilix.revman5.document.Document;
import org.talrilix.revman5.document.DocumentDependentEnum;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.DocumentSection;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.markers.MarkerType;
import org.talrilix.revman5.utility.Html;

/**
 * List and combo box renderer showing document sections and fields with their icons and plain
 * text, markers with their icons, and document dependent values in the wording of the document type
 * set with setDocumentType.
 */
@SuppressWarnings("serial")
public class RevManListCellRenderer extends DefaultListCellRenderer {

    private Document.DocumentType documentType;

    public void setDocumentType(Document.DocumentType documentType) {
        this.documentType = documentType;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The super call sets the colours, font and border for selection and focus; the icon and
        // text set below replace its own.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        Icon icon = null;
        String text = value != null ? value.toString() : "";
        // Sections show their HTML string reduced to plain text; fields and markers keep their
        // toString text and only add an icon.
        if (value instanceof DocumentSection) {
            icon = ((DocumentSection) value).getIcon();
            text = ((DocumentSection) value).toHtmlString();
        } else if (value instanceof DocumentField) {
            icon = ((DocumentField) value).getIcon();
        } else if (value instanceof MarkerType) {
            icon = ((MarkerType) value).getIcon();
        } else if (value instanceof DocumentDependentEnum && documentType != null) {
            text = ((DocumentDependentEnum) value).toString(documentType);
        }
        setIcon(icon);
        // an empty label would collapse the height of a combo box
        String plain = text != null ? Html.htmlToPlain(text) : "";
        setText(plain.length() > 0 ? plain : " ");
        return this;
    }
}
