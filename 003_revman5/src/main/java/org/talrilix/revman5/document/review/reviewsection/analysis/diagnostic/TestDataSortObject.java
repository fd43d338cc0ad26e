/*
 * Bundles the settings for sorting test data: a Test.SortBy key, the direction, and an optional
 * covariate and quality item. The covariate and quality item are held through soft references, so
 * their getters can return null either because nothing was set or because the object was
 * collected. Passing null to the constructor or a setter leaves or resets the field to null
 * instead of wrapping null.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.lang.ref.SoftReference;

import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;

public class TestDataSortObject {

    private Test.SortBy sortBy;
    private SoftReference<Covariate> covariate;
    private SoftReference<QualityItem> qualityItem;
    private boolean ascending;

    public TestDataSortObject(Test.SortBy sortBy, Covariate covariate, QualityItem qualityItem, boolean ascending) {
        this.sortBy = sortBy;
        this.ascending = ascending;
        // With a null argument the field stays null, which getCovariate treats the same as a
        // cleared reference.
        if (covariate != null) {
            this.covariate = new SoftReference<Covariate>(covariate);
        }
        if (qualityItem != null) {
            this.qualityItem = new SoftReference<QualityItem>(qualityItem);
        }
    }

    public Test.SortBy getSortBy() {
        return sortBy;
    }

    public void setSortBy(Test.SortBy sortBy) {
        this.sortBy = sortBy;
    }

    public Covariate getCovariate() {
        return (covariate != null) ? covariate.get() : null;
    }

    public void setCovariate(Covariate covariate) {
        // Each call wraps the new value in a fresh soft reference.
        if (covariate != null) {
            this.covariate = new SoftReference<Covariate>(covariate);
        } else {
            this.covariate = null;
        }
    }

    public QualityItem getQualityItem() {
        return (qualityItem != null) ? qualityItem.get() : null;
    }

    public void setQualityItem(QualityItem qualityItem) {
        // The quality item follows the same null rule as the covariate.
        if (qualityItem != null) {
            this.qualityItem = new SoftReference<QualityItem>(qualityItem);
        } else {
            this.qualityItem = null;
        }
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }
}
