/*
 * Stand-in for the JDK-internal web-service transport failure class, which Java 17 no longer
 * ships. The local ReviewManager opens no connections, so nothing throws it; it only lets the
 * callers that catch it compile.
 */
package com.sun.xml.internal.ws.client;

public class ClientTransportException extends RuntimeException {
}
