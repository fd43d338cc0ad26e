/*
 * Lists the tree views; each constant's toString returns a label fetched through
 * Application.getString.
 */
package org.talrilix.revman5.renderer;

import org.talrilix.revman5.controller.Application;

/**
 * Different possible views for {@link Review} trees.
 *
 */
public enum ReviewView {
    /**
     * Labels are looked up once, when the enum is initialized.
     */
    DEFAULT(Application.getString("TVW_DEFAULT")), STUDYCENTRIC(Application.getString("TVW_STUDYCENTRIC"));

    private String label;

    ReviewView(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }

}
