package org.talrilix.revman5.gui.component;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

import org.talrilix.revman5.document.DocumentDate;
import org.talrilix.revman5.document.DocumentEnum;
import org.talrilix.revman5.utility.Html;

/**
 * View of the form elements (SELECT, INPUT) in the text, e.g. the choice of a document enum.
 * The components follow the editable state of their editor, and never submit a form.
 */
public class RevManFormView extends FormView {

    /**
     * Constructor
     * @param elem the form element
     */
    public RevManFormView(Element elem) {
        super(elem);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Component createComponent() {
        // An input of type "date" with a document date id becomes a date chooser; every other
        // element gets the component FormView makes for it.
        AttributeSet attributes = getElement().getAttributes();
        Object dateId = attributes.getAttribute(Html.DOCUMENT_DATE_ID_ATTR);
        // the renderer writes a document date as an input of type "date"
        Component component = "date".equals(attributes.getAttribute(HTML.Attribute.TYPE)) && dateId != null
                ? new RevManDateChooser(DocumentDate.getById(dateId.toString())) : super.createComponent();
        Object enumId = attributes.getAttribute(Html.DOCUMENT_ENUM_ID_ATTR);
        // Only combo boxes carrying a document enum id store their choice; other components stay
        // as FormView made them.
        if (component instanceof JComboBox && enumId != null) {
            // the choice of a document enum is stored in the enum
            final DocumentEnum documentEnum = DocumentEnum.getById(enumId.toString());
            final JComboBox comboBox = (JComboBox) component;
            comboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Object item = comboBox.getSelectedItem();
                    // An unknown enum id gives no enum, and then every choice is ignored; only
                    // Option items are passed on, by their label.
                    if (documentEnum != null && item instanceof Option) {
                        documentEnum.setValue(((Option) item).getLabel(), RevManFormView.this, false);
                    }
                }
            });
        }
        // FormView gives no component for element types it does not support.
        if (component != null) {
            // only the element's own attribute counts: dates and enums stand in read-only text
            boolean readonly = attributes.isDefined(Html.READONLY_ATTR)
                    && Html.READONLY_ATTR_VALUE.equals(attributes.getAttribute(Html.READONLY_ATTR));
            component.setEnabled(!readonly);
            // The component never takes the keyboard focus, so typing stays in the surrounding
            // editor.
            component.setFocusable(false);
            String toolTip = (String) attributes.getAttribute(HTML.Attribute.TITLE);
            if (toolTip != null && component instanceof javax.swing.JComponent) {
                ((javax.swing.JComponent) component).setToolTipText(toolTip);
            }
        }
        return component;
    }

    /**
     * Form elements of a review are not submitted.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
    }
}
