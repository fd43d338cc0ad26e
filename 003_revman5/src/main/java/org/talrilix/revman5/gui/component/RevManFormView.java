package org.talrilix.revman5.gui.component;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;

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
        Component component = super.createComponent();
        if (component != null) {
            AttributeSet attributes = getElement().getAttributes();
            boolean readonly = Html.READONLY_ATTR_VALUE.equals(attributes.getAttribute(Html.READONLY_ATTR));
            component.setEnabled(!readonly);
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
