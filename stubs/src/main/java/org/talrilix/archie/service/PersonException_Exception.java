/*
 * Stand-in for the review server's person fault class, which the generated web-service client
 * declared. Thrown by the local ReviewManager for a failed look-up of people.
 */
package org.talrilix.archie.service;

public class PersonException_Exception extends Exception {

    public PersonException_Exception(String message) {
        super(message);
    }
}
