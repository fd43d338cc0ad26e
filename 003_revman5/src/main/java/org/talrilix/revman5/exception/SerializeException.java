package org.talrilix.revman5.exception;

/**
 * An exception which indicates that a review file or settings could not be
 * written.
 * 
 */
public class SerializeException extends Exception {

	public SerializeException(String message) {
		super(message);
	}

	/**
	 * The cause is kept for getCause().
	 */
	public SerializeException(String message, Throwable cause) {
		super(message, cause);
	}
}
