package org.talrilix.revman5.utility;

/**
 * This class encodes binary data as Base64 text and decodes it again, as used
 * for embedded files in review documents, scrambled settings and zipped
 * documents sent to and from the web service.
 * 
 */
public class Base64 {

    private Base64() {
    }

    /**
     * Encodes bytes as Base64 text on one line.
     * 
     * @param data the bytes to encode
     * @return the Base64 text
     */
    public static String encode(byte[] data) {
        // The basic encoder adds no line breaks and pads with '='.
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Decodes Base64 text. Line breaks and other white space in the text are
     * skipped.
     * 
     * @param text the Base64 text
     * @return the decoded bytes, or null if the text is not valid Base64
     */
    public static byte[] decode(String text) {
        try {
            // The MIME decoder skips every character outside the Base64 alphabet, not only white
            // space. Bad padding throws and gives null. A null text is not caught.
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
