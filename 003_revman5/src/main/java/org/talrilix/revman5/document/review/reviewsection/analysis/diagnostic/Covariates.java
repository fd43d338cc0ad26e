/*
 * Keeps the set of covariates of a diagnostic review and hands out their ids. Adding and removing
 * a covariate sets or clears its parent, posts a document event and marks the section modified.
 * Creating and removing covariate data is passed on to every covariate. The removal methods return
 * each removed entry paired with its covariate.
 */
package org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.document.DocumentEvent;
import org.talrilix.revman5.document.review.reviewsection.ReviewSection;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.gui.Help;
import org.talrilix.revman5.gui.action.documentsection.AddDocumentSectionAction;
import org.talrilix.revman5.gui.action.documentsection.review.analysis.diagnostic.AddCovariateAction;
import org.talrilix.revman5.utility.Pair;

public class Covariates extends ReviewSection {

    //region -- Variables --

    private HashSet<Covariate> covariates;

    //endregion


    //region -- Constructor --


    public Covariates(ReviewSection parent) {
        super(parent);

        covariates = new HashSet<Covariate>();
    }


    //endregion


    //region -- ReviewSection --

    public String getSectionName() {
        return Application.getString("DIA_COVARIATES");
    }


    public String getTag() {
        return "COVARIATES";
    }


    //endregion


    //region -- Methods --

    public boolean containsCovariate(int id) {
        // Linear scan by id, since the set is keyed on the covariate objects themselves.
        for (Covariate covariate : covariates) {
            if (covariate.getId() == id) {
                return true;
            }
        }

        return false;
    }


    public boolean addCovariate(Covariate covariate) {
        // Returns false, leaving parent, events and modified state untouched, if an equal
        // covariate is already present.
        if (covariates.add(covariate)) {
            covariate.setParent(this);

            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_ADDED, covariate, this));
            markModified(0);

            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns null when no covariate has that id.
     */
    public Covariate getCovariate(int id) {
        for (Covariate covariate : covariates) {
            if (covariate.getId() == id) {
                return covariate;
            }
        }

        return null;
    }


    public boolean removeCovariate(Covariate covariate) {
        if (covariates.remove(covariate)) {
            // The parent is cleared before the removal event is posted.
            covariate.setParent(null);

            postEvent(new DocumentEvent(DocumentEvent.Type.DOCUMENT_SECTION_REMOVED, covariate, this));
            markModified(0);

            return true;
        } else {
            return false;
        }
    }


    public Integer getUnusedId() {
        // Returns the smallest free id from 1 to 99, for example 3 when 1, 2 and 4 are taken, or
        // null when all 99 are in use.
        for (int i = 1; i < 100; i++) {
            if (!containsCovariate(i)) {
                return i;
            }
        }

        return null;
    }


    public Vector<Covariate> getAll() {
        return new Vector<Covariate>(covariates);
    }


    public Vector<Covariate> getAllSorted() {
        Vector<Covariate> sorted = new Vector<Covariate>(covariates);
        // Ascending by id via Covariate.CovariateComparator.
        Collections.sort(sorted, new Covariate.CovariateComparator());

        return sorted;
    }


    /**
     * Create missing covariate data for a particular study and test combination.
     */
    public void createCovariateData(Study study, Test test) {
        // Each covariate skips entries it already has, so this only fills gaps.
        for (Covariate covariate : covariates) {
            covariate.createCovariateData(study, test);
        }
    }


    /**
     * Create missing covariate data for a test.
     */
    public void createCovariateData(Test test) {
        for (Covariate covariate : covariates) {
            covariate.createCovariateData(test);
        }
    }


    /**
     * Remove covariate data from covariates for the specified study.
     * Returns all covariate data entries removed, paired with their covariate.
     */
    public ArrayList<Pair<Covariate, CovariateData>> removeCovariateData(Study study) {
        ArrayList<Pair<Covariate, CovariateData>> trashCan = new ArrayList<Pair<Covariate, CovariateData>>();

        for (Covariate covariate : covariates) {
            // Iterates over a copy from getAll, so removing entries inside the loop does not
            // disturb the iteration; only entries that were actually removed are reported.
            for (CovariateData covariateData : covariate.getAll()) {
                if (covariateData.getStudy() == study) {
                    if (covariate.removeCovariateData(covariateData)) {
                        trashCan.add(new Pair<Covariate, CovariateData>(covariate, covariateData));
                    }
                }
            }
        }

        return trashCan;
    }


    /**
     * Remove covariate data from covariates for specified test.
     * Returns all covariate data entries removed, paired with their covariate.
     */
    public ArrayList<Pair<Covariate, CovariateData>> removeCovariateData(Test test) {
        ArrayList<Pair<Covariate, CovariateData>> trashCan = new ArrayList<Pair<Covariate, CovariateData>>();

        for (Covariate covariate : covariates) {
            // Delegates to Covariate.removeCovariateData(Test), where a null test matches only
            // entries with a null test.
            for (CovariateData covariateData : covariate.removeCovariateData(test)) {
                trashCan.add(new Pair<Covariate, CovariateData>(covariate, covariateData));
            }
        }

        return trashCan;
    }

    //endregion


    //region -- ReviewSection Method Implementation --


    public AddDocumentSectionAction getAddAction() {
        return new AddCovariateAction(this);
    }


    public String getHelpId() {
        // Falls back to the inherited help id when no specific one is defined.
        return (Help.COVARIATES_HELP_ID != null) ? Help.COVARIATES_HELP_ID : super.getHelpId();
    }


    public String[] getHandbookHelpIds() {
        return Help.HB_COVARIATES_HELP_ID;
    }


    //endregion


}
