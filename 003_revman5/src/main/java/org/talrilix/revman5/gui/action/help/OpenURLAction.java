/*
 * Base action that opens a web address in the browser. actionPerformed asks getDynamicURL first
 * and falls back to the address given at construction. Subclasses therefore either pass a fixed
 * address, or pass null and build one on demand. urlEncode percent-escapes text for use in the
 * query parameters of those built addresses.
 */
package org.talrilix.revman5.gui.action.help;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.talrilix.revman5.controller.Images;
import org.talrilix.revman5.utility.Browser;

public class OpenURLAction extends AbstractAction {
    private String url;

    public OpenURLAction(String name, ImageIcon icon, String url) {
        super(name, icon != null ? icon : Images.LINK_ICON);
        this.url = url;
    }

	@Override
    public void actionPerformed(ActionEvent evt) {
	    String dynamicURI = getDynamicURL();
	    // The default getDynamicURL returns null, so subclasses that do not override it always
	    // reach this fallback.
	    if (dynamicURI == null) {
	        dynamicURI = url;
	    }
        Browser.openURILink(dynamicURI);
    }

	protected String getDynamicURL() {
        return null;
    }

    protected String urlEncode(String string) {
        return urlEncode(string, false);
    }

	/**
	 * Reserved URL characters, space, quote, percent, hash, backslash, CR and LF become %XX
	 * escapes. Other control characters below 32 are dropped, and the remaining ASCII is copied as
	 * is. For example, "a b/c" gives "a%20b%2Fc", and null gives an empty string.
	 */
	protected String urlEncode(String string, boolean urlEncodeHighEndCharacters) {
		StringBuffer result = new StringBuffer();
		if (string != null) {
		    for (char c : string.toCharArray()) {
                if (c == '\n') {
                    result.append("%0A"); //nl
                } else if (c == '\r') {
                    result.append("%0D"); //cr
                } else if (c == '$') {
                    result.append("%24");
                } else if (c == '&') {
                    result.append("%26");
                } else if (c == '+') {
                    result.append("%2B");
                } else if (c == ',') {
                    result.append("%2C");
                } else if (c == '/') {
                    result.append("%2F");
                } else if (c == ':') {
                    result.append("%3A");
                } else if (c == ';') {
                    result.append("%3B");
                } else if (c == '=') {
                    result.append("%3D");
                } else if (c == '?') {
                    result.append("%3F");
                } else if (c == '@') {
                    result.append("%40");
                } else if (c == '\\') {
                    result.append("%5C");
                } else if (c == '"') {
                    result.append("%22");
                } else if (c == '%') {
                    result.append("%25");
                } else if (c == '#') {
                    result.append("%23");
                } else if (c == ' ') {
                    result.append("%20");
                } else if (c > 127) {
                    // With the flag set, a character above 127 becomes its UTF-8 bytes in hex. For
                    // é the bytes are -61 and -87, which plus 256 are 195 and 169, giving
                    // "%C3%A9". Without the flag the character is copied raw.
                    if (urlEncodeHighEndCharacters) {
                        try {
                            for (byte b : Character.toString(c).getBytes("UTF-8"))
                                result.append("%").append(Integer.toString(b >= 0 ? b : b + 256, 16).toUpperCase());
                        } catch (UnsupportedEncodingException e) {
                            // Escapes the UTF-16 code unit instead, so é becomes %E9.
                            result.append("%").append(Integer.toHexString(c).toUpperCase());
                        }
                    } else {
                        result.append(c);
                    }
                } else if (c >= 32) {
                    result.append(c);
                }
		    }
		}
		return result.toString();
	}

}
