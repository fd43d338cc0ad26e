/*
 * Stand-in for the review server's entity (review group) item of the generated web-service
 * client. The local ReviewManager has one entity: the folder that holds its reviews.
 */
package org.talrilix.archie.service;

public class EntityWSItem {

    private String id;
    private String name;
    private boolean primary;

    EntityWSItem(String id, String name, boolean primary) {
        this.id = id;
        this.name = name;
        this.primary = primary;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isPrimary() {
        return primary;
    }
}
