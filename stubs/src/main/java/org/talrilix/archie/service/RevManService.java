/*
 * Replacement for the review server's web-service client (a generated class in the original).
 * It opens no connection and reads no WSDL: the port it hands back is a ReviewManager that keeps
 * the reviews in a folder on this machine. The folder is named by the system property
 * "review.store.dir"; without it, it is the folder "review-store" in the user's home.
 */
package org.talrilix.archie.service;

import java.io.File;
import java.net.URL;

import javax.xml.namespace.QName;

public class RevManService {

    private File folder;

    /**
     * Both arguments are ignored here, whereas a JAX-WS generated service reads the WSDL at
     * wsdlLocation.
     */
    public RevManService(URL wsdlLocation, QName serviceName) {
        folder = new File(System.getProperty("review.store.dir",
                new File(System.getProperty("user.home"), "review-store").getPath()));
    }

    public ReviewManager getReviewManagerPort() {
        return new ReviewManager(folder);
    }
}
