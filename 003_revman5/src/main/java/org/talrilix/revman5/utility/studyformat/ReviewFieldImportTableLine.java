package org.talrilix.revman5.utility.studyformat;

import java.awt.Color;
import java.io.IOException;
import java.util.Collection;

import javax.swing.text.html.HTML;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.gui.component.RevManHTMLEditor;
import org.talrilix.revman5.utility.Html;
import org.talrilix.revman5.utility.htmlparser.HtmlNormalizeParser;

/** can be used in order to subclass the title and to color the field */
public class ReviewFieldImportTableLine extends ImportTableLine {

    //	paragraph which results from the HTML of an empty document
    static final String emptyPar = Html.tag(HTML.Tag.P) + Html.endTag(HTML.Tag.P);

    private HtmlNormalizeParser parser = new HtmlNormalizeParser(true);
    String fieldName;
    private boolean valueSet;
    private String oldValue;

    /**
     * Builds a line with no field name, so updateField and undoUpdateField leave any review
     * untouched for it.
     */
    ReviewFieldImportTableLine(String title, String matchingValue) {
        super(null, title, matchingValue);
        fieldName = null;
    }

    ReviewFieldImportTableLine(String fieldName, String title, String matchingValue) {
        this(fieldName, title, matchingValue, true);
    }

    /**
     * When getResource is true the field name is used as a resource key for the displayed label;
     * otherwise the name itself is shown.
     */
    ReviewFieldImportTableLine(String fieldName, String title, String matchingValue, boolean getResource) {
        super(getResource ? Application.getString(fieldName) : fieldName, title, matchingValue);
        this.fieldName = fieldName;
    }

    /** returns the field name which identifies the field in a Review */
    public String getFieldName() {
        return fieldName;
    }

    /** makes a check if value for the field in the currently used review is empty */
    boolean isMatchingValueEmpty() {
        // An empty editor yields an empty paragraph rather than an empty string, so that markup
        // also counts as no current value.
        return matchingValue == null || matchingValue.length() == 0 || emptyPar.equals(matchingValue);
    }

    /** can be subclassed in order to get colored fields in table */
    @Override
    public Color getMatchingValueColor() {
        // Lines with no current value or an equal value stay uncoloured; only a differing,
        // non-empty current value is marked as declined.
        if (isMatchingValueEmpty()) {
            return null;
        }
        if (testEqual()) {
            return null;
        }

        return DECLINED_COLOR;
    }

    /** makes a normalized comparison if import value and matching (current in RevMan) value are equal */
    @Override
    public boolean testEqual() {
        // Both sides go through the same normalizing parser, so differences the parser removes do
        // not count as a change.
        try {
            String realMatch = parser.parse(value);
            String reviewMatch = parser.parse(matchingValue);
            return realMatch.equals(reviewMatch);
        } catch (IOException e) {
            // A value that cannot be parsed is treated as different, so an update is still
            // attempted.
            return false;
        }
    }

    /** calculates height for the row which belongs to this object */
    public int getRowHeight(RevManHTMLEditor dummyEditorPane, int columnWidth) {

        dummyEditorPane.setBodyHtml(title);
        // The height is fixed at Short.MAX_VALUE so the preferred height reflects wrapping at
        // columnWidth alone.
        dummyEditorPane.setSize(columnWidth, Short.MAX_VALUE);

        int maxHeight = dummyEditorPane.getPreferredSize().height;

        dummyEditorPane.setBodyHtml(value);
        dummyEditorPane.setSize(columnWidth, Short.MAX_VALUE);

        maxHeight = Math.max(maxHeight, dummyEditorPane.getPreferredSize().height);

        // The current value can be null for a new field, in which case only title and import value
        // decide the height.
        if (matchingValue != null) {
            dummyEditorPane.setBodyHtml(matchingValue);
            dummyEditorPane.setSize(columnWidth, Short.MAX_VALUE);
            maxHeight = Math.max(maxHeight, dummyEditorPane.getPreferredSize().height);
        }

        return maxHeight;
    }

    protected void updateField(Collection<ReviewField> fields) {
        if (fieldName == null) {
            return;
        }

        // Equal values are skipped so valueSet stays false and an undo restores nothing for this
        // line.
        if (testEqual()) {
            return;
        }

        for (ReviewField field : fields) {
            if (field.getStructure().getName().equals(fieldName)) {
                // Keeps the value shown before the import so undoUpdateField can put it back.
                oldValue = matchingValue;
                field.setText(value);
                valueSet = true;
                break;
            }
        }
    }

    protected void undoUpdateField(Collection<ReviewField> fields) {
        // Undo acts only if an update set a value, so a field never written is never overwritten
        // with a null old value.
        if (!valueSet) {
            return;
        }

        for (ReviewField field : fields) {
            if (field.getStructure().getName().equals(fieldName)) {
                field.setText(oldValue);
                break;
            }
        }
    }

}
