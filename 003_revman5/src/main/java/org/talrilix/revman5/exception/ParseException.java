package org.talrilix.revman5.exception;

/**
 * An exception which indicates that a review file, settings or other input
 * could not be read. The cause, when there is one, is kept so that callers
 * can look at it (for example a SAXParseException from validation).
 * 
 */
public class ParseException extends Exception {

	public ParseException(String message) {
		super(message);
	}

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString(), or null when the cause is null.
	 */
	public ParseException(Throwable cause) {
		super(cause);
	}
}
