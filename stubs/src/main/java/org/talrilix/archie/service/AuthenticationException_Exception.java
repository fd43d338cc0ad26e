/*
 * Stand-in for the review server's authentication fault class, which the generated web-service
 * client declared. Thrown by the local ReviewManager for a refused sign-in (unknown user name
 * or wrong password).
 */
package org.talrilix.archie.service;

public class AuthenticationException_Exception extends Exception {

    public AuthenticationException_Exception(String message) {
        super(message);
    }
}
