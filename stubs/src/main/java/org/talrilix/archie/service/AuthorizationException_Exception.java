/*
 * Stand-in for the review server's authorization fault class, which the generated web-service
 * client declared. Thrown by the local ReviewManager for a request the signed-in user may not
 * make (a review checked out by someone else).
 */
package org.talrilix.archie.service;

public class AuthorizationException_Exception extends Exception {

    public AuthorizationException_Exception(String message) {
        super(message);
    }
}
