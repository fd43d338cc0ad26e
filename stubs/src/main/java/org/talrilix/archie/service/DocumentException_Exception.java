/*
 * Stand-in for the review server's document fault class, which the generated web-service client
 * declared. Thrown by the local ReviewManager for a review that is missing, not checked out, or
 * not a readable document.
 */
package org.talrilix.archie.service;

public class DocumentException_Exception extends Exception {

    public DocumentException_Exception(String message) {
        super(message);
    }
}
