package org.talrilix.revman5.gui.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import org.talrilix.revman5.utility.AcceptedChars;

/**
 * Filter of the text of a field: a change is let through only if the text it gives is
 * acceptable. The nested filters accept numbers, identifiers or text of a limited length.
 */
public class RevManDocumentFilter extends DocumentFilter {

    /**
     * The document filtered (for the text before a change)
     */
    private Document document;

    /**
     * The text of the field before the change being filtered
     */
    protected String oldText = "";

    /**
     * Sets the document filtered.
     * @param document the document
     */
    public void setDocument(Document document) {
        this.document = document;
    }

    /**
     * Returns true if the given text of the field is acceptable. This filter accepts any text
     * made of accepted characters.
     * @param text the text the field would have after the change
     * @return true if acceptable
     */
    public boolean accept(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Line breaks pass even when they are not accepted characters.
            if (!AcceptedChars.accepted(text.charAt(i)) && text.charAt(i) != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the text of the document, without the line break an HTML document starts with.
     */
    private String getText(FilterBypass fb) throws BadLocationException {
        // Falls back to the document given to setDocument when the bypass has none.
        Document doc = fb.getDocument() != null ? fb.getDocument() : document;
        String text = doc.getText(0, doc.getLength());
        // The leading line break is dropped so that accept sees only the text of the field.
        if (doc instanceof RevManHTMLDocument && text.startsWith("\n")) {
            text = text.substring(1);
        }
        return text;
    }

    private int getShift(FilterBypass fb) throws BadLocationException {
        Document doc = fb.getDocument() != null ? fb.getDocument() : document;
        // 1 when an HTML document starts with its line break. Document offsets are then one ahead
        // of the field text: document offset 3 is text index 2.
        return doc instanceof RevManHTMLDocument && doc.getLength() > 0 && doc.getText(0, 1).equals("\n") ? 1 : 0;
    }

    /**
     * Returns the text after replacing length characters at offset by the string.
     */
    private String getNewText(FilterBypass fb, int offset, int length, String string) throws BadLocationException {
        String text = getText(fb);
        // Kept for StringFilter, which compares the new length with the length before the change.
        oldText = text;
        int shift = getShift(fb);
        // Both ends are clamped to the text. At offset 0 with shift 1 the start would be -1 and
        // becomes 0. The end is never before the start.
        int start = Math.max(0, Math.min(text.length(), offset - shift));
        int end = Math.max(start, Math.min(text.length(), offset - shift + length));
        String newText = text.substring(0, start) + (string != null ? string : "") + text.substring(end);
        // the closing line break of an HTML document is not part of the field text
        if (shift > 0 && newText.endsWith("\n")) {
            newText = newText.substring(0, newText.length() - 1);
        }
        return newText;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
        if (accept(getNewText(fb, offset, 0, string))) {
            super.insertString(fb, offset, string, attr);
        } else {
            // A rejected change leaves the document as it was.
            java.awt.Toolkit.getDefaultToolkit().beep();
        }
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        if (accept(getNewText(fb, offset, length, ""))) {
            super.remove(fb, offset, length);
        } else {
            java.awt.Toolkit.getDefaultToolkit().beep();
        }
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        if (accept(getNewText(fb, offset, length, text))) {
            super.replace(fb, offset, length, text, attrs);
        } else {
            java.awt.Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Text between a minimum and a maximum length (0 for no maximum).
     */
    public static class StringFilter extends RevManDocumentFilter {
        private int minLength;
        private int maxLength;

        /**
         * @param minLength minimum length (a change may not shorten the text below it)
         * @param maxLength maximum length, 0 for none
         */
        public StringFilter(int minLength, int maxLength) {
            this.minLength = minLength;
            this.maxLength = maxLength;
        }

        @Override
        public boolean accept(String text) {
            String plain = text.replace("\n", "");
            // Line breaks are not counted. Text shorter than minLength is let through only if the
            // change does not shorten it. With minLength 3, "a" to "ab" is accepted and "abc" to
            // "ab" is rejected.
            return super.accept(text) && (maxLength <= 0 || plain.length() <= maxLength) && (plain.length() >= minLength || plain.length() >= oldText.replace("\n", "").length());
        }
    }

    /**
     * Identifiers: letters, digits and the characters - _ . ( ) and spaces, up to a maximum
     * length.
     */
    public static class IdentifierStringFilter extends StringFilter {
        /**
         * @param maxLength maximum length
         */
        public IdentifierStringFilter(int maxLength) {
            super(0, maxLength);
        }

        @Override
        public boolean accept(String text) {
            // The pattern is the rule here. Empty text matches.
            return super.accept(text) && text.matches("[\\p{L}\\p{N} _\\-.,()'&/+]*");
        }
    }

    /**
     * Decimal numbers, also while being typed (a sign, a point or an exponent without digits).
     */
    public static class DoubleFilter extends RevManDocumentFilter {
        @Override
        public boolean accept(String text) {
            // Partial input such as "", "-", "." or "1e" matches so that a number can be typed.
            // Whether the text parses is not checked.
            return text.matches("[-+]?\\d*([.,]\\d*)?([eE][-+]?\\d*)?");
        }
    }

    /**
     * Decimal numbers not below zero.
     */
    public static class PositiveDoubleFilter extends RevManDocumentFilter {
        @Override
        public boolean accept(String text) {
            return text.matches("\\d*([.,]\\d*)?([eE][-+]?\\d*)?");
        }
    }

    /**
     * Decimal numbers from 0 to 1.
     */
    public static class ZeroToOneDoubleFilter extends RevManDocumentFilter {
        @Override
        public boolean accept(String text) {
            if (!text.matches("\\d*([.,]\\d*)?")) {
                return false;
            }
            String number = text.replace(',', '.');
            // "." would make parseDouble throw, so it is accepted before parsing. A comma counts
            // as a decimal point.
            if (number.length() == 0 || number.equals(".")) {
                return true;
            }
            // "0,5" gives 0.5 and "1." gives 1.0, both accepted; "1.5" is rejected.
            return Double.parseDouble(number) <= 1.0;
        }
    }

    /**
     * Whole numbers not below zero.
     */
    public static class PositiveIntegerFilter extends RevManDocumentFilter {
        @Override
        public boolean accept(String text) {
            return text.matches("\\d*");
        }
    }
}
