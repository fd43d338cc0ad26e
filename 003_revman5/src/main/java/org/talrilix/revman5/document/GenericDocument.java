/*
 * Treats a whole file as one document holding a single section with one plain-text field. generate
 * builds the section and the field. parse then sets the title from the file name and fills the
 * field from the bytes the superclass has parsed.
 */
package org.talrilix.revman5.document;

import java.io.File;

import org.talrilix.revman5.exception.ParseException;

public class GenericDocument extends Document {

    private DocumentSection section;
    private DocumentField text;

    public GenericDocument(File file) {
        super(DocumentType.GENERIC, file);
    }

    /**
     * Must run before parse or setText, because both use the text field created here.
     */
    public void generate() {
        super.generate();
        section = new DocumentSection(this);
        text = new DocumentField(section, DocumentField.FieldType.PLAIN_TEXT);
    }

    public DocumentSection getSection() {
        return section;
    }

    public DocumentField getText() {
        return text;
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    public void parse(byte[] buffer, boolean validate) throws ParseException {
        super.parse(buffer, validate);
        setTitle(getFile().getName());
        // new String decodes the inherited bytes with the platform default charset.
        text.setText(new String(document));
    }
}
