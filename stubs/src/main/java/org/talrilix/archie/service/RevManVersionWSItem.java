/*
 * Stand-in for the review server's program update item of the generated web-service client.
 * The local ReviewManager fills it from the update.properties file in its folder: an empty url
 * means that no newer program version is stored.
 */
package org.talrilix.archie.service;

public class RevManVersionWSItem {

    private String url;
    private String notes;
    private boolean important;

    RevManVersionWSItem(String url, String notes, boolean important) {
        this.url = url;
        this.notes = notes;
        this.important = important;
    }

    public String getUrl() {
        return url;
    }

    public String getNotes() {
        return notes;
    }

    public boolean isImportant() {
        return important;
    }
}
