package org.talrilix.revman5.exception;

/**
 * An exception which indicates that something could not be found
 * 
 */
public class NotFoundException extends Exception {

	/**
	 * This is a checked exception, so callers must catch or declare it. The message goes straight
	 * to Exception.
	 */
	public NotFoundException(String message) {
		super(message);
	}
}
